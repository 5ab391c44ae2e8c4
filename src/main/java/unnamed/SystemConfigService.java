/*
 * Lazily loads the system configuration from LocalStore once, caches it, and writes it back on
 * save. get and save both synchronize on the single instance, so every caller shares one
 * configuration object.
 */
package unnamed;

import com.jalvonor.object.SystemConfigObject;
import com.jalvonor.util.HddBarChartUtil;

import java.io.IOException;

/**
 * 系统配置的读取与保存，保存在 LocalStore 中
 */
public final class SystemConfigService {
	private static final String KEY = "systemconfig";
	private static SystemConfigService instance = null;
	private SystemConfigObject config = null;

	public static synchronized SystemConfigService getInstance() {
		if (instance == null) {
			instance = new SystemConfigService();
		}
		return instance;
	}

	public synchronized SystemConfigObject get() {
		if (config == null) {
			// If nothing is stored, or deserializing gives null, a new default object is used
			// instead.
			config = (SystemConfigObject) HddBarChartUtil.deserialize(LocalStore.get(KEY));
			if (config == null) {
				config = new SystemConfigObject();
			}
		}
		return config;
	}

	public synchronized void save(SystemConfigObject obj) {
		// The cache is replaced before writing, so a failed write still leaves the new values in
		// memory for this run; the error is only shown.
		config = obj;
		try {
			LocalStore.put(KEY, HddBarChartUtil.serializeToString(obj));
		} catch (IOException e) {
			HddBarChartUtil.showErrorDialog(e.getMessage());
		}
	}
}
