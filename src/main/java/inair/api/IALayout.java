package inair.api;

import inair.view.UIView;

/**
 * Implemented by activities and fragments alike. Each overload pair either takes a built view or
 * inflates one from a layout id. The bind variants store the data context first, so the new root
 * view receives it while it is being set up.
 */
public interface IALayout {

    /**
     * Set the root content view for this layout. The root content view is the persisting view of
     * this layout. Do not use view.setContentView() or similar methods to set content for this layout.
     * @param rootView view that is used as the root view of this layout.
     */
    void setRootContentView(UIView rootView);

    /**
     * Inflate and set the root content view for this layout. The root content view is the persisting
     * view of this layout. This method will inflate the view by the given layout id and set it as the
     * root content view for this layout.
     * @param layoutId id of the layout that is inflated as the root view of this layout.
     */
    void setRootContentView(int layoutId);

    /**
     * Set and bind the root content view for this layout. The root content view is the persisting
     * view of this layout. This method will bind the a data context model to the layout view.
     * @param rootView view that is used as the root view of this layout.
     * @param contentViewModel data model to which the view will bind to.
     */
    void setAndBindRootContentView(UIView rootView, Object contentViewModel);

    /**
     * Set and bind the root content view for this layout. The root content view is the persisting
     * view of this layout. This method will bind the a data context model to the layout view.
     * @param layoutId id of the layout that is inflated as the root view of this layout.
     * @param contentViewModel data model to which the view will bind to.
     */
    void setAndBindRootContentView(int layoutId, Object contentViewModel);

}
