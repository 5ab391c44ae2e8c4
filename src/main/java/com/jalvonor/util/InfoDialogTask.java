/*
 * A runnable for the event thread that shows a modal message dialog over the main frame. The
 * public constructor uses the information icon.
 */
package com.jalvonor.util;

import com.jalvonor.HtyclientView;

import javax.swing.JOptionPane;

/**
 * 在事件线程中显示提示对话框
 */
public class InfoDialogTask implements Runnable {
	private final String msg;
	private final String title;
	private final int type;

	public InfoDialogTask(String msg, String title) {
		this(msg, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Package-private so that subclasses such as ErrorDialogTask can pick another message type.
	 */
	InfoDialogTask(String msg, String title, int type) {
		this.msg = msg;
		this.title = title;
		this.type = type;
	}

	@Override
	public void run() {
		JOptionPane.showMessageDialog(HtyclientView.getView().getFrame(), msg, title, type);
	}
}
