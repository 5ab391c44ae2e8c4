/*
 * An immutable pairing of a bean field name with a default value that describes one table column.
 */
package com.jalvonor.util;

/**
 * 表格的一列：Bean 的字段名及其为空时的默认值
 */
public class Field {
	private final String name;
	private final Object defaultValue;

	public Field(String name, Object defaultValue) {
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public String getName() {
		return name;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}
}
