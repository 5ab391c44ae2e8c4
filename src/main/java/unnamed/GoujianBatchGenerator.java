/*
 * Collects the settings for a batch of new components in a form dialog, builds one JSON object per
 * component and turns each into a stored component shown in the tree. The constructor drives the
 * dialog, generate builds the JSON objects, and add parses each one, assigns its id and bianhao,
 * calculates it, saves it and adds it to the tree.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.util.GoujianRefresher;
import com.jalvonor.util.HddBarChartUtil;
import com.jalvonor.util.StringUtil;
import com.jalvonor.util.TreeUtil;
import com.ralrevia.object.GoujianObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 添加构件：按名称、数量、类型、检测方式与设计值生成一批新构件，保存并加到树中
 */
public class GoujianBatchGenerator {
	final JTextField name = new JTextField(16);
	final JSpinner count = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
	final JComboBox type;
	final JComboBox mode = new JComboBox(new Integer[] { 1, 2, 3, 4, 5, 6, 7 });
	final JComboBox zj = new JComboBox(GoujianViewController.DIAMETERS);
	final JSpinner sjhd = new JSpinner(new SpinnerNumberModel(25, 0, 200, 1));
	final JSpinner cds = new JSpinner(new SpinnerNumberModel(10, 0, 999, 1));

	public GoujianBatchGenerator() {
		HtyclientView view = HtyclientView.getView();
		type = new JComboBox(view.getResource("gj.types").split(","));
		zj.setSelectedItem(16);
		// Loops until Cancel or a non-blank name: a blank name shows an error and reopens the form
		// with the entered values kept.
		while (FormDialog.show("addGoujian.Action.text",
				new String[] { "gj.name", "gj.count", "gj.type", "gj.smlx", "gj.sjzj", "gj.sjhd", "gj.cds" },
				new JComponent[] { name, count, type, mode, zj, sjhd, cds })) {
			if (StringUtils.isNotBlank(name.getText())) {
				generate();
				return;
			}
			HddBarChartUtil.showErrorDialog(view.getResource("gj.name.empty"));
		}
	}

	/**
	 * 数量大于 1 时名称后加序号；两个方向的检测方式（3、4）Y 方向取相同的设计值
	 */
	void generate() {
		int n = (Integer) count.getValue();
		int jcfs = (Integer) mode.getSelectedItem();
		boolean twoWay = jcfs == 3 || jcfs == 4;
		for (int i = 1; i <= n; i++) {
			// A count above one appends a 1-based suffix, e.g. name Beam with count 3 gives
			// Beam-1, Beam-2 and Beam-3; csrq is today's date.
			JSONObject json = new JSONObject().put("gjmc", name.getText().trim() + (n > 1 ? "-" + i : ""))
					.put("gjlx", type.getSelectedItem()).put("jcfs", jcfs).put("zj", zj.getSelectedItem())
					.put("xsjhd", sjhd.getValue()).put("cds", cds.getValue())
					.put("csrq", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			// For jcfs 3 or 4 the Y values copy the X values.
			if (twoWay) {
				json.put("yzj", zj.getSelectedItem()).put("ysjhd", sjhd.getValue()).put("ycds", cds.getValue());
			}
			add(json);
		}
		// The tree is refreshed once, after every component has been added.
		TreeUtil.getInstance().refresh();
	}

	/**
	 * 由 JSON 生成新构件：取得新的 id 与编号，计算、保存并加到树中
	 */
	static GoujianObject add(JSONObject json) {
		GoujianObject goujian = SerialDevice.parse(json);
		// The id is assigned before bianhao because bianhao is formatted from it, and calculate
		// runs before save so the component is already calculated when it is stored.
		goujian.setId(GoujianDao.getInstance().nextId());
		goujian.setBianhao(StringUtil.formatBianhao(goujian.getId()));
		GoujianRefresher.calculate(goujian);
		GoujianDao.getInstance().save(goujian);
		TreeUtil.getInstance().add(goujian);
		return goujian;
	}
}
