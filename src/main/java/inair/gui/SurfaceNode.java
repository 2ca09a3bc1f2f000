/*
 * Node whose children attach to a separate native node returned by nativeGetAttachedNode, not to
 * the node itself.
 */
package inair.gui;

public class SurfaceNode extends Base2DNode {
	
	@Override
	protected long generateNativeNode() {
		return nativeNew();
	}
	
	private native static long nativeNew();

	@Override
	protected long getNativeAttachedNode(long nativeNodePointer) {
		return nativeGetAttachedNode(nativeNodePointer);
	}

	private native static long nativeGetAttachedNode(long nativeNodePointer);
}
