package esac.archive.absi.modules.common.querybean;

import java.util.Objects;

/**
 * A query item that a table column can be sorted by; two items are the same when their names are.
 */
public class ScalarItem {

	private final String name;

	/**
	 * @param name the name of the query item
	 */
	public ScalarItem(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ScalarItem && Objects.equals(name, ((ScalarItem) other).name);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name);
	}
}
