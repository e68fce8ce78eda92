/*
 * Shows a splash image loaded as a classpath resource, passes the class named by the second
 * argument to SplashWindow.invokeMain, then disposes the splash once that call returns.
 */
package esac.archive.absi.modules.cl.widgets.splash;

/**
 * <h1>Splasher</h1>
 * The program implements an application that
 * show the splash window according with the 
 * parameters received.
 */
public class Splasher {
    public static void main(String[] args) throws Exception {
    	
        try {
        	if (args==null || args.length<3){
        		throw new Exception("Missing parameters.Usage: Splasher Splash_Image_Path Main_Class_Path disposeOnClick\n " +
        				"Example: Splasher /esac/archive/ssa/cl/ui/resources/images/ssa-splash.jpg esac.archive.ssa.cl.ui.controller.UISoho false");
        	}
        	
            // Only "true", in any letter case, turns the third argument on; a leading "/" makes
            // the image path absolute from the classpath root.
            SplashWindow.splash(
                    Splasher.class.getResource(args[0]),Boolean.valueOf(args[2]).booleanValue());
            SplashWindow.invokeMain(args[1]);
            SplashWindow.disposeSplash();
        } catch (Exception e) {
            throw e;
        }
    }
}
