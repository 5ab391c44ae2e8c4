/*
 * Checks thickness calculation in the running application. It covers HddCalculator's conversion
 * between bar diameters, how each point is judged against the allowed range, and the recalculation
 * that follows a diameter change in single, two-way and multi-reading modes. Components are built
 * through AppSupport.goujian. The range's lower bound is changed through the real dialog and then
 * restored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvonor.util.GoujianRefresher;
import com.ralrevia.object.CequObject;
import com.ralrevia.object.GoujianObject;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalculationTest {
	@BeforeClass
	public static void start() throws Exception {
		AppSupport.start();
	}

	static CequObject cequ(GoujianObject g, int i) {
		return (CequObject) g.getCequs().get(i);
	}

	/** 工具 > 允许偏差：修改下限 */
	static void setScopeMin(int min) throws Exception {
		// The dialog is modal, so it is opened with later and closed by answering OK.
		AppSupport.later(() -> new ScopeDialog());
		javax.swing.JSpinner spinner = AppSupport.await(javax.swing.JSpinner.class);
		AppSupport.edt(() -> {
			spinner.setValue(min);
			return null;
		});
		AppSupport.answer(javax.swing.JOptionPane.OK_OPTION);
	}

	@Test
	public void calculatorFollowsTheDipoleModel() {
		HddCalculator.init();
		assertEquals(25.0, HddCalculator.calculate(16, 25, 16), 0);
		// A zero first argument leaves the reading 25 unchanged.
		assertEquals(25.0, HddCalculator.calculate(0, 25, 16), 0);
		// (25 + 8)·(25/16)^(2/3) − 12.5 = 31.9
		assertEquals(31.9, HddCalculator.calculate(16, 25, 25), 0);
		// (25 + 8)·(12/16)^(2/3) − 6 ≈ 21.2: the same rule applies when going to a smaller
		// diameter.
		assertEquals(21.2, HddCalculator.calculate(16, 25, 12), 0);
		// A zero reading stays 0.
		assertEquals(0.0, HddCalculator.calculate(6, 0, 50), 0);
		// Calling init again gives the same result.
		HddCalculator.init();
		assertEquals(31.9, HddCalculator.calculate(16, 25, 25), 0);
	}

	@Test
	public void refresherJudgesPointsByTheAllowedRange() throws Exception {
		// 设计厚度 25，允许偏差 −7…+10：18 与 35 在边界上合格，17.9 与 35.1 不合格
		GoujianObject g = AppSupport.goujian("R", 1, 16, 25, 18, 35, 17.9, 35.1);
		assertEquals(Arrays.asList(true, true, false, false),
				Arrays.asList(cequ(g, 0).isHg(), cequ(g, 1).isHg(), cequ(g, 2).isHg(), cequ(g, 3).isHg()));
		// Two of four points pass, hence a rate of 50.0.
		assertEquals(2, g.getHgs());
		assertEquals(50.0, g.getHgl(), 0);
		assertEquals(36, g.getMaxHd());

		// Lowering the bound to −10 moves the limit to 15, so 17.9 also passes and three points
		// pass. The stored configuration reflects the change.
		setScopeMin(-10);
		assertEquals(3, g.getHgs());
		assertEquals(-10, AppContext.getInstance().getConfig().getScopeMin());
		// Restores −7 so later tests see the usual range.
		setScopeMin(-7);

		// 检测方式 5–7：测点厚度为非零读数的平均值
		GoujianObject m = AppSupport.goujian("M", 5, 16, 25, 0);
		cequ(m, 0).setValue(0, 20);
		cequ(m, 0).setValue(3, 30);
		GoujianRefresher.calculate(m);
		// The nonzero readings 20 and 30 average to 25; the zero readings are ignored.
		assertEquals(25.0, cequ(m, 0).getHd(), 0);
	}

	@Test
	public void diameterChangeRecalculatesEachMode() throws Exception {
		GoujianObject line = AppSupport.goujian("L", 1, 16, 25, 32);
		assertTrue(cequ(line, 0).isHg());
		AppSupport.edt(() -> {
			line.setZj(25);
			return null;
		});
		// 32 at diameter 16 converted to 25 is (32 + 8)·(25/16)^(2/3) − 12.5 ≈ 41.4. That is above
		// 35, so the point now fails; the raw reading stays 32 in hdd, and oldhd takes the new
		// result.
		assertEquals(41.4, cequ(line, 0).getHd(), 0);
		assertEquals(41.4, cequ(line, 0).getOldhd(), 0);
		assertEquals(25, cequ(line, 0).getZj());
		assertEquals(32.0, cequ(line, 0).getHdd(), 0);
		assertFalse(cequ(line, 0).isHg());

		GoujianObject twoWay = AppSupport.goujian("T", 3, 16, 25, 25);
		CequObject y = new CequObject();
		y.setHdd(25.0);
		y.setOldhd(25.0);
		y.setZj(16);
		// The y-direction point is built by hand, with thickness 25 at diameter 16.
		twoWay.getYcequs().add(y);
		AppSupport.edt(() -> {
			twoWay.setYzj(12);
			return null;
		});
		// setYzj converts only the y point: 25 becomes 21.2, while the x point stays 25.
		assertEquals(21.2, y.getHd(), 0);
		assertEquals(25.0, cequ(twoWay, 0).getHd(), 0);
		// 再次修改从上次的结果换算：改回原直径得回读数
		AppSupport.edt(() -> {
			line.setZj(16);
			twoWay.setYzj(16);
			return null;
		});
		// Converting 41.4 back from 25 to 16 gives about 32, so a round trip recovers the reading
		// within 0.1.
		assertEquals(32.0, cequ(line, 0).getHd(), 0.1);
		assertEquals(25.0, y.getHd(), 0.1);

		GoujianObject multi = AppSupport.goujian("M", 6, 16, 25, 0);
		for (int i = 0; i < 6; i++) {
			cequ(multi, 0).setValue(i, 25);
		}
		AppSupport.edt(() -> {
			multi.setZj(25);
			return null;
		});
		// In multi-reading mode every reading is converted, the last one included, and the point
		// thickness follows.
		assertEquals(31.9, cequ(multi, 0).getValue(5), 0);
		assertEquals(31.9, cequ(multi, 0).getHd(), 0);
		assertEquals(25, cequ(multi, 0).getZj());
		// 没有测点列表时照常重新计算
		AppSupport.edt(() -> {
			multi.setCequs(null);
			multi.setZj(16);
			return null;
		});
		assertEquals(0, multi.getHgs());
		// The listener's processing flag must be cleared after the change, even when there is no
		// point list.
		assertTrue(!com.jalvonor.GoujianChangeListener.processing);
	}
}
