/*
 * A popup-menu action labelled from the table.copy resource that copies the selected rows to the
 * system clipboard as text.
 */
package com.jalvonor.controller;

import com.jalvonor.HtyclientView;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * 表格右键菜单：复制所选行（制表符分隔）到剪贴板
 */
public class TablePopupAction extends AbstractAction {
	private final JTable table;

	public TablePopupAction(JTable table) {
		super(HtyclientView.getView().getResource("table.copy"));
		this.table = table;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StringBuilder text = new StringBuilder();
		for (int row : table.getSelectedRows()) {
			for (int col = 0; col < table.getColumnCount(); col++) {
				// Cells are tab-separated and each row ends with a newline. A null cell appears as
				// the text null, because that is how StringBuilder.append renders it.
				text.append(col == 0 ? "" : "\t").append(table.getValueAt(row, col));
			}
			text.append('\n');
		}
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
	}
}
