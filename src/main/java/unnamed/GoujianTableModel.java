/*
 * Table model for the component list that makes only the name column editable. Each edit is
 * written into the component object held in column 0, and the tree is refreshed.
 */
package unnamed;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.util.TreeUtil;

import javax.swing.table.DefaultTableModel;

final class GoujianTableModel extends DefaultTableModel {

  GoujianTableModel(GoujianListController controller){
    super();
  }

  @Override
  public final boolean isCellEditable(int row, int col) {
    switch(col) {
      case 1 :
        return true;
    }
    return false;
  }

  @Override
  public final void setValueAt(Object value, int row, int col) {
    GoujianObject goujian = (GoujianObject) getValueAt(row, 0);
    goujian.setGjmc(value == null ? null : value.toString());
    super.setValueAt(value, row, col);
    TreeUtil.getInstance().refresh();
  }
}
