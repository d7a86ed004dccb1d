/* Stand-in for a NativeX reward (com.nativex.monetization.business.reward). */
package com.nativex.monetization.business.reward;

public class Reward
{
	final String mName;
	final String mId;
	final double mAmount;

	public Reward(String name, String id, double amount)
	{
		mName = name;
		mId = id;
		mAmount = amount;
	}

	public String getRewardName()
	{
		return mName;
	}

	public String getRewardId()
	{
		return mId;
	}

	public double getAmount()
	{
		return mAmount;
	}
}
