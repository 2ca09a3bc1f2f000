/*
 * Node that creates its native object through its own nativeNew; only code in inair.gui can
 * construct it.
 */
package inair.gui;

public class RootNode extends Node {
	RootNode() {
		super();
	}

	@Override
	protected long generateNativeNode() {
		return nativeNew();
	}
	
	private native static long nativeNew();
}
