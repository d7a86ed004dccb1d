/* Stand-in for Google Play games services: an achievement and the player's progress on it (com.google.android.gms.games.achievement). */
package com.google.android.gms.games.achievement;

public class Achievement
{
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	final String mId;
	final int mType;
	final int mTotalSteps;
	int mCurrentSteps = 0;
	int mState = STATE_REVEALED;

	/** totalSteps is for an incremental achievement only. */
	public Achievement(String achievementId, int type, int totalSteps)
	{
		mId = achievementId;
		mType = type;
		mTotalSteps = totalSteps;
	}

	public String getAchievementId()
	{
		return mId;
	}

	public int getType()
	{
		return mType;
	}

	public int getState()
	{
		return mState;
	}

	public int getCurrentSteps()
	{
		return mCurrentSteps;
	}

	public int getTotalSteps()
	{
		return mTotalSteps;
	}
}
