/*
 * A runnable for a background thread that shows the busy indicator and asks the loader for a
 * panel. It then, on the event thread, puts that panel on the right side and hides the indicator.
 */
package com.jalvonor;

import com.jalvonor.controller.ComponentLoader;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * 在后台线程中取得面板，再在事件线程中放到主窗口右侧
 */
public class ComponentLoadRunnable implements Runnable {
	private final HtyclientView view;
	private final ComponentLoader loader;

	public ComponentLoadRunnable(HtyclientView view, ComponentLoader loader) {
		this.view = view;
		this.loader = loader;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(() -> view.getBusyIndicator().setVisible(true));
		JComponent panel = null;
		try {
			panel = loader.getPanel();
		} finally {
			// The finally block hides the indicator even when getPanel throws; a null panel leaves
			// the current right component in place.
			final JComponent loaded = panel;
			SwingUtilities.invokeLater(() -> {
				if (loaded != null) {
					view.setRightComponent(loaded);
				}
				view.getBusyIndicator().setVisible(false);
			});
		}
	}
}
