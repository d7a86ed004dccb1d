/* Stand-in for Google Play games services: loaded players (com.google.android.gms.games). */
package com.google.android.gms.games;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class PlayerBuffer extends DataBuffer<Player>
{
	PlayerBuffer(List<Player> players)
	{
		super(players);
	}
}
