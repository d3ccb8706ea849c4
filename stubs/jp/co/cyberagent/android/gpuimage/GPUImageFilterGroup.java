// Stand-in for the renderer's filter group: it keeps the chain of stages it is given.
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

import filters.FilterStage;

public class GPUImageFilterGroup {
    private final List<FilterStage> filters;

    public GPUImageFilterGroup(List<FilterStage> filters) {
        this.filters = filters;
    }
}
