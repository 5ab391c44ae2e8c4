package com.jalvonor.report;

import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * 报告生成服务，可由报告目录中的类或 Groovy 脚本替换
 */
public interface GenerateReportService {
	/**
	 * 生成报告并加入 prints；params 中有 TOTAL_PAGE 时用于页脚的总页数
	 *
	 * @return 总页数
	 */
	int generateReport(List<JasperPrint> prints, Map<String, Object> params) throws Exception;
}
