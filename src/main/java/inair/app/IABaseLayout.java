package inair.app;

import inair.api.IALayout;
import inair.view.UIView;

/**
 * Activity base that exposes the IALayout setters, forwarding each to the IAActivity attach or
 * inflate helpers. The bind variants store the data context first so the new root content view
 * picks it up during setup, and calling a setter again replaces the current root content view.
 */
public abstract class IABaseLayout extends IAActivity implements IALayout {

    // -----------------------------------------------------------------------------------------------------------------
    // Root View and Content View Handling
    // -----------------------------------------------------------------------------------------------------------------

    public void setRootContentView(UIView rootView) {
        _inAiRAttachRootView(rootView);
    }

    public final void setAndBindRootContentView(UIView rootView, Object contentViewModel) {
        setDataContext(contentViewModel);
        _inAiRAttachRootView(rootView);
    }

    public void setRootContentView(int layoutId) {
        _inAiRInflateAndAttachView(layoutId);
    }

    public final void setAndBindRootContentView(int layoutId, Object contentViewModel) {
        setDataContext(contentViewModel);
        _inAiRInflateAndAttachView(layoutId);
    }
}
