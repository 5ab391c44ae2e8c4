/*
 * Loads a custom GenerateReportService. It reads the class name from the class property of the
 * given ini file and builds a URLClassLoader over the ini's directory plus the .jar files in it,
 * with this class's loader as parent. It then creates the class through its no-argument
 * constructor.
 */
package com.jalvonor.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * 从报告目录加载自定义的 GenerateReportService：report.ini 的 class 项给出类名，
 * 类从该目录（及其中的 jar）加载
 */
public final class ReportClassLoader {
	private static final Logger log = Logger.getLogger(ReportClassLoader.class);

	private ReportClassLoader() {
	}

	/**
	 * @return 服务实例；没有 report.ini 或无法加载时为 null
	 */
	public static GenerateReportService getReportService(String iniPath) {
		File ini = new File(iniPath);
		if (!ini.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(ini)) {
			Properties props = new Properties();
			props.load(in);
			File dir = ini.getAbsoluteFile().getParentFile();
			// Only the directory itself is searched for jars; subdirectories are not.
			File[] jars = dir.listFiles((d, name) -> name.endsWith(".jar"));
			URL[] urls = new URL[jars.length + 1];
			urls[0] = dir.toURI().toURL();
			for (int i = 0; i < jars.length; i++) {
				urls[i + 1] = jars[i].toURI().toURL();
			}
			ClassLoader loader = new URLClassLoader(urls, ReportClassLoader.class.getClassLoader());
			return (GenerateReportService) loader.loadClass(props.getProperty("class").trim())
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			// Any failure, including a missing class property that makes trim throw, is logged
			// with the path and returns null.
			log.error("load " + iniPath, e);
			return null;
		}
	}
}
