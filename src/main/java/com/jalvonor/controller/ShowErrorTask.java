package com.jalvonor.controller;

import com.jalvonor.util.HddBarChartUtil;

import org.jdesktop.application.Task;

/**
 * 在事件线程中显示任务的错误
 */
public class ShowErrorTask implements Runnable {
	private final Task task;
	private final Exception exception;

	public ShowErrorTask(Task task, Exception exception) {
		this.task = task;
		this.exception = exception;
	}

	@Override
	public void run() {
		HddBarChartUtil.showErrorDialog("ERROR：" + exception.getMessage());
	}
}
