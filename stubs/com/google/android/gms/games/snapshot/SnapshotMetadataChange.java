/* Stand-in for Google Play games services: a change to a saved game's description (com.google.android.gms.games.snapshot). */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange
{
	public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();
}
