/* Stand-in for Google Play games services: the stand-in has each result at once and hands it to the callback when that is set. */
package com.google.android.gms.common.api;

public class PendingResult<R extends Result>
{
	final R mResult;

	public PendingResult(R result)
	{
		mResult = result;
	}

	public void setResultCallback(ResultCallback<R> callback)
	{
		callback.onResult(mResult);
	}
}
