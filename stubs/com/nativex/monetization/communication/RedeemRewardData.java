/* Stand-in for NativeX's redeemed rewards (com.nativex.monetization.communication). */
package com.nativex.monetization.communication;

import com.nativex.monetization.business.reward.Reward;

import java.util.List;

public class RedeemRewardData
{
	final List<Reward> mRewards;

	public RedeemRewardData(List<Reward> rewards)
	{
		mRewards = rewards;
	}

	public List<Reward> getRewards()
	{
		return mRewards;
	}
}
