/*
 * A Swing component that draws through a ChartRenderer and updates its hover selection on each
 * mouse move, then repaints.
 */
package com.ralrevia.chart;

import com.jalvonor.util.HddBarChartUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * 承载 ChartRenderer 的组件；鼠标悬停的测点高亮显示
 */
public class ChartPanel extends JComponent implements MouseMotionListener {
	private final ChartRenderer renderer;

	public ChartPanel(ChartRenderer renderer) {
		this.renderer = renderer;
		setPreferredSize(new Dimension(700, 420));
		addMouseMotionListener(this);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// A copy of g is passed so the renderer's colour or transform changes do not leak back.
		// The spacing of 10 and the blue frame are fixed.
		renderer.paint(g.create(), getWidth(), getHeight(), 10, Color.BLUE);
	}

	/**
	 * 鼠标坐标换算到各绘制器平移后的坐标
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		// Mouse coordinates are shifted into each renderer's origin. For example, a mouse at (100,
		// 100) gives an HddBarChartUtil (65, 65), while any other renderer, cast to
		// BarChartRenderer, gets (65, 25).
		if (renderer instanceof HddBarChartUtil) {
			((HddBarChartUtil) renderer).indexAt(e.getX() - 35, e.getY() - 35);
		} else {
			((BarChartRenderer) renderer).selectAt(e.getX() - BarItem.margin, e.getY() - BarItem.margin - 40);
		}
		repaint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}
}
