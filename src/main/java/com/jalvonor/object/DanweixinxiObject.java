/*
 * A serializable bean of three strings. BaseGenerateReportService passes them to each report fill
 * as COMPANY, ADDRESS and PHONE.
 */
package com.jalvonor.object;

import java.io.Serializable;

/**
 * 检测单位信息，打印在报告的页眉
 */
public class DanweixinxiObject implements Serializable {
	/**
	 * A fixed serial version keeps stored copies readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	private String jianceidanwei;
	private String dizhi;
	private String dianhua;

	public String getJianceidanwei() { return jianceidanwei; }
	public void setJianceidanwei(String jianceidanwei) { this.jianceidanwei = jianceidanwei; }
	public String getDizhi() { return dizhi; }
	public void setDizhi(String dizhi) { this.dizhi = dizhi; }
	public String getDianhua() { return dianhua; }
	public void setDianhua(String dianhua) { this.dianhua = dianhua; }
}
