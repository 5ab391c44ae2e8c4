/*
 * Lists the subfolders of the report folder, lets the user pick or type one and saves the choice
 * as the report path in the system config.
 */
package unnamed;

import com.jalvonor.object.SystemConfigObject;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;

/**
 * 选择报告目录（report/ 下的文件夹），其中的 report.ini 或 Groovy 脚本替换默认的报告生成
 */
public class ReportSettingDialog {
	final JComboBox folder = new JComboBox();

	public ReportSettingDialog() {
		SystemConfigObject config = SystemConfigService.getInstance().get();
		// The folder is relative to the working directory; list returns null when it is missing,
		// and the loop then adds nothing.
		String[] names = new File("report").list();
		for (int i = 0; names != null && i < names.length; i++) {
			if (new File("report", names[i]).isDirectory()) {
				folder.addItem(names[i]);
			}
		}
		folder.setEditable(true);
		folder.setSelectedItem(config.getReportPath());
		if (FormDialog.show("reportSetting.Action.text", new String[] { "report.folder" }, new JComponent[] { folder })) {
			apply();
		}
	}

	void apply() {
		String name = String.valueOf(folder.getSelectedItem()).trim();
		// A blank entry leaves the config unchanged.
		if (StringUtils.isNotBlank(name)) {
			SystemConfigObject config = SystemConfigService.getInstance().get();
			config.setReportPath(name);
			SystemConfigService.getInstance().save(config);
		}
	}
}
