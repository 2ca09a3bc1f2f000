/*
 * Loads the native libraries once, when the class is first initialized. It exposes native calls
 * for the surface and for profiling, plus a list of frame listeners. onFrame runs every listener
 * in the order they were added.
 */
package inair.gui;

import java.util.ArrayList;

public class NativeHelper
{
	/**
	 * If loading fails here, NativeHelper fails to initialize, and every later use of the class
	 * fails too.
	 */
	static
	{
		System.setProperty("LD_LIBRARY_PATH", "/data/InAir/lib");
		System.load("/data/InAir/lib/libInAirCommon.so");
		System.load("/data/InAir/lib/libInAirGui.so");
	}
	public static final int BACK_LAYER = -2;
	public static final int BACKGROUND_SERVICE_LAYER = -1;
	public static final int APP_LAYER = 0;
	public static final int FOREGROUND_SERVICE = 1;
	public static native void	initializeSurfaceWithZIndex(int zIndex);
	public static native boolean	dumpProfilingData(String fileName);
	
	public static interface OnFrameListener
	{
		void	onFrame();
	}
	
	private static ArrayList<OnFrameListener>	mListeners;
	
	public static void	addOnFrameListener(OnFrameListener listener)
	{
		// The list is created lazily; adding the same listener twice makes it run twice per frame.
		if(mListeners == null)
			mListeners = new ArrayList<OnFrameListener>();
		mListeners.add(listener);
	}
	
	private static void	onFrame()
	{
		if(mListeners != null)
		{
			for(OnFrameListener listener : mListeners)
				listener.onFrame();
		}
	}
}
