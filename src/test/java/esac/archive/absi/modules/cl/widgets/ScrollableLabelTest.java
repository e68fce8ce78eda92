/*
 * Checks the arrow scrolling of ScrollableLabel by pressing its arrow buttons with synthetic mouse
 * events and reading the private textStart field of its canvas through reflection. A second case
 * paints a canvas with empty text, pushes its right button and paints again, and it passes when
 * neither paint throws.
 */
package esac.archive.absi.modules.cl.widgets;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.junit.Test;

public class ScrollableLabelTest {

	private static final String TEXT = "A label far too long to be shown whole in the width it is given";

	private ScrollableLabel label = new ScrollableLabel(TEXT, 20, 25);

	/**
	 * Presses and releases two pixels inside the given bounds, then paints the canvas into an
	 * offscreen image; the test relies on that painting to place the arrow buttons.
	 */
	private void press(Rectangle button) {
		label.processMouseEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, button.x + 2, button.y + 2, 1,
				false));
		label.processMouseEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, button.x + 2, button.y + 2,
				1, false));
		label.canvas.paint(new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB)
				.getGraphics());
	}

	private int textStart() throws Exception {
		Field field = ScrollableLabel.TextCanvas.class.getDeclaredField("textStart");
		field.setAccessible(true);
		return field.getInt(label.canvas);
	}

	@Test
	public void arrowsScrollByTheStepWithinTheText() throws Exception {
		label.setSize(label.getPreferredSize());
		label.doLayout();
		// Painting places the arrow buttons
		press(new Rectangle(-10, -10, 0, 0));
		press(label.canvas.getRightButtonBounds());
		// The text has 63 characters, so right presses move the start to 25, then 50, and the
		// third stops at 62, the last character, instead of 75.
		assertEquals(25, textStart());
		press(label.canvas.getRightButtonBounds());
		press(label.canvas.getRightButtonBounds());
		assertEquals(TEXT.length() - 1, textStart());

		press(label.canvas.getLeftButtonBounds());
		// Going back from 62 gives 37, then 12, and the third press stops at 0 instead of -13.
		assertEquals(TEXT.length() - 26, textStart());
		press(label.canvas.getLeftButtonBounds());
		press(label.canvas.getLeftButtonBounds());
		assertEquals(0, textStart());

		// A short new text is narrow, so it gets no arrows
		label.canvas.setText("short");
		press(label.canvas.getRightButtonBounds());
		press(label.canvas.getRightButtonBounds());
		assertEquals(0, textStart());
	}

	@Test
	public void anEmptyTextOfAFixedWidthScrollsNowhere() {
		ScrollableLabel.TextCanvas canvas = label.new TextCanvas("", label.canvas.font, 2, -400, false, 1);
		Graphics graphics = new BufferedImage(400, 20, BufferedImage.TYPE_INT_RGB).getGraphics();
		canvas.paint(graphics);
		canvas.setRightButtonPushed(true);
		canvas.paint(graphics);
	}
}
