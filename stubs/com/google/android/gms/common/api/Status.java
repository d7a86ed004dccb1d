/* Stand-in for Google Play games services (com.google.android.gms.common.api). */
package com.google.android.gms.common.api;

public final class Status implements Result
{
	public static final int SUCCESS = 0;

	final int mStatusCode;

	public Status(int statusCode)
	{
		mStatusCode = statusCode;
	}

	public int getStatusCode()
	{
		return mStatusCode;
	}

	public boolean isSuccess()
	{
		// Unlike Play services, negative codes count as failure here.
		return mStatusCode == SUCCESS;
	}

	public Status getStatus()
	{
		return this;
	}
}
