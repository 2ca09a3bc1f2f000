/*
 * Layout requests that a child forwards to its parent through requestLayout.
 */
package inair.view;

public interface UIViewParent {

	public void requestLayout();

	public boolean isLayoutRequested();
}
