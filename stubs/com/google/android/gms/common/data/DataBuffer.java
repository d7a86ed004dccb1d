/* Stand-in for Google Play games services: a buffer of loaded data (com.google.android.gms.common.data). */
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.List;

public class DataBuffer<T>
{
	List<T> mItems;

	protected DataBuffer(List<T> items)
	{
		mItems = new ArrayList<T>(items);
	}

	public int getCount()
	{
		return mItems.size();
	}

	public T get(int position)
	{
		return mItems.get(position);
	}

	public void release()
	{
		mItems = new ArrayList<T>();
	}
}
