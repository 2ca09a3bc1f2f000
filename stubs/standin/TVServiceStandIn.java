/*
 * STAND-IN for the device's TV service, another program on the device that TVServiceClient binds
 * with the intent inair.service.TVService.start. It hands out one screen root, a render node of the
 * renderer stand-in, to one client at a time. Registering it for the intent is the device's part:
 * the example and the tests do it with Robolectric's shadowOf(application)
 * .setComponentNameAndServiceForBindServiceForIntent.
 */
package standin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import inair.gui.ITransformable;
import inair.gui.Node;
import inair.sdk.ITVService;

public class TVServiceStandIn extends Service {

    private final Node screenRoot = new Node();
    private boolean locked = false;

    private final ITVService.Stub binder = new ITVService.Stub() {
        @Override
        public ITransformable lock() {
            synchronized (TVServiceStandIn.this) {
                if (locked) return null;
                locked = true;
                return screenRoot;
            }
        }

        @Override
        public void unlock() {
            synchronized (TVServiceStandIn.this) {
                locked = false;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
