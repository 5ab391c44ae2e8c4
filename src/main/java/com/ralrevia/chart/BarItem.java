/*
 * A chart dot positioned by its centre. It remembers its own size so that setPosition can subtract
 * half of it.
 */
package com.ralrevia.chart;

import com.ralrevia.object.CequObject;

/**
 * BarChartRenderer 中的测点圆点，位置以圆心给出
 */
public class BarItem extends ChartBar {
	public static final int margin = 35;
	private int size = barSize;

	public BarItem(CequObject cequ) {
		super(cequ);
	}

	@Override
	public void setSize(int size) {
		this.size = size;
		super.setSize(size);
	}

	public void setPosition(int x, int y) {
		// With size 15, setPosition(100, 50) puts the top-left corner at (93, 43); integer halving
		// drops the odd pixel.
		setLocation(x - size / 2, y - size / 2);
	}
}
