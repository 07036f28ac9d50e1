/*
 * Maps eased progress linearly onto alpha and rounds the result, e.g. from 0 to 255 at progress
 * 0.5 gives 127.5, rounded to 128.
 */
package com.norletra.core.scene;

/**
 * Fades a node from one alpha to another.
 */
public class ModifierAlpha extends ModifierInterpolator
{
	private int mFrom;
	private int mTo;

	public ModifierAlpha(AnimationType type, int from, int to, long delay, long duration)
	{
		super(type, delay, duration);
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void apply(SceneNode node, float progress)
	{
		node.setAlpha(Math.round(mFrom + (mTo - mFrom) * progress));
	}
}
