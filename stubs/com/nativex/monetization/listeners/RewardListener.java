/* Stand-in for NativeX's listener interface (com.nativex.monetization.listeners). */
package com.nativex.monetization.listeners;

import com.nativex.monetization.communication.RedeemRewardData;

public interface RewardListener
{
	void onRedeem(RedeemRewardData rewards);
}
