/*
 * Gives singleton access to the component list in the shared storage, and every method works on
 * that live list. Deletion is soft through markDeleted, which getAll, loadAll and count honour,
 * while load, loadDeleted and updateOrder also see deleted components.
 */
package unnamed;

import com.jalvonor.Gjyclient;
import com.ralrevia.object.GoujianObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 构件的存取，数据在 Gjyclient.storage 中
 */
public final class GoujianDao {
	private static final GoujianDao instance = new GoujianDao();

	public static GoujianDao getInstance() {
		return instance;
	}

	private List<GoujianObject> all() {
		return Gjyclient.storage.goujians;
	}

	public synchronized Integer nextId() {
		// Pre-increments the stored sequence, so a sequence of 5 yields id 6 and keeps 6.
		return ++Gjyclient.storage.goujianSeq;
	}

	/**
	 * 新构件加在最后，已有的（同 id）原位替换
	 */
	public synchronized void save(GoujianObject goujian) {
		for (int i = 0; i < all().size(); i++) {
			if (all().get(i).getId().equals(goujian.getId())) {
				all().set(i, goujian);
				return;
			}
		}
		all().add(goujian);
	}

	public synchronized GoujianObject load(Integer id) {
		for (GoujianObject goujian : all()) {
			if (goujian.getId().equals(id)) {
				return goujian;
			}
		}
		return null;
	}

	/**
	 * 未删除的构件，按保存顺序
	 */
	public synchronized List getAll() {
		List<GoujianObject> list = new ArrayList<GoujianObject>();
		for (GoujianObject goujian : all()) {
			if (!goujian.isDeleted()) {
				list.add(goujian);
			}
		}
		return list;
	}

	public Iterator loadAll() {
		return getAll().iterator();
	}

	/**
	 * 全部构件，包括已删除的
	 */
	public synchronized List loadDeleted() {
		return new ArrayList<GoujianObject>(all());
	}

	public int count() {
		return getAll().size();
	}

	public synchronized void markDeleted(Integer id) {
		GoujianObject goujian = load(id);
		if (goujian != null) {
			goujian.setDeleted(true);
		}
	}

	public synchronized void remove(Integer id) {
		all().remove(load(id));
	}

	/**
	 * 按 ids 的顺序排列这些构件，其余构件排在后面
	 */
	public synchronized void updateOrder(List ids) {
		// Listed ids come first and unknown ones are skipped, then every other component follows
		// in stored order, deleted ones included; e.g. stored A1 B2 C3 D4 with ids [3, 1] becomes
		// C A B D.
		List<GoujianObject> ordered = new ArrayList<GoujianObject>();
		for (Object id : ids) {
			GoujianObject goujian = load((Integer) id);
			if (goujian != null) {
				ordered.add(goujian);
			}
		}
		for (GoujianObject goujian : all()) {
			if (!ordered.contains(goujian)) {
				ordered.add(goujian);
			}
		}
		all().clear();
		all().addAll(ordered);
	}
}
