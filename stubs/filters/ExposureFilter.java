// Stand-in for the renderer's exposure filter: it keeps the exposure it is given.
package filters;

public class ExposureFilter extends FilterStage {
    private float exposure;

    public ExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }
}
