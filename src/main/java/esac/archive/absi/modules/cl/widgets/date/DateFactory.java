/*
 * Builds DateField widgets that share one date-format and calendar configuration loaded from a
 * resource bundle. Every construction path runs init, which tries the caller's bundle name first
 * and otherwise falls back to the bundled calendar defaults. Each factory keeps the bundle it
 * loaded. The observer-taking createDateField overloads hand that bundle to DateField, and
 * getDateFormat reads the same key and fallback pattern as DateField does.
 */
package esac.archive.absi.modules.cl.widgets.date;

import esac.archive.absi.modules.cl.widgets.helper.Constants;
import esac.archive.absi.modules.cl.widgets.helper.WidgetsUtils;

import java.util.Date;
import java.util.Locale;
import java.util.Observer;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * This class is a factory that allows the instantiation of date components.
 * This means that elements created will have a input validation, they will have the desired format, etc.
 * <p>
 * See {@link DateField} to know more about the available default features.
 * <p>
 * The properties file should be a valid java property file with, at least, this optional elements for the defaults:
 * <code>
 * # x Format
          dateFormat=dd-MMM-yyyy
          # # [ISO-MODE] 
          # 1 Sunday
          # 2 Monday
          # ...
          # 7 Saturday
          firstDayOfWeek=2
          showWeekNumber=true
          showingLeadingDays=true
          showingTrailingDays=true
          # UNLIMITED = 0
          maximumCalendarYear=2050 
 * </code>	
 * 
 */
public final class DateFactory {
	/** Logger */
	private static final Logger logger = WidgetsUtils.getLogger(DateFactory.class);
	/**
	 * The instance of the bundle properties used to localize resources
	 */
	private ResourceBundle properties;

	/**
	 * Private constructor 
	 */
	private DateFactory() {
		// Passing null makes init skip the caller's bundle and load the default calendar bundle
		// directly.
		this(null);
	}
	
	public static DateFactory getInstance() {
		// Each call builds a new factory that loads the default bundle for itself.
		return new DateFactory();
	}

	public static DateFactory getInstance(String properties) {
		// The name may carry a .properties suffix and surrounding spaces; init strips them before
		// the bundle lookup.
		return new DateFactory(properties);
	}
	
	private DateFactory(String properties) {
		init(properties);
	}

	/**
	 * Creates an empty {@link DateField}
	 * @return the newly created {@link DateField}.
	 */
	public DateField createDateField() {
		// Unlike the other overloads this passes no bundle to the field, so the factory's loaded
		// properties are not applied to it.
		return new DateField();
	}
	
	/**
	 * Creates a new {@link DateField} registering the observers
	 * @return the newly created {@link DateField}.
	 * @see #createDateField(Observer, Date)
	 */
	public DateField createDateField(Observer observer) {
		// Same as the two-argument overload with a null initial date; a null observer is accepted
		// and simply not registered.
		return new DateField(observer, properties, null);
	}
	
	/**
	 * Creates a new {@link DateField} registering the observers and initializing the value
	 * @param initialDate the initial date of the date field
	 * @return the newly created {@link DateField}.
	 * @see #createDateField(Observer)
	 */
	public DateField createDateField(Observer observer, Date initialDate) {
		return new DateField(observer, properties, initialDate);
	}
	
	/**
	 * Initialize the configurable elements 
	 * @param propertiesFile the properties file
	 */
	private void init(String propertiesFile) {
		// A null or empty name goes straight to the default bundle below.
		if (!WidgetsUtils.isEmpty(propertiesFile)) {
			try {
				// ResourceBundle.getBundle requires without the file extension
				propertiesFile = propertiesFile.replaceAll(".properties", "").trim(); 
				// On success the method returns early so the default bundle below does not
				// overwrite it; a missing bundle throws, and the catch logs it before falling
				// through to the default.
				if ((this.properties = ResourceBundle.getBundle(propertiesFile, Locale.getDefault())) != null) {
					logger.debug("[DateFactory.init] " + propertiesFile + " properties file loaded OK ");
					return;
				}
			} catch (Exception e) {
				logger.error("[DateFactory.init] Exception loading properties file " + propertiesFile, e);
			}
		}
		
		// Use the default properties file for the fault tolerant approach
		try {
			// If this lookup also throws, the assignment never happens and properties stays null.
			this.properties = ResourceBundle.getBundle(Constants.CALENDAR_CONFIG_FILE, Locale.getDefault());
		}catch (Exception e) {
			logger.error("[DateFactory.init] Exception loading properties file", e);
		}
		logger.debug("[DateFactory.init] " + Constants.CALENDAR_CONFIG_FILE + " properties file loaded OK ");
	}
	
	public String getDateFormat() {
		// Same key and fallback pattern as DateField.getDateFormat, so the factory reports the
		// pattern its fields use.
		return WidgetsUtils.getStringProperty(properties, "dateFormat", Constants.DEF_DATE_FORMAT);
	}
	
}
