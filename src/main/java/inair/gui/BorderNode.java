/*
 * Node whose native object comes from its own nativeNew, reached when Node's constructor calls
 * generateNativeNode. Its setters for the colour and for the four border widths are forwarded to
 * native code with the node's handle.
 */
package inair.gui;

public class BorderNode extends Base2DNode
{
	@Override
	protected long generateNativeNode()
	{
		return nativeNew();
	}

	private native static long nativeNew();

	public void setColor(int r, int g, int b, int a)
	{
		nativeSetColor(nativeHandle(), r, g, b, a);
	}

	private native static void nativeSetColor(long nativeHandle, int r, int g, int b, int a);

	public void setBorders(float left, float top, float right, float bottom)
	{
		nativeSetBorders(nativeHandle(), left, top, right, bottom);
	}

	private native static void nativeSetBorders(long nativeHandle, float left, float top, float right, float bottom);
}
