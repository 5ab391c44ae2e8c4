/*
 * A callback that a chart calls after its points change, so the chart's owner can recompute and
 * redraw.
 */
package unnamed;

/**
 * 图上的测点被修改后，由图的所有者重新计算并刷新
 */
public interface ChartCallback {
	void refresh();
}
