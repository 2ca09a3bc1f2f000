/*
 * Exposes x, y and z as dependency properties with default 0 and reports changes on two levels:
 * per-axis events carrying the raw DependencyPropertyChangedEventArgs, and onValueChanged carrying
 * CoordinateChangedEventArgs. Each axis callback raises its per-axis event first. It then either
 * raises a one-axis onValueChanged event or, while setXYZ holds an accumulator in mEventArgs,
 * records the axis there. setXYZ sets the accumulator, assigns all three axes, raises one combined
 * event if anything was recorded, and clears the accumulator.
 */
package inair.math;

import inair.data.DependencyObject;
import inair.data.DependencyProperty;
import inair.data.DependencyPropertyChangedEventArgs;
import inair.data.PropertyChangedCallback;
import inair.data.PropertyMetadata;
import inair.event.Event;

public class IAObservableVector3D extends DependencyObject {

    /* ************************************************************************
     *
     * IAObservableVector3D dependency properties
     *
     * *********************************************************************** */

    // DependencyProperty for "x" property.
    public static final DependencyProperty XProperty = DependencyProperty.registerProperty("x", Float.class, IAObservableVector3D.class,
            new PropertyMetadata(0.0f, new PropertyChangedCallback() {
                @Override
                public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {
                    // The callback is registered once per property and shared by every instance,
                    // so it acts on the sender cast back to IAObservableVector3D.
                    final IAObservableVector3D obj = (IAObservableVector3D) sender;
                    // Raised before the batching check, so per-axis listeners are told at once,
                    // even in the middle of setXYZ and before onValueChanged fires for the batch.
                    obj.onXChanged.raise(sender, args);
                    final float oldFloat = (float) args.oldValue;
                    final float newFloat = (float) args.newValue;
                    // Null means no setXYZ is running, so the X change is raised alone. Otherwise
                    // the axis is added to the action set and its values are stored for the
                    // combined event.
                    if (obj.mEventArgs == null) {
                        obj.onValueChanged.raise(sender, new CoordinateChangedEventArgs(CoordinateChangedEventArgs.CoordinateChangedAction.X, oldFloat, newFloat));
                    } else {
                        obj.mEventArgs.action.add(CoordinateChangedEventArgs.CoordinateChangedAction.X);
                        obj.mEventArgs.xOld = oldFloat;
                        obj.mEventArgs.xNew = newFloat;
                    }
                }
            }));

    // Accessor for the 'x' property.
    public float getX() {
        return (float) this.getValue(XProperty);
    }

    // Access for the 'x' property.
    public void setX(float xp) {
        this.setValue(XProperty, xp);
    }

    // DependencyProperty for "y" property.
    public static final DependencyProperty YProperty = DependencyProperty.registerProperty("y", Float.class, IAObservableVector3D.class,
            new PropertyMetadata(0.0f, new PropertyChangedCallback() {
                @Override
                public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {
                    final IAObservableVector3D obj = (IAObservableVector3D) sender;
                    // Same order as for x: the per-axis event comes first, then an immediate or
                    // batched onValueChanged.
                    obj.onYChanged.raise(sender, args);
                    final float oldFloat = (float) args.oldValue;
                    final float newFloat = (float) args.newValue;
                    if (obj.mEventArgs == null) {
                        obj.onValueChanged.raise(sender, new CoordinateChangedEventArgs(CoordinateChangedEventArgs.CoordinateChangedAction.Y, oldFloat, newFloat));
                    } else {
                        obj.mEventArgs.action.add(CoordinateChangedEventArgs.CoordinateChangedAction.Y);
                        obj.mEventArgs.yOld = oldFloat;
                        obj.mEventArgs.yNew = newFloat;
                    }
                }
            }));

    // Accessor for the 'y' property.
    public float getY() {
        return (float) this.getValue(YProperty);
    }
    // Access for the 'y' property.
    public void setY(float yp) {
        this.setValue(YProperty, yp);
    }


    // DependencyProperty for "z" property.
    public static final DependencyProperty ZProperty = DependencyProperty.registerProperty("z", Float.class, IAObservableVector3D.class,
            new PropertyMetadata(0.0f, new PropertyChangedCallback() {
                @Override
                public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {
                    final IAObservableVector3D obj = (IAObservableVector3D) sender;
                    obj.onZChanged.raise(sender, args);
                    final float oldFloat = (float) args.oldValue;
                    final float newFloat = (float) args.newValue;
                    if (obj.mEventArgs == null) {
                        obj.onValueChanged.raise(sender, new CoordinateChangedEventArgs(CoordinateChangedEventArgs.CoordinateChangedAction.Z, oldFloat, newFloat));
                    } else {
                        obj.mEventArgs.action.add(CoordinateChangedEventArgs.CoordinateChangedAction.Z);
                        obj.mEventArgs.zOld = oldFloat;
                        obj.mEventArgs.zNew = newFloat;
                    }
                }
            }));
    public float getZ() {
        return (float) this.getValue(ZProperty);
    }
    public void setZ(float zp) {
        this.setValue(ZProperty, zp);
    }

    public final Event<DependencyPropertyChangedEventArgs> onXChanged = new Event<>(DependencyPropertyChangedEventArgs.class);

    public final Event<DependencyPropertyChangedEventArgs> onYChanged = new Event<>(DependencyPropertyChangedEventArgs.class);

    public final Event<DependencyPropertyChangedEventArgs> onZChanged = new Event<>(DependencyPropertyChangedEventArgs.class);

    /**
     * Gets one-axis events from setX, setY and setZ, and at most one combined event per setXYZ
     * call.
     */
    public final Event<CoordinateChangedEventArgs> onValueChanged = new Event<>(CoordinateChangedEventArgs.class);

    // Collects changes during setXYZ so that a single combined event is raised.
    private CoordinateChangedEventArgs mEventArgs = null;

    public synchronized void setXYZ(float xp, float yp, float zp){
        // Assigned before any setValue so that the three callbacks accumulate into it instead of
        // raising separately.
        this.mEventArgs = new CoordinateChangedEventArgs();

        this.setValue(XProperty, xp);
        this.setValue(YProperty, yp);
        this.setValue(ZProperty, zp);

        // Starting at (0, 0, 0), suppose setXYZ(1, 0, 2) triggers callbacks only for x and z. Then
        // onXChanged and onZChanged fire during the calls, and one onValueChanged carries action
        // {X, Z}, xOld 0, xNew 1, zOld 0, zNew 2, y values NaN and isAllChanged false.
        if( this.mEventArgs.isChanged()){
            onValueChanged.raise(this, this.mEventArgs);
        }
        // Reset so that later single-axis setters raise their onValueChanged events immediately
        // again.
        this.mEventArgs = null;
    }
}
