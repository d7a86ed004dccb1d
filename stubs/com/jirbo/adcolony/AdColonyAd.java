/* Stand-in for AdColony's ad (com.jirbo.adcolony), with the members this program calls. */
package com.jirbo.adcolony;

public abstract class AdColonyAd
{
	final String mZone;
	AdColonyAdListener mListener = null;
	boolean mUsed = false;
	boolean mShown = false;

	AdColonyAd(String zoneId)
	{
		mZone = zoneId;
	}

	public boolean isReady()
	{
		return !mUsed && !AdColony.sPaused && AdColony.sZones.contains(mZone);
	}

	/** Plays the ad to its end, then tells its listener and, for a V4VC ad, grants the reward. */
	public void show()
	{
		mShown = isReady();
		mUsed = true;
		if (mShown && mListener != null) mListener.onAdColonyAdStarted(this);
		onFinished();
		if (mListener != null) mListener.onAdColonyAdAttemptFinished(this);
	}

	void onFinished() {}

	public boolean shown()
	{
		return mShown;
	}
}
