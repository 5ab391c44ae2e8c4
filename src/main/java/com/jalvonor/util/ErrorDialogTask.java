/*
 * An InfoDialogTask variant that shows its message with the error icon.
 */
package com.jalvonor.util;

import javax.swing.JOptionPane;

/**
 * 在事件线程中显示错误对话框
 */
public class ErrorDialogTask extends InfoDialogTask {
	public ErrorDialogTask(String msg, String title) {
		super(msg, title, JOptionPane.ERROR_MESSAGE);
	}
}
