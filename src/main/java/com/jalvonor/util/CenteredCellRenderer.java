/*
 * A default table cell renderer that centers the text horizontally.
 */
package com.jalvonor.util;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 文字居中的单元格渲染器
 */
public class CenteredCellRenderer extends DefaultTableCellRenderer {
	public CenteredCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
