/*
 * Callback shape that EventHandler.createAnonymousHandler binds by reflection to its method named
 * handler.
 */
package inair.event;

public interface AnonymousHandler<ArgType> {
    void handler(Object sender, ArgType arg);
}
