/*
 * A singleton store of reports over the shared list in Gjyclient.storage. It provides numbering,
 * lookup by id or by component, and deletion.
 */
package unnamed;

import com.jalvonor.Gjyclient;
import com.jalvonor.util.StringUtil;
import com.ralrevia.object.BaogaoObject;
import com.ralrevia.object.GoujianObject;

import java.util.List;

/**
 * 报告的存取，数据在 Gjyclient.storage 中
 */
public final class BaogaoDao {
	private static final BaogaoDao instance = new BaogaoDao();

	public static BaogaoDao getInstance() {
		return instance;
	}

	/**
	 * Returns the stored list itself, so changes made through it are changes to storage.
	 */
	public List<BaogaoObject> getAll() {
		return Gjyclient.storage.baogaos;
	}

	/**
	 * 新报告取得 id 与编号，并记下此时未删除的全部构件
	 */
	public synchronized void add(BaogaoObject baogao) {
		// The sequence is incremented before use. With baogaoSeq at 4, the new report gets id 5
		// and the counter stays at 5.
		baogao.setId(++Gjyclient.storage.baogaoSeq);
		baogao.setBaogaobianhao("BG" + StringUtil.formatBianhao(baogao.getId()));
		// Records the id of every object that GoujianDao.getAll returns at this moment; components
		// added later are not included.
		for (Object goujian : GoujianDao.getInstance().getAll()) {
			baogao.getGoujianIds().add(((GoujianObject) goujian).getId());
		}
		getAll().add(baogao);
	}

	public synchronized BaogaoObject load(Integer id) {
		for (BaogaoObject baogao : getAll()) {
			if (baogao.getId().equals(id)) {
				return baogao;
			}
		}
		return null;
	}

	public synchronized void delete(Integer id) {
		// When no report has the id, load yields null and remove(null) is called instead.
		getAll().remove(load(id));
	}

	/**
	 * 包含该构件的报告，没有则为 null
	 */
	public synchronized BaogaoObject findByGoujianId(Integer goujianId) {
		// If several reports contain the component, the first in list order is returned.
		for (BaogaoObject baogao : getAll()) {
			if (baogao.getGoujianIds().contains(goujianId)) {
				return baogao;
			}
		}
		return null;
	}
}
