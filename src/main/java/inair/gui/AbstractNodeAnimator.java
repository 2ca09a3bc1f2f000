package inair.gui;

import android.animation.Animator;
import android.animation.TimeInterpolator;

import java.util.ArrayList;

/**
 * Time-based animator. Every started animator sits in a shared pending list that onLoop advances,
 * and subclasses apply each progress value in onProgress.
 */
public abstract class AbstractNodeAnimator extends Animator
{
    public enum Direction
    {
        Forward,
        Backward
    }
    /**
     * Get direction of animation
     *
     * @return When direction is forward, progress goes from the start value towards the end value.
     * When direction is backward, progress goes from the end value towards the start value.
     * Default is forward.
     */
    public Direction getDirection()
    {
        return mDirection;
    }

    public void setDirection(Direction direction)
    {
        mDirection = direction;
    }
    Direction mDirection = Direction.Forward;

    /**
     * Starts the animation if it is not already running and notifies the listeners of the start.
     * Calling start() has no effect while the animation is running.
     */
    @Override
    public void start()
    {
        if (mRunning)
            return;
        super.start();
        this.mStartTime = System.currentTimeMillis();
        this.mRunning = true;
        // Being in the pending list is what lets onLoop drive this animator; cancel and end take
        // it out again.
        mPendingAnimators.add(this);
        ArrayList<AnimatorListener> listeners = getListeners();
        if (listeners != null)
        {
            Object[] ls;
            // The listeners are copied first, so a callback that changes the listener list does
            // not disturb this loop.
            synchronized (lock)
            {
                ls = listeners.toArray();
            }
            for (Object l : ls) ((AnimatorListener) l).onAnimationStart(this);
        }
    }

    /**
     * Cancels the animation immediately. The animation is stopped in whatever state it happens to be
     * in when cancel() is called, without jumping to the end state. Listeners are notified of the
     * cancel and of the end.
     */
    @Override
    public void cancel()
    {
        if (mRunning)
        {
            super.cancel();
            this.mRunning = false;
            mPendingAnimators.remove(this);
            ArrayList<AnimatorListener> listeners = getListeners();
            if (listeners != null)
            {
                Object[] ls;
                synchronized (lock)
                {
                    ls = listeners.toArray();
                }
                for (Object l : ls)
                {
                    ((AnimatorListener) l).onAnimationCancel(this);
                    ((AnimatorListener) l).onAnimationEnd(this);
                }
            }
        }
    }

    /**
     * Ends the animation immediately. Applies the last animation frame for the current direction,
     * and then runs the listeners.
     */
    @Override
    public void end()
    {
        if (mRunning)
        {
            super.end();
            this.mRunning = false;
            // The final frame is applied before the listeners hear of the end.
            onProgress(mDirection == Direction.Forward ? 1.0f : 0.0f);
            mPendingAnimators.remove(this);
            ArrayList<AnimatorListener> listeners = getListeners();
            if (listeners != null)
            {
                Object[] ls;
                synchronized (lock)
                {
                    ls = listeners.toArray();
                }
                for (Object l : ls) ((AnimatorListener) l).onAnimationEnd(this);
            }
        }
    }

    public long getStartDelay()
    {
        return mStartDelay;
    }

    public void setStartDelay(long startDelay)
    {
        // Timing, interpolator and target setters are ignored while the animation runs; the new
        // value applies from the next start.
        if (!mRunning) this.mStartDelay = startDelay;
    }

    public Animator setDuration(long duration)
    {
        if (!mRunning) this.mDuration = duration;
        return this;
    }

    public long getDuration()
    {
        return mDuration;
    }

    public void setInterpolator(TimeInterpolator value)
    {
        if (!mRunning) this.mTimeInterpolator = value;
    }

    public boolean isRunning()
    {
        return this.mRunning;
    }

    ITransformable mTargetNode;

    @Override
    public void setTarget(Object target)
    {
        if (!mRunning)
        {
            super.setTarget(target);
            // Only ITransformable targets become mTargetNode; any other target leaves it
            // unchanged.
            if (target instanceof ITransformable)
            {
                this.mTargetNode = (ITransformable) target;
            }
        }
    }

    public void setTargetNode(ITransformable target)
    {
        if (!mRunning)
        {
            this.mTargetNode = target;
        }
    }

    public int getLoopCount()
    {
        return mLoopCount;
    }

    public void setLoopCount(int loopCount)
    {
        // Unlike the other setters, this one also takes effect while the animation is running.
        this.mLoopCount = loopCount;
    }

    /**
     * A negative loop count repeats until cancel or end is called.
     */
    private int mLoopCount = 1;
    private long mStartTime;
    private boolean mRunning;
    private TimeInterpolator mTimeInterpolator;
    private long mDuration;

    private long mStartDelay;

    private void onAnimationFrame(long currentTime)
    {
        // Example: started at 1000 ms with a 200 ms delay, a frame at 1500 ms gives a running time
        // of 300 ms.
        long runningTime = currentTime - mStartTime - mStartDelay;
        if (runningTime < 0) return; //Do nothing if animation hasn't started yet
        // Ends once all loops have passed: 2 loops of 500 ms end after 1000 ms. A loop count of 0
        // ends on the first frame past the delay.
        if (mLoopCount >= 0 && runningTime > mLoopCount * mDuration)
        {
            end();
            return;
        }
        // Zero duration ends at once, which also keeps the modulo below from dividing by zero.
        if (mDuration == 0)
        {
            end();
            return;
        }
        // Progress within the current loop: 1300 ms into 500 ms loops gives 300 / 500 = 0.6.
        float p = (runningTime % mDuration) / ((float) mDuration);
        float progress = mTimeInterpolator != null ? mTimeInterpolator.getInterpolation(p) : p;
        // Backward mirrors the interpolated value, so 0.25 becomes 0.75.
        onProgress(mDirection == Direction.Forward ? progress : 1.0f - progress);
    }

    // Advances every running animator by one frame
    private static void onLoop()
    {
        long currentTime = System.currentTimeMillis();
        Object[] anims;
        synchronized (lock)
        {
            anims = mPendingAnimators.toArray();
        }
        // A copy is iterated because an animator that ends during this frame removes itself from
        // the pending list.
        for (Object anim : anims) ((AbstractNodeAnimator) anim).onAnimationFrame(currentTime);
    }

    /**
     * 0 means the start state and 1 the end state; an interpolator may produce values outside that
     * range.
     */
    protected abstract void onProgress(float progress);

    /**
     * A single lock shared by all animators for copying the pending list and the listener lists.
     */
    static final Object lock = new Object();
    private static ArrayList<AbstractNodeAnimator> mPendingAnimators = new ArrayList<AbstractNodeAnimator>();
}
