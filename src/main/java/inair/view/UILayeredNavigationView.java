/*
 * Stacks UILayeredViewItem children along z at a fixed spacing and tracks one current layer in
 * mIndex. moveIn and moveOut step mIndex down or up by one. Each step animates the group's own z
 * translation so the new current layer takes the front place, fades layers by their distance
 * behind it, and switches the old and new layers' open mode. Only one transition runs at a time,
 * because a new step cancels the running one.
 */
package inair.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.opengl.Matrix;
import android.util.AttributeSet;

import inair.sdk.R;

public class UILayeredNavigationView extends UIViewGroup {
    
    /**
     * -1 while there are no children; the first added child sets it to 0.
     */
    int mIndex = -1;
    /**
     * Field initializers run after the superclass constructor, so getResources is already usable
     * here.
     */
    float mLayeredDistance = getResources().getInteger(R.integer.z_layer_distance);
    int mLayeredMovingDuration = getResources().getInteger(R.integer.layer_moving_duration);
    boolean mOpenFirstLayerByDefault = true;
    
    public UILayeredNavigationView(Context context) {
        this(context, null);
    }
    
    public UILayeredNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public UILayeredNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both shorter constructors chain here, so every instance starts at the navigator position
        // read from resources.
        setPosition(mResources.getInteger(R.integer.x_navigator),
                mResources.getInteger(R.integer.y_navigator), mResources.getInteger(R.integer.z_navigator));
    }
    
    final public void moveIn() {
        int ind = mIndex - 1;
        // At index 0 moveIn does nothing, and moveOut likewise does nothing at the last child.
        if (ind >= 0) {
            _applyAlphaForLayeredFrom(ind);
        }
    }
    
    final public void moveOut() {
        int ind = mIndex + 1;
        if (ind < mChildren.size()) {
            _applyAlphaForLayeredFrom(ind);
        }
    }
    
    final public int getCurrentIndex() {
        return mIndex;
    }
    
    final public UILayeredViewItem getCurrentLayered() {
        return mIndex < 0 ? null : _getLayeredAtIndex(mIndex);
    }
    
    @Override
    public void addView(UIView child) {
        UILayeredViewItem layered = (UILayeredViewItem) child;
        if (layered != null) {
            int index = mChildren.size();
            // index is the count before adding, so child n sits at z = distance * (n - 1); with a
            // distance of 100 the children sit at -100, 0, 100 and so on.
            layered.setPosition(0, 0, mLayeredDistance * (index - 1));
            super.addView(layered);
            // The first child becomes the current layer and is opened according to
            // mOpenFirstLayerByDefault.
            if (mIndex < 0 && mChildren.size() > 0) {
                mIndex = 0;
                layered.setOpened(mOpenFirstLayerByDefault);
            }
            // Computed after mIndex may have been set, so the first child gets alpha 1 and a child
            // added at distance 2 behind the current layer gets 0.2.
            layered.setAlpha(_alphaForLayerAtIndex(index));
        } else {
            throw new RuntimeException("Child view must be UILayeredViewItem, not "
                    + child.getClass().getSimpleName());
        }
    }
    
    UILayeredViewItem _getLayeredAtIndex(int ind) {
        return (UILayeredViewItem) mChildren.get(ind);
    }
    
    /**
     * d is the distance behind the current layer: 0 gives 1, 1 gives 0.4, 2 gives 0.2, 3 gives
     * 0.1, and anything else, including layers in front (negative d), gives 0.
     */
    float _alphaForLayerAtIndex(int index) {
        final int d = index - mIndex;
        switch (d) {
            case 0:
                return 1;
            case 1:
                return 0.4f;
            case 2:
                return 0.2f;
            case 3:
                return 0.1f;
            default:
                return 0f;
        }
    }
    
    /**
     * The running transition, cleared by its own end listener and cancelled by the next step.
     */
    Animator mCurrentAnim;
    
    void _applyAlphaForLayeredFrom(int ind) {
        final int size = mChildren.size();
        int oldIndex = mIndex;
        // mIndex changes before the animations are built, so every alpha target below is measured
        // from the new current layer.
        mIndex = ind;
        if (mCurrentAnim != null) {
            // The cancelled set's end listener nulls mCurrentAnim, so the cancel has to come
            // before the new set is assigned, or the new reference would be wiped.
            mCurrentAnim.cancel();
        }
        
        AnimatorSet anim = new AnimatorSet();
        mCurrentAnim = anim;
        anim.setDuration(mLayeredMovingDuration);
        anim.addListener(new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator animation) {
            }
            
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
            
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnim = null;
            }
            
            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        
        // go to Z
        float[] navTransform = UIAnimation.identityMatrix();
        // With a distance of 100 and mIndex 2, the group moves to z = -200; child 2, at z = 100,
        // then ends at -100, the same place child 0 has when mIndex is 0.
        Matrix.translateM(navTransform, 0, 0, 0, -mLayeredDistance * mIndex);
        // Built with zero duration; the set's mLayeredMovingDuration applies to it and to every
        // other child animation.
        Animator animNav = UIAnimation.createTransformAnimation(this, navTransform);
        
        // apply alpha
        UILayeredViewItem oldLayered = _getLayeredAtIndex(oldIndex);
        UILayeredViewItem newLayered = _getLayeredAtIndex(mIndex);
        Animator oldIndexAnim = UIAnimation.createAlphaAnimation(oldLayered,
                _alphaForLayerAtIndex(oldIndex));
        Animator curIndexAnim = UIAnimation.createAlphaAnimation(newLayered,
                _alphaForLayerAtIndex(mIndex));
        // animation open/close mode on layered
        Animator oldModeChangingAnim = oldLayered.changeMode(false);
        Animator newModeChangingAnim = newLayered.changeMode(true);
        
        anim.playTogether(animNav, oldIndexAnim, curIndexAnim);
        if (oldModeChangingAnim != null) {
            // play(animNav).with(...) starts the extra animation together with the z move.
            anim.play(animNav).with(oldModeChangingAnim);
        }
        if (newModeChangingAnim != null) {
            anim.play(animNav).with(newModeChangingAnim);
        }
        
        // Only layers behind the new current one are faded again; oldIndex is skipped because its
        // fade was already added.
        for (int ii = mIndex + 1; ii < size; ii+= 1) {
            if (ii != oldIndex) {
                anim.play(animNav).with(
                        UIAnimation.createAlphaAnimation(mChildren.get(ii),
                                _alphaForLayerAtIndex(ii)));
            }
        }
        
        // Started after every animation is attached, so they all share the set's duration.
        anim.start();
    }
    
}
