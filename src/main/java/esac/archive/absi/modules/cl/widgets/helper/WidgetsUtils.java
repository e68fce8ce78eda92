/*
 * Static helpers for Swing widget code: a logger whose level a system property can override,
 * alternating table row colours from the look-and-feel defaults, blank checks, lookup of a panel
 * child by name, icons and buttons built from the bundled image folder, and typed reads from a
 * ResourceBundle that fall back to a default. createIconButton goes through createAbstractButton,
 * which checks each icon name with isEmpty before loading it with readImageIcon.
 */
package esac.archive.absi.modules.cl.widgets.helper;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class WidgetsUtils {

	public static Logger getLogger(Class<?> parent) {
		Logger logger = Logger.getLogger(parent);
		// Level.toLevel returns its second argument when the property is unset or not a recognised
		// level name, so without the property the logger keeps its existing level. The level is
		// reapplied on each call.
		logger.setLevel(Level.toLevel(System.getProperty(Constants.LOG_LEVEL_SYSTEM_PROPERTY), logger.getLevel()));
		return logger;
	}

	public static Color getColorBackgroundItemPanel(int index) {
        // Parity picks the key: index 4 gives "Table.backgroundeven" and index 3 gives
        // "Table.backgroundodd"; index -3 leaves remainder -1 and also counts as odd. UIManager
        // returns null if the look and feel has no such key.
        String colorTableBackground = String.format("Table.background%s",
                                                    (index % 2 == 0) ? "even" : "odd");
        return UIManager.getColor(colorTableBackground);
    }

    public static boolean isEmpty(final Object element) {
            if (element == null) return true;

            boolean isEmpty = false;
            // Only a String can be blank; any other non-null object counts as not empty.
            if (element instanceof String) {
                    isEmpty = isEmpty(element.toString());
            }
            return isEmpty;
    }


    public static boolean isEmpty(final String element) {
		// Whitespace-only text such as "  " also counts as empty.
		return (element == null || element.trim().length() == 0);
	}

    public static Component getComponentByName(JPanel container, String componentName
            ) {
        if (container == null) return null;
        Component[] components = container.getComponents();
        // Only direct children are checked, not components nested in child panels, and the first
        // match in child order is returned.
        for (int i = 0; i < components.length; i++) {
            if (componentName.equals(components[i].getName())) return components[i];
        }
        return null;
    }

	/**
	* Reads and prepares an icon
	*
	* @param filename
	* @return ImageIcon
	*/
	public static ImageIcon readImageIcon(final String filename) {
		if (isEmpty(filename)) return null;
		URL url = WidgetsUtils.class.getResource(Constants.IMAGES_PATH + filename);
		return new ImageIcon(url);
	}

	public static JLabel createLabel(final String stringLabel,
                                                    final String tooltipText,
                                                    final MouseListener listener) {
                    // Null text gives an empty label and other text is trimmed; the tooltip is set
                    // as given.
                    String textLabel = (stringLabel == null) ? "" : stringLabel.trim();
                    JLabel label = new JLabel(textLabel);
                    label.setToolTipText(tooltipText);
                    if (listener != null) label.addMouseListener(listener);
                    return label;
        }

	/**
	 * Creates a border less button with an icon
	 *
	 * @param iconName
	 *            Name of the icon
	 * @param buttonName
	 *            Name of the button
	 * @param tooltiptext
	 *            text that appears in the tooltip button
	 * @return JButton
	 */
	public static JButton createIconButton(final String iconName, final String buttonName,
			final String tooltiptext) {
		// The same image serves for the normal and pressed states, with no text or listener, and
		// both border and content area are turned off so only the icon is drawn.
		return createAbstractButton(iconName, iconName, buttonName, tooltiptext,
				null, null, false, false);
	}

	private static JButton createAbstractButton(final String iconName,
                                                                   final String pressedIconName,
                                                                   final String buttonName,
                                                                   final String tooltiptext,
                                                                   final String textButton,
                                                                   final ActionListener listener,
                                                                   final boolean border,
                                                                   final boolean areaFilled) {
                    JButton button = new JButton((textButton == null) ? "" : textButton);
                    button.setDefaultCapable(true);
                    button.setBorderPainted(border);
                    button.setContentAreaFilled(areaFilled);
                    // Each icon is loaded only for a non-blank name, so a blank name leaves the
                    // button without that icon.
                    if (!isEmpty(iconName)) button.setIcon(readImageIcon(iconName));
                    if (!isEmpty(pressedIconName)) button.setPressedIcon(readImageIcon(pressedIconName));
                    button.setName((buttonName != null) ? buttonName : "");
                    button.setToolTipText((tooltiptext != null) ? tooltiptext : "");
                    if (listener != null) button.addActionListener(listener);
                    return button;
	}


	/*
	 * <propertyName1> <value1> <propertyName2> <value2>
	 */
	public static String getStringProperty(final ResourceBundle properties, final String propertyName,
			final String defaultValue) {
		try {
			// Any exception, such as a missing key or a null bundle, yields the default.
			return properties.getString(propertyName);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static Integer getIntProperty(final ResourceBundle properties, final String propertyName,
			final Integer defaultValue) {
		try {
			// A value that is present but not an integer, such as "abc", throws
			// NumberFormatException and also yields the default.
			return Integer.parseInt(properties.getString(propertyName));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static Boolean getBooleanProperty(final ResourceBundle properties, final String propertyName,
			final boolean defaultValue) {
		try {
			// parseBoolean does not throw: a present value other than "true" in any case, such as
			// "yes", gives false rather than the default, which applies only when the lookup
			// itself fails.
			return Boolean.parseBoolean(properties.getString(propertyName));
		} catch (Exception e) {
			return defaultValue;
		}
	}

}
