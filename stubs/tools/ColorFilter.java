// Stand-in for the renderer's colour tint filter: it keeps its intensity and RGBA colour.
package tools;

import filters.FilterStage;

public class ColorFilter extends FilterStage {
    private final float intensity;
    private final float[] color;

    public ColorFilter(float intensity, float[] color) {
        this.intensity = intensity;
        this.color = color;
    }
}
