/* Stand-in for Google Play games services (com.google.android.gms.common.api). */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result>
{
	void onResult(R result);
}
