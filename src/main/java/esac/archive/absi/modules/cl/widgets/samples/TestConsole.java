/*
 * Demo window whose content is a BasicConsolePanel built with a log level read from a system
 * property. main creates the frame, writes one message at each log4j level through the class
 * logger, then shows the frame.
 */
package esac.archive.absi.modules.cl.widgets.samples;

import esac.archive.absi.modules.cl.widgets.console.BasicConsolePanel;
import esac.archive.absi.modules.cl.widgets.helper.Constants;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class TestConsole extends JFrame {

	private static final long serialVersionUID = 5277026559157567423L;

	private static Logger logger = Logger.getLogger(TestConsole.class);

	/**
	 * With the log.level property unset or holding an unrecognised name, the console is given
	 * INFO.
	 */
	private Level logLevel = Level.toLevel(System.getProperty(Constants.LOG_LEVEL_SYSTEM_PROPERTY), Level.INFO);

	public TestConsole() {
		initialize();

	}

	private void initialize() {
		super.setTitle("Test ABSI Console");
		// DISPOSE_ON_CLOSE releases only this window; it does not call System.exit.
		super.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		JPanel panel = new BasicConsolePanel(logLevel);
		panel.setPreferredSize(new Dimension(240, 100));

		super.getContentPane().add(panel);
		super.pack();
	}

	public static void main(String[] args) {
		final TestConsole frame = new TestConsole();

		logger.info("This is an INFO message");
		logger.warn("This is an WARN message");
		logger.debug("This is a DEBUG message");
		logger.error("This is a ERROR message");
		logger.fatal("This is a FATAL message");

		// Shown last, after the messages are already logged.
		// On the event thread, after the console has written the messages it was handed there
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.setVisible(true);
			}
		});
	}
}
