/*
 * Deletes the hovered point of a RebarChart on a click, but only while the shared edit mode is on.
 */
package com.ralrevia.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 编辑模式下点击悬停的测点时，确认后删除它
 */
public class ChartMouseAdapter extends MouseAdapter {
	private final RebarChart chart;

	public ChartMouseAdapter(RebarChart chart) {
		this.chart = chart;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A negative hoverIndex means no point is under the mouse. confirmRemove receives both the
		// chart and the index.
		if (ChartBar.editMode && chart.hoverIndex >= 0) {
			RebarChart.confirmRemove(chart, chart.hoverIndex);
		}
	}
}
