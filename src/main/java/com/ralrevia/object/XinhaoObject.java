/*
 * A serializable signal sample that pairs a displacement with a signal value.
 */
package com.ralrevia.object;

import java.io.Serializable;

/**
 * 信号采样：位移 wy 处的信号值 xh
 */
public class XinhaoObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer wy;
	private Integer xh;

	/**
	 * Leaves both fields null; the two-argument constructor sets them together.
	 */
	public XinhaoObject() {
	}

	public XinhaoObject(Integer wy, Integer xh) {
		this.wy = wy;
		this.xh = xh;
	}

	public Integer getWy() { return wy; }
	public void setWy(Integer wy) { this.wy = wy; }
	public Integer getXh() { return xh; }
	public void setXh(Integer xh) { this.xh = xh; }
}
