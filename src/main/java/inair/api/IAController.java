/*
 * Contract for a screen controller: setup from a saved bundle, forwarding of debug key presses and
 * touch events, and view lookup by id.
 */
package inair.api;

import android.os.Bundle;
import android.view.MotionEvent;

import inair.view.UIView;

public interface IAController {

    void onInitialize(Bundle bundle);
    void processDebugKeyPress(int id);
    void processTouchEvent(MotionEvent event);
    UIView findUIViewById(int id);
}
