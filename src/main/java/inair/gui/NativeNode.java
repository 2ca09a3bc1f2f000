/*
 * Wraps an existing native node handle without creating one; attachTo and detach do nothing and
 * return false.
 */
package inair.gui;

public class NativeNode extends Node
{
	public NativeNode(long nativeHandle)
	{
		super(nativeHandle);
	}
	
	@Override
	public boolean attachTo(Node parent)
	{
		// not implemented
		return false;
	}
	
	@Override
	public boolean detach()
	{
		// not implemented
		return false;
	}
}
