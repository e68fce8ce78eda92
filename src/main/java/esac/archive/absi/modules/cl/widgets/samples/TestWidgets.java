/*
 * Demo panel that stacks two table widgets in a FormLayout. On top is an ArchiveJTable with a
 * button header, a panel header and five label columns, filled with 2000 generated rows; below it
 * is a scrolled ArchiveTable with two columns and five rows. Each table has buttons that add or
 * remove a row using fixed arguments. The panel passes itself to both table constructors, and
 * update prints the state and selected rows of either table type to standard output. main builds
 * the frame on the Swing event thread.
 */
package esac.archive.absi.modules.cl.widgets.samples;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.modules.cl.widgets.date.DateField;
import esac.archive.absi.modules.cl.widgets.table.ArchiveJTable;
import esac.archive.absi.modules.cl.widgets.table.ArchiveTable;
import esac.archive.absi.modules.cl.widgets.table.TableHeaderModel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class TestWidgets extends JPanel implements Observer {
    private static final long serialVersionUID = 1L;

    private JLabel echoDateLabel;

    private ArchiveJTable localJTable;
    private static CellConstraints cc = new CellConstraints();

    public TestWidgets() {
        // create basic GUI
        super();
        // Five columns: 4dlu margins around two growing content columns with a 4dlu gap between
        // them; content rows 1 and 3 are each followed by a 4dlu gap row.
        setLayout(new FormLayout("4dlu, pref:grow, 4dlu, pref:grow, 4dlu",
		                "fill:pref:grow,  4dlu, fill:pref:grow, 4dlu"));
        // Spans columns 2 to 4 of row 3, so the lower table covers both content columns and the
        // gap between them; the upper table below uses the same span in row 1.
        add(new JScrollPane(createTable()),cc.xywh(2,3,3,1,"fill, top"));
        setBackground(Color.ORANGE);
        add(createJTable(), cc.xywh(2, 1, 3, 1));
    }

    private void getSelectedRows() {
    }

    private Component createJTable() {
        // Headers are added in this order: the button header, the panel header, then Column 0 to
        // Column 4, seven in all.
        List<TableHeaderModel> fieldsTableTitle = new LinkedList<TableHeaderModel>();
        // Button
        JButton button = new JButton("Selected Rows");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getSelectedRows();
            }
        });
        fieldsTableTitle.add(new TableHeaderModel("Header - Cleaning", button, 5000));
        // Panel
        JPanel auxPanel2 = new JPanel(new FormLayout("pref, pref", "pref"));
        JButton buttonAddRow = new JButton("Add new Row");
        auxPanel2.add(buttonAddRow, cc.xy(1, 1));
        auxPanel2.add(new JButton("Button 2"), cc.xy(2, 1));
        // This header cell is drawn by PanelRenderer, which shows auxPanel2 with its two buttons.
        fieldsTableTitle.add(new TableHeaderModel("Panel", new PanelRenderer(auxPanel2)));

        // Labels
        for (int i = 0; i < 5; i++) {
            fieldsTableTitle.add(new TableHeaderModel("Column " + i));
        }
        List<List<Object>> fields = new ArrayList<List<Object>>();
        int rows = 2000;
        // Each of the 2000 rows holds five strings, for example "Col 3 - row 17" for j = 3 and i =
        // 17.
        for (int i = 0; i < rows; i++) {
            List<Object> fieldsRow = new ArrayList<Object>();
            for (int j = 0; j < 5; j++) {
                fieldsRow.add("Col " + j + " - row " + i);
            }
            fields.add(fieldsRow);
        }
        // Create Table
        JPanel auxPanel = new JPanel(new FormLayout("pref:grow", "pref:grow"));
        auxPanel.setBorder(new TitledBorder("JTable"));
        // Passes this panel as an argument; update handles notifications whose source is an
        // ArchiveJTable.
        localJTable = new ArchiveJTable(fieldsTableTitle, fields, null, this, null);
        JPanel headerPanel = new JPanel(new FormLayout("pref, pref", "pref"));
        headerPanel.add(createAddRowButton(localJTable), cc.xy(1, 1));
        headerPanel.add(createRemoveRowButton(localJTable), cc.xy(2, 1));
        // The add and remove buttons are placed in the table's header area and act on localJTable.
        localJTable.addHeaderComponent(headerPanel);
        auxPanel.add(localJTable.getComponent(), cc.xy(1, 1, "fill, fill"));

        auxPanel.setBackground(Color.RED);
        return auxPanel;
    }

    /**
     * Header renderer that returns the same panel for every cell, ignoring value, selection,
     * focus, row and column.
     */
    private class PanelRenderer implements TableHeaderModel.AbstractCellHeaderRender {
        private static final long serialVersionUID = 1L;

        JPanel panel;

        public PanelRenderer(JPanel panel) {
            super();
            this.panel = panel;
        }

        public Component getTableCellRendererComponent(JTable table,
                                                                    Object value,
                                                                    boolean isSelected,
                                                                    boolean hasFocus,
                                                                    int row,
                                                                    int column) {

            return this.panel;
        }

        /**
         * Expects a MouseEvent, since any other event type fails the cast with ClassCastException;
         * it prints the event coordinates and the panel's position on screen.
         */
        public void dispatchAction(int col, AWTEvent e) {
            System.out.println(((MouseEvent) e).getX() + "--" + ((MouseEvent) e).getY());
            System.out.println(this.panel.getLocationOnScreen());
        }
    }

    private JButton createAddRowButton(final ArchiveJTable auxTable) {
        JButton auxbutton = new JButton("Add row");
        auxbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Builds a new row of five strings, "New Col 0" to "New Col 4"; addRow gets the
                // fixed value 5, the same value the companion remove button passes to removeRow.
                List<Object> fieldsRow = new ArrayList<Object>();
                for (int j = 0; j < 5; j++) {
                    fieldsRow.add("New Col " + j);
                }
                auxTable.addRow(fieldsRow, 5);
            }
        });
        return auxbutton;
    }

    private JButton createRemoveRowButton(final ArchiveJTable auxTable) {
        JButton auxbutton = new JButton("Remove Row");
        auxbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                auxTable.removeRow(5);
            }
        });
        return auxbutton;
    }

    private JButton createAddRowButton(final ArchiveTable auxTable,
                                                            final JPanel parent) {
        JButton auxbutton = new JButton("Add row");
        auxbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                List<Object> fieldsRow = new ArrayList<Object>();
                // Two cells per row, matching the two header columns of the lower table.
                for (int j = 0; j < 2; j++) {
                    fieldsRow.add("----------------->New Col " + j);
                }
                
                // Fixed value 3, the same value the matching remove button passes to removeRow.
                auxTable.addRow(fieldsRow, 3);
            }
        });
        return auxbutton;
    }

    private JButton createRemoveRowButton(final ArchiveTable auxTable,
                                                               final JPanel parent) {
        JButton auxbutton = new JButton("Remove Row");
        auxbutton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                auxTable.removeRow(3);
            }
        });
        return auxbutton;
    }

    private Component createTable() {
        List<TableHeaderModel> fieldsTableTitle = new LinkedList<TableHeaderModel>();
        fieldsTableTitle.add(new TableHeaderModel("Add", 30));
        JButton button = new JButton("Header Button");
        fieldsTableTitle.add(new TableHeaderModel("Button", button, 30));
        List<List<Object>> fields = new ArrayList<List<Object>>();
        int rows = 5;
        // Five rows of two strings, for example "Col 0 - row 2" and "Col 1 - row 2" for i = 2.
        for (int i = 0; i < rows; i++) {
            List<Object> fieldsRow = new ArrayList<Object>();
            fieldsRow.add("Col 0 - row " + i);
            fieldsRow.add("Col 1 - row " + i);
            fields.add(fieldsRow);
        }

        // Three columns and two rows: the buttons sit in row 1, columns 1 and 2, and the table
        // spans columns 1 and 2 of the growing row 2.
        JPanel auxPanel = new JPanel(new FormLayout("pref:grow, pref, pref",
			                "pref, pref:grow"));
        auxPanel.setBorder(new TitledBorder("Table"));

        ArchiveTable auxTable = new ArchiveTable(fieldsTableTitle, fields, this, true);
        auxPanel.add(auxTable.getComponent(), cc.xywh(1, 2, 2, 1));
        auxPanel.add(createAddRowButton(auxTable, auxPanel), cc.xy(1, 1));
        auxPanel.add(createRemoveRowButton(auxTable, auxPanel), cc.xy(2, 1));
        return auxPanel;
    }

    /**
     * Create the GUI and show it. For thread safety, this method should be invoked
     * from the event dispatch thread.
     */
    private static void createAndShowGUI() {
        // Create and set up the window.
        JFrame frame = new JFrame("FormattedTextFieldDemo");
        // Closing this frame ends the JVM, unlike the DISPOSE_ON_CLOSE used in TestConsole.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.add(new TestWidgets());

        // The preferred size is set before pack, so pack sizes the frame to 700 by 1000 pixels
        // instead of to its contents.
        frame.setPreferredSize(new Dimension(700, 1000));
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Turns off bold fonts in the Metal look and feel; it is set before the GUI is
                // built so the new components pick it up.
                UIManager.put("swing.boldMetal", Boolean.FALSE);
                createAndShowGUI();
            }
        });
    }

    public void update(Observable o, Object arg) {
        if (o instanceof DateField) {
            this.echoDateLabel.setText("New date value " + ((DateField) o).getDate());
        }
        if (o instanceof ArchiveJTable) {
            // Prints the table state and its selected rows to standard output; the notification
            // argument is not used.
            System.out.println(((ArchiveJTable) o).getTableState()
                    + "--->selected rows in ArchiveJTable: "
                    + ((ArchiveJTable) o).getSelectedRows());
        }

        if (o instanceof ArchiveTable) {
            System.out.println(((ArchiveTable) o).getTableState()
                    + "--->selected rows in ArchiveTable: "
                    + ((ArchiveTable) o).getSelectedRows());
        }
    }
}
