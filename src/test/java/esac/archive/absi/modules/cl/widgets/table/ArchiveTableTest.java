/*
 * Tests ArchiveTable, a table laid out as a form. The table puts a check box in front of each row
 * the caller supplies and keeps the caller's data list in step as rows are inserted, removed or
 * appended. The tests also cover selecting and enabling rows, the select-all header box,
 * out-of-range indexes, overview panels shown or hidden per row or all at once, sort buttons on
 * titles linked to an item, and restoring a saved selection. TestHelper counts observer
 * notifications and finds the components.
 */
package esac.archive.absi.modules.cl.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.modules.cl.widgets.TestHelper;
import esac.archive.absi.modules.common.querybean.ScalarItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.management.RuntimeErrorException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.junit.Test;

public class ArchiveTableTest {

	private TestHelper observer = new TestHelper();

	/**
	 * The data list is shared with the table, which changes it in place, so tests read the table's
	 * rows straight from it.
	 */
	private List<List<Object>> data = new ArrayList<List<Object>>();

	/** The form table of TestWidgets: a check-box column, "Add" and a header button, 5 rows */
	private ArchiveTable createTable(List<Component> overviewPanels) {
		List<TableHeaderModel> titles = new LinkedList<TableHeaderModel>();
		titles.add(new TableHeaderModel("Add", 30));
		titles.add(new TableHeaderModel("Button", new JButton("Header Button"), 30));
		for (int i = 0; i < 5; i++) {
			data.add(row("Col 0 - row " + i, "Col 1 - row " + i));
		}
		// overviewPanels may be null; the row-button test passes one panel per row.
		return new ArchiveTable(titles, data, observer, null, overviewPanels, true);
	}

	private static List<Object> row(Object... values) {
		return new ArrayList<Object>(Arrays.asList(values));
	}

	private JCheckBox checkBox(int row) {
		// Cell 0 of every row is the check box that the table put in front of the supplied values.
		return (JCheckBox) data.get(row).get(0);
	}

	@Test
	public void formTableChecksRowsAndAddsAndRemovesThem() {
		ArchiveTable table = createTable(null);
		// Checking a row's box by hand notifies the observer once and marks row 1 as selected.
		checkBox(1).setSelected(true);
		assertEquals(1, observer.notifications);
		assertTrue(table.hasSelectedRowsChanged());
		assertEquals(Arrays.asList(1), table.getSelectedRows());

		// The select-all header of the check-box column
		List<JCheckBox> boxes = TestHelper.findAll((Container) table.getComponent(), JCheckBox.class);
		// Checking the header box selects all five rows.
		boxes.get(0).setSelected(true);
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), table.getSelectedRows());

		table.addRow(row("New 0", "New 1"), 3);
		// The new row's values move to index 1 because its own check box now fills index 0.
		assertEquals("New 0", data.get(3).get(1));
		assertTrue(data.get(3).get(0) instanceof JCheckBox);
		// Seven boxes: the header box plus one for each of the six rows.
		assertEquals(7, TestHelper.findAll((Container) table.getComponent(), JCheckBox.class).size());
		table.removeRow(3);
		// Removing row 3 brings the original row 3 back to that index.
		assertEquals("Col 0 - row 3", data.get(3).get(1));
		table.appendRow(row("Last 0", "Last 1"));
		// appendRow adds at the end, index 5, which leaves six rows and seven boxes again.
		assertEquals("Last 0", data.get(5).get(1));
		assertEquals(7, TestHelper.findAll((Container) table.getComponent(), JCheckBox.class).size());
	}

	@Test
	public void selectingAndEnablingAllSomeOrNoRows() {
		ArchiveTable table = createTable(null);
		table.selectRows(Arrays.asList(0, 1, 2, 3, 4), true);
		assertEquals(5, table.getSelectedRows().size());
		// Select all again after one row was unchecked by hand
		checkBox(2).setSelected(false);
		// selectRows with every index reselects the row that was unchecked by hand, so the full
		// count is back.
		table.selectRows(Arrays.asList(0, 1, 2, 3, 4), true);
		assertEquals(5, table.getSelectedRows().size());
		// An empty list clears the selection.
		table.selectRows(Collections.<Integer> emptyList(), true);
		assertEquals(0, table.getSelectedRows().size());

		table.setEnabledRows(Arrays.asList(1), false);
		// The listed rows take the flag and the rest take its opposite. Both this call and the
		// empty-list call below bear this out.
		assertEquals(Arrays.asList(0, 2, 3, 4), table.getEnabledRows());
		table.selectRows(Arrays.asList(0, 1, 2), true);
		// Disabled row 1 is skipped, so only rows 0 and 2 end up selected.
		assertEquals(Arrays.asList(0, 2), table.getSelectedRows());
		// Select all leaves the disabled row alone too
		table.selectAllRows(true);
		assertEquals(Arrays.asList(0, 2, 3, 4), table.getSelectedRows());

		table.setEnabledAllRows(false);
		assertEquals(0, table.getEnabledRows().size());
		table.setEnabledRows(Collections.<Integer> emptyList(), false);
		// An empty list with false leaves all five rows enabled.
		assertEquals(5, table.getEnabledRows().size());
	}

	@Test
	public void badIndexesThrow() {
		ArchiveTable table = createTable(null);
		try {
			// Index 6 with five rows is past the end and throws.
			table.addRow(row("a", "b"), 6);
			throw new AssertionError("add past the end");
		} catch (RuntimeErrorException expected) {
		}
		try {
			// The last row index is 4, so removing row 5 throws.
			table.removeRow(5);
			throw new AssertionError("remove past the end");
		} catch (RuntimeErrorException expected) {
		}
		// The failed calls leave the caller's list at five rows.
		assertEquals(5, data.size());
	}

	@Test
	public void overviewPanelsShowAndHideOneByOneOrAll() {
		List<Component> overviews = new ArrayList<Component>();
		for (int i = 0; i < 5; i++) {
			overviews.add(new JPanel());
		}
		ArchiveTable table = createTable(overviews);
		List<JButton> rowButtons = new ArrayList<JButton>();
		for (JButton button : TestHelper.findAll((Container) table.getComponent(), JButton.class)) {
			// Each row has its own button named "buttonShowSubPanel", five in all.
			if ("buttonShowSubPanel".equals(button.getName())) {
				rowButtons.add(button);
			}
		}
		assertEquals(5, rowButtons.size());
		// Pressing row 1's button hides only that row's overview.
		press(rowButtons.get(1));
		assertFalse(overviews.get(1).isVisible());
		assertTrue(overviews.get(2).isVisible());

		// Some are still open, so the global button hides them all, then shows them all
		table.doShowAllOverviewPanels();
		for (Component overview : overviews) {
			assertFalse(overview.isVisible());
		}
		table.doShowAllOverviewPanels();
		for (Component overview : overviews) {
			assertTrue(overview.isVisible());
		}

		// Each row keeps its own overview when rows are removed or inserted
		Component second = overviews.get(1);
		table.removeRow(0);
		// After row 0 is removed, the old row 1's overview shares a parent with the check box now
		// at index 0.
		assertSame(checkBox(0).getParent(), second.getParent());
		table.addRow(row("New 0", "New 1"), 0);
		// Inserting at index 0 moves that overview down to row 1 together with its check box.
		assertSame(checkBox(1).getParent(), second.getParent());
	}

	@Test
	public void pressingASortableTitleOrdersByItsItem() {
		ScalarItem item = new ScalarItem("name");
		List<TableHeaderModel> titles = new LinkedList<TableHeaderModel>();
		titles.add(new TableHeaderModel("Name", item));
		titles.add(new TableHeaderModel("Plain"));
		data.add(row("a", "b"));
		// This four-argument constructor gets one SortingButton per title, in title order.
		ArchiveTable table = new ArchiveTable(titles, data, observer, false);
		List<ArchiveTable.SortingButton> buttons = TestHelper.findAll((Container) table.getComponent(),
				ArchiveTable.SortingButton.class);
		// A title without an item is inert
		press(buttons.get(1));
		assertEquals(0, observer.notifications);

		// Pressing a title linked to an item notifies once and orders by that item ascending; a
		// second press switches to descending.
		press(buttons.get(0));
		assertEquals(1, observer.notifications);
		assertTrue(table.hasOrderByChanged());
		assertSame(item, table.getOrderby()[0].getItem());
		assertTrue(table.getOrderby()[0].getAscOrder());
		press(buttons.get(0));
		assertFalse(table.getOrderby()[0].getAscOrder());
	}

	private static void press(Component component) {
		// The press lands at (1, 1), inside any component of at least 2 by 2 pixels.
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
	}

	@Test
	public void savedStateBringsTheSelectionBack() {
		ArchiveTable table = createTable(null);
		table.selectRows(Arrays.asList(1, 3), true);
		// The saved state holds rows 1 and 3, taken before the selection is changed to row 2.
		Map<String, ?> state = table.getTableState();
		table.selectRows(Arrays.asList(2), true);
		int told = observer.notifications;

		table.updateTableState(state);
		assertEquals(Arrays.asList(1, 3), table.getSelectedRows());
		// Restoring the state notifies the observer again as well as reselecting the rows.
		assertTrue(observer.notifications > told);
	}
}
