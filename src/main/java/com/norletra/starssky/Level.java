/*
 * Holds one level's grid size, number of types and moves limit, defaulting to a 5 by 5 grid, 3
 * types and 5 moves.
 */
package com.norletra.starssky;

public class Level
{
	private int mId;
	
	//Basics
	private int mRows;
	private int mCols;
	
	private int mTypesCount;
	
	private int mMovesLimit;
	
	private static int mNextId = 0;
	
	public Level()
	{
		// The shared counter rises with each construction, so the first Level gets id 1. setId
		// overrides the id without touching the counter.
		mNextId++;

		mId = mNextId;
	
		mRows = 5;
		mCols = 5;
		mTypesCount = 3;
		mMovesLimit = 5;
	}
	
	public void setId(int id)
	{
		mId = id;
	}
	
	public int getId()
	{
		return mId;
	}
	
	public void setRows(int rows)
	{
		mRows = rows;
	}
	
	public int getRows()
	{
		return mRows;
	}
	
	public void setCols(int cols)
	{
		mCols = cols;
	}
	
	public int getCols()
	{
		return mCols;
	}
	
	public void setTypesCount(int types)
	{
		mTypesCount = types;
	}
	
	public int getTypesCount()
	{
		return mTypesCount;
	}
	
	public void setMovesLimit(int limit)
	{
		mMovesLimit = limit;
	}
	
	public int getMovesLimit()
	{
		return mMovesLimit;
	}
}
