/*
 * Edits the server host and port kept in the system configuration. The constructor preloads both
 * fields from SystemConfigService. It then reopens the form after every rejected entry, so it ends
 * only when apply saves or the user cancels.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.HddBarChartUtil;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

/**
 * 服务器地址与端口
 */
public class ServerInfoDialog {
	final JTextField host = new JTextField(16);
	final JTextField port = new JTextField(6);

	public ServerInfoDialog() {
		SystemConfigObject config = SystemConfigService.getInstance().get();
		host.setText(config.getServerHost());
		port.setText(String.valueOf(config.getServerPort()));
		while (FormDialog.show("setServerInfo.Action.text", new String[] { "server.host", "server.port" },
				new JComponent[] { host, port })) {
			if (apply()) {
				return;
			}
			HddBarChartUtil.showErrorDialog(HtyclientView.getView().getResource("server.error.address"));
		}
	}

	/**
	 * @return 地址为空或端口不是 1–65535 时为 false
	 */
	boolean apply() {
		int p;
		try {
			// The port text is trimmed before parsing, so " 8080 " gives 8080. "abc" fails to
			// parse, and "0" or "70000" fail the range check below.
			p = Integer.parseInt(port.getText().trim());
		} catch (NumberFormatException e) {
			return false;
		}
		if (StringUtils.isBlank(host.getText()) || p < 1 || p > 65535) {
			return false;
		}
		SystemConfigObject config = SystemConfigService.getInstance().get();
		config.setServerHost(host.getText().trim());
		config.setServerPort(p);
		SystemConfigService.getInstance().save(config);
		// After a successful save, the session held by AppContext is cleared.
		AppContext.getInstance().setSession(null, null);
		return true;
	}
}
