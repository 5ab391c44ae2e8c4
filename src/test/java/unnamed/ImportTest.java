/*
 * Tests import from an instrument served on a serial port by the Python script
 * stubs/instrument.py, whose port file lives in the test directory. detect opens the import dialog
 * and waits for the refresh button to be enabled, which marks the end of detection. The tests
 * cover row-range checks, a missing or lost instrument, writing components to the instrument, the
 * phone module check, and the phone socket exchange.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvonor.HtyclientView;
import com.ralrevia.object.GoujianObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ImportTest {
	static Process instrument;
	static HtyclientView view;
	static String port;

	@BeforeClass
	public static void startInstrument() throws Exception {
		view = AppSupport.start();
		port = new File(AppSupport.dir, "tty").getPath();
		// inheritIO sends the script's output to the test console.
		instrument = new ProcessBuilder("python3", "stubs/instrument.py", port).inheritIO().start();
		// The port file must exist before gjy.port is used, since UsbChannel.detectPort returns
		// null for a missing path.
		AppSupport.waitFor(() -> new File(port).exists());
		System.setProperty("gjy.port", port);
	}

	@AfterClass
	public static void stopInstrument() {
		instrument.destroy();
	}

	/** 打开导入对话框，等检测结束 */
	static GoujianImporter detect() throws Exception {
		AppSupport.later(() -> view.getActions().importGoujianFromHty());
		GoujianImporter importer = AppSupport.await(GoujianImporter.class);
		AppSupport.waitFor(() -> importer.panel.refreshButton.isEnabled());
		return importer;
	}

	@Test
	public void importsChosenRowsCalculated() throws Exception {
		AppSupport.newDocument();
		GoujianImporter importer = detect();
		// The instrument reports four components.
		assertEquals(view.getResource("gj.import_result", 4), importer.panel.totalGoujian.getText());
		// 行号超出仪器中的构件数时拒绝
		AppSupport.later(() -> {
			// Rows 2 to 5 exceed the four available, so an error quoting 4 is shown and the dialog
			// stays open.
			importer.panel.startRow.setValue(2);
			importer.panel.endRow.setValue(5);
			importer.panel.okButton.doClick();
		});
		assertEquals(view.getResource("gj.import.rows_error", 4), AppSupport.answer(JOptionPane.OK_OPTION));
		AppSupport.edt(() -> {
			// Rows 2 to 3 then import two components into the empty document.
			importer.panel.endRow.setValue(3);
			importer.panel.okButton.doClick();
			return null;
		});
		AppSupport.waitFor(() -> !importer.isDisplayable());
		List all = GoujianDao.getInstance().getAll();
		assertEquals(2, all.size());
		GoujianObject b2 = (GoujianObject) all.get(0);
		assertEquals("B2 板", b2.getGjmc());
		// Imported components get fresh ids and codes, starting at 1 and "0001".
		assertEquals(Integer.valueOf(1), b2.getId());
		assertEquals("0001", b2.getBianhao());
		assertEquals(18, b2.getCequs().size());
		assertEquals(12, b2.getSblxbm().intValue());
		assertTrue(b2.getHgs() > 0 && b2.getMaxHd() > 0);
		assertEquals(5, ((GoujianObject) all.get(1)).getYcequs().size());
	}

	@Test
	public void noInstrumentIsSaid() throws Exception {
		// A path that does not exist makes detection report no instrument and a count of 0.
		System.setProperty("gjy.port", port + ".none");
		try {
			AppSupport.later(() -> view.getActions().importGoujianFromHty());
			GoujianImporter importer = AppSupport.await(GoujianImporter.class);
			assertEquals(view.getResource("gj.import_result_no_device"), AppSupport.answer(JOptionPane.OK_OPTION));
			AppSupport.waitFor(() -> importer.panel.refreshButton.isEnabled());
			assertEquals(view.getResource("gj.import_result", 0), importer.panel.totalGoujian.getText());
			AppSupport.edt(() -> {
				importer.dispose();
				return null;
			});
			// 检测之后仪器断开：读取时同样告知，对话框不会卡住
			System.setProperty("gjy.port", port);
			GoujianImporter lost = detect();
			// Pointing portName at a missing path after detection makes the read fail with the
			// same message, and the dialog still closes.
			lost.portName = port + ".none";
			AppSupport.later(() -> lost.panel.okButton.doClick());
			assertEquals(view.getResource("gj.import_result_no_device"), AppSupport.answer(JOptionPane.OK_OPTION));
			AppSupport.waitFor(() -> !lost.isDisplayable());
		} finally {
			System.setProperty("gjy.port", port);
		}
	}

	@Test
	public void addedComponentsAreWrittenToTheInstrument() throws Exception {
		AppSupport.newDocument();
		AppSupport.later(() -> view.getActions().addGoujian());
		// 名称为空时拒绝
		AppSupport.answer(JOptionPane.OK_OPTION);
		assertEquals(view.getResource("gj.name.empty"), AppSupport.answer(JOptionPane.OK_OPTION));
		javax.swing.JTextField name = AppSupport.await(javax.swing.JTextField.class);
		AppSupport.edt(() -> {
			name.setText("L");
			return null;
		});
		AppSupport.answer(JOptionPane.OK_OPTION);
		AppSupport.waitFor(() -> GoujianDao.getInstance().count() == 1);
		assertEquals("L", ((GoujianObject) GoujianDao.getInstance().getAll().get(0)).getGjmc());

		// Writing to the instrument is confirmed, and the success message reports one component. A
		// fresh detection then reads back L.
		AppSupport.later(() -> view.getActions().updateGjy());
		AppSupport.answer(JOptionPane.YES_OPTION);
		assertEquals(view.getResource("gj.update.success", 1), AppSupport.answer(JOptionPane.OK_OPTION));
		GoujianImporter importer = detect();
		assertEquals(view.getResource("gj.import_result", 1), importer.panel.totalGoujian.getText());
		assertEquals("L", ((GoujianObject) importer.components.get(0)).getGjmc());
		AppSupport.edt(() -> {
			importer.dispose();
			return null;
		});
	}

	@Test
	public void phoneModuleKeyCheckRefusesTheStandIn() throws Exception {
		AppSupport.later(() -> view.getActions().importGoujianFromPhone());
		DeviceImporter importer = AppSupport.await(DeviceImporter.class);
		AppSupport.edt(() -> {
			// Pressing OK runs the module check, which is expected to fail with the message below.
			// finished then ends the import on the event thread.
			importer.panel.okButton.doClick();
			return null;
		});
		assertEquals("检测失败，错误码：522", AppSupport.answer(JOptionPane.OK_OPTION));
		AppSupport.edt(() -> {
			importer.finished();
			return null;
		});
	}

	/** 模块检查之后的部分（importGoujians）：手机发来数量与构件，收到确认，构件保存、编号，改直径时重新计算 */
	@Test
	public void phoneComponentsAreReadAcknowledgedAndSaved() throws Exception {
		AppSupport.newDocument();
		// The phone thread below connects to the same port number.
		System.setProperty("gjy.phone.port", "19600");
		DeviceImporter importer = AppSupport.edt(() -> new DeviceImporter());
		// This thread plays the phone. After 300 ms it connects, sends the count line and two
		// components as JSON lines, then stores the reply line in a system property for the test
		// thread to check.
		Thread phone = new Thread(() -> {
			try {
				Thread.sleep(300);
				try (Socket s = new Socket("localhost", 19600)) {
					PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
					out.println("gjsl:2");
					out.println("{\"gjmc\":\"P1\",\"jcfs\":1,\"zj\":16,\"xsjhd\":25,\"cequs\":[[100,26,0,0],[200,40,0,1]]}");
					out.println("{\"gjmc\":\"P2\",\"jcfs\":1,\"zj\":12,\"xsjhd\":20,\"cequs\":[[100,21,0,1]]}");
					String ack = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
					System.setProperty("phone.ack", ack);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		phone.start();
		DeviceImportTask task = new DeviceImportTask(importer);
		// importGoujians also needs the USB channel open on the instrument port at 230400 baud.
		// The channel is closed right after the call.
		UsbChannel.getInstance().open(port, 230400);
		List list = task.importGoujians("00000001");
		UsbChannel.getInstance().close();
		phone.join(5000);
		assertEquals("--OK--", System.getProperty("phone.ack"));
		AppSupport.later(() -> task.succeeded(list));
		// Spaces are removed from both messages before they are compared.
		assertEquals(view.getResource("gj.import.success", 2).replace(" ", ""), AppSupport.answer(JOptionPane.OK_OPTION).replace(" ", ""));
		assertEquals(Arrays.asList("P1", "P2"), Arrays.asList(((GoujianObject) GoujianDao.getInstance().getAll().get(0)).getGjmc(),
				((GoujianObject) GoujianDao.getInstance().getAll().get(1)).getGjmc()));
		GoujianObject p1 = (GoujianObject) list.get(0);
		// The document is new, so the phone components are coded 0001 and 0002.
		assertEquals(Arrays.asList("0001", "0002"), Arrays.asList(p1.getBianhao(), ((GoujianObject) list.get(1)).getBianhao()));
		// P1's readings are 26 and 40 with design thickness 25: 26 passes and 40 fails.
		assertEquals(1, p1.getHgs());
		AppSupport.edt(() -> {
			p1.setZj(12);
			return null;
		});
		// Changing P1 to diameter 12 converts 40 to (40 + 8)·(12/16)^(2/3) − 6 ≈ 33.6, now within
		// range, so both points pass.
		assertEquals(2, p1.getHgs());
	}
}
