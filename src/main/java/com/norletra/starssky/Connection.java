package com.norletra.starssky;

import android.graphics.Color;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Vector2d;

/**
 * Line between two handles. Its ends are the handles' own centres, so it follows every drag.
 * It lights up while it crosses any check point.
 */
public class Connection extends SceneNode
{
	private static final int COLOR_INACTIVE = Color.argb(140, 200, 220, 255);
	private static final int COLOR_ACTIVE = Color.argb(255, 0, 255, 255);

	public Vector2d				mStart;
	public Vector2d				mEnd;
	public int					mHandle1;
	public int					mHandle2;
	public int					mCheckPointsCount;		// check points crossed in the solved layout
	private int					mCheckPointsCounterCurr;	// check points crossed now
	private boolean				mActive;
	private float				mWidth;

	public Connection(Vector2d start, Vector2d end, int handle1, int handle2, int checkPoints)
	{
		mStart = start;
		mEnd = end;
		mHandle1 = handle1;
		mHandle2 = handle2;
		mCheckPointsCount = checkPoints;
		mWidth = 3 * Core.getScale();
	}

	@Override
	public int onRender()
	{
		Renderer.drawLine(mStart.x, mStart.y, mEnd.x, mEnd.y, mActive ? COLOR_ACTIVE : COLOR_INACTIVE, mWidth);
		return 0;
	}

	public void setActive(boolean active)
	{
		mActive = active;
	}

	public boolean isActive()
	{
		return mActive;
	}

	public void resetCheckPointsCounterCurr()
	{
		mCheckPointsCounterCurr = 0;
	}

	public void incCheckPointsCounterCurr()
	{
		mCheckPointsCounterCurr++;
	}

	public int getCheckPointsCounterCurr()
	{
		return mCheckPointsCounterCurr;
	}
}
