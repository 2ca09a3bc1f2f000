/*
 * Robolectric test of TVServiceClient against TVServiceStandIn, which hands its screen root to one
 * client at a time. Each aquireScreenAsync needs the main looper idled before its listener hears
 * back. The first client gets a root with alpha 1, and the second gets one failure while the first
 * holds the screen. After releaseScreen and a disconnect, the first client can acquire again
 * without passing a listener.
 */
package inair.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import inair.app.TestApps;
import inair.gui.ITransformable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.TVServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApps.App.class)
public class TVServiceClientTest {

    /**
     * Keeps the root from the last success and counts failures.
     */
    static class Listener implements TVServiceClient.AquireScreenListener {
        ITransformable root;
        int failures;

        @Override
        public void onAquireSuccess(ITransformable root) {
            this.root = root;
        }

        @Override
        public void onAquireFailed() {
            failures++;
        }
    }

    @Test
    public void screenGoesToOneClientAtATime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(TVServiceClient.INAIR_SERVICE_TVSERVICE_START),
                new ComponentName(app, TVServiceStandIn.class),
                Robolectric.setupService(TVServiceStandIn.class).onBind(null));
        TVServiceClient first = new TVServiceClient(app);
        TVServiceClient second = new TVServiceClient(app);
        Listener firstListener = new Listener();
        Listener secondListener = new Listener();

        first.aquireScreenAsync(firstListener);
        // Binding and the listener callbacks run on the main looper, so nothing reaches the
        // listener until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(firstListener.root);
        assertEquals(1f, firstListener.root.getAlpha(), 0f);

        second.aquireScreenAsync(secondListener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, secondListener.failures);
        assertNull(secondListener.root);

        first.releaseScreen();
        shadowOf(Looper.getMainLooper()).idle();
        // releaseScreen unbinds, so the client is gone from the application's bound connections.
        assertFalse(shadowOf(app).getBoundServiceConnections().contains(first));
        first.onServiceDisconnected(null); // the service ends after the release
        firstListener.root = null;
        // No listener is passed, yet firstListener gets the new root, so the client reuses the
        // listener from its earlier call.
        first.aquireScreenAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, firstListener.failures);
        assertNotNull(firstListener.root);
    }
}
