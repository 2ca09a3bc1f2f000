/*
 * Robolectric tests of IAObservableVector3D and IAObservableSize. A setter for one coordinate or
 * dimension raises one event that flags only that value. The batch setters setXYZ and setSize
 * raise a single event with every flag set and the new values filled in.
 */
package inair.math;

import static org.junit.Assert.*;

import inair.event.AnonymousHandler;
import inair.event.EventHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObservableMathTest {

    @Test
    public void vectorReportsEachChangeAndBatchesSetXYZ() {
        List<CoordinateChangedEventArgs> events = new ArrayList<>();
        // Keeps every event argument in arrival order so the test can count events and read their
        // flags and values.
        AnonymousHandler<CoordinateChangedEventArgs> record = new AnonymousHandler<CoordinateChangedEventArgs>() {
            @Override
            public void handler(Object sender, CoordinateChangedEventArgs arg) {
                events.add(arg);
            }
        };
        EventHandler<CoordinateChangedEventArgs> handler =
                EventHandler.createAnonymousHandler(record, CoordinateChangedEventArgs.class);
        IAObservableVector3D vector = new IAObservableVector3D();
        vector.onValueChanged.addHandler(handler);

        // One setter gives one event: Y is flagged, X is not, and the new Y is 2.
        vector.setY(2);
        assertEquals(1, events.size());
        assertTrue(events.get(0).isYChanged());
        assertFalse(events.get(0).isXChanged());
        assertEquals(2f, events.get(0).getyNew(), 0f);

        vector.setXYZ(1, 2, 3); // each value is a new box, so each counts as a change
        // Two events in all, not four: the three new values arrive together as one event.
        assertEquals(2, events.size());
        CoordinateChangedEventArgs batch = events.get(1);
        assertTrue(batch.isAllChanged());
        assertEquals(1f, batch.getxNew(), 0f);
        assertEquals(3f, batch.getzNew(), 0f);
    }

    @Test
    public void sizeReportsEachChangeAndBatchesSetSize() {
        List<SizeChangedEventArgs> events = new ArrayList<>();
        AnonymousHandler<SizeChangedEventArgs> record = new AnonymousHandler<SizeChangedEventArgs>() {
            @Override
            public void handler(Object sender, SizeChangedEventArgs arg) {
                events.add(arg);
            }
        };
        // Unlike the vector, the size takes its handler in the constructor rather than through
        // addHandler.
        IAObservableSize size = new IAObservableSize(
                EventHandler.createAnonymousHandler(record, SizeChangedEventArgs.class));
        size.setWidth(5);
        assertTrue(events.get(0).isWidthChanged());
        // The old width is 100 before any setter runs, so that is where the size starts.
        assertEquals(100f, events.get(0).getWidthOld(), 0f);
        size.setSize(6, 7);
        assertEquals(2, events.size());
        // setSize(6, 7) adds exactly one event with both flags set and the new height 7.
        assertTrue(events.get(1).isAllChanged());
        assertEquals(7f, events.get(1).getHeightNew(), 0f);
    }
}
