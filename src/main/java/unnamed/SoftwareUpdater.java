/*
 * Starts the update check task on the main view as soon as it is constructed.
 */
package unnamed;

import com.jalvonor.HtyclientView;
import com.jalvonor.UpdateCheckTask;

/**
 * 帮助菜单的软件更新：与启动时相同的检查，结果总是告知用户
 */
public class SoftwareUpdater {
	public SoftwareUpdater() {
		new UpdateCheckTask(HtyclientView.getView(), true).start();
	}
}
