/*
 * Adds a size setter to Node, which passes width and height to native code for this node's handle.
 */
package inair.gui;

public abstract class Base2DNode extends Node
{
    public void setSize(float width, float height)
    {
    	nativeSetSize(nativeHandle(), width, height);
    }
    private native static void nativeSetSize(long handle, float width, float height);
}
