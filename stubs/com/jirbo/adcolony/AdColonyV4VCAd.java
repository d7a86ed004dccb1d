/* Stand-in for AdColony's rewarded (V4VC) ad (com.jirbo.adcolony). */
package com.jirbo.adcolony;

import java.util.ArrayList;

public class AdColonyV4VCAd extends AdColonyAd
{
	public AdColonyV4VCAd(String zoneId)
	{
		super(zoneId);
	}

	/**
	 * Runs inside show, so each V4VC listener gets its reward before show returns; the real
	 * AdColony SDK rewards only later, after its video has played.
	 */
	@Override
	void onFinished()
	{
		AdColonyV4VCReward reward = new AdColonyV4VCReward(mShown);
		for (AdColonyV4VCListener l : new ArrayList<AdColonyV4VCListener>(AdColony.sV4VCListeners))
			l.onAdColonyV4VCReward(reward);
	}
}
