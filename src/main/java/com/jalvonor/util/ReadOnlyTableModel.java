/*
 * A DefaultTableModel that refuses editing for every cell, so tables using it never open an
 * editor.
 */
package com.jalvonor.util;

import javax.swing.table.DefaultTableModel;

/**
 * 不可编辑的表格模型
 */
public class ReadOnlyTableModel extends DefaultTableModel {
	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
