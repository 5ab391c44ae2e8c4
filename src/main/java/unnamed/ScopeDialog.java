/*
 * Edits the lower and upper bound in the system config, then recalculates every component and
 * refreshes the views that show them.
 */
package unnamed;

import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.GoujianRefresher;
import com.jalvonor.util.TreeUtil;
import com.ralrevia.object.GoujianObject;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 保护层厚度的允许偏差；修改后重新判定全部构件，并刷新表格、树与打开的构件视图
 */
public class ScopeDialog {
	final JSpinner min;
	final JSpinner max;

	public ScopeDialog() {
		SystemConfigObject config = SystemConfigService.getInstance().get();
		// The lower bound is limited to -100..0 and the upper to 0..100; a stored value outside
		// its range makes the model constructor throw IllegalArgumentException.
		min = new JSpinner(new SpinnerNumberModel(config.getScopeMin(), -100, 0, 1));
		max = new JSpinner(new SpinnerNumberModel(config.getScopeMax(), 0, 100, 1));
		if (FormDialog.show("allowScope.Action.text", new String[] { "scope.min", "scope.max" },
				new JComponent[] { min, max })) {
			apply();
		}
	}

	void apply() {
		SystemConfigObject config = SystemConfigService.getInstance().get();
		config.setScopeMin((Integer) min.getValue());
		config.setScopeMax((Integer) max.getValue());
		SystemConfigService.getInstance().save(config);
		// loadDeleted also returns deleted components, so each one is recalculated and any open
		// view of it is rebuilt.
		for (Object o : GoujianDao.getInstance().loadDeleted()) {
			GoujianRefresher.calculate((GoujianObject) o);
			GoujianViewController.reload((GoujianObject) o);
		}
		GoujianListController.getInstance();
		TreeUtil.getInstance().refresh();
	}
}
