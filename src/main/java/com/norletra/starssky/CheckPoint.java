package com.norletra.starssky;

import android.os.SystemClock;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Vector2d;

/**
 * Star that a connection has to cross. It pulses when it becomes crossed and its lit look
 * shrinks away when it stops being crossed.
 */
public class CheckPoint extends SceneNode
{
	private static final float	DEF_RADIUS = 12.0f;
	private static final long	ANIM_TIME = 300;
	private static final long	OUT_ANIM_TIME = 200;
	private static final float	PULSE_GROW = 0.6f;		// extra size at the top of the pulse

	public Vector2d				mCenter;
	public float				mRadius0;				// outer radius used for the crossing test
	public boolean				mCrossed;
	private Texture				mTexDisabled;
	private Texture				mTexEnabled;
	private boolean				mAnim;
	private boolean				mOutAnim;
	private long				mAnimStart;

	public CheckPoint(Vector2d center)
	{
		mCenter = center;
		mRadius0 = DEF_RADIUS * Core.getScale();

		mTexDisabled = TextureManager.load(R.drawable.star_disabled);
		mTexEnabled = TextureManager.load(R.drawable.star_enabled);
	}

	@Override
	public int onUpdate()
	{
		long t = SystemClock.uptimeMillis() - mAnimStart;
		if(mAnim && t >= ANIM_TIME)
			mAnim = false;
		if(mOutAnim && t >= OUT_ANIM_TIME)
			mOutAnim = false;

		return 0;
	}

	@Override
	public int onRender()
	{
		long t = SystemClock.uptimeMillis() - mAnimStart;

		if(mAnim)
		{
			// grows and comes back along half a sine wave
			float p = Math.min(1.0f, t / (float)ANIM_TIME);
			drawCentred(mTexEnabled, 1.0f + PULSE_GROW * (float)Math.sin(p * Math.PI), 255);
		}
		else if(mOutAnim)
		{
			// the lit star shrinks and fades over the unlit one
			float p = Math.min(1.0f, t / (float)OUT_ANIM_TIME);
			drawCentred(mTexDisabled, 1.0f, 255);
			drawCentred(mTexEnabled, 1.0f - 0.5f * p, (int)(255 * (1.0f - p)));
		}
		else
			drawCentred(mCrossed ? mTexEnabled : mTexDisabled, 1.0f, 255);

		Renderer.setAlpha(255);
		return 0;
	}

	private void drawCentred(Texture tex, float scale, int alpha)
	{
		float w = tex.getWidth() * scale;
		float h = tex.getHeight() * scale;
		Renderer.setAlpha(alpha);
		Renderer.drawTexture(tex, mCenter.x - w / 2, mCenter.y - h / 2, w, h);
	}

	public void setCrossed(boolean crossed)
	{
		mCrossed = crossed;
	}

	// pulse, when the point becomes crossed
	public void enableAnim()
	{
		mAnim = true;
		mOutAnim = false;
		mAnimStart = SystemClock.uptimeMillis();
	}

	// shrink and fade, when the point stops being crossed
	public void enableOutAnim()
	{
		mOutAnim = true;
		mAnim = false;
		mAnimStart = SystemClock.uptimeMillis();
	}

	public boolean isAnimating()
	{
		return mAnim || mOutAnim;
	}
}
