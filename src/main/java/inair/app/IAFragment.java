package inair.app;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MotionEvent;

import inair.api.IAController;
import inair.event.AnonymousHandler;
import inair.event.Event;
import inair.event.EventHandler;
import inair.view.UIView;
import inair.view.UIViewManager;

/**
 * Fragment base that mirrors IAActivity for inAiR content. onAttach requires an IAActivity host,
 * and onCreate runs the subclass's onInitialize and then the package hook. The root content view
 * is attached once, under the parent view that the subclass's _parentView chooses. The data
 * context is held here and pushed to the root content view when one exists, and onDestroy detaches
 * that view only if setup completed.
 */
abstract class IAFragment extends Fragment implements IAController {

    static final boolean ANDROID_LIFETIME = false;

    public final Event<Object> onDataContextChanged = new Event<>(Object.class);
    public final Event<Void> onViewAppeared = new Event<>(Void.class);

    public void addChildLayout(IAChildLayout childLayout) {
        // Child layouts are registered on the host activity, not on this fragment; before onAttach
        // the call does nothing.
        if(mActivity != null) mActivity.addChildLayout(childLayout);
    }

    @Override
    public void processDebugKeyPress(int idBtn) {

    }

    @Override
    public void processTouchEvent(MotionEvent event) {

    }

    @Override
    public UIView findUIViewById(int id) {
        // Searches from the content view itself, since a fragment has no group of its own.
        return (mRootContentView != null ) ? mRootContentView.findUIViewById(id) : null;
    }

    // Data Context
    Object mDataContext = null;
    public final void setDataContext(Object dataContext) {
        // Identity check: setting the same object again neither updates the view nor raises
        // onDataContextChanged.
        if(mDataContext == dataContext) return;
        mDataContext = dataContext;

        if(mRootContentView != null)
            mRootContentView.setDataContext(dataContext);
        onDataContextChanged.raise(this, dataContext);
    }

    public final Object getDataContext() {
        return mDataContext;
    }


    // -----------------------------------------------------------------------------------------------------------------
    // Life cycle
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        if(!(activity instanceof IAActivity)) {
            // Rejects hosts that aren't IAActivity, since both _parentView implementations read
            // state from mActivity.
            throw new IllegalArgumentException("Activity is not an inAiR activity");
        }
        mActivity = (IAActivity)activity;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // mInitialized is set only in _setupRootView after a root content view was assigned, so
        // the view is non-null here.
        if(mInitialized) {
            mRootContentView.detachNode();
        }

        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate follows onAttach, so mActivity is already set when subclass setup calls the
        // attach helpers.
        onInitialize(savedInstanceState);
        _onInitialize(savedInstanceState);
    }

    IAActivity mActivity;
    UIView mRootContentView;
    boolean mInitialized = false;

    private AnonymousHandler<UIView> rootViewAppearHandler = new AnonymousHandler<UIView>() {
        @Override
        public void handler(Object sender, UIView args) {
            IAFragment.this.onViewAppeared.raise(IAFragment.this, null);
        }
    };
    private EventHandler<UIView> rootViewAppearEventHandler =
            EventHandler.createAnonymousHandler(rootViewAppearHandler, UIView.class);


    final void _setupRootView() {

        mRootContentView.onAppeared.addHandler(rootViewAppearEventHandler);
        // The stored data context is applied before attachNode, which covers a model set before
        // the view existed.
        mRootContentView.setDataContext(mDataContext);
        mRootContentView.attachNode();
        mInitialized = true;
    }

    final void _inAiRAttachRootView(UIView rootView) {
        if(rootView == null)
            throw new IllegalArgumentException("Root view is null");

        // Unlike the activity, a fragment never replaces its root content view; a second call
        // throws.
        if(mRootContentView != null)
            throw new IllegalStateException("Root view is already created");

        mRootContentView = rootView;
        _parentView().addView(mRootContentView);

        _setupRootView();
    }

    final void _inAiRInflateAndAttachView(int layoutId) {
        if(mRootContentView != null)
            throw new IllegalStateException("Root view is already created");

        // With attachToRoot true the inflater adds the view to the parent, so no addView call
        // follows.
        mRootContentView = Binder.inflateView(mActivity, layoutId, _parentView(), true);

        _setupRootView();
    }

    //
    // Fragment specific
    //

    abstract UIViewManager _parentView();
    abstract void _onInitialize(Bundle savedInstanceState);
}
