/*
 * Stand-in for the AppJolt Winback SDK (com.appjolt.winback), with the member this program calls:
 * init goes to Android's log.
 */
package com.appjolt.winback;

import android.content.Context;
import android.util.Log;

public class Winback
{
	public static void init(Context context)
	{
		Log.i("AppJolt", "Winback initialised for " + context.getPackageName());
	}
}
