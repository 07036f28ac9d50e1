package com.norletra.core.scene;

import java.util.Vector;

/**
 * A list of nodes updated and rendered in the order they were added.
 */
public class Scene
{
	private Vector<SceneNode> mNodes = new Vector<SceneNode>();

	public void addNode(SceneNode node)
	{
		mNodes.add(node);
	}

	public Vector<SceneNode> getNodes()
	{
		return mNodes;
	}

	public int getSize()
	{
		return mNodes.size();
	}

	public void removeAll()
	{
		mNodes.clear();
	}

	public void update()
	{
		for(SceneNode node : mNodes)
			node.update();
	}

	public void render()
	{
		for(SceneNode node : mNodes)
			node.render();
	}
}
