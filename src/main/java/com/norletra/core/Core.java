package com.norletra.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Vector;

/**
 * Static facade over the running activity: the stack of game states, messages to the UI thread,
 * ads, the screen scale and the frame rate.
 */
public class Core
{
	private static final String TAG = "Core";

	private static final String HOMEPAGE_URL = "http://devstudio.example/";
	// The base screen is 480 px wide: there the scale is 1.
	private static final float BASE_WIDTH = 480.0f;

	private static final Object mLock = new Object();
	private static CoreActivity mActivity;
	private static Handler mHandler;
	private static Vector<GameState> mStates = new Vector<GameState>();
	private static int mMaxFps = 30;
	private static boolean mDlgShown = false;

	private static boolean mShowFps = true;
	private static Timer mTimer = new Timer();
	private static int mFrames = 0;
	private static int mFps = 0;
	private static Paint mFpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Called by CoreActivity when it is created: the states start over.
	 */
	static void init(CoreActivity activity)
	{
		mActivity = activity;
		mStates.clear();
		mDlgShown = false;
		mShowFps = true;
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg)
			{
				mActivity.onMessage(msg.what, msg.obj);
			}
		};
	}

	public static Context getContext()
	{
		return mActivity;
	}

	public static String getString(int resId)
	{
		return mActivity.getString(resId);
	}

	public static Object getLock()
	{
		return mLock;
	}

	public static void setMaxFps(int fps)
	{
		mMaxFps = fps;
	}

	public static int getMaxFps()
	{
		return mMaxFps;
	}

	public static float getScale()
	{
		return Renderer.getWidth() / BASE_WIDTH;
	}

	public static float getBitmapScale()
	{
		return mActivity.getResources().getDisplayMetrics().density;
	}

	/**
	 * Terminates every stacked state, from the top, then starts the new one.
	 */
	public static int changeState(GameState state)
	{
		while(!mStates.isEmpty())
			mStates.remove(mStates.size() - 1).onTerm();

		return pushState(state);
	}

	/**
	 * Pauses the top state and starts the new one over it.
	 */
	public static int pushState(GameState state)
	{
		if(!mStates.isEmpty())
			mStates.lastElement().onPause();

		mStates.add(state);
		return state.onInit();
	}

	/**
	 * Terminates the top state and resumes the one below.
	 */
	public static int popState()
	{
		if(mStates.isEmpty())
		{
			Debug.err(TAG, "No state to pop!");
			return -1;
		}

		mStates.remove(mStates.size() - 1).onTerm();
		if(!mStates.isEmpty())
			mStates.lastElement().onResume();
		return 0;
	}

	/**
	 * One frame: every state, bottom to top. A state that an earlier one removed in this frame is
	 * skipped; one that was added waits for the next frame.
	 */
	static void update()
	{
		if(mDlgShown)
			return;

		for(GameState state : new Vector<GameState>(mStates))
		{
			if(mStates.contains(state))
				state.onUpdate();
		}

		mFrames++;
		long elapsed = mTimer.getElapsed();
		if(elapsed >= 1000)
		{
			mFps = (int)(mFrames * 1000 / elapsed);
			mFrames = 0;
			mTimer.restart();
		}
	}

	static void render()
	{
		for(GameState state : new Vector<GameState>(mStates))
			state.onRender();

		if(mShowFps)
		{
			mFpsPaint.setColor(Color.WHITE);
			mFpsPaint.setTextSize(12 * getScale());
			Renderer.drawText("FPS: " + mFps, 4 * getScale(), 14 * getScale(), mFpsPaint);
		}
	}

	static boolean onTouchEvent(InputEvent event)
	{
		return !mStates.isEmpty() && mStates.lastElement().onTouchEvent(event);
	}

	static boolean onKeyDown(InputEvent event)
	{
		return !mStates.isEmpty() && mStates.lastElement().onKeyDown(event);
	}

	static boolean onKeyUp(InputEvent event)
	{
		return !mStates.isEmpty() && mStates.lastElement().onKeyUp(event);
	}

	/**
	 * Delivered later, on the UI thread, to CoreActivity.onMessage.
	 */
	public static void sendMessage(int what, Object obj)
	{
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	/**
	 * Holds the states still while the dialog that the message opens is shown.
	 */
	public static void showDlg(int what, Object obj)
	{
		mDlgShown = true;
		sendMessage(what, obj);
	}

	public static void hideDlg()
	{
		mDlgShown = false;
		// The MENU key opens the dialog through the options panel; closing it lets the next press prepare it again.
		mActivity.closeOptionsMenu();
	}

	public static void showAd()
	{
		mActivity.getAdManager().show();
	}

	public static void hideAd()
	{
		mActivity.getAdManager().hide();
	}

	public static int getAdHeight()
	{
		return mActivity.getAdManager().getAdHeight();
	}

	public static void quit()
	{
		mActivity.quit();
	}

	public static void startBrowser(String url)
	{
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void openHomepage()
	{
		startBrowser(HOMEPAGE_URL);
	}

	public static void hideFps()
	{
		mShowFps = false;
	}

	public static Timer getTimer()
	{
		return mTimer;
	}

	/**
	 * The name comes hidden, and nothing here reads it, so the package cannot be confirmed: the
	 * check refuses and the game quits.
	 */
	public static void checkPackage(String hidden)
	{
		Debug.err(TAG, "The package could not be confirmed!");
		quit();
	}
}
