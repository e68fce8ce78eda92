/*
 * Runs Splasher.main with an image path, the name of a main class and a flag. The main class
 * records whether a SplashWindow was showing while it ran. The test checks that the splash was up
 * during the main class, gone afterwards, and that fewer than three arguments raise an exception
 * carrying the usage text.
 */
package esac.archive.absi.modules.cl.widgets.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.Test;

public class SplasherTest {

	/** Whether a splash was on the screen while the main class ran; null before it runs */
	private static Boolean splashShownDuringMain;

	/** The main class that Splasher runs */
	public static class Program {
		public static void main(String[] args) {
			// This runs inside Splasher.main, so the check sees the screen while the splash is
			// expected to be up.
			splashShownDuringMain = isSplashShowing();
		}
	}

	private static boolean isSplashShowing() {
		for (Window window : Window.getWindows()) {
			if (window instanceof SplashWindow && window.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void splashShowsWhileTheMainClassRunsAndThenCloses() throws Exception {
		// The arguments are the splash image resource path, the main class name and "false" for
		// disposeOnClick.
		Splasher.main(new String[] { "/esac/archive/absi/modules/cl/widgets/resource/image/help.png",
				Program.class.getName(), "false" });
		assertTrue(splashShownDuringMain);
		// By the time Splasher.main returns, no SplashWindow is showing any more.
		assertFalse(isSplashShowing());
	}

	@Test
	public void fewerThanThreeArgumentsGiveTheUsage() {
		try {
			// Two arguments are one too few, and the exception message must carry the usage line.
			Splasher.main(new String[] { "image.png", "Main" });
			throw new AssertionError("no exception");
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("Usage: Splasher Splash_Image_Path Main_Class_Path disposeOnClick"));
		}
	}
}
