/* Stand-in for Google Play games services: an API a client is built with (com.google.android.gms.common.api). */
package com.google.android.gms.common.api;

public final class Api
{
	final String mName;

	public Api(String name)
	{
		mName = name;
	}
}
