/*
 * Builds a fixed-size About dialog from resource strings, with a logo label on the left and an
 * HTML text block in the centre.
 */
package com.jalvonor.view;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * 关于对话框：标志、程序名与版本
 */
public class AboutDialog extends JDialog {
	private final JLabel logoLabel = new JLabel();

	public AboutDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		HtyclientView view = HtyclientView.getView();
		// HTML lets one JLabel show the title as a heading and put the vendor on its own line. The
		// version and vendor come from the application resource map.
		JLabel text = new JLabel("<html><h2>" + view.getResource("common.soft.title") + "</h2>"
				+ view.getResource("about.version") + " " + view.getResourceMap().getString("Application.version")
				+ "<br>" + view.getResourceMap().getString("Application.vendor") + "</html>");
		text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		// There is no right padding because the text label already has 12 pixels on its left. No
		// icon is set here; callers fill it in through getLogoLabel.
		logoLabel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 0));
		add(logoLabel, BorderLayout.WEST);
		add(text, BorderLayout.CENTER);
		pack();
		setResizable(false);
	}

	public JLabel getLogoLabel() {
		return logoLabel;
	}
}
