/* Stand-in for Google Play games services: Saved Games, kept in memory by name (com.google.android.gms.games.snapshot). */
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class Snapshots
{
	static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;

	final Map<String, byte[]> mSaved = new HashMap<String, byte[]>();

	/**
	 * Never reports a conflict, which Play services can when saves from two devices differ.
	 */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound)
	{
		byte[] saved = mSaved.get(fileName);
		if (saved == null && !createIfNotFound)
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(STATUS_SNAPSHOT_NOT_FOUND), null));
		Snapshot snapshot = new Snapshot(fileName, saved == null ? new byte[0] : saved);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(Status.SUCCESS), snapshot));
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change)
	{
		mSaved.put(snapshot.mName, snapshot.getSnapshotContents().mData);
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult());
	}

	/**
	 * Does nothing: writes only replace the open copy's array, so the saved bytes stay as they
	 * were.
	 */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {}

	public static final class OpenSnapshotResult implements Result
	{
		final Status mStatus;
		final Snapshot mSnapshot;

		OpenSnapshotResult(Status status, Snapshot snapshot)
		{
			mStatus = status;
			mSnapshot = snapshot;
		}

		public Status getStatus()
		{
			return mStatus;
		}

		public Snapshot getSnapshot()
		{
			return mSnapshot;
		}
	}

	public static final class CommitSnapshotResult implements Result
	{
		public Status getStatus()
		{
			return new Status(Status.SUCCESS);
		}
	}
}
