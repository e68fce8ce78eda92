/*
 * Runs the TestConsole sample, finds its LogConsolePane, and checks which log levels reached the
 * pane. It then uses the pane's right-click menu twice. "Save As..." is driven through the file
 * chooser and then the confirmation dialog, and the test checks that the saved file matches the
 * pane text exactly. "Clear" must empty the pane.
 */
package esac.archive.absi.modules.cl.widgets.samples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.modules.cl.widgets.TestHelper;
import esac.archive.absi.modules.cl.widgets.console.LogConsolePane;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TestConsoleTest {

	/**
	 * This field is set once the console window is found, and menuItem reads it to right-click the
	 * pane.
	 */
	private LogConsolePane pane;

	/**
	 * The timeout stops the dialog-polling loop below from running forever if no dialog ever
	 * appears.
	 */
	@Test(timeout = 30000)
	public void consoleShowsTheMessagesAndSavesAndClearsThem() throws Exception {
		TestConsole.main(new String[0]);
		// Pending Swing events are flushed so that the window exists and shows its messages before
		// the search.
		TestHelper.flushEvents();
		for (Window window : Window.getWindows()) {
			if (window instanceof TestConsole && window.isShowing()) {
				// The first LogConsolePane of a showing TestConsole window is used; the text read
				// later fails with a NullPointerException if none is found.
				pane = TestHelper.findAll((TestConsole) window, LogConsolePane.class).get(0);
			}
		}
		String text = pane.getText();
		assertTrue(text.contains("INFO - This is an INFO message"));
		assertTrue(text.contains("FATAL - This is a FATAL message"));
		// No DEBUG line reaches the pane, while INFO and FATAL lines do.
		assertFalse(text.contains("DEBUG"));

		File folder = Files.createTempDirectory("console").toFile();
		// invokeLater is used here because the click opens modal dialogs that block the event
		// thread; invokeAndWait would hang the test.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				menuItem("Save As...").doClick();
			}
		});
		// Choose the folder in the file chooser, then close the confirmation
		for (boolean confirmed = false; !confirmed;) {
			// The test polls every 50 ms. A showing dialog with a file chooser is given the
			// temporary folder and approved. Any other showing dialog is taken as the
			// confirmation, and closing it ends the loop.
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					List<JFileChooser> choosers = TestHelper.findAll((JDialog) window, JFileChooser.class);
					if (!choosers.isEmpty()) {
						choosers.get(0).setSelectedFile(folder);
						choosers.get(0).approveSelection();
					} else {
						window.dispose();
						confirmed = true;
					}
				}
			}
		}
		// The save writes a file named log-console.log inside the chosen folder, and its bytes
		// equal the pane text.
		assertEquals(text, new String(Files.readAllBytes(new File(folder, "log-console.log").toPath())));

		// invokeAndWait makes sure the clear has run on the event thread before the pane is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				menuItem("Clear").doClick();
			}
		});
		assertEquals("", pane.getText());
	}

	/** Right-clicks the pane and returns the item of its pop-up menu */
	private JMenuItem menuItem(String text) {
		// The press is marked as a pop-up trigger with button 3 at (5, 5), so the pane opens its
		// context menu.
		pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.META_DOWN_MASK, 5, 5, 1, true,
				MouseEvent.BUTTON3));
		// Every window is searched, because the pop-up menu may live in its own window or in a
		// window's layered pane. Only showing items match.
		for (Window window : Window.getWindows()) {
			for (JMenuItem item : TestHelper.findAll(window, JMenuItem.class)) {
				if (item.isShowing() && text.equals(item.getText())) {
					return item;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}
}
