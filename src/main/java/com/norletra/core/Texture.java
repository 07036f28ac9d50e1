/*
 * Holds one decoded Bitmap and reports its pixel size, read straight from the bitmap, for sprites
 * and the renderer.
 */
package com.norletra.core;

import android.graphics.Bitmap;

/**
 * A decoded image.
 */
public class Texture
{
	private Bitmap mBitmap;

	public Texture(Bitmap bitmap)
	{
		mBitmap = bitmap;
	}

	public Bitmap getBitmap()
	{
		return mBitmap;
	}

	public int getWidth()
	{
		return mBitmap.getWidth();
	}

	public int getHeight()
	{
		return mBitmap.getHeight();
	}
}
