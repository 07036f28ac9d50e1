package com.norletra.ads.mediation;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.norletra.core.Debug;

/**
 * Base ad controller with no-op lifecycle hooks. Subclasses create mAdView and call the notify
 * methods, which update mLoadedCount and forward to a single AdCtrlListener.
 */
public class AdCtrl {

	private static String TAG = AdCtrl.class.getSimpleName();
	
	protected Activity mActivity;
	protected View mAdView;
	
	protected int mAdWidth;
	protected int mAdHeight;
	
	protected AdCtrlListener mListener;
	
	/**
	 * Shared by all instances, so every ctrl gets a distinct id, starting at 1.
	 */
	private static int mNextId = 0;
	private int mId;
	
	/** Refresh time in seconds. */
	protected int mRefreshTime;
	
	/** Different test/live modes. */
	protected boolean mIsLive;
	
	/** Layout id. */
	protected int mLayoutId;
	
	/** Publisher id. */
	protected String mPubId;
	
	/** Number of succesufly loaded ad. */
	protected int mLoadedCount;
	/** Maximum number of ad loads. */
	protected int mLoadedCountMax;
	
	
	/**
	 * Constructor.
	 */
	public AdCtrl(Activity activity, int layoutId, boolean isLive, String pubId) {
		mActivity = activity;
		mAdView = null;
		mListener = null;
		mId = getNextId();
		// In seconds.
		mRefreshTime = 80;
		
		mLayoutId = layoutId;
		
		mIsLive = isLive;
		mPubId = pubId;
		
		mLoadedCount = 0;
		// With this default of 5, the fifth successful load in a row makes isLoadedCountMax true.
		mLoadedCountMax = 5;
	}
	
	/**
	 * Set listener to this ad ctrl.
	 * @param listener
	 */
	public void setListener(AdCtrlListener listener) {
		mListener = listener;
	}
	
	/**
	 * Returns ad ctrl id.
	 * @return
	 */
	public int getId() {
		return mId;
	}

	/**
	 * Returns view for ad.
	 * @return
	 */
	public View getAdView() {
		return mAdView;
	}
	
	/**
	 * Get maximum number of loaded ads.
	 * @return
	 */
	public int getLoadedCountMax() {
		return mLoadedCountMax;
	}
	
	/**
	 * Set maximum number of loaded ads.
	 * @param max
	 */
	public void setLoadedCountMax(int max) {
		mLoadedCountMax = max;
	}
	
	/**
	 * Reset loaded count.
	 */
	public void resetLoadedCount() {
		mLoadedCount = 0;
	}
	
	/**
	 * Returns loaded count.
	 * @return
	 */
	public int getLoadedCount() {
		return mLoadedCount;
	}
	
	/**
	 * Indicates if max count of loaded ads was already reached or not.
	 * @return
	 */
	public boolean isLoadedCountMax() {
		// Uses >=, so a maximum of 0 or below is reached on every load.
		return mLoadedCount >= mLoadedCountMax;
	}
	
	
	/**
	 * Set new publisher id.
	 * @param id
	 */
	public void setPublisherId(String id) {
		mPubId = id;
	}
	
	/**
	 * Get publisher id.
	 * @return
	 */
	public String getPublisherId() {
		return mPubId;
	}
	
	
	/**
	 * Initializes ad system.
	 */
	public void init() {
	}

	/**
	 * Terminates ad system.
	 */
	public void term() {
	}
	
	/**
	 * Method called when application goes to foreground.
	 */
	public void start() {
		// No action required.
	}
	
	/**
	 * Method called when application goes to background.
	 */
	public void stop() {
		// No action required.
	}
	
	/**
	 * Method called when application goes to background.
	 */
	public void pause() {
		// No action required.
	}
	
	/**
	 * Method called when application resumes from background.
	 */
	public void resume() {
		// No action required.
	}
	
	/**
	 * Load new ad.
	 */
	public void loadNewAd() {
		// No action required.
	}

	/**
	 * Show ad view.
	 */
	public void show() {
		if(mAdView != null) {
			Debug.inf(TAG, "Showing view");
			
			mAdView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hide ad view.
	 */
	public void hide() {
		if(mAdView != null) {
			Debug.inf(TAG, "Hiding view");
			
			mAdView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns ad view height.
	 * @return
	 */
	public int getAdHeight() {
		return mAdHeight;
	}
	
	/**
	 * Set refresh time.
	 * @param time In sek.
	 */
	public void setRefreshTime(int time) {
		mRefreshTime = time;
	}
	
	/**
	 * Get refresh time.
	 * @return Time in sec.
	 */
	public int getRefreshTime() {
		return mRefreshTime;
	}

	
	/*
	 * ---------------------------------------------------------------------------------------------
	 * Internal functions
	 * ---------------------------------------------------------------------------------------------
	 */
	
	/**
	 * Returns next free id.
	 * @return
	 */
	private int getNextId() {
		mNextId++;
		
		return mNextId;
	}

	/**
	 * Informs manager about loaded ad.
	 */
	protected void notifyAdLoaded() {
		// Incremented before the listener runs, so the listener already sees the new count.
		mLoadedCount++;
		
		if(mListener != null) {
			mListener.OnAdCtrlLoaded(getId());
		}
	}
	
	/**
	 * Informs manager about failed ad.
	 */
	protected void notifyAdFailed() {
		// Any failure restarts the count of consecutive successful loads.
		mLoadedCount = 0;
		
		if(mListener != null) {
			mListener.OnAdCtrlFailed(getId());
		}
	}
	
	/**
	 * Informs manager about failed ad because of no fill.
	 */
	protected void notifyAdNoFill() {
		mLoadedCount = 0;
		
		if(mListener != null) {
			mListener.OnAdCtrlNoFill(getId());
		}
	}

	/**
	 * Informs manager about clicked ad.
	 */
	protected void notifyAdClicked() {
		if(mListener != null) {
			mListener.OnAdCtrlClicked(getId());
		}
	}
	
	/**
	 * Return device pixels.
	 * @param dp
	 * @return
	 */
	protected float getDipPixel(float dp) {
		DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
		// Converts dp to pixels using the current screen density; 50 dp at density 1.5 gives 75.0.
		float fpixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
		
		return fpixels;
	}
}
