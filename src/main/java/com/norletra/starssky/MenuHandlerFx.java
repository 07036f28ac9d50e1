/*
 * Plays the menu click sound when a press is released; down and move do nothing.
 */
package com.norletra.starssky;

import com.norletra.core.MenuHandler;

public class MenuHandlerFx implements MenuHandler
{
	@Override
	public void onUp()
	{
		Resources.playSound(Resources.SND_MENU_CLICK, 0);
	}
	
	@Override
	public void onDown()
	{
	}
	
	@Override
	public void onMove()
	{
	}
}
