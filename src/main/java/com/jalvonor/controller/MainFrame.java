/*
 * Holds a DanweixinxiPanel with its binding group. Each new instance becomes the static
 * unitInfoController and replaces the previous one.
 */
package com.jalvonor.controller;

import com.jalvonor.view.tool.DanweixinxiPanel;

import org.jdesktop.beansbinding.BindingGroup;

/**
 * 检测单位信息的面板及其当前绑定，供 LoadCompanyTask 使用
 */
final class MainFrame {
	static MainFrame unitInfoController;
	BindingGroup unitInfo;
	final DanweixinxiPanel panel;

	MainFrame(DanweixinxiPanel panel) {
		this.panel = panel;
		unitInfoController = this;
	}
}
