/*
 * loadGroovyClass compiles a Groovy file with a loader whose parent is this class's loader. It
 * returns an instance made by the compiled class's no-argument constructor, or null.
 */
package com.jalvonor.util;

import groovy.lang.GroovyClassLoader;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * 报告相关的工具
 */
public final class ReportUtil {
	private static final Logger log = Logger.getLogger(ReportUtil.class);

	private ReportUtil() {
	}

	/**
	 * 编译 Groovy 脚本并创建其类的实例；文件不存在或无法加载时返回 null
	 */
	public static Object loadGroovyClass(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try (GroovyClassLoader loader = new GroovyClassLoader(ReportUtil.class.getClassLoader())) {
			return loader.parseClass(file).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			// Any compile or instantiation failure is logged with the path and gives null.
			log.error("load " + path, e);
			return null;
		}
	}
}
