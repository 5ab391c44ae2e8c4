/*
 * A print preview task. generate builds the report prints through the loaded
 * GenerateReportService. doInBackground merges all their pages into the first JasperPrint.
 * succeeded opens the merged print in JasperViewer without exiting the program when the viewer
 * closes.
 */
package com.jalvonor.controller;

import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.report.GenerateReportService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * 打印预览：生成所选报告的各页，在 JasperViewer 中显示
 */
public class PrintViewTask extends com.jalvonor.BackgroundTask {
	public PrintViewTask(Actions actions) {
	}

	/**
	 * 两遍生成：第一遍得到总页数，第二遍带上 TOTAL_PAGE；返回第二遍的结果，没有页时为空表
	 */
	static List<JasperPrint> generate() throws Exception {
		List<JasperPrint> prints = new ArrayList<JasperPrint>();
		Map<String, Object> params = new HashMap<String, Object>();
		GenerateReportService service = HddBarChartUtil.loadReportService();
		int pages = service.generateReport(prints, params);
		// The first pass only counts pages. For example, goujians of 2 and 3 pages give a
		// TOTAL_PAGE of 5 for the second pass.
		params.put("TOTAL_PAGE", pages);
		// First-pass prints are discarded, so only second-pass output is returned.
		prints.clear();
		if (pages > 0) {
			service.generateReport(prints, params);
		}
		return prints;
	}

	@Override
	protected Object doInBackground() {
		setMessage("");
		try {
			List<JasperPrint> prints = generate();
			if (prints.isEmpty()) {
				return null;
			}
			// 把各构件的页合为一份
			JasperPrint all = prints.get(0);
			// Pages are appended in list order after the first print's own pages.
			for (JasperPrint print : prints.subList(1, prints.size())) {
				for (JRPrintPage page : print.getPages()) {
					all.addPage(page);
				}
			}
			return all;
		} catch (Exception ex) {
			ex.printStackTrace();
			SwingUtilities.invokeLater(new ShowErrorTask(this, ex));
			return null;
		}
	}

	@Override
	protected void succeeded(Object result) {
		// Null means nothing was generated or an error was already shown.
		if (result != null) {
			JasperViewer.viewReport((JasperPrint) result, false);
		}
	}
}
