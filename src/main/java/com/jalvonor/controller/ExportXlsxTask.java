/*
 * Exports the current report to an .xlsx file chosen by the user, as a background task. The report
 * service runs twice: the first pass only yields the page count, which goes into the parameters as
 * TOTAL_PAGE before a second pass rebuilds the prints. All prints go into one workbook, each print
 * named by its position, and a success or failure dialog follows. Errors before the export step
 * are printed and handed to ShowErrorTask on the Swing event thread.
 */
package com.jalvonor.controller;

import com.jalvonor.HtyclientView;
import com.jalvonor.report.GenerateReportService;
import com.jalvonor.util.FileUtil;
import com.jalvonor.util.HddBarChartUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.ooxml.JRXlsxExporter;
import net.sf.jasperreports.export.ExporterInputItem;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleExporterInputItem;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;
import net.sf.jasperreports.export.SimpleXlsxReportConfiguration;

/**
 * 导出Xlsx格式 的任务
 *
 */
final class ExportXlsxTask extends com.jalvonor.BackgroundTask {
    ExportXlsxTask(Actions actions) {
    }

    @Override
    protected final void succeeded(Object result) {
    }

    @Override
    protected final Object doInBackground() {
        this.setMessage("");
        // 生成JasperPrint
        try {
            // Filled by generateReport; params carries values into the report on the second pass.
            List<JasperPrint> prints = new ArrayList<JasperPrint>();
            Map<String, Object> params = new HashMap<String, Object>();

            GenerateReportService service = HddBarChartUtil.loadReportService();
            // 初始化页数属性
            int pages = service.generateReport(prints, params);
            // Stored before the second pass so the rebuilt pages can show the total; a first pass
            // returning 7 makes TOTAL_PAGE 7.
            params.put("TOTAL_PAGE", pages);
            // 重新生成prints
            if (pages > 0) {
                // Cleared so the list holds only the second pass's prints; when pages is 0 the
                // first pass's list is exported as it is.
                prints.clear();
                // 已经计算完总页数
                service.generateReport(prints, params);
            }

            File output = FileUtil.chooseSaveFile(false, "xlsx", ".xlsx");
            // A null file ends the task with no export and no dialog.
            if (output == null)
                return null;
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(output);
                // 新建导出到EXCEL的对象
                JRXlsxExporter exporter = new JRXlsxExporter();
                List<ExporterInputItem> items = new ArrayList<ExporterInputItem>();
                int i = 1;
                for (JasperPrint jasperPrint : prints) {
                    // Zero-padded position: the 1st print becomes 001 and the 12th becomes 012;
                    // from the 1000th on, %03d pads nothing, so the name is just the number.
                    jasperPrint.setName(String.format("%03d", i++));
                    items.add(new SimpleExporterInputItem(jasperPrint));
                }
                exporter.setExporterInput(new SimpleExporterInput(items));
                exporter.setExporterOutput(new SimpleOutputStreamExporterOutput(output));
                SimpleXlsxReportConfiguration configuration = new SimpleXlsxReportConfiguration();
                // EXCEL 内容会在一个工作簿里面
                configuration.setOnePagePerSheet(false);
                // Lets numeric text land in numeric cells instead of text cells.
                configuration.setDetectCellType(true);
                configuration.setCollapseRowSpan(false);
                exporter.setConfiguration(configuration);
                exporter.exportReport();
                HddBarChartUtil.showInfoDialog(HtyclientView.getView().getResource("report.print.view.export.success"));
            } catch (Exception ex) {
                // Export errors are caught here, so they show a dialog with the exception message
                // and never reach the outer catch.
                HddBarChartUtil.showErrorDialog(HtyclientView.getView().getResource("report.print.view.export.failed")
                        + ex.getMessage());
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
            // The error display is queued onto the Swing event thread instead of being run from
            // within doInBackground.
            SwingUtilities.invokeLater(new ShowErrorTask(this, ex));
            return null;
        }
        return null;
    }
}
