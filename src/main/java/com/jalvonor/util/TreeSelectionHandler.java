/*
 * Handles selection changes on TreeUtil's tree. It first disables every selection-dependent action
 * and collects the selected nodes' ids into the shared value. It then enables the actions that
 * suit the group the selection falls in. For goujians, it also shows the list or a single goujian
 * view on the right.
 */
package com.jalvonor.util;

import com.jalvonor.HtyclientView;
import com.jalvonor.controller.Actions;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.GoujianListController;
import unnamed.GoujianViewController;

/**
 * 树的选择：共享所选对象的 id，打开对应的右侧面板，并只启用适合它们的操作
 */
final class TreeSelectionHandler implements TreeSelectionListener {
	private final TreeUtil owner;

	TreeSelectionHandler(TreeUtil owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		HtyclientView view = HtyclientView.getView();
		Actions actions = view.getActions();
		// All flags are reset first, so actions from the previous selection never stay enabled.
		actions.setCanDeleteGoujian(false);
		actions.setCanExportGoujian(false);
		actions.setCanRestoreGoujian(false);
		actions.setCanClearGoujian(false);
		actions.setCanDeleteBaogao(false);
		actions.setCanPrintVeiw(false);
		TreePath[] paths = owner.tree.getSelectionPaths();
		if (paths == null) {
			// An empty selection clears the shared value that report generation reads.
			HddBarChartUtil.setSharedValue(null);
			return;
		}
		// 选中组节点时取其全部子节点
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		DefaultMutableTreeNode group = null;
		for (TreePath path : paths) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			// A child of the root is a group node, and selecting it stands for all of its
			// children.
			if (node.getParent() == owner.root) {
				group = node;
				for (Enumeration c = node.children(); c.hasMoreElements();) {
					nodes.add((DefaultMutableTreeNode) c.nextElement());
				}
			} else if (node != owner.root) {
				// When the paths span several groups, the last path decides the group.
				group = (DefaultMutableTreeNode) node.getParent();
				nodes.add(node);
			}
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (DefaultMutableTreeNode node : nodes) {
			Object o = node.getUserObject();
			// Each leaf's user object is either a GoujianObject or a BaogaoObject, and each gives
			// its id.
			ids.add(o instanceof GoujianObject ? ((GoujianObject) o).getId() : ((BaogaoObject) o).getId());
		}
		HddBarChartUtil.setSharedValue(ids.toArray(new Integer[0]));
		// any is false for a selected group node with no children, so its actions stay disabled.
		boolean any = !ids.isEmpty();
		if (group == owner.goujianNode) {
			actions.setCanDeleteGoujian(any);
			actions.setCanExportGoujian(any);
			// Only the first path decides the right panel. The group node shows the list, and a
			// single selected goujian shows its view. Several goujians leave the panel as it is.
			DefaultMutableTreeNode selected = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
			if (selected == owner.goujianNode) {
				view.setRightComponent(GoujianListController.getInstance());
			} else if (paths.length == 1) {
				view.setRightComponent(new GoujianViewController((GoujianObject) selected.getUserObject()));
			}
		} else if (group == owner.deletedNode) {
			actions.setCanRestoreGoujian(any);
			actions.setCanClearGoujian(any);
		} else if (group == owner.baogaoNode) {
			actions.setCanDeleteBaogao(any);
			actions.setCanPrintVeiw(any);
		}
	}
}
