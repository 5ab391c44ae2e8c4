/*
 * Talks to the device through UsbChannel by sending one JSON command and reading one JSON answer,
 * and converts between that JSON and component objects. request turns an empty answer or an error
 * key into an IOException, and readDeviceInfo, verify, readComponents, readComponent and upload
 * are built on it. Callers open the port with openPort before making requests. parse and points
 * also serve JSON built elsewhere, such as by the batch generator.
 */
package unnamed;

import com.jalvonor.GoujianChangeListener;
import com.jalvonor.HtyclientView;
import com.ralrevia.object.CequObject;
import com.ralrevia.object.GoujianObject;
import com.ralrevia.object.XinhaoObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 钢筋仪的通讯协议：每个请求与应答都是一行 JSON，如 {"cmd":"info"}；应答中有 error 时为出错。
 * 构件的格式也用于手机与服务器导入：名称、类型、部位、检测方式与设计值，以及测点
 * cequs / ycequs（[位移, 读数, 行号, 是否行末, 六个读数…]）与信号 xh（[位移, 信号值]）。
 */
public final class SerialDevice {
	private static final SerialDevice instance = new SerialDevice();

	public static SerialDevice getInstance() {
		return instance;
	}

	public static boolean openPort(String portName, int baudRate) {
		return UsbChannel.getInstance().open(portName, baudRate);
	}

	private JSONObject request(JSONObject command) throws IOException {
		// The command is sent as UTF-8 text and the reply is decoded the same way; a reply that is
		// not a JSON object throws JSONException rather than IOException.
		byte[] reply = UsbChannel.getInstance().exchange(command.toString().getBytes(StandardCharsets.UTF_8));
		if (reply.length == 0) {
			throw new IOException("no answer");
		}
		JSONObject answer = new JSONObject(new String(reply, StandardCharsets.UTF_8));
		if (answer.has("error")) {
			throw new IOException(answer.getString("error"));
		}
		return answer;
	}

	/**
	 * @return 版本、型号、型号代码；没有应答时为 null
	 */
	public String[] readDeviceInfo() {
		try {
			JSONObject info = request(new JSONObject().put("cmd", "info"));
			return new String[] { info.getString("version"), info.getString("type"), String.valueOf(info.getInt("model")) };
		} catch (Exception e) {
			return null;
		}
	}

	static long sign(String sbbh, long nonce) {
		// The checksum covers sbbh, a colon and the nonce as UTF-8, and it is an unsigned 32-bit
		// value held in a long.
		CRC32 crc = new CRC32();
		crc.update((sbbh + ":" + nonce).getBytes(StandardCharsets.UTF_8));
		return crc.getValue();
	}

	/**
	 * 身份验证：仪器须以其设备编号与随机数算出的校验值应答
	 */
	public boolean verify() throws IOException {
		// The nonce is below 1000000; the device answers with its sbbh and sign, and the check
		// recomputes sign from that sbbh.
		long nonce = new Random().nextInt(1000000);
		JSONObject answer = request(new JSONObject().put("cmd", "verify").put("nonce", nonce));
		return answer.getLong("sign") == sign(answer.getString("sbbh"), nonce);
	}

	/**
	 * 仪器中的构件（不含测点）
	 */
	public List readComponents() throws IOException {
		JSONArray array = request(new JSONObject().put("cmd", "list")).getJSONArray("components");
		List list = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			list.add(parse(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * 读取第 row 个（从 1 起）构件的测点与信号，填入 goujian
	 */
	public void readComponent(int row, GoujianObject goujian) throws IOException {
		JSONObject data = request(new JSONObject().put("cmd", "read").put("row", row));
		// Points are converted with the component's current zj and yzj; a missing array gives an
		// empty list.
		goujian.setCequs(points(data.optJSONArray("cequs"), goujian.getZj()));
		goujian.setYcequs(points(data.optJSONArray("ycequs"), goujian.getYzj()));
		List xhList = new ArrayList();
		JSONArray xh = data.optJSONArray("xh");
		for (int i = 0; xh != null && i < xh.length(); i++) {
			xhList.add(new XinhaoObject(xh.getJSONArray(i).getInt(0), xh.getJSONArray(i).getInt(1)));
		}
		goujian.setXhList(xhList);
	}

	/**
	 * 把构件（不含测点）写入仪器，替换仪器中原有的构件
	 */
	public void upload(List goujians) throws IOException {
		JSONArray array = new JSONArray();
		for (Object o : goujians) {
			GoujianObject g = (GoujianObject) o;
			array.put(new JSONObject().put("gjmc", g.getGjmc()).put("gjlx", g.getGjlxMc()).put("gjbw", g.getGjbw())
					.put("jcfs", g.getJcfs()).put("cds", g.getCds()).put("ycds", g.getYcds()).put("zj", g.getZj())
					.put("yzj", g.getYzj()).put("xsjhd", g.getXsjhd()).put("ysjhd", g.getYsjhd()).put("csrq", g.getCsrq()));
		}
		// The answer is only checked for errors.
		request(new JSONObject().put("cmd", "write").put("components", array));
	}

	private static List points(JSONArray array, int zj) {
		List list = new ArrayList();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONArray p = array.getJSONArray(i);
			CequObject cequ = new CequObject();
			cequ.setWy(p.getInt(0));
			// The reading at index 1 seeds hdd, hd and oldhd alike.
			cequ.setHdd(p.getDouble(1));
			cequ.setHd(p.getDouble(1));
			cequ.setOldhd(p.getDouble(1));
			cequ.setRow(p.getInt(2));
			// Index 3 is a flag: any nonzero value sets hh.
			cequ.setHh(p.getInt(3) != 0);
			// Copies at most six values starting at index 4, fewer if the array is shorter; e.g. a
			// point with 7 elements fills values 0 to 2.
			for (int k = 0; k < 6 && k + 4 < p.length(); k++) {
				cequ.setValue(k, p.getDouble(k + 4));
			}
			cequ.setZj(zj);
			list.add(cequ);
		}
		return list;
	}

	/**
	 * 由 JSON 生成构件；有测点时一并读入
	 */
	public static GoujianObject parse(JSONObject json) {
		// 新构件的设值不触发重新计算
		boolean processing = GoujianChangeListener.processing;
		// The previous flag is restored in finally, so nested calls and thrown exceptions leave it
		// as it was.
		GoujianChangeListener.processing = true;
		try {
			return fill(new GoujianObject(), json);
		} finally {
			GoujianChangeListener.processing = processing;
		}
	}

	private static GoujianObject fill(GoujianObject g, JSONObject json) {
		g.setGjmc(json.optString("gjmc", ""));
		// bianhao stays null when absent; jcfs defaults to 1 and the other numeric fields to 0.
		g.setBianhao(json.optString("bianhao", null));
		g.setGjlxMc(json.optString("gjlx", ""));
		g.setGjbw(json.optString("gjbw", ""));
		g.setJcfs(json.optInt("jcfs", 1));
		// The jcfs text comes from the resource key gj.jcfs. followed by the number.
		g.setJcfsMc(HtyclientView.getView().getResource("gj.jcfs." + g.getJcfs()));
		g.setCds(json.optInt("cds"));
		g.setYcds(json.optInt("ycds"));
		g.setZj(json.optInt("zj"));
		g.setYzj(json.optInt("yzj"));
		g.setXsjhd(json.optInt("xsjhd"));
		g.setYsjhd(json.optInt("ysjhd"));
		g.setCsrq(json.optString("csrq", ""));
		g.setSbbh(json.optString("sbbh", ""));
		// daorushijian is set to the current minute on every parse.
		g.setDaorushijian(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		// Points are read after setZj and setYzj because each point takes those values.
		g.setCequs(points(json.optJSONArray("cequs"), g.getZj()));
		g.setYcequs(points(json.optJSONArray("ycequs"), g.getYzj()));
		return g;
	}
}
