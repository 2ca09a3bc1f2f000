/*
 * Draws a solid-colour rectangle whose Color dependency property drives a ColorNode.
 * renderNodeFactory copies the current colour into a new node, and the property callback pushes
 * later changes to the existing node. Every setColor overload ends in setColor(int). The XML
 * constructor reads attribute index 0 as either a colour or a binding expression.
 */
package inair.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import inair.app.SyntaxResolver;
import inair.data.Binding;
import inair.data.BindingOperations;
import inair.data.DependencyObject;
import inair.data.DependencyProperty;
import inair.data.DependencyPropertyChangedEventArgs;
import inair.data.PropertyChangedCallback;
import inair.data.PropertyMetadata;
import inair.exception.SyntaxResolveException;
import inair.gui.ColorNode;
import inair.gui.Node;
import inair.sdk.R;
import inair.utils.IALog;

public class UIRectView extends UIView {
	
	public static final DependencyProperty ColorProperty = DependencyProperty.registerProperty("color", Integer.class, UIRectView.class, 
			new PropertyMetadata(Color.WHITE, new PropertyChangedCallback() {
		@Override
		public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {
			UIRectView view=(UIRectView) sender;
			// Before rendering, only the property value is stored; renderNodeFactory applies it
			// when the node is created.
			if (view.mRenderState!=RENDER_NONE && view.mRenderNode!=null) {
				Integer color=(Integer) args.newValue;
				((ColorNode) view.mRenderNode).setColor(Color.red(color), Color.green(color),Color.blue(color), Color.alpha(color));
			}
		}	
	}));
	
	public int getColor() {
		return (Integer) getValue(ColorProperty);
	}
	
	public void setColor(int color) {
		setValue(ColorProperty, color);
	}
	
	/**
	 * Alpha comes last here but first in Color.argb; for example setColor(255, 0, 0, 128) gives
	 * argb(128, 255, 0, 0), a half-transparent red.
	 */
	public void setColor(int r, int g, int b, int alpha){
		setColor(Color.argb(alpha, r, g, b));
	}
	
	/***
	 * @param color color string as accepted by Color.parseColor
	 */
	public void setColor(String color){
		// Color.parseColor throws IllegalArgumentException for strings it cannot parse, so a bad
		// string leaves the colour unchanged.
		setColor(Color.parseColor(color));
	}
	
	@Override
	protected Node renderNodeFactory() {
		int color=getColor();
		ColorNode node= new ColorNode();
		node.setColor(Color.red(color), Color.green(color),Color.blue(color), Color.alpha(color));
		return node;
	}

	/**
	 * Reads no XML attributes, so the colour keeps its default of white until it is set.
	 */
	public UIRectView(Context context) {
		super(context);
		initializeRectView();
	}

	public UIRectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIRectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		initializeRectView();

		// Read XML attributes; string values may be binding expressions
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.UIRectView);

		if(typedArray!=null){
			int attrCount=typedArray.getIndexCount();

			for(int i=0;i<attrCount;i++){
				int attr=typedArray.getIndex(i);
				Binding bindObj=null;
				TypedValue value=typedArray.peekValue(attr);
				try{
					// String values are tried as binding expressions; any other value is read as a
					// colour, with white when it cannot be read.
					if(value.type==TypedValue.TYPE_STRING){
						bindObj=SyntaxResolver.getInstance().constructBindingObject(value.coerceToString().toString());
					}
					boolean hasBinding=(bindObj!=null);
					switch(attr){
					case 0: // color
						if (hasBinding) 
							BindingOperations.setBinding(this, ColorProperty, bindObj);
						else 
							setValue(ColorProperty, typedArray.getColor(attr, Color.WHITE));
						break;

					default:
						//do nothing
					}
				}catch(SyntaxResolveException e){
					// A malformed binding only logs a warning; the colour keeps its previous
					// value.
					IALog.w(getClass().getName(), e.getMessage());
				}
			}
			typedArray.recycle();
		}
	}

	private void initializeRectView() {
	}
}
