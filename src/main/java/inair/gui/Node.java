/*
 * Java side of a native scene node, exposed as an ITransformable binder stub. The default
 * constructor gets a native object from generateNativeNode, which subclasses override, and
 * registers native callbacks for it. It then asks getNativeAttachedNode for the handle that
 * children attach to. attachTo links this node's pointer to its parent's attach handle, finalize
 * releases the native node, and rootNode lazily creates one shared RootNode.
 */
package inair.gui;

import android.os.RemoteException;
import android.util.Log;

public class Node extends ITransformable.Stub {
	/**
	 * Pointer passed to every native call made for this node.
	 */
	long mNativeNodePointer;
	/**
	 * Handle that children attach to; it equals the node pointer except where
	 * getNativeAttachedNode is overridden, as SurfaceNode does.
	 */
	long mNativeAttachPointHandler;
	
	private AttachedCallback mAttachedCallback;
	
	/**
	 * generateNativeNode and getNativeAttachedNode are overridable calls made from this
	 * constructor, so they run before any subclass field is initialized; overrides must rely only
	 * on native calls.
	 */
	public Node() {
		mNativeNodePointer = generateNativeNode();
		nativeSetupCallback(mNativeNodePointer);
		mNativeAttachPointHandler = getNativeAttachedNode(mNativeNodePointer);
	}
	
	/**
	 * Wraps a native node made elsewhere: no node is generated, and children attach to it.
	 */
	Node(long nativeNodePointer) {
		mNativeNodePointer = nativeNodePointer;
		mNativeAttachPointHandler = nativeNodePointer;
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		nativeRelease(mNativeNodePointer);
	}
	
	private native static void nativeRelease(long nodePointer);
	/**
	 * Only for internal use
	 */
	private native void nativeSetupCallback(long nodePointer);
	
	/**
	 * Only for internal use
	 */
	protected long generateNativeNode() {
		return nativeNew();
	}
	
	private native static long nativeNew();
	
	/**
	 * Only for internal use
	 */
	protected long getNativeAttachedNode(long nativeNodePointer) {
		// Ignores its argument and returns the field, which the constructor sets just before
		// calling this.
		return mNativeNodePointer;
	}
	
	
	public void setAttachedCallback(AttachedCallback attachedCallback)
	{
		mAttachedCallback = attachedCallback;
	}
	
	public boolean	attachTo(Node parent) {
		// Uses the parent's attach handle rather than its node pointer, so children of a
		// SurfaceNode are attached to its separate native attached node.
		return nativeAttachTo(mNativeNodePointer, parent.mNativeAttachPointHandler);
	}
	
	private native static boolean	nativeAttachTo(long nodePointer, long parentHandle);
	
	public boolean	detach() {
		return nativeDetach(mNativeNodePointer);
	}
	
	private native static boolean	nativeDetach(long nodePointer);
	
	public void	setRelativePosition(float xx, float yy, float zz) {
		nativeSetRelativePosition(mNativeNodePointer, xx, yy, zz);
	}
	
	private native static void	nativeSetRelativePosition(long handle, float xx, float yy, float zz);
	
	protected final long	nativeHandle() {
		return mNativeNodePointer;
	}
	
	public void activateCallback() {
		// Does nothing until a callback has been set.
		if(mAttachedCallback != null)
			mAttachedCallback.call();
	}
	
	private static Node mRootNode = null;
	public static Node rootNode()
	{
		if(mRootNode == null)
			mRootNode = new RootNode();
		return mRootNode;
	}
	
	public static interface AttachedCallback
	{
		void	call();
	}
	@Override
	public void setTransformMatrix(float[] transformMatrix)
			throws RemoteException {
		// A shorter array is logged and ignored; otherwise the whole array, including any entries
		// past the sixteenth, goes to native code.
		if(transformMatrix.length < 16) {
			Log.w("InAir", "Transform matrix length have to be greater or equal 16");
			return;
		}
		nativeSetTransformMatrix(nativeHandle(), transformMatrix);
	}
	
	private native static void nativeSetTransformMatrix(long handle, float[] transformMatrix);
	
	@Override
	public void setAlpha(float alpha) throws RemoteException {
		nativeSetAlpha(nativeHandle(),alpha);
	}
	
	private native static void nativeSetAlpha(long nativeHandle, float alpha);
	
	public void	setName(String name)
	{
		nativeSetName(nativeHandle(), name);
	}
	private native static void nativeSetName(long nativeHandle, String name);
	
	@Override
	public float getAlpha() throws RemoteException
	{
		return nativeGetAlpha(mNativeNodePointer);
	}
	
	private native static float nativeGetAlpha(long nativeNodePointer);

	@Override
	public float[] getTransformMatrix() throws RemoteException
	{
		return nativeGetTransform(mNativeNodePointer);
	}
	
	private native static float[] nativeGetTransform(long nativeNodePointer);
}
