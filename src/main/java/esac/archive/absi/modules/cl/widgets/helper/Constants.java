/*
 * Constants shared by the widget helpers: the system property key for the log level, table spacing
 * values, classpath locations for resources and icons, icon file names, tooltip and label texts,
 * FormLayout column specs and a default date pattern.
 */
package esac.archive.absi.modules.cl.widgets.helper;

public class Constants {

    public static final String LOG_LEVEL_SYSTEM_PROPERTY = "log.level";

	public static final int TABLE_CELL_GAP = 2;

	public static final int TABLE_ROW_HEIGHT_OFFSET = 8;

	public static final String RESOURCE_PATH = "/esac/archive/absi/modules/cl/widgets/resource/";

    public static final String FULLY_QUALIFIED_RESOURCE_PATH = "esac.archive.absi.modules.cl.widgets.resource.";

    /**
     * Slash form for Class.getResource; readImageIcon prepends this to an icon name, so ICON_UP
     * resolves to "arrow-up.png" inside the image folder under RESOURCE_PATH.
     */
    public static final String IMAGES_PATH = RESOURCE_PATH + "image/";
	// Sort icons
	public static final String ICON_SORT_ARROW_DOWN = "sort_arrow_down.png";

	public static final String ICON_SORT_ARROW_UP = "sort_arrow_up.png";

	public static final String ICON_DOWN_XS = "arrow-down-xs.png";

	public static final String ICON_DOWN = "arrow-down.png";

	public static final String ICON_UP = "arrow-up.png";

	public static final String ICON_UP_XS = "arrow-up-xs.png";

	/**
	 * {0} is a MessageFormat-style placeholder that must be substituted before the text is shown.
	 */
	public static final String SORTBY_PATTERN = "Sort results by {0}";

	public static final String SEARCH_TABLE_TOOLTIP = "Search inside the table";

	public static final String ROW_FILTERING_TABLE_TOOLTIP = "Show only rows containing the entered text";

	public static final String EXPAND_BUTTON_TOOLTIP = "See overview details";

	public static final String COLLAPSE_BUTTON_TOOLTIP = "Hide overview details";

	public static final String SEP_COLUMN = "2dlu";

	public static final String DEF_WIDTH = "13dlu";

	public static final String SEP = ",";

	/**
	 * JGoodies FormLayout column spec: the placeholder takes a width in dialog units, and grow
	 * lets the column take spare space.
	 */
	public static final String LABEL_COLUMN_LAYOUT = "left:{0}dlu:grow";


	/** Calendar pop-up panel configuration file. */
	public static final String CALENDAR_CONFIG_FILE = FULLY_QUALIFIED_RESOURCE_PATH + "calendar";

	/** Default date format */
	public static final String DEF_DATE_FORMAT = "yyyy/MM/dd HH:mm:ss";
}
