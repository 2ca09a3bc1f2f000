/*
 * Views that hold children in an observable collection and act as their parent and manager. They
 * forward node attachment and data-context changes down to those children. The group also widens
 * its content frame by unioning in every non-empty child frame it is told about.
 */
package inair.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import inair.collection.ObservableCollection;
import inair.event.AnonymousHandler;
import inair.event.EventHandler;

public class UIViewGroup extends UIView implements UIViewParent, UIViewManager {

	protected final ObservableCollection<UIView> mChildren = new ObservableCollection<UIView>();

	public UIViewGroup(Context context) {
		super(context);
	}

	public UIViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean attachRenderNode() {
		// Children are attached only after the group's own node succeeds, because each child
		// attaches to the group's node. On failure the children are left alone.
		if (super.attachRenderNode()) {
			for (UIView child : mChildren) {
				child.attachNode();
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void triggerDataContextChanged(Object dataContext) {
		super.triggerDataContextChanged(dataContext);
		for (UIView child : mChildren) {
			child._triggerParentDataContextChanged(dataContext);
		}
	}

	@Override
	protected void invalidate() {
	}

	@Override
	protected UIView findViewTraversal(int id) {
		if (id == mID) {
			return this;
		}

		final int len = mChildren.size();
		// Walks a snapshot array; each child's findUIViewById searches recursively, and the first
		// match wins.
		Object[] where = mChildren.toArray();

		for (int i = 0; i < len; i++) {
			UIView v = (UIView) where[i];
			v = v.findUIViewById(id);

			if (v != null) {
				return v;
			}
		}
		return null;
	}

	@Override
	public void addView(UIView view) {
		// The parent is set first so the child adopts the group's data context. The child's render
		// node is not attached here.
		view.setParent(this);
		mChildren.add(view);
		view.onContentFrameChanged.addHandler(contentFrameChangedEventHandler);
		// immediately update content frame on group
		contentFrameChangedHandler.handler(view, view.mContentFrame);
	}

	@Override
	public void removeView(UIView view) {
		// Unsubscribes first, then clears the parent and detaches the node. The group's frame
		// keeps whatever this child added to it.
		view.onContentFrameChanged
			.removeHandler(contentFrameChangedEventHandler);
		view.setParent(null);
		view.detachNode();
		mChildren.remove(view);
	}

	@Override
	public void removeAllViews() {
		// Over a copy, since removeView removes from mChildren.
		for (Object view : mChildren.toArray()) {
			removeView((UIView) view);
		}
	}

	/**
	 * The chain of layout requests ends at a group. Because isLayoutRequested is always false,
	 * children always forward to it, and it ignores the request.
	 */
	@Override
	public void requestLayout() {
	}

	@Override
	public boolean isLayoutRequested() {
		return false;
	}

	private final AnonymousHandler<RectF> contentFrameChangedHandler = new AnonymousHandler<RectF>() {
		@Override
		public void handler(Object sender, RectF args) {
			// An empty child frame (left >= right or top >= bottom) is ignored. Otherwise the
			// frame grows: (0,0,10,10) with a child (5,5,20,8) becomes (0,0,20,10). The group's
			// own position or size changes reset it.
			if (!args.isEmpty()) {
				mContentFrame.union(args);
				onContentFrameChanged.raise(UIViewGroup.this, mContentFrame);
			}
		}
	};

	/**
	 * A single wrapped instance lets removeView unsubscribe the same handler that addView added.
	 */
	private final EventHandler contentFrameChangedEventHandler = EventHandler
		.createAnonymousHandler(contentFrameChangedHandler, RectF.class);
}
