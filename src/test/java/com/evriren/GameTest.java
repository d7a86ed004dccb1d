/*
 * Base for the Robolectric tests. Before each test, newProcess clears static state that would
 * otherwise carry over between tests in one JVM, then sets the ad service parameters the game
 * would return. launch builds AMTActivity through its start-up lifecycle and gives it focus.
 * lastCallback waits for the game thread, then searches the recorded native calls.
 */
package com.evriren;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.nativex.monetization.MonetizationManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the game as a new process would, with all six ad services configured. */
abstract class GameTest
{
	/**
	 * Ad service numbers as the game passes them, also the keys of adServiceParams; VUNGLE gets no
	 * parameters below.
	 */
	static final int AD_COLONY = 3, VUNGLE = 4, UNITY = 5, NATIVEX = 6, FYBER = 7, APPSFLYER = 1000;

	ActivityController<AMTActivity> controller;

	@Before
	public void newProcess()
	{
		// These static flags outlive each test, so they are cleared to look like a fresh start.
		AdCenter.msAdColonyProvided = AdCenter.msUnityProvided = AdCenter.msNativeXProvided = false;
		AdCenter.msNativeXInited = AdCenter.msFyberProvided = false;
		ShadowAMTRoot.amazonBuild = false;
		ShadowAMTRoot.callbacks.clear();
		ShadowAMTRoot.adServiceParams.clear();
		// The third entry is AdColony's plain zone; StartTest leaves it out to see
		// mAdColonyNoRewardZone stay empty.
		ShadowAMTRoot.adServiceParams.put(AD_COLONY, "app-adcolony|zone-rewarded|zone-plain");
		ShadowAMTRoot.adServiceParams.put(UNITY, "1003402");
		ShadowAMTRoot.adServiceParams.put(NATIVEX, "app-nativex|placement-game");
		ShadowAMTRoot.adServiceParams.put(FYBER, "app-fyber|token-fyber");
		ShadowAMTRoot.adServiceParams.put(APPSFLYER, "devkey-appsflyer");
		MonetizationManager.serverRewards.clear();
		GoogleApiClient.signedIn = false;
		Games.Achievements.all.clear();
		Games.Players.friends.clear();
	}

	AMTActivity launch()
	{
		// setup runs create, start and resume and makes the activity visible; focus is given
		// separately so the AdCenter sees activation.
		controller = Robolectric.buildActivity(AMTActivity.class).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/** Lets the game thread run what was posted to it. */
	static void runGameThread() throws InterruptedException
	{
		// The game thread runs posts in order, so once this latch counts down, every Runnable
		// posted before it has run; 5 s bounds the wait.
		CountDownLatch done = new CountDownLatch(1);
		AMTActivity.get().runInGameThread(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	/** The last callback of that name the game got: its arguments. */
	static Object[] lastCallback(String name) throws InterruptedException
	{
		runGameThread();
		// Locked because the list is filled by AMTRoot calls made from the game thread.
		synchronized (ShadowAMTRoot.callbacks)
		{
			// Searches from the end, so a name reported several times gives its newest arguments;
			// element 0 holds the name and is dropped.
			for (int i = ShadowAMTRoot.callbacks.size() - 1; i >= 0; --i)
			{
				Object[] call = ShadowAMTRoot.callbacks.get(i);
				if (call[0].equals(name)) return Arrays.copyOfRange(call, 1, call.length);
			}
		}
		// fail throws an AssertionError, so the return below is never reached.
		fail("the game got no " + name);
		return null;
	}
}
