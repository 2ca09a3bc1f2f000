/*
 * Holds the one process-wide Kernel and forwards layout inflation to it. init creates the Kernel
 * and throws on a second call, and getInstance throws until init has run.
 * InAiRApplication.onCreate calls init before any view is inflated.
 */
package inair.app;

import android.app.Application;
import android.content.Context;

import inair.gui.ColorNode;
import inair.view.UIView;
import inair.view.UIViewManager;

public class Binder {

    private static Kernel _kernel;

    public static void init(Application application) {

        if(_kernel != null) {
            throw new RuntimeException("Init should only called once. Please check your code. ");
        }
        _kernel = new Kernel();

        // Instantiate a class of the gui library so that it gets loaded.
        new ColorNode();
    }

    public static Kernel getInstance() {
        if(_kernel == null)
            throw new RuntimeException("Binder has not yet initialized. Do you forget to put Binder.init(application) in Application.Create? ");
        return _kernel;
    }

    public static UIView inflateView(Context context, int layoutId, UIViewManager parent, boolean attachToRoot) {
        return _kernel.inflateView(context, layoutId, parent, attachToRoot);
    }
}
