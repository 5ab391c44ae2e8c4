/*
 * A single-method contract for drawing a 2D chart into a given width and height, with a spacing
 * value and a frame colour.
 */
package com.ralrevia.chart;

import java.awt.Color;
import java.awt.Graphics;

/**
 * 二维图的绘制器
 */
public interface ChartRenderer {
	void paint(Graphics g, int width, int height, int space, Color frame);
}
