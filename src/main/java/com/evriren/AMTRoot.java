package com.evriren;

/**
 * The bridge to the game's native code. The game's native library, loaded by AMTActivity,
 * implements these methods. Results end in the callback address the game handed in.
 */
public class AMTRoot
{
	public static native boolean isAmazonBuild();
	/** The game's '|'-separated ids for an ad service, "" where none. */
	public static native String getAdServiceParams(int adService);

	public static native void onAdPrepared(int adService, boolean result, int callbackAddress);
	public static native void onAdReward(int adService, int reward, int callbackAddress);

	// GameCenter results
	public static native void onLoggedInStatus(boolean loggedIn, int callbackAddress);
	public static native void onAchievementsLoaded(String[] achievementIds, double[] progress, int callbackAddress);
	public static native void onAchievementProgressUpdated(String achievementId, boolean success, int callbackAddress);
	public static native void onFriendsLoaded(String[] playerIds, String[] playerNames, int callbackAddress);
	public static native void onDataSaved(boolean success, int callbackAddress);
	/** data is null when loading failed. */
	public static native void onDataLoaded(byte[] data, int callbackAddress);
}
