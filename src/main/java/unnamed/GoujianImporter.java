/*
 * Modeless dialog for importing components from the device: opening it starts DeviceDetectTask,
 * and OK starts ComponentReadTask for the chosen row range. Both tasks get this dialog, so its
 * fields are state they can reach. startStopButton switches the buttons while a read runs, and
 * finished closes the dialog.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.HddBarChartUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

/**
 * 从钢筋仪导入构件：先检测仪器（DeviceDetectTask），再读取所选的行（ComponentReadTask）
 */
public class GoujianImporter extends JDialog implements ActionListener {
	static final Logger log = Logger.getLogger(GoujianImporter.class);
	String portName;
	int baudRate;
	/** 版本、型号、型号代码 */
	String[] deviceInfo;
	List components;
	int count;
	/**
	 * Volatile so that a flag set by Cancel on the event thread is seen by other threads.
	 */
	volatile boolean cancelled;
	final ImportPanel panel = new ImportPanel(true);
	private boolean reading = false;

	public GoujianImporter() {
		super(HtyclientView.getView().getFrame(), HtyclientView.getView().getResource("importGoujianFromHty.Action.text"), false);
		// The dialog is modeless, so showing it returns at once and detection starts once the
		// dialog is visible.
		panel.showIn(this, this);
		detect();
	}

	private void detect() {
		panel.okButton.setEnabled(false);
		panel.refreshButton.setEnabled(false);
		panel.totalGoujian.setText(HtyclientView.getView().getResource("gj.import.detecting"));
		new DeviceDetectTask(this).start();
	}

	/**
	 * 读取时取消按钮停止读取，否则关闭对话框
	 */
	void startStopButton(boolean running) {
		reading = running;
		panel.okButton.setEnabled(!running);
		panel.refreshButton.setEnabled(!running);
	}

	void finished() {
		dispose();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == panel.refreshButton) {
			detect();
		} else if (e.getSource() == panel.cancelButton) {
			if (reading) {
				cancelled = true;
			} else {
				dispose();
			}
		} else {
			int start = (Integer) panel.startRow.getValue();
			int end = (Integer) panel.endRow.getValue();
			// Refuses to read when nothing was counted or when the range is reversed or runs past
			// the end; e.g. count 10 with rows 3 to 12 fails.
			if (count == 0 || start > end || end > count) {
				HddBarChartUtil.showErrorDialog(HtyclientView.getView().getResource("gj.import.rows_error", count));
				return;
			}
			cancelled = false;
			startStopButton(true);
			new ComponentReadTask(this, end, start).start();
		}
	}
}
