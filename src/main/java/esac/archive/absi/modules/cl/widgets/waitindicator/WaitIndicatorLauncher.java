package esac.archive.absi.modules.cl.widgets.waitindicator;

import javax.swing.JComponent;

/**
 * Convenience class for launching a new WaitIndicator and storing it for later modication/disposal
 *
 */
public class WaitIndicatorLauncher {
    
    /**
     * Private constructor
     */
    private WaitIndicatorLauncher () {
        // Not used
    }

    /**
     * Set a wait indicator on the given component to on state
     * @param component
     *            component
     * @param on
     *            true or false
     * @param noWaitCursor
     *            if true no waiting cursor is set
     * @param noDial
     *            if true no busy dial is shown
     * @param text
     *            message shown by the wait indicator
     */
    public static void setWaiting (JComponent component, boolean on, boolean noWaitCursor, boolean noDial, String text) {

        // No component means nothing to attach the indicator to, so the call is ignored.
        if (component == null)
            return;

        // The active indicator is stored as a client property under "waiter", so each component
        // has at most one.
        Object waiter = component.getClientProperty("waiter");
        // With && binding before ||, this reads (existing indicator) or (switching off); turning
        // on again while one runs reuses it and ignores the new text and flags.
        if (waiter != null && waiter instanceof WaitIndicator || !on) {
            // keep a running indicator, or dispose it when switching off
            if (!on && waiter != null) {
                ((WaitIndicator) waiter).dispose();
                // Cleared so that storing it below removes the client property and the next "on"
                // creates a new indicator.
                waiter = null;
            }
        } else {
            // Reached only when switching on with no indicator stored under "waiter".
            waiter = new WaitIndicator(component, text, noWaitCursor, noDial);
        }

        // remember this new dialog object
        component.putClientProperty("waiter", waiter);

    }

    /**
     * Set a wait indicator on the given component to on state
     * @param component
     *            component
     * @param on
     *            true or false
     * @param noWaitCursor
     *            if true no waiting cursor is set
     * @param text
     *            message shown by the wait indicator
     */
    public static void setWaiting (JComponent component, boolean on, boolean noWaitCursor, String text) {
        // The busy dial is always shown in this overload.
        setWaiting(component, on, noWaitCursor, false, text);
    }
    
    /**
     * Set a wait indicator on the given component to on state
     * @param component
     *            component
     * @param on
     *            true or false
     */
    public static void setWaiting (JComponent component, boolean on) {
        // Wait cursor and dial are both shown, and no message is given.
        setWaiting(component, on, false, false, null);
    }
    
}
