/*
 * Draws a string with its own paint, with an optional outline drawn on top by a copy of that paint
 * in stroke style. Its size comes from the measured text bounds, which are remeasured whenever the
 * text or the typeface changes.
 */
package com.norletra.core.scene;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.norletra.core.Renderer;

/**
 * A line of text: x is its left edge, y its baseline. An optional stroke outlines it.
 */
public class Text extends SceneNode
{
	private String mText;
	private Paint mPaint;
	private Paint mStrokePaint;
	private boolean mStroke = false;
	private Rect mBounds = new Rect();

	public Text(String text, float x, float y, int size, int color)
	{
		mCoords.x = x;
		mCoords.y = y;

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(size);
		mPaint.setColor(color);
		// The copy is taken after size and color are set, so the outline starts with the same size
		// and color; a later setColor changes only the fill.
		mStrokePaint = new Paint(mPaint);
		mStrokePaint.setStyle(Paint.Style.STROKE);

		setText(text);
	}

	public void setText(String text)
	{
		mText = text;
		// Width and height come from these bounds, so they must be remeasured here after any
		// change to the text or the typeface.
		mPaint.getTextBounds(mText, 0, mText.length(), mBounds);
	}

	public void setTypeface(Typeface typeface)
	{
		mPaint.setTypeface(typeface);
		mStrokePaint.setTypeface(typeface);
		setText(mText);
	}

	public void setColor(int color)
	{
		mPaint.setColor(color);
	}

	public void setStrokeEnable(boolean enable)
	{
		mStroke = enable;
	}

	public void setStrokeColor(int color)
	{
		mStrokePaint.setColor(color);
	}

	public void setStrokeWidth(int width)
	{
		mStrokePaint.setStrokeWidth(width);
	}

	public Rect getBounds()
	{
		return new Rect(mBounds);
	}

	@Override
	public int getWidth()
	{
		return mBounds.width();
	}

	@Override
	public int getHeight()
	{
		return mBounds.height();
	}

	@Override
	public float getTop()
	{
		return mCoords.y - getHeight();
	}

	@Override
	public int onRender()
	{
		mPaint.setAlpha(mAlpha);
		Renderer.drawText(mText, mCoords.x, mCoords.y, mPaint);
		if(mStroke)
		{
			mStrokePaint.setAlpha(mAlpha);
			Renderer.drawText(mText, mCoords.x, mCoords.y, mStrokePaint);
		}
		return 0;
	}
}
