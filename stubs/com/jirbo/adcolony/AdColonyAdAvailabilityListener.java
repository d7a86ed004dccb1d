/* Stand-in for AdColony's listener interface (com.jirbo.adcolony). */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener
{
	void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
