/*
 * Runs a challenge-and-reply check with the USB data module and, if it passes, receives component
 * records as JSON lines through the importer. It builds and calculates each record, then
 * acknowledges with a fixed reply. checkAndImport does the handshake on the background thread and
 * calls importGoujians, which returns the built objects. succeeded then gives each object a new
 * id, stores it and adds it to the tree. Any exception in either step is caught in checkAndImport,
 * shown unless the importer is silent, and turns the result into null, so nothing is stored.
 */
package unnamed;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.BackgroundTask;
import com.jalvonor.GoujianChangeListener;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.GoujianRefresher;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.util.StringUtil;
import com.jalvonor.util.TreeUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

final class DeviceImportTask extends BackgroundTask {

  private DeviceImporter importer;

  DeviceImportTask(DeviceImporter importer) {
    this.importer = importer;
  }

  private List checkAndImport() {

    try {
      setMessage("正在检测远帆数据接入模块...");
      SerialDevice.getInstance();
      String portName;
      if ((portName = UsbChannel.getInstance().detectPort()) == null) {
        setMessage("未检测到远帆数据接入模块，请将模块插入此电脑的USB接口！");
        return null;
      }

      UsbChannel.getInstance().open(portName, 230400);//连接USB接口

      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      SerialDevice.getInstance();
      String currentDate = format.format(new Date());
      long date = Long.parseLong(currentDate);//日期

      // Only the last eight digits of the date-derived key are kept; substring throws if there are
      // fewer, and the check fails. Each byte is then XORed with the matching byte of the fixed
      // eight-byte key.
      String key = String.valueOf((long) ((double) date * 0.70258));//密钥
      key = key.substring(key.length() - 8);
      byte[] b = key.getBytes();
      byte[] keyBytes = "CHANGEME".getBytes();
      for (int i = 0; i < 8; i++) {
        b[i] ^= keyBytes[i];
      }
      // The request is 25 bytes: the 9-byte prefix, the 8-digit date and the 8 key bytes.
      ByteArrayOutputStream baos = new ByteArrayOutputStream(25);
      baos.write("ACME_USB_".getBytes());
      baos.write(currentDate.getBytes());
      baos.write(b);
      byte[] bytes = baos.toByteArray();
      bytes = UsbChannel.getInstance().exchange(bytes);

      String dev = null;
      b = bytes;

      // The reply must have the same 25-character layout: the prefix at 0-8, an 8-digit device
      // number at 9-16 and 8 key bytes at 17-24.
      if (StringUtils.isBlank((dev = new String(b))) || dev.length() != 25 || !dev.startsWith("ACME_USB_")) {
        throw new Exception("检测失败，错误码：521");
      }

      String devnum = dev.substring(9, 17);

      long num = Long.parseLong(devnum);//设备编号
      // The expected reply key mixes the device number into the same formula. Bytes 17-24 must
      // equal its last eight digits XORed with the fixed key, or the check fails with 522.
      key = String.valueOf((long) (num * date * 0.70258));
      key = key.substring(key.length() - 8);
      b = key.getBytes();
      for (int i = 0; i < 8; i++) {
        if (bytes[17 + i] != (byte) (b[i] ^ keyBytes[i])) {
          throw new Exception("检测失败，错误码：522");
        }
      }
      return importGoujians(devnum);
    } catch (Exception e) {
      if (!importer.silent) {
        HddBarChartUtil.showErrorDialog(e.getMessage());
      }
      return null;
    } finally {
      UsbChannel.getInstance().close();
    }
  }

  /**
   * 检测通过之后：从手机读取构件，计算，并向手机与模块发送确认
   */
  List importGoujians(String devnum) throws Exception {
    byte[] b;
    try {
      setMessage("检测成功，设备编号：" + devnum + "，请从手机APP发送数据至电脑...");
      String gjsl = importer.readLine();
      int goujianCount = 0;//构件数量
      // Expects "gjsl:<n>". Any other first line leaves goujianCount at 0 and fails with code 536.
      if (gjsl.startsWith("gjsl:")) {
        goujianCount = Integer.parseInt(gjsl.replaceAll("gjsl:", ""));
      }
      if (goujianCount == 0) {
        setMessage("导入失败，错误码：536");
        return null;
      }
      List goujians = new ArrayList();
      GoujianChangeListener.processing = true;
      int count = 0;
      // Exactly goujianCount further lines are read, one JSON object each. A line that is not
      // valid JSON throws, and the whole import is dropped.
      while (count < goujianCount) {
        String str = importer.readLine();
        setMessage("正在导入:" + count + "/" + goujianCount);
        count++;
        System.out.println(str);
        JSONObject json = new JSONObject(str);
        GoujianObject goujian = importer.change(json);
        goujian.setId(GoujianDao.getInstance().nextId());
        if (StringUtils.isBlank(goujian.getBianhao())) {
          goujian.setBianhao(StringUtil.formatBianhao(goujian.getId()));
        }
        GoujianRefresher.calculate(goujian);
        goujians.add(goujian);
        setProgress(count * 100 / goujianCount);
      }
      // The acknowledgement goes both to the importer's sender and to the USB module, and only
      // after every record has been built.
      b = "--OK--".getBytes();
      importer.send(b);
      SerialDevice.getInstance();
      UsbChannel.getInstance().send(b);
      setMessage("导入完成");
      return goujians;
    } finally {
      GoujianChangeListener.processing = false;
    }
  }

  /**
   * Main task. Executed in background thread.
   */
  @Override
  protected final Object doInBackground() {
    return checkAndImport();
  }

  /**
   * Executed in event dispatch thread
   */
  @Override
  protected final void succeeded(Object o) {
    List goujians = (List) o;
    super.succeeded(goujians);
    importer.panel.okButton.setEnabled(true);
    // A null list means the check or import failed and was already reported, so nothing is stored
    // and no success dialog appears.
    if (goujians != null) {
      for (Iterator itr = goujians.iterator(); itr.hasNext(); ) {
        GoujianObject goujian = (GoujianObject) itr.next();
        goujian.setId(GoujianDao.getInstance().nextId());
        GoujianDao.getInstance().save(goujian);
        HtyclientView.getView().getTreeUtil().add(goujian);
      }
      HtyclientView.getView().getTreeUtil().refresh();
      importer.finished();
      HddBarChartUtil.showInfoDialog("导入成功，共导入了 " + goujians.size() + " 个构件");
      TreeUtil.getInstance().rebuild();
    }
  }


}
