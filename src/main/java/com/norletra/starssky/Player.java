/*
 * Tracks the player's current level, starting at 1, a move count and a remaining block count.
 * updateMoves adds a signed delta, and getRemainedFields returns what setRemainedBlocks stored.
 */
package com.norletra.starssky;

public class Player
{
	private int mLevel;
	private int mMoves;
	private int mRemainedBlocks;
	
	public Player()
	{
		mLevel = 1;
		mMoves = 0;
		mRemainedBlocks = 0;
	}
	
	public void setCurrentLevel(int val)
	{
		mLevel = val;
	}

	public int getLevel()
	{
		return mLevel;
	}
	
	public void setMoves(int val)
	{
		mMoves = val;
	}
	
	public int getMoves()
	{
		return mMoves;
	}
	
	public void updateMoves(int val)
	{
		mMoves += val;
	}
	
	public void setRemainedBlocks(int val)
	{
		mRemainedBlocks = val;
	}
	
	public int getRemainedFields()
	{
		return mRemainedBlocks;
	}
}
