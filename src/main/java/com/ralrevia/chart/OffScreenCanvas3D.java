/*
 * A Java 3D canvas that renders the same view into an image instead of onto the screen.
 */
package com.ralrevia.chart;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

import javax.media.j3d.Canvas3D;
import javax.media.j3d.ImageComponent;
import javax.media.j3d.ImageComponent2D;

/**
 * 离屏画布，把与屏幕画布相同的视图渲染成图片
 */
public class OffScreenCanvas3D extends Canvas3D {
	public OffScreenCanvas3D(GraphicsConfiguration config, boolean offScreen) {
		super(config, offScreen);
	}

	/**
	 * Blocks until rendering finishes. A fresh ARGB image of the requested size becomes the
	 * off-screen buffer, which is rendered, waited on and returned. This only works if the canvas
	 * was created with offScreen true.
	 */
	public BufferedImage render(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		ImageComponent2D buffer = new ImageComponent2D(ImageComponent.FORMAT_RGBA, image);
		setOffScreenBuffer(buffer);
		renderOffScreenBuffer();
		waitForOffScreenRendering();
		return getOffScreenBuffer().getImage();
	}
}
