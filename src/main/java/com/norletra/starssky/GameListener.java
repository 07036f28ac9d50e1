package com.norletra.starssky;

/**
 * Gets the game state changes of the GameManager (GameManager.STATE_*).
 */
public interface GameListener
{
	void notify(GameManager game, int event);
}
