package com.jalvonor.controller;

/**
 * 表格行移动的接收者
 */
public interface RowMoveListener {
	/**
	 * 把从 min 开始的 count 行移到 row
	 */
	void moveGoujian(int min, int count, int row);
}
