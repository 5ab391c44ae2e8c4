/*
 * Hands every up or down button press to the list controller together with the event, which tells
 * the controller which button fired.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 上移 / 下移按钮
 */
final class MoveButtonListener implements ActionListener {
	private final GoujianListController owner;

	MoveButtonListener(GoujianListController owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.moveSelectedRows(e);
	}
}
