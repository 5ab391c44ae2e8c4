/*
 * A serializable component record with plain getters and setters for its descriptive fields,
 * measuring-point lists and device data. Only the two diameter setters publish changes. Each fires
 * a property event through a PropertyChangeSupport to which the constructor has attached the
 * shared GoujianChangeListener. toString supplies the text shown wherever the component is
 * rendered as a label.
 */
package com.ralrevia.object;

import com.jalvonor.GoujianChangeListener;

import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 构件：一次检测的对象，包含其测点（cequs 为 X 方向，ycequs 为 Y 方向）与信号曲线。
 * 修改 zj / yzj 会通知 GoujianChangeListener 重新计算测点厚度。
 */
public class GoujianObject implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Built with this object as the event source, so listeners see this component in each event.
	 */
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private Integer id;
	private String bianhao;
	private String gjmc;
	private String gjlxMc;
	private String gjbw;
	/**
	 * Starts at 1 unless it is set.
	 */
	private int jcfs = 1;
	private String jcfsMc;
	private int cds;
	private int ycds;
	private int zj;
	private int yzj;
	private int xsjhd;
	private int ysjhd;
	private int hgs;
	private double hgl;
	private String csrq;
	private String jzrq;
	private String daorushijian;
	/**
	 * TreeUtil.rebuild reads this flag to place the component in either the recycle bin or the
	 * component group.
	 */
	private boolean deleted;
	/**
	 * These are raw lists, so nothing restricts the element types. The setters replace the
	 * reference rather than copying the list.
	 */
	private List cequs = new ArrayList();
	private List ycequs = new ArrayList();
	private List xhList = new ArrayList();
	private int maxHd;
	private String sbbh;
	private String sblx;
	private String bbh;
	private Integer sblxbm;

	public GoujianObject() {
		// Every instance made through this constructor registers the same listener instance.
		changeSupport.addPropertyChangeListener(GoujianChangeListener.getInstance());
	}

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }
	public String getBianhao() { return bianhao; }
	public void setBianhao(String bianhao) { this.bianhao = bianhao; }
	public String getGjmc() { return gjmc; }
	public void setGjmc(String gjmc) { this.gjmc = gjmc; }
	public String getGjlxMc() { return gjlxMc; }
	public void setGjlxMc(String gjlxMc) { this.gjlxMc = gjlxMc; }
	public String getGjbw() { return gjbw; }
	public void setGjbw(String gjbw) { this.gjbw = gjbw; }
	public int getJcfs() { return jcfs; }
	public void setJcfs(int jcfs) { this.jcfs = jcfs; }
	public String getJcfsMc() { return jcfsMc; }
	public void setJcfsMc(String jcfsMc) { this.jcfsMc = jcfsMc; }
	public int getCds() { return cds; }
	public void setCds(int cds) { this.cds = cds; }
	public int getYcds() { return ycds; }
	public void setYcds(int ycds) { this.ycds = ycds; }
	public int getZj() { return zj; }

	public void setZj(int zj) {
		int old = this.zj;
		this.zj = zj;
		// PropertyChangeSupport fires nothing when the old and new values are equal, so setZj(20)
		// on a component already at 20 triggers no recalculation.
		changeSupport.firePropertyChange(GoujianChangeListener.GJ_ZJ_PROPERTY, old, zj);
	}

	public int getYzj() { return yzj; }

	public void setYzj(int yzj) {
		int old = this.yzj;
		this.yzj = yzj;
		// The same equality rule applies here: setting an unchanged yzj fires no event.
		changeSupport.firePropertyChange(GoujianChangeListener.GJ_YZJ_PROPERTY, old, yzj);
	}

	public int getXsjhd() { return xsjhd; }
	public void setXsjhd(int xsjhd) { this.xsjhd = xsjhd; }
	public int getYsjhd() { return ysjhd; }
	public void setYsjhd(int ysjhd) { this.ysjhd = ysjhd; }
	public int getHgs() { return hgs; }
	public void setHgs(int hgs) { this.hgs = hgs; }
	public double getHgl() { return hgl; }
	public void setHgl(double hgl) { this.hgl = hgl; }
	public String getCsrq() { return csrq; }
	public void setCsrq(String csrq) { this.csrq = csrq; }
	public String getJzrq() { return jzrq; }
	public void setJzrq(String jzrq) { this.jzrq = jzrq; }
	public String getDaorushijian() { return daorushijian; }
	public void setDaorushijian(String daorushijian) { this.daorushijian = daorushijian; }
	public boolean isDeleted() { return deleted; }
	public void setDeleted(boolean deleted) { this.deleted = deleted; }
	public List getCequs() { return cequs; }
	public void setCequs(List cequs) { this.cequs = cequs; }
	public List getYcequs() { return ycequs; }
	public void setYcequs(List ycequs) { this.ycequs = ycequs; }
	public List getXhList() { return xhList; }
	public void setXhList(List xhList) { this.xhList = xhList; }
	public int getMaxHd() { return maxHd; }
	public void setMaxHd(int maxHd) { this.maxHd = maxHd; }
	public String getSbbh() { return sbbh; }
	public void setSbbh(String sbbh) { this.sbbh = sbbh; }
	public String getSblx() { return sblx; }
	public void setSblx(String sblx) { this.sblx = sblx; }
	public String getBbh() { return bbh; }
	public void setBbh(String bbh) { this.bbh = bbh; }
	public Integer getSblxbm() { return sblxbm; }
	public void setSblxbm(Integer sblxbm) { this.sblxbm = sblxbm; }

	/**
	 * 表格第 0 列与树节点显示的文字：编号与名称
	 */
	@Override
	public String toString() {
		// A null part is left out. Bianhao "GJ01" with gjmc " Beam " gives "GJ01 Beam", a null
		// bianhao gives "Beam", and both null give an empty string.
		return (bianhao == null ? "" : bianhao + " ") + (gjmc == null ? "" : gjmc.trim());
	}
}
