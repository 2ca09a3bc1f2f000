package inair.app;

import android.animation.Animator;
import android.os.Bundle;

import inair.api.IALayered;
import inair.api.IALayout;
import inair.view.UILayeredViewItem;
import inair.view.UIView;
import inair.view.UIViewManager;

/**
 * Fragment base for items shown as layers of an IALayeredNavigation activity, whose root content
 * view is attached to that activity's layered navigation view instead of a plain group. The four
 * setters route to the IAFragment attach or inflate helpers. The bind variants set the data
 * context first so the view receives it during setup.
 */
public abstract class IABaseLayeredItem extends IAFragment  implements IALayered, IALayout {

    // -----------------------------------------------------------------------------------------------------------------
    // Root View and Content View Handling
    // -----------------------------------------------------------------------------------------------------------------

    public void setRootContentView(UIView rootView) {
        _inAiRAttachRootView(rootView);
    }

    @Override
    public final void setAndBindRootContentView(UIView rootView, Object contentViewModel) {
        // mRootContentView is still null here, so setDataContext only stores the model, and
        // _setupRootView then pushes it to the new view.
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

    @Override
    public void changeActiveMode(boolean mode) {

        if(mRootContentView != null) {
            Animator anim = ((UILayeredViewItem) mRootContentView).changeMode(mode);
            if(anim != null) anim.start();
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Fragment Specific Handler
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    UIViewManager _parentView() {
        // Casts the hosting activity, so this item works only inside an IALayeredNavigation; under
        // any other activity the cast throws ClassCastException.
        return ((IALayeredNavigation)mActivity).mLayeredView;
    }

    @Override
    void _onInitialize(Bundle savedInstanceState) {

    }
}
