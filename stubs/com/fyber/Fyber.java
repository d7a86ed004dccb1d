/*
 * Stand-in for the Fyber SDK (com.fyber), with the members this program calls. Once started with
 * an app id, a rewarded-video request finds a video: an intent for Fyber's video activity, whose
 * result comes back to the activity that starts it.
 */
package com.fyber;

import android.app.Activity;

public class Fyber
{
	static String sStartedAppId = "";

	final String mAppId;

	Fyber(String appId)
	{
		mAppId = appId;
	}

	public static Fyber with(String appId, Activity activity)
	{
		return new Fyber(appId);
	}

	public static boolean isStarted()
	{
		return sStartedAppId.length() > 0;
	}

	public Fyber withSecurityToken(String token)
	{
		return this;
	}

	public Settings start()
	{
		sStartedAppId = mAppId;
		return new Settings();
	}

	public static class Settings
	{
		public Settings notifyUserOnCompletion(boolean notify)
		{
			return this;
		}

		public Settings notifyUserOnReward(boolean notify)
		{
			return this;
		}
	}
}
