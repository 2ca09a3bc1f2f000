/*
 * An image view with two dependency properties, a source bitmap and a tint color, that end up on
 * an ImageNode. Values can come from the setters, from XML attributes or from data bindings. Each
 * change callback writes to the node only once a node exists and the render state is not
 * RENDER_NONE. Before that, renderNodeFactory reads the stored property values when it creates the
 * node, so a value set earlier is not lost.
 */
package inair.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import inair.gui.ImageNode;
import inair.gui.Node;
import inair.sdk.R;
import inair.utils.IALog;

public class UIImageView extends UIView {
    
    /**
     * The default source is null, which leaves the node with no bitmap.
     */
    public static final DependencyProperty SourceProperty = DependencyProperty.registerProperty("source", // name
            BitmapDrawable.class, // property type
            UIImageView.class, // class has that property
            new PropertyMetadata(null, // default value
                    new PropertyChangedCallback() {
                        
                        @Override
                        public void onPropertyChanged(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                            UIImageView base = (UIImageView) d;
                            // Before rendering starts the new value is only stored;
                            // renderNodeFactory applies it later.
                            if (base.mRenderState != RENDER_NONE && base.mRenderNode != null) {
                                ImageNode node = (ImageNode) base.mRenderNode;
                                if (e.newValue != null) {
                                    node.setBitmap(((BitmapDrawable) e.newValue).getBitmap());
                                } else {
                                    // A null source clears the node's bitmap.
                                    node.setBitmap(null);
                                }
                            }
                        }
                    }));
    
    public BitmapDrawable getSource() {
        return (BitmapDrawable) getValue(SourceProperty);
    }
    
    public void setSource(BitmapDrawable value) {
        setValue(SourceProperty, value);
    }
    
    /**
     * The default tint is opaque white.
     */
    public static final DependencyProperty TintColorProperty = DependencyProperty.registerProperty("tintColor", // name
            Integer.class, // property type
            UIView.class, // class has that property
            new PropertyMetadata(Color.WHITE, // default value
                    new PropertyChangedCallback() {
                        
                        @Override
                        public void onPropertyChanged(DependencyObject d, DependencyPropertyChangedEventArgs e) {
                            UIImageView base = (UIImageView) d;
                            if (base.mRenderState != RENDER_NONE && base.mRenderNode != null) {
                                int color = (Integer) e.newValue;
                                ImageNode node = (ImageNode) base.mRenderNode;
                                // The packed ARGB int is split into channels and passed in red,
                                // green, blue, alpha order; for example 0x80FF0000 becomes 255, 0,
                                // 0, 128.
                                node.setColor(Color.red(color), Color.green(color), Color.blue(color),
                                        Color.alpha(color));
                            }
                        }
                    }));
    
    public int getTintColor() {
        return (Integer) getValue(TintColorProperty);
    }
    
    public void setTintColor(int value) {
        setValue(TintColorProperty, value);
    }
    
    
    /**
     * Builds the node from the current property values, because changes made before a node existed
     * were only stored.
     */
    @Override
    protected Node renderNodeFactory() {
        ImageNode node = new ImageNode();
        int color = getTintColor();
        BitmapDrawable drawable = getSource();
        // With no source the node is created without a bitmap but still gets the tint.
        if (drawable != null)
            node.setBitmap(drawable.getBitmap());
        node.setColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
        return node;
    }
    
    public UIImageView(Context context) {
        super(context);
        initializeImageView();
    }
    
    public UIImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public UIImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeImageView();
        // Attributes are read only after the base view and initializeImageView have run.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIImageView);
        if (a != null) {
            // getIndexCount covers only the attributes actually given, so absent ones keep their
            // property defaults.
            for (int i = 0, N = a.getIndexCount(); i < N; ++i) {
                int attr = a.getIndex(i);
                {
                    Binding bindObj = null;
                    TypedValue value = a.peekValue(attr);
                    try {
                        // Only string values are checked for binding syntax; bindObj stays null
                        // for a string that is not a binding and for any non-string value, and the
                        // value is then used literally.
                        if (value.type == TypedValue.TYPE_STRING) {
                            bindObj = SyntaxResolver.getInstance().constructBindingObject(value.coerceToString().toString());
                        }
                        
                        boolean hasBinding = bindObj != null;
                        
                        switch (attr) {
                            // attr is an index into R.styleable.UIImageView, so 0 and 1 must
                            // follow the declared attribute order.
                            case 0: // source
                                if (hasBinding) {
                                    BindingOperations.setBinding(this, SourceProperty, bindObj);
                                } else {
                                    setValue(SourceProperty, a.getDrawable(attr));
                                }
                                break;
                            case 1: // tintColor
                                if (hasBinding) {
                                    BindingOperations.setBinding(this, TintColorProperty, bindObj);
                                } else {
                                    // The fallback is opaque white, the same as the property
                                    // default.
                                    setValue(TintColorProperty, a.getColor(attr, Color.WHITE));
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (SyntaxResolveException e) {
                        IALog.w(this.getClass().getName(), e.getMessage());
                    }
                }
            }
            // Recycled only after the loop, since the TypedArray must not be read once it is
            // recycled.
            a.recycle();
        }
    }
    
    /**
     * Called from both constructor paths, because the two-argument constructor chains to the
     * three-argument one.
     */
    private void initializeImageView() {
        
    }
    
}
