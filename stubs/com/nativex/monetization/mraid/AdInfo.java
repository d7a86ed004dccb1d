/* Stand-in for NativeX's ad info (com.nativex.monetization.mraid). */
package com.nativex.monetization.mraid;

public class AdInfo
{
	final String mPlacement;

	public AdInfo(String placement)
	{
		mPlacement = placement;
	}

	public String getPlacement()
	{
		return mPlacement;
	}
}
