/*
 * Exercises the client against a stub server that runs as a separate python3 process on port
 * 18086. The class setup starts the main view and the server, then enters the port through the
 * server-settings dialog: first a non-numeric value that must be rejected, then the real port,
 * which is checked in the shared config. Every test starts an action with AppSupport.later, then
 * drives the dialogs it opens in order through fill and AppSupport.answer. All tests share one
 * view, one config and one server process, so state changed on the server by one test is seen by
 * the others.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvonor.HtyclientView;
import com.jalvonor.object.DanweixinxiObject;
import com.jalvonor.util.HddBarChartUtil;
import com.ralrevia.object.GoujianObject;

import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerTest {
	static HtyclientView view;
	static Process server;

	@BeforeClass
	public static void start() throws Exception {
		view = AppSupport.start();
		// The stub server is launched before the port is configured and is killed only in stop,
		// after all tests.
		server = new ProcessBuilder("python3", "stubs/server.py", "18086").inheritIO().start();
		// 工具 > 服务器设置：端口不是数字时拒绝
		AppSupport.later(() -> view.getActions().setServerInfo());
		// The test treats the text field at index 1 as the port; the value "x" must be refused.
		List<JTextField> fields = AppSupport.find(AppSupport.await(JOptionPane.class), JTextField.class);
		AppSupport.edt(() -> {
			fields.get(1).setText("x");
			return null;
		});
		// The first OK submits the bad port and the next answer closes the error message, whose
		// returned text must equal server.error.address; the settings dialog then reappears for
		// the second attempt.
		AppSupport.answer(JOptionPane.OK_OPTION);
		assertEquals(view.getResource("server.error.address"), AppSupport.answer(JOptionPane.OK_OPTION));
		List<JTextField> again = AppSupport.find(AppSupport.await(JOptionPane.class), JTextField.class);
		AppSupport.edt(() -> {
			again.get(1).setText("18086");
			return null;
		});
		AppSupport.answer(JOptionPane.OK_OPTION);
		assertEquals(18086, AppContext.getInstance().getConfig().getServerPort());
		// Waits 500 ms because the server process starts asynchronously and may not be listening
		// yet when the first test connects.
		Thread.sleep(500);
	}

	@AfterClass
	public static void stop() {
		server.destroy();
	}

	/** 在打开的登录 / 密码对话框中依次填入各输入框并确定 */
	static void fill(String... values) throws Exception {
		List<JTextField> fields = AppSupport.find(AppSupport.await(JOptionPane.class), JTextField.class);
		AppSupport.edt(() -> {
			for (int i = 0; i < values.length; i++) {
				fields.get(i).setText(values[i]);
			}
			return null;
		});
		AppSupport.answer(JOptionPane.OK_OPTION);
	}

	@Test
	public void serverImportSignsInFirst() throws Exception {
		// Clearing the session forces the import to ask for a login first.
		AppContext.getInstance().setSession(null, null);
		AppSupport.newDocument();
		AppSupport.later(() -> view.getActions().importGoujianFromServer());
		fill("demo", "");
		assertEquals(view.getResource("login.empty"), AppSupport.answer(JOptionPane.OK_OPTION));
		fill("demo", "bad");
		// The failure message is the login.failed resource followed directly by the text the
		// server sent back.
		assertEquals(view.getResource("login.failed") + "wrong user or password", AppSupport.answer(JOptionPane.OK_OPTION));
		fill("demo", "demo123");
		// After a good login a list of the two server components appears; both are selected, so
		// the success message must report a count of 2.
		JList list = AppSupport.await(JList.class);
		assertEquals(2, list.getModel().getSize());
		AppSupport.edt(() -> {
			list.setSelectedIndices(new int[] { 0, 1 });
			return null;
		});
		AppSupport.answer(JOptionPane.OK_OPTION);
		assertEquals(view.getResource("gj.import.success", 2), AppSupport.answer(JOptionPane.OK_OPTION));
		GoujianObject first = (GoujianObject) GoujianDao.getInstance().getAll().get(0);
		assertEquals("KL7 梁", first.getGjmc());
		assertEquals("0001", first.getBianhao());
		assertEquals(4, first.getHgs());
		// The unit information is stored after the import message, so the test polls LocalStore
		// before reading it.
		AppSupport.waitFor(() -> LocalStore.get(UnitInfoController.storageKey) != null);
		assertEquals("示范检测有限公司", ((DanweixinxiObject) HddBarChartUtil.deserialize(LocalStore.get(UnitInfoController.storageKey))).getJianceidanwei());
	}

	@Test
	public void passwordChangeIsCheckedAndThenSignsIn() throws Exception {
		LoginDialog login = new LoginDialog();
		login.user.setText("demo");
		login.password.setText("demo123");
		// Here a null result from login() means success and a non-null result an error.
		assertNull(login.login());
		AppSupport.later(() -> view.getActions().updatePwd());
		// The three fields are old password, new password and confirmation; differing new values
		// give pwd.mismatch.
		fill("demo123", "n1", "n2");
		assertEquals(view.getResource("pwd.mismatch"), AppSupport.answer(JOptionPane.OK_OPTION));
		fill("bad", "n1", "n1");
		assertEquals("wrong old password", AppSupport.answer(JOptionPane.OK_OPTION));
		fill("demo123", "n1", "n1");
		assertEquals(view.getResource("pwd.success"), AppSupport.answer(JOptionPane.OK_OPTION));
		// After the change the server accepts n1 and rejects demo123 for the rest of the run.
		login.password.setText("n1");
		assertNull(login.login());
		login.password.setText("demo123");
		assertTrue(login.login() != null);
	}

	@Test
	public void softwareUpdateTellsNewerVersionOrUnreachableServer() throws Exception {
		AppSupport.later(() -> view.getActions().updateSoft());
		// NO_OPTION declines the offer; the message carries the server version and then the
		// current one.
		assertEquals(view.getResource("update.found", "1.1.0", "1.0.0"), AppSupport.answer(JOptionPane.NO_OPTION));
		// Nothing listens on 18087; the finally block restores 18086 so later tests still reach
		// the stub.
		AppContext.getInstance().getConfig().setServerPort(18087);
		try {
			AppSupport.later(() -> view.getActions().updateSoft());
			// Only a prefix is compared because details of the failure follow the update.failed
			// text.
			assertTrue(AppSupport.answer(JOptionPane.OK_OPTION).startsWith(view.getResource("update.failed")));
		} finally {
			AppContext.getInstance().getConfig().setServerPort(18086);
		}
	}
}
