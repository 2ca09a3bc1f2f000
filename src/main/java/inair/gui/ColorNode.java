/*
 * Node created by its own native constructor through Node's generateNativeNode hook, whose only
 * extra setter passes an RGBA colour to native code.
 */
package inair.gui;

public class ColorNode extends Base2DNode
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
}
