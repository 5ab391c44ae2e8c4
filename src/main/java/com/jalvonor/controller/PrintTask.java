/*
 * A background print task. The constructor shows the printer dialog on the calling thread. Only if
 * the user confirmed does doInBackground generate the reports through PrintViewTask.generate and
 * send each JasperPrint to the chosen print service.
 */
package com.jalvonor.controller;

import java.awt.print.PrinterJob;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

/**
 * 打印所选报告的各页。打印机在任务开始前（事件线程中）选择，
 * 以免打印对话框被任务运行时阻塞程序输入的对话框挡住。
 */
public class PrintTask extends com.jalvonor.BackgroundTask {
	private final PrinterJob job = PrinterJob.getPrinterJob();
	private final boolean chosen;

	public PrintTask(Actions actions) {
		chosen = job.printDialog();
	}

	@Override
	protected Object doInBackground() {
		// Clears any message an earlier task left in the status bar.
		setMessage("");
		if (!chosen) {
			return null;
		}
		try {
			for (JasperPrint print : PrintViewTask.generate()) {
				JRPrintServiceExporter exporter = new JRPrintServiceExporter();
				exporter.setExporterInput(new SimpleExporterInput(print));
				SimplePrintServiceExporterConfiguration configuration = new SimplePrintServiceExporterConfiguration();
				configuration.setPrintService(job.getPrintService());
				exporter.setConfiguration(configuration);
				exporter.exportReport();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// This method runs on a worker thread, so the error dialog is handed to the event
			// thread.
			SwingUtilities.invokeLater(new ShowErrorTask(this, ex));
		}
		return null;
	}
}
