package inair.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import inair.gui.ITransformable;
import inair.service.TVServiceClient;
import inair.view.UILayeredViewItem;
import inair.view.UIRectView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.TVServiceStandIn;

/**
 * Starts the example app in its host (Robolectric is Android here, stubs/ stands in for the
 * renderer and the TV service) and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * This idles the main looper for the given simulated milliseconds. Anything posted or delayed
     * on it up to that point runs first.
     */
    static void frames(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void printLayers(ExampleActivity activity) {
        for (ExampleActivity.Layer layer : activity.layers) {
            // The root of each layer is found by R.id.layer and cast, so the view with that id in
            // the layer layout must be a UILayeredViewItem.
            UILayeredViewItem item = (UILayeredViewItem) layer.findUIViewById(R.id.layer);
            System.out.printf("  layer '%s': z %.0f, alpha %.1f, %s%n", item.getTitle(),
                    item.getPositionZ(), item.getAlpha(), item.isOpened() ? "open" : "closed");
        }
    }

    @Test
    public void run() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        frames(200);
        System.out.println("Example app started:");
        printLayers(activity);

        ExampleActivity.Layer first = activity.layers[0];
        UIRectView panel = (UIRectView) first.findUIViewById(R.id.panel);
        // No newline is printed here, so the opacity before and after the model change appear on
        // one line.
        System.out.printf("Panel opacity bound to the view model: %.1f", panel.getAlpha());
        first.model.setOpacity(0.5f);
        // The alpha is read again with no frames in between, so the value printed is whatever the
        // binding set during setOpacity.
        System.out.printf(", after the model changes it: %.1f%n", panel.getAlpha());

        // The home button comes from the SDK's own resources (inair.sdk.R), not from the example's
        // R.
        activity.findViewById(inair.sdk.R.id.homeBtn).performClick();
        // This gives the layer move 700 ms of looper time before the new Z, alpha and open state
        // are printed.
        frames(700);
        System.out.println("After the debug panel's home button:");
        printLayers(activity);

        // Robolectric's bindService will resolve this intent to TVServiceStandIn and hand back the
        // binder from its onBind. This has to be registered before TVServiceClient binds.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(TVServiceClient.INAIR_SERVICE_TVSERVICE_START),
                new ComponentName(activity, TVServiceStandIn.class),
                Robolectric.setupService(TVServiceStandIn.class).onBind(null));
        // The listener reports either the acquired root transformable or that another app holds
        // the screen.
        new TVServiceClient(activity).aquireScreenAsync(new TVServiceClient.AquireScreenListener() {
            @Override
            public void onAquireSuccess(ITransformable root) {
                System.out.println("TV screen root acquired: a " + root.getClass().getSimpleName());
            }

            @Override
            public void onAquireFailed() {
                System.out.println("TV screen is held by another app");
            }
        });
        // The test idles the looper so any callback posted to it runs before the test returns.
        frames(50);
    }
}
