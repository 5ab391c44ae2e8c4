/*
 * Finds the USB port, opens it, reads the device info and checks the device, then reads its
 * component list and publishes it to the shared importer for the row-read task. The port is tried
 * first at 921600 baud; if no device info comes back, it is reopened at 115200. The working port
 * name and rate are kept on the importer. Every failure path shows a dialog and returns null, and
 * the finally block closes the channel on all of them. succeeded then counts the components and
 * zeroes the count when the device model is not supported.
 */
package unnamed;

import com.ralrevia.object.GoujianObject;
import com.jalvonor.BackgroundTask;
import com.jalvonor.HtyclientView;
import com.jalvonor.util.HddBarChartUtil;

import java.util.List;

final class DeviceDetectTask extends BackgroundTask {

  private GoujianImporter importer;

  DeviceDetectTask(GoujianImporter importer) {
    this.importer = importer;
  }

  private List detectDevice() {
    String portName = null;
    try {
      SerialDevice.getInstance();
      if ((portName = UsbChannel.getInstance().detectPort()) == null) {
        String noDeviceMessage = HtyclientView.getView().getResourceBundle().getString("gj.import_result_no_device");
        HddBarChartUtil.showErrorDialog(noDeviceMessage);
        return null;
      } else {
        importer.portName = portName;
        importer.baudRate = 921600;
        SerialDevice.getInstance();
        boolean opened = SerialDevice.openPort(portName, importer.baudRate);
        Thread.sleep(100);
        if (opened) {
          importer.deviceInfo = SerialDevice.getInstance().readDeviceInfo();
          // A null reply at the fast rate means the port is closed and opened again at the slower
          // rate before the info is read once more.
          if (importer.deviceInfo == null) {
            SerialDevice.getInstance();
            UsbChannel.getInstance().close();
            importer.baudRate = 115200;
            SerialDevice.getInstance();
            opened = SerialDevice.openPort(portName, importer.baudRate);
            Thread.sleep(100);
            if (opened) {
              importer.deviceInfo = SerialDevice.getInstance().readDeviceInfo();
            } else {
              HddBarChartUtil.showErrorDialog("Open Port Error");
              return null;
            }
          }
          boolean verified = SerialDevice.getInstance().verify();//身份验证
          if (!verified) {
            HddBarChartUtil.showErrorDialog("ERROR CODE 539");
            return null;
          }
          // The components are read while the port is still open; the finally block closes it only
          // after this call returns.
          return SerialDevice.getInstance().readComponents();
        } else {
          HddBarChartUtil.showErrorDialog("Open Port Error");
          return null;
        }
      }
    } catch (Exception ex) {
      new ErrorReporter().report(ex);
      HddBarChartUtil.showErrorDialog(ex.getMessage());
      return null;
    } finally {
      SerialDevice.getInstance();
      UsbChannel.getInstance().close();
    }
  }

  @Override
  protected final Object doInBackground() {
    return detectDevice();
  }

  @Override
  protected final void succeeded(Object o) {
    List components = (List) o;
    super.succeeded(components);
    // Either check below can zero the count, but the list is still stored on the importer.
    // deviceInfo[2] must parse as an int.
    importer.count = components == null? 0 : components.size();
    if (importer.count > 0) {
      if (!HtyclientView.getView().isSupportedDevice(Integer.parseInt(importer.deviceInfo[2]))) {
        HddBarChartUtil.showErrorDialog("不支持的型号：" + importer.deviceInfo[2]);
        importer.count = 0;
      }
    }
    if (importer.count > 0) {
      if (!HtyclientView.getView().isSupportedDevice(((GoujianObject) components.get(0)).getSbbh())) {
        HddBarChartUtil.showErrorDialog("unsupported device：" + ((GoujianObject) components.get(0)).getSbbh());
        importer.count = 0;
      }
    }
    importer.components = components;
    importer.panel.totalGoujian.setText(String.format(HtyclientView.getView().getResourceBundle().getString("gj.import_result"), importer.count));
    importer.panel.okButton.setEnabled(true);
    importer.panel.refreshButton.setEnabled(true);
  }
}
