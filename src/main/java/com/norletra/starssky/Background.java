package com.norletra.starssky;

import android.os.SystemClock;

import com.norletra.core.Renderer;
import com.norletra.core.TextureManager;

/**
 * Full-screen background that shows bkg_0..bkg_6 in turn. After each delay the next image fades
 * in over the current one and then becomes the current one.
 */
public class Background
{
	private static final int[] IMAGES = {
		R.drawable.bkg_0, R.drawable.bkg_1, R.drawable.bkg_2, R.drawable.bkg_3,
		R.drawable.bkg_4, R.drawable.bkg_5, R.drawable.bkg_6
	};

	private static int mDelay;
	private static int mFadeStep;
	private static int mCurrent;			// index of the image shown
	private static int mFadeAlpha;			// alpha of the next image while fading
	private static boolean mFading;
	private static boolean mRunning;
	private static long mShownAt;			// when the current image was fully shown

	public static void init(int delayMs, int fadeStep)
	{
		mDelay = delayMs;
		mFadeStep = fadeStep;
		mCurrent = 0;
		mFading = false;
		mRunning = false;
	}

	public static void setDelay(int delayMs)
	{
		mDelay = delayMs;
	}

	public static void start()
	{
		mRunning = true;
		mShownAt = SystemClock.uptimeMillis();
	}

	// stops and rewinds to the first image
	public static void stop()
	{
		mRunning = false;
		mFading = false;
		mFadeAlpha = 0;
		mCurrent = 0;
	}

	public static void update()
	{
		if(!mRunning)
			return;

		if(mFading)
		{
			mFadeAlpha += mFadeStep;
			if(mFadeAlpha >= 255)
			{
				// the next image is fully in, it becomes the current one
				mCurrent = (mCurrent + 1) % IMAGES.length;
				mFading = false;
				mFadeAlpha = 0;
				mShownAt = SystemClock.uptimeMillis();
			}
		}
		else if(SystemClock.uptimeMillis() - mShownAt >= mDelay)
		{
			mFading = true;
			mFadeAlpha = 0;
		}
	}

	public static void render()
	{
		int w = Renderer.getWidth();
		int h = Renderer.getHeight();

		Renderer.setAlpha(255);
		Renderer.drawTexture(TextureManager.load(IMAGES[mCurrent]), 0, 0, w, h);

		if(mFading)
		{
			Renderer.setAlpha(mFadeAlpha);
			Renderer.drawTexture(TextureManager.load(IMAGES[(mCurrent + 1) % IMAGES.length]), 0, 0, w, h);
			Renderer.setAlpha(255);
		}
	}
}
