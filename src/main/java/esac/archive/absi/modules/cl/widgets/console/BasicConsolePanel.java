/*
 * Builds a panel that shows log output. Every constructor funnels into the one taking layout,
 * buffering and level, which keeps Level.ALL when the level is null and then places a log console
 * pane inside a scroll pane.
 */
package esac.archive.absi.modules.cl.widgets.console;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Level;

public class BasicConsolePanel extends JPanel {

	private static final long serialVersionUID = 5881513575958404071L;

	private Level level = Level.ALL;
	

	public BasicConsolePanel() {
		this(new BorderLayout(), true, null);
	}

	public BasicConsolePanel(Level logLevel){
		this(new BorderLayout(), true, logLevel);
	}

	public BasicConsolePanel(boolean isDoubleBuffered, Level logLevel) {
		this(new BorderLayout(), isDoubleBuffered, logLevel);
	}

	public BasicConsolePanel(LayoutManager layout, Level logLevel) {
		this(layout, true, logLevel);
	}

	public BasicConsolePanel(LayoutManager layout, boolean isDoubleBuffered, Level logLevel) {
		super(layout, isDoubleBuffered);
		// A null level leaves the default Level.ALL, so the console's threshold filters nothing.
		if (logLevel != null){
			this.level = logLevel;
		}
		initComponents();
	}

	private void initComponents(){
		JScrollPane logScrollPane = new JScrollPane();
		// The pane attaches its own appender to the logger named here as soon as it is built.
		LogConsolePane logConsolePane = new LogConsolePane(this.level,"esac.archive.absi");
		logConsolePane.setToolTipText("Log Console");
		// The pane is also its own listener, which makes its popup menu work.
		logConsolePane.addMouseListener(logConsolePane);
		logScrollPane.setViewportView(logConsolePane);
		add(logScrollPane);

	}



}
