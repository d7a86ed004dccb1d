/* Stand-in for Google Play games services: a failed connection and its sign-in resolution (com.google.android.gms.common). */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult
{
	public static final int SUCCESS = 0;
	public static final int SIGN_IN_REQUIRED = 4;

	final int mErrorCode;
	final Intent mResolution;

	public ConnectionResult(int errorCode, Intent resolution)
	{
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode()
	{
		return mErrorCode;
	}

	public boolean hasResolution()
	{
		return mResolution != null;
	}

	/** Starts the sign-in screen; the stand-in has one player, whom it signs in. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		if (mResolution == null) throw new IntentSender.SendIntentException("no resolution");
		GoogleApiClient.signedIn = true;
		activity.startActivityForResult(mResolution, requestCode);
	}
}
