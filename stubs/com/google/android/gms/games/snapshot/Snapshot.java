/* Stand-in for Google Play games services: an open saved game (com.google.android.gms.games.snapshot). */
package com.google.android.gms.games.snapshot;

public class Snapshot
{
	final String mName;
	final SnapshotContents mContents;

	Snapshot(String name, byte[] data)
	{
		mName = name;
		mContents = new SnapshotContents(data);
	}

	public SnapshotContents getSnapshotContents()
	{
		return mContents;
	}
}
