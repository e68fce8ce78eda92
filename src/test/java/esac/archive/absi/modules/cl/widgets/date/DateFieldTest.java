/*
 * Tests the date fields made by DateFactory: the default format, the first day of the week and the
 * absence of an upper bound, a bundle named by the caller and the fallback for a missing one, and
 * observer notifications on each change. It also checks that choosing a day in the calendar pop-up
 * keeps the time of day. The pop-up cases show the field in a frame and drive the picker on the
 * event thread.
 */
package esac.archive.absi.modules.cl.widgets.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import esac.archive.absi.modules.cl.widgets.TestHelper;

import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXMonthView;
import org.junit.Test;

public class DateFieldTest {

	/**
	 * Same pattern as the default factory format, so dates parsed here match the text the editor
	 * shows.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	private static JXDatePicker picker(DateField field) {
		return TestHelper.findAll((Container) field.getComponent(), JXDatePicker.class).get(0);
	}

	@Test
	public void defaultFieldShowsParsesAndTellsObservers() throws Exception {
		DateFactory factory = DateFactory.getInstance();
		assertEquals("yyyy/MM/dd HH:mm:ss", factory.getDateFormat());
		TestHelper observer = new TestHelper();
		Date date = FORMAT.parse("2020/05/17 14:30:05");
		DateField field = factory.createDateField(observer, date);
		JXDatePicker picker = picker(field);
		assertEquals("2020/05/17 14:30:05", picker.getEditor().getText());
		assertEquals(Calendar.MONDAY, picker.getMonthView().getFirstDayOfWeek());
		assertNull(picker.getMonthView().getUpperBound());

		field.setDate(FORMAT.parse("2021/01/02 03:04:05"));
		// setDate tells the observer once, and the commit below makes the second notification.
		assertEquals(1, observer.notifications);
		// Text holding the date only is that day at midnight
		picker.getEditor().setText("2022/12/24");
		picker.getEditor().commitEdit();
		assertEquals(FORMAT.parse("2022/12/24 00:00:00"), field.getDate());
		assertEquals(2, observer.notifications);
	}

	@Test
	public void callersBundleIsReadAndAMissingOneFallsBack() throws Exception {
		// The bundle name is passed with surrounding spaces and is still expected to load.
		DateFactory factory = DateFactory.getInstance(" testcalendar.properties ");
		assertEquals("dd-MM-yyyy HH:mm:ss", factory.getDateFormat());
		JXMonthView monthView = picker(factory.createDateField(null)).getMonthView();
		assertEquals(Calendar.SUNDAY, monthView.getFirstDayOfWeek());
		Calendar upperBound = Calendar.getInstance();
		upperBound.setTime(monthView.getUpperBound());
		assertEquals(2030, upperBound.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, upperBound.get(Calendar.MONTH));
		assertEquals(1, upperBound.get(Calendar.DAY_OF_MONTH));

		// A missing bundle gives the default format instead of failing.
		assertEquals("yyyy/MM/dd HH:mm:ss", DateFactory.getInstance("no.such.bundle").getDateFormat());
		// A later factory leaves this one's bundle alone
		assertEquals("dd-MM-yyyy HH:mm:ss", factory.getDateFormat());
	}

	/** Shows the field, opens its calendar pop-up, then ends the pop-up with a commit or a cancel */
	private static void throughThePopUp(final DateField field, final boolean commit) throws Exception {
		final JXDatePicker picker = picker(field);
		final JFrame frame = new JFrame();
		// The field is shown and the pop-up opened on the event thread, and the flush afterwards
		// lets the pop-up appear before a day is selected.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.add(field.getComponent());
				frame.pack();
				frame.setVisible(true);
				picker.getActionMap().get("TOGGLE_POPUP").actionPerformed(null);
			}
		});
		TestHelper.flushEvents();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (!commit) {
					picker.getMonthView().cancelSelection();
					return;
				}
				try {
					picker.getMonthView().setSelectionDate(FORMAT.parse("2020/05/20 00:00:00"));
				} catch (Exception e) {
					// Runnable.run cannot throw the checked ParseException, so it is wrapped in an
					// unchecked exception.
					throw new IllegalStateException(e);
				}
				picker.getMonthView().commitSelection();
			}
		});
		TestHelper.flushEvents();
		frame.dispose();
	}

	@Test
	public void timeOfDaySurvivesTheCalendarPopUp() throws Exception {
		DateField field = DateFactory.getInstance().createDateField(null, FORMAT.parse("2020/05/17 14:30:05"));
		throughThePopUp(field, true);
		// The day, the 20th, comes from the pop-up, while 14:30:05 is kept from the earlier date.
		assertEquals(FORMAT.parse("2020/05/20 14:30:05"), field.getDate());

		// Date-only text is kept when the pop-up is dismissed
		field = DateFactory.getInstance().createDateField(null, FORMAT.parse("2020/05/17 14:30:05"));
		// This text is typed but not committed before the pop-up is cancelled, and the field still
		// ends on the 18th at midnight.
		picker(field).getEditor().setText("2020/05/18");
		throughThePopUp(field, false);
		assertEquals(FORMAT.parse("2020/05/18 00:00:00"), field.getDate());
	}
}
