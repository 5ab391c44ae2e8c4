/*
 * Asks a server for the newest program version. doInBackground fetches the version record through
 * AppContext. succeeded compares its version with Application.version from the view's resources.
 * Only when the server's version is newer and the user agrees does it let the user pick a file and
 * download into it. tellAlways decides whether up-to-date and failure results are reported.
 */
package com.jalvonor;

import com.jalvonor.util.FileUtil;
import com.jalvonor.util.HddBarChartUtil;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.json.JSONObject;

import unnamed.AppContext;

/**
 * 向服务器查询最新的程序版本；有新版本时询问是否下载。
 * tellAlways 为 true 时，没有新版本或连不上服务器也告知用户（启动时为 false）。
 */
public class UpdateCheckTask extends BackgroundTask {
	private final HtyclientView view;
	private final boolean tellAlways;

	public UpdateCheckTask(HtyclientView view, boolean tellAlways) {
		this.view = view;
		this.tellAlways = tellAlways;
	}

	@Override
	protected Object doInBackground() throws Exception {
		return AppContext.getInstance().call("/version", null);
	}

	/**
	 * a 比 b 新时为正数（按点分隔的数字逐段比较）
	 */
	static int compareVersion(String a, String b) {
		// Parts compare as numbers, so 1.10 beats 1.9 (10 - 9 = 1). A missing part counts as 0, so
		// 1.2 equals 1.2.0. A part that is not a number throws NumberFormatException.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	@Override
	protected void succeeded(Object result) {
		JSONObject info = (JSONObject) result;
		String current = view.getResourceMap().getString("Application.version");
		String newest = info.getString("version");
		if (compareVersion(newest, current) <= 0) {
			if (tellAlways) {
				HddBarChartUtil.showInfoDialog(view.getResource("update.newest", current));
			}
			return;
		}
		if (JOptionPane.YES_OPTION != HddBarChartUtil.showConfirmDialog(view.getResource("update.found", newest, current))) {
			return;
		}
		try {
			String name = info.getString("file");
			// The text after the last dot of the server file name sets the chooser filter; the
			// empty suffix means no extension is appended.
			File file = FileUtil.chooseSaveFile(false, name.substring(name.lastIndexOf('.') + 1), "");
			if (file != null) {
				// The download runs here on the event thread, because the framework calls
				// succeeded there.
				Files.write(file.toPath(), AppContext.getInstance().request("/download/" + name, null));
				HddBarChartUtil.showInfoDialog(view.getResource("update.downloaded", file.getPath()));
			}
		} catch (Exception e) {
			HddBarChartUtil.showErrorDialog(view.getResource("update.failed") + e.getMessage());
		}
	}

	@Override
	protected void failed(Throwable cause) {
		if (tellAlways) {
			HddBarChartUtil.showErrorDialog(view.getResource("update.failed") + cause.getMessage());
		}
	}
}
