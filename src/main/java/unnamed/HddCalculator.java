package unnamed;

/**
 * 按新钢筋直径换算保护层厚度。
 *
 * 模型（电磁感应，偶极子衰减）：直径 d 的钢筋在距其轴线 r 处产生的信号 S = k·d²/r³，
 * 轴线距离 r = 保护层厚度 c + d/2。仪器按旧直径 d0 读出 c0，即 S = k·d0²/(c0 + d0/2)³；
 * 同一信号对应新直径 d1 时 c1 = (c0 + d0/2)·(d1/d0)^(2/3) − d1/2。
 */
public final class HddCalculator {
	/** 上一次计算的旧直径、新直径及其换算系数 (d1/d0)^(2/3) */
	private static int lastOldZj;
	private static int lastNewZj;
	private static double factor;

	private HddCalculator() {
	}

	/**
	 * 清除上一次计算留下的直径与系数
	 */
	public static void init() {
		lastOldZj = 0;
		lastNewZj = 0;
		factor = 0;
	}

	/**
	 * @param oldZj 读数时的钢筋直径（mm）
	 * @param reading 读数（mm）
	 * @param newZj 新的钢筋直径（mm）
	 * @return 新直径下的保护层厚度（mm，保留一位小数，不小于 0）；直径无效或未变时返回读数
	 */
	public static double calculate(int oldZj, double reading, int newZj) {
		// Returned as is, without rounding or clamping.
		if (oldZj <= 0 || newZj <= 0 || oldZj == newZj) {
			return reading;
		}
		// The factor is reused while both diameters stay the same.
		if (oldZj != lastOldZj || newZj != lastNewZj) {
			lastOldZj = oldZj;
			lastNewZj = newZj;
			factor = Math.pow((double) newZj / oldZj, 2.0 / 3.0);
		}
		double hd = (reading + oldZj / 2.0) * factor - newZj / 2.0;
		// Example: oldZj 16, reading 30, newZj 20 gives factor 1.25^(2/3) ≈ 1.1604. Then (30 + 8)
		// × 1.1604 − 10 ≈ 34.095, which rounds to 34.1.
		return Math.max(0, Math.round(hd * 10) / 10.0);
	}
}
