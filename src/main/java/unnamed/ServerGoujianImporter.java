/*
 * Lists the components stored on the server and imports the ones the user picks. The constructor
 * does all of it: it makes sure the user is logged in, fetches the "/goujians" array into
 * components, fills list with one label per entry in the same order, and shows a form dialog.
 * importSelected runs only when that dialog is confirmed. Because list rows and array entries
 * share indices, the selected row numbers index straight into components.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.util.TreeUtil;

import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从服务器导入构件：列出服务器上的构件，导入所选的
 */
public class ServerGoujianImporter {
	/**
	 * Set by the constructor. It stays null when login or the fetch fails, and in that case no
	 * dialog is shown.
	 */
	JSONArray components;
	final JList list = new JList();

	public ServerGoujianImporter() {
		if (!LoginDialog.ensureLogin()) {
			return;
		}
		try {
			components = AppContext.getInstance().call("/goujians", null).getJSONArray("components");
		} catch (IOException e) {
			HddBarChartUtil.showErrorDialog(HtyclientView.getView().getResource("login.failed") + e.getMessage());
			return;
		}
		String[] names = new String[components.length()];
		for (int i = 0; i < names.length; i++) {
			JSONObject c = components.getJSONObject(i);
			// Label example: bianhao "0001", gjmc "B1" and csrq "c" give "0001 B1 (c)". optString
			// yields an empty string for a missing key, so no entry is skipped.
			names[i] = c.optString("bianhao") + " " + c.optString("gjmc") + " (" + c.optString("csrq") + ")";
		}
		list.setListData(names);
		list.setVisibleRowCount(12);
		if (FormDialog.show("importGoujianFromServer.Action.text", new String[0], new JComponent[0], new JScrollPane(list))) {
			importSelected();
		}
	}

	/**
	 * 所选构件以新的 id 计算、保存并加到树中
	 */
	void importSelected() {
		// With no row selected the loop adds nothing, and the message reports 0.
		int[] rows = list.getSelectedIndices();
		for (int row : rows) {
			GoujianBatchGenerator.add(components.getJSONObject(row));
		}
		// The tree is refreshed once after all additions, not once per component.
		TreeUtil.getInstance().refresh();
		HddBarChartUtil.showInfoDialog(HtyclientView.getView().getResource("gj.import.success", rows.length));
	}
}
