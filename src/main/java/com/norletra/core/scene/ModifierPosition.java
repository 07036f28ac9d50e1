/*
 * Places a node on the straight line between two points by eased progress, ignoring z; from (0, 0)
 * to (100, 40) at 0.25 gives (25, 10).
 */
package com.norletra.core.scene;

/**
 * Moves a node from one point to another.
 */
public class ModifierPosition extends ModifierInterpolator
{
	private Vector3d mFrom;
	private Vector3d mTo;

	public ModifierPosition(AnimationType type, Vector3d from, Vector3d to, long delay, long duration)
	{
		super(type, delay, duration);
		mFrom = from;
		mTo = to;
	}

	@Override
	protected void apply(SceneNode node, float progress)
	{
		node.setCoordsXY(mFrom.x + (mTo.x - mFrom.x) * progress, mFrom.y + (mTo.y - mFrom.y) * progress);
	}
}
