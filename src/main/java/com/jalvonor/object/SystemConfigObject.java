/*
 * A serializable settings bean. Each field starts with a default that stays in use until a saved
 * value replaces it. language starts null, which Gjyclient.applyLanguage treats as not saved.
 */
package com.jalvonor.object;

import java.io.Serializable;

/**
 * 系统配置：界面语言、报告目录、服务器地址、保护层厚度允许偏差等，保存在本地存储中
 */
public class SystemConfigObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private String language;
	private String reportPath = "default";
	private String serverHost = "127.0.0.1";
	/**
	 * The default server is the local host on port 8086.
	 */
	private int serverPort = 8086;
	/** 允许偏差下限（mm，负数） */
	private int scopeMin = -7;
	/** 允许偏差上限（mm） */
	private int scopeMax = 10;
	/**
	 * Settings reads this flag to decide whether the chart edit mode is offered.
	 */
	private boolean editChartEnabled = true;

	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }
	public String getReportPath() { return reportPath; }
	public void setReportPath(String reportPath) { this.reportPath = reportPath; }
	public String getServerHost() { return serverHost; }
	public void setServerHost(String serverHost) { this.serverHost = serverHost; }
	public int getServerPort() { return serverPort; }
	public void setServerPort(int serverPort) { this.serverPort = serverPort; }
	/**
	 * GoujianRefresher.calculate adds these offsets to the design thickness. With -7 and 10, a
	 * design of 30 accepts thicknesses from 23 to 40 inclusive.
	 */
	public int getScopeMin() { return scopeMin; }
	public void setScopeMin(int scopeMin) { this.scopeMin = scopeMin; }
	public int getScopeMax() { return scopeMax; }
	public void setScopeMax(int scopeMax) { this.scopeMax = scopeMax; }
	public boolean isEditChartEnabled() { return editChartEnabled; }
	public void setEditChartEnabled(boolean editChartEnabled) { this.editChartEnabled = editChartEnabled; }
}
