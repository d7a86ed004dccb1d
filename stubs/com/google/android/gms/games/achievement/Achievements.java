/* Stand-in for Google Play games services: the game's achievements, kept in memory (com.google.android.gms.games.achievement). */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class Achievements
{
	public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	static final int STATUS_ACHIEVEMENT_UNKNOWN = 3001;

	/** The achievements defined for the game. */
	public final List<Achievement> all = new ArrayList<Achievement>();

	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload)
	{
		// Ignores forceReload and the client's connection, so every client sees the same in-memory
		// list.
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(new AchievementBuffer(all)));
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id)
	{
		return update(id, Integer.MAX_VALUE);
	}

	public PendingResult<UpdateAchievementResult> setStepsImmediate(GoogleApiClient client, String id, int numSteps)
	{
		return update(id, numSteps);
	}

	PendingResult<UpdateAchievementResult> update(String id, int steps)
	{
		int status = STATUS_ACHIEVEMENT_UNKNOWN;
		for (Achievement a : all)
		{
			if (!a.mId.equals(id)) continue;
			status = Status.SUCCESS;
			if (a.mType == Achievement.TYPE_INCREMENTAL) a.mCurrentSteps = Math.max(a.mCurrentSteps, Math.min(steps, a.mTotalSteps));
			// Setting steps on a standard achievement unlocks it here, where Play services fails
			// the call as not incremental.
			if (a.mType == Achievement.TYPE_STANDARD || a.mCurrentSteps == a.mTotalSteps) a.mState = Achievement.STATE_UNLOCKED;
		}
		return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult(new Status(status), id));
	}

	public Intent getAchievementsIntent(GoogleApiClient client)
	{
		return new Intent(ACTION_SHOW);
	}

	public static final class LoadAchievementsResult implements Result
	{
		final AchievementBuffer mAchievements;

		LoadAchievementsResult(AchievementBuffer achievements)
		{
			mAchievements = achievements;
		}

		public Status getStatus()
		{
			return new Status(Status.SUCCESS);
		}

		public AchievementBuffer getAchievements()
		{
			return mAchievements;
		}
	}

	public static final class UpdateAchievementResult implements Result
	{
		final Status mStatus;
		final String mId;

		UpdateAchievementResult(Status status, String id)
		{
			mStatus = status;
			mId = id;
		}

		public Status getStatus()
		{
			return mStatus;
		}

		public String getAchievementId()
		{
			return mId;
		}
	}
}
