/*
 * Binds a public method to a target object that is held only through a weak reference. The method
 * is looked up by name, with parameters (Object, argument class). Event calls isValid before
 * invokeHandler, so a handler whose target was collected is skipped. Equality and the hash code
 * use the target's identity plus the method, which lets Event refuse a second registration of the
 * same target and method.
 */
package inair.event;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class EventHandler<ArgType>
{
    final WeakReference<Object> target;
    final Method method;
    final Class<ArgType> argType;
    final String methodName;

    EventHandler(Object target, Method passedMethod, Class<ArgType> argType)
    {
        this.target = new WeakReference<Object>(target);
        this.method = passedMethod;
        this.argType = argType;
        this.methodName = passedMethod.getName();
    }

    /**
     * Searches the runtime class of the anonymous implementation, so lookup succeeds only if that
     * class has a public handler method whose parameters are exactly (Object, argType).
     */
    public static EventHandler createAnonymousHandler(AnonymousHandler handler, Class<?> argType)
    {
        return EventHandler.createHandler(handler, "handler", argType);
    }

    public static EventHandler createHandler(Object target, String methodName, Class<?> argType)
    {
        if(target == null)
        {
            throw new RuntimeException("Containing class was null");
        }
        try
        {
            // The method must be public and must take exactly (Object sender, argType arg).
            // Made accessible, since a handler is usually an anonymous class that is not public.
            Method method = target.getClass().getMethod(methodName, Object.class, argType);
            method.setAccessible(true);
            return new EventHandler<>(target, method, argType);
        }
        catch(NoSuchMethodException error)
        {
            // Lookup failure surfaces as an unchecked RuntimeException, so callers have no checked
            // exception to declare.
            throw new RuntimeException("No such method " + methodName + ", or correct overloads of method, exists.");
        }
    }

    boolean isValid()
    {
        // Becomes false once the target has been garbage collected.
        return target.get() != null;
    }

    void invokeHandler(Object sender, ArgType args)
    {
        try
        {
            // An exception thrown inside the handler is rethrown with that exception as its cause.
            // Event.raise does not catch it, so one failing handler stops the remaining handlers
            // of that raise.
            method.invoke(target.get(), sender, args);
        }
        catch(IllegalAccessException error)
        {
            throw new RuntimeException("This shouldn't have happened");
        }
        catch(InvocationTargetException error)
        {
            throw new RuntimeException("Error in event handler", error.getTargetException());
        }
    }

    String getName()
    {
        return target.get() + " " + method;
    }

    @Override
    public boolean equals(Object passedObject)
    {
        if(passedObject == null || passedObject.getClass() != this.getClass())
            return false;
        @SuppressWarnings("unchecked")
        EventHandler<ArgType> other = (EventHandler<ArgType>)passedObject;
        // Compares the targets by identity, so a second handler for the same target and method is
        // equal; hashCode follows the same rule.
        return this.target.get() == other.target.get() && this.method.equals(other.method);
    }

    @Override
    public int hashCode()
    {
        int hash = 5;
        // Uses the target's identity hash to match the == test in equals; a collected target
        // contributes 0.
        hash = 37 * hash + System.identityHashCode(target.get());
        hash = 37 * hash + (this.method != null ? method.hashCode() : 0);
        return hash;
    }
}
