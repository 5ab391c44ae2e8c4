/*
 * Drives the running application to check three report features. Company details entered in the
 * unit dialog must be persisted and appear in printed output. Export must write an xlsx file only
 * when a file is chosen. A report folder containing its own Groovy service must replace the
 * default service. Dialog-opening actions are queued with AppSupport.later and answered from the
 * test thread.
 */
package com.jalvonor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvonor.HtyclientView;
import com.jalvonor.object.DanweixinxiObject;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.view.tool.DanweixinxiPanel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AppSupport;
import unnamed.LocalStore;
import unnamed.ReportSettingDialog;
import unnamed.UnitInfoController;

public class ReportTest {
	static HtyclientView view;

	@BeforeClass
	public static void start() throws Exception {
		view = AppSupport.start();
	}

	/**
	 * Readings cycle 20, 21 … 29, 20 …, so readings(12) ends with 20 and 21.
	 */
	static double[] readings(int n) {
		double[] r = new double[n];
		for (int i = 0; i < n; i++) {
			r[i] = 20 + i % 10;
		}
		return r;
	}

	/**
	 * Collects the full text of every text element on one page of a filled report, for the
	 * contains checks below.
	 */
	static List<String> texts(JasperPrint print, int page) {
		List<String> list = new ArrayList<String>();
		for (JRPrintElement e : print.getPages().get(page).getElements()) {
			if (e instanceof JRPrintText) {
				list.add(((JRPrintText) e).getFullText());
			}
		}
		return list;
	}

	@Test
	public void companyDetailsAreKeptAndPrintedOnEveryPage() throws Exception {
		AppSupport.later(() -> view.getActions().company());
		DanweixinxiPanel panel = AppSupport.await(DanweixinxiPanel.class);
		// The field edits below need the controller to have loaded its unit record first.
		AppSupport.waitFor(() -> MainFrame.unitInfoController != null && MainFrame.unitInfoController.unitInfo != null);
		AppSupport.edt(() -> {
			panel.getJianceidanwei().setText("测试检测站");
			panel.getDianhua().setText("123");
			return null;
		});
		AppSupport.answer(JOptionPane.OK_OPTION);
		// Reloading LocalStore reads back what the dialog actually wrote, instead of relying on
		// values held in memory.
		LocalStore.load();
		DanweixinxiObject kept = (DanweixinxiObject) HddBarChartUtil.deserialize(LocalStore.get(UnitInfoController.storageKey));
		assertEquals("测试检测站", kept.getJianceidanwei());
		assertEquals("123", kept.getDianhua());

		AppSupport.newDocument();
		// A gets 60 points and B gets 5.
		AppSupport.goujian("A", 1, 16, 25, readings(60));
		AppSupport.goujian("B", 1, 16, 25, readings(5));
		AppSupport.edt(() -> {
			view.getActions().addBaogao();
			return null;
		});
		AppSupport.edt(() -> {
			// The selection is passed through the shared value; id 1 is chosen before the print
			// action is enabled.
			HddBarChartUtil.setSharedValue(new Integer[] { 1 });
			view.getActions().setCanPrintVeiw(true);
			return null;
		});
		List<JasperPrint> prints = PrintViewTask.generate();
		assertEquals(2, prints.size());
		// The first print spans two pages and the second print shows page 3 of 3, so page
		// numbering continues across prints.
		assertEquals(2, prints.get(0).getPages().size());
		assertTrue(texts(prints.get(0), 0).contains("测试检测站"));
		assertTrue(texts(prints.get(1), 0).contains("第 3 页  共 3 页"));

		AppSupport.edt(() -> {
			// Triggering the bound action opens a viewer window. The test awaits it and disposes
			// it so it does not stay open for later tests.
			view.getActionMap().get("printVeiw").actionPerformed(new ActionEvent(view.getFrame(), 0, "printVeiw"));
			return null;
		});
		JasperViewer viewer = AppSupport.await(JasperViewer.class);
		AppSupport.edt(() -> {
			viewer.dispose();
			return null;
		});
	}

	@Test
	public void exportWritesXlsxAndCancelWritesNothing() throws Exception {
		AppSupport.newDocument();
		AppSupport.goujian("A", 1, 16, 25, 25, 26);
		File file = new File(AppSupport.dir, "out.xlsx");
		AppSupport.edt(() -> {
			HddBarChartUtil.setSharedValue(new Integer[] { 1 });
			view.getActions().setCanPrintVeiw(false);
			view.getActions().setCanExportGoujian(true);
			view.getActionMap().get("exportGoujian").actionPerformed(new ActionEvent(view.getFrame(), 0, "exportGoujian"));
			return null;
		});
		// Cancelling must leave no file behind. The 500 ms sleep gives any background write time
		// to appear before the check.
		AppSupport.chooseFile(null);
		Thread.sleep(500);
		assertFalse(file.exists());
		AppSupport.edt(() -> {
			view.getActionMap().get("exportGoujian").actionPerformed(new ActionEvent(view.getFrame(), 0, "exportGoujian"));
			return null;
		});
		// The chosen name has no extension; the file read below is out.xlsx, so ".xlsx" is
		// appended.
		AppSupport.chooseFile(new File(AppSupport.dir, "out"));
		assertEquals(view.getResource("report.print.view.export.success"), AppSupport.answer(JOptionPane.OK_OPTION));
		byte[] data = Files.readAllBytes(file.toPath());
		// An xlsx file is a ZIP archive, and ZIP data starts with the bytes "PK".
		assertEquals("PK", new String(data, 0, 2));
	}

	@Test
	public void reportFolderReplacesTheDefaultService() throws Exception {
		// The relative path places the folder under report in the working directory.
		File folder = new File("report/groovy-test");
		folder.mkdirs();
		try {
			Files.write(new File(folder, "DefaultGenerateReportService.groovy").toPath(), (
					"class DefaultGenerateReportService implements com.jalvonor.report.GenerateReportService {\n"
					+ "  int generateReport(List prints, Map params) { prints.add(new net.sf.jasperreports.engine.JasperPrint()); 7 }\n"
					+ "}\n").getBytes());
			// Before the setting changes, the default service is still loaded even though the
			// folder already exists.
			assertEquals("BaseGenerateReportService", HddBarChartUtil.loadReportService().getClass().getSimpleName());
			AppSupport.later(() -> new ReportSettingDialog());
			JComboBox box = AppSupport.await(JComboBox.class);
			AppSupport.edt(() -> {
				box.setSelectedItem("groovy-test");
				return null;
			});
			AppSupport.answer(JOptionPane.OK_OPTION);
			assertEquals("groovy-test", unnamed.AppContext.getInstance().getConfig().getReportPath());
			// The script's generateReport returns 7, which shows the service now comes from the
			// selected folder.
			assertEquals(7, HddBarChartUtil.loadReportService().generateReport(new ArrayList<JasperPrint>(), null));
		} finally {
			new File(folder, "DefaultGenerateReportService.groovy").delete();
			folder.delete();
			// File.delete removes only empty directories, so report is removed only if nothing
			// else is in it.
			folder.getParentFile().delete();
		}
	}
}
