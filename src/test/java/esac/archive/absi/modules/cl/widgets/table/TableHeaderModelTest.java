/*
 * Tests the header renderer of TableHeaderModel. For a header holding a button, the renderer must
 * draw the button pressed while its action fires and released afterwards. A hidden title is drawn
 * as empty text, and a plain title gets no renderer of its own.
 */
package esac.archive.absi.modules.cl.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.modules.cl.widgets.table.TableHeaderModel.AbstractCellHeaderRender;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.Test;

public class TableHeaderModelTest {

	@Test
	public void buttonHeaderIsDrawnPressedWhileItsActionFires() {
		final JButton button = new JButton("Selected Rows");
		// The renderer comes from a header model that holds the button.
		final AbstractCellHeaderRender renderer = new TableHeaderModel("Header", button).getRenderer();
		final List<Boolean> drawnPressed = new ArrayList<Boolean>();
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The renderer is queried from inside the action for header row -1, column 0,
				// which records how it draws the button at that moment.
				AbstractButton drawn = (AbstractButton) renderer.getTableCellRendererComponent(null, null, false,
						false, -1, 0);
				// The drawn button counts as pressed only if its model is both pressed and armed.
				drawnPressed.add(drawn.getModel().isPressed() && drawn.getModel().isArmed());
			}
		});
		// dispatchAction sends the press to the header of column 0, which fires the button's
		// action listener.
		renderer.dispatchAction(0, new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
		assertEquals(1, drawnPressed.size());
		assertTrue(drawnPressed.get(0));
		AbstractButton drawn = (AbstractButton) renderer.getTableCellRendererComponent(null, null, false, false, -1, 0);
		// Once the action has run, the renderer draws the button released again.
		assertFalse(drawn.getModel().isPressed());
	}

	@Test
	public void hiddenTitleIsDrawnEmptyAndAShownOneIsLeftToTheTable() {
		AbstractCellHeaderRender renderer = new TableHeaderModel("Hidden", false).getRenderer();
		// With false as the second argument, the title text is drawn as an empty string.
		JLabel drawn = (JLabel) renderer.getTableCellRendererComponent(null, "Hidden", false, false, -1, 0);
		assertEquals("", drawn.getText());
		// A plain title has a null renderer, so the table's default header renderer draws it.
		assertNull(new TableHeaderModel("Shown").getRenderer());
	}
}
