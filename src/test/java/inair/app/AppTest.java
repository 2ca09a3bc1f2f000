package inair.app;

import static inair.app.TestApps.frames;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import inair.sdk.R;
import inair.view.Nodes;
import inair.view.UILayeredNavigationView;
import inair.view.UILayeredViewItem;
import inair.view.UIRectView;
import inair.view.UIView;
import inair.view.UIViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.RendererStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApps.App.class)
public class AppTest {

    @Test
    public void applicationStartsOnceWithBinderAndContext() {
        TestApps.App app = (TestApps.App) RuntimeEnvironment.getApplication();
        // The application's onInitialize hook ran exactly once for this test's application.
        assertEquals(1, app.initializeCalls);
        assertSame(app, InAiRApplication.getAppContext());
        assertNotNull(Binder.getInstance());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler()
                instanceof InAiRApplication.UncaughtExceptionHandler);
        new TestApps.Model(); // reads the app's resources
        // The app's root view is backed by the renderer's root node.
        assertSame(inair.gui.Node.rootNode(), Nodes.of((UIView) app.mRootAppView));
        // Once startup has run it, a second Binder.init throws RuntimeException.
        assertThrows(RuntimeException.class, () -> Binder.init(app));
    }

    @Test
    public void activityLayoutAttachesBindsAppearsAndReplacesItsRoot() {
        TestApps.Model model = new TestApps.Model();
        UIRectView first = new UIRectView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous handler below change the count.
        int[] appeared = {0};
        // Events hold handlers weakly: the test keeps both alive, as an app's fields do.
        inair.event.AnonymousHandler<Void> countAppeared = new inair.event.AnonymousHandler<Void>() {
            @Override
            public void handler(Object sender, Void arg) {
                appeared[0]++;
            }
        };
        inair.event.EventHandler<Void> onAppeared =
                inair.event.EventHandler.createAnonymousHandler(countAppeared, Void.class);
        // Alpha is bound to "opacity" before the view becomes the root, so
        // setAndBindRootContentView supplies the model that the binding resolves against.
        TestApps.Layout.init = layout -> {
            layout.onViewAppeared.addHandler(onAppeared);
            first.setBinding(UIView.AlphaProperty, new inair.data.Binding("opacity"));
            layout.setAndBindRootContentView(first, model);
        };
        ActivityController<TestApps.Layout> controller =
                Robolectric.buildActivity(TestApps.Layout.class).setup();
        TestApps.Layout layout = controller.get();
        frames(50);

        // After 50 ms of frames, onViewAppeared has fired exactly once.
        assertEquals(1, appeared[0]);
        assertTrue(RendererStandIn.isUnderRoot(Nodes.of(first)));
        // 0.5 is the model's initial opacity. The model's change on the next lines reaches the
        // view with no frames in between.
        assertEquals(0.5f, first.getAlpha(), 0f);
        model.setOpacity(0.7f);
        assertEquals(0.7f, first.getAlpha(), 0f);
        TestApps.App app = (TestApps.App) RuntimeEnvironment.getApplication();
        // mCurrentLayout tracks the resumed layout. Pausing clears it and resuming sets it back,
        // as checked below.
        assertSame(layout, app.mCurrentLayout);

        UIRectView second = new UIRectView(layout);
        // Replacing the root detaches the old view's node and attaches the new one. The new root
        // inherits the model as its data context.
        layout.setRootContentView(second);
        frames(50);
        assertFalse(RendererStandIn.isUnderRoot(Nodes.of(first)));
        assertTrue(RendererStandIn.isUnderRoot(Nodes.of(second)));
        assertSame(model, second.getDataContext());

        controller.pause();
        assertNull(app.mCurrentLayout);
        controller.resume();
        assertSame(layout, app.mCurrentLayout);
    }

    @Test
    public void xmlLayoutBuildsTheTreeWithLiteralsAndBindings() {
        TestApps.Model model = new TestApps.Model();
        // The expected widths, colors and positions below come from literals and bindings in
        // test_tree.
        TestApps.Layout.init = layout -> layout.setAndBindRootContentView(R.layout.test_tree, model);
        TestApps.Layout layout = Robolectric.buildActivity(TestApps.Layout.class).setup().get();

        UIViewGroup tree = (UIViewGroup) layout.findUIViewById(R.id.tree);
        UIRectView rect = (UIRectView) layout.findUIViewById(R.id.rect);
        UIView image = layout.findUIViewById(R.id.image);
        assertEquals(400f, tree.getWidth(), 0f);
        assertEquals(0xFF00FF00, rect.getColor());
        assertEquals(12f, rect.getPositionX(), 0f);
        assertEquals(1f, rect.getWidth(), 0f); // the malformed binding is skipped
        assertEquals(0x80FF0000, ((inair.view.UIImageView) image).getTintColor());
        model.setOpacity(0.3f);
        assertEquals(0.3f, rect.getAlpha(), 0f);
        assertEquals(0.3f, image.getAlpha(), 0f); // through the inner group
        assertTrue(RendererStandIn.isUnderRoot(Nodes.of(image)));
    }

    @Test
    public void childLayoutsAttachUnderTheActivityRootAndLeaveWithIt() {
        UIRectView childRoot = new UIRectView(RuntimeEnvironment.getApplication());
        TestApps.Child child = new TestApps.Child(c -> c.setRootContentView(childRoot));
        TestApps.Layout.init = layout -> {
            layout.setRootContentView(new UIRectView(layout));
            layout.addChildLayout(child);
        };
        ActivityController<TestApps.Layout> controller =
                Robolectric.buildActivity(TestApps.Layout.class).setup();
        frames(50);

        // The child layout's root becomes a direct child of the activity's root view.
        assertSame(controller.get().mRootView, childRoot.getParent());
        assertTrue(RendererStandIn.isUnderRoot(Nodes.of(childRoot)));
        // Once the child is attached, setting its root again throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> child.setRootContentView(new UIRectView(child.getActivity())));

        controller.destroy();
        // Destroying the activity detaches the child's node from under the activity root.
        assertFalse(RendererStandIn.hangsUnder(Nodes.of(childRoot), Nodes.of(controller.get().mRootView)));
    }

    @Test
    public void layeredNavigationStacksLayersAndMovesWithTheDebugPanel() {
        TestApps.Model[] models = {new TestApps.Model(), new TestApps.Model()};
        models[1].setTitle("second");
        TestApps.Layer[] layers = new TestApps.Layer[2];
        // The layers are created and added inside the hook, so both exist when the navigation
        // activity initializes.
        TestApps.Layered.init = nav -> {
            for (int i = 0; i < 2; i++) {
                TestApps.Model model = models[i];
                layers[i] = new TestApps.Layer(l -> l.setAndBindRootContentView(R.layout.test_layer, model));
                nav.addLayer(layers[i]);
            }
        };
        TestApps.Layered nav = Robolectric.buildActivity(TestApps.Layered.class).setup().get();
        frames(100);
        UILayeredNavigationView stack = nav.mLayeredView;
        UILayeredViewItem item0 = (UILayeredViewItem) layers[0].mRootContentView;
        UILayeredViewItem item1 = (UILayeredViewItem) layers[1].mRootContentView;

        // Starting state: layer 0 is current and open at Z -100 with alpha 1. Layer 1 is closed at
        // Z 0 with alpha 0.4.
        assertEquals(0, stack.getCurrentIndex());
        assertEquals("second", item1.getTitle());
        assertEquals(-100f, item0.getPositionZ(), 0f);
        assertEquals(0f, item1.getPositionZ(), 0f);
        assertEquals(1f, item0.getAlpha(), 0f);
        assertEquals(0.4f, item1.getAlpha(), 0f);
        assertTrue(item0.isOpened());
        assertFalse(item1.isOpened());
        assertNotNull(layers[1].findUIViewById(R.id.layerRect));

        stack.moveIn(); // already at the first layer
        assertEquals(0, stack.getCurrentIndex());

        // The click reaches the activity's processDebugKeyPress with the button id. The same click
        // moves the stack on to layer 1.
        nav.findViewById(R.id.homeBtn).performClick();
        assertEquals(R.id.homeBtn, nav.debugKey);
        frames(700);
        assertEquals(1, stack.getCurrentIndex());
        assertEquals(0f, item0.getAlpha(), 0.001f);
        assertEquals(1f, item1.getAlpha(), 0.001f);
        assertFalse(item0.isOpened());
        assertTrue(item1.isOpened());
        // Element 14 of the stack's transform moves by -100, which is the gap between the two
        // layers' Z positions.
        assertEquals(-100f, stack.getTransform()[14], 0.001f);

        // The end button moves back to layer 0. Layer 1 returns to alpha 0.4 and the stack's
        // element 14 returns to 0.
        nav.findViewById(R.id.endBtn).performClick();
        frames(700);
        assertEquals(0, stack.getCurrentIndex());
        assertEquals(0.4f, item1.getAlpha(), 0.001f);
        assertEquals(0f, stack.getTransform()[14], 0.001f);

        // changeActiveMode(false) closes a layer directly, without moving the stack.
        layers[0].changeActiveMode(false);
        assertFalse(item0.isOpened());
    }

    @Test
    public void anActivityThatNeverSetARootIsDestroyed() {
        TestApps.Layout.init = layout -> { };
        // Destroying an activity whose hook set no root must complete without throwing.
        Robolectric.buildActivity(TestApps.Layout.class).setup().destroy();
    }

    @Test
    public void touchesReachTheCurrentLayout() {
        MotionEvent[] seen = new MotionEvent[1];
        TestApps.Layout.init = layout -> layout.setRootContentView(new UIRectView(layout));
        TestApps.Layout layout = Robolectric.buildActivity(TestApps.Layout.class).setup().get();
        TestApps.Layout current = new TestApps.Layout() {
            @Override
            public void processTouchEvent(MotionEvent event) {
                seen[0] = event;
            }
        };
        ((TestApps.App) RuntimeEnvironment.getApplication())._setCurrentLayout(current);
        // This is a down event at x 1, y 2, with downTime, eventTime and metaState all 0.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0);
        // The event goes to one layout but must arrive, as the same instance, at the application's
        // current layout that was set just above.
        layout.onTouchEvent(event);
        assertSame(event, seen[0]);
    }
}
