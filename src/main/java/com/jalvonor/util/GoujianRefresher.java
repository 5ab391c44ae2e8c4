/*
 * calculate derives the pass flags and summary fields of a GoujianObject from its cequ lists and
 * the configured offsets. refresh runs calculate and then updates the tree and the goujian view.
 */
package com.jalvonor.util;

import com.ralrevia.object.CequObject;
import com.ralrevia.object.GoujianObject;

import java.util.List;

import unnamed.AppContext;
import unnamed.GoujianListController;
import unnamed.GoujianViewController;

/**
 * 构件的计算与界面刷新
 */
public final class GoujianRefresher {
	private GoujianRefresher() {
	}

	/**
	 * 按设计厚度与允许偏差判定每个测点是否合格，并统计合格数、合格率（%）与最大读数。
	 * 检测方式 5–7 的测点厚度取其六个读数中非零者的平均值。
	 */
	public static void calculate(GoujianObject goujian) {
		int min = AppContext.getInstance().getConfig().getScopeMin();
		int max = AppContext.getInstance().getConfig().getScopeMax();
		int total = 0, hgs = 0;
		double maxHdd = 0;
		// Index 0 pairs cequs with Xsjhd, and index 1 pairs ycequs with Ysjhd; a null list is
		// skipped.
		List[] lists = { goujian.getCequs(), goujian.getYcequs() };
		int[] sjhd = { goujian.getXsjhd(), goujian.getYsjhd() };
		for (int k = 0; k < 2; k++) {
			if (lists[k] == null) {
				continue;
			}
			for (Object o : lists[k]) {
				CequObject cequ = (CequObject) o;
				if (goujian.getJcfs() >= 5 && goujian.getJcfs() <= 7) {
					double sum = 0;
					int n = 0;
					for (int i = 0; i < 6; i++) {
						if (cequ.getValue(i) != 0) {
							sum += cequ.getValue(i);
							n++;
						}
					}
					// The result is the mean of the non-zero readings to one decimal. For example,
					// 30, 31, 31 and three zeros give 92/3 = 30.67, which rounds to 30.7. All
					// zeros give 0.
					cequ.setHd(n == 0 ? 0 : Math.round(sum / n * 10) / 10.0);
				}
				cequ.setHg(cequ.getHd() >= sjhd[k] + min && cequ.getHd() <= sjhd[k] + max);
				total++;
				if (cequ.isHg()) {
					hgs++;
				}
				maxHdd = Math.max(maxHdd, cequ.getHdd());
			}
		}
		goujian.setHgs(hgs);
		// The rate is a percentage with one decimal; for example, 2 of 3 gives round(666.7)/10 =
		// 66.7, and no cequs give 0.
		goujian.setHgl(total == 0 ? 0 : Math.round(hgs * 1000.0 / total) / 10.0);
		// The maximum is rounded up, so 12.1 becomes 13.
		goujian.setMaxHd((int) Math.ceil(maxHdd));
	}

	/**
	 * 重新计算，并更新显示此构件的表格、树与打开的构件视图
	 */
	public static void refresh(GoujianObject goujian) {
		calculate(goujian);
		GoujianListController.getInstance();
		TreeUtil.getInstance().refresh();
		GoujianViewController.reload(goujian);
	}
}
