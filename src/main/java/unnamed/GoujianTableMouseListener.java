/*
 * Handles mouse releases on the component table: a double click locates the first selected
 * component in the tree, and a right click opens a menu of actions for the selected rows.
 */
package unnamed;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.controller.TablePopupAction;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.util.TreeUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class GoujianTableMouseListener extends MouseAdapter {

    private GoujianListController owner;

    GoujianTableMouseListener(GoujianListController controller){
        super();
        this.owner = controller;
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        owner.listPanel.jTable1.rowAtPoint(e.getPoint());
        int col = owner.listPanel.jTable1.columnAtPoint(e.getPoint());
        if (col == 1) {
            return;  //name column is edited in place
        }
        int[] selection = owner.listPanel.jTable1.getSelectedRows();
        if (selection.length == 0) {
            return;
        }
        // The double-click test comes before the button test, so a double right click also locates
        // the component instead of opening the menu.
        if(e.getClickCount() > 1) {//双击事件
            Object obj = owner.listPanel.jTable1.getValueAt(selection[0], 0);
            if(obj instanceof GoujianObject) {
                GoujianObject goujian = (GoujianObject)obj;
                TreeUtil.getInstance().locate(goujian.getId());
            }
            return;
        }
        if (!SwingUtilities.isRightMouseButton(e)) {
            return;
        }
        // The ids of all selected rows are stored as the shared value before the menu is built.
        Integer[] ids = new Integer[selection.length];
        for (int i = 0; i < selection.length; i++) {
            GoujianObject goujian = (GoujianObject) owner.listPanel.jTable1.getValueAt(selection[i], 0);
            ids[i] = goujian.getId();
        }
        HddBarChartUtil.setSharedValue(ids);
        JPopupMenu popupMenu = new JPopupMenu();
        // The export entry is offered only when the view reports foreign languages; delete is
        // offered in every case.
        if (HtyclientView.getView().isForeignLanguages()) popupMenu.add(HtyclientView.getView().getActionMap().get("exportGoujian"));
        popupMenu.add(HtyclientView.getView().getActionMap().get("deleteGoujian"));
        popupMenu.addSeparator();
        popupMenu.add(new TablePopupAction(owner.listPanel.jTable1));
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

}
