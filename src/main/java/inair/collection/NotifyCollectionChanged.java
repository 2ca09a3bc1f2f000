/*
 * Gives collection types a collectionChanged event alongside the property-changed event inherited
 * from NotifyPropertyChanged.
 */
package inair.collection;

import inair.data.NotifyPropertyChanged;
import inair.event.Event;

public abstract class NotifyCollectionChanged extends NotifyPropertyChanged {

    public final Event<CollectionChangedEventArgs> collectionChanged =
            new Event<>(CollectionChangedEventArgs.class);
}
