package inair.collection;

import java.util.Collections;
import java.util.List;

/**
 * Change notice of an ObservableCollection. Items not involved in the action are null, and index
 * is -1 where the action has no single position.
 */
public class CollectionChangedEventArgs {

    public enum CollectionChangedAction {
        Add, Remove, Replace, Reset
    }

    public final CollectionChangedAction action;
    public final List<?> newItems;
    public final List<?> oldItems;
    public final int index;

    public CollectionChangedEventArgs(CollectionChangedAction action) {
        this(action, null, null, -1);
    }

    public CollectionChangedEventArgs(CollectionChangedAction action, Object item, int index) {
        this(action, Collections.singletonList(item), index);
    }

    /**
     * Add carries the items as new items, Remove as old items.
     */
    public CollectionChangedEventArgs(CollectionChangedAction action, List<?> items, int index) {
        this(action, action == CollectionChangedAction.Add ? items : null,
                action == CollectionChangedAction.Add ? null : items, index);
    }

    public CollectionChangedEventArgs(CollectionChangedAction action, List<?> items) {
        this(action, items, -1);
    }

    public CollectionChangedEventArgs(CollectionChangedAction action, Object newItem, Object oldItem,
                                      int index) {
        this(action, Collections.singletonList(newItem), Collections.singletonList(oldItem), index);
    }

    private CollectionChangedEventArgs(CollectionChangedAction action, List<?> newItems,
                                       List<?> oldItems, int index) {
        this.action = action;
        this.newItems = newItems;
        this.oldItems = oldItems;
        this.index = index;
    }
}
