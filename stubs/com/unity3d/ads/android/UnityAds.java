/*
 * Stand-in for the Unity Ads SDK (com.unity3d.ads.android), with the members this program calls.
 * init fetches a campaign at once; a shown video plays to its end and reports to the listener.
 */
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds
{
	static IUnityAdsListener sListener = null;
	static Activity sActivity = null;
	static boolean sFetched = false;
	static boolean sShowing = false;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener)
	{
		sActivity = activity;
		sListener = listener;
		sFetched = gameId.length() > 0;
		if (sFetched) listener.onFetchCompleted();
		else listener.onFetchFailed();
	}

	public static void setDebugMode(boolean debugMode) {}

	public static void setTestMode(boolean testMode) {}

	public static void changeActivity(Activity activity)
	{
		sActivity = activity;
	}

	public static boolean canShowAds()
	{
		return sFetched;
	}

	public static boolean canShow()
	{
		return sActivity != null && !sShowing;
	}

	public static boolean show()
	{
		if (!canShowAds() || !canShow()) return false;
		sShowing = true;
		sListener.onShow();
		sListener.onVideoStarted();
		sListener.onVideoCompleted("reward", false);
		sShowing = false;
		sListener.onHide();
		return true;
	}
}
