/*
 * Caches decoded drawables by resource id in a static map that is never cleared, so repeated loads
 * of an id share one Texture and decode only once.
 */
package com.norletra.core;

import android.graphics.BitmapFactory;

import java.util.HashMap;

/**
 * Decodes each drawable once and keeps it.
 */
public class TextureManager
{
	private static HashMap<Integer, Texture> mTextures = new HashMap<Integer, Texture>();

	public static Texture load(int resId)
	{
		Texture texture = mTextures.get(resId);
		if(texture == null)
		{
			texture = new Texture(BitmapFactory.decodeResource(Core.getContext().getResources(), resId));
			mTextures.put(resId, texture);
		}
		return texture;
	}
}
