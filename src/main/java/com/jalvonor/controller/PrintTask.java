package com.jalvonor.controller;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * 打印所选报告的各页
 */
public class PrintTask extends com.jalvonor.BackgroundTask {
	public PrintTask(Actions actions) {
	}

	@Override
	protected Object doInBackground() {
		setMessage("");
		try {
			boolean dialog = true;
			for (JasperPrint print : PrintViewTask.generate()) {
				// 只在第一份前显示打印对话框，取消时不再打印
				if (!JasperPrintManager.printReport(print, dialog)) {
					break;
				}
				dialog = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			SwingUtilities.invokeLater(new ShowErrorTask(this, ex));
		}
		return null;
	}
}
