/*
 * Hosts the game on Android. The static block loads the native library first. onCreate then
 * publishes the instance through get(), starts a dedicated game thread, and builds the AdCenter
 * and, except on Amazon builds, the GameCenter. Later lifecycle callbacks forward to those two
 * objects, and runInGameThread lets them post work, such as native result calls, onto the game
 * thread. onCreate must run before runInGameThread, getAdCenter or any forwarder, because they all
 * use fields it sets.
 */
package com.evriren;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.evriren.game_center.GameCenter;

/**
 * The Activity that Android launches. It loads the game's native library, runs the game thread,
 * creates the AdCenter and the GameCenter and forwards its lifecycle to them.
 */
public class AMTActivity extends Activity
{
	static
	{
		// Runs once, when the class is first used, so the library that implements AMTRoot is
		// loaded before onCreate calls AMTRoot.isAmazonBuild.
		System.loadLibrary("amt");
	}

	/**
	 * Set in onCreate and not cleared by this class, so get() returns null until the first
	 * onCreate and the latest activity after it.
	 */
	static AMTActivity msInstance = null;

	HandlerThread mGameThread;
	Handler       mGameHandler;
	AdCenter      mAdCenter;
	/** Stays null on Amazon builds, where GameCenter has no implementation. */
	GameCenter    mGameCenter;

	public static AMTActivity get()
	{
		return msInstance;
	}

	public static boolean isDebug()
	{
		AMTActivity act = get();
		// Before onCreate there is no activity, so this reports false instead of throwing;
		// otherwise it tests the FLAG_DEBUGGABLE bit of the application flags.
		return act != null && (act.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void log(String tag, String msg)
	{
		Log.i(tag, msg);
	}

	/** AppJolt works from Google Play's install referrer, which Amazon builds don't get. */
	public boolean allowAppJolt()
	{
		return !AMTRoot.isAmazonBuild();
	}

	public void runInGameThread(Runnable r)
	{
		// Needs onCreate to have set mGameHandler; posted Runnables run one after another, in
		// posting order, on the single GameThread looper.
		mGameHandler.post(r);
	}

	public AdCenter getAdCenter()
	{
		return mAdCenter;
	}

	public GameCenter getGameCenter()
	{
		return mGameCenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		msInstance = this;

		mGameThread = new HandlerThread("GameThread");
		// start must come before getLooper, which waits until the started thread has prepared its
		// looper.
		mGameThread.start();
		mGameHandler = new Handler(mGameThread.getLooper());

		mAdCenter = new AdCenter();
		IntentFilter referrer = new IntentFilter(AdCenter.APPJOLT_ACTION_REFERRER);
		// From API 33 a runtime receiver takes an export flag; RECEIVER_EXPORTED lets broadcasts
		// from outside the app reach the AdCenter, as the older overload does.
		if (Build.VERSION.SDK_INT >= 33) registerReceiver(mAdCenter, referrer, RECEIVER_EXPORTED);
		else registerReceiver(mAdCenter, referrer);

		// When this is skipped, getGameCenter returns null, so code that calls it must check.
		if (!AMTRoot.isAmazonBuild()) mGameCenter = new GameCenter();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (mGameCenter != null) mGameCenter.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mAdCenter.onResume();
		if (mGameCenter != null) mGameCenter.onResume();
	}

	@Override
	protected void onPause()
	{
		// The centers are told before super when pausing and after super when resuming, so
		// services start after the activity and stop before it.
		mAdCenter.onPause();
		if (mGameCenter != null) mGameCenter.onPause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		if (mGameCenter != null) mGameCenter.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		if (mGameCenter != null) mGameCenter.onDestroy();
		// Matches the registration in onCreate; quitSafely lets messages already due run, then
		// ends the game thread.
		unregisterReceiver(mAdCenter);
		mGameThread.quitSafely();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Window focus is tracked apart from resume and pause: the activity can stay resumed while
		// another window holds focus.
		if (hasFocus) mAdCenter.onAppActivate();
		else mAdCenter.onAppDeactivate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both centers see every result and pick out their own request codes; the Google
		// implementation uses 9001 and 9002.
		mAdCenter.onActivityResult(requestCode, resultCode, data);
		if (mGameCenter != null) mGameCenter.onActivityResult(requestCode, resultCode, data);
	}
}
