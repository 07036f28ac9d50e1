/*
 * Connects the Android view to Core. Each draw binds the canvas to Renderer only while Core.render
 * runs, and each touch or key becomes an InputEvent for the top state. All of this runs under
 * Core's lock, so drawing and input never overlap a Core.update that holds the same lock.
 */
package com.norletra.core;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The game's surface: draws the states and hands touches and keys to the top state. Keys the
 * state does not take go on to the activity.
 */
public class CoreView extends View
{
	public CoreView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Focus is what lets this view receive key events at all.
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Renderer.bind(canvas);
		synchronized(Core.getLock())
		{
			Core.render();
		}
		// Unbinding turns any draw made outside onDraw into a no-op in Renderer.
		Renderer.bind(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action;
		switch(event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			action = InputEvent.ACTION_TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_MOVE:
			action = InputEvent.ACTION_TOUCH_MOVE;
			break;
		case MotionEvent.ACTION_UP:
			action = InputEvent.ACTION_TOUCH_UP;
			break;
		// Other actions, such as extra pointers, are consumed but never reach the states.
		default:
			return true;
		}

		synchronized(Core.getLock())
		{
			Core.onTouchEvent(new InputEvent(action, event.getX(), event.getY(), 0));
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled;
		synchronized(Core.getLock())
		{
			handled = Core.onKeyDown(new InputEvent(InputEvent.ACTION_KEY_DOWN, 0, 0, keyCode));
		}
		return handled || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean handled;
		synchronized(Core.getLock())
		{
			handled = Core.onKeyUp(new InputEvent(InputEvent.ACTION_KEY_UP, 0, 0, keyCode));
		}
		return handled || super.onKeyUp(keyCode, event);
	}
}
