package unnamed;

import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

/**
 * 表格排序后按新的顺序保存，再去掉排序键、按保存的顺序重新载入，使视图与模型的行一致
 */
final class GoujianRowSorterListener implements RowSorterListener {
	private final GoujianListController owner;
	private boolean reloading = false;

	GoujianRowSorterListener(GoujianListController owner) {
		this.owner = owner;
	}

	@Override
	public void sorterChanged(RowSorterEvent e) {
		if (e.getType() == RowSorterEvent.Type.SORTED && !reloading) {
			owner.saveOrder();
			if (!e.getSource().getSortKeys().isEmpty()) {
				reloading = true;
				e.getSource().setSortKeys(null);
				GoujianListController.getInstance();
				reloading = false;
			}
		}
	}
}
