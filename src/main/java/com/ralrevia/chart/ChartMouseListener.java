/*
 * Makes a 3D view the current one on a mouse press and enables the snapshot and reset actions.
 */
package com.ralrevia.chart;

import com.jalvonor.HtyclientView;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 点击三维视图时，使其成为当前视图，并启用拍照与复位
 */
public class ChartMouseListener extends MouseAdapter {
	private final AbstractScenePanel panel;

	public ChartMouseListener(AbstractScenePanel panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// This runs on press rather than click, so the switch happens even if the mouse moves
		// before release. The field is static, so the last pressed view wins.
		AbstractScenePanel.currentPanel = panel;
		HtyclientView.getView().getActions().setCanPaizhao(true);
		HtyclientView.getView().getActions().setCanFuwei(true);
	}
}
