/* Stand-in for Google Play games services: an OAuth scope (com.google.android.gms.common.api). */
package com.google.android.gms.common.api;

public final class Scope
{
	final String mScopeUri;

	public Scope(String scopeUri)
	{
		mScopeUri = scopeUri;
	}
}
