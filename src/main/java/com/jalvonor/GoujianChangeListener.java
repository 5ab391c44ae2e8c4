/*
 * Keeps each component's measurement records in step with its zj and yzj values. When a bound
 * property change for gj_zj or gj_yzj arrives, the matching records are recalculated from the old
 * zj to the new one with HddCalculator, and the component is then refreshed. A static lock and a
 * static processing flag make one change run at a time and cause events raised while a change is
 * being handled to be ignored. The single listener instance comes from getInstance.
 */
package com.jalvonor;

import com.ralrevia.object.CequObject;
import com.ralrevia.object.GoujianObject;
import com.jalvonor.util.GoujianRefresher;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.HddCalculator;

/**
 * 构件属性变更侦听器
 */

public final class GoujianChangeListener implements PropertyChangeListener,Serializable {
    public static String CALCULATE = "calculate";
    public static String UPDATE = "update"; // 更新
    /**
     * Compared with PropertyChangeEvent.getPropertyName(): gj_zj selects the cequs branch and
     * gj_yzj the ycequs branch.
     */
    public static String GJ_ZJ_PROPERTY= "gj_zj";
    public static String GJ_YZJ_PROPERTY= "gj_yzj";
    private static PropertyChangeListener instance = null;
    private static Lock lock = new ReentrantLock();
    /**
     * Static, so it is shared by every listener instance; it is true only between entering and
     * leaving the try/finally below.
     */
    public static boolean processing = false; // 是否正在处理

    /**
     * 构件的 zj 或 yzj 变更时，重新计算其下各 CequObject 的值
     */
    @Override
    public final void propertyChange(final PropertyChangeEvent evt) {
    	// Checked before taking the lock, so events fired by the setters or by refresh during a
    	// change are dropped rather than handled a second time.
    	if(processing) return;
    	lock.lock();
    	processing = true;
    	try {
    		GoujianObject gjObj = (GoujianObject) evt.getSource();
			if (GJ_ZJ_PROPERTY.equals(evt.getPropertyName())) {
				// For jcfs 5, 6 or 7, each of the six values of every cequ is rescaled; any other
				// jcfs value takes the single-hd path in the else branch.
				if(gjObj.getCequs()!=null && (gjObj.getJcfs() == 5 || gjObj.getJcfs() == 7 || gjObj.getJcfs() == 6)){
					for (CequObject cequ : (List<CequObject>) gjObj.getCequs()) {
						int newZj = gjObj.getZj();
						// calculate reads cequ.getZj(), which must still be the old zj, so setZj
						// comes only after all six indices 0..5 are converted.
						for(int i=0; i<6; i++){
							HddCalculator.init();
							cequ.setValue(i, HddCalculator.calculate(cequ.getZj(), cequ.getValue(i), newZj));
						}
						cequ.setZj(newZj);
					}
				}else{
					if(gjObj.getCequs()!=null){
						for (CequObject obj : (List<CequObject>) gjObj.getCequs()) {
							int newZj = gjObj.getZj();
							HddCalculator.init();
							// Converted from oldhd, the value left by the last change at the old zj,
							// so a chain of changes equals one direct change.
							double hd = HddCalculator.calculate(obj.getZj(),
									obj.getOldhd(), newZj);
							// Set after calculate for the same reason: calculate needs the old zj
							// as its first argument.
							obj.setZj(newZj);
							obj.setHd(hd);
							// oldhd is kept equal to the new hd, so the next change starts from
							// this result.
							obj.setOldhd(hd);
						}
					}
				}
			}else if(GJ_YZJ_PROPERTY.equals(evt.getPropertyName())){
				// Mirrors the zj else branch, but works on ycequs with the component's yzj.
				if(gjObj.getYcequs()!=null){
					for (CequObject obj : (List<CequObject>) gjObj.getYcequs()) {
						int newZj = gjObj.getYzj();
						HddCalculator.init();
						double hd = HddCalculator.calculate(obj.getZj(),
								obj.getOldhd(), newZj);
						obj.setZj(newZj);
						obj.setHd(hd);
						obj.setOldhd(hd);
					}
				}
			}
			// Runs for any property name, matched or not, and still inside the guard, so events it
			// raises are ignored.
			GoujianRefresher.refresh(gjObj);
		} finally {
			// Clears the flag and unlocks even when the cast or a calculation throws.
			processing = false;
			lock.unlock();
		}
    }
    
    /**
     * Lazily creates the single shared listener on its first call.
     */
    public static PropertyChangeListener getInstance(){
    	if(instance==null) instance = new GoujianChangeListener();
    	return instance;
    }
}
