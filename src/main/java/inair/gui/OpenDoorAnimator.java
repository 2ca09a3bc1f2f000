/*
 * Animation whose frames are computed natively: each progress value goes to a native object that
 * is created in the constructor and deleted in finalize. Only a SurfaceNode target is accepted,
 * and its node pointer is handed to that native object. open and close apply progress 0 and 1
 * directly, without timing.
 */
package inair.gui;

public class OpenDoorAnimator extends AbstractNodeAnimator {
	private long mNativeHandle;
	
	public OpenDoorAnimator() {
		mNativeHandle = nativeNew();
	}
	
	private native static long nativeNew();
	
	@Override
	protected void finalize() throws Throwable
	{
		nativeDelete(mNativeHandle);
		super.finalize();
	}
	
	private native static void nativeDelete(long nodePointer);

	@Override
	public void	setTargetNode(ITransformable targetNode) {
		// Any other kind of target is ignored, and the previous target stays in place.
		if(targetNode instanceof SurfaceNode) {
			super.setTargetNode(targetNode);
			nativeSetSurfaceNode(mNativeHandle, ((SurfaceNode) targetNode).mNativeNodePointer);
		}
	}
	
	private native static void nativeSetSurfaceNode(long openDoorPointer, long nodePointer);
	
	public void open() {
		onProgress(0.0f);
	}
	
	public void close() {
		onProgress(1.0f);
	}
	
	@Override
	protected void	onProgress(float progress) {
		nativeOnProgress(mNativeHandle, progress);
	}
	
	private native static void nativeOnProgress(long nativeHandle, float progress);
	
	/**
	 * These are instance natives, unlike the static calls above, so native code receives this
	 * object rather than the handle.
	 */
	public native void	setOpenViewport(float left, float top, float right, float bottom);
	public native void	setClosedViewport(float left, float top, float right, float bottom);
	public native void	setOpenBorders(float left, float top, float right, float bottom);
	public native void	setClosedBorders(float left, float top, float right, float bottom);
}
