package esac.archive.absi.modules.cl.widgets.table;

import java.awt.Component;
import java.util.List;
import java.util.Map;

/**
 * Contract for a table widget whose rows can be appended, inserted, removed, checked and enabled
 * by row id, and whose visible state can be saved and restored.
 */
public interface Tabular {

        /**
         * Adds a row after the last existing row; values hold one entry per column.
         */
        public void appendRow(List<Object> values);

        /**
         * Inserts a row at the given index; an Integer is taken here, so callers may pass null,
         * and what null means is left to each implementation.
         */
        public void addRow(List<Object> values, Integer index);

        /**
         * Remove the specified row from the table
         * 
         * @param row
         */
        public void removeRow(int row);

        /**
         * Return the GUI component that holds the table
         * 
         * @return component
         */
        public Component getComponent();

        /**
         * Return a list of selected rows (view rows)
         * 
         * @return
         */
        public List<Integer> getSelectedRows();

        /**
         * Checks or unckecks the given rows
         * 
         * @param rows
         *            List of rows id's
         * @param state
         *            true if selected
         */
        public void selectRows(List<Integer> rows, boolean state);

        /**
         * check/uncheck all rows
         * 
         * @param state
         */
        public void selectAllRows(boolean state);

        /**
         * 
         * @return a list of rows id's which are not disabled, or an empty list
         *         if all rows are disabled
         */
        public List<Integer> getEnabledRows();

        /*
         * Enable/disable all rows
         */
        public void setEnabledAllRows(boolean state);

        /**
         * Alten the state of the given rows ...
         * 
         * @param rows
         *            list of rows id's
         * @param enabled
         *            true to enable
         */
        public void setEnabledRows(List<Integer> rows, boolean enabled);

        /**
         * Return a bookmark of the the current state of the component: the
         * 'interactive' properties of the component. <br>
         * So when the component is restored to this state, the user will see
         * what is/was visible at the time this state was saved.
         * 
         * @return
         */
        public Map<String, ?> getTableState();

        /**
         * Update the current state of the table with the given state
         * <p>
         * Implicitly, this program possibly manipulate or compose a session
         * state, but this widget have to save it to restore.
         * 
         * @param state
         */

        public void updateTableState(Map<String, ?> state);

        /**
         * @return true if the last change told to the observers was a new ordering
         */
        public boolean hasOrderByChanged();

        /**
         * @return true if the last change told to the observers was a change of the selected rows
         */
        public boolean hasSelectedRowsChanged();
        
        
        
        }
