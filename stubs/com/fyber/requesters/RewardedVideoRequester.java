/* Stand-in for Fyber's rewarded-video requester (com.fyber.requesters). */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;

import com.fyber.Fyber;

public class RewardedVideoRequester
{
	public static final String ACTION_VIDEO = "com.fyber.ads.videos.REWARDED_VIDEO";

	final RequestCallback mCallback;

	RewardedVideoRequester(RequestCallback callback)
	{
		mCallback = callback;
	}

	public static RewardedVideoRequester create(RequestCallback callback)
	{
		return new RewardedVideoRequester(callback);
	}

	public void request(Context context)
	{
		// Answers at once, always with a video once started; real Fyber requests asynchronously.
		if (Fyber.isStarted()) mCallback.onAdAvailable(new Intent(ACTION_VIDEO).setPackage(context.getPackageName()));
		else mCallback.onRequestError(new RequestError("Fyber has not been started"));
	}
}
