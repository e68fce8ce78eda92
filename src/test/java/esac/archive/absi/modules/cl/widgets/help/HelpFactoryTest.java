/*
 * Tests that HelpFactory loads a help set from a classpath path and fails when the help set does
 * not exist. The test then checks the Swing pieces the factory builds from a loaded help set: a
 * menu item, a help button, a help icon, a pop-up help icon, and an F1 binding on a root pane.
 */
package esac.archive.absi.modules.cl.widgets.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.junit.Test;

public class HelpFactoryTest {

	/**
	 * The test class name is passed as the second argument of every getInstance call here.
	 */
	private static final String ANCHOR = HelpFactoryTest.class.getName();

	/**
	 * Any exception passes this test, so it does not pin down which exception type a missing help
	 * set raises.
	 */
	@Test(expected = Exception.class)
	public void missingHelpSetThrows() throws Exception {
		HelpFactory.getInstance("testhelp/missing.hs", ANCHOR);
	}

	@Test
	public void helpSetGivesMenuItemButtonsIconsAndHelpKey() throws Exception {
		HelpFactory factory = HelpFactory.getInstance("testhelp/test.hs", ANCHOR);

		JMenuItem item = factory.createHelpMenuItem();
		// The menu item is bound to F1 with no modifier. It carries a 16-pixel icon and is mapped
		// to the help ID "top".
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), item.getAccelerator());
		assertEquals(16, item.getIcon().getIconWidth());
		assertEquals("top", CSH.getHelpIDString(item));

		JButton button = factory.createHelpButton();
		assertEquals(24, button.getIcon().getIconWidth());
		// The first action listener of the button starts context-sensitive help, so clicking it
		// lets the user pick the component they want help on.
		assertTrue(button.getActionListeners()[0] instanceof CSH.DisplayHelpAfterTracking);

		JButton icon = factory.createHelpIcon("top", "What is this?");
		assertFalse(icon.isBorderPainted());
		assertEquals("What is this?", icon.getToolTipText());
		assertEquals(16, icon.getIcon().getIconWidth());
		// A null second argument is accepted, and the pop-up icon still takes the given help ID.
		assertEquals("top", CSH.getHelpIDString(factory.createHelpIconForPopupWindow("top", null)));

		JRootPane rootPane = new JRootPane();
		// After this call the root pane has an action bound to F1, so the key works anywhere in
		// that window.
		factory.enableGlobalHelpKey(rootPane);
		assertNotNull(rootPane.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0)));
	}
}
