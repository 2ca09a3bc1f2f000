/*
 * Adding, removing and clearing child views, as UIViewGroup implements them.
 */
package inair.view;

public interface UIViewManager {
	public void addView(UIView view);

	public void removeView(UIView view);

	public void removeAllViews();
}
