/*
 * Tests the static helpers of WidgetsUtils. They cover icon lookup by file name, icon buttons and
 * trimmed labels, and name lookup among a container's children. They also cover row-stripe colours
 * from UIManager, a log level set through a system property, emptiness checks, and typed reads
 * from a ResourceBundle that fall back to a default.
 */
package esac.archive.absi.modules.cl.widgets.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class WidgetsUtilsTest {

	@Test
	public void iconsLabelsButtonsChildrenAndStripes() {
		assertEquals(16, WidgetsUtils.readImageIcon("calendar.png").getIconWidth());
		// A blank name gives no icon (null) rather than an exception.
		assertNull(WidgetsUtils.readImageIcon(" "));
		// The icon's string form ends with the file name, which shows that each sort-arrow
		// constant resolves to its own image file.
		assertTrue(WidgetsUtils.readImageIcon(Constants.ICON_SORT_ARROW_DOWN).toString().endsWith("/sort_arrow_down.png"));
		assertTrue(WidgetsUtils.readImageIcon(Constants.ICON_SORT_ARROW_UP).toString().endsWith("/sort_arrow_up.png"));

		JButton button = WidgetsUtils.createIconButton("arrow-down.png", null, "See overview details");
		// With null as the second argument, the button's name is the empty string, not null.
		assertEquals("", button.getName());
		assertFalse(button.isBorderPainted());
		// The pressed icon is set and has the same 16-pixel width as the image.
		assertEquals(16, button.getPressedIcon().getIconWidth());
		// Leading and trailing spaces are trimmed from the label text.
		assertEquals("text", WidgetsUtils.createLabel("  text ", null, null).getText());

		JPanel container = new JPanel();
		JPanel nested = new JPanel();
		JLabel child = new JLabel();
		child.setName("child");
		nested.add(new JLabel()).setName("nested");
		container.add(child);
		container.add(nested);
		assertSame(child, WidgetsUtils.getComponentByName(container, "child"));
		// Only direct children are searched: the label named "nested" sits inside a child panel,
		// so it is not found.
		assertNull(WidgetsUtils.getComponentByName(container, "nested"));

		// These keys change the global UIManager defaults for the whole JVM, so later tests in the
		// same run see them too.
		UIManager.put("Table.backgroundeven", Color.WHITE);
		UIManager.put("Table.backgroundodd", Color.GRAY);
		// Even indexes take the "even" colour and odd indexes the "odd" colour: 4 gives white and
		// 5 gives grey.
		assertEquals(Color.WHITE, WidgetsUtils.getColorBackgroundItemPanel(4));
		assertEquals(Color.GRAY, WidgetsUtils.getColorBackgroundItemPanel(5));
	}

	@Test
	public void logLevelPropertyOverridesTheLoggerLevel() {
		// The logger is set to ERROR first, so the test can tell whether getLogger overrode the
		// level.
		Logger.getLogger(WidgetsUtilsTest.class).setLevel(Level.ERROR);
		try {
			System.setProperty(Constants.LOG_LEVEL_SYSTEM_PROPERTY, "nonsense");
			// A value that is not a known level name leaves the logger's existing level unchanged.
			assertEquals(Level.ERROR, WidgetsUtils.getLogger(WidgetsUtilsTest.class).getLevel());
			System.setProperty(Constants.LOG_LEVEL_SYSTEM_PROPERTY, "WARN");
			assertEquals(Level.WARN, WidgetsUtils.getLogger(WidgetsUtilsTest.class).getLevel());
		} finally {
			// The property is cleared in finally so that a failed assertion cannot leak the
			// override into later tests.
			System.clearProperty(Constants.LOG_LEVEL_SYSTEM_PROPERTY);
		}
	}

	@Test
	public void onlyNullAndBlankTextAreEmpty() {
		assertTrue(WidgetsUtils.isEmpty((Object) null));
		// Text made only of whitespace counts as empty, just as null does.
		assertTrue(WidgetsUtils.isEmpty((Object) "  "));
		assertFalse(WidgetsUtils.isEmpty(" a "));
		// Objects other than strings are not empty, even when their value is zero.
		assertFalse(WidgetsUtils.isEmpty(Integer.valueOf(0)));
	}

	@Test
	public void bundlePropertiesFallBackToTheDefaults() {
		// A small in-memory bundle, so the property readers can be tested without a properties
		// file.
		ResourceBundle bundle = new ListResourceBundle() {
			protected Object[][] getContents() {
				return new Object[][] { { "number", "12a" }, { "flag", "yes" }, { "name", "value" } };
			}
		};
		assertEquals("value", WidgetsUtils.getStringProperty(bundle, "name", "default"));
		assertEquals("default", WidgetsUtils.getStringProperty(bundle, "missing", "default"));
		// A null bundle gives the default instead of throwing.
		assertEquals("default", WidgetsUtils.getStringProperty(null, "name", "default"));
		// "12a" does not parse as an integer, so the default 7 is returned.
		assertEquals(Integer.valueOf(7), WidgetsUtils.getIntProperty(bundle, "number", 7));
		// "yes" does not read as true, so the result is false; the default true is not used
		// because the key exists.
		assertFalse(WidgetsUtils.getBooleanProperty(bundle, "flag", true));
		assertTrue(WidgetsUtils.getBooleanProperty(bundle, "missing", true));
	}
}
