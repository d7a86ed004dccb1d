/*
 * Launches AMTActivity under different GameTest configurations and checks which ad services
 * AdCenter turned on, which start logs AppJolt and AppsFlyer wrote, and whether a GameCenter
 * exists.
 */
package com.evriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: AMTActivity launched as Android launches it, printing the engine's log. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTest
{
	@Test
	public void startSetsUpEachConfiguredAdService()
	{
		// Echoes the log to standard output during launch only, then turns it off.
		ShadowLog.stream = System.out;
		AMTActivity act = launch();
		ShadowLog.stream = null;

		assertTrue(AdCenter.msAdColonyProvided && AdCenter.msUnityProvided);
		assertTrue(AdCenter.msNativeXProvided && AdCenter.msNativeXInited && AdCenter.msFyberProvided);
		assertTrue(act.getAdCenter().mUnityCampaignFetched);
		// AppJolt logs once on this build and not at all on an Amazon build, as the last test
		// checks.
		assertEquals(1, ShadowLog.getLogsForTag("AppJolt").size());
		assertEquals(1, ShadowLog.getLogsForTag("AppsFlyer").size());
		assertNotNull(act.getGameCenter());
	}

	@Test
	public void unconfiguredAdServicesStayOff()
	{
		ShadowAMTRoot.adServiceParams.clear();
		// Only AdColony's app id and rewarded zone: every other service has no parameters and
		// AdColony has no plain zone.
		ShadowAMTRoot.adServiceParams.put(AD_COLONY, "app-adcolony|zone-rewarded");
		AMTActivity act = launch();

		assertTrue(AdCenter.msAdColonyProvided);
		assertFalse(AdCenter.msUnityProvided || AdCenter.msNativeXProvided || AdCenter.msFyberProvided);
		assertEquals("", act.getAdCenter().mAdColonyNoRewardZone);
		// With no APPSFLYER parameter, AppsFlyer writes no log.
		assertTrue(ShadowLog.getLogsForTag("AppsFlyer").isEmpty());
	}

	@Test
	public void amazonBuildHasNoGameCenterNorAppJolt()
	{
		ShadowAMTRoot.amazonBuild = true;
		launch();
		// Runs the full teardown too, so onStop and onDestroy must pass with a null GameCenter.
		controller.pause().stop().destroy();

		assertNull(controller.get().getGameCenter());
		assertTrue(ShadowLog.getLogsForTag("AppJolt").isEmpty());
	}
}
