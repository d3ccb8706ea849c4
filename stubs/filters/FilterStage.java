// Stand-in for the renderer's filter base class: one stage of the preview's filter chain.
package filters;

public class FilterStage {
}
