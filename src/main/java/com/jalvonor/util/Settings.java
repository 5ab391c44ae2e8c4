/*
 * A singleton that reads the chart edit switch from the current system configuration on every call
 * instead of caching it.
 */
package com.jalvonor.util;

import unnamed.SystemConfigService;

/**
 * 界面功能开关，取自系统配置
 */
public final class Settings {
	private static final Settings instance = new Settings();

	public static Settings getInstance() {
		return instance;
	}

	/**
	 * 是否显示图片菜单中的编辑模式
	 */
	public boolean isEditChartEnabled() {
		return SystemConfigService.getInstance().get().isEditChartEnabled();
	}
}
