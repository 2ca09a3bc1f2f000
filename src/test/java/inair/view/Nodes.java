package inair.view;

import inair.gui.Node;

/** Reads a view's render node, which the SDK keeps package-private. */
public class Nodes {
    public static Node of(UIView view) {
        return view.mRenderNode;
    }
}
