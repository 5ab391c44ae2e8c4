/*
 * Constructing this object runs the whole edit. The unit-info form is filled through
 * ComponentLoader, shown, and saved only when FormDialog.show returns true.
 */
package unnamed;

import com.jalvonor.controller.ComponentLoader;
import com.jalvonor.view.tool.DanweixinxiPanel;

import javax.swing.JComponent;

/**
 * 编辑检测单位信息；保存在本地存储中
 */
public class CompanyDialog {
	public CompanyDialog() {
		UnitInfoController controller = new UnitInfoController();
		ComponentLoader.loadCompany((DanweixinxiPanel) controller.getPanel());
		if (FormDialog.show("company.Action.text", new String[0], new JComponent[0], controller.getPanel())) {
			controller.save();
		}
	}
}
