/* Stand-in for NativeX's listener interface (com.nativex.monetization.listeners). */
package com.nativex.monetization.listeners;

import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.mraid.AdInfo;

public interface OnAdEventV2
{
	void onEvent(AdEvent eventCode, AdInfo adInfo, String errorInfo);
}
