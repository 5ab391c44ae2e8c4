/*
 * A form of three labelled text fields for the testing unit's details, exposed through getters for
 * binding.
 */
package com.jalvonor.view.tool;

import com.jalvonor.HtyclientView;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 检测单位信息面板；每个 getter 与 DanweixinxiObject 的字段同名，供 createBindings 绑定
 */
public class DanweixinxiPanel extends JPanel {
	private final JTextField jianceidanwei = new JTextField(24);
	private final JTextField dizhi = new JTextField(24);
	private final JTextField dianhua = new JTextField(24);

	public DanweixinxiPanel() {
		// Zero rows with two columns lets the rows grow as pairs are added. Each label fills the
		// left cell and its field the right, with 6-pixel gaps.
		super(new GridLayout(0, 2, 6, 6));
		add(new JLabel(HtyclientView.getView().getResource("company.jianceidanwei")));
		add(jianceidanwei);
		add(new JLabel(HtyclientView.getView().getResource("company.dizhi")));
		add(dizhi);
		add(new JLabel(HtyclientView.getView().getResource("company.dianhua")));
		add(dianhua);
	}

	/**
	 * The getters return the text fields themselves, not their text, so binding code can both read
	 * and write them.
	 */
	public JTextField getJianceidanwei() { return jianceidanwei; }
	public JTextField getDizhi() { return dizhi; }
	public JTextField getDianhua() { return dianhua; }
}
