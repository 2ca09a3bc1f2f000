/*
 * Inflates layouts through UILayoutInflater for a given context, optionally attaching them to a
 * parent manager. A static block builds an anti-aliased Paint and measures a string once, when the
 * class loads.
 */
package inair.app;

import android.content.Context;
import android.graphics.Paint;

import inair.view.UILayoutInflater;
import inair.view.UIView;
import inair.view.UIViewManager;

/* package private */ class Kernel {

    static {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.measureText("L");
    }

    public UIView inflateView(Context context, int layoutId,
                                                 UIViewManager parent,
                                                 boolean attachToRoot) {

        return UILayoutInflater.from(context).inflate(layoutId, parent, attachToRoot);
    }


}
