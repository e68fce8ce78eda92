package esac.archive.absi.modules.cl.widgets.table.asyncfilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * One filtering pass over the rows of a table, run on its own thread. The strategy is asked about
 * each row; unless the pass is interrupted first, the observer is told on the event thread, with
 * the set of the included rows.
 */
public class AsynchronousFilter extends Observable implements Runnable {

	private final Thread thread = new Thread(this, "AsynchronousFilter");

	private final List<Object> rows;

	private final String text;

	private final InteruptableFilterStrategy strategy;

	/**
	 * Starts the pass.
	 * 
	 * @param rows the rows to filter
	 * @param text the text entered to filter the rows by
	 * @param strategy decides which rows are included
	 * @param observer told of the included rows when the pass ends
	 */
	public AsynchronousFilter(List<?> rows, String text, InteruptableFilterStrategy strategy, Observer observer) {
		// A copy, as the table may change its rows while the pass runs
		this.rows = new ArrayList<Object>(rows);
		this.text = text;
		this.strategy = strategy;
		addObserver(observer);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * @return the text entered to filter the rows by
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return true once the pass has been interrupted
	 */
	public boolean isInterrupted() {
		return thread.isInterrupted();
	}

	/**
	 * Stops the pass at the next row.
	 */
	public void interrupt() {
		thread.interrupt();
	}

	public void run() {
		strategy.init(this);
		final Set<Object> includedRows = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
		for (Object row : rows) {
			if (isInterrupted()) {
				return;
			}
			if (strategy.isIncluded(row)) {
				includedRows.add(row);
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setChanged();
				notifyObservers(includedRows);
			}
		});
	}
}
