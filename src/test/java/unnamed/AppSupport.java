/*
 * Starts the application once per JVM, with its local store in a temporary directory, and lets
 * tests drive it from outside the event thread. start launches it, later queues actions that open
 * modal dialogs, and await and find locate windows or components. answer and chooseFile close
 * option and file dialogs. newDocument and goujian build document state through the application's
 * own classes on the event thread.
 */
package unnamed;

import com.jalvonor.Gjyclient;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.FileUtil;
import com.jalvonor.util.Storage;
import com.jalvonor.util.TreeUtil;
import com.ralrevia.object.GoujianObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 测试用：在本 JVM 中启动程序（本地存储放在临时目录），并操作它显示的对话框
 */
public final class AppSupport {
	/**
	 * Temporary directory created on the first start; tests also write their output files here.
	 */
	public static File dir;

	public static HtyclientView start() throws Exception {
		// Later calls reuse the running view, so every test class in the JVM shares one
		// application and one store.
		if (HtyclientView.getView() == null) {
			dir = Files.createTempDirectory("gjy").toFile();
			// The store path and the stored configuration must be in place before main runs, so
			// the application reads them at startup.
			System.setProperty("gjy.store", new File(dir, "store.properties").getPath());
			// 服务器指向测试用的端口（无服务器；ServerTest 再改为其替身的端口）
			com.jalvonor.object.SystemConfigObject config = new com.jalvonor.object.SystemConfigObject();
			config.setServerPort(18085);
			LocalStore.put("systemconfig", com.jalvonor.util.HddBarChartUtil.serializeToString(config));
			Gjyclient.main(new String[0]);
			// 在事件线程上查看：视图构造期间从别的线程调用 getFrame() 会另建一个窗体
			waitFor(() -> {
				try {
					return edt(() -> HtyclientView.getView() != null && HtyclientView.getView().getFrame().isShowing());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		}
		return HtyclientView.getView();
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 50 ms for up to 300 tries, about 15 seconds. It then checks once more and
		// fails with "timed out".
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	public static <T> T edt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		// Runs the call on the event thread and waits for it. Any exception thrown by call,
		// checked or runtime, is captured and rethrown on the caller's thread.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** 在事件线程中稍后运行（会打开模态对话框的操作） */
	public static void later(Runnable run) {
		// invokeLater is needed because invokeAndWait would block until the modal dialog closed,
		// leaving the test unable to answer it.
		SwingUtilities.invokeLater(run);
	}

	/** 等待显示的窗口，或显示的窗口中的组件 */
	public static <T extends Component> T await(Class<T> type) throws Exception {
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// A window matches if it is of the type or contains one. A later matching window
				// overwrites an earlier match, and within a window the first component in
				// depth-first order is taken.
				if (w.isShowing() && (type.isInstance(w) || !find(w, type).isEmpty())) {
					found.set(type.isInstance(w) ? type.cast(w) : find(w, type).get(0));
				}
			}
			return found.get() != null;
		});
		return found.get();
	}

	public static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> list = new ArrayList<T>();
		// Searches depth-first through every nested container.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				list.add(type.cast(child));
			}
			if (child instanceof Container) {
				list.addAll(find((Container) child, type));
			}
		}
		return list;
	}

	/** 回答打开的选项对话框（JOptionPane.OK_OPTION、NO_OPTION 等），返回其消息 */
	public static String answer(int option) throws Exception {
		JOptionPane pane = await(JOptionPane.class);
		// The message is read before answering, while the pane is still showing.
		String message = String.valueOf(pane.getMessage());
		edt(() -> {
			pane.setValue(option);
			return null;
		});
		waitFor(() -> !pane.isShowing());
		// This empty call returns only after events queued while the dialog closed have run, so
		// the code that followed the dialog has acted.
		edt(() -> null);
		return message;
	}

	/** 在打开的文件对话框中选定文件，file 为 null 时取消 */
	public static void chooseFile(File file) throws Exception {
		JFileChooser chooser = await(JFileChooser.class);
		edt(() -> {
			if (file == null) {
				chooser.cancelSelection();
			} else {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
			return null;
		});
	}

	/** 新的空文档 */
	public static void newDocument() throws Exception {
		edt(() -> {
			// Replacing storage, the current file and the tree makes later counts and ids start
			// from an empty document.
			Gjyclient.storage = new Storage();
			FileUtil.currentFile = null;
			TreeUtil.getInstance().rebuild();
			HtyclientView.getView().setRightComponent(new javax.swing.JLabel());
			return null;
		});
	}

	/** 按程序的构件格式生成、计算并保存一个构件，读数为各测点的读数 */
	public static GoujianObject goujian(String name, int jcfs, int zj, int sjhd, double... readings) throws Exception {
		JSONArray cequs = new JSONArray();
		for (int i = 0; i < readings.length; i++) {
			// Each point is [100·(i+1), reading, 0, flag], with flag 1 only on the last point.
			// Readings 25 and 26 give [100,25,0,0] and [200,26,0,1].
			cequs.put(new JSONArray().put(100 * (i + 1)).put(readings[i]).put(0).put(i == readings.length - 1 ? 1 : 0));
		}
		// The same diameter and design thickness fill both the x and y fields, and cds is the
		// number of points.
		JSONObject json = new JSONObject().put("gjmc", name).put("jcfs", jcfs).put("zj", zj).put("yzj", zj)
				.put("xsjhd", sjhd).put("ysjhd", sjhd).put("cds", readings.length).put("cequs", cequs);
		return edt(() -> {
			// The component is added and the tree refreshed on the event thread, and the created
			// object is returned to the caller.
			GoujianObject goujian = GoujianBatchGenerator.add(json);
			TreeUtil.getInstance().refresh();
			return goujian;
		});
	}
}
