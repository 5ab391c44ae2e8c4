/*
 * Shows a user and password form, sends the pair to the server's /login call and stores the
 * returned token as the session.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.HddBarChartUtil;

import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 登录服务器
 */
public class LoginDialog {
	final JTextField user = new JTextField(16);
	final JPasswordField password = new JPasswordField(16);

	/**
	 * 显示对话框直到登录成功或用户取消
	 *
	 * @return 服务器接受登录时为 true
	 */
	public boolean confirm() {
		// The user name comes from AppContext; on a retry the form keeps the typed values.
		user.setText(AppContext.getInstance().getUser());
		while (FormDialog.show("login.title", new String[] { "login.user", "login.password" },
				new JComponent[] { user, password })) {
			String error = login();
			if (error == null) {
				return true;
			}
			HddBarChartUtil.showErrorDialog(error);
		}
		return false;
	}

	/**
	 * @return 出错信息，登录成功时为 null
	 */
	String login() {
		String name = user.getText().trim();
		String pwd = new String(password.getPassword());
		// A blank name or an empty password is rejected without contacting the server.
		if (StringUtils.isBlank(name) || pwd.isEmpty()) {
			return HtyclientView.getView().getResource("login.empty");
		}
		try {
			JSONObject answer = AppContext.getInstance().call("/login", new JSONObject().put("user", name).put("password", pwd));
			AppContext.getInstance().setSession(name, answer.getString("token"));
			return null;
		} catch (IOException e) {
			// A failed call returns the localized prefix followed by the exception text.
			return HtyclientView.getView().getResource("login.failed") + e.getMessage();
		}
	}

	/**
	 * 没有会话时先登录
	 *
	 * @return 已登录时为 true
	 */
	static boolean ensureLogin() {
		// Runs the login action when there is no session and then checks again, so cancelling the
		// login yields false.
		if (!AppContext.getInstance().isLoggedIn()) {
			HtyclientView.getView().getActions().login();
		}
		return AppContext.getInstance().isLoggedIn();
	}
}
