/*
 * Implements the game's player services on Google Play games services around one GoogleApiClient.
 * login and onStart connect the client, and onStop and logout drop it. A failed connection may
 * start a sign-in activity whose outcome returns through onActivityResult under RC_SIGN_IN. The
 * achievement, leaderboard, friend and save calls return false without a live connection.
 * Otherwise their result arrives later in a ResultCallback, which copies the values out and posts
 * a Runnable that passes them, with the caller's callback address, to an AMTRoot method on the
 * game thread.
 */
package com.evriren.game_center;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.evriren.AMTActivity;
import com.evriren.AMTRoot;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayerBuffer;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.IOException;

/**
 * GameCenter over Google Play games services: a GoogleApiClient with the Games API, and Saved
 * Games for saveData and loadData. Results reach the game on the game thread through AMTRoot.
 */
class GameCenter_impl_google
	implements
		GameCenter_impl_base,
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener
{
	static final String TAG = "amt_GC";
	/**
	 * onActivityResult uses these to tell the sign-in resolution from the games screens;
	 * AMTActivity forwards every result to both centers, so these codes must differ from any the
	 * AdCenter uses.
	 */
	static final int RC_SIGN_IN = 9001;
	static final int RC_UI = 9002;
	/**
	 * requestFriends asks for a single page of at most this many invitable players.
	 */
	static final int FRIENDS_PAGE_SIZE = 25;

	GoogleApiClient mClient;
	/** Set by login and cleared by logout: onStart connects again where the player was signed in. */
	boolean mSignedIn = false;
	/**
	 * True while a sign-in resolution activity is running; login and onStart skip connect
	 * meanwhile, so the pending result is not raced by a second attempt.
	 */
	boolean mResolving = false;
	/**
	 * Set by startUI and cleared only when the RC_UI result arrives; isUIVisible reports it.
	 */
	boolean mUIVisible = false;
	/**
	 * 0 means the game registered no status callback, and reportLoggedInStatus then sends nothing.
	 */
	int mLoggedInStatusCallbackAddress = 0;

	GameCenter_impl_google()
	{
		// Built once, from the activity current at construction, so the GameCenter has to be
		// created after AMTActivity.onCreate has set msInstance.
		mClient = new GoogleApiClient.Builder(AMTActivity.get())
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Games.API).addScope(Games.SCOPE_GAMES)
			.build();
	}

	static void runInGameThread(Runnable r)
	{
		AMTActivity act = AMTActivity.get();
		// With no activity yet created, the result is dropped instead of throwing.
		if (act != null) act.runInGameThread(r);
	}

	void reportLoggedInStatus()
	{
		// Reads the status and the address now, on the calling thread, so the game gets the state
		// at the moment of the event, not when the Runnable runs.
		final boolean loggedIn = isLoggedIn();
		final int callbackAddress = mLoggedInStatusCallbackAddress;
		if (callbackAddress == 0) return;
		runInGameThread(new Runnable()
		{
			@Override
			public void run()
			{
				AMTRoot.onLoggedInStatus(loggedIn, callbackAddress);
			}
		});
	}

	public boolean isSupported()
	{
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(AMTActivity.get()) == ConnectionResult.SUCCESS;
	}

	public boolean login()
	{
		// Records the wish to be signed in before connecting, so onConnectionFailed may start a
		// resolution. Returns true even when already connected or resolving, since the outcome
		// reaches the game through the status callback.
		mSignedIn = true;
		if (!mClient.isConnected() && !mResolving) mClient.connect();
		return true;
	}

	public boolean logout()
	{
		mSignedIn = false;
		// Already disconnected: there is nothing to sign out of, and no status is reported.
		if (!mClient.isConnected()) return false;

		// signOut needs the live client, so it comes before disconnect; the report after
		// disconnect then reads isLoggedIn as false.
		Games.signOut(mClient);
		mClient.disconnect();
		reportLoggedInStatus();
		return true;
	}

	public boolean isLoggedIn()
	{
		return mClient.isConnected();
	}

	/** The signed-in player, or null while logged out. */
	Player currentPlayer()
	{
		return isLoggedIn() ? Games.Players.getCurrentPlayer(mClient) : null;
	}

	public String getPlayerName()
	{
		Player player = currentPlayer();
		return (player != null) ? player.getDisplayName() : "";
	}

	public String getPlayerId()
	{
		Player player = currentPlayer();
		return (player != null) ? player.getPlayerId() : "";
	}

	public void setLoggedInStatusCallbackAddress(int callbackAddress)
	{
		mLoggedInStatusCallbackAddress = callbackAddress;
	}

	/**
	 * Resume, pause and destroy need no work here: the connection follows onStart and onStop
	 * alone.
	 */
	public void onResume() {}

	public void onPause() {}

	public void onStart()
	{
		if (mSignedIn && !mResolving) mClient.connect();
	}

	public void onStop()
	{
		// Leaves mSignedIn untouched, which is what onStart relies on.
		mClient.disconnect();
	}

	public void onDestroy() {}

	public void onActivityResult(int request, int response, Intent data)
	{
		if (request == RC_SIGN_IN)
		{
			// The resolution activity has finished either way. RESULT_OK retries the connection,
			// and onConnected reports true. Any other result, such as the player backing out,
			// drops the sign-in wish and reports false.
			mResolving = false;
			if (response == Activity.RESULT_OK) mClient.connect();
			else
			{
				mSignedIn = false;
				reportLoggedInStatus();
			}
		}
		else if (request == RC_UI)
		{
			mUIVisible = false;
		}
	}

	/** ConnectionCallbacks implementation */
	@Override
	public void onConnected(Bundle connectionHint)
	{
		// Reached after login, after a successful sign-in resolution and after the reconnect in
		// onStart, so the game hears true each time.
		reportLoggedInStatus();
	}

	@Override
	public void onConnectionSuspended(int cause)
	{
		// The status is not reported here; the game hears it from onConnected or
		// onConnectionFailed.
		mClient.connect();
	}

	/** OnConnectionFailedListener implementation */
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// Only a sign-in the player asked for starts the resolution, for a result in
		// onActivityResult.
		if (mSignedIn && result.hasResolution())
		{
			try
			{
				// Set before starting, so that onStart, which runs again when the resolution
				// activity returns, does not connect over it.
				mResolving = true;
				result.startResolutionForResult(AMTActivity.get(), RC_SIGN_IN);
				return;
			}
			catch (IntentSender.SendIntentException e)
			{
				mResolving = false;
				AMTActivity.log(TAG, "Sign-in resolution failed: " + e.getLocalizedMessage());
			}
		}
		// Reached with no resolution, after a failed start, or when sign-in was not requested: the
		// wish is dropped and the game hears false.
		AMTActivity.log(TAG, "Connection failed: " + result.getErrorCode());
		mSignedIn = false;
		reportLoggedInStatus();
	}

	/** Unlocked is 100, an incremental achievement its share of steps, any other 0. */
	static double progressOf(Achievement achievement)
	{
		if (achievement.getState() == Achievement.STATE_UNLOCKED) return 100;
		// Example: 5 of 20 steps gives 100.0 * 5 / 20 = 25. The 100.0 comes first so the division
		// is done in double; in int arithmetic 5 / 20 would be 0. A total of 0 steps falls through
		// to 0 rather than dividing by zero.
		if (achievement.getType() == Achievement.TYPE_INCREMENTAL && achievement.getTotalSteps() > 0)
			return 100.0 * achievement.getCurrentSteps() / achievement.getTotalSteps();
		return 0;
	}

	public boolean loadAchievements(final int completeCallbackAddress)
	{
		if (!isLoggedIn()) return false;

		// false for forceReload lets the library answer from data it already holds.
		Games.Achievements.load(mClient, false).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>()
		{
			@Override
			public void onResult(Achievements.LoadAchievementsResult result)
			{
				AchievementBuffer buffer = result.getAchievements();
				int count = buffer.getCount();
				final String[] ids = new String[count];
				final double[] progress = new double[count];
				for (int i = 0; i < count; ++i)
				{
					ids[i] = buffer.get(i).getAchievementId();
					progress[i] = progressOf(buffer.get(i));
				}
				// Released only after the loop has copied every id and progress value into the
				// arrays that the later game-thread Runnable uses.
				buffer.release();

				runInGameThread(new Runnable()
				{
					@Override
					public void run()
					{
						AMTRoot.onAchievementsLoaded(ids, progress, completeCallbackAddress);
					}
				});
			}
		});
		return true;
	}

	void reportProgressUpdated(final String achievementId, final boolean success, final int completeCallbackAddress)
	{
		runInGameThread(new Runnable()
		{
			@Override
			public void run()
			{
				AMTRoot.onAchievementProgressUpdated(achievementId, success, completeCallbackAddress);
			}
		});
	}

	/**
	 * progress is percent complete: 100 or more unlocks, less sets an incremental achievement to
	 * the matching share of its steps. A standard achievement has no steps, so less than 100
	 * leaves it as it is.
	 */
	public boolean updateAchievementProgress(final String achievementId, final double progress, final int completeCallbackAddress)
	{
		if (!isLoggedIn()) return false;

		final ResultCallback<Achievements.UpdateAchievementResult> report = new ResultCallback<Achievements.UpdateAchievementResult>()
		{
			@Override
			public void onResult(Achievements.UpdateAchievementResult result)
			{
				reportProgressUpdated(achievementId, result.getStatus().isSuccess(), completeCallbackAddress);
			}
		};

		// At 100 or more the achievement is unlocked directly with no lookup; below that its type
		// and total steps are needed, so the list is loaded first.
		if (progress >= 100)
		{
			Games.Achievements.unlockImmediate(mClient, achievementId).setResultCallback(report);
			return true;
		}

		Games.Achievements.load(mClient, false).setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>()
		{
			@Override
			public void onResult(Achievements.LoadAchievementsResult result)
			{
				AchievementBuffer buffer = result.getAchievements();
				int count = buffer.getCount();
				Achievement found = null;
				// Stops at the first entry with a matching id; an id not in the list leaves found
				// null.
				for (int i = 0; i < count && found == null; ++i)
					if (buffer.get(i).getAchievementId().equals(achievementId)) found = buffer.get(i);
				buffer.release();

				// Only an incremental achievement gets steps set. A standard one that was found
				// reports success with nothing changed, and an unknown id reports failure.
				if (found != null && found.getType() == Achievement.TYPE_INCREMENTAL)
				{
					// Example: 50 percent of 20 steps gives (int)(50 * 20 / 100) = 10. The cast
					// truncates, so 33 percent of 20 (6.6) sets 6 steps.
					int steps = (int)(progress * found.getTotalSteps() / 100);
					Games.Achievements.setStepsImmediate(mClient, achievementId, steps).setResultCallback(report);
				}
				else reportProgressUpdated(achievementId, found != null, completeCallbackAddress);
			}
		});
		return true;
	}

	boolean startUI(Intent intent)
	{
		// RC_UI lets onActivityResult clear mUIVisible when the screen closes; returning true lets
		// callers chain this after isLoggedIn with &&.
		AMTActivity.get().startActivityForResult(intent, RC_UI);
		mUIVisible = true;
		return true;
	}

	public boolean showAchievementsUI()
	{
		return isLoggedIn() && startUI(Games.Achievements.getAchievementsIntent(mClient));
	}

	public boolean submitScoreToLeaderboard(long score, String leaderboardId)
	{
		if (!isLoggedIn()) return false;

		// No result callback is attached, so true only means the score was handed to the client.
		Games.Leaderboards.submitScore(mClient, leaderboardId, score);
		return true;
	}

	/** An empty or null id shows all leaderboards. */
	public boolean showLeaderboardsUI(String leaderboardId)
	{
		if (!isLoggedIn()) return false;

		if (leaderboardId == null || leaderboardId.isEmpty())
			return startUI(Games.Leaderboards.getAllLeaderboardsIntent(mClient));
		return startUI(Games.Leaderboards.getLeaderboardIntent(mClient, leaderboardId));
	}

	public boolean requestFriends(final int completeCallbackAddress)
	{
		if (!isLoggedIn()) return false;

		// Whatever the first page holds is passed on; further pages are never requested.
		Games.Players.loadInvitablePlayers(mClient, FRIENDS_PAGE_SIZE, false).setResultCallback(new ResultCallback<Players.LoadPlayersResult>()
		{
			@Override
			public void onResult(Players.LoadPlayersResult result)
			{
				PlayerBuffer buffer = result.getPlayers();
				int count = buffer.getCount();
				final String[] ids = new String[count];
				final String[] names = new String[count];
				for (int i = 0; i < count; ++i)
				{
					ids[i] = buffer.get(i).getPlayerId();
					names[i] = buffer.get(i).getDisplayName();
				}
				buffer.release();

				runInGameThread(new Runnable()
				{
					@Override
					public void run()
					{
						AMTRoot.onFriendsLoaded(ids, names, completeCallbackAddress);
					}
				});
			}
		});
		return true;
	}

	void reportDataSaved(final boolean success, final int completeCallbackAddress)
	{
		runInGameThread(new Runnable()
		{
			@Override
			public void run()
			{
				AMTRoot.onDataSaved(success, completeCallbackAddress);
			}
		});
	}

	public boolean saveData(final byte[] data, String saveName, final int completeCallbackAddress)
	{
		if (!isLoggedIn()) return false;

		// true creates the snapshot when saveName does not exist yet, so a first save can succeed.
		Games.Snapshots.open(mClient, saveName, true).setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>()
		{
			@Override
			public void onResult(Snapshots.OpenSnapshotResult result)
			{
				// A failed open reports false at once and never reaches the commit.
				if (!result.getStatus().isSuccess())
				{
					reportDataSaved(false, completeCallbackAddress);
					return;
				}

				Snapshot snapshot = result.getSnapshot();
				snapshot.getSnapshotContents().writeBytes(data);
				// The commit adds no metadata change, and the game hears the commit's own status,
				// so true means the written bytes were committed.
				Games.Snapshots.commitAndClose(mClient, snapshot, SnapshotMetadataChange.EMPTY_CHANGE)
					.setResultCallback(new ResultCallback<Snapshots.CommitSnapshotResult>()
				{
					@Override
					public void onResult(Snapshots.CommitSnapshotResult result)
					{
						reportDataSaved(result.getStatus().isSuccess(), completeCallbackAddress);
					}
				});
			}
		});
		return true;
	}

	/** A save that can't be read, or was never made, reaches the game as null. */
	public boolean loadData(String saveName, final int completeCallbackAddress)
	{
		if (!isLoggedIn()) return false;

		// false: a missing save is not created, so its open fails and the game gets null.
		Games.Snapshots.open(mClient, saveName, false).setResultCallback(new ResultCallback<Snapshots.OpenSnapshotResult>()
		{
			@Override
			public void onResult(Snapshots.OpenSnapshotResult result)
			{
				byte[] loaded = null;
				if (result.getStatus().isSuccess())
				{
					try
					{
						loaded = result.getSnapshot().getSnapshotContents().readFully();
					}
					catch (IOException e)
					{
						AMTActivity.log(TAG, "Saved game unreadable: " + e.getLocalizedMessage());
					}
					// Runs whether or not the read worked, closing the opened snapshot without
					// committing, since reading changed nothing.
					Games.Snapshots.discardAndClose(mClient, result.getSnapshot());
				}

				// Copied into a final local because the anonymous Runnable can capture only
				// effectively final variables, and loaded is reassigned above.
				final byte[] data = loaded;
				runInGameThread(new Runnable()
				{
					@Override
					public void run()
					{
						AMTRoot.onDataLoaded(data, completeCallbackAddress);
					}
				});
			}
		});
		return true;
	}

	public boolean isUIVisible()
	{
		return mUIVisible;
	}
}
