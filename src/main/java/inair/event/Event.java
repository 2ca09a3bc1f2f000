/*
 * Keeps a set of EventHandler objects for one argument class and calls each one whose target is
 * still alive when raise runs. Adding, removing and copying the set are synchronized on the Event,
 * while raise calls the handlers outside that lock, working from a snapshot.
 */
package inair.event;

import inair.utils.WeakSet;

public class Event<ArgType>
{
    protected final static boolean DEBUG_EVENT = false;
    
    final Class<ArgType> argTypeClass;
    final WeakSet<EventHandler<ArgType>> handlers = new WeakSet<EventHandler<ArgType>>();
    
    public Event(Class<ArgType> argTypeClass)
    {
        this.argTypeClass = argTypeClass;
    }
    
    public synchronized boolean addHandler(EventHandler<ArgType> handler)
    {
        // The handler's argument class must be exactly this event's class, compared by identity,
        // so a handler built for a subclass is rejected.
        if(handler == null || handler.argType != argTypeClass)
        {
            throw new IllegalArgumentException(String.format("Handler type error %s != %s", argTypeClass.getSimpleName(), handler != null ? handler.argType.getSimpleName() : "null"));
        }
        if(handlers.contains(handler)) return false;
        handlers.add(handler);
        return true;
    }
    
    public synchronized boolean removeHandler(EventHandler<ArgType> handler)
    {
        return handlers.remove(handler);
    }
    
    public synchronized void removeAllHandlers()
    {
        for(EventHandler<ArgType> handler : handlers)
        {
            removeHandler(handler);
        }
    }
    
    public void raise(Object sender, ArgType arg)
    {
        Object[] arrays;
        synchronized(this)
        {
            // Copying under the lock lets a handler add or remove handlers during raise without
            // changing the loop in progress.
            arrays =  handlers.toArray();
        }
        for(Object obj : arrays)
        {
            @SuppressWarnings("unchecked")
            EventHandler<ArgType> handler = (EventHandler<ArgType>)obj;
            // Handlers whose target has been garbage collected are skipped.
            if(handler.isValid()) handler.invokeHandler(sender, arg);
        }
    }
}
