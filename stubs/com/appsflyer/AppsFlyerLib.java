/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer), with the static members this program calls.
 * Tracking and events go to Android's log; the UID is made once per install and kept.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib
{
	static final String TAG = "AppsFlyer";
	static String sDevKey = "";

	public static void setAppsFlyerKey(String devKey)
	{
		sDevKey = devKey;
	}

	public static void sendTracking(Context context)
	{
		Log.i(TAG, "install tracked for " + context.getPackageName() + " with key " + sDevKey);
	}

	public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues)
	{
		Log.i(TAG, "event " + eventName + " " + eventValues + " uid " + getAppsFlyerUID(context));
	}

	public static String getAppsFlyerUID(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null)
		{
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("uid", uid).commit();
		}
		return uid;
	}
}
