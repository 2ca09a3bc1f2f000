/*
 * Exposes width and height as dependency properties with default 100 and reports their changes
 * through onValueChanged as SizeChangedEventArgs. Each property callback either raises an event
 * for its one dimension at once or, while setSize holds an accumulator in mEventArgs, records the
 * change there instead. setSize therefore sets the accumulator first, assigns both properties,
 * raises a single combined event if anything was recorded, and then clears the accumulator so
 * later single setters report immediately.
 */
package inair.math;

import inair.data.DependencyObject;
import inair.data.DependencyProperty;
import inair.data.DependencyPropertyChangedEventArgs;
import inair.data.PropertyChangedCallback;
import inair.data.PropertyMetadata;
import inair.event.Event;
import inair.event.EventHandler;

public class IAObservableSize extends DependencyObject {

    /* ************************************************************************
     *
     * IAObservableSize dependency properties
     *
     * *********************************************************************** */

    // DependencyProperty for "width" property.
    public static final DependencyProperty WidthProperty = DependencyProperty.registerProperty("width", Float.class, IAObservableSize.class,
            new PropertyMetadata(100.0f, new PropertyChangedCallback() {
                @Override
                public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {

                    // The callback is static and shared by every instance, so it works on the
                    // sender cast back to IAObservableSize.
                    final IAObservableSize obj = (IAObservableSize) sender;

                    final float oldFloat = (float) args.oldValue;
                    final float newFloat = (float) args.newValue;

                    // A null accumulator means no setSize is in progress, so the change goes out
                    // as its own Width event; otherwise it is folded into the pending combined
                    // event.
                    if (obj.mEventArgs == null) {

                        obj.onValueChanged.raise(sender, new SizeChangedEventArgs(SizeChangedEventArgs.SizeChangedAction.Width, oldFloat, newFloat));

                    } else {

                        obj.mEventArgs.action.add(SizeChangedEventArgs.SizeChangedAction.Width);
                        obj.mEventArgs.widthOld = oldFloat;
                        obj.mEventArgs.widthNew = newFloat;
                    }
                }

            }));

    // Accessor for the 'width' property.
    public float getWidth() {

        return (float) this.getValue(WidthProperty);
    }

    // Access for the 'width' property.
    public void setWidth(float width) {

        this.setValue(WidthProperty, width);
    }


    // DependencyProperty for "height" property.
    public static final DependencyProperty HeightProperty = DependencyProperty.registerProperty("height", Float.class, IAObservableSize.class,
            new PropertyMetadata(100.0f, new PropertyChangedCallback() {
                @Override
                public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {

                    final IAObservableSize obj = (IAObservableSize) sender;

                    final float oldFloat = (float) args.oldValue;
                    final float newFloat = (float) args.newValue;

                    if (obj.mEventArgs == null) {

                        obj.onValueChanged.raise(sender, new SizeChangedEventArgs(SizeChangedEventArgs.SizeChangedAction.Height, oldFloat, newFloat));

                    } else {

                        obj.mEventArgs.action.add(SizeChangedEventArgs.SizeChangedAction.Height);
                        obj.mEventArgs.heightOld = oldFloat;
                        obj.mEventArgs.heightNew = newFloat;
                    }
                }

            }));

    // Accessor for the 'height' property.
    public float getHeight() {

        return (float) this.getValue(HeightProperty);
    }

    // Access for the 'height' property.
    public void setHeight(float height) {

        this.setValue(HeightProperty, height);
    }

    /**
     * Receives single-dimension events from setWidth and setHeight and combined events from
     * setSize.
     */
    public final Event<SizeChangedEventArgs> onValueChanged = new Event<>(SizeChangedEventArgs.class);

    public IAObservableSize() {

    }
    /**
     * Registers the handler at construction, so it sees every later change of this instance.
     */
    public IAObservableSize(EventHandler<SizeChangedEventArgs> sizeChangedHandler) {

        this.onValueChanged.addHandler(sizeChangedHandler);
    }

    // Collects changes during setSize so that a single combined event is raised.
    private SizeChangedEventArgs mEventArgs = null;

    public synchronized void setSize(float width, float height) {

        // Must be assigned before the setValue calls, since the callbacks check it to decide
        // between raising and accumulating.
        this.mEventArgs = new SizeChangedEventArgs();

        this.setValue(WidthProperty, width);
        this.setValue(HeightProperty, height);

        // If the callbacks report width 100 to 200 and height 100 to 50, one event goes out with
        // action {Width, Height} and isAllChanged true; if no callback ran, nothing is raised.
        if (this.mEventArgs.isChanged()) {

            this.onValueChanged.raise(this, this.mEventArgs);
        }
        // Clearing restores immediate per-dimension events for setWidth and setHeight.
        this.mEventArgs = null;
    }
}
