/*
 * Turns the game's sound and music ids into sound manager calls. loadSounds registers two effects
 * and keeps the ids the manager returns. playSound maps game ids onto those. playMusic passes raw
 * resources straight to the manager.
 */
package com.norletra.starssky;

import com.norletra.core.Debug;
import com.norletra.core.SoundManager;

/**
 * Maps the game's sound and music ids to the raw resources.
 */
public class Resources
{
	private static final String TAG = Resources.class.getSimpleName();

	/**
	 * Game-side ids matched in playSound; they are not the sound manager's ids.
	 */
	public static final int SND_MENU_CLICK = 3;
	public static final int SND_LEVEL_FINISHED = 4;
	public static final int SND_STAR_CONNECTED = 6;

	public static final int MUSIC_MENU = 1;
	public static final int MUSIC_GAME = 2;

	// sound ids given by the sound manager
	private static int mSndLevelFinished;
	/**
	 * Both stay 0 until loadSounds runs, so loadSounds must come before playSound.
	 */
	private static int mSndStarConnected;

	public static void loadSounds()
	{
		mSndLevelFinished = SoundManager.loadSound(R.raw.level_finished);
		mSndStarConnected = SoundManager.loadSound(R.raw.star_connected);
	}

	public static void playSound(int id, int loop)
	{
		switch(id)
		{
		case SND_LEVEL_FINISHED:
			SoundManager.playSound(mSndLevelFinished, loop);
			break;
		case SND_STAR_CONNECTED:
			SoundManager.playSound(mSndStarConnected, loop);
			break;
		case SND_MENU_CLICK:
			// there is no click sound
			break;
		default:
			// An unknown id only logs an error; nothing plays.
			Debug.err(TAG, "Unknown sound: " + id);
			break;
		}
	}

	public static void playMusic(int id, boolean loop)
	{
		switch(id)
		{
		case MUSIC_MENU:
			SoundManager.playMusic(R.raw.music_menu, loop);
			break;
		case MUSIC_GAME:
			SoundManager.playMusic(R.raw.music_game, loop);
			break;
		default:
			// Unknown music ids are logged and the current music is left alone.
			Debug.err(TAG, "Unknown music: " + id);
			break;
		}
	}

	public static void stopMusic()
	{
		SoundManager.stopMusic();
	}
}
