/*
 * Keeps the left-hand JTree in step with the stored components and reports. One lazily created
 * instance owns a root with three category nodes: components, recycle bin and reports. The
 * children of those nodes hold GoujianObject or BaogaoObject values as user objects. rebuild fills
 * everything from GoujianDao and BaogaoDao, and the add, remove and locate methods then edit
 * single nodes through the DefaultTreeModel so the tree repaints. A batch reload of the component
 * group is bracketed by beginUpdate and endUpdate.
 */
package com.jalvonor.util;

import com.jalvonor.HtyclientView;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;

import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.BaogaoDao;
import unnamed.GoujianDao;
import unnamed.GoujianListController;

/**
 * 左侧的树：文件 → 构件、已删除的构件（回收站）、报告
 */
public final class TreeUtil {
	/**
	 * Created on the first getInstance call. The constructor already runs rebuild, so
	 * HtyclientView and the stores must be ready by then.
	 */
	private static TreeUtil instance = null;
	final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	final DefaultMutableTreeNode goujianNode;
	final DefaultMutableTreeNode deletedNode;
	final DefaultMutableTreeNode baogaoNode;
	final DefaultTreeModel model = new DefaultTreeModel(root);
	final JTree tree = new JTree(model);
	private final JScrollPane scrollPane = new JScrollPane(tree);

	private TreeUtil() {
		HtyclientView view = HtyclientView.getView();
		root.setUserObject(view.getResource("tree.root"));
		goujianNode = new DefaultMutableTreeNode(view.getResource("tree.goujian"));
		deletedNode = new DefaultMutableTreeNode(view.getResource("tree.deleted"));
		baogaoNode = new DefaultMutableTreeNode(view.getResource("tree.baogao"));
		root.add(goujianNode);
		root.add(deletedNode);
		// The report group is attached to the root only when the view is not in foreign-language
		// mode, but rebuild fills it in either case.
		if (!view.isForeignLanguages()) {
			root.add(baogaoNode);
		}
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionHandler(this));
		view.getActions().setCanMergeGoujian(true);
		rebuild();
	}

	public static TreeUtil getInstance() {
		if (instance == null) {
			instance = new TreeUtil();
		}
		return instance;
	}

	public JComponent getTreeComponent() {
		return scrollPane;
	}

	/**
	 * Scans only the direct children of parent and returns the first one whose user object id
	 * equals id, or null if none does. Any child that does not hold a GoujianObject is cast to
	 * BaogaoObject, so parent must be one of the category nodes.
	 */
	private static DefaultMutableTreeNode find(DefaultMutableTreeNode parent, Integer id) {
		for (Enumeration e = parent.children(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			Object o = node.getUserObject();
			Integer nodeId = o instanceof GoujianObject ? ((GoujianObject) o).getId() : ((BaogaoObject) o).getId();
			if (nodeId.equals(id)) {
				return node;
			}
		}
		return null;
	}

	private void append(DefaultMutableTreeNode parent, Object obj) {
		// Inserting through the model fires the event the JTree needs, and false makes the new
		// node a leaf. Expanding the parent afterwards keeps the new node visible.
		model.insertNodeInto(new DefaultMutableTreeNode(obj, false), parent, parent.getChildCount());
		tree.expandPath(new TreePath(parent.getPath()));
	}

	/**
	 * 把构件加到构件组（已在其中则不变）
	 */
	public void add(GoujianObject goujian) {
		if (find(goujianNode, goujian.getId()) == null) {
			append(goujianNode, goujian);
		}
	}

	/**
	 * 从回收站恢复构件
	 */
	public void addGoujian(GoujianObject goujian) {
		// The flag is cleared before the node moves, so the object is already marked live when add
		// inserts it.
		goujian.setDeleted(false);
		DefaultMutableTreeNode node = find(deletedNode, goujian.getId());
		if (node != null) {
			model.removeNodeFromParent(node);
		}
		add(goujian);
	}

	/**
	 * 把构件移到回收站，并重新载入构件表格
	 */
	public void removeItems(List ids) {
		for (Object id : ids) {
			DefaultMutableTreeNode node = find(goujianNode, (Integer) id);
			if (node != null) {
				model.removeNodeFromParent(node);
				// The same user object is reattached at the end of the recycle bin. Ids not found
				// under the component group are skipped.
				append(deletedNode, node.getUserObject());
			}
		}
		GoujianListController.getInstance();
	}

	public void addBaogao(BaogaoObject baogao) {
		append(baogaoNode, baogao);
	}

	public void removeBaogao(Integer id) {
		DefaultMutableTreeNode node = find(baogaoNode, id);
		if (node != null) {
			model.removeNodeFromParent(node);
		}
	}

	/**
	 * 在树中选中构件
	 */
	public void locate(int id) {
		// The int id is boxed for find, and only the component group is searched.
		DefaultMutableTreeNode node = find(goujianNode, id);
		if (node != null) {
			TreePath path = new TreePath(node.getPath());
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
		}
	}

	/**
	 * 重绘各节点的文字，结构与选择不变
	 */
	public void refresh() {
		// Adding a report is enabled only while GoujianDao counts at least one component.
		HtyclientView.getView().getActions().setCanAddBaogao(GoujianDao.getInstance().count() > 0);
		// Calling nodeChanged on every node, depth first, makes the JTree re-read each label from
		// toString without touching structure or selection.
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			model.nodeChanged((DefaultMutableTreeNode) e.nextElement());
		}
	}

	/**
	 * 按当前文档重建全部节点
	 */
	public void rebuild() {
		// Children are changed directly, without model events, which is why model.reload follows.
		// reload also collapses the tree, hence the call to expand.
		goujianNode.removeAllChildren();
		deletedNode.removeAllChildren();
		baogaoNode.removeAllChildren();
		for (Object o : GoujianDao.getInstance().loadDeleted()) {
			GoujianObject goujian = (GoujianObject) o;
			(goujian.isDeleted() ? deletedNode : goujianNode).add(new DefaultMutableTreeNode(goujian, false));
		}
		// Each report in BaogaoDao.getAll becomes a leaf under the report group, in list order.
		for (BaogaoObject baogao : BaogaoDao.getInstance().getAll()) {
			baogaoNode.add(new DefaultMutableTreeNode(baogao, false));
		}
		model.reload();
		expand();
		refresh();
	}

	private void expand() {
		for (Enumeration e = root.children(); e.hasMoreElements();) {
			tree.expandPath(new TreePath(((DefaultMutableTreeNode) e.nextElement()).getPath()));
		}
	}

	/**
	 * 开始批量更新构件组：先清空，再由 add 逐个加入
	 */
	public void beginUpdate() {
		// The group is cleared without firing an event. endUpdate's nodeStructureChanged brings
		// the view back in step after the add calls.
		goujianNode.removeAllChildren();
	}

	public void endUpdate() {
		model.nodeStructureChanged(goujianNode);
		expand();
	}

	public void setFileName(String name) {
		// Replaces the root label, and nodeChanged makes the tree repaint it.
		root.setUserObject(name);
		model.nodeChanged(root);
	}
}
