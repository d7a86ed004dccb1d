/*
 * Stand-in for the AdColony SDK (com.jirbo.adcolony), with the members this program calls. Every
 * configured zone has an ad ready; a shown ad reports to its listeners at once.
 */
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony
{
	static Set<String> sZones = new HashSet<String>();
	static List<AdColonyV4VCListener> sV4VCListeners = new ArrayList<AdColonyV4VCListener>();
	static List<AdColonyAdAvailabilityListener> sAvailabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
	static boolean sPaused = false;

	/** Each configure starts afresh: its zones only, no listeners. */
	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds)
	{
		sZones = new HashSet<String>(Arrays.asList(zoneIds));
		sV4VCListeners = new ArrayList<AdColonyV4VCListener>();
		sAvailabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
	}

	public static void addV4VCListener(AdColonyV4VCListener listener)
	{
		sV4VCListeners.add(listener);
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener)
	{
		sAvailabilityListeners.add(listener);
		for (String zone : sZones) listener.onAdColonyAdAvailabilityChange(true, zone);
	}

	public static void resume(Activity activity)
	{
		sPaused = false;
	}

	public static void pause()
	{
		sPaused = true;
	}
}
