package inair.gui;

import android.os.RemoteException;

/**
 * Moves a target's alpha linearly from the start value to the end value.
 */
public class NodeAlphaAnimator extends AbstractNodeAnimator
{
	public NodeAlphaAnimator()
	{
	}
    @Override
    public void start()
    {
        // Starts from the node's current alpha; if reading it fails, the previous start alpha is
        // kept.
        if(mUseCurrentStateAtStart)
        {
            try
            {
                mStartAlpha = mTargetNode.getAlpha();
            }
            catch(RemoteException e)
            {
                e.printStackTrace();
            }
        }
        super.start();
    }
	
	@Override
	protected void	onProgress(float progress)
	{
        // Progress is ignored until a target is set.
        if(mTargetNode == null) return;
		// Example: start 0.2, end 1.0 and progress 0.5 give 0.6.
		float currentAlpha = mStartAlpha + progress * (mEndAlpha - mStartAlpha);
		try
		{
			mTargetNode.setAlpha(currentAlpha);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get alpha value for start animation frame.
	 * 
	 * @return start alpha
	 */
	public float getStartAlpha()
	{
		return mStartAlpha;
	}

	/**
	 * Set alpha value for start animation frame.
	 * 
	 * @param startAlpha
	 *            The start alpha to set
	 */
	public void setStartAlpha(float startAlpha)
	{
		this.mStartAlpha = startAlpha;
	}

	private float mStartAlpha = 1.0f;

	/**
	 * Get value of alpha for end animation frame.
	 * 
	 * @return end alpha
	 */
	public float getEndAlpha()
	{
		return mEndAlpha;
	}

	/**
	 * Set value of alpha for end animation frame.
	 * 
	 * @param endAlpha
	 *            The end alpha to set
	 */
	public void setEndAlpha(float endAlpha)
	{
		this.mEndAlpha = endAlpha;
	}

	private float mEndAlpha = 1.0f;

    public boolean isUseCurrentStateAtStart()
    {
        return mUseCurrentStateAtStart;
    }

    public void setUseCurrentStateAtStart(boolean useCurrentStateAtStart)
    {
        this.mUseCurrentStateAtStart = useCurrentStateAtStart;
    }

    /**
     * On by default, so a value given to setStartAlpha is only used after this is turned off.
     */
    private boolean mUseCurrentStateAtStart = true;
}
