/*
 * Keeps text, color and size as dependency properties and rasterizes them into an ARGB bitmap
 * shown by an ImageNode. renderNodeFactory draws the first bitmap when the node is built. After
 * that, a change to any of the three properties redraws through the shared static callback. Each
 * bitmap is sized from the measured text width and the font's ascent-to-descent height.
 */
package inair.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import inair.data.DependencyObject;
import inair.data.DependencyProperty;
import inair.data.DependencyPropertyChangedEventArgs;
import inair.data.PropertyChangedCallback;
import inair.data.PropertyMetadata;
import inair.gui.ImageNode;
import inair.gui.Node;

/**
 * Text drawn with Paint into a bitmap that an ImageNode shows, since the renderer has no text node.
 */
public class UITextView extends UIView {

	/**
	 * Every text property redraws the bitmap once the node exists; before that, renderNodeFactory
	 * draws it from the current values.
	 */
	private static final PropertyChangedCallback redrawCallback = new PropertyChangedCallback() {
		@Override
		public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {
			// This cast cannot fail here: the callback is private and only UITextView's three
			// properties register it.
			UITextView view = (UITextView) sender;
			// Changes made before rendering starts or before the node exists are not drawn here.
			// renderNodeFactory picks up the current values later.
			if (view.mRenderState != RENDER_NONE && view.mRenderNode != null) {
				view._drawText((ImageNode) view.mRenderNode);
			}
		}
	};

	/**
	 * The default empty text still yields a bitmap, 1 pixel wide, because of the minimums in
	 * _drawText.
	 */
	public static final DependencyProperty TextProperty = DependencyProperty.registerProperty("text",
		CharSequence.class, UITextView.class, new PropertyMetadata("", redrawCallback));

	public static final DependencyProperty TextColorProperty = DependencyProperty.registerProperty(
		"textColor", Integer.class, UITextView.class, new PropertyMetadata(Color.BLACK, redrawCallback));

	/**
	 * The size goes straight to Paint.setTextSize, with a default of 20.
	 */
	public static final DependencyProperty TextSizeProperty = DependencyProperty.registerProperty(
		"textSize", Float.class, UITextView.class, new PropertyMetadata(20f, redrawCallback));

	/**
	 * The setters go through setValue, which is how changes reach redrawCallback.
	 */
	public void setText(CharSequence text) {
		setValue(TextProperty, text);
	}

	public void setTextColor(int color) {
		setValue(TextColorProperty, color);
	}

	public void setTextSize(float size) {
		setValue(TextSizeProperty, size);
	}

	public UITextView(Context context) {
		super(context);
	}

	@Override
	protected Node renderNodeFactory() {
		// The bitmap is drawn before the node is returned, so the node already shows the current
		// text when it is first used.
		ImageNode node = new ImageNode();
		_drawText(node);
		return node;
	}

	private void _drawText(ImageNode node) {
		// Null text is drawn as an empty string.
		CharSequence value = (CharSequence) getValue(TextProperty);
		String text = value != null ? value.toString() : "";
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// These casts rely on the Integer and Float types the properties were registered with.
		paint.setColor((Integer) getValue(TextColorProperty));
		paint.setTextSize((Float) getValue(TextSizeProperty));
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// A bitmap needs at least one pixel each way, even for an empty text.
		int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
		// Ascent is negative. For example, ascent -18.5 and descent 4.9 give ceil(23.4) = 24
		// pixels.
		int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The baseline sits at y = -ascent, so the tops of the tallest glyphs meet the bitmap's
		// top edge.
		new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
		// Every redraw makes a new bitmap and hands it to the node.
		node.setBitmap(bitmap);
	}
}
