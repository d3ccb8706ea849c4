// Stand-in for the renderer's transform filter: it keeps the 4x4 matrix it is given.
package filters;

public class TransformFilter extends FilterStage {
    private float[] matrix;

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }
}
