/*
 * Handles the save button: it asks for a .png target and writes the displayer's image there.
 */
package com.ralrevia.chart;

import com.jalvonor.util.FileUtil;
import com.jalvonor.util.HddBarChartUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 把快照保存为 PNG 文件
 */
final class ImageSaveListener implements ActionListener {
	private final ImageDisplayer displayer;

	ImageSaveListener(ImageDisplayer displayer) {
		this.displayer = displayer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		File file = FileUtil.chooseSaveFile(true, "png", ".png");
		// A null file ends the action with nothing written.
		if (file == null) {
			return;
		}
		try {
			ImageIO.write(displayer.image, "png", file);
		} catch (IOException ex) {
			// Write failures are shown in an error dialog rather than propagated.
			HddBarChartUtil.showErrorDialog("ERROR：" + ex.getMessage());
		}
	}
}
