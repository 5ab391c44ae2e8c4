/*
 * Reads a chosen range of the components found by the detect task from the serial device, one per
 * row, and fills each one's model fields from the stored device info. It then calculates and
 * stores each component and adds them all to the tree on the event thread. The port name, baud
 * rate, device info and component list all come from the shared importer, so the detect task must
 * run first. The background step returns the stored objects, and succeeded adds them to the tree
 * and re-enables the panel's buttons.
 */
package unnamed;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.BackgroundTask;
import com.jalvonor.GoujianChangeListener;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.GoujianRefresher;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.util.ImportNotifier;
import com.jalvonor.util.StringUtil;
import com.jalvonor.util.TreeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads rows startRow..endRow (1-based, inclusive) of the detected components, then calculates
 * and saves each one and collects it.
 */
final class ComponentReadTask extends BackgroundTask {

  private int endRow;
  private int startRow;
  private GoujianImporter importer;

  ComponentReadTask(GoujianImporter importer, int endRow, int startRow) {
    this.importer = importer;
    this.endRow = endRow;
    this.startRow = startRow;
  }

  /**
   * Returns the objects stored so far, even after a failure: each row is saved before it is added
   * to the list, so rows finished before an exception stay stored and still reach succeeded. The
   * result is null only if opening the port throws, because the list is created after that.
   */
  private List readComponents() {
    setMessage(String.format(HtyclientView.getView().getResourceBundle().getString("gj.import_reading"), 0, 0));
    if (endRow < startRow) {
      setProgress(0, 0, endRow - startRow);
    }
    List goujians = null;
    try {
      SerialDevice.getInstance();
      SerialDevice.openPort(importer.portName, importer.baudRate);
      Thread.sleep(100);
      // Stays true until the finally block resets it, whether the loop ends, is cancelled or
      // throws.
      GoujianChangeListener.processing = true;
      int stepIndex = 1;
      int stepTotal = (endRow - startRow) + 1;
      goujians = new ArrayList(stepTotal);
      // Cancellation is checked before each row. For startRow 3 and endRow 5, stepTotal is 3 and
      // progress goes 33, 66, 100.
      for(int index = startRow; index <= endRow && !importer.cancelled; index++) {
        setMessage(stepIndex + "/" + stepTotal);
        setProgress(stepIndex * 100 / stepTotal);
        stepIndex++;

        long start = System.currentTimeMillis();

        // Rows are 1-based, so row 3 reads list entry 2, while the device is asked for the same
        // 1-based index.
        GoujianObject goujian = (GoujianObject) importer.components.get(index - 1);
        goujian.setSblx(importer.deviceInfo[1]);
        goujian.setBbh(importer.deviceInfo[0]);
        // deviceInfo[2] must be numeric; otherwise Integer.valueOf throws and the catch below ends
        // the whole import.
        goujian.setSblxbm(Integer.valueOf(importer.deviceInfo[2]));
        SerialDevice.getInstance().readComponent(index, goujian);
        if(GoujianImporter.log.isDebugEnabled()) {
          GoujianImporter.log.debug("读取构件信息用时：" + (System.currentTimeMillis() - start));
          GoujianImporter.log.debug(goujian);
        }
        int realIndex = index - startRow;
        GoujianImporter.log.debug("正在计算");

        GoujianRefresher.calculate(goujian);
        goujian.setId(GoujianDao.getInstance().nextId());
        goujian.setBianhao(StringUtil.formatBianhao(goujian.getId()));
        GoujianDao.getInstance().save(goujian);
        setProgress((realIndex + 1) * 100 / stepTotal);
        goujians.add(goujian);
      }
      setMessage("...");
    } catch(Exception ex) {
      ex.printStackTrace();
      GoujianImporter.log.error("upload data error", ex);
      HddBarChartUtil.showErrorDialog(ex.getMessage());
    } finally {
      GoujianChangeListener.processing = false;
      SerialDevice.getInstance();
      UsbChannel.getInstance().close();
    }
    // Runs after the channel is closed, whether the read succeeded or failed.
    ImportNotifier.notifyFinished();
    return goujians;
  }

  @Override
  protected final Object doInBackground() {
    return readComponents();
  }

  @Override
  protected final void succeeded(Object o) {
    List goujians = (List) o;
    for (int i = 0; goujians != null && i < goujians.size(); i++) {
      HtyclientView.getView().getTreeUtil().add((GoujianObject) goujians.get(i));
    }
    HtyclientView.getView().getTreeUtil().refresh();
    importer.panel.refreshButton.setEnabled(true);
    importer.panel.okButton.setEnabled(true);
    importer.startStopButton(false);
    importer.finished();
    setMessage("");
    TreeUtil.getInstance().rebuild();
  }



}
