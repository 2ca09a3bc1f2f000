/*
 * Empty base type for event arguments; it declares no state or behaviour of its own.
 */
package inair.event;

public class EventArgs
{

}
