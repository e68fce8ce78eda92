/*
 * Builds a table from JGoodies form panels: a header panel and one panel per data row, all sharing
 * one column layout where content sits in even columns between separator columns. An optional
 * checkbox column selects rows, and a header checkbox sets every enabled row together. Rows may
 * carry an overview panel that a row button, presses on the row's labels, or a global header
 * button show and hide. Selection changes and sort presses store the change kind in tableStatus
 * and notify observers, who then read the selection, the order and the has...Changed flags. The
 * given header and data lists are edited in place.
 */
package esac.archive.absi.modules.cl.widgets.table;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import esac.archive.absi.modules.cl.widgets.helper.Constants;
import esac.archive.absi.modules.cl.widgets.helper.WidgetsUtils;
import esac.archive.absi.modules.common.querybean.OrderBy;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.management.RuntimeErrorException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class ArchiveTable extends Observable implements Tabular {

	private static final long serialVersionUID = -7240554985942476821L;

	private static final Logger logger = WidgetsUtils
			.getLogger(ArchiveTable.class);
	
	/**
	 * Rows 1 and 4 are padding, row 2 holds the cell values and row 3 the overview panel.
	 */
	private static final String DEF_ROWS_LAYOUT = "4dlu, pref:grow, pref:grow, 4dlu";

	// Table layout
	private String columns_layout;

	// Components
	private List<Component> itemPanels;

	/**
	 * Indexed in step with data; a null entry means that row has no overview, and a null or empty
	 * list drops the show/hide column entirely.
	 */
	private List<Component> overviewPanels;

	private JButton globalShowHideButton;

	// Sorting
	private OrderBy[] orderby;

	private static final String BUTTON_SHOW_SUB_PANEL = "buttonShowSubPanel";

	// Sub-panel name
	private static final String SUB_PANEL = "subPanel";

	// Table data
	private List<TableHeaderModel> titleMap;

	/**
	 * Each inner list is one row; with the checkbox column on, element 0 is that row's JCheckBox.
	 */
	private List<List<Object>> data;

	// Global form panel
	private JPanel mainPanel;

	private DefaultFormBuilder mainBuilder;
	
	/**
	 * Kind of the last change, read by hasOrderByChanged and hasSelectedRowsChanged after a
	 * notification.
	 */
	private TableStateChange tableStatus;
	
	private boolean showCheckBoxColumn;
	
	private CheckBoxHeader headerCheckBox;
	
	enum TableStateChange {
		ORDERBY_CHANGE,
		SELECTED_ROWS_CHANGE,
	}
	
	enum TableStateItems{
		SELECTED_ROWS
	}

	private CellConstraints cc = new CellConstraints();
	
	/**
	 * Static, so it is shared by every ArchiveTable; while it is false no table notifies its
	 * observers.
	 */
	private static Boolean DO_NOTIFY = Boolean.TRUE;
	
	/**
	 * 
	 * @param titleMap List of {@link TableHeaderModel}
	 *            , use this list to configure the title of the table
	 * @param data List of List of elements to be showed into the table
	 * @param observer the observer of this table
	 * @param orderByList the current order by to be showed in the table. Can be
	 *            null.
	 * @param overviewPanels the subitem panel for each main item to be showed
	 *            inside the table
	 * @param showCheckBoxColumn boolean to show the first column to select the rows 
	 */
	public ArchiveTable(List<TableHeaderModel> titleMap,
			List<List<Object>> data, Observer observer,
			List<OrderBy> orderByList, List<Component> overviewPanels, boolean showCheckBoxColumn) {
		
		this.overviewPanels = overviewPanels;
		
		this.titleMap = titleMap;
		this.data = data;
		
		this.showCheckBoxColumn = showCheckBoxColumn;
		
		// Must run before initViewComponent, since the column layout is sized from titleMap and
		// the header checkbox must already exist.
		if (showCheckBoxColumn)
			addCheckBoxItem();

		// Without a list orderby stays null and no header shows a sort arrow.
		if (orderByList != null) {
			setOrderby(orderByList.toArray(new OrderBy[0]));
		}

		initViewComponent();

		// The observer is added after the build, so it hears only later changes.
		if (observer != null) {
			addObserver(observer);
		}
	}
	
	public ArchiveTable(List<TableHeaderModel> titleMap,
			List<List<Object>> data, Observer resultsViewContainer,
			List<OrderBy> orderByList, List<Component> overviewPanels) {
		this(titleMap, data, resultsViewContainer, orderByList, overviewPanels, true);
	}

	public ArchiveTable(List<TableHeaderModel> titleMap,
			List<List<Object>> data, Observer resultsViewContainer,
			List<OrderBy> orderByList) {
		this(titleMap, data, resultsViewContainer, orderByList, null, true);

	}
	
	public ArchiveTable(List<TableHeaderModel> titleMap,
			List<List<Object>> data, Observer resultsViewContainer,
			boolean showCheckBoxColumn) {
		this(titleMap, data, resultsViewContainer, null, null, showCheckBoxColumn);

	}

	/* Exported methods */

	public Component getComponent() {
		return mainPanel;
	}

	private void addCheckBoxItem(){
		// The header entry has an empty title and the CheckBoxHeader as its component, so
		// createTitleTable places the checkbox and no sort button.
		titleMap.add(0,new TableHeaderModel("",headerCheckBox = new CheckBoxHeader()));
		int auxCont = 0;
		for (List<Object> itemList : data) {
			// The row index picks the background colour.
			itemList.add(0,createCheckBoxItem(auxCont++));
		}
	} 
	
	@SuppressWarnings("serial")
	private JCheckBox createCheckBoxItem(Integer index){
		JCheckBox aux = new JCheckBox();
		aux.setHorizontalAlignment(SwingConstants.CENTER);
		aux.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent itemEvent) {
				// Every toggle, by user or by code, reports a selection change unless DO_NOTIFY is
				// off.
				setTableStatus(TableStateChange.SELECTED_ROWS_CHANGE);
			}
		});
		
		aux.setBackground(WidgetsUtils.getColorBackgroundItemPanel(index));
		return aux;
	}
	
	private void doSelectAllRows(boolean select){
		DO_NOTIFY = Boolean.FALSE; //A lot of items will change status so no need to fire events each time
		for (List<Object> itemList : data) {
			Object item;
			if ((item = itemList.get(0)) instanceof JCheckBox){
				JCheckBox aux = (JCheckBox)item; 
				// Disabled rows keep their current state.
				if (aux.isEnabled())
					aux.setSelected(select);
			}
		}
		DO_NOTIFY = Boolean.TRUE;
		// One notification replaces the one each row would have sent.
		setTableStatus(TableStateChange.SELECTED_ROWS_CHANGE);
	}
	
	public void selectAllRows(boolean select){
		if (!this.showCheckBoxColumn)
			return;
		// Setting the header fires its ItemListener, which calls doSelectAllRows. If the header
		// already holds that state, no event fires, so the rows are set here.
		if (headerCheckBox.isSelected() == select)
			doSelectAllRows(select);
		headerCheckBox.setSelected(select);
	}
	
	public void setEnabledAllRows(boolean enabled){
		if (!this.showCheckBoxColumn)
			return;
		for (List<Object> itemList : data) {
			Object item;
			if ((item = itemList.get(0)) instanceof JCheckBox){
				((JCheckBox)item).setEnabled(enabled);
			}
		}
		headerCheckBox.setEnabled(enabled);
	}

	public List<Integer> getSelectedRows(){
		// Returns 0-based row indices; cont counts every row, so rows whose checkboxes are on,
		// off, on give [0, 2].
		List<Integer> rows = new ArrayList<Integer>();
		if (!this.showCheckBoxColumn)
			return rows;
		Object item;
		int cont = 0;
		for (List<Object> itemList : data) {
			if ((item = itemList.get(0)) instanceof JCheckBox){
				if (((JCheckBox)item).isSelected())
					rows.add(cont);
			}
			cont++;
		}
		return rows;
	}
	
	public List<Integer> getEnabledRows(){
		List<Integer> rows = new ArrayList<Integer>();
		// Same walk as getSelectedRows, but collecting rows whose checkbox is enabled.
		if (!this.showCheckBoxColumn)
			return rows;
		int cont = 0;
		Object item;
		for (List<Object> itemList : data) {
			if ((item = itemList.get(0)) instanceof JCheckBox){
				if (((JCheckBox)item).isEnabled())
					rows.add(cont);
			}
			cont++;
		}
		return rows;
	}
	
	/**
	 * Listed rows get select and the others its opposite: with select true and rows [1] in a
	 * three-row table, row 1 is checked and rows 0 and 2 cleared. A list as long as data is taken
	 * to cover every row; an empty list sets every row to !select.
	 */
	public void selectRows(List<Integer> rows, boolean select){
		if (!this.showCheckBoxColumn)
			return;
		if (rows.size() == data.size()){
			selectAllRows(select);
		}else if (rows.size() == 0){
			selectAllRows(!select);
		}else{
			int cont = 0;
			for (List<Object> itemList : data) {
				Object item;
				if ((item = itemList.get(0)) instanceof JCheckBox){
					JCheckBox aux = (JCheckBox)item;
					if (aux.isEnabled())
						aux.setSelected(!(rows.contains(cont) ^ select));
				}
				cont++;
			}
		}
	}
	
	public void setEnabledRows(List<Integer> rows, boolean enabled){
		if (!this.showCheckBoxColumn)
			return;
		// Same rule as selectRows, applied to the enabled state: listed rows get enabled, the rest
		// its opposite.
		if (rows.size() == data.size()){
			setEnabledAllRows(enabled);
		}else if (rows.size() == 0){
			setEnabledAllRows(!enabled);
		}else{
			int cont = 0;
			for (List<Object> itemList : data) {
				if (itemList.get(0) instanceof JCheckBox){
					((JCheckBox)itemList.get(0)).setEnabled(!(rows.contains(cont) ^ enabled));
				}
				cont++;
			}
		}
	}
	
	/* Construction methods */

	private void initViewComponent() {
		mainPanel = new JPanel(new FormLayout("pref:grow", "pref:grow"));
		// The layout must be built first, as the header and every row panel read columns_layout.
		setPanelsLayout();
		mainPanel.add(createTable(), cc.xy(1, 1, "fill, top"));
	}

	private Component createTable() {
		// Item panels are rebuilt together with the table
		setItemPanels(null);
		mainBuilder = new DefaultFormBuilder(new FormLayout("pref:grow", ""));
		mainBuilder.append(createTitleTable());

		// Rows are appended in order, so itemPanels index i matches data index i.
		for (int i = 0; i < data.size(); i++) {
			mainBuilder.append(createItemPanel(data.get(i), i));
		}
		return mainBuilder.getPanel();
	}
	
	public void addRow(List<Object> newRow, Integer index){
		// A null index appends; an index equal to the size is also accepted as an append.
		int finalIndex = index == null ? data.size() : index.intValue();
		if (finalIndex > data.size())
			throw new RuntimeErrorException(new Error("Invalid index to be added!"));
		
		if (showCheckBoxColumn)
			newRow.add(0,createCheckBoxItem(finalIndex));
		
		data.add(finalIndex, newRow);
		// The new row has no overview, and the later overviews move down with their rows.
		if (!WidgetsUtils.isEmpty(overviewPanels))
			overviewPanels.add(finalIndex, null);
		// Appending adds one panel; inserting rebuilds everything so later rows get new colours
		// and new row indices in their listeners.
		if (index == null)
			mainBuilder.append(createItemPanel(data.get(finalIndex), finalIndex));
		else{
			mainPanel.removeAll();
			mainPanel.add(createTable(), cc.xy(1, 1, "fill, top"));
		}
		mainPanel.revalidate();
		mainPanel.repaint();
	}
	
	public void appendRow(List<Object> newRow){
		addRow(newRow, null);
	}
	
	public void removeRow(int index){
		if (index >= data.size())
			throw new RuntimeErrorException(new Error("Invalid index to be removed!"));
		data.remove(index);
		// The later overviews move up with their rows.
		if (!WidgetsUtils.isEmpty(overviewPanels))
			overviewPanels.remove(index);
		// Every removal rebuilds the table so later rows are recoloured and reindexed.
		mainPanel.removeAll();
		mainPanel.add(createTable(), cc.xy(1, 1, "fill, top"));
		mainPanel.revalidate();
		mainPanel.repaint();
	}

	private JPanel createTitleTable() {
		JPanel titlePanel = new JPanel(new FormLayout(columns_layout, "pref"));
		titlePanel.setBackground(UIManager.getColor("TableHeader.background"));
		TableHeaderModel item;

		Component component = null;

		for (int i = 0; i < titleMap.size(); i++) {

			item = titleMap.get(i);

			component = null;

			// A header's own component wins; otherwise a shown, non-empty title gets a sort
			// button, and anything else a blank label that keeps the column.
			if (!WidgetsUtils.isEmpty(item.getComponent())) {

				component = item.getComponent();

			} else if (!WidgetsUtils.isEmpty(item.getTitle())
					&& item.isShowTitle()) {

				component = new SortingButton(item);
			} else {

				component = new JLabel("");
			}

			// Header i goes to column (i+1)*2: i=0 to column 2, i=2 to column 6; odd columns are
			// separators.
			titlePanel.add(component, cc.xy((i + 1) * 2, 1));
		}

		if (!WidgetsUtils.isEmpty(overviewPanels)) {
			// With three headers this is column 8, the extra column added by setPanelsLayout.
			titlePanel.add(createGlobalShowHideButton(),
					cc.xy((titleMap.size() + 1) * 2, 1));
		}
		return titlePanel;
	}

	private JPanel createItemPanel(List<Object> rowData, int index) {

		JPanel itemPanel = new JPanel(new FormLayout(columns_layout,
				DEF_ROWS_LAYOUT));

		// Populate with schematic data
		fillSchematicData(itemPanel, rowData, index);

		// Populate with comprehensive data
		Component overviewPanel;
		// The overview is fetched and null-checked in one step.
		if (!WidgetsUtils.isEmpty(overviewPanels) && (overviewPanel=overviewPanels.get(index)) != null) {

			overviewPanel.setName(SUB_PANEL);
			int initColumn = getFirstNotComponentColumnIndex();
			// the width of this component will be the sumatory of all the
			// fields excpeting the initial columns corresponding to component
			// elements
			int spanCols = (titleMap.size() * 2) - initColumn + 1;

			// Row 3 of DEF_ROWS_LAYOUT; with four headers and the checkbox first, initColumn is 4
			// and spanCols 8 - 4 + 1 = 5, covering columns 4 to 8, the last content column.
			itemPanel.add(overviewPanel,
					cc.xywh(initColumn, 3, spanCols, 1));
		}

		// Study items map
		addItemToItemList(itemPanel, index);

		// Set backgroudn color
		itemPanel.setBackground(WidgetsUtils.getColorBackgroundItemPanel(index));
		// A rebuild can move a row, so its checkbox takes the colour of its new index.
		if (showCheckBoxColumn)
			((Component) rowData.get(0)).setBackground(itemPanel.getBackground());

		return itemPanel;
	}

	/**
	 * Fill the schematic info of the item. Column 0 is reserved to checkboxes
	 * 
	 * @param itemPanel
	 * @param rowData
	 * @param index
	 */
	private void fillSchematicData(JPanel itemPanel, List<Object> rowData,
			int index) {
		
		Component component;
		
		for (int i = 0; i < rowData.size(); i++) {
		
			// Non-component values become labels whose text is toString, or empty for null, each
			// given a ShowHideListener for this row.
			if (!(rowData.get(i) instanceof Component)){
				
				component = WidgetsUtils.createLabel(
						rowData.get(i) == null ? "" : rowData.get(i).toString(),
						null, new ShowHideListener(index));

			}else{
				
				component = (Component)rowData.get(i);
			}
			
			// Cell i sits in column (i+1)*2 of row 2, matching its header column.
			itemPanel.add(component, cc.xy((i + 1) * 2, 2));
		}

		if (!WidgetsUtils.isEmpty(overviewPanels)
				&& overviewPanels.get(index) != null) {

			// Placed after the last cell: three cells give column 8, the global button's column
			// when rows and headers have the same count.
			itemPanel.add(
					createShowSubPanelButton(new ShowHideListener(index)),
					cc.xy((rowData.size() + 1) * 2, 2));

		}
	}

	private int getFirstNotComponentColumnIndex() {
		// Returns the layout column of the first header with a title and no custom component,
		// where an overview starts; 1 if there is none, so the overview starts at the left edge.
		TableHeaderModel item;
		for (int i = 0; i < titleMap.size(); i++) {
			item = titleMap.get(i);
			if (item.getComponent() == null
					&& !WidgetsUtils.isEmpty(item.getTitle())) {
				// content columns are the even ones, starting at 2
				return (i + 1) * 2;
			}
		}

		return 1;
	}

	//To create the table column layout, the object width will be used.
	//If this object width is negative, a fixed 13dlu width
	//will be used.
	private void setPanelsLayout() {

		TableHeaderModel item;
		// For n headers the spec is a separator then a width per header, an optional separator and
		// default-width pair for the show/hide buttons, and a final separator: 2n+1 or 2n+3
		// columns.
		StringBuffer layout = new StringBuffer();
		for (int i = 0; i < titleMap.size(); i++) {
			item = titleMap.get(i);

			// SEP goes between entries only, never before the first.
			if (!WidgetsUtils.isEmpty(layout.toString())) {
				layout.append(Constants.SEP);
			}

			layout.append(Constants.SEP_COLUMN).append(Constants.SEP);
			// Otherwise MessageFormat inserts the width into LABEL_COLUMN_LAYOUT.
			layout.append(item.getWidth()<0?Constants.DEF_WIDTH:MessageFormat.format(
					Constants.LABEL_COLUMN_LAYOUT, item.getWidth()));
		}

		if (!WidgetsUtils.isEmpty(overviewPanels)) {
			layout.append(Constants.SEP).append(Constants.SEP_COLUMN).append(Constants.SEP).append(Constants.DEF_WIDTH);
		}
		// The trailing separator leaves every content column between two separators.
		layout.append(Constants.SEP).append(Constants.SEP_COLUMN);

		this.columns_layout = layout.toString();

	}

	private JButton createShowSubPanelButton(MouseListener listener) {

		// The name lets doShowOverviewPanel find this button inside the row panel.
		JButton theButton = WidgetsUtils.createIconButton(Constants.ICON_DOWN_XS,
				BUTTON_SHOW_SUB_PANEL, Constants.EXPAND_BUTTON_TOOLTIP);

		if (listener != null) {

			theButton.addMouseListener(listener);
		}

		return theButton;
	}

	/**
	 * Reacts only to presses; the row index is fixed when the panel is built, so a table rebuild
	 * is needed whenever rows shift.
	 */
	private class ShowHideListener implements MouseListener {

		int index;

		public ShowHideListener(int index) {
			this.index = index;
		}

		@Override
		public void mouseClicked(MouseEvent e) {

		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		@Override
		public void mousePressed(MouseEvent e) {

			doShowOverviewPanel(index, null);
		}

		@Override
		public void mouseReleased(MouseEvent e) {

		}
	}

	/* Getter and setters */

	private List<Component> getItemPanels() {
		return this.itemPanels;
	}

	private void setItemPanels(List<Component> itemPanels) {
		this.itemPanels = itemPanels;
	}

	public OrderBy[] getOrderby() {

		return this.orderby;
	}

	private void setOrderby(OrderBy[] orderby) {
		this.orderby = orderby;
	}

	private void addItemToItemList(JPanel subPanel, int index) {
		if (getItemPanels() == null) {
			setItemPanels(new ArrayList<Component>());
		}

		// Panels arrive in index order after createTable resets the list, so this add always lands
		// at the end.
		getItemPanels().add(index, subPanel);
	}

	/* Show and hide methods */
	private JButton createGlobalShowHideButton() {

		// Starts with ICON_DOWN, which doShowAllOverviewPanels reads as "show all next".
		globalShowHideButton = WidgetsUtils.createIconButton(Constants.ICON_DOWN,
				null, Constants.EXPAND_BUTTON_TOOLTIP);

		globalShowHideButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				doShowAllOverviewPanels();
			}
		});
		return globalShowHideButton;
	}

	public void showOverviewPanel(ActionEvent e, Integer indexPanel) {
		doShowOverviewPanel(indexPanel, null);
	}

	public void showOverviewPanel(MouseEvent e, Integer indexPanel) {
		//Only react to mouse press events
		if (MouseEvent.MOUSE_PRESSED != e.getID())
			return;
		
		doShowOverviewPanel(indexPanel, null);
	}

	/**
	 * 
	 * @param indexPanel
	 *            the index of the panel (item) to show/hide
	 * @param show
	 *            true to show that panel, false to hide it. Can be null and in
	 *            this case the show/hide is toggle.
	 */
	private void doShowOverviewPanel(Integer indexPanel, Boolean show) {

		Component compButton;
		JPanel itemPanel;

		// Throws if indexPanel is outside itemPanels.
		itemPanel = (JPanel) getItemPanels().get(indexPanel);

		compButton = WidgetsUtils.getComponentByName(itemPanel,
				BUTTON_SHOW_SUB_PANEL);

		Component compOverviewPanel = WidgetsUtils.getComponentByName(itemPanel,
				SUB_PANEL);

		// Rows without an overview have neither component, so nothing changes for them.
		if (compButton != null && compOverviewPanel != null) {

			JPanel overviewPanel = (JPanel) compOverviewPanel;

			// A null show toggles the current visibility.
			boolean showObservationItem = show == null ? !overviewPanel
					.isVisible() : show;

			updateIcon((JButton) compButton, showObservationItem, true);

			overviewPanel.setVisible(showObservationItem);

			// The global icon points up while any overview is open.
			updateIcon(globalShowHideButton, isAnySubItemOpen(), false);
		}
	}

	public void doShowAllOverviewPanels() {

		// Decides from the icon's toString containing the ICON_DOWN name: down shows all, anything
		// else hides all.
		boolean show = globalShowHideButton.getIcon().toString()
				.indexOf(Constants.ICON_DOWN) > -1;

		showAllOverviewPanels(show);
	}

	public void showAllOverviewPanels(boolean show) {
		// Set first so the icon is right even when no row has an overview; otherwise each row call
		// recomputes it.
		updateIcon(globalShowHideButton, show, false);

		for (int i = 0; i < getItemPanels().size(); i++) {
			doShowOverviewPanel(i, show);
		}
	}

	public void showOverviewPanel(Integer indexPanel, boolean show) {
		doShowOverviewPanel(indexPanel, show);
	}

	private boolean isAnySubItemOpen() {
		Component component;
		JPanel studyItemPanel;

		for (int i = 0; i < getItemPanels().size(); i++) {

			studyItemPanel = (JPanel) getItemPanels().get(i);

			if ((component = WidgetsUtils.getComponentByName(studyItemPanel,
					SUB_PANEL)) != null
					&& component.isVisible()) {
				return true;
			}
		}

		return false;
	}

	private void updateIcon(JButton button, boolean showObservationItem,
			boolean smallIcons) {
		// Row buttons use the small icons, the global button the large ones; shown gives an up
		// arrow and the collapse tooltip.
		button.setIcon(WidgetsUtils.readImageIcon(showObservationItem ? (smallIcons ? Constants.ICON_UP_XS
				: Constants.ICON_UP)
				: (smallIcons ? Constants.ICON_DOWN_XS : Constants.ICON_DOWN)));

		button.setToolTipText((showObservationItem ? Constants.COLLAPSE_BUTTON_TOOLTIP
				: Constants.EXPAND_BUTTON_TOOLTIP));
	}
	
	private void setTableStatus(TableStateChange tableStatus) {
		this.tableStatus = tableStatus;
		// DO_NOTIFY is unboxed here.
		if (DO_NOTIFY){
			// Observable.notifyObservers sends nothing unless setChanged was called first.
			this.setChanged();
			this.notifyObservers();
		}
	}
	
	/**
	 * Listens to itself, so any change, by click or by setSelected, selects or clears all enabled
	 * rows.
	 */
	private class CheckBoxHeader extends JCheckBox implements ItemListener{
		private static final long serialVersionUID = 3176075396093287402L;

		public CheckBoxHeader(){
			super();
			this.addItemListener(this);
			setBackground(UIManager.getColor("TableHeader.background"));
			setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		
		@Override
		public void itemStateChanged(ItemEvent e) {
			doSelectAllRows(e.getStateChange() == ItemEvent.SELECTED);
		}
	}
	

	/**
	 * Inner class: it reads and replaces the table's orderby.
	 */
	class SortingButton extends JButton implements MouseListener {

		private static final long serialVersionUID = 8072911633484873674L;

		private String iconAssociated;

		private TableHeaderModel headerModel;

		SortingButton(TableHeaderModel item) {

			super(item.getTitle());

			headerModel = item;

			configureComponent();
		}

		private void configureComponent() {

			setIconTextGap(2);
			setMargin(new Insets(0, 0, 0, 0));
			setBorderPainted(false);
			setFont(getFont().deriveFont(getFont().getStyle() | Font.BOLD));

			// Headers without a sort item look like flat labels and get no press listener.
			if (WidgetsUtils.isEmpty(headerModel.getItem())) {

				setContentAreaFilled(false);
			} else {

				addMouseListener(this);

				if (getText().indexOf("<html>") != -1) { // Contain html, so show
														// other title because
														// getText return
														// html.
					setToolTipText(MessageFormat.format(Constants.SORTBY_PATTERN,
							"this field"));
				} else {
					setToolTipText(MessageFormat.format(Constants.SORTBY_PATTERN,
							getText()));
				}

				// Only the first OrderBy counts: its column shows an up arrow for ascending, down
				// otherwise.
				if (getOrderby() != null && getOrderby().length != 0) {
					if (getOrderby()[0].getItem().equals(headerModel.getItem())) {// The
																					// column
																					// being
																					// ordered
																					// at
																					// the
																					// moment

						iconAssociated = getOrderby()[0].getAscOrder() ? Constants.ICON_SORT_ARROW_UP
								: Constants.ICON_SORT_ARROW_DOWN;

						setIcon(WidgetsUtils.readImageIcon(iconAssociated));
					}
				}
			}

		}

		@Override
		public void mouseClicked(MouseEvent e) {

		}

		@Override
		public void mouseEntered(MouseEvent e) {

		}

		@Override
		public void mouseExited(MouseEvent e) {

		}

		@Override
		public void mouseReleased(MouseEvent e) {

		}

		@Override
		public void mousePressed(MouseEvent e) {

			// Change icon
			iconAssociated = Constants.ICON_SORT_ARROW_UP.equals(iconAssociated) ? Constants.ICON_SORT_ARROW_DOWN
					: Constants.ICON_SORT_ARROW_UP;

			OrderBy orderby = new OrderBy(headerModel.getItem(),
					Constants.ICON_SORT_ARROW_UP.equals(iconAssociated));

			// Replaces any earlier order, so sorting is by this one column alone.
			setOrderby(new OrderBy[] { orderby });
			
			// Observers then read getOrderby for the new order.
			setTableStatus(TableStateChange.ORDERBY_CHANGE);
		}

	}

	@Override
	public Map<String, ?> getTableState() {
		Map<String,List<Integer>> state = new HashMap<String, List<Integer>>();
		
		// Keyed by the enum name, "SELECTED_ROWS".
		state.put(TableStateItems.SELECTED_ROWS.toString(),getSelectedRows());
		
		return state;
	}

	@Override
	public void updateTableState(Map<String, ?> tableState) {
		if (tableState == null){
			logger.info("[ArchiveTable.updateTableState] tableState object is null. Do nothing.");
			return;
		}
		@SuppressWarnings("unchecked")
		List<Integer> selectedRows = (List<Integer>) tableState.get(TableStateItems.SELECTED_ROWS.toString());
		// With select true the listed rows are checked and all others cleared; an empty list
		// clears every row.
		selectRows(selectedRows, true);
	}

	@Override
	public boolean hasOrderByChanged() {
		// Holds only for the last change: a selection change after a sort press makes this false.
		return TableStateChange.ORDERBY_CHANGE.equals(this.tableStatus);
	}

	@Override
	public boolean hasSelectedRowsChanged() {
		return TableStateChange.SELECTED_ROWS_CHANGE.equals(this.tableStatus);
	}

	
}
