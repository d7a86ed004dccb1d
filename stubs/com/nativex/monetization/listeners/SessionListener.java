/* Stand-in for NativeX's listener interface (com.nativex.monetization.listeners). */
package com.nativex.monetization.listeners;

public interface SessionListener
{
	void createSessionCompleted(boolean success, boolean isOfferWallEnabled, String sessionId);
}
