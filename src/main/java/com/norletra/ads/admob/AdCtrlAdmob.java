/*
 * Places an AdMob smart banner at the bottom of a RelativeLayout and reports its load results to
 * the mediation base class. init adds the view and stores it in mAdView. Its listener turns
 * receive, no-fill and other errors into notifyAdLoaded, notifyAdNoFill and notifyAdFailed. start
 * calls init if needed and then requests an ad. mAdLoaded limits requests to one per view, and
 * term clears it when it removes and destroys the view.
 */
package com.norletra.ads.admob;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.norletra.ads.mediation.AdCtrl;
import com.norletra.core.Debug;

public class AdCtrlAdmob extends AdCtrl {

	private static final String TAG = AdCtrlAdmob.class.getSimpleName();
	
	/**
	 * True once a request has been sent for the current view. Only init and term reset it, so
	 * repeated start or loadNewAd calls send no new request.
	 */
	private boolean mAdLoaded;
	
	/**
	 * Constructor.
	 * @param activity
	 * @param layoutId
	 * @param isLive
	 * @param pubId
	 */
	public AdCtrlAdmob(Activity activity, int layoutId, boolean isLive, String pubId) {
		super(activity, layoutId, isLive, pubId);
		
		mAdLoaded = false;
	}

	/**
	 * Initialize ad controller.
	 */
	@Override
	public void init() {
		Debug.inf(TAG, "Initializing admob ctrl");		
		// This reset runs before the already-initialized check, so calling init again on a live
		// view allows one more request.
		mAdLoaded = false;
		
		if(mAdView != null) {
			Debug.warn(TAG, "Ctrl already initialized!");
			return;
		}
		
        // The id must name a RelativeLayout, or the cast below throws ClassCastException.
        View v = mActivity.findViewById(mLayoutId);
        if(v == null) {
        	Debug.err(TAG, "Couldn't find given layout!");
        	return;
        }
        
        // Create scaled ad view.
        AdView ad = new AdView(mActivity, AdSize.SMART_BANNER, mPubId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        			RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
        		);
        // Put view on bottom.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        // Converts 320x50 dp to pixels and truncates. For example, a density of 1.5 gives 480x75.
        mAdWidth = (int)getDipPixel(320);
        mAdHeight = (int)getDipPixel(50);
        
        ((RelativeLayout)v).addView(ad, params);
        
        mAdView = ad;

        ad.setAdListener(new com.google.ads.AdListener() {
			
			@Override
			public void onDismissScreen(Ad ad) {
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
				Debug.inf(TAG, "Banner load failed");				

		        // Both branches reset the base class's loaded count to zero. Only the listener
		        // method they call differs.
		        if(AdRequest.ErrorCode.NO_FILL == error)
		        {
		        	Debug.inf(TAG, "No fill");				

		        	notifyAdNoFill();
		        }
		        else
		        {
		        	Debug.inf(TAG, "Problem with receiving ad");				

		        	notifyAdFailed();
		        }
			}
			
			@Override
			public void onLeaveApplication(Ad ad) {
			}
			
			@Override
			public void onPresentScreen(Ad ad) {

			}
			
			@Override
			public void onReceiveAd(Ad ad) {
				Debug.inf(TAG, "Banner load!");				
				
				// Increments the base loaded count before informing the listener.
				notifyAdLoaded();
			}
		});
	}

	/**
	 * Terminate ad.
	 */
	@Override
	public void term() {
	    // Remove from layout custom ad view.
        if(mAdView == null) {
        	Debug.inf(TAG, "Ctrl already terminated!");
        	return;
        }
        
        mAdLoaded = false;
        
        Debug.inf(TAG, "Terminating admob ctrl");		
        
        View v = mActivity.findViewById(mLayoutId);
        if(v == null) {
        	Debug.err(TAG, "Couldn't find given layout!");
        	return;
        }
	    
		// Remove from layout ad view, then release it.
		((RelativeLayout)v).removeView(mAdView);
		((AdView)mAdView).destroy();
		// Clearing the field lets a later start call init and build a new view.
		mAdView = null;
	}
	
	/**
	 * Method called when application starts.
	 */
	@Override
	public void start() {
		if(mAdView == null) {
			Debug.inf(TAG, "Ad view not initialized, going to initialize it!");
		
			init();
		}
		
		// If init could not find the layout, mAdView stays null and this call only logs a message.
		loadNewAd();
	}
	
	/**
	 * Method called when application stops.
	 */
	@Override
	public void stop() {
		if(mAdView == null) {
			Debug.inf(TAG, "Ad view not initialized!");
		
			return;
		}
		
		// No action required.
	}
	
	/**
	 * Method called when application goes to background.
	 */
	@Override
	public void pause() {
		// No action required.
	}
	
	/**
	 * Method called when application resumes from background.
	 */
	@Override
	public void resume() {
		// No action required.
	}
	
	/**
	 * Load new ad.
	 */
	@Override
	public void loadNewAd() {
		if(mAdView == null) {
			Debug.inf(TAG, "Ad view not initialized!");
		
			return;
		}
		
		AdView ad = (AdView)mAdView;
		
		if(mAdLoaded) {
			return;
		}
		
		AdRequest adRequest = new AdRequest();
						
		// Outside live mode, the request also registers a test device.
		if(mIsLive == false)
		{
		    adRequest.addTestDevice("DFBD4785FDD102D69A59C7FECFCDADC");
		}
		
		ad.loadAd(adRequest);	
		
		mAdLoaded = true;
    }
}
