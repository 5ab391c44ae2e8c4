/*
 * Lays out the component list screen: a top row with the import time, the component count and the
 * up/down buttons, and the table filling the rest. The widgets are public final fields. This class
 * fills none of them, so other code sets the label text, the table model and the button listeners.
 */
package com.jalvonor.view;

import com.jalvonor.HtyclientView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 构件列表：导入时间、构件总数、表格与上移 / 下移按钮
 */
public class GoujianListPanel extends JPanel {
	public final JTable jTable1 = new JTable();
	public final JButton upButton;
	public final JButton downButton;
	public final JLabel daorushijian = new JLabel();
	public final JLabel goujianzongshu = new JLabel();

	public GoujianListPanel() {
		super(new BorderLayout());
		HtyclientView view = HtyclientView.getView();
		upButton = new JButton(view.getResource("gj.up"));
		downButton = new JButton(view.getResource("gj.down"));
		// FlowLayout.LEFT keeps the labels and buttons packed at the left edge however wide the
		// panel becomes.
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(view.getResource("gj.daorushijian")));
		top.add(daorushijian);
		top.add(new JLabel(view.getResource("gj.zongshu")));
		top.add(goujianzongshu);
		top.add(upButton);
		top.add(downButton);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(jTable1), BorderLayout.CENTER);
	}
}
