/*
 * Saves the table order each time its row sorter finishes sorting; other sorter events, such as a
 * change of sort order alone, are ignored.
 */
package unnamed;

import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

/**
 * 表格排序后按新的顺序保存
 */
final class GoujianRowSorterListener implements RowSorterListener {
	private final GoujianListController owner;

	GoujianRowSorterListener(GoujianListController owner) {
		this.owner = owner;
	}

	@Override
	public void sorterChanged(RowSorterEvent e) {
		if (e.getType() == RowSorterEvent.Type.SORTED) {
			owner.saveOrder();
		}
	}
}
