/*
 * Binds to a service through the "inair.service.TVService.start" intent action, asks it to lock
 * the screen, and reports the returned root transformable (or a failure) to registered listeners.
 * aquireScreenAsync registers an optional listener and binds only while no service interface is
 * held. onServiceConnected stores the interface, calls lock and notifies every listener.
 * releaseScreen unlocks, drops the interface and unbinds, and onServiceDisconnected runs it while
 * the interface is still held. The interface reference and the listener list are the state these
 * methods share.
 */
package inair.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import inair.gui.ITransformable;
import inair.sdk.ITVService;

import java.util.ArrayList;
import java.util.List;

public class TVServiceClient implements ServiceConnection{
    public static final String INAIR_SERVICE_TVSERVICE_START = "inair.service.TVService.start";
    
    private Context mContext;
    /**
     * Non-null only between onServiceConnected and releaseScreen; aquireScreenAsync uses it to
     * decide whether to bind.
     */
    private ITVService mTVService;
    
    /**
     * Created on the first add, so a removal before any add does nothing.
     */
    private List<AquireScreenListener> mListeners;
    
    public TVServiceClient(Context context) {
        mContext = context;
    }

    public void aquireScreenAsync() {
        aquireScreenAsync(null);
    }
    
    public void aquireScreenAsync(AquireScreenListener listener) {
        if (listener != null) {
            addAquireListener(listener);
        }
        // While already connected no bind happens, and a listener added now is notified only at
        // the next connection.
        if (mTVService == null) {
            Intent intentService = new Intent(INAIR_SERVICE_TVSERVICE_START);
            mContext.bindService(intentService, this, Context.BIND_AUTO_CREATE);
        }
    }
    
    public void addAquireListener(AquireScreenListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<AquireScreenListener>();
        }
        mListeners.add(listener);
    }
    
    public void removeAquireListener(AquireScreenListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }
    
    /**
     * Needs a connected service. Unbinding and dropping the reference let the next
     * aquireScreenAsync bind again.
     */
    public void releaseScreen() throws RemoteException {
        mTVService.unlock();
        mTVService = null;
        mContext.unbindService(this);
    };
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mTVService = ITVService.Stub.asInterface(service);
        // root stays null when lock throws, so a RemoteException reaches listeners as
        // onAquireFailed, just like a null result.
        ITransformable root = null;
        try {
            root = mTVService.lock();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Listeners are not removed after notification, so each later connection notifies them
        // again.
        if (mListeners != null) {
            if (root == null) {
                for (AquireScreenListener l : mListeners) {
                    l.onAquireFailed();
                }
            } else {
                for (AquireScreenListener l : mListeners) {
                    l.onAquireSuccess(root);
                }
            }
        }
    }
    
    @Override
    public void onServiceDisconnected(ComponentName name) {
        // A screen already released has nothing left to release.
        if (mTVService == null) return;
        try {
            releaseScreen();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * For each connection with listeners registered, every listener gets exactly one of these two
     * calls.
     */
    public interface AquireScreenListener {
        public void onAquireSuccess(ITransformable root);
        public void onAquireFailed();
    }
}
