/*
 * Tests ArchiveJTable, a wrapper around a JTable built from header models, row lists, an observer
 * and an optional filter strategy. The tests check header buttons and column widths, and selection
 * notifications and state. They check that a header linked to an item toggles the ordering, that
 * rows are inserted and removed, and that out-of-range indexes raise errors. An asynchronous text
 * filter must keep the matching rows, and a newer text must interrupt an older filter pass.
 * TestHelper serves both as the observer that counts notifications and as the component finder.
 */
package esac.archive.absi.modules.cl.widgets.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import esac.archive.absi.modules.cl.widgets.TestHelper;
import esac.archive.absi.modules.cl.widgets.table.asyncfilter.AsynchronousFilter;
import esac.archive.absi.modules.cl.widgets.table.asyncfilter.InteruptableFilterStrategy;
import esac.archive.absi.modules.common.querybean.ScalarItem;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import javax.management.RuntimeErrorException;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class ArchiveJTableTest {

	/**
	 * The observer's notifications field counts how often the table reported a change.
	 */
	private TestHelper observer = new TestHelper();

	/**
	 * Titles are kept in a field so a test can add its own header before createTable appends the
	 * five plain ones. That extra header becomes column 0.
	 */
	private List<TableHeaderModel> titles = new LinkedList<TableHeaderModel>();

	private List<List<Object>> data = new ArrayList<List<Object>>();

	/**
	 * Builds five cells of the form prefix + column + " - row " + index. For example, row("Col ",
	 * 3) starts with "Col 0 - row 3".
	 */
	private List<Object> row(String prefix, int index) {
		List<Object> row = new ArrayList<Object>();
		for (int j = 0; j < 5; j++) {
			row.add(prefix + j + " - row " + index);
		}
		return row;
	}

	/**
	 * Appends five plain titles and twenty rows to the shared lists. A null filter strategy leaves
	 * the table unfiltered.
	 */
	private ArchiveJTable createTable(InteruptableFilterStrategy filterStrategy) {
		for (int i = 0; i < 5; i++) {
			titles.add(new TableHeaderModel("Column " + i));
		}
		for (int i = 0; i < 20; i++) {
			data.add(row("Col ", i));
		}
		return new ArchiveJTable(titles, data, null, observer, filterStrategy);
	}

	private static JTable jTable(ArchiveJTable table) {
		// The first JTable found inside the wrapper's component is the one the tests drive.
		return TestHelper.findAll((Container) table.getComponent(), JTable.class).get(0);
	}

	private static void pressHeader(JTable table, int column) {
		JTableHeader header = table.getTableHeader();
		Rectangle cell = header.getHeaderRect(column);
		// The press lands 2 pixels inside the header cell of the given column, so the header
		// routes it to that column.
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1,
				false));
	}

	@Test
	public void tableOfTestWidgetsFiresHeaderButtonTellsSelectionAndChangesRows() {
		final List<ActionEvent> clicks = new ArrayList<ActionEvent>();
		JButton button = new JButton("Selected Rows");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clicks.add(e);
			}
		});
		// A header holding a button with a preferred width of 5000, placed before the five plain
		// columns.
		titles.add(new TableHeaderModel("Header - Cleaning", button, 5000));
		ArchiveJTable table = createTable(null);
		JPanel headerPanel = new JPanel();
		table.addHeaderComponent(headerPanel);
		assertTrue(SwingUtilities.isDescendingFrom(headerPanel, table.getComponent()));
		JTable jTable = jTable(table);
		assertEquals(5000, jTable.getColumnModel().getColumn(0).getPreferredWidth());

		pressHeader(jTable, 0);
		// A press on the button header fires the button's action once but does not notify the
		// observer.
		assertEquals(1, clicks.size());
		assertEquals(0, observer.notifications);

		jTable.setRowSelectionInterval(2, 3);
		// Selecting rows 2 to 3 notifies the observer once for the range.
		assertEquals(1, observer.notifications);
		assertTrue(table.hasSelectedRowsChanged());
		assertEquals(Arrays.asList(2, 3), table.getSelectedRows());
		// The saved table state holds the selected row indexes under the key "SELECTED_ROWS".
		assertEquals(Arrays.asList(2, 3), table.getTableState().get("SELECTED_ROWS"));

		// Rows of five values under six headers leave the last cell empty
		assertEquals("Col 0 - row 0", jTable.getValueAt(0, 0));
		assertNull(jTable.getValueAt(0, 5));
		// Inserting at index 5 shifts the old row 5 down. After removing it again, the row count
		// is back to 20 and row 5 holds the original values.
		table.addRow(row("New Col ", 0), 5);
		assertEquals(21, jTable.getRowCount());
		assertEquals("New Col 0 - row 0", jTable.getValueAt(5, 0));
		table.removeRow(5);
		assertEquals(20, jTable.getRowCount());
		assertEquals("Col 0 - row 5", jTable.getValueAt(5, 0));
	}

	@Test
	public void headerOfAColumnWithAnItemTogglesTheOrdering() {
		ScalarItem item = new ScalarItem("name");
		titles.add(new TableHeaderModel("Name", item));
		ArchiveJTable table = createTable(null);
		JTable jTable = jTable(table);
		// The first press on a header linked to an item orders by that item ascending, and the
		// second press switches to descending.
		pressHeader(jTable, 0);
		assertTrue(table.hasOrderByChanged());
		assertEquals(item, table.getOrderby()[0].getItem());
		assertTrue(table.getOrderby()[0].getAscOrder());
		pressHeader(jTable, 0);
		assertFalse(table.getOrderby()[0].getAscOrder());
		// A column without an item leaves the ordering alone
		pressHeader(jTable, 1);
		assertEquals(2, observer.notifications);
		// Ordering is the observers' business: the view is not sorted
		assertEquals("Col 0 - row 0", jTable.getValueAt(0, 0));
	}

	@Test
	public void badIndexesThrow() {
		ArchiveJTable table = createTable(null);
		try {
			// With 20 rows, inserting at index 21 is past the end and raises
			// RuntimeErrorException.
			table.addRow(row("x", 0), 21);
			throw new AssertionError("add past the end");
		} catch (RuntimeErrorException expected) {
		}
		try {
			// The last row index is 19, so removing row 20 raises RuntimeErrorException.
			table.removeRow(20);
			throw new AssertionError("remove past the end");
		} catch (RuntimeErrorException expected) {
		}
	}

	/** Keeps the rows holding the text; a pass for "slow" waits until it is interrupted */
	private static class TextStrategy implements InteruptableFilterStrategy {
		// Passes overlap until the older one sees that it is interrupted
		private ThreadLocal<AsynchronousFilter> filter = new ThreadLocal<AsynchronousFilter>();

		/**
		 * Released once the "slow" pass is spinning, so the test types the newer text only while
		 * that pass is still running.
		 */
		CountDownLatch slowPassWaiting = new CountDownLatch(1);

		/**
		 * Written on the filter thread and read on the test thread, hence volatile.
		 */
		volatile boolean slowPassStopped;

		public void init(AsynchronousFilter asynchronousFilter) {
			filter.set(asynchronousFilter);
		}

		public boolean isIncluded(Object row) {
			AsynchronousFilter pass = filter.get();
			// The "slow" pass parks for 1 ms at a time until its filter reports that it was
			// interrupted.
			while ("slow".equals(pass.getText()) && !pass.isInterrupted()) {
				slowPassWaiting.countDown();
				LockSupport.parkNanos(1000000);
			}
			// Set once a "slow" pass gets past the wait loop, which shows that the newer text
			// interrupted it.
			slowPassStopped |= "slow".equals(pass.getText());
			// Rows are matched by their string form; no row contains "slow", so an interrupted
			// slow pass excludes them all.
			return row.toString().contains(pass.getText());
		}
	}

	@Test
	public void filterKeepsTheIncludedRowsAndANewerTextWins() throws Exception {
		TextStrategy strategy = new TextStrategy();
		ArchiveJTable table = createTable(strategy);
		JTable jTable = jTable(table);
		final JTextField field = TestHelper.findAll((Container) table.getComponent(), JTextField.class).get(0);
		type(field, "slow");
		// The test waits up to five seconds for the slow pass to start before typing the newer
		// text.
		assertTrue(strategy.slowPassWaiting.await(5, TimeUnit.SECONDS));
		type(field, "row 1");
		long end = System.currentTimeMillis() + 5000;
		// The test polls for up to five seconds, flushing events, until the newer result is shown
		// and the slow pass has stopped.
		while ((jTable.getRowCount() != 11 || !strategy.slowPassStopped) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			TestHelper.flushEvents();
		}
		// row 1 and rows 10 to 19
		assertEquals(11, jTable.getRowCount());
		assertEquals("Col 0 - row 1", jTable.getValueAt(0, 0));
		assertTrue(strategy.slowPassStopped);

		type(field, "");
		// Clearing the text brings back all 20 rows by the time setText returns, without any
		// polling.
		assertEquals(20, jTable.getRowCount());
	}

	private static void type(final JTextField field, final String text) throws Exception {
		// The text is set on the event thread, and the method returns only after the field has
		// processed it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}
}
