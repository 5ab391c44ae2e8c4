/*
 * Covers the component table and the per-component chart views on one main window started once for
 * the class. Each test opens a new document, adds components with AppSupport.goujian, selects a
 * tree node through DocumentTest.select and waits for the matching panel. Assertions read the
 * order from GoujianDao through names(), so they check what is stored, not only what the table
 * shows. The chart test also briefly switches on the static ChartBar.editMode flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvonor.HtyclientView;
import com.jalvonor.view.GoujianListPanel;
import com.ralrevia.chart.AbstractScenePanel;
import com.ralrevia.chart.Chart3DPanel;
import com.ralrevia.chart.ChartBar;
import com.ralrevia.chart.ImageDisplayer;
import com.ralrevia.chart.Rebar3DPanel;
import com.ralrevia.chart.RebarChart;
import com.ralrevia.object.GoujianObject;

import java.awt.Canvas;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

public class ViewTest {
	static HtyclientView view;

	@BeforeClass
	public static void start() throws Exception {
		view = AppSupport.start();
	}

	/**
	 * Joins the names of all stored components in stored order, e.g. "ACB" after C moves above B.
	 */
	static String names() {
		StringBuilder s = new StringBuilder();
		for (Object g : GoujianDao.getInstance().getAll()) {
			s.append(((GoujianObject) g).getGjmc());
		}
		return s.toString();
	}

	@Test
	public void tableShowsComponentsAndSavesTheOrder() throws Exception {
		AppSupport.newDocument();
		AppSupport.goujian("A", 1, 16, 25, 25);
		AppSupport.goujian("B", 3, 12, 20, 40);
		AppSupport.goujian("C", 1, 16, 25, 26);
		// With -1 the list panel is expected next, while select(0, 0) in the later tests leads to
		// the component tabs.
		DocumentTest.select(0, -1);
		GoujianListPanel panel = AppSupport.await(GoujianListPanel.class);
		JTable table = panel.jTable1;
		AppSupport.waitFor(() -> table.getRowCount() == 3);
		assertEquals("3", panel.goujianzongshu.getText());
		// Row 1 is B; columns 1, 6 and 8 hold its name, "12/12" and "0".
		assertEquals(Arrays.asList("B", "12/12", "0"), Arrays.asList(table.getValueAt(1, 1), table.getValueAt(1, 6), table.getValueAt(1, 8).toString()));

		AppSupport.edt(() -> {
			// Moving the last row C up swaps it with B in storage, giving ACB.
			table.setRowSelectionInterval(2, 2);
			panel.upButton.doClick();
			return null;
		});
		assertEquals("ACB", names());
		// 名称在表格中修改
		AppSupport.edt(() -> {
			table.setValueAt("Z", 0, 1);
			return null;
		});
		// A name typed into the table is written to the stored component.
		assertEquals("ZCB", names());
		AppSupport.edt(() -> {
			// Sorting by the name column rewrites the stored order too, so A-less list Z, C, B
			// becomes BCZ.
			table.getRowSorter().toggleSortOrder(1);
			return null;
		});
		assertEquals("BCZ", names());
		// 排序保存后，上移作用于所选的行
		AppSupport.edt(() -> {
			// View row 2 is Z after the sort; moving it up gives BZC, and the table then shows Z
			// in row 1.
			table.setRowSelectionInterval(2, 2);
			panel.upButton.doClick();
			return null;
		});
		assertEquals("BZC", names());
		assertEquals("Z", table.getValueAt(1, 1));
		// 再次点击表头按降序排序
		AppSupport.edt(() -> {
			// Two toggles end in descending order, which is stored as ZCB.
			table.getRowSorter().toggleSortOrder(1);
			table.getRowSorter().toggleSortOrder(1);
			return null;
		});
		assertEquals("ZCB", names());
	}

	@Test
	public void componentViewDrawsChartsAndEditsPoints() throws Exception {
		AppSupport.newDocument();
		GoujianObject g = AppSupport.goujian("V", 1, 16, 25, 25, 30, 20, 28);
		DocumentTest.select(0, 0);
		JTabbedPane tabs = AppSupport.await(JTabbedPane.class);
		assertEquals(5, tabs.getTabCount());
		RebarChart chart = AppSupport.await(RebarChart.class);
		AppSupport.waitFor(() -> chart.getWidth() > 0);
		AppSupport.edt(() -> {
			// Forces a paint and opens each of the five tabs once so every view is built without
			// error.
			chart.paint(chart.getGraphics());
			for (int i = 1; i < 5; i++) {
				tabs.setSelectedIndex(i);
			}
			tabs.setSelectedIndex(0);
			return null;
		});
		// 找到第一个测点：悬停时光标变为手形
		int[] at = AppSupport.edt(() -> {
			// Scans every second pixel with synthetic mouse moves until the cursor turns into a
			// hand, which marks a measuring point.
			for (int y = 0; y < chart.getHeight(); y += 2) {
				for (int x = 0; x < chart.getWidth(); x += 2) {
					chart.mouseMoved(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
					if (chart.getCursor().getType() == Cursor.HAND_CURSOR) {
						return new int[] { x, y };
					}
				}
			}
			return null;
		});
		// The flag is switched on only around the click and reset at once so other tests see
		// normal behaviour; YES confirms the edit, leaving 3 points and an hgs of 3.
		ChartBar.editMode = true;
		AppSupport.later(() -> chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_CLICKED, 0, 0, at[0], at[1], 1, false)));
		AppSupport.answer(JOptionPane.YES_OPTION);
		ChartBar.editMode = false;
		assertEquals(3, g.getCequs().size());
		assertEquals(3, g.getHgs());
		// Waits until the old chart is gone and exactly one RebarChart is in the frame again.
		AppSupport.waitFor(() -> !chart.isShowing() && AppSupport.find(view.getFrame(), RebarChart.class).size() == 1);
		// 没有构件时各图为空，鼠标移过不出错
		AppSupport.edt(() -> {
			// Views built with null must not throw, even on a mouse move.
			new Chart3DPanel(null);
			new Rebar3DPanel(null);
			new RebarChart(null, null).mouseMoved(new MouseEvent(chart, MouseEvent.MOUSE_MOVED, 0, 0, 9, 9, 0, false));
			return null;
		});
	}

	@Test
	public void snapshotShowsTheCurrent3DView() throws Exception {
		AppSupport.newDocument();
		AppSupport.goujian("S", 1, 16, 25, 25, 30, 20, 28);
		DocumentTest.select(0, 0);
		JTabbedPane tabs = AppSupport.await(JTabbedPane.class);
		AppSupport.edt(() -> {
			tabs.setSelectedIndex(4);
			return null;
		});
		// Tab 4 is the 3D canvas; the 500 ms pause gives it time to render before the press.
		Canvas canvas = (Canvas) tabs.getComponentAt(4);
		AppSupport.waitFor(() -> canvas.isShowing());
		Thread.sleep(500);
		AppSupport.edt(() -> {
			// A press on the canvas must enable both the snapshot and the reset actions.
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false));
			return null;
		});
		assertTrue(view.getActions().isCanPaizhao() && view.getActions().isCanFuwei());
		AppSupport.later(() -> view.getActions().paizhao());
		// The snapshot window must be wider than 100 pixels; after it is closed, reset runs and
		// the scene panel instance must still exist.
		ImageDisplayer shot = AppSupport.await(ImageDisplayer.class);
		assertTrue(shot.getWidth() > 100);
		AppSupport.edt(() -> {
			shot.dispose();
			view.getActions().fuwei();
			return null;
		});
		assertTrue(AbstractScenePanel.getInstance() != null);
	}
}
