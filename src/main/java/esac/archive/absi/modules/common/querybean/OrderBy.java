package esac.archive.absi.modules.common.querybean;

/**
 * One ordering of the query results: the item to sort by and its direction.
 */
public class OrderBy {

	private final ScalarItem item;

	private final Boolean ascOrder;

	/**
	 * @param item the item to sort by
	 * @param ascOrder true for ascending order, false for descending
	 */
	public OrderBy(ScalarItem item, Boolean ascOrder) {
		this.item = item;
		this.ascOrder = ascOrder;
	}

	public ScalarItem getItem() {
		return item;
	}

	public Boolean getAscOrder() {
		return ascOrder;
	}
}
