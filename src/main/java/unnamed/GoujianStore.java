/*
 * Removes from each report's id list every id for which load finds no component; soft-deleted
 * components still load, so only ids of removed components drop out.
 */
package unnamed;

import com.jalvonor.Gjyclient;
import com.ralrevia.object.BaogaoObject;

/**
 * 文档存储的整理
 */
public final class GoujianStore {
	private static final GoujianStore instance = new GoujianStore();

	public static GoujianStore getInstance() {
		return instance;
	}

	/**
	 * 彻底删除构件后，去掉报告中指向已不存在构件的 id
	 */
	public synchronized void purge() {
		for (BaogaoObject baogao : Gjyclient.storage.baogaos) {
			baogao.getGoujianIds().removeIf(id -> GoujianDao.getInstance().load(id) == null);
		}
	}
}
