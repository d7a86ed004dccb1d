package com.evriren.game_center;

import android.content.Intent;

/**
 * Package-private, so only classes in this package can implement it. GameCenter chooses the
 * implementation once, at construction.
 */
interface GameCenter_impl_base
{
	boolean isSupported();
	
	boolean login();
	boolean logout();
	boolean isLoggedIn();
	
	String getPlayerName();
	
	/**
	 * Returns player id.
	 * @return A string containing the player id
	 */
	String getPlayerId();
	
	/**
	 * @param callbackAddress Address of the callback function
	 */
	void setLoggedInStatusCallbackAddress(int callbackAddress);
	
	/**
	 * Activity lifecycle hooks, each forwarded one-to-one by GameCenter.
	 */
	void onResume();
	void onPause();
	void onStart();
	void onStop();
	void onActivityResult(int request, int response, Intent data);
	void onDestroy();
	
	boolean loadAchievements(int completeCallbackAddress);
	boolean updateAchievementProgress(String achievementId, double progress, int completeCallbackAddress);
	boolean showAchievementsUI();
	
	boolean submitScoreToLeaderboard(long score, String leaderboardId);
	/**
	 * GameCenter passes its concreteLeaderboardId argument through here unchanged.
	 */
	boolean showLeaderboardsUI(String leaderboardId);
	
	/**
	 * @param completeCallbackAddress Address of the callback function
	 */
	boolean requestFriends(int completeCallbackAddress);
	
	/**
	 * @param completeCallbackAddress Address of the callback function
	 */
	boolean saveData(byte[] data, String saveName, int completeCallbackAddress);
	/**
	 * @param completeCallbackAddress Address of the callback function
	 */
	boolean loadData(String saveName, int completeCallbackAddress);
	
	boolean isUIVisible();
}
