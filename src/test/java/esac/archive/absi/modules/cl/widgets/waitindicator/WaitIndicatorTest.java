/*
 * Tests WaitIndicatorLauncher on a 200 by 100 panel in a shown frame. Turning waiting on puts a
 * WaitIndicator in the panel's "waiter" client property and one component in the modal layer of
 * the frame's layered pane. A repeat call reuses both, and turning waiting off removes them. The
 * tests also compare painted frames 300 ms apart to see whether the dial turns, and check the
 * cursor under each combination of flags.
 */
package esac.archive.absi.modules.cl.widgets.waitindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WaitIndicatorTest {

	private JFrame frame = new JFrame();

	private JPanel panel = new JPanel();

	@Before
	public void showPanel() throws Exception {
		// The frame is built and shown on the event thread so the panel has a real size and
		// visible rectangle before each test.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.setPreferredSize(new Dimension(200, 100));
				frame.add(panel);
				frame.pack();
				frame.setVisible(true);
			}
		});
	}

	@After
	public void closeFrame() {
		// Disposing after each test keeps frames from piling up across tests.
		frame.dispose();
	}

	private Component[] indicators() {
		// The indicators are the components in the modal layer of the frame's layered pane.
		return frame.getLayeredPane().getComponentsInLayer(JLayeredPane.MODAL_LAYER);
	}

	@Test
	public void indicatorCoversThePanelOnceUntilSwitchedOff() {
		WaitIndicatorLauncher.setWaiting(panel, true, false, false, "Loading");
		Object waiter = panel.getClientProperty("waiter");
		assertTrue(waiter instanceof WaitIndicator);
		assertEquals(1, indicators().length);
		Component indicator = indicators()[0];
		// The indicator covers exactly the panel's visible rectangle, converted into the layered
		// pane's coordinates.
		assertEquals(SwingUtilities.convertRectangle(panel, panel.getVisibleRect(), frame.getLayeredPane()),
				indicator.getBounds());
		assertEquals(Cursor.WAIT_CURSOR, indicator.getCursor().getType());
		// It shows the wait cursor and has mouse listeners attached.
		assertTrue(indicator.getMouseListeners().length > 0);

		WaitIndicatorLauncher.setWaiting(panel, true);
		// A second call while waiting keeps the same waiter and adds no second indicator.
		assertSame(waiter, panel.getClientProperty("waiter"));
		assertEquals(1, indicators().length);

		WaitIndicatorLauncher.setWaiting(panel, false);
		assertNull(panel.getClientProperty("waiter"));
		assertEquals(0, indicators().length);
		// Switching off removes the property and the indicator, and the component under (10, 10)
		// is back to the default cursor.
		assertEquals(Cursor.DEFAULT_CURSOR, frame.getLayeredPane().findComponentAt(10, 10).getCursor().getType());
	}

	private static int[] draw(Component indicator) {
		// Paints the indicator into an ARGB image of its own size and returns the pixels, so two
		// moments can be compared.
		BufferedImage image = new BufferedImage(indicator.getWidth(), indicator.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		indicator.paint(image.getGraphics());
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	@Test
	public void dialTurnsUnlessSwitchedOffAndTheCursorMayStay() throws Exception {
		WaitIndicatorLauncher.setWaiting(panel, true, false, false, null);
		int[] before = draw(indicators()[0]);
		Thread.sleep(300);
		// With the last three arguments false, two frames 300 ms apart differ, so the dial is
		// animating.
		assertFalse(Arrays.equals(before, draw(indicators()[0])));
		WaitIndicatorLauncher.setWaiting(panel, false);

		WaitIndicatorLauncher.setWaiting(panel, true, true, true, null);
		before = draw(indicators()[0]);
		Thread.sleep(300);
		// With the last three arguments true, the frames stay the same and the indicator keeps the
		// default cursor.
		assertTrue(Arrays.equals(before, draw(indicators()[0])));
		assertEquals(Cursor.DEFAULT_CURSOR, indicators()[0].getCursor().getType());
	}
}
