/*
 * Static factories for animators that drive a UIView's render node toward a target 4x4 transform,
 * a target alpha, or both. Each overload chain fills in defaults: zero duration, an
 * AccelerateDecelerateInterpolator and zero start delay. The alpha and transform animators copy
 * the node's final value back into the view when they end. createAnimationForView plays one of
 * each together inside an AnimatorSet.
 */
package inair.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.opengl.Matrix;
import android.os.RemoteException;
import android.view.animation.AccelerateDecelerateInterpolator;

import inair.gui.NodeAlphaAnimator;
import inair.gui.NodeTransformAnimator;

public final class UIAnimation {
    
    /**
     * Matrix.setIdentityM fills a new 16-element array, so each caller gets its own matrix to
     * modify, for example with Matrix.translateM.
     */
    public static float[] identityMatrix() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }
    
    public static Animator createAnimationForView(final UIView view, float[] transform, float alpha) {
        return createAnimationForView(view, transform, alpha, 0);
    }
    
    /**
     * With the default duration of 0 the animation jumps to its end value as soon as it starts.
     */
    public static Animator createAnimationForView(final UIView view, float[] transform, float alpha, long duration) {
        return createAnimationForView(view, transform, alpha, duration, new AccelerateDecelerateInterpolator());
    }
    
    public static Animator createAnimationForView(final UIView view, float[] transform, float alpha, long duration,
            TimeInterpolator interpolator) {
        return createAnimationForView(view, transform, alpha, duration, interpolator, 0);
    }
    
    public static Animator createAnimationForView(final UIView view, float[] transform, float alpha, long duration,
            TimeInterpolator interpolator, long startDelay) {
        // Checked here so a bad matrix throws before any animator is built;
        // createTransformAnimation checks it again.
        _checkTransformMatrix(transform);
        AnimatorSet anim = new AnimatorSet();
        anim.setTarget(view.mRenderNode);
        // AnimatorSet applies its duration and interpolator to its child animations, so the
        // zero-duration defaults of the two children below are overridden.
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        anim.setInterpolator(interpolator);
        Animator animTrans = createTransformAnimation(view, transform);
        Animator animAlph = createAlphaAnimation(view, alpha);

        anim.playTogether(animTrans, animAlph);
        return anim;
    }
    
    public static Animator createAlphaAnimation(final UIView view, float alpha) {
        return createAlphaAnimation(view, alpha, 0);
    }
    
    public static Animator createAlphaAnimation(final UIView view, float alpha, long duration) {
        return createAlphaAnimation(view, alpha, duration, new AccelerateDecelerateInterpolator());
    }
    
    public static Animator createAlphaAnimation(final UIView view, float alpha, long duration,
            TimeInterpolator interpolator) {
        return createAlphaAnimation(view, alpha, duration, interpolator, 0);
    }
    
    public static Animator createAlphaAnimation(final UIView view, float alpha, long duration,
            TimeInterpolator interpolator, long startDelay) {
        NodeAlphaAnimator anim = new NodeAlphaAnimator();
        anim.setTarget(view.mRenderNode);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        anim.setInterpolator(interpolator);
        anim.setEndAlpha(alpha);
        anim.addListener(new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            
            // Android calls onAnimationEnd after a cancel as well, so the view receives the node's
            // alpha even when the animation stops early; RemoteException is only printed.
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    view.setAlpha(view.mRenderNode.getAlpha());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        return anim;
    }
    
    public static Animator createTransformAnimation(final UIView view, float[] transform) {
        return createTransformAnimation(view, transform, 0);
    }
    
    public static Animator createTransformAnimation(final UIView view, float[] transform, long duration) {
        return createTransformAnimation(view, transform, duration, new AccelerateDecelerateInterpolator());
    }
    
    public static Animator createTransformAnimation(final UIView view, float[] transform, long duration,
            TimeInterpolator interpolator) {
        return createTransformAnimation(view, transform, duration, interpolator, 0);
    }
    
    public static Animator createTransformAnimation(final UIView view, float[] transform, long duration,
            TimeInterpolator interpolator, long startDelay) {
        _checkTransformMatrix(transform);
        NodeTransformAnimator an = new NodeTransformAnimator();
        an.setEndTransform(transform);
        an.setTarget(view.mRenderNode);
        an.setDuration(duration);
        an.setStartDelay(startDelay);
        an.setInterpolator(interpolator);
        an.addListener(new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            
            // Writes the node's transform back into the view, so the view's own value matches what
            // was animated; this also runs after a cancel.
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    view.setTransform(view.mRenderNode.getTransformMatrix());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        return an;
    }
    
    /**
     * A null array, or one whose length is not 16 (for example a 9-element 3x3 matrix), throws
     * IllegalArgumentException.
     */
    static void _checkTransformMatrix(float[] m) {
        if (m == null || m.length != 16) {
            throw new IllegalArgumentException("Matrix value is not acceptable");
        }
    }
    
}
