/*
 * Robolectric tests of the view layer over RendererStandIn. Once attached, views push their
 * position, size, alpha, transform, border, colour and image bitmaps to their render nodes. A
 * NativeNode takes children at the handle it wraps, and removeAllViews detaches every child. A
 * layered item draws its title into a bitmap as wide as the text. Binder inflates layouts and
 * fails on bad ones, and SyntaxResolver tells plain values from binding expressions. screen()
 * gives each test a group set as the root content of a started TestApps.Layout activity.
 */
package inair.view;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import inair.app.Binder;
import inair.app.SyntaxResolver;
import inair.app.TestApps;
import inair.exception.SyntaxResolveException;
import inair.gui.ImageNode;
import inair.gui.NativeNode;
import inair.gui.Node;
import inair.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.RendererStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApps.App.class)
public class ViewTest {

    /** A group that an activity has attached on screen. */
    static UIViewGroup screen() {
        // The lambda can hand the group out only through an array, because the local it writes
        // must be effectively final.
        UIViewGroup[] group = new UIViewGroup[1];
        // setup() below runs this hook, since group[0] is read straight after it.
        TestApps.Layout.init = layout -> {
            group[0] = new UIViewGroup(layout);
            layout.setRootContentView(group[0]);
        };
        Robolectric.buildActivity(TestApps.Layout.class).setup();
        return group[0];
    }

    @Test
    public void viewsPushTheirPropertiesToTheirNodes() throws Exception {
        UIViewGroup group = screen();
        UIRectView rect = new UIRectView(group.getContext());
        UIImageView image = new UIImageView(group.getContext());
        // Position and size are set before the view is added and attached, and they still reach
        // the screen: 10,20 with size 50x30 gives the rectangle checked below.
        rect.setPosition(10, 20, 0);
        rect.setSize(50, 30);
        image.setSource(new BitmapDrawable(group.getResources(),
                Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888)));
        group.addView(rect);
        group.addView(image);
        rect.attachNode();
        image.attachNode();

        assertTrue(RendererStandIn.isUnderRoot(rect.mRenderNode));
        assertEquals(Integer.valueOf(7), RendererStandIn.bitmapWidth(image.mRenderNode));
        // The group's content frame contains the rect's bounds: left 10, top 20, right 10+50,
        // bottom 20+30.
        assertTrue(group.mContentFrame.contains(new RectF(10, 20, 60, 50)));
        rect.setAlpha(0.3f);
        assertEquals(0.3f, rect.mRenderNode.getAlpha(), 0f);
        float[] moved = UIAnimation.identityMatrix();
        // Three entries of the identity become 9, so the check fails unless the node gets the
        // matrix exactly as given.
        moved[12] = moved[13] = moved[14] = 9;
        rect.setTransform(moved);
        assertArrayEquals(moved, rect.mRenderNode.getTransformMatrix(), 0f);
        rect.setBorderThickness(2);
        // A border thickness puts a separate border node under the screen root.
        assertTrue(RendererStandIn.isUnderRoot(rect.mBorderNode));
        rect.setColor(10, 20, 30, 40);
        // 0x28, 0x0A, 0x14 and 0x1E are 40, 10, 20 and 30: the fourth argument fills the top byte
        // and the first three follow in order.
        assertEquals(0x280A141E, rect.getColor());

        group.setWidth(320);
        group.setHeight(240);
        assertEquals(320f, group.getWidth(), 0f);
        // An ImageNode made directly, with no view or size, still hands its drawable's bitmap
        // width, 5, to the renderer.
        ImageNode unsized = new ImageNode();
        unsized.setDrawable(new BitmapDrawable(group.getResources(),
                Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888)));
        assertEquals(Integer.valueOf(5), RendererStandIn.bitmapWidth(unsized));
        // A zero width and a transform array shorter than 16 are both refused.
        assertThrows(IllegalArgumentException.class, () -> rect.setWidth(0));
        assertThrows(IllegalArgumentException.class, () -> rect.setTransform(new float[4]));
    }

    @Test
    public void aNativeNodeTakesChildrenAtTheHandleItWraps() {
        NativeNode[] wrapper = new NativeNode[1];
        // The anonymous Node's initializer reads its own nativeHandle() and wraps it in a
        // NativeNode, which the array carries out.
        Node wrapped = new Node() {{ wrapper[0] = new NativeNode(nativeHandle()); }};
        Node child = new Node();
        child.attachTo(wrapper[0]);
        assertTrue(RendererStandIn.hangsUnder(child, wrapped));
    }

    @Test
    public void removeAllViewsDetachesEveryChild() {
        UIViewGroup group = screen();
        UIView[] children = {new UIRectView(group.getContext()), new UIRectView(group.getContext())};
        for (UIView child : children) {
            group.addView(child);
            child.attachNode();
        }
        group.removeAllViews();
        assertEquals(0, group.mChildren.size());
        for (UIView child : children) {
            assertNull(child.getParent());
            // Each child has lost its parent view, and its node no longer hangs under the screen
            // root.
            assertFalse(RendererStandIn.isUnderRoot(child.mRenderNode));
        }
    }

    @Test
    public void layerTitleIsDrawnIntoTheTitleNode() throws Exception {
        UIViewGroup group = screen();
        UILayeredNavigationView stack = new UILayeredNavigationView(group.getContext());
        group.addView(stack);
        stack.attachNode();
        UILayeredViewItem item = new UILayeredViewItem(group.getContext());
        item.setTitle("Hi");
        stack.addView(item);
        item.attachNode();
        // mTitleView is private, so reflection reads it.
        java.lang.reflect.Field titleView = UILayeredViewItem.class.getDeclaredField("mTitleView");
        titleView.setAccessible(true);
        UITextView title = (UITextView) titleView.get(item);

        assertTrue(RendererStandIn.isUnderRoot(title.mRenderNode));
        // The title bitmap is exactly as wide as textWidth measures, and changing the title
        // redraws it at the new width.
        assertEquals(Integer.valueOf(textWidth("Hi")), RendererStandIn.bitmapWidth(title.mRenderNode));
        item.setTitle("A longer title");
        assertEquals(Integer.valueOf(textWidth("A longer title")),
                RendererStandIn.bitmapWidth(title.mRenderNode));
    }

    /**
     * The width the test expects is the text measured at size 40 with anti-aliasing, rounded up
     * and never below 1, so an empty string would give 1.
     */
    static int textWidth(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        return Math.max(1, (int) Math.ceil(paint.measureText(text)));
    }

    @Test
    public void inflaterReturnsTheRootAndFailsLoudlyOnUnknownViews() {
        UIViewGroup group = screen();
        // With the last argument false, the inflated root comes back without a parent, holding two
        // children, one of them with id image.
        UIView tree = Binder.inflateView(group.getContext(), R.layout.test_tree, group, false);
        assertNull(tree.getParent());
        assertEquals(2, ((UIViewGroup) tree).mChildren.size());
        assertNotNull(tree.findUIViewById(R.id.image));
        // Inflating test_bad or test_no_constructor must throw rather than yield a partial tree.
        assertThrows(RuntimeException.class,
                () -> Binder.inflateView(group.getContext(), R.layout.test_bad, group, true));
        assertThrows(RuntimeException.class,
                () -> Binder.inflateView(group.getContext(), R.layout.test_no_constructor, group, true));
    }

    @Test
    public void syntaxResolverTellsLiteralsBindingsAndMalformedText() throws Exception {
        SyntaxResolver resolver = SyntaxResolver.getInstance();
        // Plain text such as 12.5 is no binding and gives null. A braced binding parses its Path
        // even with spaces around the braces. A missing closing brace, or a binding giving only
        // Mode, throws SyntaxResolveException.
        assertNull(resolver.constructBindingObject("12.5"));
        assertEquals("name", resolver.constructBindingObject(" { Binding Path:'name' } ").getPath());
        assertThrows(SyntaxResolveException.class, () -> resolver.constructBindingObject("{Binding Path:'x'"));
        assertThrows(SyntaxResolveException.class, () -> resolver.constructBindingObject("{Binding Mode:'x'}"));
    }
}
