/*
 * Background task that writes the stored components, without the deleted ones, to the device. The
 * constructor checks that there are components and asks for confirmation before starting, and the
 * outcome is shown by succeeded or failed.
 */
package unnamed;

import com.jalvonor.BackgroundTask;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.HddBarChartUtil;

import java.util.List;

import javax.swing.JOptionPane;

/**
 * 更新钢筋仪：把文档中的构件写入仪器，供其检测
 */
public class GoujianUpdater extends BackgroundTask {
	/**
	 * Field initializers run before the constructor body, so the list is taken once, when the task
	 * is created.
	 */
	private final List goujians = GoujianDao.getInstance().getAll();

	public GoujianUpdater() {
		HtyclientView view = HtyclientView.getView();
		if (goujians.isEmpty()) {
			HddBarChartUtil.showErrorDialog(view.getResource("common.save.error.empty"));
		} else if (JOptionPane.YES_OPTION == HddBarChartUtil.showConfirmDialog(view.getResource("gj.update.confirm", goujians.size()))) {
			start();
		}
	}

	@Override
	protected Object doInBackground() throws Exception {
		String portName = UsbChannel.getInstance().detectPort();
		if (portName == null) {
			throw new Exception(HtyclientView.getView().getResource("gj.import_result_no_device"));
		}
		try {
			// 与检测时相同，先试 921600，再试 115200
			if (!SerialDevice.openPort(portName, 921600) || SerialDevice.getInstance().readDeviceInfo() == null) {
				SerialDevice.openPort(portName, 115200);
			}
			SerialDevice.getInstance().upload(goujians);
		} finally {
			UsbChannel.getInstance().close();
		}
		return null;
	}

	@Override
	protected void succeeded(Object result) {
		HddBarChartUtil.showInfoDialog(HtyclientView.getView().getResource("gj.update.success", goujians.size()));
	}

	@Override
	protected void failed(Throwable cause) {
		HddBarChartUtil.showErrorDialog(cause.getMessage());
	}
}
