/*
 * A serializable measuring-point record with plain getters and setters. It holds the readings, six
 * extra values and two flags, and formats its thickness for chart labels.
 */
package com.ralrevia.object;

import java.io.Serializable;

/**
 * 测点：一根钢筋上的一次读数。hdd 为仪器读数，hd 为按设计直径换算后的保护层厚度；
 * 检测方式 5–7 每个测点保存六个读数。
 */
public class CequObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private int zj;
	/**
	 * Boxed, and it starts at zero rather than null.
	 */
	private Double hdd = Double.valueOf(0);
	private double hd;
	private double oldhd;
	/**
	 * Fixed at six slots. getValue and setValue take an index from 0 to 5; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final double[] values = new double[6];
	private int wy;
	private int row;
	private boolean hh;
	private boolean hg;

	public int getZj() { return zj; }
	public void setZj(int zj) { this.zj = zj; }
	public Double getHdd() { return hdd; }
	public void setHdd(Double hdd) { this.hdd = hdd; }
	public double getHd() { return hd; }
	public void setHd(double hd) { this.hd = hd; }
	public double getOldhd() { return oldhd; }
	public void setOldhd(double oldhd) { this.oldhd = oldhd; }
	public double getValue(int i) { return values[i]; }
	public void setValue(int i, double v) { values[i] = v; }
	public int getWy() { return wy; }
	public void setWy(int wy) { this.wy = wy; }
	public int getRow() { return row; }
	public void setRow(int row) { this.row = row; }
	public boolean isHh() { return hh; }
	public void setHh(boolean hh) { this.hh = hh; }
	public boolean isHg() { return hg; }
	public void setHg(boolean hg) { this.hg = hg; }

	/**
	 * 图上标注的厚度（取整毫米）
	 */
	public String getHdStr() {
		// Math.round rounds halves upward: 12.5 gives "13", 12.4 gives "12", and -0.5 gives "0".
		return String.valueOf(Math.round(hd));
	}
}
