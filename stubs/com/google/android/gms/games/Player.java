/* Stand-in for Google Play games services: a player (com.google.android.gms.games). */
package com.google.android.gms.games;

public class Player
{
	final String mPlayerId;
	final String mDisplayName;

	public Player(String playerId, String displayName)
	{
		mPlayerId = playerId;
		mDisplayName = displayName;
	}

	public String getPlayerId()
	{
		return mPlayerId;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}
}
