/*
 * One measuring-point dot whose square bounds rectangle is used both for drawing the filled oval
 * and for hit testing against the mouse.
 */
package com.ralrevia.chart;

import com.ralrevia.object.CequObject;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * 图上一个测点的圆点
 */
public class ChartBar {
	public static final int DOT_SIZE = 15;
	public static final int barSize = DOT_SIZE;
	public static final int TICK_LENGTH = 5;
	public static final int tickLength = TICK_LENGTH;
	/** 编辑模式：点击测点可将其删除 */
	public static boolean editMode = false;

	protected final CequObject cequ;
	/**
	 * Starts at the origin with size DOT_SIZE. setLocation moves it, setDotSize resizes it, and
	 * contains tests points against it.
	 */
	private final Rectangle bounds = new Rectangle(0, 0, DOT_SIZE, DOT_SIZE);

	public ChartBar(CequObject cequ) {
		this.cequ = cequ;
	}

	public void setDotSize(int size) {
		bounds.setSize(size, size);
	}

	/**
	 * setSize only delegates, so subclasses such as BarItem can override it to track the size
	 * while the bounds are still resized.
	 */
	public void setSize(int size) {
		setDotSize(size);
	}

	public void setLocation(int x, int y) {
		bounds.setLocation(x, y);
	}

	public boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}

	/**
	 * 以当前颜色画圆点
	 */
	public void draw(Graphics g) {
		// Draws with whatever colour the caller has already set on g.
		g.fillOval(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public void paint(Graphics g) {
		draw(g);
	}
}
