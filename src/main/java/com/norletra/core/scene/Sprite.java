/*
 * Draws a texture from the shared cache with the node's alpha, stretched to the scaled size once
 * scale() has set one. Width and height also report that size, so layout and hit tests follow the
 * stretch.
 */
package com.norletra.core.scene;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

/**
 * A texture drawn at its top-left coordinates, at its own size or stretched by scale().
 */
public class Sprite extends SceneNode
{
	private Texture mTexture;
	// Stretched size; negative while the texture's own size is used.
	private float mScaledWidth = -1;
	private float mScaledHeight = -1;

	public Sprite(int resId, float x, float y)
	{
		this(x, y);
		load(resId);
	}

	public Sprite(float x, float y)
	{
		mCoords.x = x;
		mCoords.y = y;
	}

	public void load(int resId)
	{
		mTexture = TextureManager.load(resId);
	}

	public void setTexture(Texture texture)
	{
		mTexture = texture;
	}

	public Texture getTexture()
	{
		return mTexture;
	}

	public void scale(float width, float height)
	{
		mScaledWidth = width;
		mScaledHeight = height;
	}

	@Override
	public int getWidth()
	{
		// The cast truncates, e.g. 99.7 reports 99; a scaled size of 0 still counts as set.
		if(mScaledWidth >= 0)
			return (int)mScaledWidth;
		return mTexture != null ? mTexture.getWidth() : 0;
	}

	@Override
	public int getHeight()
	{
		if(mScaledHeight >= 0)
			return (int)mScaledHeight;
		return mTexture != null ? mTexture.getHeight() : 0;
	}

	@Override
	public int onRender()
	{
		// Without a texture the sprite draws nothing and measures 0 by 0.
		if(mTexture != null)
		{
			Renderer.setAlpha(mAlpha);
			Renderer.drawTexture(mTexture, mCoords.x, mCoords.y, getWidth(), getHeight());
		}
		return 0;
	}
}
