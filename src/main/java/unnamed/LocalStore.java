/*
 * Keeps a Properties map that is loaded lazily from one file and written back whole on each put;
 * all access is synchronized on the class.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 程序自己的键值存储文件（与文档无关）。位置默认在用户目录，可由系统属性 gjy.store 指定。
 */
public final class LocalStore {
	private static Properties values = null;

	private LocalStore() {
	}

	static File file() {
		// With no gjy.store property, the default path under user.home is used.
		return new File(System.getProperty("gjy.store",
				System.getProperty("user.home") + "/.gjyclient/store.properties"));
	}

	/**
	 * 首次使用时读取文件
	 */
	public static synchronized void init() {
		if (values == null) {
			load();
		}
	}

	/**
	 * 重新读取文件
	 */
	public static synchronized void load() {
		values = new Properties();
		// A missing file leaves the map empty; a read error is only printed.
		if (file().exists()) {
			try (InputStream in = new FileInputStream(file())) {
				values.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized String get(String key) {
		init();
		return values.getProperty(key);
	}

	public static synchronized void put(String key, String value) throws IOException {
		init();
		// The value is set in memory before writing, so it stays there even if the write throws;
		// mkdirs creates the folder on the first save.
		values.setProperty(key, value);
		file().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file())) {
			values.store(out, null);
		}
	}
}
