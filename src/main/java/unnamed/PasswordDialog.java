/*
 * Asks for the old, new and repeated password and sends the old and new ones to the server's
 * /password call, reopening the form with an error until it succeeds or is cancelled.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.HddBarChartUtil;

import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class PasswordDialog {
	final JPasswordField oldPassword = new JPasswordField(16);
	final JPasswordField newPassword = new JPasswordField(16);
	final JPasswordField repeat = new JPasswordField(16);

	public PasswordDialog() {
		// If there is still no session after the login prompt, nothing is shown.
		if (!LoginDialog.ensureLogin()) {
			return;
		}
		while (FormDialog.show("updatePwd.Action.text", new String[] { "pwd.old", "pwd.new", "pwd.repeat" },
				new JComponent[] { oldPassword, newPassword, repeat })) {
			String error = change();
			if (error == null) {
				HddBarChartUtil.showInfoDialog(HtyclientView.getView().getResource("pwd.success"));
				return;
			}
			HddBarChartUtil.showErrorDialog(error);
		}
	}

	/**
	 * @return 出错信息，修改成功时为 null
	 */
	String change() {
		String pwd = new String(newPassword.getPassword());
		// An empty or mismatched new password fails locally; the old password is checked only by
		// the server.
		if (pwd.isEmpty() || !pwd.equals(new String(repeat.getPassword()))) {
			return HtyclientView.getView().getResource("pwd.mismatch");
		}
		try {
			AppContext.getInstance().call("/password",
					new JSONObject().put("old", new String(oldPassword.getPassword())).put("new", pwd));
			return null;
		} catch (IOException e) {
			// A server failure is shown with the exception text alone.
			return e.getMessage();
		}
	}
}
