package com.norletra.core;

import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Short sounds through a SoundPool, music through a MediaPlayer. A disabled kind stays silent;
 * disabling music also stops it.
 */
public class SoundManager
{
	private static final String TAG = "SoundManager";

	private static boolean mSoundEnabled = true;
	private static boolean mMusicEnabled = true;
	private static SoundPool mSoundPool;
	private static MediaPlayer mMusic;

	public static void setEnabledSound(boolean enable)
	{
		mSoundEnabled = enable;
	}

	public static void setEnabledMusic(boolean enable)
	{
		mMusicEnabled = enable;
		if(!enable)
			stopMusic();
	}

	/**
	 * Returns the id that playSound takes.
	 */
	public static int loadSound(int resId)
	{
		if(mSoundPool == null)
			mSoundPool = new SoundPool.Builder().setMaxStreams(4).build();
		return mSoundPool.load(Core.getContext(), resId, 1);
	}

	public static void playSound(int soundId, int loop)
	{
		if(mSoundEnabled && mSoundPool != null)
			mSoundPool.play(soundId, 1.0f, 1.0f, 1, loop, 1.0f);
	}

	/**
	 * Replaces the music that plays.
	 */
	public static void playMusic(int resId, boolean loop)
	{
		stopMusic();
		if(!mMusicEnabled)
			return;

		mMusic = MediaPlayer.create(Core.getContext(), resId);
		if(mMusic == null)
		{
			Debug.err(TAG, "Couldn't open the music!");
			return;
		}
		mMusic.setLooping(loop);
		mMusic.start();
	}

	public static void stopMusic()
	{
		if(mMusic != null)
		{
			mMusic.stop();
			mMusic.release();
			mMusic = null;
		}
	}
}
