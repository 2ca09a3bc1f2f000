/*
 * STAND-IN for the device's renderer libraries (libInAirCommon, libInAirGui), which cannot be had
 * here. It is not a renderer: it draws nothing. Robolectric shadows the native methods of the
 * inair.gui nodes (stubs/robolectric.properties lists them); the stand-in keeps each node's parent,
 * alpha, transform and bitmap width, and runs the renderer's frame loop on the main looper: every
 * frame it calls Node.activateCallback on nodes that newly hang under the screen root, then
 * AbstractNodeAnimator.onLoop and NativeHelper.onFrame. Natives it does not shadow do nothing.
 */
package standin;

import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import inair.gui.AbstractNodeAnimator;
import inair.gui.BorderNode;
import inair.gui.ColorNode;
import inair.gui.ImageNode;
import inair.gui.NativeHelper;
import inair.gui.Node;
import inair.gui.RootNode;
import inair.gui.SurfaceNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class RendererStandIn {

    static final long FRAME_MILLIS = 16;

    private static long lastHandle = 0;
    private static long rootHandle = 0;
    private static final Map<Long, Long> parents = new HashMap<>();
    private static final Map<Long, Float> alphas = new HashMap<>();
    private static final Map<Long, float[]> transforms = new HashMap<>();
    private static final Map<Long, Node> callbackNodes = new LinkedHashMap<>();
    private static final Map<Node, Long> handles = new IdentityHashMap<>();
    private static final Map<Long, Integer> bitmapWidths = new HashMap<>();
    private static final Set<Long> appeared = new HashSet<>();

    private static Handler frameHandler;
    private static final Runnable frame = new Runnable() {
        @Override
        public void run() {
            onFrame();
            frameHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    private RendererStandIn() {
    }

    /** Whether the node hangs, through its parents, under the screen root. */
    public static boolean isUnderRoot(Node node) {
        return hangsUnder(node, Node.rootNode());
    }

    /** Whether the node hangs, through its parents, under the ancestor. */
    public static boolean hangsUnder(Node node, Node ancestor) {
        Long handle = handles.get(node);
        return handle != null && hangsUnder(handle, handles.get(ancestor));
    }

    private static boolean hangsUnder(long handle, long ancestor) {
        for (Long h = parents.get(handle); h != null; h = parents.get(h)) {
            if (h == ancestor) return true;
        }
        return false;
    }

    /** The width of the bitmap the image node shows last, or null for none. */
    public static Integer bitmapWidth(Node node) {
        return bitmapWidths.get(handles.get(node));
    }

    private static long newHandle() {
        long handle = ++lastHandle;
        alphas.put(handle, 1f);
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        transforms.put(handle, identity);
        return handle;
    }

    private static void startFrames() {
        // Each app start gets the loop anew: the looper may be another one than the last app's.
        if (frameHandler != null) frameHandler.removeCallbacks(frame);
        frameHandler = new Handler(Looper.getMainLooper());
        frameHandler.postDelayed(frame, FRAME_MILLIS);
    }

    private static void onFrame() {
        for (Map.Entry<Long, Node> entry : new ArrayList<>(callbackNodes.entrySet())) {
            if (!hangsUnder(entry.getKey(), rootHandle)) {
                appeared.remove(entry.getKey());
            } else if (appeared.add(entry.getKey())) {
                entry.getValue().activateCallback();
            }
        }
        call(animatorLoop);
        call(frameListeners);
    }

    /** The renderer calls these private methods of the SDK's on every frame. */
    private static final Method animatorLoop = privateStatic(AbstractNodeAnimator.class, "onLoop");
    private static final Method frameListeners = privateStatic(NativeHelper.class, "onFrame");

    private static Method privateStatic(Class<?> type, String name) {
        try {
            Method method = type.getDeclaredMethod(name);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void call(Method method) {
        try {
            method.invoke(null);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(NativeHelper.class)
    public static class ShadowNativeHelper {
        @Implementation
        protected static void __staticInitializer__() {
            // The device libraries are not loaded.
        }

        @Implementation
        protected static void initializeSurfaceWithZIndex(int zIndex) {
            startFrames();
        }
    }

    @Implements(Node.class)
    public static class ShadowNode {
        @RealObject
        Node realNode;

        @Implementation
        protected static long nativeNew() {
            return newHandle();
        }

        @Implementation
        protected void nativeSetupCallback(long nodePointer) {
            callbackNodes.put(nodePointer, realNode);
            handles.put(realNode, nodePointer);
        }

        @Implementation
        protected static boolean nativeAttachTo(long nodePointer, long parentHandle) {
            parents.put(nodePointer, parentHandle);
            return true;
        }

        @Implementation
        protected static boolean nativeDetach(long nodePointer) {
            parents.remove(nodePointer);
            return true;
        }

        @Implementation
        protected static void nativeSetAlpha(long nativeHandle, float alpha) {
            alphas.put(nativeHandle, alpha);
        }

        @Implementation
        protected static float nativeGetAlpha(long nativeNodePointer) {
            return alphas.get(nativeNodePointer);
        }

        @Implementation
        protected static void nativeSetTransformMatrix(long handle, float[] transformMatrix) {
            transforms.put(handle, transformMatrix.clone());
        }

        @Implementation
        protected static float[] nativeGetTransform(long nativeNodePointer) {
            return transforms.get(nativeNodePointer).clone();
        }
    }

    @Implements(RootNode.class)
    public static class ShadowRootNode extends ShadowNode {
        @Implementation
        protected static long nativeNew() {
            rootHandle = newHandle();
            return rootHandle;
        }
    }

    @Implements(ColorNode.class)
    public static class ShadowColorNode extends ShadowNode {
        @Implementation
        protected static long nativeNew() {
            return newHandle();
        }
    }

    @Implements(BorderNode.class)
    public static class ShadowBorderNode extends ShadowNode {
        @Implementation
        protected static long nativeNew() {
            return newHandle();
        }
    }

    @Implements(ImageNode.class)
    public static class ShadowImageNode extends ShadowNode {
        @Implementation
        protected static long nativeNew() {
            return newHandle();
        }

        @Implementation
        protected static void nativeSetBitmap(long nativeHandle, ByteBuffer buffer, int config,
                                              int width, int height) {
            bitmapWidths.put(nativeHandle, buffer != null ? width : null);
        }
    }

    @Implements(SurfaceNode.class)
    public static class ShadowSurfaceNode extends ShadowNode {
        @Implementation
        protected static long nativeNew() {
            return newHandle();
        }

        /** Children of a surface hang under a separate node whose parent is the surface. */
        @Implementation
        protected static long nativeGetAttachedNode(long nativeNodePointer) {
            long attachPoint = newHandle();
            parents.put(attachPoint, nativeNodePointer);
            return attachPoint;
        }
    }
}
