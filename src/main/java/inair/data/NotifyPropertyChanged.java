package inair.data;

import inair.event.Event;

/**
 * Provides an observable object interface that notifiable listerners of a property change.
 */
public abstract class NotifyPropertyChanged {

    /**
     * Event raised upon  property changed on the current object.
     */
    public final Event<PropertyChangedEventArgs> propertyChanged =
            new Event<>(PropertyChangedEventArgs.class);

}
