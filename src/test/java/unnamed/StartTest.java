/*
 * Starts the application and checks the main window: six menus, the first labelled Menu.file and
 * the last Menu.help by resource text, and a title taken from common.soft.title.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.jalvonor.HtyclientView;

import javax.swing.JMenuBar;

import org.junit.Test;

public class StartTest {
	@Test
	public void startsWithMainWindowAndMenus() throws Exception {
		HtyclientView view = AppSupport.start();
		JMenuBar bar = view.getFrame().getJMenuBar();
		assertEquals(6, bar.getMenuCount());
		assertEquals(view.getResource("Menu.file"), bar.getMenu(0).getText());
		assertEquals(view.getResource("Menu.help"), bar.getMenu(5).getText());
		assertEquals(view.getResource("common.soft.title"), view.getFrame().getTitle());
	}
}
