/*
 * Wraps one GameCenter_impl_base implementation, picked when constructed, and forwards every call
 * to it unchanged, returning its result. Login, achievements, leaderboards, friends, save data,
 * and Android lifecycle and activity-result events all pass through the same mImpl field.
 */
package com.evriren.game_center;

import android.content.Intent;

import com.evriren.AMTRoot;

public class GameCenter
{
	/**
	 * Shared by every public method, each of which delegates to it without a null check.
	 */
	GameCenter_impl_base mImpl;
	
	//see interface descriptions for these methods in GameCenter_impl_base class
	
	public GameCenter()
	{
		// Only non-Amazon builds get an implementation; on an Amazon build mImpl stays null.
		if( !AMTRoot.isAmazonBuild() )
		{
			mImpl = new GameCenter_impl_google();
		}
	}
	
	public boolean isSupported()
	{
		return mImpl.isSupported();
	}
	
	public boolean login()
	{
		return mImpl.login();
	}
	
	public boolean logout()
	{
		return mImpl.logout();
	}
	
	public boolean isLoggedIn()
	{
		return mImpl.isLoggedIn();
	}
	
	public String getPlayerName()
	{
		return mImpl.getPlayerName();
	}
	
	public String getPlayerId()
	{
		return mImpl.getPlayerId();
	}
	
	/**
	 * The int is passed through as given; the interface documents it as the address of a callback
	 * function.
	 */
	public void setLoggedInStatusCallbackAddress( int callbackAddress )
	{
		mImpl.setLoggedInStatusCallbackAddress( callbackAddress );
	}
	
	
	public void onResume()
	{
		mImpl.onResume();
	}
	
	public void onPause()
	{
		mImpl.onPause();
	}
	
	public void onStart()
	{
		mImpl.onStart();
	}
	
	public void onStop()
	{
		mImpl.onStop();
	}
	
	/**
	 * Request code, response code and Intent reach the implementation untouched.
	 */
	public void onActivityResult( int request, int response, Intent data )
	{
		mImpl.onActivityResult( request, response, data );
	}
	
	public void onDestroy()
	{
		mImpl.onDestroy();
	}
	
	/**
	 * The boolean result comes straight from the implementation.
	 */
	public boolean loadAchievements(int completeCallbackAddress)
	{
		return mImpl.loadAchievements(completeCallbackAddress);
	}
	
	public boolean updateAchievementProgress(String achievementId, double progress, int completeCallbackAddress)
	{
		return mImpl.updateAchievementProgress(achievementId, progress, completeCallbackAddress);
	}
	
	public boolean showAchievementsUI()
	{
		return mImpl.showAchievementsUI();
	}
	
	public boolean submitScoreToLeaderboard( long score, String leaderboardId )
	{
		return mImpl.submitScoreToLeaderboard( score, leaderboardId );
	}
	
	public boolean showLeaderboardsUI( String concreteLeaderboardId )
	{
		return mImpl.showLeaderboardsUI( concreteLeaderboardId );
	}
	
	public boolean requestFriends(int completeCallbackAddress)
	{
		return mImpl.requestFriends(completeCallbackAddress);
	}
	
	/**
	 * The byte array and save name are handed over as given, with no copying or validation here.
	 */
	public boolean saveData(byte[] data, String saveName, int callbackAddress)
	{
		return mImpl.saveData(data, saveName, callbackAddress);
	}
	
	public boolean loadData(String saveName, int callbackAddress)
	{
		return mImpl.loadData(saveName, callbackAddress);
	}
	
	public boolean isUIVisible()
	{
		return mImpl.isUIVisible();
	}

}
