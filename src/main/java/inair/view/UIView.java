/*
 * Views whose visual state is held in dependency properties: parent, transform, alpha, position,
 * size, border thickness and border color. Each change callback does three things. It caches the
 * layout values, pushes the value to the render node once rendering has started, and raises a
 * matching event. Rendering follows a small state machine: attachNode builds the node on first use
 * through renderNodeFactory, copies the current property values onto it and attaches it to the
 * parent's node, and detachNode reverses the attachment. Position and size changes recompute the
 * content frame, which a containing group listens to. The styled constructor turns XML attributes
 * into bindings or plain values.
 */
package inair.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.TypedValue;

import inair.app.SyntaxResolver;
import inair.data.Binding;
import inair.data.BindingOperations;
import inair.data.DependencyObject;
import inair.data.DependencyProperty;
import inair.data.DependencyPropertyChangedEventArgs;
import inair.data.IAElement;
import inair.data.PropertyChangedCallback;
import inair.data.PropertyMetadata;
import inair.data.ValidateValueCallback;
import inair.event.Event;
import inair.exception.InAiRException;
import inair.exception.SyntaxResolveException;
import inair.gui.Base2DNode;
import inair.gui.BorderNode;
import inair.gui.Node;
import inair.sdk.R;
import inair.utils.IALog;

public class UIView extends IAElement {

	/**
	 * Sixteen floats that the static block fills with the identity matrix; this array is the
	 * default value of TransformProperty.
	 */
	static float[] IDENTITY_MATRIX = new float[16];
	static {
		Matrix.setIdentityM(IDENTITY_MATRIX, 0);
	}

	public static final int VIEW = 2309;
	public static final int BINDING = 8989;
	public static final boolean ANDROID_MODE = false;
	public static final boolean DEBUG_NODE = false;
	public static final boolean DEBUG_CONTENT_NODE = false;

	/*
	 * Parent
	 */
	public static final DependencyProperty ParentProperty = DependencyProperty
		.registerProperty("parent", UIViewParent.class, UIView.class,
			new ValidateValueCallback() {
				@Override
				public boolean onValidateValue(DependencyObject sender,
					Object value) {
					// Delegates to _validateParentProperty, which accepts any parent, null
					// included, in this class.
					UIView view = (UIView) sender;
					UIViewParent parent = (UIViewParent) value;
					return view._validateParentProperty(parent);
				}
			}, new PropertyMetadata(null, new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender,
					DependencyPropertyChangedEventArgs args) {
					UIView view = (UIView) sender;
					// A new parent must also be an IAElement, or the cast below throws
					// ClassCastException. Its data context is pushed down to this view. Clearing
					// the parent leaves the view's data context as it was.
					if (args.newValue != null) {
						IAElement parent = (IAElement) args.newValue;
						view._triggerParentDataContextChanged(parent
							.getDataContext());
					}
					// Raised for both setting and clearing, with null as the argument when the
					// parent is removed.
					view.onParentChanged.raise(sender,
						(UIViewParent) args.newValue);
				}
			}));

	/**
	 * Package-private hook for subclasses in this package; here every value passes.
	 */
	boolean _validateParentProperty(UIViewParent parent) {
		return true;
	}

	public final Event<UIViewParent> onParentChanged = new Event<UIViewParent>(
		UIViewParent.class);

	public UIViewParent getParent() {
		return ((UIViewParent) getValue(ParentProperty));
	}

	public void setParent(UIViewParent parent) {
		setValue(ParentProperty, parent);
	}

	/**
	 * Transform
	 */

	public static final DependencyProperty TransformProperty = DependencyProperty
		.registerProperty("transform", float[].class, UIView.class,
			new ValidateValueCallback() {
				@Override
				public boolean onValidateValue(DependencyObject sender,
					Object value) {
					float[] newValue = (float[]) value;
					// Only a non-null array of exactly 16 floats (a 4x4 matrix) passes. A null or
					// wrong-length array is rejected.
					return newValue != null && newValue.length == 16;
				}
			}, new PropertyMetadata(IDENTITY_MATRIX,
				new PropertyChangedCallback() {
					@Override
					public void onPropertyChanged(DependencyObject sender,
						DependencyPropertyChangedEventArgs args) {
						UIView view = (UIView) sender;
						// Before the node exists, nothing is pushed; _initializeNode copies the
						// current transform when it creates the node. A RemoteException is printed
						// and the event is still raised.
						if (view.mRenderState != RENDER_NONE
							&& view.mRenderNode != null) {
							try {
								view.mRenderNode.setTransformMatrix((float[]) args.newValue);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
						view.onTransformChanged.raise(sender,
							(float[]) args.newValue);
					}
				}));
	public final Event<float[]> onTransformChanged = new Event<float[]>(
		float[].class);

	public float[] getTransform() {
		return ((float[]) getValue(TransformProperty));
	}

	public void setTransform(float[] transform) {
		setValue(TransformProperty, transform);
	}

	/**
	 * Alpha
	 */

	public static final DependencyProperty AlphaProperty = DependencyProperty
		.registerProperty("alpha", Float.class, UIView.class,
			new PropertyMetadata(1.0f, new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender,
					DependencyPropertyChangedEventArgs args) {
					UIView view = (UIView) sender;
					if (view.mRenderState != RENDER_NONE
						&& view.mRenderNode != null) {
						try {
							view.mRenderNode.setAlpha((Float) args.newValue);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					view.onAlphaChanged.raise(sender, (Float) args.newValue);
				}
			}));
	public final Event<Float> onAlphaChanged = new Event<Float>(Float.class);

	public float getAlpha() {
		return ((Float) getValue(AlphaProperty)).floatValue();
	}

	public void setAlpha(float alpha) {
		setValue(AlphaProperty, alpha);
	}

	/*
	 * PositionX
	 */

	public static final DependencyProperty PositionXProperty = DependencyProperty
		.registerProperty("positionX", Float.class, UIView.class,
			new PropertyMetadata(0f, new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender,
					DependencyPropertyChangedEventArgs args) {
					UIView view = (UIView) sender;
					// The cached _x must be updated before _triggerUpdateLayoutProperties and
					// setRelativePosition, since both read the cached fields, not the property
					// store.
					view._x = (float) (args.newValue);
					view._triggerUpdateLayoutProperties();
					if (view.mRenderState != RENDER_NONE
						&& view.mRenderNode != null) {
						view.mRenderNode.setRelativePosition(view._x, view._y,
							view._z);
					}
					view.onPositionXChanged.raise(sender, view._x);
				}
			}));
	public final Event<Float> onPositionXChanged = new Event<Float>(Float.class);

	public float getPositionX() {
		return ((Float) getValue(PositionXProperty)).floatValue();
	}

	public void setPositionX(float xp) {
		setValue(PositionXProperty, xp);
	}

	public static final DependencyProperty PositionYProperty = DependencyProperty
		.registerProperty("positionY", Float.class, UIView.class,
			new PropertyMetadata(0f, new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender,
					DependencyPropertyChangedEventArgs args) {
					UIView view = (UIView) sender;
					// Same order as for X: cache, recompute the content frame, then reposition the
					// node with all three cached coordinates.
					view._y = (float) (args.newValue);
					view._triggerUpdateLayoutProperties();
					if (view.mRenderState != RENDER_NONE
						&& view.mRenderNode != null) {
						view.mRenderNode.setRelativePosition(view._x, view._y,
							view._z);
					}
					view.onPositionYChanged.raise(sender, view._y);
				}
			}));
	public final Event<Float> onPositionYChanged = new Event<Float>(Float.class);

	public float getPositionY() {
		return ((Float) getValue(PositionYProperty)).floatValue();
	}

	public void setPositionY(float yp) {
		setValue(PositionYProperty, yp);
	}

	public static final DependencyProperty PositionZProperty = DependencyProperty
		.registerProperty("positionZ", Float.class, UIView.class,
			new PropertyMetadata(0f, new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender,
					DependencyPropertyChangedEventArgs args) {
					UIView view = (UIView) sender;
					// Same order as for X and Y; the node always gets the full (x, y, z) triple.
					view._z = (float) (args.newValue);
					view._triggerUpdateLayoutProperties();
					if (view.mRenderState != RENDER_NONE
						&& view.mRenderNode != null) {
						view.mRenderNode.setRelativePosition(view._x, view._y,
							view._z);
					}
					view.onPositionZChanged.raise(sender, view._z);
				}
			}));
	public final Event<Float> onPositionZChanged = new Event<Float>(Float.class);

	public float getPositionZ() {
		return ((Float) getValue(PositionZProperty)).floatValue();
	}

	public void setPositionZ(float zp) {
		setValue(PositionZProperty, zp);
	}

	/**
	 * Three independent updates: each one runs its own callback, content-frame recomputation, node
	 * reposition and event, in the order X, Y, Z.
	 */
	public void setPosition(float xp, float yp, float zp) {
		setValue(PositionXProperty, xp);
		setValue(PositionYProperty, yp);
		setValue(PositionZProperty, zp);
	}

	/*
	 * Size
	 */
	public static final DependencyProperty WidthProperty = DependencyProperty
		.registerProperty("width", Float.class, UIView.class,
			new ValidateValueCallback() {
				@Override
				public boolean onValidateValue(DependencyObject sender,
					Object value) {
					UIView view = (UIView) sender;
					float width = (Float) value;
					// Width must be strictly positive (_validateWidthProperty), so 0 and negative
					// values are rejected.
					return view._validateWidthProperty(width);
				}
			}, new PropertyMetadata(1f, new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender,
					DependencyPropertyChangedEventArgs args) {
					UIView view = (UIView) sender;
					// Caches the width for the content frame. _width only follows the property
					// once this callback runs, while the property itself defaults to 1f.
					view._width = (float) (args.newValue);
					view._triggerUpdateLayoutProperties();
					// Only a Base2DNode has a size to set.
					if (view.mRenderState != RENDER_NONE
						&& view.mRenderNode instanceof Base2DNode) {
						((Base2DNode) view.mRenderNode).setSize(view._width, view._height);
					}
					view.onWidthChanged.raise(sender, view._width);
				}
			}));
	public final Event<Float> onWidthChanged = new Event<Float>(Float.class);

	public float getWidth() {
		return ((Float) getValue(WidthProperty)).floatValue();
	}

	public void setWidth(float width) {
		setValue(WidthProperty, width);
	}

	public static final DependencyProperty HeightProperty = DependencyProperty
		.registerProperty("height", Float.class, UIView.class,
			new ValidateValueCallback() {
				@Override
				public boolean onValidateValue(DependencyObject sender,
					Object value) {
					UIView view = (UIView) sender;
					float height = (Float) value;
					// Height must be strictly positive, exactly like width.
					return view._validateHeightProperty(height);
				}
			}, new PropertyMetadata(1f, new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender,
					DependencyPropertyChangedEventArgs args) {
					UIView view = (UIView) sender;
					view._height = (float) (args.newValue);
					view._triggerUpdateLayoutProperties();
					// Only a Base2DNode has a size to set.
					if (view.mRenderState != RENDER_NONE
						&& view.mRenderNode instanceof Base2DNode) {
						((Base2DNode) view.mRenderNode).setSize(view._width, view._height);
					}
					view.onHeightChanged.raise(sender, view._height);
				}
			}));
	public final Event<Float> onHeightChanged = new Event<Float>(Float.class);

	public float getHeight() {
		return ((Float) getValue(HeightProperty)).floatValue();
	}

	public void setHeight(float height) {
		setValue(HeightProperty, height);
	}

	/**
	 * Width is set before height, and each goes through its own validation and callback.
	 */
	public void setSize(float width, float height) {
		setValue(WidthProperty, width);
		setValue(HeightProperty, height);
	}

	/**
	 * Content Frame
	 */
	final Event<RectF> onContentFrameChanged = new Event<RectF>(RectF.class);

	/**
	 * Holds (x, y, x + width, y + height) from the cached fields. In a group it also grows by the
	 * union of the children's frames.
	 */
	RectF mContentFrame = new RectF();

	/**
	 * Border Thickness
	 */
	public static final DependencyProperty BorderThicknessProperty = DependencyProperty
		.registerProperty("borderThickness", Float.class, UIView.class,
			new ValidateValueCallback() {
				@Override
				public boolean onValidateValue(DependencyObject sender,
					Object value) {
					// Any thickness of zero or more passes. At zero, _initializeNode creates no
					// border.
					return (float) value >= 0;
				}
			}, new PropertyMetadata(0f, new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender,
					DependencyPropertyChangedEventArgs args) {
					UIView view = (UIView) sender;
					if (view.mRenderState != RENDER_NONE
						&& view.mRenderNode != null) {
						float thickness = (float) args.newValue;
						// The first change after rendering starts creates the border with the
						// current color and size. Later changes set all four sides to the same
						// thickness.
						if (view.mBorderNode == null) {
							int color = view.getBorderColor();
							float width = view.getWidth();
							float height = view.getHeight();
							view._initializeBorder(width, height, thickness,
								color);
						} else {
							view.mBorderNode.setBorders(thickness, thickness,
								thickness, thickness);
						}
					}
					view.onBorderThicknessChanged.raise(sender,
						(Float) args.newValue);
				}
			}));
	public final Event<Float> onBorderThicknessChanged = new Event<Float>(
		Float.class);

	public float getBorderThickness() {
		return ((Float) getValue(BorderThicknessProperty)).floatValue();
	}

	public void setBorderThickness(float borderThickness) {
		setValue(BorderThicknessProperty, borderThickness);
	}

	/**
	 * Border Color
	 */
	public static final DependencyProperty BorderColorProperty = DependencyProperty
		.registerProperty("borderColor", Integer.class, UIView.class,
			new PropertyMetadata(0, new PropertyChangedCallback() {
				@Override
				public void onPropertyChanged(DependencyObject sender,
					DependencyPropertyChangedEventArgs args) {
					UIView view = (UIView) sender;
					if (view.mRenderState != RENDER_NONE
						&& view.mRenderNode != null) {
						int color = (int) args.newValue;
						// As with thickness, a missing border node is created on the first change
						// after rendering starts. Otherwise only the color is updated.
						if (view.mBorderNode == null) {
							float thickness = view.getBorderThickness();
							float width = view.getWidth();
							float height = view.getHeight();
							view._initializeBorder(width, height, thickness,
								color);
						} else {
							view.mBorderNode.setColor(Color.red(color),
								Color.green(color), Color.blue(color),
								Color.alpha(color));
						}
					}
					view.onBorderColorChanged.raise(sender, (Integer) args.newValue);
				}
			}));
	public final Event<Integer> onBorderColorChanged = new Event<Integer>(
		Integer.class);

	public int getBorderColor() {
		return (int) getValue(BorderColorProperty);
	}

	public void setBorderColor(int borderColor) {
		setValue(BorderColorProperty, borderColor);
	}

	/**
	 * basic rendering logic
	 */
	public static final int RENDER_NONE = 0;
	public static final int RENDER_INITIALIZED = 0x01;
	public static final int RENDER_ATTACHED = (RENDER_INITIALIZED << 1);
	public static final int RENDER_DRAWN = (RENDER_ATTACHED << 1);
	public static final int RENDER_DETACHED = (RENDER_DRAWN << 1);
	int mRenderState = RENDER_NONE;

	/**
	 * Null until _initializeNode runs. Property callbacks check mRenderState before using it.
	 */
	Node mRenderNode = null;

	BorderNode mBorderNode = null;

	/**
	 * Subclasses override this to choose the node type. Returning null makes attachNode log and
	 * abort. Returning Node.rootNode() makes _initializeNode return before setting any state, so
	 * that view stays RENDER_NONE.
	 */
	protected Node renderNodeFactory() {
		return new Node();
	}

	public final Event<UIView> onAttached = new Event<UIView>(UIView.class);

	/**
	 * The parent must be a UIView whose node already exists, because this node attaches to
	 * parent.mRenderNode. A null parent throws RuntimeException.
	 */
	protected boolean attachRenderNode() {
		if (mRenderNode == Node.rootNode()) {
			return true;
		}
		UIView parent = (UIView) getParent();
		if (parent == null) {
			throw new RuntimeException(String.format(" %s %s attaches to null parent ",
				getClass().getSimpleName(), Integer.toHexString(hashCode())));
		}
		boolean res = mRenderNode.attachTo(parent.mRenderNode);
		// attach borderNode if not null
		if (mBorderNode != null) {
			mBorderNode.attachTo(mRenderNode);
		}
		// Raised even when attachTo returned false; the return value only decides the state change
		// in attachNode.
		onAttached.raise(this, this);
		return res;
	}

	public final Event<UIView> onDetached = new Event<UIView>(UIView.class);

	protected boolean detachRenderNode() {
		// Only the view's own node is detached; the border node, a child of it, goes with it.
		boolean res = mRenderNode.detach();
		onDetached.raise(this, this);
		return res;
	}

	public final Event<UIView> onInitialized = new Event<UIView>(UIView.class);
	/**
	 * Raised from the node's attached callback set in _initializeNode, not from attachRenderNode.
	 */
	public final Event<UIView> onAppeared = new Event<UIView>(UIView.class);

	/**
	 * Runs only from RENDER_NONE, so a node is created once per view. It copies the current
	 * property values onto the new node; the border is created only when thickness is above zero,
	 * and size is set only on a Base2DNode. The state is set last. So during onInitialized
	 * handlers, property callbacks still see RENDER_NONE and do not touch the node.
	 */
	private void _initializeNode() throws InAiRException {
		if (mRenderState != RENDER_NONE) {
			return;
		}
		Node rNode = renderNodeFactory();
		if (rNode == null) {
			throw new InAiRException("cannot create render node");
		}
		mRenderNode = rNode;

		if (mRenderNode == Node.rootNode()) {
			return;
		}

		mRenderNode.setName(mDebugName.toString());
		float width = getWidth();
		float height = getHeight();
		float x = getPositionX();
		float y = getPositionY();
		float z = getPositionZ();
		float alpha = getAlpha();
		float[] transform = getTransform();
		float borderThickness = getBorderThickness();
		int borderColor = getBorderColor();

		if (borderThickness > 0) {
			_initializeBorder(width, height, borderThickness, borderColor);
		}

		if (mRenderNode instanceof Base2DNode) {
			((Base2DNode) (mRenderNode)).setSize(width, height);
		}
		mRenderNode.setRelativePosition(x, y, z);

		try {
			mRenderNode.setAlpha(alpha);
			mRenderNode.setTransformMatrix(transform);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		mRenderNode.setAttachedCallback(new Node.AttachedCallback() {
			@Override
			public void call() {
				onAppeared.raise(UIView.this, UIView.this);
			}
		});
		onInitialized.raise(this, this);
		mRenderState = RENDER_INITIALIZED;
	}

	/**
	 * A failed node creation is logged and stops here with the state unchanged. Only INITIALIZED
	 * or DETACHED views attach. An already attached view does nothing. A false result from
	 * attachRenderNode leaves the state unchanged, so a later call retries.
	 */
	public final void attachNode() {
		try {
			_initializeNode();
		} catch (InAiRException e) {
			IALog.w(getClass().getName(), e.getMessage());
			return;
		}
		if ((mRenderState == RENDER_INITIALIZED)
			|| (mRenderState == RENDER_DETACHED)) {
			if (attachRenderNode()) {
				mRenderState = RENDER_ATTACHED;
			}
		}
	}

	/**
	 * Only an ATTACHED or DRAWN view detaches. The state becomes DETACHED only when the node
	 * reports success.
	 */
	public final void detachNode() {
		if ((mRenderState == RENDER_ATTACHED)
			|| (mRenderState == RENDER_DRAWN)) {
			if (detachRenderNode()) {
				mRenderState = RENDER_DETACHED;
			}
		}
	}

	/**
	 * Default for an absent id attribute; findUIViewById rejects any negative id.
	 */
	public static final int NO_ID = -1;

	/**
	 * Stays 0 unless the id attribute is present.
	 */
	int mID;
	final Context mContext;
	final Resources mResources;

	/**
	 * A null context is allowed here and leaves mResources null. The styled constructor, however,
	 * calls the context directly.
	 */
	public UIView(Context context) {
		mContext = context;
		mResources = context != null ? context.getResources() : null;
	}

	public UIView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIView(Context context, AttributeSet attrs, int defStyle) {
		this(context);

		TypedArray typedArray = context
			.obtainStyledAttributes(attrs, R.styleable.UIView, defStyle, 0);
		// attr is an index into R.styleable.UIView, so the case numbers below follow that array's
		// order as labelled.
		if (typedArray != null) {
			final int attrCount = typedArray.getIndexCount();
			for (int i = 0; i < attrCount; i++) {
				int attr = typedArray.getIndex(i);
				Binding bindObj = null;
				TypedValue value = typedArray.peekValue(attr);
				try {
					// String values go through SyntaxResolver. A non-null Binding means the string
					// is binding syntax and the property is bound. Any other value is read as a
					// plain typed value.
					if (value.type == TypedValue.TYPE_STRING) {
						bindObj = SyntaxResolver.getInstance().constructBindingObject(value.coerceToString()
							.toString());
					}
					boolean hasBinding = (bindObj != null);
					switch (attr) {
						case 0: // id
							// The attribute must be a resource reference; NO_ID is returned
							// otherwise.
							this.mID = typedArray.getResourceId(attr,
								NO_ID);
							break;
						case 1: // alpha
							if (hasBinding) {
								BindingOperations.setBinding(this, AlphaProperty, bindObj);
							} else {
								setValue(AlphaProperty,
									typedArray.getFloat(attr, 1f));
							}
							break;
						case 2: // width
							if (hasBinding) {
								BindingOperations.setBinding(this, WidthProperty, bindObj);
							} else {
								setValue(WidthProperty,
									typedArray.getFloat(attr, 0f));
							}
							break;
						case 3: // height
							if (hasBinding) {
								BindingOperations.setBinding(this, HeightProperty, bindObj);
							} else {
								setValue(HeightProperty,
									typedArray.getFloat(attr, 0f));
							}
							break;
						case 4: // position x
							if (hasBinding) {
								BindingOperations.setBinding(this, PositionXProperty, bindObj);
							} else {
								setValue(PositionXProperty,
									typedArray.getFloat(attr, 0f));
							}
							break;
						case 5: // position y
							if (hasBinding) {
								BindingOperations.setBinding(this, PositionYProperty, bindObj);
							} else {
								setValue(PositionYProperty,
									typedArray.getFloat(attr, 0f));
							}
							break;
						case 6: // position z
							if (hasBinding) {
								BindingOperations.setBinding(this, PositionZProperty, bindObj);
							} else {
								setValue(PositionZProperty,
									typedArray.getFloat(attr, 0f));
							}
							break;
						case 7: // border thickness
							if (hasBinding) {
								BindingOperations.setBinding(this, BorderThicknessProperty, bindObj);
							} else {
								setValue(BorderThicknessProperty,
									typedArray.getFloat(attr, 0f));
							}
							break;
						case 8: // border color
							if (hasBinding) {
								BindingOperations.setBinding(this, BorderColorProperty, bindObj);
							} else {
								// For example, 0xFF336699 is read as an ARGB int.
								setValue(BorderColorProperty,
									typedArray.getColor(attr, Color.TRANSPARENT));
							}
							break;
						default:
							break;
					}
				} catch (SyntaxResolveException e) {
					IALog.w(getClass().getName(), e.getMessage());
				}
			}
			// Required by the TypedArray contract once all attributes have been read.
			typedArray.recycle();
		}
	}

	protected void onFinishInflate() {

	}

	/**
	 * Recomputes the content frame from the cached fields and raises onContentFrameChanged again.
	 */
	protected void invalidate() {
		_triggerUpdateLayoutProperties();
	}

	/**
	 * Forwards upward only when the parent has no layout request pending. Without a parent nothing
	 * happens.
	 */
	public void requestLayout() {
		UIViewParent parent = getParent();
		if (parent != null && !parent.isLayoutRequested()) {
			parent.requestLayout();
		}
	}

	public final UIView findUIViewById(int id) {
		if (id < 0) {
			return null;
		}
		return findViewTraversal(id);
	}

	/**
	 * Matches only this view; groups override this to search their children.
	 */
	protected UIView findViewTraversal(int id) {
		if (id == mID) {
			return this;
		}

		return null;
	}

	public void setBinding(DependencyProperty dp, Binding bindingObject) {
		BindingOperations.setBinding(this, dp, bindingObject);
	}

	public int getId() {
		return mID;
	}

	public Context getContext() {
		return mContext;
	}

	public Resources getResources() {
		return mResources;
	}

	/**
	 * Layout caches written only by the position and size callbacks.
	 */
	private float _x = 0;
	private float _y = 0;
	private float _z = 0;
	private float _width = 0;
	private float _height = 0;

	/**
	 * Always creates a new node and replaces any existing one. It is attached at once only when
	 * rendering has started; otherwise attachRenderNode attaches it later.
	 */
	private void _initializeBorder(float width, float height, float borderThickness, int borderColor) {
		mBorderNode = new BorderNode();
		mBorderNode.setSize(width, height);
		mBorderNode.setBorders(borderThickness, borderThickness, borderThickness, borderThickness);
		// Splits ARGB into 0..255 channels: 0xFF336699 gives r=51, g=102, b=153, a=255.
		mBorderNode.setColor(Color.red(borderColor), Color.green(borderColor), Color.blue(borderColor), Color.alpha(borderColor));
		if (mRenderState != RENDER_NONE && mRenderNode != null) {
			mBorderNode.attachTo(mRenderNode);
		}
	}

	private void _triggerUpdateLayoutProperties() {
		// update layout properties
		mContentFrame.set(_x, _y, _x + _width, _y + _height);
		onContentFrameChanged.raise(this, mContentFrame);
		if (mBorderNode != null) {
			mBorderNode.setSize(_width, _height);
		}
	}

	boolean _validateWidthProperty(float width) {
		return width > 0;
	}

	boolean _validateHeightProperty(float height) {
		return height > 0;
	}

	/**
	 * Compares by identity. When the same object is passed, no change is triggered. Otherwise
	 * triggerDataContextChanged runs, which UIViewGroup overrides to recurse into its children.
	 */
	void _triggerParentDataContextChanged(Object dataContext) {
		if (getDataContext() == dataContext)
			return;
		triggerDataContextChanged(dataContext);
	}
}
