package com.norletra.core;

import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;

import java.util.Vector;

/**
 * A list of menu items with an optional title. Position type 4 stacks the items in one centred
 * column, with the title centred above them; type 9 leaves the items where they were put. Items
 * are placed again whenever one is added or a setting changes.
 */
public class Menu
{
	public static final int POSITION_CENTER = 4;

	private Vector<SceneNode> mItems = new Vector<SceneNode>();
	private Sprite mTitle;
	private int mPositionType = POSITION_CENTER;
	private int mVerticalItemsOffset = 0;
	private float mOffsetX = 0;
	private float mOffsetY = 0;
	private float mTitleOffsetX = 0;
	private float mTitleOffsetY = 0;
	private boolean mVisible = true;
	private MenuItem mPressedItem;

	public void addItem(MenuItem item)
	{
		mItems.add(item);
		place();
	}

	public Vector<SceneNode> getNodes()
	{
		return mItems;
	}

	public void setPositionType(int type)
	{
		mPositionType = type;
		place();
	}

	public void setVerticalItemsOffset(int offset)
	{
		mVerticalItemsOffset = offset;
		place();
	}

	public void setOffset(float x, float y)
	{
		mOffsetX = x;
		mOffsetY = y;
		place();
	}

	public float getOffsetY()
	{
		return mOffsetY;
	}

	/**
	 * The items' heights and the gaps between them.
	 */
	public int getMenuHeight()
	{
		int height = 0;
		for(SceneNode item : mItems)
			height += item.getHeight();
		return height + Math.max(0, mItems.size() - 1) * mVerticalItemsOffset;
	}

	public void setTitle(Sprite title)
	{
		mTitle = title;
		place();
	}

	public void setTitleOffset(float x, float y)
	{
		mTitleOffsetX = x;
		mTitleOffsetY = y;
		place();
	}

	public void update()
	{
		if(mTitle != null)
			mTitle.update();
		for(SceneNode item : mItems)
			item.update();
	}

	public void render()
	{
		if(!mVisible)
			return;
		if(mTitle != null)
			mTitle.render();
		for(SceneNode item : mItems)
			item.render();
	}

	public void hide()
	{
		mVisible = false;
	}

	public void show()
	{
		mVisible = true;
	}

	public boolean areModifiersActive()
	{
		if(mTitle != null && mTitle.areModifiersActive())
			return true;
		for(SceneNode item : mItems)
		{
			if(item.areModifiersActive())
				return true;
		}
		return false;
	}

	/**
	 * Down on an item presses it, a move keeps it pressed while over it, and up over the pressed
	 * item is a choice. Returns true when an item took the event.
	 */
	public boolean onTouchEvent(InputEvent event)
	{
		if(!mVisible)
			return false;

		float x = event.getX();
		float y = event.getY();
		switch(event.getAction())
		{
		case InputEvent.ACTION_TOUCH_DOWN:
			for(SceneNode node : mItems)
			{
				MenuItem item = (MenuItem)node;
				if(item.isCollisionPoint(x, y))
				{
					mPressedItem = item;
					item.setPressed(true);
					item.getHandler().onDown();
					return true;
				}
			}
			return false;

		case InputEvent.ACTION_TOUCH_MOVE:
			if(mPressedItem == null)
				return false;
			mPressedItem.setPressed(mPressedItem.isCollisionPoint(x, y));
			mPressedItem.getHandler().onMove();
			return true;

		case InputEvent.ACTION_TOUCH_UP:
			if(mPressedItem == null)
				return false;
			MenuItem item = mPressedItem;
			mPressedItem = null;
			item.setPressed(false);
			if(item.isCollisionPoint(x, y))
				item.getHandler().onUp();
			return true;

		default:
			return false;
		}
	}

	private void place()
	{
		if(mPositionType != POSITION_CENTER)
			return;

		int width = Renderer.getWidth();
		float y = (Renderer.getHeight() - getMenuHeight()) / 2 + mOffsetY;
		if(mTitle != null)
			mTitle.setCoordsXY((width - mTitle.getWidth()) / 2 + mTitleOffsetX, y - mTitle.getHeight() - mTitleOffsetY);

		for(SceneNode item : mItems)
		{
			// A text item stands on its baseline, so its y is moved down by what lies above it.
			item.setCoordsXY((width - item.getWidth()) / 2 + mOffsetX, y + item.getCoordsY() - item.getTop());
			y += item.getHeight() + mVerticalItemsOffset;
		}
	}
}
