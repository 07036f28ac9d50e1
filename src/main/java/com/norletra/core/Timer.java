package com.norletra.core;

import android.os.SystemClock;

/**
 * Measures the time since the last restart, in ms.
 */
public class Timer
{
	private long mStart = SystemClock.uptimeMillis();

	public void restart()
	{
		mStart = SystemClock.uptimeMillis();
	}

	public long getElapsed()
	{
		return SystemClock.uptimeMillis() - mStart;
	}
}
