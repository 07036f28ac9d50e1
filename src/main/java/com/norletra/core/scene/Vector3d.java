package com.norletra.core.scene;

/**
 * Plain 3D point; the renderer uses x and y only.
 */
public class Vector3d
{
	public float x;
	public float y;
	public float z;

	public Vector3d(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
