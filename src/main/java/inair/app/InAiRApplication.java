/*
 * Application base that prepares the runtime at process start. It installs an uncaught-exception
 * handler, stores the application context, sets up the native surface, initializes Binder and
 * creates the root view that activities place their groups under, then calls the subclass's
 * onInitialize. Activities set the current controller here, and debug key presses and touch events
 * are forwarded to it, with the escape button ending the process.
 */
package inair.app;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import inair.api.IAController;
import inair.gui.NativeHelper;
import inair.gui.Node;
import inair.sdk.R;
import inair.view.UIView;
import inair.view.UIViewParent;

public abstract class InAiRApplication extends Application {

    static Context mAppContext;
    public static Context getAppContext() { return mAppContext; }

    UIViewParent mRootAppView = null;
    IAController mCurrentLayout = null;

    protected void onInitialize(InAiRApplication application) {

    }

    protected void onDestroy(InAiRApplication application) {

    }

    /**
     * Prints the thread name and message and exits the process with status 0 instead of letting
     * the default handler run.
     */
    class UncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            System.out.println(thread.getName() + " " + ex.getMessage());
            System.exit(0);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionHandler());

        mAppContext = this.getApplicationContext();

        // Bind to Surface View
        NativeHelper.initializeSurfaceWithZIndex(NativeHelper.APP_LAYER);

        // Binder.init runs here once per process; a second call would throw.
        Binder.init(this);

        // Built with a null context; it attaches its node on construction and becomes the parent
        // of each activity's group.
        mRootAppView = new RootAppView(null);

        onInitialize(this);
    }

    @Override
    public final void onTerminate() {
        super.onTerminate();

        onDestroy(this);
    }

    final void _setCurrentLayout(IAController currentLayout) {
        mCurrentLayout = currentLayout;
    }

    final void _processDebugKeyPress(int id) {
        // The escape button exits the process before any controller sees it.
        if(id == R.id.escBtn)
            System.exit(0);

        if(mCurrentLayout != null)
            mCurrentLayout.processDebugKeyPress(id);
    }

    final void _processTouchEvent(MotionEvent event) {
        if(mCurrentLayout != null)
            mCurrentLayout.processTouchEvent(event);

    }

    /**
     * A dummy class for holding the root element of in4ui sdk
     */
    class RootAppView extends UIView implements UIViewParent {

        /**
         * Class constructor when creating UIView from java
         */
        public RootAppView(Context context) {
            super(context);

            // Attached at construction so the root exists before any activity parents its group to
            // it.
            attachNode();
        }

        /**
         * Class constructor when creating UIView from XML
         */
        public RootAppView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

        /**
         * Perform inflation from XML and apply a class-specific base style.
         */
        public RootAppView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

            attachNode();
        }

        @Override
        protected Node renderNodeFactory() {
            // Uses the shared root node rather than creating a new one.
            return Node.rootNode();
        }

        /**
         * Layout requests end here and report none pending, so they don't travel past the root.
         */
        @Override
        public void requestLayout() {
        }

        @Override
        public boolean isLayoutRequested() {
            return false;
        }
    }

}
