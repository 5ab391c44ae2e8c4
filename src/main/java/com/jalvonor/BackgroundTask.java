/*
 * Base for tasks owned by the Gjyclient application instance; start() queues the task on the main
 * view's task service.
 */
package com.jalvonor;

import org.jdesktop.application.Task;

/**
 * 所有后台任务的基类，在主窗口的任务服务中执行
 */
public abstract class BackgroundTask extends Task<Object, Void> {
	public BackgroundTask() {
		super(Gjyclient.getInstance());
	}

	/**
	 * 在主窗口的任务服务中执行此任务
	 */
	public final void start() {
		HtyclientView.getView().getContext().getTaskService().execute(this);
	}
}
