/*
 * Wraps android.util.Log: i, e, d and v prefix the tag with MAINTAG, while mem logs native heap
 * use under the bare tag. All five do nothing while log_enable is false.
 */
package com.leo.my.scrollled;

import android.os.Debug;
import android.util.Log;

public class MyLog
{
	public static boolean log_enable = true;
	static final String MAINTAG = "Last wall ";

	public static void i(String tag, String msg)
	{
		if (log_enable != true)
			return;
		Log.i(MAINTAG+tag, msg);
	}

	public static void e(String tag, String msg)
	{
		if (log_enable != true)
			return;
		Log.e(MAINTAG+tag, msg);
	}

	public static void d(String tag, String msg)
	{
		if (log_enable != true)
			return;
		Log.d(MAINTAG+tag, msg);
	}

	public static void v(String tag, String msg)
	{
		if (log_enable != true)
			return;
		Log.v(MAINTAG+tag, msg);
	}
	
	public static void mem(String tag, String msg)
	{
		if (log_enable != true)
			return;
		// Integer division truncates to whole megabytes: 5,500,000 bytes logs as 5MB.
		int usedMemory = (int) ( Debug.getNativeHeapAllocatedSize() / 1048576L);
		Log.i(tag, "usedMemory: " + usedMemory+ "MB");
	}

}
