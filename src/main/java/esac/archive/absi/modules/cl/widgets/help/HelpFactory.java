/*
 * Wraps JavaHelp so a desktop application can load one help set and attach it to menu items,
 * buttons, small icons and the help key. A single shared instance is handed out; each getInstance
 * call reloads the help set and broker into static fields and resets the icon paths, so the last
 * call decides what every holder of the instance uses. The create and enable methods all read
 * mainHS and mainHB and therefore need a successful getInstance first. Icon paths are class-path
 * resources resolved against this class, and jar help-set URLs missing their entry separator are
 * rebuilt before loading.
 */
package esac.archive.absi.modules.cl.widgets.help;

import esac.archive.absi.modules.cl.widgets.helper.Constants;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.security.Permission;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class HelpFactory {
	
	/**
	 * @uml.property  name="iNSTANCE"
	 * @uml.associationEnd  
	 */
	private static HelpFactory INSTANCE = new HelpFactory();
	
	/**
	 * @uml.property  name="DEF_SMALL_ICON_PATH"
	 */
	private String DEF_SMALL_ICON_PATH = Constants.IMAGES_PATH + "help_small.png";
	/**
	 * @uml.property  name="DEF_ICON_PATH"
	 */
	private String DEF_ICON_PATH = Constants.IMAGES_PATH + "help.png";
	
	/**
	 * @uml.property  name="mainHS"
	 * @uml.associationEnd  
	 */
	private static HelpSet mainHS;
	
	/**
	 * @uml.property  name="mainHB"
	 * @uml.associationEnd  
	 */
	private static HelpBroker mainHB;
	
	/**
	 * @uml.property  name="smallIconPath"
	 */
	private String smallIconPath;
	
	/**
	 * @uml.property  name="bigIconPath"
	 */
	private String bigIconPath;
	
	/**
	 * Private so INSTANCE is the only object; all configuration happens in initHelpHandler.
	 */
	private HelpFactory() {
	}
    
	/**
	 * Creates a new HelpFactory instance with the default images
	 * @param helpName the help name to be current passed to {@link #getInstance(String, String, String, String)}
	 * @param helpAnchor the help anchor to be current passed to {@link #getInstance(String, String, String, String)}
	 * @return the newly created object
	 * @throws Exception as happens in {@link #getInstance(String, String, String, String)}
	 */
	public static HelpFactory getInstance(String helpName, String helpAnchor) throws Exception  {
		// Null icon paths select the default images.
		return getInstance(helpName, helpAnchor, null, null);
	}
    
    /** 
     * Gets the new HelpFactory instance
     * @param helpName name of the help set to look for
     * @param helpAnchor name of the class whose class loader resolves the resource identifiers
     * @param pathSmallIcon is the path (and name) to use for the small icon to be passed to {@link #createHelpMenuItem()}.
     *        "null" can be passed to use the default small icon
     * @param pathBigICon is the path (and name) to use for the big icon, to be passed to {@link #createHelpButton()}. 
     *        "null" can be passed to use the default path
     * @return the newly created object
     * @throws Exception if the help file cannot be resolved
     */
    public static HelpFactory getInstance(String helpName, String helpAnchor, String pathSmallIcon, String pathBigICon) throws Exception {
    	// Reconfigures and returns the one shared instance, so references obtained from earlier
    	// calls see the new help set too.
    	INSTANCE.initHelpHandler(helpName, helpAnchor, pathSmallIcon, pathBigICon);
        return INSTANCE;
    }
    
    /**
     * Initialize and configure the object with a help preparation
     * @param helpName name of the help set to look for
     * @param helpAnchor name of the class whose class loader resolves the resource identifiers
     * @param pathSmallIcon is the path (and name) to use for the small icon to be passed to {@link #createHelpMenuItem()}.
     *        "null" can be passed to use the default small icon
     * @param pathBigICon is the path (and name) to use for the big icon, to be passed to {@link #createHelpButton()}. 
     *        "null" can be passed to use the default path
     * @throws Exception if the help file cannot be resolved
     */
    private void initHelpHandler(String helpName, String helpAnchor, String pathSmallIcon, String pathBigICon) throws Exception {
        
        // Class.forName throws if helpAnchor names no loadable class; that class's loader is
        // searched for the help set and also loads it.
        ClassLoader classLoader = Class.forName(helpAnchor).getClassLoader();
        URL url = HelpSet.findHelpSet(classLoader, helpName);
        // findHelpSet reports a missing help set by returning null, so it is turned into an
        // exception here before any state is changed.
        if (url == null) {
            throw new Exception("Could not load HelpSet " + helpName);
        }
        
        // Repair jar URLs that lack the "!/" separator
        url = fixJarURL(url);
        
        // Load the main help
        mainHS = new HelpSet(classLoader, url);
        
        // Create the main help broker
        mainHB = mainHS.createHelpBroker();
        
        // Establish the image sources
        setSmallIconPath(pathSmallIcon == null ? DEF_SMALL_ICON_PATH : pathSmallIcon); 
        // Icon paths are set only after loading succeeded, so a failed call keeps the previous
        // paths; null picks the default image.
        setBigIconPath(pathBigICon == null ? DEF_ICON_PATH : pathBigICon);   	
    }
    
    /**
     * Enables the help key on the given root pane.
     * @param rootWindow the root pane for which the help key is enabled
     */
    public void enableGlobalHelpKey(JRootPane rootWindow) {
    	// Pressing the help key anywhere inside the root pane opens the help at the top ID.
    	mainHB.enableHelpKey(rootWindow, "top", null);
    }
    
    /** 
     * HELP BROKER TO THE MENU
     * @return the menu item for the Help option.
     */
    public JMenuItem createHelpMenuItem() {
		JMenuItem menu_help = new JMenuItem("Help Contents");
		menu_help.setMnemonic('H');
		// F1 with no modifiers also triggers the item, which opens the help at the top ID.
		menu_help.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		mainHB.enableHelpOnButton(menu_help, "top", null); 
		
		// Resolved with Class.getResource, so the leading slash of the default paths means an
		// absolute class-path location.
		menu_help.setIcon(new ImageIcon(HelpFactory.class.getResource(getSmallIconPath())));
		
		return menu_help;
	}
    
    /* HELP BROKER FOR THE MAIN BUTTON */
    /** 
     * By default the button use the common size of {@link #createHelpButton(JButton)}
     * @return the button to be render in the main screen with the Help Big image
     */
    public JButton createHelpButton() {
    	return createHelpButton(null);
    }
    
    /**
     * @param helpButton button assigned to the made hyperlink from such button, use with null to create one by default
     * @return the button for the main screen to access to the hyperlinks about the main hyperlinks available
     */
    public JButton createHelpButton(JButton helpButton) {
    	// Create a help button
    	if (helpButton == null) {
    		// Only a newly made button gets the big icon; a supplied button keeps its own look and
    		// just gains the listener.
    		helpButton = new JButton(
					new ImageIcon(HelpFactory.class.getResource(getBigIconPath())));
    	} 
    	// Context-sensitive help: after clicking the button the user clicks another component and
    	// its help is shown in a secondary window. Each call adds another listener to the button
    	// it is given.
    	helpButton.addActionListener(new CSH.DisplayHelpAfterTracking(mainHS, "javax.help.SecondaryWindow", null));
    	return helpButton;
    }
    
    /**
     * @param component component for which the 'F1' help is enabled
     */
    public void enableHelpOnButton(Component component) {
    	// Activating the component opens the help at the top ID.
    	mainHB.enableHelpOnButton(component, "top", null);
    }

	/**
	 * Creates the help icon to assign to any other button in order to access to the associated help
	 * @param helpTarget the target of the help button
	 * @param toolTipText the tool tip text to associated if any, null means no tool tip
	 * @return the newly help created icon button 
	 */
	public JButton createHelpIcon(String helpTarget, String toolTipText) {
		return createHelpIcon(helpTarget, toolTipText, null);
	}
	
	/** 
	 * Creates the help icon button easy to place in all those places with field descriptions, like parameter descriptions.
	 * The help icon is used to show more information about what is associated
	 * @param helpTarget the target of the help button
	 * @param toolTipText the tool tip text to associated if any, null means no tool tip
	 * @param button to use, null for creating a newly one
	 * @return the newly help created icon button 
	 */
	public JButton createHelpIcon(String helpTarget, String toolTipText, JButton button) {
		// false selects the secondary-window presentation in createHelpIconFactory.
		return createHelpIconFactory(helpTarget, toolTipText, false, button);
	}
	
	/** 
	 * Creates the help icon button with most attractive sub-style for the popup button.
	 * @param helpTarget the target of the help button with the popup style
	 * @param toolTipText the tool tip text to associated if any
	 * @return the newly help created icon button 
	 */
	public JButton createHelpIconForPopupWindow(String helpTarget, String toolTipText) {
		return createHelpIconForPopupWindow(helpTarget, toolTipText, null);
	}
	
	/**
	 * Creates the help icon button with most attractive sub-style for the popup button
	 * @param helpTarget the target of the help button
	 * @param toolTipText the tool tip text to associated if any
	 * @param button to use, null for creating a newly one
	 * @return the newly help created icon button 
	 */
	public JButton createHelpIconForPopupWindow(String helpTarget, String toolTipText, JButton button) {
		// true selects the popup presentation in createHelpIconFactory.
		return createHelpIconFactory(helpTarget, toolTipText, true, button);
	}
	
	/**
	 * Factory for help button style and view. If button is null, a new one will be created
	 * @param helpTarget the target of the help button
	 * @param toolTipText the tool tip text to associated if any
	 * @param popup true when the window pops up, false when others
	 * @param button to use, null for creating a newly one
	 * @return the newly help created icon button 
	 */
	private JButton createHelpIconFactory(String helpTarget, String toolTipText, boolean popup, JButton button) {
		// Create a help button
		if (button == null) {
			button = new JButton();
			// Borderless and transparent so only the small icon shows, which lets it sit next to
			// field labels.
			button.setBorderPainted(false);
			button.setContentAreaFilled(false);
			if (toolTipText != null) { 
				button.setToolTipText(toolTipText);
			}
			button.setIcon(new ImageIcon(HelpFactory.class.getResource(getSmallIconPath())));
		}
		// Opens helpTarget from mainHS either as a popup or in a secondary window named secondary
		// window; a supplied button gets only this help binding, with no change to its look or
		// tool tip.
		mainHB.enableHelpOnButton(button, helpTarget, mainHS, popup ? "javax.help.Popup" : "javax.help.SecondaryWindow", "secondary window");
	    
		return button;
	}

    /**
     * Rebuilds a jar URL that lacks the "!/" separator, using the jar file named by the
     * connection permission. The original URL is returned when it cannot be repaired.
     */
    private static URL fixJarURL(URL url) {
       
        // Only jar URLs can need repair; every other protocol returns unchanged.
        String originalURLProtocol = url.getProtocol();
        
        //not a jar URL -- do nothing
        if (! "jar".equalsIgnoreCase(originalURLProtocol)) {
            return url;
        }

        String originalURLString = url.toString();

        //URL looks like OK -- do nothing
        if (originalURLString.indexOf("!/") > -1) {
            // A URL that already holds the separator is left as it is.
            return url;
        }

        String originalURLPath = url.getPath();

        try {
	    URLConnection urlConnection = url.openConnection();
	    // The connection's permission name is taken as the path of the jar file on disk; it is the
	    // only source of that path below.
	    Permission urlConnectionPermission = urlConnection.getPermission();
	    String urlConnectionPermissionName = urlConnectionPermission.getName();
	    File file = new File(urlConnectionPermissionName);
	    
	    if (!file.exists()) {
	    	// Without a real file on disk nothing can be rebuilt.
	    	return url;
	    }
	    
	    // The result has the form jar:, then the file URI, then !/ and the original path.
	    String newURLStr = "jar:"+file.toURI().toURL().toExternalForm()+"!/"+originalURLPath;
	    return new URL(newURLStr);
        } catch (Exception e) {
            // Any failure, such as the connection not opening, falls back to the original URL.
            return url;
        }

    }//fixJarURL

    
    public String getSmallIconPath() {
		return smallIconPath;
	}

	public void setSmallIconPath(String smallIconPath) {
		// Public, so the icon can be changed after getInstance; later create calls use the new
		// path while already built items keep their icon.
		this.smallIconPath = smallIconPath;
	}

	/** 
	 * @return the bigIconPath
	 * @uml.property  name="bigIconPath"
	 */
	public String getBigIconPath() {
		return bigIconPath;
	}

	/** 
	 * @param bigIconPath
	 * @uml.property  name="bigIconPath"
	 */
	public void setBigIconPath(String bigIconPath) {
		// Read by createHelpButton only when it builds the button itself; a later getInstance
		// resets it to its argument or the default.
		this.bigIconPath = bigIconPath;
	}
}
