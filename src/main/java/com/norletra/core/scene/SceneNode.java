package com.norletra.core.scene;

import java.util.Vector;

/**
 * Base of everything drawn: coordinates, alpha and modifiers. update() runs the modifiers and then
 * onUpdate(); render() calls onRender().
 */
public class SceneNode
{
	protected Vector3d mCoords = new Vector3d(0, 0, 0);
	protected int mAlpha = 255;

	private Vector<ModifierInterpolator> mModifiers = new Vector<ModifierInterpolator>();

	public int update()
	{
		// A copy is walked, since a listener may add modifiers to this node; most nodes have none.
		if(!mModifiers.isEmpty())
		{
			for(ModifierInterpolator modifier : new Vector<ModifierInterpolator>(mModifiers))
			{
				if(modifier.update(this))
					mModifiers.remove(modifier);
			}
		}

		return onUpdate();
	}

	public int render()
	{
		return onRender();
	}

	public int onUpdate()
	{
		return 0;
	}

	public int onRender()
	{
		return 0;
	}

	public void setCoordsXY(float x, float y)
	{
		mCoords.x = x;
		mCoords.y = y;
	}

	public void updateCoordsXY(float dx, float dy)
	{
		setCoordsXY(mCoords.x + dx, mCoords.y + dy);
	}

	public void setCoordsX(float x)
	{
		setCoordsXY(x, mCoords.y);
	}

	public void setCoordsY(float y)
	{
		setCoordsXY(mCoords.x, y);
	}

	public float getCoordsX()
	{
		return mCoords.x;
	}

	public float getCoordsY()
	{
		return mCoords.y;
	}

	/**
	 * The top edge of the node; a text stands on its y (the baseline) and overrides this.
	 */
	public float getTop()
	{
		return mCoords.y;
	}

	public int getWidth()
	{
		return 0;
	}

	public int getHeight()
	{
		return 0;
	}

	public void setAlpha(int alpha)
	{
		mAlpha = alpha;
	}

	public void addModifier(ModifierInterpolator modifier)
	{
		modifier.start();
		mModifiers.add(modifier);
	}

	public boolean areModifiersActive()
	{
		return !mModifiers.isEmpty();
	}

	/**
	 * Bounding box test; the edges count as inside.
	 */
	public boolean isCollisionPoint(float x, float y)
	{
		float top = getTop();
		return x >= mCoords.x && x <= mCoords.x + getWidth() && y >= top && y <= top + getHeight();
	}
}
