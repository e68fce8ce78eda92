package esac.archive.absi.modules.cl.widgets.table;

import esac.archive.absi.modules.common.querybean.ScalarItem;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Table header column description
 * 
 * 
 */
public class TableHeaderModel {
    /**
     * Header description for one table column: title, optional renderer, optional ScalarItem, and
     * width settings taken from an explicit width or from a component.
     */
    private String title;
    private AbstractCellHeaderRender renderer;
    private ScalarItem item;
    // definitions of column width
    private Component component;
    /**
     * -1 means no explicit width; every constructor without a width argument passes -1.
     */
    private int width;
    // true if the title of column should be shown otherwise false
    private boolean showTitle = true;

    // constructor with all posible parameter
    // DON'T MODIFY IT's CONSTRUCTOR IS USED BY SUB CONSTRUCTORS
    private TableHeaderModel(String title, AbstractCellHeaderRender renderer, ScalarItem item, Component component, int width) {
        this.title = title;
        this.item = item;
        this.component = component;
        this.renderer = renderer;
        this.width = width;
    }

    /**
     * The same as {@link this#TableHeaderModel(String, AbstractCellHeaderRender, ScalarItem, Component, int)
     * except no component will be used to set width of column.
     * 
     * @param title - the title of table header column.
     */
    public TableHeaderModel(String title) {
        // showTitle keeps its field default of true here, so the title is shown.
        this(title, null, null, null, -1);
    }

    /**
     * The same as {@link this#TableHeaderModel(String, AbstractCellHeaderRender, ScalarItem, Component, int)
     * except no component will be used to set width of column.
     * 
     * @param title - the title of table header column.
     * @param showTitle - true if the title of column should be shown otherwise false
     */
    public TableHeaderModel(String title, boolean showTitle) {
        this(title, null, null, null, -1);
        // Assigned after the delegating call because the full constructor has no showTitle
        // parameter and leaves it at its default of true.
        this.showTitle = showTitle;
    }

    /**
     * The same as {@link this#TableHeaderModel(String, AbstractCellHeaderRender, ScalarItem, Component, int)
     * except no width will be set. This may happen when component which is give as parameter has no setup prefered, 
     * maximum and minimum size. 
     * 
     * @param title - the title of table header column.
     * @param component - the component which is used to setup the column width.
     */
    public TableHeaderModel(String title, Component component) {
        // Width stays -1, so any column width comes from the component's own sizes.
        this(title, null, null, component, -1);
    }

    /**
     * The same as {@link this#TableHeaderModel(String, AbstractCellHeaderRender, ScalarItem, Component, int)
     * except no renderer and column item is set.
     * 
     * @param title - the title of table header column.
     * @param component - the component which is used to setup the column width.
     * @param width - width of the column
     */
    public TableHeaderModel(String title, Component component, int width) {
        this(title, null, null, component, width);
    }
    
    /**
     * The same as {@link this#TableHeaderModel(String, AbstractCellHeaderRender, ScalarItem, Component, int)
     * except no component and column item is set.
     * 
     * @param title - the title of table header column.
     * @param width - width of the column
     */
    public TableHeaderModel(String title, int width) {
        this(title, null, null, null, width);
    }
    
    /**
     * The same as {@link this#TableHeaderModel(String, AbstractCellHeaderRender, ScalarItem, Component, int)
     * except no width will be set. 
     * 
     * @param title - the title of table header column.
     * @param renderer - renderer to show header
     */
    public TableHeaderModel(String title, AbstractCellHeaderRender renderer) {
        this(title, renderer, null, null, -1);
    }

    /**
     * The same as {@link this#TableHeaderModel(String, AbstractCellHeaderRender, ScalarItem, Component, int)
     * except no width and component will be set.
     * 
     * @param title - the title of table header column.
     * @param item - column ScalarItem.
     */
    public TableHeaderModel(String title, ScalarItem item) {
        this(title, null, item, null, -1);
    }

    /**
     * The same as {@link this#TableHeaderModel(String, AbstractCellHeaderRender, ScalarItem, Component, int)
     * except no component will be set.
     * 
     * @param title - the title of table header column.
     * @param item - column ScalarItem.
     * @param width - colum width, -1 means this width will not be set.
     */
    public TableHeaderModel(String title, ScalarItem item, int width) {
        this(title, null, item, null, width);
    }

    /**
     * Return title of column.
     * 
     * @return the title of column
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set title of column.
     * 
     * @param title the title of column
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Return renderer. If a renderer is not null then return it otherwise
     * a renderer will be created. If component is instance of JButton then a renderer
     * {@link DefaultButtonHeaderRenderer} will be returned, if the title is not shown
     * an empty label renderer will be returned, null otherwised.
     * 
     * @return a renderer
     */
    public AbstractCellHeaderRender getRenderer() {
        // Built lazily and cached, so the first call fixes the renderer; later changes to
        // component or showTitle have no effect until setRenderer(null) is called.
        if (renderer == null) {
            // A JButton component doubles as the header renderer, so clicks on the header can be
            // forwarded to the button.
            if (component != null && component instanceof JButton) {
                renderer = new DefaultButtonHeaderRenderer((JButton) component);
            } else {
                // With a title shown and no button, null is returned and the table's default
                // header rendering is expected to draw the title.
                if (!showTitle) {
                    // no title will be shown -> sets empty
                    renderer = new LabelRenderer("");
                }
            }
        }
        return renderer;
    }

    /**
     * Sets a renderer.
     * 
     * @param renderer a header renderer
     */
    public void setRenderer(AbstractCellHeaderRender renderer) {
        this.renderer = renderer;
    }

    /**
     *  Return a column item if set.
     * 
     *  @return a column item.
     */
    public ScalarItem getItem() {
        return item;
    }
    
    /**
     *  Sets a column item.
     * 
     *  @param item - a column item.
     */
    public void setItem(ScalarItem item) {
        this.item = item;
    }

    /**
     * Default HEADER RENDERER for BUTTONS
     */
    @SuppressWarnings("serial")
    private class DefaultButtonHeaderRenderer implements AbstractCellHeaderRender {
        private static final long serialVersionUID = 2042857625186787511L;
        /**
         * Read on every paint; true only while dispatchAction is forwarding a click, so the button
         * is drawn pressed just during that time.
         */
        boolean isPressed = false;
        JButton button;

        public DefaultButtonHeaderRenderer(JButton button) {
            this.button = button;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {
            // sets if mouse was pressed or not
            button.getModel().setPressed(isPressed);
            // Pressed and armed are set together, so the button model draws a full press rather
            // than a half state.
            button.getModel().setArmed(isPressed);
            // The same button instance is returned for every header cell, as is usual for Swing
            // renderers that only paint.
            return button;
        }

        @Override
        public void dispatchAction(int col, AWTEvent e) {
            // A negative column is no click on the button, so it is not drawn pressed.
            if (col < 0) {
                return;
            }
            isPressed = true;
            // doClick fires the registered ActionListeners directly; without listeners the raw
            // event is passed to the button instead.
            if (button.getListeners(ActionListener.class).length > 0) {
                button.doClick();
            } else {
                button.dispatchEvent(e);
            }
            // ENDS THE MOUSE PRESS SIMULATION
            isPressed = false;
        }
    }
    
    @SuppressWarnings("serial")
    private class LabelRenderer extends JLabel implements AbstractCellHeaderRender {
        private static final long serialVersionUID = 1L;
        String text;
        public LabelRenderer(String text) {
            this.text = text;
        }
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // A new empty-text label is built on every paint; the LabelRenderer instance itself is
            // never what gets painted.
            return new JLabel(text);
        }
        
        @Override
        public void dispatchAction(int column, AWTEvent event) {
            
        }
    }
   
    /**
     * Interface which is set for custom renderers
     * 
     * 
     */
    public interface AbstractCellHeaderRender extends TableCellRenderer {
        /**
         * Is called every time when user clicked into the column header.
         * This method is primary developed for button header rendering,
         * so the implementation has to simulate a press on the button.
         * 
         * @param column - the index of column on header.
         * @param event - mouse event.
         */
        public void dispatchAction(int column, AWTEvent event);
    }

    /**
     * Return width of column
     * 
     * @return width of column or -1 if not set.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets width of column.
     * 
     * @param width the width for column
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Return component for column width calculation
     * 
     * @return - component for calculation of column width.
     */
    public Component getComponent() {
        return component;
    }
    
    /**
     * Sets component which is used for column width calculation.
     * 
     * @param component - component which is used for column width calculation.
     */
    public void setComponent(Component component) {
        this.component = component;
    }

    /**
     * Return true if the title of column should be shown otherwise false.
     * 
     * @return true if the title of column should be shown otherwise false
     */
    public boolean isShowTitle() {
        return showTitle;
    }
    
    /**
     * Sets true if the title of column should be shown otherwise false.
     * 
     * @param showTitle - true if the title of column should be shown otherwise false
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
