/*
 * Parses the selected item of the firing combo box and stores it as zj or yzj on the viewed
 * component; zero, negative or non-numeric entries are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 修改设计直径：构件的 zj / yzj 改变后由 GoujianChangeListener 重新计算
 */
final class DiameterListener implements ActionListener {
	private final GoujianViewController owner;

	DiameterListener(GoujianViewController owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			int zj = Integer.parseInt(String.valueOf(((javax.swing.JComboBox) e.getSource()).getSelectedItem()).trim());
			if (zj <= 0) {
				return;
			}
			// Any source other than zjBox is treated as yzjBox.
			if (e.getSource() == owner.zjBox) {
				owner.goujian.setZj(zj);
			} else {
				owner.goujian.setYzj(zj);
			}
		} catch (NumberFormatException ex) {
			// 不是数字时不修改
		}
	}
}
