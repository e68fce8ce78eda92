package esac.archive.absi.modules.cl.widgets.waitindicator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Covers a component inside its window with a translucent layer that shows a message and a
 * turning busy dial, sets the wait cursor and holds off the mouse until it is disposed.
 */
public class WaitIndicator {

	private static final int DIAL_SPOKES = 12;

	private final JComponent component;

	private final Overlay overlay = new Overlay();

	private final String text;

	private final boolean noDial;

	private final Timer dialTimer;

	private final ComponentAdapter follower = new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
			placeOverlay();
		}

		public void componentMoved(ComponentEvent e) {
			placeOverlay();
		}
	};

	/** The spoke of the dial drawn strongest */
	private int dialStep;

	/**
	 * @param component component to cover; it must be inside a window
	 * @param text message to show, or null
	 * @param noWaitCursor true to keep the cursor as it is
	 * @param noDial true to show no busy dial
	 */
	public WaitIndicator(JComponent component, String text, boolean noWaitCursor, boolean noDial) {
		this.component = component;
		this.text = text;
		this.noDial = noDial;
		if (!noWaitCursor) {
			overlay.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		// A mouse listener makes the overlay, not the component below, receive the mouse events
		overlay.addMouseListener(new MouseAdapter() {
		});
		overlay.addMouseMotionListener(new MouseAdapter() {
		});
		JRootPane rootPane = SwingUtilities.getRootPane(component);
		if (rootPane != null) {
			rootPane.getLayeredPane().add(overlay, JLayeredPane.MODAL_LAYER);
		}
		component.addComponentListener(follower);
		placeOverlay();
		dialTimer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialStep = (dialStep + 1) % DIAL_SPOKES;
				overlay.repaint();
			}
		});
		if (!noDial) {
			dialTimer.start();
		}
	}

	/**
	 * Takes the indicator away, giving the mouse and the cursor back to the component.
	 */
	public void dispose() {
		dialTimer.stop();
		component.removeComponentListener(follower);
		if (overlay.getParent() != null) {
			overlay.getParent().remove(overlay);
			component.repaint();
		}
	}

	private void placeOverlay() {
		if (overlay.getParent() != null) {
			overlay.setBounds(SwingUtilities.convertRectangle(component, component.getVisibleRect(),
					overlay.getParent()));
		}
	}

	private class Overlay extends JComponent {

		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(new Color(255, 255, 255, 160));
			g2.fillRect(0, 0, getWidth(), getHeight());
			int x = getWidth() / 2;
			int y = getHeight() / 2;
			if (!noDial) {
				for (int i = 0; i < DIAL_SPOKES; i++) {
					// The spokes fade behind the strongest one, which moves with the timer
					int fade = (dialStep - i + DIAL_SPOKES) % DIAL_SPOKES;
					double angle = 2 * Math.PI * i / DIAL_SPOKES;
					g2.setColor(new Color(60, 60, 60, 255 - fade * 200 / DIAL_SPOKES));
					g2.drawLine(x + (int) (6 * Math.cos(angle)), y + (int) (6 * Math.sin(angle)),
							x + (int) (12 * Math.cos(angle)), y + (int) (12 * Math.sin(angle)));
				}
				y += 28;
			}
			if (text != null) {
				FontMetrics metrics = g2.getFontMetrics(getFont());
				g2.setFont(getFont());
				g2.setColor(Color.BLACK);
				g2.drawString(text, x - metrics.stringWidth(text) / 2, y + metrics.getAscent() / 2);
			}
			g2.dispose();
		}
	}
}
