/*
 * The default report generator. It takes goujians from the shared selection and fills the compiled
 * goujian.jrxml once per goujian. Each fill gets the header values, the goujian itself, and its
 * cequ lists as rows. It returns the pages summed over all fills. PAGE_OFFSET tells each fill how
 * many pages came before it, so numbering can run on across prints.
 */
package com.jalvonor.report;

import com.jalvonor.HtyclientView;
import com.jalvonor.object.DanweixinxiObject;
import com.jalvonor.util.HddBarChartUtil;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import unnamed.BaogaoDao;
import unnamed.GoujianDao;
import unnamed.LocalStore;
import unnamed.UnitInfoController;

/**
 * 默认的报告生成：每个构件一份，页眉为检测单位信息，明细为各测点的位移、厚度与是否合格。
 * 选中报告时取其包含的构件，否则取所选的构件。
 */
public class BaseGenerateReportService implements GenerateReportService {
	private static JasperReport design = null;

	/**
	 * The design is compiled on first use and then cached. The method is synchronized so two
	 * concurrent callers cannot both compile it.
	 */
	private static synchronized JasperReport design() throws Exception {
		if (design == null) {
			design = JasperCompileManager.compileReport(
					BaseGenerateReportService.class.getResourceAsStream("/com/jalvonor/report/goujian.jrxml"));
		}
		return design;
	}

	/**
	 * 所选报告包含的构件，或所选的构件（已彻底删除的除外）
	 */
	static List<GoujianObject> selectedGoujians() {
		// A LinkedHashSet keeps selection order and drops a goujian listed by two reports.
		Set<Integer> ids = new LinkedHashSet<Integer>();
		// The shared value is the Integer[] set by TreeSelectionHandler; any other value leaves
		// the list empty.
		if (HddBarChartUtil.getSharedValue() instanceof Integer[]) {
			for (Integer id : (Integer[]) HddBarChartUtil.getSharedValue()) {
				// This flag is on only for a selection under the report node. In that case the ids
				// are reports to expand into their goujians; otherwise they are goujian ids.
				if (HtyclientView.getView().getActions().isCanPrintVeiw()) {
					BaogaoObject baogao = BaogaoDao.getInstance().load(id);
					ids.addAll(baogao.getGoujianIds());
				} else {
					ids.add(id);
				}
			}
		}
		List<GoujianObject> list = new ArrayList<GoujianObject>();
		for (Integer id : ids) {
			GoujianObject goujian = GoujianDao.getInstance().load(id);
			// Ids for which the dao returns null are skipped.
			if (goujian != null) {
				list.add(goujian);
			}
		}
		return list;
	}

	@Override
	public int generateReport(List<JasperPrint> prints, Map<String, Object> params) throws Exception {
		DanweixinxiObject company = (DanweixinxiObject) HddBarChartUtil.deserialize(LocalStore.get(UnitInfoController.storageKey));
		int pages = 0;
		for (GoujianObject goujian : selectedGoujians()) {
			// Each goujian gets a copy of params, so one goujian's values never leak into the next
			// fill.
			Map<String, Object> p = new HashMap<String, Object>(params);
			if (company != null) {
				p.put("COMPANY", company.getJianceidanwei());
				p.put("ADDRESS", company.getDizhi());
				p.put("PHONE", company.getDianhua());
			}
			p.put("GOUJIAN", goujian);
			// For example, after goujians of 2 and 3 pages, the third gets an offset of 5.
			p.put("PAGE_OFFSET", pages);
			List cequs = new ArrayList(goujian.getCequs());
			cequs.addAll(goujian.getYcequs());
			JasperPrint print = JasperFillManager.fillReport(design(), p, new JRBeanCollectionDataSource(cequs));
			pages += print.getPages().size();
			prints.add(print);
		}
		return pages;
	}
}
