/*
 * A runnable for the event thread that shows an exception's message, prefixed with ERROR：, in an
 * error dialog.
 */
package com.jalvonor.controller;

import com.jalvonor.util.HddBarChartUtil;

import org.jdesktop.application.Task;

/**
 * 在事件线程中显示任务的错误
 */
public class ShowErrorTask implements Runnable {
	private final Exception exception;

	public ShowErrorTask(Task task, Exception exception) {
		this.exception = exception;
	}

	@Override
	public void run() {
		HddBarChartUtil.showErrorDialog("ERROR：" + exception.getMessage());
	}
}
