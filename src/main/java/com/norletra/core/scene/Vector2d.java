/*
 * Mutable 2D point whose public fields callers read and change directly.
 */
package com.norletra.core.scene;

/**
 * Plain 2D point.
 */
public class Vector2d
{
	public float x;
	public float y;

	public Vector2d(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
