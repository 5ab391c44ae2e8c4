/*
 * Supports reordering table rows by dragging. The drag packs the first selected row and the number
 * of selected rows as the text "min,count". The drop turns that text into a
 * RowMoveListener.moveGoujian call.
 */
package com.jalvonor.util;

import com.jalvonor.controller.RowMoveListener;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * 在表格内拖动行以改变顺序
 */
public class RowTransferHandler extends TransferHandler {
	private final RowMoveListener listener;

	public RowTransferHandler(RowMoveListener listener) {
		this.listener = listener;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return MOVE;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		int[] rows = ((JTable) c).getSelectedRows();
		// Only the first selected index and the count travel; for example, rows 3 and 4 give
		// "3,2".
		return new StringSelection(rows[0] + "," + rows.length);
	}

	@Override
	public boolean canImport(TransferSupport support) {
		return support.isDrop() && support.isDataFlavorSupported(DataFlavor.stringFlavor);
	}

	/**
	 * 插入位置在所拖行之后时，目标行要减去所拖的行数
	 */
	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		try {
			String[] data = ((String) support.getTransferable().getTransferData(DataFlavor.stringFlavor)).split(",");
			int min = Integer.parseInt(data[0]);
			int count = Integer.parseInt(data[1]);
			int row = ((JTable.DropLocation) support.getDropLocation()).getRow();
			// 放回原处时不移动
			if (row >= min && row <= min + count) {
				return true;
			}
			if (row > min) {
				// For example, moving 2 rows from row 3 to drop row 8 gives target 6, because
				// removing the block shifts the later rows up by 2.
				row -= count;
			}
			listener.moveGoujian(min, count, row);
			return true;
		} catch (Exception e) {
			// Malformed transfer text or any other failure rejects the drop.
			return false;
		}
	}
}
