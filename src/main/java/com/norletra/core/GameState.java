package com.norletra.core;

/**
 * One screen of the game on Core's state stack. Every hook does nothing by default.
 */
public class GameState
{
	public int onInit()
	{
		return 0;
	}

	public int onTerm()
	{
		return 0;
	}

	public int onPause()
	{
		return 0;
	}

	public int onResume()
	{
		return 0;
	}

	public int onUpdate()
	{
		return 0;
	}

	public int onRender()
	{
		return 0;
	}

	public boolean onTouchEvent(InputEvent event)
	{
		return false;
	}

	public boolean onKeyDown(InputEvent event)
	{
		return false;
	}

	public boolean onKeyUp(InputEvent event)
	{
		return false;
	}

	public int changeState(GameState state)
	{
		return Core.changeState(state);
	}

	public int pushState(GameState state)
	{
		return Core.pushState(state);
	}
}
