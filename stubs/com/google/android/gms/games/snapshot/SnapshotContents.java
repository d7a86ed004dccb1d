/* Stand-in for Google Play games services: the bytes of an open saved game (com.google.android.gms.games.snapshot). */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents
{
	/** Replaced on write, never changed in place, so saved and open copies can share it. */
	byte[] mData;

	SnapshotContents(byte[] data)
	{
		mData = data;
	}

	public boolean writeBytes(byte[] content)
	{
		mData = content.clone();
		return true;
	}

	public byte[] readFully() throws IOException
	{
		return mData.clone();
	}
}
