/*
 * Tests the log console in two ways. A BasicConsolePanel set to WARN must show warnings and
 * errors, including the stack trace of a logged exception, but not info events. A TextPaneAppender
 * must give each level its own colour when fancy and no colour when plain. Both tests read the
 * pane only after the event thread has run what was queued.
 */
package esac.archive.absi.modules.cl.widgets.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.modules.cl.widgets.TestHelper;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class ConsoleTest {

	@Test
	public void panelShowsTheEventsAtOrAboveItsLevel() throws Exception {
		BasicConsolePanel panel = new BasicConsolePanel(Level.WARN);
		Logger logger = Logger.getLogger("esac.archive.absi.console.test");
		logger.info("info line");
		logger.warn("warn line");
		logger.error("error line", new IllegalStateException("the cause"));
		// Lets text queued on the event thread reach the pane before it is read.
		TestHelper.flushEvents();
		String text = TestHelper.findAll(panel, LogConsolePane.class).get(0).getText();
		assertFalse(text.contains("info line"));
		assertTrue(text.contains("WARN - warn line"));
		assertTrue(text.contains("ERROR - error line"));
		assertTrue(text.contains("java.lang.IllegalStateException: the cause"));
	}

	/**
	 * Returns the foreground colour at the first occurrence of the text, or null when no
	 * foreground was set there, as happens for plain events.
	 */
	private static Color colourOf(StyledDocument document, String text) throws Exception {
		AttributeSet style = document.getCharacterElement(document.getText(0, document.getLength()).indexOf(text))
				.getAttributes();
		return style.isDefined(StyleConstants.Foreground) ? StyleConstants.getForeground(style) : null;
	}

	@Test
	public void fancyTextHasAColourForEachLevelAndPlainTextNone() throws Exception {
		JTextPane pane = new JTextPane();
		TextPaneAppender appender = new TextPaneAppender(new SimpleLayout(), "test");
		appender.setTextPane(pane);
		appender.setFancy(true);
		Logger logger = Logger.getLogger("test");
		Level[] levels = { Level.FATAL, Level.ERROR, Level.WARN, Level.INFO, Level.DEBUG };
		for (Level level : levels) {
			appender.doAppend(new LoggingEvent("test", logger, level, "fancy " + level, null));
		}
		// The appender builds each event's style when the event is appended, so turning fancy off
		// before the flush leaves the five queued events coloured and only the plain one
		// uncoloured.
		appender.setFancy(false);
		appender.doAppend(new LoggingEvent("test", logger, Level.ERROR, "plain", null));
		TestHelper.flushEvents();

		StyledDocument document = pane.getStyledDocument();
		Set<Color> colours = new HashSet<Color>();
		for (Level level : levels) {
			colours.add(colourOf(document, "fancy " + level));
		}
		// Five distinct colours are expected, since any repeated colour would shrink the set.
		assertEquals(levels.length, colours.size());
		assertNotEquals(colourOf(document, "fancy WARN"), colourOf(document, "fancy ERROR"));
		assertEquals(null, colourOf(document, "plain"));
	}
}
