/* Stand-in for Fyber's ad formats (com.fyber.ads). */
package com.fyber.ads;

public enum AdFormat
{
	OFFER_WALL,
	REWARDED_VIDEO,
	INTERSTITIAL
}
