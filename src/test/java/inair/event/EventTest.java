/*
 * Unit tests for Event and EventHandler. Adding a handler succeeds only once, and a second wrapper
 * built around the same AnonymousHandler counts as the same handler. raise calls each registered
 * handler once, and removal or removeAllHandlers stops delivery. A handler whose argument type
 * differs from the event's is refused, registered handlers are held weakly, and an exception from
 * a handler comes back to the raiser wrapped.
 */
package inair.event;

import static org.junit.Assert.*;

import org.junit.Test;

public class EventTest {

    /**
     * Counts its calls so a test can see how often raise reached it.
     */
    static class Counter implements AnonymousHandler<String> {
        int calls;

        @Override
        public void handler(Object sender, String arg) {
            calls++;
        }
    }

    @Test
    public void raiseReachesEachHandlerOnce() {
        Event<String> event = new Event<>(String.class);
        Counter counter = new Counter();
        EventHandler<String> handler = EventHandler.createAnonymousHandler(counter, String.class);
        assertTrue(event.addHandler(handler));
        assertFalse(event.addHandler(handler));
        EventHandler<String> same = EventHandler.createAnonymousHandler(counter, String.class);
        // A new wrapper over the same counter is refused too, so the event treats the two wrappers
        // as equal.
        assertFalse(event.addHandler(same));
        event.raise(this, "a");
        assertEquals(1, counter.calls);
        // Removing by the equal wrapper takes out the one added through handler, which is why
        // adding handler again succeeds.
        assertTrue(event.removeHandler(same));
        assertTrue(event.addHandler(handler));

        event.removeAllHandlers();
        event.raise(this, "b");
        // Still 1: after removeAllHandlers, raise reaches no handler.
        assertEquals(1, counter.calls);
    }

    @Test
    public void handlerOfAnotherArgumentTypeIsRejected() {
        Event<Object> event = new Event<>(Object.class);
        EventHandler<String> handler = EventHandler.createAnonymousHandler(new Counter(), String.class);
        // The raw cast gets a String handler past the compiler, so the throw comes from the
        // event's own check of the argument type at run time.
        assertThrows(IllegalArgumentException.class, () -> event.addHandler((EventHandler) handler));
        assertThrows(IllegalArgumentException.class, () -> event.addHandler(null));
        // Counter handles String, so asking for an Integer handler fails.
        assertThrows(RuntimeException.class, () -> EventHandler.createAnonymousHandler(new Counter(), Integer.class));
    }

    @Test
    public void handlersAreHeldWeakly() throws InterruptedException {
        Event<String> event = new Event<>(String.class);
        event.addHandler(EventHandler.createAnonymousHandler(new Counter(), String.class));
        // System.gc does not guarantee collection, so the loop retries up to 50 times, 10 ms
        // apart, and stops once the list is empty; the test keeps no reference, so only a weak
        // hold lets the handler go.
        for (int i = 0; i < 50 && event.handlers.toArray().length > 0; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertEquals(0, event.handlers.toArray().length);
    }

    @Test
    public void anExceptionInAHandlerReachesTheRaiser() {
        Event<String> event = new Event<>(String.class);
        AnonymousHandler<String> failing = new AnonymousHandler<String>() {
            @Override
            public void handler(Object sender, String arg) {
                throw new IllegalStateException(arg);
            }
        };
        EventHandler<String> handler = EventHandler.createAnonymousHandler(failing, String.class);
        event.addHandler(handler);
        // The handler's IllegalStateException arrives as the cause, carrying the raised argument
        // as its message.
        RuntimeException e = assertThrows(RuntimeException.class, () -> event.raise(this, "boom"));
        assertEquals("boom", e.getCause().getMessage());
    }
}
