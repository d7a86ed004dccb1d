/* Stand-in for Fyber's request error (com.fyber.requesters). */
package com.fyber.requesters;

public class RequestError
{
	final String mDescription;

	RequestError(String description)
	{
		mDescription = description;
	}

	public String getDescription()
	{
		return mDescription;
	}
}
