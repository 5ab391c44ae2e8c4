/*
 * Publishes the ids of the selected table rows as the shared value and enables delete and export
 * only while at least one row is selected.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.HddBarChartUtil;
import com.ralrevia.object.GoujianObject;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 表格选择：共享所选构件的 id，并启用删除与导出
 */
final class GoujianSelectionListener implements ListSelectionListener {
	private final GoujianListController owner;

	GoujianSelectionListener(GoujianListController owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		int[] rows = owner.listPanel.jTable1.getSelectedRows();
		Integer[] ids = new Integer[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// The selected rows and getValueAt both use view indices, so the ids match the sorted
			// display; column 0 holds the component object itself.
			ids[i] = ((GoujianObject) owner.listPanel.jTable1.getValueAt(rows[i], 0)).getId();
		}
		HddBarChartUtil.setSharedValue(ids);
		HtyclientView.getView().getActions().setCanDeleteGoujian(ids.length > 0);
		HtyclientView.getView().getActions().setCanExportGoujian(ids.length > 0);
	}
}
