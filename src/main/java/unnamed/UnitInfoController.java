/*
 * Loads the unit information object from local storage, or creates a new one with the default
 * company name, and binds it to its panel. save writes the object back as a serialized string
 * under the same key.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.controller.ComponentLoader;
import com.jalvonor.object.DanweixinxiObject;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.view.tool.DanweixinxiPanel;

import java.io.IOException;

import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;

public final class UnitInfoController extends ComponentLoader {


  public static String storageKey = "danweixinxi";

  private DanweixinxiPanel panel = null;
  private DanweixinxiObject unitInfo = null;

  public UnitInfoController() {
    panel = new DanweixinxiPanel();
    String data = null;
    LocalStore.init();
    // A blank stored value, including no value at all, starts a fresh object; otherwise the stored
    // string is deserialized.
    if (StringUtils.isBlank(data = LocalStore.get(storageKey))) {
      unitInfo = new DanweixinxiObject();
      unitInfo.setJianceidanwei(HtyclientView.getView().getResource("common.company.name"));
    } else {
      unitInfo = (DanweixinxiObject) HddBarChartUtil.deserialize(data);
    }
    HddBarChartUtil.createBindings(unitInfo, panel);
  }



  @Override
  public final JComponent getPanel() {
    return panel;
  }


  /**
   * Serialization and storage failures are shown to the user in an error dialog.
   */
  public final void save() {
    try {
      // The stored copy changes only here; a failure leaves the previous stored value in place.
      String data = HddBarChartUtil.serializeToString(unitInfo);
      LocalStore.init();
      LocalStore.put(storageKey, data);
    } catch (IOException e) {
      e.printStackTrace();
      HddBarChartUtil.showErrorDialog(e.getMessage());
    }
  }

  @Override
  protected final void init() {

  }
}
