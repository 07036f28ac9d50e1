package com.norletra.starssky;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

import java.util.Random;

/**
 * Twinkling stars scattered over the screen: each one's alpha swings up and down at its own pace.
 */
public class StarsManager
{
	private static final int MIN_ALPHA = 40;

	private int mCount;
	private int mWidth;
	private int mHeight;
	private float[] mX;
	private float[] mY;
	private int[] mAlpha;
	private int[] mAlphaStep;
	private Texture[] mTex;
	private Random mRandom = new Random();

	public StarsManager(int count, int width, int height)
	{
		mCount = count;
		mWidth = width;
		mHeight = height;

		mX = new float[mCount];
		mY = new float[mCount];
		mAlpha = new int[mCount];
		mAlphaStep = new int[mCount];
		mTex = new Texture[mCount];
	}

	// random places, textures, brightness and twinkle speed
	public void generate()
	{
		Texture star1 = TextureManager.load(R.drawable.star1);
		Texture star2 = TextureManager.load(R.drawable.star2);

		for(int i = 0; i < mCount; i++)
		{
			mX[i] = mRandom.nextInt(mWidth);
			mY[i] = mRandom.nextInt(mHeight);
			mTex[i] = mRandom.nextBoolean() ? star1 : star2;
			mAlpha[i] = MIN_ALPHA + mRandom.nextInt(256 - MIN_ALPHA);
			mAlphaStep[i] = (1 + mRandom.nextInt(6)) * (mRandom.nextBoolean() ? 1 : -1);
		}
	}

	public void update()
	{
		for(int i = 0; i < mCount; i++)
		{
			mAlpha[i] += mAlphaStep[i];
			// bounce between MIN_ALPHA and 255
			if(mAlpha[i] > 255 || mAlpha[i] < MIN_ALPHA)
			{
				mAlphaStep[i] = -mAlphaStep[i];
				mAlpha[i] = Math.max(MIN_ALPHA, Math.min(255, mAlpha[i]));
			}
		}
	}

	public void render()
	{
		for(int i = 0; i < mCount; i++)
		{
			Renderer.setAlpha(mAlpha[i]);
			// the star is centred on its place
			Renderer.drawTexture(mTex[i], mX[i] - mTex[i].getWidth() / 2, mY[i] - mTex[i].getHeight() / 2);
		}
		Renderer.setAlpha(255);
	}
}
