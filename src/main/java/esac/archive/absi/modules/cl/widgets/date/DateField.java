/*
 * Wraps a JXDatePicker in a panel and keeps a full date-with-time value in a custom formatted text
 * field used as the picker's editor, notifying Observable observers whenever that value changes.
 * The constructor stores the input date and bundle, builds the widgets, then applies calendar
 * options from the bundle and the initial date. Because the month view discards the time of day,
 * the text field is the source of truth: getDate reads it, setDate writes it after the picker, and
 * a month-view listener saves the time when the popup opens and puts it back on the chosen day
 * when it closes.
 */
package esac.archive.absi.modules.cl.widgets.date;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.modules.cl.widgets.helper.Constants;
import esac.archive.absi.modules.cl.widgets.helper.WidgetsUtils;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.text.DateFormatter;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXDatePicker;
import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.calendar.SingleDaySelectionModel;

/**
 * Observers get notifyObservers with no argument, so they must call getDate to read the new value.
 */
public class DateField extends Observable {
	/**
	 * @uml.property  name="serialVersionUID"
	 */
	private static final long serialVersionUID = 2387305356070846136L;

	/**
	 * Logger
	 * @uml.property  name="logger"
	 * @uml.associationEnd  
	 */
	private static final Logger logger = WidgetsUtils.getLogger(DateField.class);

	/**
	 * The instance of the bundle properties used to localize resources
	 * @uml.property  name="properties"
	 */
	private ResourceBundle properties;

	/**
	 * The parsed initial date
	 * @uml.property  name="inputDate"
	 */
	private Date inputDate;

	/**
	 * A container panel  where everything is included
	 * @uml.property  name="containerPanel"
	 * @uml.associationEnd  
	 */
	private JPanel containerPanel; 
	
	/**
	 * The date picker that provides the calendar view
	 * @uml.property  name="datePicker"
	 * @uml.associationEnd  
	 */
	private JXDatePicker datePicker;
	
	/**
	 * The text field editor
	 * @uml.property  name="customizedField"
	 * @uml.associationEnd  
	 */
	private JFormattedTextField customizedField;
	
	/**
	 * Helper object for laying out the cells of the grid.
	 * @uml.property  name="cc"
	 */
	private CellConstraints cc = new CellConstraints();

	/** 
	 * Creates a new date field with the given observer, configuration properties and initial date.
	 */
	public DateField(Observer observer, ResourceBundle properties, Date inputDate) {
		// Both fields must be set before initComponents, which reads inputDate for the picker and
		// properties through getDateFormat.
		this.inputDate = inputDate;
		this.properties = properties;
		initComponents();
		// Needs the picker and text field built by initComponents; it ends by applying inputDate,
		// which can fire a value change before any observer is registered, so the first observer
		// does not hear about the initial value.
		configureComponents();
		
		// Register the first observer with special care because if it is null, we will not do nothing
		if (observer != null) {
			addObserver(observer);
		}
	}
	
	/**
	 * Special constructor
	 */
	public DateField(Observer observer) {
		this(observer, null, null);
	}
	
	/**
	 * Special constructor
	 */
	public DateField() {
		this(null, null, null);
	}
	
	/**
	 * Returns the component representing this date field.
	 * Useful when want to use as a dependency from another component so as to avoid the inheritance from this class.
	 * @return The wrapping component.
	 * @uml.property  name="component"
	 */
	public Component getComponent() {
	  // DateField is not itself a Swing component, so this panel is what callers add to their
	  // containers.
	  return containerPanel;
	}
	
	/** 
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		
		// Configure the UI
		initUIConfig();
		
		// Create the widgets	
	    containerPanel = new JPanel(new FormLayout("pref:grow", "pref:grow"));
	    
	    // Create the datePicker
	    datePicker = new JXDatePicker(inputDate);
	    // Restricts the calendar to a single selected day.
	    datePicker.getMonthView().setSelectionModel(new SingleDaySelectionModel());
	    // The picker gets the same pattern as the editor so both render and parse dates alike.
	    datePicker.setFormats(new String[] { getDateFormat() });
	    // Replaces the picker's editor with the custom field; building it also stores it in
	    // customizedField for the listener and setDate.
	    datePicker.setEditor(createdCustomedTextField());
	    // Place all components
	    containerPanel.add(datePicker, cc.xy(1, 1));
	}
	
	/**
	 * Writes global UIManager defaults, so they apply to every component created afterwards in the
	 * application, not only this field; they run before the picker is created so its UI delegate
	 * picks them up.
	 */
	private void initUIConfig() {
		// UIManager's properties, need to be set up first
		UIManager.put("JXDatePicker.forceZoomable", Boolean.TRUE);
		// to set up the spinning calendar
		UIManager.put("CalendarHeaderHandler", "org.jdesktop.swingx.plaf.basic.SpinningCalendarHeaderHandler");
		UIManager.put("SpinningCalendarHeader.arrowsSurroundMonth", Boolean.TRUE);
		UIManager.put("SpinningCalendarHeader.focusableSpinnerText", Boolean.TRUE);
		    
		// JXMonthView properties
		UIManager.put("JXMonthView.boxPaddingX", 2);   // white space horizontally
		UIManager.put("JXMonthView.boxPaddingY", 2);   // and Vertically
		UIManager.put("JXMonthView.background", UIManager.getColor("Panel.background"));
		UIManager.put("JXMonthView.monthStringBackground", UIManager.getColor("Button.background"));
		UIManager.put("JXMonthView.monthStringForeground", UIManager.getColor("Button.foreground"));
		UIManager.put("JXMonthView.daysOfTheWeekForeground", UIManager.getColor("TextField.foreground"));
		UIManager.put("JXMonthView.weekOfTheYearForeground", UIManager.getColor("TextField.foreground"));
		UIManager.put("JXMonthView.unselectableDayForeground", new ColorUIResource(Color.LIGHT_GRAY));
		UIManager.put("JXMonthView.selectedBackground", new ColorUIResource(197, 220, 240));
		UIManager.put("JXMonthView.flaggedDayForeground", new ColorUIResource(Color.BLUE));
		UIManager.put("JXMonthView.leadingDayForeground", new ColorUIResource(Color.LIGHT_GRAY));
		UIManager.put("JXMonthView.trailingDayForeground", new ColorUIResource(Color.LIGHT_GRAY));
		
		// Calendar image
		UIManager.put("JXDatePicker.arrowIcon", WidgetsUtils.readImageIcon("calendar.png"));
    }
	
	/**
	 * Returns dateToUpdate's day with hour, minute and second copied from storedDate, while
	 * milliseconds stay those of dateToUpdate. For example a stored time of 14:30:05 and a picked
	 * day at 00:00:00 give the picked day at 14:30:05.
	 */
	private Date recoverTime(Date storedDate, Date dateToUpdate) {
		
		// Store the state of storedDate
		Calendar auxStoredDate = Calendar.getInstance();
	    auxStoredDate.setTime(storedDate);
	    
	    // Get the date to update
	    Calendar auxDate = Calendar.getInstance();
	    auxDate.setTime(dateToUpdate);
	    auxDate.set(Calendar.HOUR_OF_DAY, auxStoredDate.get(Calendar.HOUR_OF_DAY));
	    auxDate.set(Calendar.MINUTE, auxStoredDate.get(Calendar.MINUTE));
	    auxDate.set(Calendar.SECOND, auxStoredDate.get(Calendar.SECOND));
	    
	    return auxDate.getTime();
	}
	
	/**
	 * @uml.property  name="customizedField"
	 */
	private JFormattedTextField createdCustomedTextField() {
		
		// Let's customize the text field, looking for the ParseException and modifying the 
		// way the format pattern is converted to the value associated
		customizedField = new JFormattedTextField(new CustomDateFormatter(new SimpleDateFormat(getDateFormat())));
		// When focus is lost, valid text becomes the new value; invalid text stays in the field
		// and the previous value is kept.
		customizedField.setFocusLostBehavior(JFormattedTextField.COMMIT); 

		// Creates the changes
		customizedField.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Only value changes reach observers; other property events of the field are
				// ignored.
				if ("value".equals(evt.getPropertyName())) {
					// Throw to the observers
	        		setChanged();
	        		// setChanged must come first, otherwise Observable sends nothing.
	        		notifyObservers();
				}
			}
		});
		
		return customizedField;
	}
	
	/**
	 * Date formatter that also accepts the text without the hour part of the pattern
	 */
	public class CustomDateFormatter extends DateFormatter {
		private static final long serialVersionUID = -5516169531397677441L;
		/**
		 * Only this exact time part enables the fallback; a pattern ending in HH:mm, for instance,
		 * never gets the date-only retry.
		 */
		public static final String HOUR_PATTERN = "HH:mm:ss";
		
		CustomDateFormatter(DateFormat dateFormat) {
			super(dateFormat);
		}
		
		@Override
		public Object stringToValue(String text) throws ParseException {
			try {
				// First try the full configured pattern, time included.
				return super.stringToValue(text);
			} catch (ParseException e) {
				String pattern = null;
				Format format = getFormat();
				// Example: with yyyy/MM/dd HH:mm:ss, text holding only the date fails the full
				// parse, is retried with yyyy/MM/dd and yields that day at midnight.
				if (format instanceof SimpleDateFormat && (pattern = ((SimpleDateFormat)format).toPattern()).contains(HOUR_PATTERN)) { // If the format contains the pattern...
					// A ParseException from this retry propagates in place of the first one.
					return new SimpleDateFormat(pattern.replaceAll(HOUR_PATTERN, "").trim()).parse(text);
				} else {
					// Patterns without the time part rethrow the original error unchanged.
					throw e;
				}
			}
		}
	}
	
	/** 
     * @return the dateFormat field from the properties
     * @uml.property  name="dateFormat"
     */
    private String getDateFormat() {
    	// The fallback pattern includes the HH:mm:ss part, so the CustomDateFormatter date-only
    	// retry is active when the bundle sets no format.
    	return WidgetsUtils.getStringProperty(properties, "dateFormat", Constants.DEF_DATE_FORMAT);
    }
    
    /** 
     * Configure the different components
     */
    private void configureComponents() {
    	// Get the monthview
    	JXMonthView monthComp = datePicker.getMonthView();
    	
    	// Options of the properties
		monthComp.setFirstDayOfWeek(WidgetsUtils.getIntProperty(properties, "firstDayOfWeek", Calendar.MONDAY));
		// Week numbers, leading days and trailing days are shown unless the bundle sets them
		// otherwise.
		monthComp.setShowingWeekNumber(WidgetsUtils.getBooleanProperty(properties, "showWeekNumber", true));
		monthComp.setShowingLeadingDays(WidgetsUtils.getBooleanProperty(properties, "showingLeadingDays", true));
		monthComp.setShowingTrailingDays(WidgetsUtils.getBooleanProperty(properties, "showingTrailingDays", true));
		
		// Establish an upper bound
		int maxYear = WidgetsUtils.getIntProperty(properties, "maximumCalendarYear", 0);
		// Zero or a negative year leaves the calendar unbounded; a year N sets the bound to the
		// first of January of year N, keeping the current time of day because the calendar starts
		// from now.
		if (maxYear > 0) {
			Calendar calendar = Calendar.getInstance(); 
			calendar.set(Calendar.YEAR, maxYear);
			// Calendar months are zero-based, so the constant is used rather than 1.
			calendar.set(Calendar.MONTH, Calendar.JANUARY); //Java numbers changes from 0 to 11
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			monthComp.setUpperBound(calendar.getTime());
		}
		
    	// The monthView resets the time, so it is kept while the popup is shown and restored afterwards
		monthComp.addPropertyChangeListener(new PropertyChangeListener() {
			// Full date with time saved when the popup opens; null when nothing was saved or the
			// text did not parse.
			private Date tmpDate;
		    public void propertyChange(PropertyChangeEvent evt) {
		    	// The month view fires ancestor when it is added to or removed from a component
		    	// hierarchy, which is what happens as the popup opens and closes.
		    	if ("ancestor".equals(evt.getPropertyName()) && customizedField != null) {
		    		if (evt.getOldValue() == null) { // The popup is showing
		    			if (!WidgetsUtils.isEmpty(customizedField.getText())) {
		    				try {
		    					// Parses the visible text rather than the value, so edits not yet
		    					// committed are captured too; the field's own formatter also takes
		    					// date-only text.
		    					tmpDate = (Date) customizedField.getFormatter().stringToValue(customizedField.getText());
		    				} catch (ParseException e) {
		    					logger.debug("[DateField.createMonthViewAssociated] ParseException", e);
								tmpDate = null;
							}
		    				// For long days months, the UI (swing) of standard datePicker fire an update 
		    				// setting the time to zero when the commit will be execute by the user 
		    				// accepting the date (in the popup).
		    				try {
								// Whatever this commit produces is overwritten just below by
								// setValue with the parsed date, or with null if the text did not
								// parse.
								customizedField.commitEdit();
							} catch (ParseException e) {
								logger.debug("[DateField.createMonthViewAssociated] ParseException in commiting customedField", e);
							}
		    				
		    				customizedField.setValue(tmpDate);
		    			}
		    		}
		    		// Runs on close only when a time was saved, and clears tmpDate so the next
		    		// opening starts fresh.
		    		if (evt.getNewValue() == null && !WidgetsUtils.isEmpty(tmpDate)) { // The popup is ending/closing and there is a date
		    			// The stored time is restored on the selected date
		    			customizedField.setValue(recoverTime(tmpDate, datePicker.getDate()));
		    			tmpDate = null;
		    		}
		    	}
		    }
		});
		
		// Set the initial date
		setDate(inputDate);
    }
    
	/** 
	 * Set a new date in the field. The time is added if the input date is valid
	 * @param inputDate
	 * @uml.property  name="inputDate"
	 */
    public void setDate(Date inputDate) {
    	// An empty input is passed to the picker and the method returns without setting the text
    	// field's value itself.
    	if (WidgetsUtils.isEmpty(inputDate)) { // Invalid date: set to null
    		this.datePicker.setDate(inputDate);
    		return;
    	}
    	
    	// The picker drops the time, so the field keeps a copy of the full date
    	Date tmpInputDate = (Date)inputDate.clone();
    	this.datePicker.setDate(inputDate);
    	
    	// Written after the picker so the field ends with the full date and time; the clone keeps
    	// later changes to the caller's Date object out of the field.
    	customizedField.setValue(tmpInputDate);
    }
    
    /**
     * Returns the current date
     * @return the date
     * 
     * @uml.property  name="date"
     */
    public Date getDate() {
    	// Reads the text field rather than the picker because only the field keeps the time; null
    	// comes back only while the field has not been created yet.
    	return customizedField == null ? null : (Date)customizedField.getValue();
    }
}
