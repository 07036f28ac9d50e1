/*
 * Lazily created singleton for game settings and progress. getInstance builds it once and fills
 * every field from the private shared preferences. Getters return those cached fields. Each setter
 * changes its field and then writes only that key with apply, which saves in the background.
 * getMaxLevels does not use the preferences: it counts the level assets again on every call.
 */
package com.norletra.starssky;

import android.content.Context;
import android.content.SharedPreferences;

import com.norletra.core.Core;
import com.norletra.core.Debug;

import java.io.IOException;

/**
 * Game settings and progress kept in the shared preferences. Every setter saves at once.
 */
public class GameConfig
{
	private static final String TAG = GameConfig.class.getSimpleName();

	/**
	 * Changing this name or the keys below makes load find nothing, so stored progress falls back
	 * to the defaults.
	 */
	private static final String PREFS_NAME = "starssky_config";
	private static final String KEY_DIFFICULTY = "difficulty";
	private static final String KEY_MAX_LEVEL = "max_level";
	private static final String KEY_LAST_LEVEL = "last_level";
	private static final String KEY_SOUND = "sound";
	private static final String KEY_MUSIC = "music";
	private static final String KEY_COOKIES_INFO = "cookies_info";
	private static final String KEY_NUM_OF_PLAYS = "num_of_plays";

	/**
	 * Stays null until the first getInstance call.
	 */
	private static GameConfig mInstance;

	private int mDifficulty;
	private int mMaxLevel;
	private int mLastLevel;
	private boolean mSound;
	private boolean mMusic;
	private boolean mCookiesInfo;
	private int mNumOfPlays;

	/**
	 * Synchronized so that two threads cannot both see null and each create and load their own
	 * instance.
	 */
	public synchronized static GameConfig getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new GameConfig();
			// load must run before the instance is handed out. Otherwise getters would return Java
			// defaults (0, false) rather than the preference defaults, such as level 1 and sound
			// on.
			mInstance.load();
		}
		return mInstance;
	}

	private GameConfig()
	{
	}

	// the preferences are fetched fresh each time, so a new context is always used
	private SharedPreferences getPrefs()
	{
		return Core.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void load()
	{
		SharedPreferences prefs = getPrefs();
		mDifficulty = prefs.getInt(KEY_DIFFICULTY, 0);
		// On a fresh install, level 1 is both unlocked and last played, and difficulty is 0.
		mMaxLevel = prefs.getInt(KEY_MAX_LEVEL, 1);
		mLastLevel = prefs.getInt(KEY_LAST_LEVEL, 1);
		mSound = prefs.getBoolean(KEY_SOUND, true);
		mMusic = prefs.getBoolean(KEY_MUSIC, true);
		mCookiesInfo = prefs.getBoolean(KEY_COOKIES_INFO, true);
		mNumOfPlays = prefs.getInt(KEY_NUM_OF_PLAYS, 0);
		Debug.inf(TAG, "Loaded: difficulty " + mDifficulty + ", max level " + mMaxLevel + ", last level " + mLastLevel);
	}

	public int getDifficulty()
	{
		return mDifficulty;
	}

	public String getDiffStr()
	{
		// Only 1 means HARD; any other value, such as 0 or 2, reads as EASY.
		return mDifficulty == 1 ? "HARD" : "EASY";
	}

	public void setDifficulty(int difficulty)
	{
		mDifficulty = difficulty;
		// The field is set before the asynchronous write, so getters see the new value at once.
		getPrefs().edit().putInt(KEY_DIFFICULTY, mDifficulty).apply();
	}

	/**
	 * Number of level files in the assets folder "levels"; 0 when it cannot be listed.
	 */
	public int getMaxLevels()
	{
		try
		{
			String[] files = Core.getContext().getAssets().list("levels");
			// Counts every entry listed in the folder, so anything else stored there also counts
			// as a level.
			return files == null ? 0 : files.length;
		}
		catch(IOException ex)
		{
			Debug.err(TAG, "Can't list levels: " + ex.getMessage());
			return 0;
		}
	}

	// highest unlocked level
	public int getMaxLevel()
	{
		return mMaxLevel;
	}

	public void setMaxLevel(int level)
	{
		mMaxLevel = level;
		getPrefs().edit().putInt(KEY_MAX_LEVEL, mMaxLevel).apply();
	}

	public int getLastLevel()
	{
		return mLastLevel;
	}

	public void setLastLevel(int level)
	{
		mLastLevel = level;
		getPrefs().edit().putInt(KEY_LAST_LEVEL, mLastLevel).apply();
	}

	public boolean isSoundEnabled()
	{
		return mSound;
	}

	public void setSoundEnabled(boolean enabled)
	{
		mSound = enabled;
		getPrefs().edit().putBoolean(KEY_SOUND, mSound).apply();
	}

	public boolean isMusicEnabled()
	{
		return mMusic;
	}

	public void setMusicEnabled(boolean enabled)
	{
		mMusic = enabled;
		getPrefs().edit().putBoolean(KEY_MUSIC, mMusic).apply();
	}

	public boolean isCookiesInfo()
	{
		return mCookiesInfo;
	}

	// the cookies info is shown no more
	public void hideCookiesInfo()
	{
		mCookiesInfo = false;
		getPrefs().edit().putBoolean(KEY_COOKIES_INFO, mCookiesInfo).apply();
	}

	public void incNumOfPlays()
	{
		// The count is saved on each call, so it carries over between launches.
		mNumOfPlays++;
		getPrefs().edit().putInt(KEY_NUM_OF_PLAYS, mNumOfPlays).apply();
	}
}
