/*
 * The serializable document root. FileUtil writes and reads one instance as the entire .gjy file.
 */
package com.jalvonor.util;

import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开的文档：构件、报告及其编号计数器，整体序列化保存为文件
 */
public class Storage implements Serializable {
	/**
	 * A fixed serial version keeps saved documents readable after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
	public final List<GoujianObject> goujians = new ArrayList<GoujianObject>();
	public final List<BaogaoObject> baogaos = new ArrayList<BaogaoObject>();
	/**
	 * These counters are saved with the lists, so numbering continues after reopening.
	 */
	public int goujianSeq = 0;
	public int baogaoSeq = 0;
}
