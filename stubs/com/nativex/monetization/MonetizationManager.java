/*
 * Stand-in for the NativeX SDK (com.nativex.monetization), with the members this program calls.
 * A session with an app id makes fetched placements ready; a shown ad is dismissed at once.
 * Rewards come from NativeX's server: serverRewards holds them until they are redeemed.
 */
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;

import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class MonetizationManager
{
	public static final List<Reward> serverRewards = new ArrayList<Reward>();

	static String sSessionId = null;
	static RewardListener sRewardListener = null;
	static final Set<String> sReadyPlacements = new HashSet<String>();

	public static void createSession(Context context, String appId, SessionListener listener)
	{
		// Any non-empty app id opens a session here; NativeX checks the id with its server.
		sSessionId = appId.length() > 0 ? UUID.randomUUID().toString() : null;
		sReadyPlacements.clear();
		listener.createSessionCompleted(sSessionId != null, false, sSessionId);
	}

	/**
	 * Does nothing here, where NativeX turns its log output on or off.
	 */
	public static void enableLogging(boolean enabled) {}

	public static void setRewardListener(RewardListener listener)
	{
		sRewardListener = listener;
	}

	public static void redeemRewards()
	{
		if (sSessionId == null || sRewardListener == null || serverRewards.isEmpty()) return;
		RedeemRewardData data = new RedeemRewardData(new ArrayList<Reward>(serverRewards));
		serverRewards.clear();
		sRewardListener.onRedeem(data);
	}

	public static boolean isAdReady(String placement)
	{
		return sReadyPlacements.contains(placement);
	}

	public static void fetchAd(Activity activity, String placement, OnAdEventV2 listener)
	{
		if (sSessionId == null) return;
		sReadyPlacements.add(placement);
		listener.onEvent(AdEvent.FETCHED, new AdInfo(placement), "");
	}

	public static void showReadyAd(Activity activity, String placement, OnAdEventV2 listener)
	{
		boolean ready = sReadyPlacements.remove(placement);
		// Skips the ad's display events, reporting only DISMISSED or ERROR at once.
		listener.onEvent(ready ? AdEvent.DISMISSED : AdEvent.ERROR, new AdInfo(placement), ready ? "" : "No ad ready");
	}
}
