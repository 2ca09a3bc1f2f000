/*
 * Hands images to a native node as raw pixel bytes. A drawable is first rasterized into an
 * ARGB_8888 bitmap. The bitmap's pixels are then copied into a direct ByteBuffer and sent with the
 * config ordinal, width and height. A null image clears the node with a null buffer and zero
 * sizes.
 */
package inair.gui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

public class ImageNode extends Base2DNode
{
    /**
     * Stays referenced by this node until a later non-null setBitmap replaces it.
     */
    private ByteBuffer buffer;
    private int config;
    private int height;
    private int width;

    @Override
    protected long generateNativeNode()
    {
        return nativeNew();
    }

    private native static long nativeNew();

    public void setBitmap(Bitmap bitmap)
    {
        if(bitmap == null)
        {
            nativeSetBitmap(nativeHandle(), null, 0, 0, 0);
        }
        else
        {
            // A direct buffer gives native code an address it can read. getByteCount sizes it to
            // all the pixel data; for example, an ARGB_8888 bitmap of 100x50 at 4 bytes per pixel
            // needs 20000 bytes.
            buffer = ByteBuffer.allocateDirect(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            // The ordinal tells native code the pixel format, so it depends on the declaration
            // order of the Bitmap.Config constants.
            config = bitmap.getConfig().ordinal();
            width = bitmap.getWidth();
            height = bitmap.getHeight();

            nativeSetBitmap(nativeHandle(), buffer, config, width, height);
        }
    }
    public void setDrawable(Drawable drawable)
    {
    	if(drawable == null)
    	{
    		setBitmap(null);
    	}
    	else
    	{
    		Rect bounds = drawable.getBounds();
    		// Uses the drawable's current bounds; an unsized drawable is first given its intrinsic
    		// size.
    		if(bounds.isEmpty())
    		{
    			// This changes the bounds of the caller's drawable as a side effect.
    			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    			bounds = drawable.getBounds();
    		}
    		setDrawable(drawable, bounds.width(), bounds.height());
    	}
    }
    public void setDrawable(Drawable drawable, int width, int height)
    {
    	if(drawable == null)
    	{
    		setBitmap(null);
    	}
    	else
    	{
    		// The drawable draws into its own bounds and is not rescaled to width and height, so
    		// any area it does not cover stays transparent and anything outside the bitmap is cut
    		// off.
    		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    		Canvas canvas = new Canvas(bitmap);
    		drawable.draw(canvas);
    		setBitmap(bitmap);
    	}
    }

	public void setColor(int r, int g, int b, int a)
	{
		nativeSetColor(nativeHandle(), r, g, b, a);
	}

    /**
     * @param config the Bitmap.Config#ordinal() value of the bitmap
     */
    private native static void nativeSetBitmap(long nativeHandle, ByteBuffer buffer, int config, int width, int height);
	private native static void nativeSetColor(long nativeHandle, int r, int g, int b, int a);
}
