/*
 * Shows all stored components in a sortable table, one row per component, and lets the user
 * reorder them by drag-and-drop or with up and down buttons. The new order is saved back to the
 * store and the tree. A single shared instance is created on first use, and both getInstance and
 * getPanel reload the table from the store. Column 0 holds the component object itself, which the
 * table model, mouse listener and saveOrder read back to reach the object behind a row. Every move
 * goes through moveGoujian, which aligns view and model rows before moving and saving.
 */
package unnamed;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.HtyclientView;
import com.jalvonor.controller.ComponentLoader;
import com.jalvonor.controller.RowMoveListener;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.util.RowTransferHandler;
import com.jalvonor.util.TreeUtil;
import com.jalvonor.view.GoujianListPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public final class GoujianListController extends ComponentLoader implements RowMoveListener {

  private GoujianListController() {
    listPanel = new GoujianListPanel();
    init();
  }

  /**
   * Every call, not only the first, reloads the table.
   */
  public static GoujianListController getInstance(){
    if(instance == null){
      instance = new GoujianListController();
    }
    instance.refreshTable();
    return instance;
  }

  GoujianListPanel listPanel = null;

  @Override
  protected final void init() {
    final ResourceBundle rb = HtyclientView.getView().getResourceBundle();
    String[] titles = new String[] {
        rb.getString("gj.tbl.index"),// 序号
        rb.getString("gj.name"),// 构件名称
        rb.getString("gj.type"),// 构件类型
        rb.getString("gj.gjbw"),
        rb.getString("gj.smlx"),
        rb.getString("gj.cds"),
        rb.getString("gj.sjzj"),// 设计直径
        rb.getString("gj.sjhd"),
        rb.getString("gj.hgs"),
        rb.getString("gj.hgl"),// 合格率（%）
        rb.getString("gj.csrq"),// 测试日期
        rb.getString("gj.jzrq")
    };

    int[] columnWidths = new int[] { };

    DefaultTableModel model = new GoujianTableModel(this);
    listPanel.jTable1.setRowHeight(22);
    HddBarChartUtil.setupTableWithOptions(titles, columnWidths, listPanel.jTable1, model, null, 0);
    // The sorter reads the same model; a non-empty sort key list is what moveGoujian checks before
    // moving rows.
    TableRowSorter sorter = new TableRowSorter(listPanel.jTable1.getModel());
    sorter.addRowSorterListener(new GoujianRowSorterListener(this));
    listPanel.jTable1.setRowSorter(sorter);
    listPanel.jTable1.addMouseListener(new GoujianTableMouseListener(this));
    listPanel.jTable1.getSelectionModel().addListSelectionListener(new GoujianSelectionListener(this));
    listPanel.jTable1.setDragEnabled(true);
    listPanel.jTable1.setDropMode(DropMode.INSERT);
    listPanel.jTable1.setTransferHandler(new RowTransferHandler(this));

    ActionListener listener = new MoveButtonListener(this);
    listPanel.upButton.addActionListener(listener);
    listPanel.downButton.addActionListener(listener);

  }

  /**
   * The import-time label shows the value from the first stored component only; an empty store
   * clears it.
   */
  private void refreshTable() {
    Iterator goujians = null;
    if((goujians = GoujianDao.getInstance().loadAll()) != null && goujians.hasNext()){
      listPanel.daorushijian.setText(((GoujianObject) goujians.next()).getDaorushijian());
    }else{
      listPanel.daorushijian.setText("");
    }
    listPanel.goujianzongshu.setText(String.valueOf(GoujianDao.getInstance().count()));

    DefaultTableModel model = (DefaultTableModel) listPanel.jTable1.getModel();
    model.setRowCount(0);
    // rowCount records the stored count so saveOrder can tell whether the table shows every
    // component.
    rowCount = 0;
    Iterator itr = GoujianDao.getInstance().loadAll();
    rowCount = GoujianDao.getInstance().count();
    while(itr.hasNext()) {
      GoujianObject goujian = (GoujianObject) itr.next();

      Vector data = new Vector(10);
      data.add(goujian);//table的第一列存放构件对象
      data.add(goujian.getGjmc() == null ? "" : goujian.getGjmc().trim());
      data.add(goujian.getGjlxMc());
      data.add(goujian.getGjbw());
      data.add(goujian.getJcfsMc());
      // For modes 3 and 4, three columns hold two values joined as text, such as "12/10". Other
      // modes put Integers there, so those columns mix types.
      if(goujian.getJcfs() == 4 || goujian.getJcfs() == 3) {
        data.add(goujian.getCds() + "/" + goujian.getYcds());
        data.add(goujian.getZj() + "/" + goujian.getYzj());
        data.add(goujian.getXsjhd() + "/" + goujian.getYsjhd());
      } else {
        data.add(Integer.valueOf(goujian.getCds()));
        data.add(Integer.valueOf(goujian.getZj()));
        data.add(Integer.valueOf(goujian.getXsjhd()));
      }
      data.add(Integer.valueOf(goujian.getHgs()));
      data.add(Double.valueOf(goujian.getHgl()));
      data.add(goujian.getCsrq());
      data.add(goujian.getJzrq());
      model.addRow(data);
    }
  }

  @Override
  public final void moveGoujian(int min, int count, int row) {
    DefaultTableModel model = (DefaultTableModel) listPanel.jTable1.getModel();
    // A sorted view is first reloaded unsorted in its saved order (the emptied table saves no
    // order), so the view rows moved are the model rows.
    if (!listPanel.jTable1.getRowSorter().getSortKeys().isEmpty()) {
      model.setRowCount(0);
      listPanel.jTable1.getRowSorter().setSortKeys(null);
      refreshTable();
    }
    // moveRow shifts the block of count rows starting at min so that it begins at row. The same
    // rows are then reselected at their new place.
    model.moveRow(min, min + count - 1, row);
    listPanel.jTable1.getSelectionModel().setSelectionInterval(row, row + count - 1);
    saveOrder();
  }

  private int rowCount = 0;
  private static GoujianListController instance = null;

  /**
   * Skips saving when the table shows a different number of rows than were loaded, because the id
   * list would then not cover every component. Ids are read in view order. Then the list from
   * loadDeleted is walked, and each entry whose isDeleted is false is added to the tree inside one
   * begin/end update.
   */
  final void saveOrder() {
    int count = listPanel.jTable1.getRowCount();
    if(count != rowCount) {
      return;
    }
    List ids = new ArrayList();
    for(int i = 0; i < count; i++) {
      GoujianObject goujian = (GoujianObject) listPanel.jTable1.getValueAt(i, 0);
      ids.add(goujian.getId());
    }
    GoujianDao.getInstance().updateOrder(ids);
    List goujians = GoujianDao.getInstance().loadDeleted();
    TreeUtil.getInstance().beginUpdate();
    for (Iterator itr = goujians.iterator(); itr.hasNext(); ) {
      GoujianObject goujian = (GoujianObject) itr.next();
      if (!goujian.isDeleted()) {
        TreeUtil.getInstance().add(goujian);
      }
    }
    TreeUtil.getInstance().endUpdate();
  }


  @Override
  public final JComponent getPanel() {
    refreshTable();
    return this.listPanel;
  }

  // moves the selected rows one step up or down, depending on the pressed button
  void moveSelectedRows(ActionEvent event) {
    // Only the first selected row and the selection size are used. Rows 2 and 3 moving up give
    // target 1; moving down gives target 3, which needs at least 5 rows.
    int[] selectedRows = listPanel.jTable1.getSelectedRows();
    if (selectedRows.length != 0) {
      int target;
      if (event.getSource() == listPanel.upButton) {
        target = selectedRows[0] - 1;
      } else {
        target = selectedRows[0] + 1;
      }
      if (target >= 0 && target + selectedRows.length <= listPanel.jTable1.getRowCount()) {
        moveGoujian(selectedRows[0], selectedRows.length, target);
      }
    }
  }
}
