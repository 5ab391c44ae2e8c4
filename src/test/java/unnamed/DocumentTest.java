/*
 * Exercises document commands through the main actions: saving an empty or filled document,
 * reopening and merging a saved file, and deleting, restoring and clearing components together
 * with the reports that reference them. Selection goes through the real tree, whose root has three
 * groups in this order: components, deleted, reports. The actions' enabled flags are checked after
 * each selection.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalvonor.HtyclientView;
import com.jalvonor.controller.Actions;
import com.jalvonor.util.FileUtil;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.util.TreeUtil;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

public class DocumentTest {
	static HtyclientView view;
	static Actions actions;

	@BeforeClass
	public static void start() throws Exception {
		view = AppSupport.start();
		actions = view.getActions();
	}

	static JTree tree() {
		// The tree component is a scroll pane, and its viewport view is the JTree.
		return (JTree) ((JScrollPane) TreeUtil.getInstance().getTreeComponent()).getViewport().getView();
	}

	/** 选中树的第 group 组（0 构件、1 已删除、2 报告）中的第 index 个节点，index 为 -1 时选中组本身 */
	static void select(int group, int index) throws Exception {
		AppSupport.edt(() -> {
			TreeNode node = ((TreeNode) tree().getModel().getRoot()).getChildAt(group);
			if (index >= 0) {
				node = node.getChildAt(index);
			}
			// Setting the selection path runs the application's selection handling. The checks
			// below read the shared value and action flags that this handling sets.
			tree().setSelectionPath(new TreePath(((javax.swing.tree.DefaultMutableTreeNode) node).getPath()));
			return null;
		});
	}

	@Test
	public void saveAsThenOpenAndMerge() throws Exception {
		AppSupport.newDocument();
		AppSupport.later(() -> actions.saveAs());
		// Saving with no components is refused with an error message.
		assertEquals(view.getResource("common.save.error.empty"), AppSupport.answer(JOptionPane.OK_OPTION));

		AppSupport.goujian("A", 1, 16, 25, 25, 26);
		AppSupport.goujian("B", 1, 16, 25, 40);
		File file = new File(AppSupport.dir, "doc.gjy");
		AppSupport.later(() -> actions.saveAs());
		// The name is given without an extension. The saved file is doc.gjy, and the tree root
		// takes that name.
		AppSupport.chooseFile(new File(AppSupport.dir, "doc"));
		assertEquals(view.getResource("common.save.success"), AppSupport.answer(JOptionPane.OK_OPTION));
		assertTrue(file.isFile());
		assertEquals("doc.gjy", String.valueOf(((javax.swing.tree.DefaultMutableTreeNode) tree().getModel().getRoot()).getUserObject()));

		AppSupport.newDocument();
		AppSupport.later(() -> actions.open());
		AppSupport.chooseFile(file);
		// Opening loads in the background, so the test polls until both components are present.
		AppSupport.waitFor(() -> GoujianDao.getInstance().count() == 2);
		assertEquals(file, FileUtil.currentFile);

		AppSupport.later(() -> actions.mergeGoujian());
		AppSupport.chooseFile(file);
		// Merging the same file appends its two components to the two already open, giving four.
		AppSupport.waitFor(() -> GoujianDao.getInstance().count() == 4);
		GoujianObject merged = (GoujianObject) GoujianDao.getInstance().getAll().get(3);
		assertEquals("B", merged.getGjmc());
		// The merged B gets id 4, after the existing ids.
		assertEquals(Integer.valueOf(4), merged.getId());
		assertEquals(4, tree().getModel().getChildCount(((TreeNode) tree().getModel().getRoot()).getChildAt(0)));
	}

	@Test
	public void deleteRestoreClearAndReports() throws Exception {
		AppSupport.newDocument();
		GoujianObject a = AppSupport.goujian("A", 1, 16, 25, 25);
		AppSupport.goujian("B", 1, 16, 25, 25);
		assertTrue(actions.isCanAddBaogao());

		// 报告记录此时的构件；被报告引用的构件不能删除
		AppSupport.edt(() -> {
			actions.addBaogao();
			return null;
		});
		// Reports in a new document are numbered from BG0001.
		BaogaoObject report = BaogaoDao.getInstance().getAll().get(0);
		assertEquals("BG0001", report.getBaogaobianhao());
		select(0, 0);
		assertTrue(actions.isCanDeleteGoujian());
		// With a component selected, printing is disabled.
		assertFalse(actions.isCanPrintVeiw());
		AppSupport.later(() -> actions.deleteGoujian());
		AppSupport.answer(JOptionPane.YES_OPTION);
		// After the deletion is confirmed, it is refused with a message naming the report that
		// references A.
		assertEquals(view.getResource("common.delete.reference", "BG0001"), AppSupport.answer(JOptionPane.OK_OPTION));
		assertFalse(a.isDeleted());
		// 未被引用的 C 在 A 之前：C 删除并移到回收站，A 保留
		GoujianObject c = AppSupport.goujian("C", 1, 16, 25, 25);
		AppSupport.edt(() -> {
			// The selection is set directly: C first, then A.
			HddBarChartUtil.setSharedValue(new Integer[] { c.getId(), a.getId() });
			return null;
		});
		AppSupport.later(() -> actions.deleteGoujian());
		AppSupport.answer(JOptionPane.YES_OPTION);
		// After the result message, C has moved to the deleted group, while A stays because the
		// report still references it.
		AppSupport.answer(JOptionPane.OK_OPTION);
		assertTrue(c.isDeleted() && !a.isDeleted());
		assertEquals(1, tree().getModel().getChildCount(((TreeNode) tree().getModel().getRoot()).getChildAt(1)));

		select(2, 0);
		// With a report selected, printing and report deletion are enabled and component deletion
		// is not.
		assertTrue(actions.isCanPrintVeiw() && actions.isCanDeleteBaogao() && !actions.isCanDeleteGoujian());
		AppSupport.later(() -> actions.deleteBaogao());
		AppSupport.answer(JOptionPane.YES_OPTION);
		// Deleting the report removes the reference, so A can be deleted next.
		AppSupport.waitFor(() -> BaogaoDao.getInstance().getAll().isEmpty());

		select(0, 0);
		assertArrayEquals(new Integer[] { a.getId() }, (Integer[]) HddBarChartUtil.getSharedValue());
		AppSupport.later(() -> actions.deleteGoujian());
		AppSupport.answer(JOptionPane.YES_OPTION);
		AppSupport.waitFor(() -> a.isDeleted());
		// Only B remains among the current components.
		assertEquals(1, GoujianDao.getInstance().count());

		JTable table = AppSupport.edt(() -> GoujianListController.getInstance().listPanel.jTable1);
		select(1, -1);
		assertTrue(actions.isCanRestoreGoujian() && actions.isCanClearGoujian());
		AppSupport.edt(() -> {
			actions.restoreGoujian();
			return null;
		});
		assertFalse(a.isDeleted());
		// After restoring, the list table shows three rows.
		assertEquals(3, table.getRowCount());

		select(0, 0);
		AppSupport.later(() -> actions.deleteGoujian());
		AppSupport.answer(JOptionPane.YES_OPTION);
		AppSupport.waitFor(() -> a.isDeleted());
		select(1, 0);
		AppSupport.later(() -> actions.clearGoujian());
		AppSupport.answer(JOptionPane.YES_OPTION);
		// Clearing removes A for good. Afterwards two entries are expected from loadDeleted, and
		// no report is found for A.
		AppSupport.waitFor(() -> GoujianDao.getInstance().load(a.getId()) == null);
		assertEquals(2, GoujianDao.getInstance().loadDeleted().size());
		assertNull(BaogaoDao.getInstance().findByGoujianId(a.getId()));
	}
}
