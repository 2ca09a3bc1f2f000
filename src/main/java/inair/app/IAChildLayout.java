package inair.app;

import android.os.Bundle;

import inair.api.IALayout;
import inair.view.UIView;
import inair.view.UIViewManager;

/**
 * Fragment base for child layouts that live inside an ordinary IAActivity, with the root content
 * view added to the activity's root view group. Setting the root content view a second time
 * throws, since IAFragment allows only one. The bind variants store the data context first so it
 * reaches the view during setup.
 */
public abstract class IAChildLayout extends IAFragment implements IALayout {

    // -----------------------------------------------------------------------------------------------------------------
    // Root View and Content View Handling
    // -----------------------------------------------------------------------------------------------------------------

    public void setRootContentView(UIView rootView) {
        _inAiRAttachRootView(rootView);
    }

    @Override
    public final void setAndBindRootContentView(UIView rootView, Object contentViewModel) {
        setDataContext(contentViewModel);
        _inAiRAttachRootView(rootView);
    }

    public void setRootContentView(int layoutId) {
        _inAiRInflateAndAttachView(layoutId);
    }

    @Override
    public final void setAndBindRootContentView(int layoutId, Object contentViewModel) {
        setDataContext(contentViewModel);
        _inAiRInflateAndAttachView(layoutId);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Fragment Specific Handler
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    UIViewManager _parentView() {
        // The activity creates mRootView only when it attaches its own root content view; before
        // that this returns null, so the activity must set its content first.
        return mActivity.mRootView;
    }

    @Override
    void _onInitialize(Bundle savedInstanceState) {
    }

}
