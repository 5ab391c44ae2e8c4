/*
 * A glass-pane component that washes the window in translucent white and draws "..." from its
 * midpoint, while it swallows mouse input aimed at the components beneath.
 */
package com.jalvonor;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * 主窗口的玻璃面板：右侧面板加载时显示，并挡住鼠标操作
 */
public class BusyIndicator extends JComponent {
	public BusyIndicator() {
		// 接收鼠标事件，使其不再传到下面的组件
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Alpha 120 of 255 dims the content underneath but leaves it visible.
		g.setColor(new Color(255, 255, 255, 120));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.DARK_GRAY);
		String text = "...";
		g.drawString(text, getWidth() / 2, getHeight() / 2);
	}
}
