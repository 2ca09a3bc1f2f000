package inair.gui;

public class ScrollHelper 
{
	private Node	mTarget;
	private long	mNativeHandle;
	
	/**
	 * Creates a new ScrollHelper associated with specified target.
	 * The native handle is created only when the helper is first enabled.
	 * 
	 * @param target
	 */
	public ScrollHelper(Node target) {
		mTarget = target;
		mNativeHandle = 0L;
	}
	
	/** Enabling creates the native handle on first use. Disabling does not release
	 * the native resources; they are released only on finalization.
	 * 
	 * @param enabled
	 */
	public void	setEnabled(boolean enabled)
	{
		// Disabling before the first enable sends a zero handle to native code.
		if(enabled && mNativeHandle == 0L)
		{
			// Bound to the target's native node at the first enable only.
			mNativeHandle = nativeNew(mTarget.mNativeNodePointer);
		}
		nativeSetEnabled(mNativeHandle, enabled);
	}
	
	private native static long nativeNew(long nodePointer);
	private native static void nativeSetEnabled(long nativeHandle, boolean enabled);
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		// A zero handle means the helper was never enabled, so there is nothing to release.
		if(mNativeHandle != 0L)
			nativeRelease(mNativeHandle);
	}
	private native static void nativeRelease(long nodeHandle);
	
	/**
	 * The motion and bounds calls use the handle as it is, which is 0 until the first enable.
	 */
	public void	motionStart(float x, long timestamp) {
		nativeMotionStart(mNativeHandle, x, timestamp);
	}
	public void	motionMove(float x, long timestamp) {
		nativeMotionMove(mNativeHandle, x, timestamp);
	}
	public void	motionEnd(float x, long timestamp) {
		nativeMotionEnd(mNativeHandle, x, timestamp);
	}
	
	private native static void nativeMotionStart(long handle, float x, long timestamp);
	private native static void nativeMotionMove(long handle, float x, long timestamp);
	private native static void nativeMotionEnd(long handle, float x, long timestamp);
	
	/*
	 * Set bounds of virtual viewport
	 */
	public void	setBounds(float min, float max) {
		nativeSetBounds(mNativeHandle, min, max);
	}
	
	private native static void nativeSetBounds(long handle, float min, float max);
}
