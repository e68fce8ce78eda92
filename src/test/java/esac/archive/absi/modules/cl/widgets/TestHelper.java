package esac.archive.absi.modules.cl.widgets;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Helpers of the tests: finding components, waiting for the event thread, counting notifications.
 */
public final class TestHelper implements Observer {

	/** How many times the observed object told this observer */
	public int notifications;

	public void update(Observable o, Object arg) {
		notifications++;
	}

	/** All components of the type below the container, in depth-first order */
	public static <T> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(findAll((Container) child, type));
			}
		}
		return found;
	}

	/** Waits until the event thread has handled every event queued so far */
	public static void flushEvents() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}
}
