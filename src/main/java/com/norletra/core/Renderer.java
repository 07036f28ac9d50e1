/*
 * Static drawing facade over one Canvas, which CoreView binds before Core.render and unbinds
 * after. Texture draws share one bitmap-filtering paint whose alpha each sprite sets before
 * drawing, lines use a separate anti-aliased paint, and text uses the caller's paint. Fonts are
 * loaded from assets once and cached by name.
 */
package com.norletra.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Draws on the canvas that CoreView binds for the current frame; without one every draw is
 * skipped. The size is the screen's, known before the first frame.
 */
public class Renderer
{
	private static Canvas mCanvas;
	private static int mWidth;
	private static int mHeight;
	/**
	 * Shared state: an alpha set for one texture stays until the next setAlpha, so every caller
	 * must set it before drawing.
	 */
	private static Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private static Paint mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static HashMap<String, Typeface> mFonts = new HashMap<String, Typeface>();

	static void setSize(int width, int height)
	{
		mWidth = width;
		mHeight = height;
	}

	static void bind(Canvas canvas)
	{
		mCanvas = canvas;
	}

	public static int getWidth()
	{
		return mWidth;
	}

	public static int getHeight()
	{
		return mHeight;
	}

	public static void setAntiAlias(boolean enable)
	{
		mPaint.setAntiAlias(enable);
		mShapePaint.setAntiAlias(enable);
	}

	public static void setStyle(Paint.Style style)
	{
		mPaint.setStyle(style);
	}

	public static void setAlpha(int alpha)
	{
		mPaint.setAlpha(alpha);
	}

	public static void drawTexture(Texture texture, float x, float y)
	{
		if(mCanvas != null)
			mCanvas.drawBitmap(texture.getBitmap(), x, y, mPaint);
	}

	public static void drawTexture(Texture texture, float x, float y, float width, float height)
	{
		if(mCanvas != null)
			mCanvas.drawBitmap(texture.getBitmap(), null, new RectF(x, y, x + width, y + height), mPaint);
	}

	public static void drawTextureMtx(Texture texture, Matrix matrix)
	{
		if(mCanvas != null)
			mCanvas.drawBitmap(texture.getBitmap(), matrix, mPaint);
	}

	public static void drawLine(float x0, float y0, float x1, float y1, int color, float width)
	{
		if(mCanvas == null)
			return;
		mShapePaint.setColor(color);
		mShapePaint.setStrokeWidth(width);
		mCanvas.drawLine(x0, y0, x1, y1, mShapePaint);
	}

	public static void drawText(String text, float x, float y, Paint paint)
	{
		if(mCanvas != null)
			mCanvas.drawText(text, x, y, paint);
	}

	public static Typeface loadTtfFont(String name)
	{
		Typeface typeface = mFonts.get(name);
		if(typeface == null)
		{
			// Only the first request for a name reads the asset; later ones return the cached
			// typeface.
			typeface = Typeface.createFromAsset(Core.getContext().getAssets(), name);
			mFonts.put(name, typeface);
		}
		return typeface;
	}
}
