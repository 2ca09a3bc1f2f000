/*
 * Provides a fixed-size layered navigation item made of a door surface that holds the child views,
 * a translucent bordered rectangle and a rotated title, and animates it between open and closed
 * states. The constructor reads the title attribute, which may be a binding, then builds the
 * subviews and hooks the appeared event. renderNodeFactory restyles the title and creates the door
 * and rect animators, and attachRenderNode attaches the subviews and points those animators at
 * their nodes. changeMode and the appeared handler use those animators, so they expect the render
 * node to have been built first. Child add, remove and find calls go to the content group inside
 * the door.
 */
package inair.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;

import inair.app.SyntaxResolver;
import inair.data.Binding;
import inair.data.BindingOperations;
import inair.data.DependencyObject;
import inair.data.DependencyProperty;
import inair.data.DependencyPropertyChangedEventArgs;
import inair.data.PropertyChangedCallback;
import inair.data.PropertyMetadata;
import inair.event.AnonymousHandler;
import inair.event.Event;
import inair.event.EventHandler;
import inair.exception.SyntaxResolveException;
import inair.gui.AbstractNodeAnimator;
import inair.gui.Node;
import inair.gui.NodeAlphaAnimator;
import inair.gui.OpenDoorAnimator;
import inair.gui.SurfaceNode;
import inair.sdk.R;
import inair.utils.IALog;

public class UILayeredViewItem extends UIView implements UIViewParent, UIViewManager {

	/**
	 * Raised by the Title callback on each change with the new text, whether or not the item is
	 * rendered yet.
	 */
	public final Event<CharSequence> onTitleChanged = new Event<CharSequence>(CharSequence.class);
	public static final DependencyProperty TitleProperty = DependencyProperty.registerProperty("title", CharSequence.class, UILayeredViewItem.class,
			new PropertyMetadata("TITLE", new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {
					UILayeredViewItem view = (UILayeredViewItem) sender;
					
					// Before rendering, only the property value is stored; _updateTitleView copies
					// the current title into mTitleView when the render node is built.
					if (view.mRenderState!=RENDER_NONE && view.mRenderNode!=null) {
						view.mTitleView.setText((CharSequence) args.newValue);
					}
					view.onTitleChanged.raise(sender, (CharSequence) args.newValue);
				}
			}));
	
	public CharSequence getTitle() {
		return (CharSequence) getValue(TitleProperty);
	}
	
	public void setTitle(CharSequence title) {
		setValue(TitleProperty, title);
	}
	
	
	public final Event<Boolean> onOpenedChanged = new Event<Boolean>(Boolean.class);
	/**
	 * Defaults to false; in this file only changeMode changes it, through setOpened.
	 */
	public static final DependencyProperty OpenedProperty = DependencyProperty.registerProperty("opened", Boolean.class, UILayeredViewItem.class,
			new PropertyMetadata(false, new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {
					UILayeredViewItem view = (UILayeredViewItem) sender;

					view.onOpenedChanged.raise(sender, (Boolean) args.newValue);
				}
			}));

	public boolean isOpened() {
		return (Boolean) getValue(OpenedProperty);
	}

	/**
	 * Package-private, so outside code normally changes the state through changeMode, which keeps
	 * the animation and the flag in step.
	 */
	void setOpened(boolean opened) {
		setValue(OpenedProperty, opened);
	}

	public UILayeredViewItem(Context context) {
		this(context, null);
	}

	public UILayeredViewItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UILayeredViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Read XML attributes; string values may be binding expressions
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.UILayeredViewItem);
		if (typedArray != null) {
			int attrCount = typedArray.getIndexCount();

			for (int i = 0; i < attrCount; i++) {
				int attr = typedArray.getIndex(i);
				Binding bindObj = null;
				TypedValue value = typedArray.peekValue(attr);

				try {
					// Only string-typed values are tried as binding expressions; when no Binding
					// is constructed the literal string is stored as the title.
					if (value.type == TypedValue.TYPE_STRING) {
						bindObj = SyntaxResolver.getInstance().constructBindingObject(value.coerceToString().toString());
					}
					boolean hasBinding = bindObj != null;

					switch (attr) {
					// Index 0 of the UILayeredViewItem styleable is the title attribute.
					case 0: // title
						if (hasBinding)
							BindingOperations.setBinding(this, TitleProperty, bindObj);
						else
							setValue(TitleProperty, typedArray.getString(attr));
						break;

					default:
						// do nothing
					}
				} catch (SyntaxResolveException e) {
					// A malformed binding expression only logs a warning and skips that attribute;
					// the loop goes on with the rest.
					IALog.w(getClass().getSimpleName(), e.getMessage());
				}
			}
			typedArray.recycle();
		}

		// Subviews are built after the attribute loop; this is safe because the Title callback
		// touches mTitleView only once a render node exists.
		_initializeLayeredComponents();
	}

	/**
	 * Returns null when already in the requested state; otherwise returns an unstarted AnimatorSet
	 * that the caller must start. Opened flips at once, before anything animates. Example: a
	 * closed item given changeMode(true) gets a Backward door, rect alpha heading to 0 and
	 * isOpened() true immediately; a second changeMode(true) returns null.
	 */
	public final Animator changeMode(boolean open) {
		AnimatorSet result = null;
		
		if (open != isOpened()) {
			// Stops the previous set so two sets never drive the same two animators; any end
			// callback this fires nulls mCurrentAnim before the new set is stored below.
			if (mCurrentAnim != null) {
				mCurrentAnim.cancel();
			}
			
			mDoorAnimator.setDirection(open ? AbstractNodeAnimator.Direction.Backward : AbstractNodeAnimator.Direction.Forward);
			mRectAnimator.setEndAlpha(open ? 0 : 1);

			result = new AnimatorSet();
			result.setDuration(mAnimDuration);
			result.setInterpolator(new AccelerateDecelerateInterpolator());
			result.playTogether(mDoorAnimator, mRectAnimator);
			result.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {}

				@Override
				public void onAnimationRepeat(Animator animation) {}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Clears the reference once the set finishes, so a later changeMode has
					// nothing left to cancel.
					mCurrentAnim = null;
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			
			mCurrentAnim = result;
			setOpened(open);
		}
		
		return result;
	}
	
	/**
	 * Runs each time a render node is created, so the title styling and the animators are rebuilt
	 * against the current sizes.
	 */
	@Override
	protected Node renderNodeFactory() {
		_updateTitleView();
		_updateDoorAndAnimation();
		return super.renderNodeFactory();
	}

	@Override
	protected boolean attachRenderNode() {
		// Subviews attach only after this item's node did, and the animators are retargeted
		// because the subviews' render nodes exist only from this point.
		if (super.attachRenderNode()) {
			mRectView.attachNode();
			mTitleView.attachNode();
			mDoorView.attachNode();
			mContentView.attachNode();
			mDoorAnimator.setTargetNode(mDoorView.mRenderNode);
			mRectAnimator.setTargetNode(mRectView.mRenderNode);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Size comes from resources, not from the width and height properties, whose validators below
	 * return false for every value.
	 */
	@Override
	public float getWidth(){
		return mDefaultWidth;
	}

	@Override
	public float getHeight(){
		return mDefaultHeight;
	}

	@Override
	boolean _validateParentProperty(UIViewParent parent) {
		// Only a UILayeredNavigationView, or no parent at all, is accepted.
		return parent == null || parent instanceof UILayeredNavigationView;
	}
	
	@Override
	boolean _validateHeightProperty(float height) {
		return false;
	}

	@Override
	boolean _validateWidthProperty(float width) {
		return false;
	}

	@Override
	protected void triggerDataContextChanged(Object dataContext) {
		super.triggerDataContextChanged(dataContext);
		// Children sit under the content group, so they receive the same data context as this
		// item.
		mContentView.setDataContext(dataContext);
	}

	@Override
	public void addView(UIView viewItem) {
		mContentView.addView(viewItem);
	}

	@Override
	protected UIView findViewTraversal(int id) {
		UIView view = super.findViewTraversal(id);
		// Searches this item's own subtree first, then the content group inside the door.
		return view != null ? view : mContentView.findUIViewById(id);
	}

	@Override
	public void removeView(UIView viewItem) {
		mContentView.removeView(viewItem);
	}

	@Override
	public void removeAllViews() {
		mContentView.removeAllViews();
	}

	// Fixed layout; layout requests are ignored.
	@Override
	public void requestLayout(){
		return;
	}

	@Override
	public boolean isLayoutRequested(){
		return false;
	}
	
	/**
	 * Draws as a SurfaceNode and is the parent of the content group; attrs and defStyle are not
	 * passed on to UIView.
	 */
	private class UIDoorView extends UIView implements UIViewParent {
		public UIDoorView(Context context) {
			this(context, null);
		}

		public UIDoorView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public UIDoorView(Context context, AttributeSet attrs, int defStyle) {
			super(context);
		}
		
		@Override
		protected Node renderNodeFactory() {
			return new SurfaceNode();
		}

		// Fixed layout; layout requests are ignored.
		@Override
		public void requestLayout(){
			return;
		}

		@Override
		public boolean isLayoutRequested(){
			return false;
		}
	}

	private UITextView mTitleView=null;
	private UIRectView mRectView=null;
	private UIViewGroup mContentView=null;
	private UIView mDoorView=null;
	/**
	 * The set most recently returned by changeMode, or null when none is pending or it has ended.
	 */
	private Animator mCurrentAnim=null;
	private OpenDoorAnimator mDoorAnimator=null;
	private NodeAlphaAnimator mRectAnimator=null;

	private long mAnimDuration=0;
	/**
	 * Height of the visible band when the door is closed; see _updateDoorAndAnimation.
	 */
	private int mDefaultCloseDoorHeight=0;
	private int mDefaultWidth=0;
	private int mDefaultHeight=0;

	/**
	 * On appearing, the door and rect jump straight to the current Opened state: the door animator
	 * opens or closes directly, and a zero-duration alpha run sets the rect to 0 when open or 1
	 * when closed.
	 */
	private AnonymousHandler<UIView> viewAppearedHandler = new AnonymousHandler<UIView>() {
		@Override
		public void handler(Object sender, UIView args) {

			// Snap door and rect to the current state without animating
			if(UILayeredViewItem.this.isOpened()){
				UILayeredViewItem.this.mDoorAnimator.open();
				UILayeredViewItem.this.mRectAnimator.setDuration(0);
				UILayeredViewItem.this.mRectAnimator.setEndAlpha(0);
				UILayeredViewItem.this.mRectAnimator.start();
			}else{
				UILayeredViewItem.this.mDoorAnimator.close();
				UILayeredViewItem.this.mRectAnimator.setDuration(0);
				UILayeredViewItem.this.mRectAnimator.setEndAlpha(1);
				UILayeredViewItem.this.mRectAnimator.start();
			}
		}
	};

	private EventHandler<UIView> viewAppearedEventHandler = EventHandler.createAnonymousHandler(viewAppearedHandler, UIView.class);

	private void _initializeLayeredComponents(){
		// Resource sizes are read first because _updateDoorAndAnimation and the size getters use
		// them.
		mAnimDuration = mResources.getInteger(R.integer.layer_moving_duration);
		mDefaultCloseDoorHeight = mResources.getInteger(R.integer.default_door_close_height);
		mDefaultHeight = mResources.getInteger(R.integer.height_layer);
		mDefaultWidth = mResources.getInteger(R.integer.width_layer);
		mDoorView=new UIDoorView(mContext);
		mDoorView.setParent(this);

		mContentView=new UIViewGroup(mContext);
		// The content group is parented to the door view, not to this item, so child views hang
		// under the door's surface node.
		mContentView.setParent((UIViewParent) mDoorView);

		mTitleView=new UITextView(mContext);
		mTitleView.setParent(this);
		mTitleView.setWidth(300);
		mTitleView.setPositionX(-180);
		mTitleView.setPositionY(250);

		mRectView=new UIRectView(mContext);
		mRectView.setParent(this);
		mRectView.setPositionY(150);
		mRectView.setColor(Color.argb(128, 255, 255, 255));
		mRectView.setWidth(300);
		mRectView.setHeight(450);
		mRectView.setBorderColor(Color.argb(192, 255, 255, 255));
		mRectView.setBorderThickness(3);

		onAppeared.addHandler(viewAppearedEventHandler);
	}

	private void _updateTitleView(){
		float[] rotateMatrix = UIAnimation.identityMatrix();
		// Rotates -90 degrees about the z axis so the title runs vertically.
		Matrix.rotateM(rotateMatrix, 0, -90, 0, 0, 1);
		mTitleView.setTransform(rotateMatrix);
		mTitleView.setTextColor(mContext.getResources().getColor(R.color.white));
		mTitleView.setTextSize(40);
		mTitleView.setText(getTitle());
	}

	private void _updateDoorAndAnimation(){
		float halfDoorHeight = mDefaultHeight * 0.5f;
		float halfCloseDoorHeight = mDefaultCloseDoorHeight * 0.5f;

		mDoorView.setSize(mDefaultWidth, mDefaultHeight);

		// A new animator each time, since the render node and its subviews may be recreated.
		mDoorAnimator = new OpenDoorAnimator();
		mDoorAnimator.setOpenBorders(50, 0, 50, 0);
		mDoorAnimator.setClosedBorders(0, 0, 0, 0);
		mDoorAnimator.setOpenViewport(0, 0, mDefaultHeight, mDefaultWidth);
		// Closed viewport is a band of the closed door height, centered vertically
		mDoorAnimator.setClosedViewport(halfDoorHeight-halfCloseDoorHeight, 0,
				halfDoorHeight+halfCloseDoorHeight, mDefaultWidth);
		mRectAnimator = new NodeAlphaAnimator();
	}
}
