/*
 * Builds a two-column form of labels and fields and shows it in a plain OK/Cancel dialog over the
 * main frame, returning true only when OK is pressed.
 */
package unnamed;

import com.jalvonor.HtyclientView;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 以“标签 - 输入框”的表单显示确定 / 取消对话框
 */
final class FormDialog {
	private FormDialog() {
	}

	/**
	 * @param keys 各标签在资源包中的键
	 * @return 用户按了确定时为 true
	 */
	static boolean show(String titleKey, String[] keys, JComponent[] fields) {
		HtyclientView view = HtyclientView.getView();
		// Zero rows with two columns lets the grid add one row per label and field pair; keys and
		// fields are paired by index, so fields needs at least keys.length entries.
		JPanel form = new JPanel(new GridLayout(0, 2, 6, 6));
		for (int i = 0; i < keys.length; i++) {
			form.add(new JLabel(view.getResource(keys[i])));
			form.add(fields[i]);
		}
		return show(titleKey, keys, fields, form);
	}

	/**
	 * 显示已做好的表单
	 */
	static boolean show(String titleKey, String[] keys, JComponent[] fields, JComponent form) {
		HtyclientView view = HtyclientView.getView();
		return JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(view.getFrame(), form,
				view.getResource(titleKey), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
	}
}
