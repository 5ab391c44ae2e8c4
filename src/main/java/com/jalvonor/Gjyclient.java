/*
 * The program's entry point. main records the first argument as the startup path, sets the default
 * locale from the saved configuration, and then launches the framework, which calls startup to
 * build and show the main view at 1100×750. The static storage field holds the open document
 * shared with other classes.
 */
package com.jalvonor;

import com.jalvonor.util.Storage;

import java.awt.Dimension;
import java.util.Locale;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import unnamed.SystemConfigService;

/**
 * 钢筋仪客户端的主程序
 */
public class Gjyclient extends SingleFrameApplication {
	/** 启动时打开的文件（第一个参数） */
	public static String startupPath;
	/** 打开的文档 */
	public static Storage storage = new Storage();

	@Override
	protected void startup() {
		HtyclientView view = new HtyclientView(this);
		view.getFrame().setPreferredSize(new Dimension(1100, 750));
		show(view);
	}

	public static Gjyclient getInstance() {
		return Application.getInstance(Gjyclient.class);
	}

	/**
	 * 应用保存的语言：cn 中文、en 英文、ko 韩文；未保存时国外版为英文，国内版为中文
	 */
	static void applyLanguage() {
		String language = SystemConfigService.getInstance().get().getLanguage();
		if (language == null) {
			// With no saved language, the system property Lxm equal to "en" picks English; any
			// other value, or no value, picks Chinese.
			language = "en".equals(System.getProperty("Lxm")) ? "en" : "cn";
		}
		if ("en".equals(language)) {
			Locale.setDefault(Locale.ENGLISH);
		} else if ("ko".equals(language)) {
			Locale.setDefault(Locale.KOREA);
		} else {
			// Any value other than en and ko, cn included, ends here.
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		}
	}

	public static void main(String[] args) {
		startupPath = args.length > 0 ? args[0] : null;
		applyLanguage();
		launch(Gjyclient.class, args);
	}
}
