package esac.archive.absi.modules.cl.widgets.console;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log4j appender that adds each event, formatted by its layout, at the end of a text pane. With
 * fancy on, the text of each level has its own colour.
 */
public class TextPaneAppender extends AppenderSkeleton {

	private JTextPane textPane;

	private boolean fancy;

	public TextPaneAppender(Layout layout, String name) {
		setLayout(layout);
		setName(name);
	}

	public void setTextPane(JTextPane textPane) {
		this.textPane = textPane;
	}

	public void setFancy(boolean fancy) {
		this.fancy = fancy;
	}

	@Override
	protected void append(LoggingEvent event) {
		final StringBuilder text = new StringBuilder(layout.format(event));
		if (layout.ignoresThrowable() && event.getThrowableStrRep() != null) {
			for (String line : event.getThrowableStrRep()) {
				text.append(line).append(Layout.LINE_SEP);
			}
		}
		final SimpleAttributeSet style = new SimpleAttributeSet();
		if (fancy) {
			StyleConstants.setForeground(style, getColor(event.getLevel()));
		}
		// Swing documents are changed on the event thread only
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Document document = textPane.getDocument();
				try {
					document.insertString(document.getLength(), text.toString(), style);
					textPane.setCaretPosition(document.getLength());
				} catch (BadLocationException e) {
					errorHandler.error("[TextPaneAppender.append] Cannot add the event to the pane", e, 0);
				}
			}
		});
	}

	/**
	 * Errors and fatals in reds, warnings in orange, info in black, debug in blue, the rest in grey.
	 */
	private static Color getColor(Level level) {
		switch (level.toInt()) {
		case Level.FATAL_INT:
			return Color.RED.darker();
		case Level.ERROR_INT:
			return Color.RED;
		case Level.WARN_INT:
			return Color.ORANGE.darker();
		case Level.INFO_INT:
			return Color.BLACK;
		case Level.DEBUG_INT:
			return Color.BLUE;
		default:
			return Color.GRAY;
		}
	}

	public void close() {
		closed = true;
	}

	public boolean requiresLayout() {
		return true;
	}
}
