/*
 * An abstract source for the right-hand panel. The static loadCompany wraps a DanweixinxiPanel in
 * a MainFrame and starts LoadCompanyTask for it.
 */
package com.jalvonor.controller;

import com.jalvonor.view.tool.DanweixinxiPanel;

import javax.swing.JComponent;

/**
 * 主窗口右侧面板的加载器
 */
public abstract class ComponentLoader {
	public abstract JComponent getPanel();

	protected abstract void init();

	/**
	 * 为检测单位信息面板启动 LoadCompanyTask，把保存的信息读入面板
	 */
	public static void loadCompany(DanweixinxiPanel panel) {
		new LoadCompanyTask(new MainFrame(panel)).start();
	}
}
