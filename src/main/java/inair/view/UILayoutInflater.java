package inair.view;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import inair.exception.InflaterException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Turns a layout resource into a UIView tree. A tag names a view class, either in full or by the
 * simple name of an inair.view class, and the class's (Context, AttributeSet) constructor reads
 * the tag's attributes. Render nodes are left to the caller.
 */
public class UILayoutInflater {

	private final Context mContext;

	private UILayoutInflater(Context context) {
		mContext = context;
	}

	public static UILayoutInflater from(Context context) {
		return new UILayoutInflater(context);
	}

	/**
	 * Returns the root view of the layout; with attachToRoot it is first added to parent.
	 */
	public UIView inflate(int layoutId, UIViewManager parent, boolean attachToRoot) {
		XmlResourceParser parser = mContext.getResources().getLayout(layoutId);
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.START_TAG
				&& type != XmlPullParser.END_DOCUMENT) {
			}
			if (type != XmlPullParser.START_TAG) {
				throw new InflaterException("No element in layout " + layoutId);
			}
			UIView root = _inflateElement(parser, Xml.asAttributeSet(parser));
			if (attachToRoot && parent != null) {
				parent.addView(root);
			}
			return root;
		} catch (InflaterException | XmlPullParserException | IOException e) {
			throw new RuntimeException("Cannot inflate layout " + layoutId, e);
		} finally {
			parser.close();
		}
	}

	/**
	 * Creates the view of the current element, then its children, which it adds with addView.
	 */
	private UIView _inflateElement(XmlPullParser parser, AttributeSet attrs)
		throws InflaterException, XmlPullParserException, IOException {
		UIView view = _createView(parser.getName(), attrs);
		final int depth = parser.getDepth();
		int type;
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
			&& type != XmlPullParser.END_DOCUMENT) {
			if (type != XmlPullParser.START_TAG) {
				continue;
			}
			if (!(view instanceof UIViewManager)) {
				throw new InflaterException(parser.getName() + " cannot be a child of "
					+ view.getClass().getName());
			}
			((UIViewManager) view).addView(_inflateElement(parser, attrs));
		}
		view.onFinishInflate();
		return view;
	}

	private UIView _createView(String tag, AttributeSet attrs) throws InflaterException {
		String className = tag.indexOf('.') < 0 ? "inair.view." + tag : tag;
		try {
			return (UIView) Class.forName(className)
				.getConstructor(Context.class, AttributeSet.class)
				.newInstance(mContext, attrs);
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new InflaterException("Cannot create view for tag " + tag, e);
		}
	}
}
