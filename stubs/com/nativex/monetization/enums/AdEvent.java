/* Stand-in for NativeX's ad events (com.nativex.monetization.enums). */
package com.nativex.monetization.enums;

public enum AdEvent
{
	FETCHED,
	EXPIRED,
	ERROR,
	DISMISSED
}
