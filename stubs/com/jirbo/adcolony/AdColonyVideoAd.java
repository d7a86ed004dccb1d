/* Stand-in for AdColony's video ad without reward (com.jirbo.adcolony). */
package com.jirbo.adcolony;

public class AdColonyVideoAd extends AdColonyAd
{
	public AdColonyVideoAd(String zoneId)
	{
		super(zoneId);
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener)
	{
		mListener = listener;
		return this;
	}
}
