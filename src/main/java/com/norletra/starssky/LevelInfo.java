/*
 * Draws one level button whose image depends on whether the level is unlocked, current or hovered,
 * with the level number on top except for the current level. init must run after construction and
 * before rendering, because the number's offsets come from the loaded image size.
 */
package com.norletra.starssky;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Text;

public class LevelInfo extends Sprite
{
	private static int mLevelNumberSize;
	
	private int mNumber;
	private boolean mUnlocked;
	private boolean mCurrent;
	private boolean mHovered;
	private String mLevelNumber;
		
	private float mTextOffsetX;
	private float mTextOffsetY;
	
	private Text mText;
	
	public LevelInfo(int number, boolean available, boolean current, boolean hovered)
	{
		super(0, 0);
		
		mNumber = number;
		mUnlocked = available;
		mCurrent = current;
		mLevelNumber = "" + mNumber;
		
		// The field is static, so each new instance overwrites the size for all of them.
		mLevelNumberSize = (int)(16.0f * Core.getScale());
		
		mHovered = hovered;
		
		mText = new Text(mLevelNumber, 0, 0, mLevelNumberSize, Color.BLACK);
		mText.setTypeface(Typeface.DEFAULT_BOLD);
		final int locked_fg = 30;
		mText.setColor(mUnlocked ? Color.DKGRAY : Color.argb(255, locked_fg, locked_fg, locked_fg));
		mText.setStrokeEnable(false);
	}
	
	public void init()
	{
		loadImage();
		
		Rect textBounds = mText.getBounds();
		int localMidX = getWidth() / 2;
		int localMidY = (int)(getHeight() / 2 + 2 * Core.getBitmapScale());

		// For a 64 by 64 image, bitmap scale 1 and 10 by 12 text bounds: x offset is 32 - 5 = 27,
		// mid y is 34, and y offset is 34 - 6 + 12 = 40.
		mTextOffsetX = localMidX - textBounds.width() / 2;
		mTextOffsetY = localMidY - textBounds.height() / 2 + textBounds.height();
	}
	
	@Override
    public int onRender()
	{
		super.onRender();
		
		if(!mCurrent)
			renderLevelNumber();
		
		return 0;
	}
	
	@Override
    public int onUpdate()
    {
		return 0;
	}
	
	private void loadImage()
	{
		// A locked level ignores mCurrent and picks only between the plain and hover images.
		int img_res = !mHovered ? R.drawable.level_locked : R.drawable.level_locked_hover;
		
		if(mUnlocked)
		{
			img_res = !mCurrent ? (!mHovered ? R.drawable.level_unlocked : R.drawable.level_unlocked_hover) : (!mHovered ? R.drawable.level_current : R.drawable.level_current_hover);
		}

		load(img_res);
	}
	
	private void renderLevelNumber()
	{		
		mText.setCoordsXY(getCoordsX() + mTextOffsetX, getCoordsY() + mTextOffsetY);
		mText.render();
	}
}
