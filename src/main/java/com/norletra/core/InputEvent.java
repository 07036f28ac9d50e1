/*
 * Carries one input for the states. The action code tells which fields matter: CoreView fills the
 * coordinates for touches and the key code for keys, and leaves the unused ones at zero.
 */
package com.norletra.core;

/**
 * A touch or key event as the states see it.
 */
public class InputEvent
{
	public static final int ACTION_KEY_DOWN = 1;
	public static final int ACTION_KEY_UP = 2;
	public static final int ACTION_TOUCH_DOWN = 3;
	public static final int ACTION_TOUCH_MOVE = 4;
	public static final int ACTION_TOUCH_UP = 5;

	private int mAction;
	private float mX;
	private float mY;
	private int mKeyCode;

	public InputEvent(int action, float x, float y, int keyCode)
	{
		mAction = action;
		mX = x;
		mY = y;
		mKeyCode = keyCode;
	}

	public int getAction()
	{
		return mAction;
	}

	public float getX()
	{
		return mX;
	}

	public float getY()
	{
		return mY;
	}

	public int getKeyCode()
	{
		return mKeyCode;
	}
}
