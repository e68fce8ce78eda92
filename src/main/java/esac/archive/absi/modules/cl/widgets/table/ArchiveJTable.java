package esac.archive.absi.modules.cl.widgets.table;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.modules.cl.widgets.helper.Constants;
import esac.archive.absi.modules.cl.widgets.table.ArchiveTable.TableStateChange;
import esac.archive.absi.modules.cl.widgets.table.ArchiveTable.TableStateItems;
import esac.archive.absi.modules.cl.widgets.table.asyncfilter.AsynchronousFilter;
import esac.archive.absi.modules.cl.widgets.table.asyncfilter.InteruptableFilterStrategy;
import esac.archive.absi.modules.common.querybean.OrderBy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.management.RuntimeErrorException;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The JTable form of {@link ArchiveTable}: one column per header model, header clicks handed to
 * the header renderers, ordering and row selection told to the observers, and the rows optionally
 * filtered through an {@link InteruptableFilterStrategy}.
 */
public class ArchiveJTable extends Observable {

	private List<TableHeaderModel> titleMap;

	private List<List<Object>> data;

	private OrderBy[] orderby;

	private TableStateChange tableStatus;

	private JTable table;

	private RowsModel model = new RowsModel();

	private TableRowSorter<TableModel> sorter;

	// Global panel: header components, filter field and table
	private JPanel mainPanel = new JPanel(new FormLayout("fill:pref:grow", "pref, pref, fill:pref:grow"));

	private DefaultFormBuilder headerBuilder = new DefaultFormBuilder(new FormLayout("fill:pref:grow", ""));

	private InteruptableFilterStrategy filterStrategy;

	private JTextField filterField;

	// The filtering pass running or last ended, null when the text is empty
	private AsynchronousFilter filter;

	// Rows left in view by the last filtering pass, null to show all rows
	private Set<Object> shownRows;

	private CellConstraints cc = new CellConstraints();

	/**
	 * @param titleMap List of {@link TableHeaderModel}, one for each column
	 * @param data rows of the table
	 * @param orderByList the current order by, can be null
	 * @param observer the observer of this table, can be null
	 * @param filterStrategy decides which rows stay in view for the entered text; null for no
	 *            filter field
	 */
	public ArchiveJTable(List<TableHeaderModel> titleMap, List<List<Object>> data, List<OrderBy> orderByList,
			Observer observer, InteruptableFilterStrategy filterStrategy) {
		this.titleMap = titleMap;
		this.data = data;
		this.filterStrategy = filterStrategy;
		if (orderByList != null) {
			orderby = orderByList.toArray(new OrderBy[0]);
		}
		initViewComponent();
		if (observer != null) {
			addObserver(observer);
		}
	}

	private void initViewComponent() {
		table = new JTable(model);
		sorter = new TableRowSorter<TableModel>(model);
		table.setRowHeight(table.getFontMetrics(table.getFont()).getHeight() + Constants.TABLE_ROW_HEIGHT_OFFSET);
		table.setIntercellSpacing(new Dimension(Constants.TABLE_CELL_GAP, Constants.TABLE_CELL_GAP));
		for (int i = 0; i < titleMap.size(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			if (titleMap.get(i).getWidth() != -1) {
				column.setPreferredWidth(titleMap.get(i).getWidth());
			}
			if (titleMap.get(i).getRenderer() != null) {
				column.setHeaderRenderer(titleMap.get(i).getRenderer());
			}
			// Ordering is the observers' business: header clicks do not sort the view
			sorter.setSortable(i, false);
		}
		sorter.setRowFilter(new RowFilter<TableModel, Integer>() {
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
				return shownRows == null || shownRows.contains(data.get(entry.getIdentifier()));
			}
		});
		table.setRowSorter(sorter);
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				headerPressed(e);
			}
		});
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					setTableStatus(TableStateChange.SELECTED_ROWS_CHANGE);
				}
			}
		});

		mainPanel.add(headerBuilder.getPanel(), cc.xy(1, 1));
		if (filterStrategy != null) {
			mainPanel.add(createFilterField(), cc.xy(1, 2));
		}
		mainPanel.add(new JScrollPane(table), cc.xy(1, 3));
	}

	private JTextField createFilterField() {
		filterField = new JTextField();
		filterField.setToolTipText(Constants.ROW_FILTERING_TABLE_TOOLTIP);
		filterField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				filterRows();
			}

			public void removeUpdate(DocumentEvent e) {
				filterRows();
			}

			public void changedUpdate(DocumentEvent e) {
				filterRows();
			}
		});
		return filterField;
	}

	/**
	 * Starts a filtering pass for the entered text, interrupting the one still running.
	 */
	private void filterRows() {
		if (filter != null) {
			filter.interrupt();
		}
		filter = null;
		if (filterField.getText().length() == 0) {
			showRows(null);
		} else {
			filter = new AsynchronousFilter(data, filterField.getText(), filterStrategy, new Observer() {
				@SuppressWarnings("unchecked")
				public void update(Observable pass, Object includedRows) {
					// A pass that a newer one replaced is left out
					if (pass == filter) {
						showRows((Set<Object>) includedRows);
					}
				}
			});
		}
	}

	private void showRows(Set<Object> rows) {
		shownRows = rows;
		sorter.allRowsChanged();
	}

	/**
	 * Hands the press to the renderer of the column and, on a column with an item, orders by it.
	 */
	private void headerPressed(MouseEvent e) {
		JTableHeader header = table.getTableHeader();
		int column = header.columnAtPoint(e.getPoint());
		if (column < 0) {
			return;
		}
		TableHeaderModel headerModel = titleMap.get(table.convertColumnIndexToModel(column));
		if (headerModel.getRenderer() != null) {
			headerModel.getRenderer().dispatchAction(column, e);
		}
		if (headerModel.getItem() != null) {
			// The column already ordering ascending turns descending, any other one ascending
			boolean ascending = orderby == null || orderby.length == 0
					|| !orderby[0].getItem().equals(headerModel.getItem()) || !orderby[0].getAscOrder();
			orderby = new OrderBy[] { new OrderBy(headerModel.getItem(), ascending) };
			setTableStatus(TableStateChange.ORDERBY_CHANGE);
		}
		header.repaint();
	}

	/**
	 * Puts the component above the table.
	 */
	public void addHeaderComponent(Component component) {
		headerBuilder.append(component);
		mainPanel.revalidate();
	}

	public Component getComponent() {
		return mainPanel;
	}

	/**
	 * Inserts a row at the given index, or after the last row when the index is null.
	 */
	public void addRow(List<Object> values, Integer index) {
		int finalIndex = index == null ? data.size() : index.intValue();
		if (finalIndex > data.size())
			throw new RuntimeErrorException(new Error("Invalid index to be added!"));
		data.add(finalIndex, values);
		if (shownRows != null) {
			shownRows.add(values);
		}
		model.fireTableRowsInserted(finalIndex, finalIndex);
	}

	public void removeRow(int index) {
		if (index >= data.size())
			throw new RuntimeErrorException(new Error("Invalid index to be removed!"));
		data.remove(index);
		model.fireTableRowsDeleted(index, index);
	}

	/**
	 * @return the selected view rows
	 */
	public List<Integer> getSelectedRows() {
		List<Integer> rows = new ArrayList<Integer>();
		for (int row : table.getSelectedRows()) {
			rows.add(row);
		}
		return rows;
	}

	public OrderBy[] getOrderby() {
		return orderby;
	}

	public Map<String, ?> getTableState() {
		Map<String, List<Integer>> state = new HashMap<String, List<Integer>>();
		state.put(TableStateItems.SELECTED_ROWS.toString(), getSelectedRows());
		return state;
	}

	public boolean hasOrderByChanged() {
		return TableStateChange.ORDERBY_CHANGE.equals(tableStatus);
	}

	public boolean hasSelectedRowsChanged() {
		return TableStateChange.SELECTED_ROWS_CHANGE.equals(tableStatus);
	}

	private void setTableStatus(TableStateChange tableStatus) {
		this.tableStatus = tableStatus;
		setChanged();
		notifyObservers();
	}

	/**
	 * The rows of data; a row shorter than the header leaves its last cells empty.
	 */
	private class RowsModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return data.size();
		}

		public int getColumnCount() {
			return titleMap.size();
		}

		@Override
		public String getColumnName(int column) {
			return titleMap.get(column).getTitle();
		}

		public Object getValueAt(int row, int column) {
			List<Object> values = data.get(row);
			return column < values.size() ? values.get(column) : null;
		}
	}
}
