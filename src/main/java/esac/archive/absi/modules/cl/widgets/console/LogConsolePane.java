/*
 * Shows log4j output from one named logger in a read-only text pane, with a right-click menu to
 * save or clear it. The constructor stores the level and logger name and then calls initialize,
 * which builds the popup menu and attaches a TextPaneAppender whose target is this pane and whose
 * threshold is that level. The pane is also its own mouse listener, but the menu only appears once
 * a container registers it with addMouseListener. Saving asks for a directory and writes the whole
 * text to a fixed file name there.
 */
package esac.archive.absi.modules.cl.widgets.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;

public class LogConsolePane extends JTextPane  implements MouseListener{


	private JPopupMenu popupMenu;
	private JMenuItem saveMenuItem;
	private JMenuItem cleanMenuItem;

	/**
	 * Threshold given to the appender; events below it never reach this pane.
	 */
	private Level logLevel;
	private String loggerName;
	private TextPaneAppender appender;



	/**
	 * Shows every level from the given logger.
	 */
	public LogConsolePane(){
		this(Level.ALL,"esac.archive.absi");
	}
	
	public LogConsolePane(Level level,String loggerName){
		super();
		this.logLevel = level;
		this.loggerName = loggerName;
		// initialize reads logLevel and loggerName, so both must be set before it runs.
		initialize();
	}

	/**
	 * Init console's appender components
	 */
	public void initialize(){
		this.popupMenu = new JPopupMenu();
		this.saveMenuItem = new JMenuItem();
		this.cleanMenuItem = new JMenuItem();

		this.saveMenuItem.setText("Save As...");
		this.saveMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveOutput();
			}
		});

		this.cleanMenuItem.setText("Clear");
		this.cleanMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				clear();
			}
		});

		this.popupMenu.add(this.saveMenuItem);
		this.popupMenu.add(this.cleanMenuItem);		 

		// Add the new appender to the text pane
		this.setEditable(false);
		Layout myConsoleLayout = new SimpleLayout();
		// Each pane adds its own appender to the named logger; calling initialize again replaces
		// this pane's appender, so the output is not duplicated.
		if (this.appender != null)
			Logger.getLogger(this.loggerName).removeAppender(this.appender);
		TextPaneAppender tpa = new TextPaneAppender(myConsoleLayout, "ABSIConsoleAppender");
		tpa.setTextPane(this);
		tpa.setThreshold(this.logLevel);
		tpa.setFancy(true);
		Logger.getLogger(this.loggerName).addAppender(this.appender = tpa);

	}


	/**
	 * Clear Console
	 */
	private void clear(){
		// Only the shown text is removed; the appender stays attached, so later events appear
		// again.
		super.setText("");
	}

	/**
	 * Allow user to save the console content to a file 
	 * in a directory of their choice.
	 */
	private void saveOutput(){

		JFileChooser fileChooser = new JFileChooser();
		// Only a directory is chosen; the file name is fixed below, so saving again into the same
		// directory overwrites log-console.log.
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		fileChooser.setVisible(true);
		fileChooser.showDialog(this,"Save to directory");

		File file = null;
		try{
			// Dump console text to a file
			file = new File(fileChooser.getSelectedFile().getAbsolutePath() + File.separator + "log-console.log");
			FileWriter fw = new FileWriter(file);
			try {
				fw.write(super.getText());
				fw.flush();
			} finally {
				// The writer is closed even when write fails, and the exception still reaches the
				// outer catch, which reports it.
				fw.close();
			}

			// Show confirmation message
			String msg = "Console output saved to directory " + file.getParent() + "\n" +
				         " File name: " + file.getName() + "\n" +
			             " File path: " + file.getPath();
			JOptionPane.showMessageDialog(
					JOptionPane.getFrameForComponent(this.getParent()),msg,"File successfully saved",JOptionPane.INFORMATION_MESSAGE);


		}catch (Exception e) {

			// file is still null only when building the path failed, for example when
			// getSelectedFile gives null, and then no message is shown.
			if (file != null) {
				// Show error message
				String msg = " \n";
				msg += "[user-info] Error saving console output to file " + file.getName() + "\n";
				msg += "[detailed-message] " + e.getMessage() + "\n";
				JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this.getParent()), msg,
						"Error saving output to filesystem", JOptionPane.ERROR_MESSAGE);
			}
		}

	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// The trigger is checked on both press and release because platforms differ on which event
		// carries it.
		if (e.isPopupTrigger()) {
			this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}

	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			this.popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

}
