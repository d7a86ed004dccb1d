/*
 * Checks GameCenter_impl_google through the GameCenter an AMTActivity creates. The Games classes
 * used keep players, achievements, friends, scores and saves in static state that GameTest resets.
 * Each result is read back with lastCallback, which first lets the game thread run the posted
 * native call. loggedIn() serves the tests that need a connection, while the sign-in test answers
 * the resolution activity itself through finishStartedActivity.
 */
package com.evriren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evriren.game_center.GameCenter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The GameCenter's jobs, as the game calls them on AMTActivity.get().getGameCenter(). */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest extends GameTest
{
	/**
	 * Set by loggedIn or by the test, so that finishStartedActivity answers this activity's
	 * started activities.
	 */
	AMTActivity act;

	/** A player who signed in before: login connects at once. */
	GameCenter loggedIn()
	{
		GoogleApiClient.signedIn = true;
		act = launch();
		assertTrue(act.getGameCenter().login());
		return act.getGameCenter();
	}

	ShadowActivity.IntentForResult finishStartedActivity(int resultCode)
	{
		// Takes the next activity started for a result and delivers resultCode to it, which runs
		// AMTActivity.onActivityResult and so the GameCenter's request-code handling.
		ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		shadowOf(act).receiveResult(started.intent, resultCode, null);
		return started;
	}

	@Test
	public void isSupported()
	{
		assertTrue(launch().getGameCenter().isSupported());
	}

	@Test
	public void loginThroughSignInThenLogoutReportStatus() throws Exception
	{
		act = launch();
		GameCenter gc = act.getGameCenter();
		gc.setLoggedInStatusCallbackAddress(61);

		// Without signedIn, connecting fails with a resolution, so login starts the sign-in
		// activity and the client stays down until its result arrives.
		gc.login();
		assertFalse(gc.isLoggedIn());
		// RESULT_OK makes onActivityResult connect again, and onConnected then reports true to
		// address 61.
		finishStartedActivity(Activity.RESULT_OK);
		assertTrue(gc.isLoggedIn());
		assertArrayEquals(new Object[] {true, 61}, lastCallback("onLoggedInStatus"));

		assertTrue(gc.logout());
		assertFalse(gc.isLoggedIn());
		assertArrayEquals(new Object[] {false, 61}, lastCallback("onLoggedInStatus"));

		gc.login();
		// A cancelled sign-in drops the wish and reports false again.
		finishStartedActivity(Activity.RESULT_CANCELED);
		assertFalse(gc.isLoggedIn());
		assertArrayEquals(new Object[] {false, 61}, lastCallback("onLoggedInStatus"));
		// Three status reports in all: sign-in, logout and cancelled sign-in; neither login call
		// reports anything by itself.
		assertEquals(3, ShadowAMTRoot.callbacks.size());
	}

	@Test
	public void callsBeforeLoginAreRefused()
	{
		GameCenter gc = launch().getGameCenter();
		// No login has happened, so every call must return false; || stops at the first true,
		// which the assert then catches.
		assertFalse(gc.logout() || gc.loadAchievements(1) || gc.updateAchievementProgress("a", 100, 1) || gc.showAchievementsUI());
		assertFalse(gc.submitScoreToLeaderboard(1, "lb") || gc.showLeaderboardsUI("") || gc.requestFriends(1));
		assertFalse(gc.saveData(new byte[1], "s", 1) || gc.loadData("s", 1));
		// With no current player the name falls back to the empty string.
		assertEquals("", gc.getPlayerName());
	}

	@Test
	public void playerNameAndId()
	{
		GameCenter gc = loggedIn();
		Player player = Games.Players.player;
		assertEquals(player.getDisplayName(), gc.getPlayerName());
		assertEquals(player.getPlayerId(), gc.getPlayerId());
	}

	@Test
	public void loadAchievementsReportsProgressInPercent() throws Exception
	{
		Games.Achievements.all.add(new Achievement("first_win", Achievement.TYPE_STANDARD, 0));
		Games.Achievements.all.add(new Achievement("coins_1000", Achievement.TYPE_INCREMENTAL, 20));
		// Sets 5 of coins_1000's 20 steps, so its progress should read 100.0 * 5 / 20 = 25, while
		// first_win, standard and not unlocked, reads 0.
		Games.Achievements.setStepsImmediate(null, "coins_1000", 5);

		assertTrue(loggedIn().loadAchievements(71));
		Object[] loaded = lastCallback("onAchievementsLoaded");
		assertArrayEquals(new String[] {"first_win", "coins_1000"}, (String[])loaded[0]);
		assertArrayEquals(new double[] {0, 25}, (double[])loaded[1], 1e-9);
		assertEquals(71, loaded[2]);
	}

	@Test
	public void updateAchievementProgressPartlyAndFully() throws Exception
	{
		Achievement standard = new Achievement("first_win", Achievement.TYPE_STANDARD, 0);
		Achievement incremental = new Achievement("coins_1000", Achievement.TYPE_INCREMENTAL, 20);
		Games.Achievements.all.add(standard);
		Games.Achievements.all.add(incremental);
		GameCenter gc = loggedIn();

		// 50 percent of 20 steps sets (int)(50 * 20 / 100) = 10 steps and leaves the achievement
		// revealed, not unlocked.
		assertTrue(gc.updateAchievementProgress("coins_1000", 50, 81));
		assertArrayEquals(new Object[] {"coins_1000", true, 81}, lastCallback("onAchievementProgressUpdated"));
		assertEquals(10, incremental.getCurrentSteps());
		assertEquals(Achievement.STATE_REVEALED, incremental.getState());

		gc.updateAchievementProgress("first_win", 100, 82);
		assertArrayEquals(new Object[] {"first_win", true, 82}, lastCallback("onAchievementProgressUpdated"));
		assertEquals(Achievement.STATE_UNLOCKED, standard.getState());

		// At 100 an incremental achievement is unlocked directly, without the lookup.
		gc.updateAchievementProgress("coins_1000", 100, 83);
		assertEquals(Achievement.STATE_UNLOCKED, incremental.getState());

		// An unknown id below 100 is looked up, not found, and reported as false.
		gc.updateAchievementProgress("no_such", 40, 84);
		assertArrayEquals(new Object[] {"no_such", false, 84}, lastCallback("onAchievementProgressUpdated"));
	}

	@Test
	public void achievementsUIVisibleUntilItsResult()
	{
		GameCenter gc = loggedIn();
		assertFalse(gc.isUIVisible());
		assertTrue(gc.showAchievementsUI());
		assertTrue(gc.isUIVisible());
		// The finished activity must be the achievements screen; its result, even RESULT_CANCELED,
		// clears isUIVisible.
		assertEquals(Games.Achievements.ACTION_SHOW, finishStartedActivity(Activity.RESULT_CANCELED).intent.getAction());
		assertFalse(gc.isUIVisible());
	}

	@Test
	public void submitScoreAndShowNamedOrAllLeaderboards()
	{
		GameCenter gc = loggedIn();
		assertTrue(gc.submitScoreToLeaderboard(1200, "lb_score"));
		assertEquals(Long.valueOf(1200), Games.Leaderboards.scores.get("lb_score"));

		assertTrue(gc.showLeaderboardsUI("lb_score"));
		ShadowActivity.IntentForResult ui = finishStartedActivity(Activity.RESULT_OK);
		assertEquals("lb_score", ui.intent.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
		// An empty id opens the all-leaderboards screen; once both results are back, no screen
		// counts as visible.
		assertTrue(gc.showLeaderboardsUI(""));
		assertEquals(Leaderboards.ACTION_SHOW_ALL, finishStartedActivity(Activity.RESULT_OK).intent.getAction());
		assertFalse(gc.isUIVisible());
	}

	@Test
	public void requestFriends() throws Exception
	{
		Games.Players.friends.add(new Player("g1", "Ann"));
		Games.Players.friends.add(new Player("g2", "Bob"));

		assertTrue(loggedIn().requestFriends(91));
		Object[] friends = lastCallback("onFriendsLoaded");
		assertArrayEquals(new Object[] {"g1", "g2"}, (String[])friends[0]);
		assertArrayEquals(new Object[] {"Ann", "Bob"}, (String[])friends[1]);
		assertEquals(91, friends[2]);
	}

	@Test
	public void saveDataThenLoadItBackAndNeverSavedIsNull() throws Exception
	{
		GameCenter gc = loggedIn();
		byte[] data = {1, 2, 3, 4};
		assertTrue(gc.saveData(data, "slot1", 101));
		assertArrayEquals(new Object[] {true, 101}, lastCallback("onDataSaved"));

		assertTrue(gc.loadData("slot1", 102));
		// assertArrayEquals compares nested arrays by content, so the loaded bytes need only equal
		// {1, 2, 3, 4}.
		assertArrayEquals(new Object[] {data, 102}, lastCallback("onDataLoaded"));
		gc.loadData("never_saved", 103);
		// loadData opens without creating, so a name that was never saved fails to open and the
		// game gets null.
		assertArrayEquals(new Object[] {null, 103}, lastCallback("onDataLoaded"));
	}

	@Test
	public void lifecycleDisconnectsOnStopAndReconnectsOnStart()
	{
		GameCenter gc = loggedIn();
		controller.pause().stop();
		// Stopping disconnects but keeps the sign-in wish, so the onStart from restart connects
		// again.
		assertFalse(gc.isLoggedIn());
		controller.restart().resume();
		assertTrue(gc.isLoggedIn());
	}
}
