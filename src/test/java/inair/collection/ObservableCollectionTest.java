/*
 * Checks the events ObservableCollection raises for each kind of change. Every test starts from
 * [a, b, c, d] with two handlers attached. Both write into one log in the order they arrive, so
 * the test can check that property names come before the action name. Each collection event is
 * also kept in last, and assertEvent checks its action, new items, old items and index. Both
 * handlers are held in fields so they stay reachable for the whole test.
 */
package inair.collection;

import static org.junit.Assert.*;

import inair.collection.CollectionChangedEventArgs.CollectionChangedAction;
import inair.data.PropertyChangedEventArgs;
import inair.event.AnonymousHandler;
import inair.event.EventHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ObservableCollectionTest {

    /**
     * The log mixes property names such as "Size" and "Items" with action names such as "Add", in
     * the order they are received.
     */
    final List<String> log = new ArrayList<>();
    CollectionChangedEventArgs last;
    final AnonymousHandler<CollectionChangedEventArgs> onCollection =
            new AnonymousHandler<CollectionChangedEventArgs>() {
                @Override
                public void handler(Object sender, CollectionChangedEventArgs arg) {
                    log.add(arg.action.name());
                    last = arg;
                }
            };
    final AnonymousHandler<PropertyChangedEventArgs> onProperty =
            new AnonymousHandler<PropertyChangedEventArgs>() {
                @Override
                public void handler(Object sender, PropertyChangedEventArgs arg) {
                    log.add(arg.propertyName);
                }
            };
    ObservableCollection<String> list;

    @Before
    public void listen() {
        // The constructor takes the starting items plus the collection-change and property-change
        // handlers.
        list = new ObservableCollection<>(Arrays.asList("a", "b", "c", "d"),
                EventHandler.createAnonymousHandler(onCollection, CollectionChangedEventArgs.class),
                EventHandler.createAnonymousHandler(onProperty, PropertyChangedEventArgs.class));
    }

    /**
     * This compares with List.equals, so a singleton list from the event equals Arrays.asList of
     * the same item.
     */
    void assertEvent(CollectionChangedAction action, List<?> newItems, List<?> oldItems, int index) {
        assertEquals(action, last.action);
        assertEquals(newItems, last.newItems);
        assertEquals(oldItems, last.oldItems);
        assertEquals(index, last.index);
    }

    @Test
    public void addAndRemoveRaiseSizeItemsThenCollectionEvents() {
        list.add("e");
        // One add raises the Size and Items property changes first, then the Add event.
        assertEquals(Arrays.asList("Size", "Items", "Add"), log);
        // Index 4 is the position after the four starting items.
        assertEvent(CollectionChangedAction.Add, Arrays.asList("e"), null, 4);
        list.add(0, "z");
        assertEvent(CollectionChangedAction.Add, Arrays.asList("z"), null, 0);
        list.remove("b");
        // The list is now [z, a, b, c, d, e], so "b" is removed from index 2.
        assertEvent(CollectionChangedAction.Remove, null, Arrays.asList("b"), 2);
        list.remove(0);
        // Removing index 0 takes away "z" and leaves [a, c, d, e].
        assertEvent(CollectionChangedAction.Remove, null, Arrays.asList("z"), 0);
        list.set(1, "x");
        // Index 1 now holds "c", so "c" becomes the old item and "x" the new one. The list is now
        // [a, x, d, e].
        assertEvent(CollectionChangedAction.Replace, Arrays.asList("x"), Arrays.asList("c"), 1);
        log.clear();
        list.clear();
        // clear raises the same two property changes, then Reset.
        assertEquals(Arrays.asList("Size", "Items", "Reset"), log);
        assertEquals(0, list.getSize());
    }

    @Test
    public void addAllReportsItsItemsAndWhereTheyWent() {
        list.addAll(Arrays.asList("e", "f"));
        // Appended items report where the first one landed, here index 4.
        assertEvent(CollectionChangedAction.Add, Arrays.asList("e", "f"), null, 4);
        list.addAll(1, Arrays.asList("x", "y"));
        assertEvent(CollectionChangedAction.Add, Arrays.asList("x", "y"), null, 1);
        assertEquals(Arrays.asList("a", "x", "y", "b", "c", "d", "e", "f"), Arrays.asList(list.getItems()));
    }

    @Test
    public void removeAllAndRetainAllReportTheRemovedItems() {
        list.removeAll(Arrays.asList("b", "zz"));
        // Bulk removal reports only the items that were actually removed ("zz" is absent) and uses
        // index -1, since there is no single position.
        assertEvent(CollectionChangedAction.Remove, null, Arrays.asList("b"), -1);
        list.retainAll(Arrays.asList("a", "d", "q", "r", "s", "t"));
        // [a, c, d] keeps a and d, so only "c" is reported.
        assertEvent(CollectionChangedAction.Remove, null, Arrays.asList("c"), -1);
        log.clear();
        // When nothing is removed, the call returns false and raises no events at all, not even
        // the property changes.
        assertFalse(list.removeAll(Arrays.asList("zz")));
        assertTrue(log.isEmpty());
    }
}
