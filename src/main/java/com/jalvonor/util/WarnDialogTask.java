/*
 * Variant of InfoDialogTask fixed to JOptionPane.WARNING_MESSAGE, so callers pass only the message
 * and title.
 */
package com.jalvonor.util;

import javax.swing.JOptionPane;

/**
 * 在事件线程中显示警告对话框
 */
public class WarnDialogTask extends InfoDialogTask {
	public WarnDialogTask(String msg, String title) {
		super(msg, title, JOptionPane.WARNING_MESSAGE);
	}
}
