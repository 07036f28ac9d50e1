package com.norletra.core.scene;

import android.os.SystemClock;

import java.util.Vector;

/**
 * Base of the modifiers: counts the delay and duration from the moment the modifier is added to a
 * node, eases the progress and tells the listeners once at the end.
 */
public abstract class ModifierInterpolator
{
	public enum AnimationType { QUADRATICIN, QUADRATICOUT };

	private AnimationType mType;
	private long mDelay;
	private long mDuration;
	private long mStart;
	private Vector<ModifierListener> mListeners = new Vector<ModifierListener>();

	protected ModifierInterpolator(AnimationType type, long delay, long duration)
	{
		mType = type;
		mDelay = delay;
		mDuration = duration;
	}

	public void addListener(ModifierListener listener)
	{
		mListeners.add(listener);
	}

	/**
	 * Called by the node when the modifier is added: the times count from here.
	 */
	void start()
	{
		mStart = SystemClock.uptimeMillis();
	}

	/**
	 * Applies the current value. Returns true once the modifier has ended; the node drops it then.
	 */
	boolean update(SceneNode node)
	{
		long time = SystemClock.uptimeMillis() - mStart - mDelay;
		if(time < 0)
			return false;

		float t = mDuration <= 0 ? 1.0f : Math.min(1.0f, (float)time / mDuration);
		// t² eases in, 1 - (1 - t)² eases out.
		float e = mType == AnimationType.QUADRATICIN ? t * t : 1.0f - (1.0f - t) * (1.0f - t);
		apply(node, e);

		if(t < 1.0f)
			return false;

		for(ModifierListener listener : mListeners)
			listener.onFinish();
		return true;
	}

	protected abstract void apply(SceneNode node, float progress);
}
