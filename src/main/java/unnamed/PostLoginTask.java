/*
 * Background task, started by its own constructor, that fetches the account's company data and
 * stores it in LocalStore, serialized, under UnitInfoController.storageKey.
 */
package unnamed;

import com.jalvonor.BackgroundTask;
import com.jalvonor.object.DanweixinxiObject;
import com.jalvonor.util.HddBarChartUtil;

import org.json.JSONObject;

/**
 * 登录后从服务器取得本账号的检测单位信息，存入本地的单位信息
 */
public class PostLoginTask extends BackgroundTask {
	public PostLoginTask() {
		start();
	}

	@Override
	protected Object doInBackground() throws Exception {
		JSONObject company = AppContext.getInstance().call("/company", null);
		DanweixinxiObject unit = new DanweixinxiObject();
		// optString gives an empty string for a missing key.
		unit.setJianceidanwei(company.optString("jianceidanwei"));
		unit.setDizhi(company.optString("dizhi"));
		unit.setDianhua(company.optString("dianhua"));
		LocalStore.put(UnitInfoController.storageKey, HddBarChartUtil.serializeToString(unit));
		return unit;
	}

	@Override
	protected void failed(Throwable cause) {
		// Errors from the call and from writing the store both end up here.
		HddBarChartUtil.showErrorDialog(cause.getMessage());
	}
}
