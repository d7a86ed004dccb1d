/*
 * Stand-in for Google Play games services: the client (com.google.android.gms.common.api). Connecting signs in
 * the stand-in player once the player has signed in through the resolution; else it fails with one.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
	public static final String ACTION_SIGN_IN = "com.google.android.gms.common.SIGN_IN";
	/** Whether the player has signed in to the games services on this device. */
	public static boolean signedIn = false;

	final ConnectionCallbacks mCallbacks;
	final OnConnectionFailedListener mFailedListener;
	final String mPackage;
	boolean mConnected = false;

	GoogleApiClient(Builder builder)
	{
		mCallbacks = builder.mCallbacks;
		mFailedListener = builder.mFailedListener;
		mPackage = builder.mContext.getPackageName();
	}

	public void connect()
	{
		if (mConnected) return;
		if (signedIn)
		{
			mConnected = true;
			mCallbacks.onConnected(null);
		}
		else mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Intent(ACTION_SIGN_IN).setPackage(mPackage)));
	}

	public void disconnect()
	{
		mConnected = false;
	}

	public boolean isConnected()
	{
		return mConnected;
	}

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder
	{
		final Context mContext;
		ConnectionCallbacks mCallbacks;
		OnConnectionFailedListener mFailedListener;

		public Builder(Context context)
		{
			mContext = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			mFailedListener = listener;
			return this;
		}

		public Builder addApi(Api api)
		{
			return this;
		}

		public Builder addScope(Scope scope)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}
}
