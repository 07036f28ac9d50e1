package com.norletra.core;

/**
 * Told what happens to a menu item.
 */
public interface MenuHandler
{
	public void onUp();

	public void onDown();

	public void onMove();
}
