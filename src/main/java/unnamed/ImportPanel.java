/*
 * Panel for the import dialog that stacks a status label, an optional start-to-end row range and a
 * row of buttons in one column. With rows false the range and the refresh button are left out.
 * showIn wires the buttons to one listener and displays the dialog.
 */
package unnamed;

import com.jalvonor.HtyclientView;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 导入对话框的面板：结果、起止行与按钮
 */
final class ImportPanel extends JPanel {
	final JLabel totalGoujian = new JLabel(" ");
	/**
	 * Both row spinners run from 1 to 9999 and start at 1.
	 */
	final JSpinner startRow = new JSpinner(new SpinnerNumberModel(1, 1, 9999, 1));
	final JSpinner endRow = new JSpinner(new SpinnerNumberModel(1, 1, 9999, 1));
	final JButton refreshButton;
	final JButton okButton;
	final JButton cancelButton;

	ImportPanel(boolean rows) {
		super(new GridLayout(0, 1, 4, 4));
		HtyclientView view = HtyclientView.getView();
		refreshButton = new JButton(view.getResource("gj.import.detect"));
		okButton = new JButton(view.getResource("common.ok"));
		cancelButton = new JButton(view.getResource("common.cancel"));
		add(totalGoujian);
		if (rows) {
			JPanel range = new JPanel(new FlowLayout(FlowLayout.LEFT));
			range.add(new JLabel(view.getResource("gj.import.rows")));
			range.add(startRow);
			range.add(new JLabel("-"));
			range.add(endRow);
			add(range);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (rows) {
			buttons.add(refreshButton);
		}
		buttons.add(okButton);
		buttons.add(cancelButton);
		add(buttons);
	}

	/**
	 * 把面板放进对话框并显示，按钮交给 listener 处理
	 */
	void showIn(JDialog dialog, ActionListener listener) {
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The listener is attached to refresh even when that button is not shown.
		refreshButton.addActionListener(listener);
		okButton.addActionListener(listener);
		cancelButton.addActionListener(listener);
		dialog.add(this);
		// Packing before centring gives the dialog its size first; for a modal dialog setVisible
		// blocks until the dialog closes.
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}
}
