/*
 * Wraps three looks into one node. Position and alpha are copied to every look, while size, top
 * and hit test come from the normal look. Render draws the pressed look while Menu holds it
 * pressed, else the normal one; the selected look only follows position and alpha.
 */
package com.norletra.core;

import com.norletra.core.scene.SceneNode;

/**
 * A menu entry with a normal, a pressed and a selected look. Coordinates, alpha and modifiers
 * apply to all looks; the size is the normal look's.
 */
public class MenuItem extends SceneNode
{
	private SceneNode mNormal;
	private SceneNode mPressed;
	private SceneNode[] mLooks;
	private MenuHandler mHandler;
	private boolean mIsPressed = false;

	public MenuItem(SceneNode normal, SceneNode pressed, SceneNode selected, MenuHandler handler)
	{
		mNormal = normal;
		mPressed = pressed;
		mLooks = new SceneNode[] { normal, pressed, selected };
		mHandler = handler;
		// The normal look's spot is copied directly, without setCoordsXY, so the other looks keep
		// their own coordinates until the item is first placed.
		mCoords.x = normal.getCoordsX();
		mCoords.y = normal.getCoordsY();
	}

	@Override
	public void setCoordsXY(float x, float y)
	{
		super.setCoordsXY(x, y);
		for(SceneNode look : mLooks)
			look.setCoordsXY(x, y);
	}

	@Override
	public void setAlpha(int alpha)
	{
		super.setAlpha(alpha);
		for(SceneNode look : mLooks)
			look.setAlpha(alpha);
	}

	@Override
	public int getWidth()
	{
		return mNormal.getWidth();
	}

	@Override
	public int getHeight()
	{
		return mNormal.getHeight();
	}

	@Override
	public float getTop()
	{
		return mNormal.getTop();
	}

	@Override
	public boolean isCollisionPoint(float x, float y)
	{
		return mNormal.isCollisionPoint(x, y);
	}

	@Override
	public int onRender()
	{
		return (mIsPressed ? mPressed : mNormal).render();
	}

	void setPressed(boolean pressed)
	{
		mIsPressed = pressed;
	}

	MenuHandler getHandler()
	{
		return mHandler;
	}
}
