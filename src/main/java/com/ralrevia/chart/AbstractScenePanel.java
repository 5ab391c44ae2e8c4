/*
 * Base class for 3D views that tracks one shared current view; snapshot and reset act on that
 * view.
 */
package com.ralrevia.chart;

import java.awt.image.BufferedImage;

/**
 * 三维视图的基类：最后一次取得画布（或被点击）的视图为当前视图，拍照与复位作用于它
 */
public abstract class AbstractScenePanel {
	/**
	 * Static and shared by all subclasses. It stays null until some view sets it, so getInstance
	 * can return null.
	 */
	protected static AbstractScenePanel currentPanel = null;

	public static AbstractScenePanel getInstance() {
		return currentPanel;
	}

	/**
	 * 把当前画面显示为图片
	 */
	public abstract BufferedImage snapshot();

	/**
	 * 重建场景并回到初始视角
	 */
	public abstract void reload();

	/**
	 * Reset is simply a full reload.
	 */
	public void reset() {
		reload();
	}
}
