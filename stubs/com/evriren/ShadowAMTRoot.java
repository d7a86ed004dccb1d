/*
 * Stand-in for the game's native library: a Robolectric shadow of AMTRoot. It answers the config
 * calls from a table that the start and the tests fill, and records every callback it is given.
 */
package com.evriren;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(AMTRoot.class)
public class ShadowAMTRoot
{
	public static boolean amazonBuild = false;
	/** The game's '|'-separated ids by ad service number. */
	public static final Map<Integer, String> adServiceParams = new HashMap<Integer, String>();
	/** Each callback in the order given: its name, then its arguments. */
	public static final List<Object[]> callbacks = Collections.synchronizedList(new ArrayList<Object[]>());

	static void record(Object... call)
	{
		callbacks.add(call);
		Log.i("amt_game", Arrays.deepToString(call));
	}

	@Implementation
	protected static boolean isAmazonBuild()
	{
		return amazonBuild;
	}

	@Implementation
	protected static String getAdServiceParams(int adService)
	{
		String params = adServiceParams.get(adService);
		return params == null ? "" : params;
	}

	@Implementation
	protected static void onAdPrepared(int adService, boolean result, int callbackAddress)
	{
		record("onAdPrepared", adService, result, callbackAddress);
	}

	@Implementation
	protected static void onAdReward(int adService, int reward, int callbackAddress)
	{
		record("onAdReward", adService, reward, callbackAddress);
	}

	@Implementation
	protected static void onLoggedInStatus(boolean loggedIn, int callbackAddress)
	{
		record("onLoggedInStatus", loggedIn, callbackAddress);
	}

	@Implementation
	protected static void onAchievementsLoaded(String[] achievementIds, double[] progress, int callbackAddress)
	{
		record("onAchievementsLoaded", achievementIds, progress, callbackAddress);
	}

	@Implementation
	protected static void onAchievementProgressUpdated(String achievementId, boolean success, int callbackAddress)
	{
		record("onAchievementProgressUpdated", achievementId, success, callbackAddress);
	}

	@Implementation
	protected static void onFriendsLoaded(String[] playerIds, String[] playerNames, int callbackAddress)
	{
		record("onFriendsLoaded", playerIds, playerNames, callbackAddress);
	}

	@Implementation
	protected static void onDataSaved(boolean success, int callbackAddress)
	{
		record("onDataSaved", success, callbackAddress);
	}

	@Implementation
	protected static void onDataLoaded(byte[] data, int callbackAddress)
	{
		record("onDataLoaded", data, callbackAddress);
	}
}
