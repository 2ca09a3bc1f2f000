package inair.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import inair.view.UIRectView;
import inair.view.UIView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.RendererStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApps.App.class)
public class AppStartTest {

    @Test
    public void appStartsAndLayoutAppears() {
        TestApps.App app = (TestApps.App) RuntimeEnvironment.getApplication();
        assertEquals(1, app.initializeCalls);
        TestApps.Model model = new TestApps.Model();
        UIRectView[] root = new UIRectView[1];
        TestApps.Layout.init = layout -> {
            root[0] = new UIRectView(layout);
            layout.setAndBindRootContentView(root[0], model);
        };
        TestApps.Layout layout = Robolectric.buildActivity(TestApps.Layout.class).setup().get();
        int[] appeared = {0};
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(RendererStandIn.isUnderRoot(inair.view.Nodes.of(root[0])));
    }
}
