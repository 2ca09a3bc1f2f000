/*
 * Animates a target's 16-float transform by interpolating each entry linearly between a start
 * matrix and an end matrix. start can first read the target's current matrix as the start value.
 * It then hands timing to AbstractNodeAnimator, which calls onProgress once per frame.
 */
package inair.gui;

import android.os.RemoteException;

public class NodeTransformAnimator extends AbstractNodeAnimator
{
    @Override
    public void start()
    {
        if(mUseCurrentStateAtStart)
        {
            try
            {
                // Cloned so that later changes to the target's array do not alter the start value;
                // on a RemoteException the trace is printed and the previous start transform is
                // kept.
                mStartTransform = mTargetNode.getTransformMatrix().clone();
            }
            catch(RemoteException e)
            {
                e.printStackTrace();
            }
        }
        super.start();
    }

    @Override
    protected void onProgress(float progress)
    {
        // A missing target, start matrix or end matrix makes a frame do nothing, so all three must
        // be set before progress has any effect.
        if(mTargetNode == null) return;
        if(mStartTransform == null) return;
        if(mEndTransform == null) return;
        // Allocated once and reused every frame, so the same array is passed to setTransformMatrix
        // each time.
        if(mCurrentTransform == null) mCurrentTransform = new float[16];
        for(int ii = 0; ii < 16; ii++)
        {
            // For example, at progress 0.25 an entry going from 0 to 8 becomes 0 + 0.25 * 8 = 2.
            mCurrentTransform[ii] = mStartTransform[ii] + progress * (mEndTransform[ii] - mStartTransform[ii]);
        }
        try
        {
            mTargetNode.setTransformMatrix(mCurrentTransform);
        }
        catch(RemoteException e)
        {
            e.printStackTrace();
        }
    }

    float mCurrentTransform[];

    private float mStartTransform[];
    private float mEndTransform[];

    public float[] getStartTransform()
    {
        return mStartTransform;
    }

    /**
     * Set transform value for start animation frame.
     * 
     * @param startTransform
     *            The start transform to set
     */
    public void setStartTransform(float startTransform[])
    {
        // An array shorter than 16 is ignored and the previous value kept; the array is stored
        // without copying, so the caller's later edits change the animation.
        if(startTransform.length >= 16)
            this.mStartTransform = startTransform;
    }

    public float[] getEndTransform()
    {
        return mEndTransform;
    }

    /**
     * Set value of transform for end animation frame.
     * 
     * @param endTransform
     *            The end transform to set
     */
    public void setEndTransform(float endTransform[])
    {
        if(endTransform.length >= 16)
            this.mEndTransform = endTransform;
    }

    public boolean isUseCurrentStateAtStart()
    {
        return mUseCurrentStateAtStart;
    }

    public void setUseCurrentStateAtStart(boolean useCurrentStateAtStart)
    {
        this.mUseCurrentStateAtStart = useCurrentStateAtStart;
    }

    /**
     * Defaults to true, in which case start overwrites any value given to setStartTransform; turn
     * it off for that value to be used.
     */
    private boolean mUseCurrentStateAtStart = true;
}
