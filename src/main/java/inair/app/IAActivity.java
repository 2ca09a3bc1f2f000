package inair.app;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inair.api.IAController;
import inair.collection.ObservableCollection;
import inair.event.AnonymousHandler;
import inair.event.Event;
import inair.event.EventHandler;
import inair.sdk.R;
import inair.view.UIView;
import inair.view.UIViewGroup;

import java.lang.ref.WeakReference;

/**
 * Base activity that registers itself as the application's current controller, keeps a UIViewGroup
 * under the application's root view, and places one root content view in it. onCreate runs the
 * subclass's onInitialize, then the package hook _onInitialize, then adds the registered child
 * layouts as fragments and, with DEBUG_LAYOUT on, shows a debug panel. The panel's buttons feed
 * key presses to both this activity and the application, and touch events are forwarded the same
 * way. All of this depends on the application being an InAiRApplication; otherwise mApplication
 * stays null and every step is skipped.
 */
abstract class IAActivity extends Activity implements IAController, View.OnClickListener {

    static final boolean DEBUG_LAYOUT = true;
    static final boolean ANDROID_LIFETIME = false;

    public final Event<Object> onDataContextChanged = new Event<>(Object.class);
    public final Event<Void> onViewAppeared = new Event<>(Void.class);

    public void addChildLayout(IAChildLayout childLayout) {
        // Null and already-registered layouts are ignored, so each child layout is added at most
        // once; layouts registered before _inAiRInit runs become fragments there.
        if(childLayout == null || mChildLayouts.contains(childLayout)) return;

        mChildLayouts.add(childLayout);

        // Ignore if has not initialized
        if(!mInitialized) return;
    }

    @Override
    public void processDebugKeyPress(int idBtn) {

    }

    @Override
    public void processTouchEvent(MotionEvent event) {

    }

    @Override
    public UIView findUIViewById(int id) {
        // Looks up from the group that holds the root content view rather than from the content
        // view itself, and returns null before any root view is attached.
        return (mRootView != null ) ? mRootView.findUIViewById(id) : null;
    }

    // Data Context
    Object mDataContext = null;
    public final void setDataContext(Object dataContext) {
        // Identity check: setting the same object again neither pushes it to the views nor raises
        // onDataContextChanged.
        if(mDataContext == dataContext) return;
        mDataContext = dataContext;

        // Before a root view exists the value is only stored; _setupRootContentView applies it
        // when the content view is attached.
        if(mRootView != null)
            mRootView.setDataContext(dataContext);
        onDataContextChanged.raise(this, dataContext);
    }

    public final Object getDataContext() {
        return mDataContext;
    }

    final ObservableCollection<IAChildLayout> mChildLayouts = new ObservableCollection<>();

    // Debugging key press
    @Override
    public final void onClick(View v) {
        // Only views with an id count; the activity's own hook runs before the application-level
        // dispatch, which may exit the process on the escape button.
        if(v.getId() != View.NO_ID && mApplication != null) {
            _onDebugKeyPress(v.getId());
            mApplication._processDebugKeyPress(v.getId());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if(mApplication!= null) {
            _onTouchEvent(event);
            mApplication._processTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    //region Life Cycle
    InAiRApplication mApplication;
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Application app = this.getApplication();
        // Without an InAiRApplication the activity skips registration and initialization entirely,
        // leaving mApplication null, which the later guards check.
        if(!(app instanceof InAiRApplication)) {
            return;
        }

        this.mApplication = ((InAiRApplication)app);

        // Makes this activity the target of the application's forwarded key and touch events
        // before its own setup runs.
        mApplication._setCurrentLayout(this);

        _inAiRInit(savedInstanceState);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        if(mApplication == null) return;

        // Registers again after returning to the front, since onPause cleared the registration.
        mApplication._setCurrentLayout(this);
    }

    @Override
    protected final void onPause() {
        // Unregisters on pause so forwarded events stop reaching an activity that is no longer in
        // front.
        _clearReferences();
        super.onPause();
    }

    @Override
    protected final void onDestroy() {
        _clearReferences();

        // Teardown happens only after a completed init; the flag is reset before the hook so
        // _onDestroy runs once.
        if(mInitialized) {
            if(mRootView != null)
                mRootView.detachNode();
            mInitialized = false;
            _onDestroy();
        }
        super.onDestroy();
    }

    private void _clearReferences() {
        if(mApplication == null) return;

        IAController currLayout = this.mApplication.mCurrentLayout;
        // Clears the registration only while it still points at this activity, so a newer activity
        // that already registered itself is not unset.
        if(currLayout != null && currLayout.equals(this))
            mApplication._setCurrentLayout(null);
    }

    private void _inAiRInit(Bundle savedInstanceState) {
        if(mInitialized) return;

        // Perform onInitialize()
        this.onInitialize(savedInstanceState);
        // Subclass setup runs first so child layouts it registers are included in the fragment
        // transaction below; the layered navigation subclass builds its view in the package hook.
        _onInitialize(savedInstanceState);

        // Add Child Layouts as fragments
        FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
        for(IAChildLayout f : mChildLayouts) {
            transaction.add(f, null);
        }
        transaction.commit();

        // Show Debug panel
        if(DEBUG_LAYOUT) {
            // The panel's home, end and escape buttons are wired to onClick, which forwards their
            // ids.
            setContentView(R.layout.debug_layout);
            for(int id : new int[] {R.id.homeBtn, R.id.endBtn, R.id.escBtn})
                findViewById(id).setOnClickListener(this);
        }

        mInitialized = true;
    }

    void _onInitialize(Bundle savedInstanceState) {

    }

    UIViewGroup mRootView;
    WeakReference<UIView> mRootContentView;
    boolean mInitialized = false;

    /**
     * Kept as fields so the same handler instance is added to whichever root content view is set
     * up.
     */
    private AnonymousHandler<UIView> rootViewAppearHandler = new AnonymousHandler<UIView>() {
        @Override
        public void handler(Object sender, UIView args) {
            IAActivity.this.onViewAppeared.raise(IAActivity.this, null);
        }
    };
    private EventHandler<UIView> rootViewAppearEventHandler =
        EventHandler.createAnonymousHandler(rootViewAppearHandler, UIView.class);

    final void _setupRootContentView(UIView rootView) {
        // The data context is applied before attachNode, and only a weak reference to the content
        // view is kept; mRootView holds it as a child.
        rootView.onAppeared.addHandler(rootViewAppearEventHandler);
        rootView.setDataContext(mDataContext);
        rootView.attachNode();
        mRootContentView = new WeakReference<>(rootView);
    }

    final void _inAiRAttachRootView(UIView rootView) {
        if(rootView == null)
            throw new IllegalArgumentException("Root view is null");

        // The group is created and attached under the application's root view on first use; later
        // calls reuse it and remove its previous children, so it holds one root content view at a
        // time.
        if(mRootView == null) {
            mRootView = new UIViewGroup(this);
            mRootView.setParent(mApplication.mRootAppView);
            mRootView.attachNode();
        } else {
            mRootView.removeAllViews();
        }
        mRootView.addView(rootView);

        _setupRootContentView(rootView);
    }

    final void _inAiRInflateAndAttachView(int layoutId) {
        if(mRootView == null) {
            mRootView = new UIViewGroup(this);
            mRootView.setParent(mApplication.mRootAppView);
            mRootView.attachNode();
        } else {
            mRootView.removeAllViews();
        }

        // With attachToRoot true the inflater adds the view to mRootView, so no addView call
        // follows.
        UIView view = Binder.inflateView(this, layoutId, mRootView, true);

        _setupRootContentView(view);
    }

    void _onDebugKeyPress(int idBtn) {

    }

    void _onTouchEvent(MotionEvent event) {

    }

    void _onDestroy() {

    }
    //endregion
}
