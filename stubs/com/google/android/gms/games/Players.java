/* Stand-in for Google Play games services: the signed-in player and the friends one can invite (com.google.android.gms.games). */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class Players
{
	public final Player player = new Player("g01234567890", "Stand-in Player");
	public final List<Player> friends = new ArrayList<Player>();

	public Player getCurrentPlayer(GoogleApiClient client)
	{
		return client.isConnected() ? player : null;
	}

	public PendingResult<LoadPlayersResult> loadInvitablePlayers(GoogleApiClient client, int pageSize, boolean forceReload)
	{
		// Ignores forceReload, giving the first pageSize friends at once; a zero pageSize gives an
		// empty buffer, a negative one throws.
		List<Player> page = friends.subList(0, Math.min(pageSize, friends.size()));
		return new PendingResult<LoadPlayersResult>(new LoadPlayersResult(new PlayerBuffer(page)));
	}

	public static final class LoadPlayersResult implements Result
	{
		final PlayerBuffer mPlayers;

		LoadPlayersResult(PlayerBuffer players)
		{
			mPlayers = players;
		}

		public Status getStatus()
		{
			return new Status(Status.SUCCESS);
		}

		public PlayerBuffer getPlayers()
		{
			return mPlayers;
		}
	}
}
