/*
 * Abstract parameterized action: canExecute reports availability, execute performs it, and
 * canExecuteChanged carries change notifications.
 */
package inair.data;

import inair.event.Event;
import inair.event.EventArgs;

public abstract class Command {

    public Event<EventArgs> canExecuteChanged = new Event<>(EventArgs.class);

    public abstract boolean canExecute(Object parameter);

    public abstract void execute(Object parameter);
}
