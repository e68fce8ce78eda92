package esac.archive.absi.modules.cl.widgets.splash;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JWindow;

/**
 * Undecorated window that shows a splash image, centred on the screen, while a program starts.
 */
public class SplashWindow extends JWindow {

	private static final long serialVersionUID = 1L;

	/** The splash on the screen, null when none is */
	private static SplashWindow instance;

	private final Image image;

	/** Set once the image has been painted */
	private boolean painted;

	private SplashWindow(URL imageURL, boolean disposeOnClick) {
		// ImageIcon waits until the image is loaded, so its size is known here
		image = new ImageIcon(imageURL).getImage();
		setSize(image.getWidth(this), image.getHeight(this));
		setLocationRelativeTo(null);
		if (disposeOnClick) {
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					disposeSplash();
				}
			});
		}
	}

	@Override
	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, this);
		synchronized (this) {
			painted = true;
			notifyAll();
		}
	}

	/**
	 * Shows the image as a splash and returns once it is painted.
	 * 
	 * @param imageURL the splash image
	 * @param disposeOnClick true to close the splash on a click
	 */
	public static void splash(URL imageURL, boolean disposeOnClick) throws InterruptedException {
		SplashWindow window = new SplashWindow(imageURL, disposeOnClick);
		instance = window;
		window.setVisible(true);
		// The event thread paints the window, so it cannot wait for itself
		if (!EventQueue.isDispatchThread()) {
			synchronized (window) {
				while (!window.painted && window.isShowing()) {
					window.wait(100);
				}
			}
		}
	}

	/**
	 * Runs the public static main method of the given class with no arguments.
	 * 
	 * @param className the fully qualified name of the class
	 * @throws Exception naming the class when its main cannot be found or run; the splash is
	 *             closed then
	 */
	public static void invokeMain(String className) throws Exception {
		try {
			Class.forName(className).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} catch (Exception e) {
			// Left open, the splash would keep the program from ending
			disposeSplash();
			throw new Exception("Cannot run the main method of " + className, e);
		}
	}

	/**
	 * Closes the splash if it is still open.
	 */
	public static void disposeSplash() {
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
	}
}
