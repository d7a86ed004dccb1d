/*
 * Drives the AdCenter through a launched AMTActivity and reads back, with lastCallback, the
 * arguments of the onAdPrepared and onAdReward calls the game receives. Each test starts from
 * GameTest's fresh state. The service that answers then depends on the order of the game's list
 * and on which services report an ad ready at that moment.
 */
package com.evriren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.business.reward.Reward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The AdCenter's jobs, as the game calls them on AMTActivity.get().getAdCenter(). */
@RunWith(RobolectricTestRunner.class)
public class AdCenterTest extends GameTest
{
	/** Fyber asks for its video 3 s after the activity resumes. */
	static void waitForFyberVideo()
	{
		// idleFor moves the main looper's clock on by 3 s and runs the tasks that become due,
		// including the delayed video request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void prepareAdReportsFirstReadyServiceOrFalseThenLaterFyberVideo() throws Exception
	{
		AdCenter ads = launch().getAdCenter();

		// VUNGLE has no ad ready, so the first ready entry, NATIVEX, answers, ahead of AD_COLONY
		// later in the list.
		ads.prepareAd(new int[] {VUNGLE, NATIVEX, AD_COLONY}, 11);
		assertArrayEquals(new Object[] {NATIVEX, true, 11}, lastCallback("onAdPrepared"));

		ads.prepareAd(new int[] {FYBER}, 12);
		// Before the 3 s delay FYBER has nothing ready, so the game hears -1 and false; the same
		// address 12 later receives the true result.
		assertArrayEquals(new Object[] {-1, false, 12}, lastCallback("onAdPrepared"));
		waitForFyberVideo();
		assertArrayEquals(new Object[] {FYBER, true, 12}, lastCallback("onAdPrepared"));
	}

	@Test
	public void showAdShowsFirstReadyServiceInGameOrder() throws Exception
	{
		AdCenter ads = launch().getAdCenter();

		assertTrue(ads.showAd(10, new int[] {UNITY, AD_COLONY}, 21));
		assertArrayEquals(new Object[] {UNITY, 10, 21}, lastCallback("onAdReward"));
		assertTrue(ads.showAd(20, new int[] {VUNGLE, AD_COLONY, UNITY}, 22));
		assertArrayEquals(new Object[] {AD_COLONY, 20, 22}, lastCallback("onAdReward"));
		assertTrue(ads.showAd(30, new int[] {NATIVEX}, 23));
		assertArrayEquals(new Object[] {NATIVEX, 30, 23}, lastCallback("onAdReward"));
		// AdColony's next ad is ready again
		assertTrue(ads.showAd(40, new int[] {AD_COLONY}, 24));
		assertArrayEquals(new Object[] {AD_COLONY, 40, 24}, lastCallback("onAdReward"));

		// When no listed service can show an ad, showAd returns false and the game hears -1 for
		// both service and reward.
		assertFalse(ads.showAd(50, new int[] {VUNGLE, FYBER}, 25));
		assertArrayEquals(new Object[] {-1, -1, 25}, lastCallback("onAdReward"));
	}

	@Test
	public void showAdWithoutRewardUsesAdColonysPlainZone() throws Exception
	{
		launch().getAdCenter().showAdWithoutReward(31);
		assertArrayEquals(new Object[] {AD_COLONY, 0, 31}, lastCallback("onAdReward"));
	}

	@Test
	public void nativeXRedemptionGoesToRewardCallback() throws Exception
	{
		AdCenter ads = launch().getAdCenter();
		ads.setRewardCallback(41);
		// A pending reward of 2.9 is queued. The pause and resume below bring its redemption, and
		// the game receives 2 at the address set by setRewardCallback.
		MonetizationManager.serverRewards.add(new Reward("Coins", "coins", 2.9));

		controller.pause().resume();
		assertArrayEquals(new Object[] {NATIVEX, 2, 41}, lastCallback("onAdReward"));
	}

	@Test
	public void installReferrerIsReadOnce()
	{
		AMTActivity act = launch();
		act.sendBroadcast(new Intent(AdCenter.APPJOLT_ACTION_REFERRER).putExtra("referrer", "utm_source=store"));
		// idle runs the queued broadcast delivery on the main looper before the referrer is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("utm_source=store", act.getAdCenter().getAppJoltReferrer());
		// A second read gives the empty string, since the referrer is handed over once.
		assertEquals("", act.getAdCenter().getAppJoltReferrer());
	}

	@Test
	public void appsFlyerTracksPurchaseAndKeepsUID()
	{
		AdCenter ads = launch().getAdCenter();
		ads.appsFlyerTrackEvent(4.99, "gems_100");

		// Index 1, because the log at index 0 is the one written at launch, as StartTest's count
		// of one AppsFlyer log shows.
		String event = ShadowLog.getLogsForTag("AppsFlyer").get(1).msg;
		assertTrue(event, event.contains("af_purchase") && event.contains("gems_100") && event.contains("af_revenue=4.99"));
		String uid = ads.appsFlyerGetUID();
		assertNotEquals("", uid);
		assertEquals(uid, ads.appsFlyerGetUID());
	}

	@Test
	public void lifecycleReachesAdServicesAndFyberVideoResult() throws Exception
	{
		AMTActivity act = launch();
		AdCenter ads = act.getAdCenter();

		controller.pause();
		ads.showAd(10, new int[] {AD_COLONY}, 51);
		// While the activity is paused, AD_COLONY shows nothing, so the game hears -1, -1.
		assertArrayEquals(new Object[] {-1, -1, 51}, lastCallback("onAdReward"));
		controller.windowFocusChanged(false);
		assertFalse(ads.mActivated);
		controller.resume().windowFocusChanged(true);
		// mActivated follows window focus, not pause and resume.
		assertTrue(ads.mActivated);

		waitForFyberVideo();
		assertTrue(ads.showAd(10, new int[] {FYBER}, 52));
		ShadowActivity.IntentForResult video = shadowOf(act).getNextStartedActivityForResult();
		// A finished video (CLOSE_FINISHED) pays the full reward of 10; the cancelled one below
		// still reports FYBER, but with reward 0.
		shadowOf(act).receiveResult(video.intent, Activity.RESULT_OK, new Intent().putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED"));
		assertArrayEquals(new Object[] {FYBER, 10, 52}, lastCallback("onAdReward"));

		// Waits again so that a new video is ready before the next showAd.
		waitForFyberVideo();
		assertTrue(ads.showAd(10, new int[] {FYBER}, 53));
		video = shadowOf(act).getNextStartedActivityForResult();
		shadowOf(act).receiveResult(video.intent, Activity.RESULT_CANCELED, null);
		assertArrayEquals(new Object[] {FYBER, 0, 53}, lastCallback("onAdReward"));
	}
}
