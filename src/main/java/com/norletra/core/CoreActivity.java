package com.norletra.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.norletra.ads.mediation.AdManager;

/**
 * Base activity of the game: sets up Core and the AdManager, calls onMainCreate, onInit and
 * onReady, and runs the game loop on the main looper from onResume to onPause.
 */
public class CoreActivity extends Activity
{
	private AdManager mAdManager;
	private CoreView mCoreView;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	// One frame: update under the core lock, then redraw.
	private Runnable mFrame = new Runnable() {
		@Override
		public void run()
		{
			synchronized(Core.getLock())
			{
				Core.update();
			}
			if(mCoreView != null)
				mCoreView.invalidate();
			mHandler.postDelayed(this, 1000 / Core.getMaxFps());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Core.init(this);
		mAdManager = new AdManager(this);

		// The game is full screen, so the display size is the screen size.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Renderer.setSize(metrics.widthPixels, metrics.heightPixels);

		onMainCreate();
		onInit();
		onReady();
	}

	protected void onMainCreate()
	{
	}

	protected void onInit()
	{
	}

	protected void onReady()
	{
	}

	protected void onMessage(int what, Object obj)
	{
	}

	public void setCoreView(CoreView view)
	{
		mCoreView = view;
		// Keys reach the states through the focused view.
		mCoreView.requestFocus();
	}

	public void keepScreenOn(boolean on)
	{
		if(on)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public AdManager getAdManager()
	{
		return mAdManager;
	}

	public void quit()
	{
		finish();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		mAdManager.start();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mAdManager.resume();
		mHandler.post(mFrame);
	}

	@Override
	protected void onPause()
	{
		mHandler.removeCallbacks(mFrame);
		mAdManager.pause();
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		mAdManager.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		mAdManager.term();
		super.onDestroy();
	}
}
