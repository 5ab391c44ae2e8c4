/*
 * A non-modal dialog owned by the main frame that shows a snapshot in a scroll pane with a save
 * button beneath it.
 */
package com.ralrevia.chart;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * 显示三维视图的快照，并可保存为 PNG 文件
 */
public class ImageDisplayer extends JDialog {
	/**
	 * Package-visible so that ImageSaveListener can write the image.
	 */
	final BufferedImage image;

	public ImageDisplayer(BufferedImage image) {
		super(HtyclientView.getView().getFrame(), HtyclientView.getView().getResource("paizhao.title"), false);
		this.image = image;
		add(new JScrollPane(new JLabel(new ImageIcon(image))), BorderLayout.CENTER);
		JButton save = new JButton(HtyclientView.getView().getResource("common.save"));
		save.addActionListener(new ImageSaveListener(this));
		add(save, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
		// The constructor shows the dialog itself, centred on its owner, so creating one is all a
		// caller needs to do.
		setVisible(true);
	}
}
