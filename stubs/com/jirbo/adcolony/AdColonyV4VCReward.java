/* Stand-in for AdColony's V4VC reward (com.jirbo.adcolony). */
package com.jirbo.adcolony;

public class AdColonyV4VCReward
{
	final boolean mSuccess;

	AdColonyV4VCReward(boolean success)
	{
		mSuccess = success;
	}

	public boolean success()
	{
		return mSuccess;
	}
}
