package com.norletra.ads.mediation;

import android.app.Activity;
import android.util.Log;

import com.norletra.core.Core;
import com.norletra.core.Debug;

import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Rotates among registered ad ctrls. Failures and no-fills move to the next ctrl. After one
 * failure per registered ctrl, or after a ctrl reaches its load maximum, it waits
 * DEF_TIMER_NEXT_CTRL_DELAY and then switches.
 */
public class AdManager implements AdCtrlListener {
		
	private static final String TAG = AdManager.class.getSimpleName();
	
	/** Time to entry (in milliseconds) after failed ad to request new ad. */
	private static final int DEF_TIMER_NEXT_CTRL_DELAY = 45000; // 45 sek.
	
	/** Message to inform that ad was loaded. */
	public final static int DEF_MSG_AD_LOADED = 1004;
	/** Message to inform that ad failed. */
	public final static int DEF_MSG_AD_FAILED = 1005;
	/** Message to inform that no ad was load. */
	public final static int DEF_MSG_AD_NOFILL = 1006;
	/** Message to inform that ad was clicked. */
	public final static int DEF_MSG_AD_CLICKED = 1007;
	
	
	/** Vector with ad listeners. */
	protected Vector<AdListener> mAdListeners;
	
	/** Vector with controllers. */
	protected Vector<AdCtrl> mAdCtrls;
	
	/** Currently used ad ctrl. */
	protected AdCtrl mCurrentAdCtrl;
	
	/** Main activity for UI thread. */
	protected Activity mActivity;
	
	
	/** Current number of fails to recieve ad. */
	private int mAdFailRequests;
	/** Maximum number of fails to request ad. */
	protected int mAdMaxFailRequests;

	/** Timer responsible for putting in pause ad requests after receiving few ad. */
	private Timer mTimerNextCtrl = null;

	
	
	/**
	 * Constructor
	 */
	public AdManager(Activity activity) {
		mActivity = activity;
		mAdListeners = new Vector<AdListener>();
		mAdCtrls = new Vector<AdCtrl>();
		mCurrentAdCtrl = null;
		
		mAdFailRequests = 0;
		// Changed only by registerCtrl and unergisterCtrl, one step per ctrl added or removed.
		mAdMaxFailRequests = 0;
	}
	
	/**
	 * Init current ad controller.
	 */
	public void init() {
	}
	
	/**
	 * Terminate ad.
	 */
	public void term() {
		AdCtrl ctrl;
		
		Debug.inf(TAG, "Removing all ad ctrls!");
		
		for(Enumeration<AdCtrl> e = mAdCtrls.elements(); e.hasMoreElements(); ) {
			ctrl = e.nextElement();
			ctrl.term();
		}
		
		mAdCtrls.clear();
	}
	
	/**
	 * Method called when application starts.
	 */
	public void start() {
		if(mCurrentAdCtrl != null) {
			mCurrentAdCtrl.start();
		}
	}
	
	/**
	 * Method called when application stops.
	 */
	public void stop() {
		if(mCurrentAdCtrl != null) {
			mCurrentAdCtrl.stop();
		}
		
		// A pending switch cancelled here is not rescheduled by resume.
		stopTimerNextCtrl();
	}
	
	/**
	 * Method called when application goes to background.
	 */
	public void pause() {
		if(mCurrentAdCtrl != null) {
			mCurrentAdCtrl.pause();
		}
		
		stopTimerNextCtrl();
	}
	
	/**
	 * Method called when application resumes from background.
	 */
	public void resume() {
		if(mCurrentAdCtrl != null) {
			mCurrentAdCtrl.resume();
		}
	}

	/**
	 * Returns current ad controler instance.
	 * @return
	 */
	public AdCtrl getCurrentCtrl() {
		return mCurrentAdCtrl;
	}
	
	/**
	 * Register new ad ctrl.
	 * @param ctrl
	 */
	public void registerCtrl(AdCtrl ctrl) {
		boolean res;
		
		if(ctrl == null) {
			Debug.err(TAG, "Bad parameter!");
			
			return;
		}
		
		res = mAdCtrls.add(ctrl);
		
		if(res) {
			mAdMaxFailRequests++;
			
			ctrl.setListener(this);
			
			Debug.inf(TAG, "Ctrl with id: " + ctrl.getId() + " added");
			
			if(mCurrentAdCtrl == null) {
				Debug.inf(TAG, "Setting default ad ctrl");
				
				// The first registered ctrl becomes current. It is not initialized or started
				// here.
				mCurrentAdCtrl = ctrl;
				
				// Force operator to change.
				notifyAdCtrlChanged();
			}
		} else {
			Debug.err(TAG, "Problem with adding ad ctrl with id: " + ctrl.getId());
		}
	}

	/**
	 * Unregister previously registered ad ctrl.
	 * @param ctrl
	 */
	public void unergisterCtrl(AdCtrl ctrl) {
		boolean res;
		
		if(ctrl == null) {
			Debug.err(TAG, "Bad parameter!");
			
			return;
		}
		
		res = mAdCtrls.remove(ctrl);
		
		if(res) {
			mAdMaxFailRequests--;
			
			// Terminate ad providers.
			ctrl.term();
			
			Debug.inf(TAG, "Ctrl with id: " + ctrl.getId() + " removed");
			
			if(mCurrentAdCtrl == ctrl) {
				// With no current ctrl, getNextAdCtrl starts from the first registered one. The
				// result is then the second ctrl, the first when only one remains, or null when
				// none remain.
				mCurrentAdCtrl = null;
				mCurrentAdCtrl = getNextAdCtrl();
				if(mCurrentAdCtrl == null) {
					Debug.warn(TAG, "No new controller set!");
				}
				
				// Force to change operator.
				notifyAdCtrlChanged();
			}
		} else {
			Debug.err(TAG, "Problem with removing ad ctrl with id: " + ctrl.getId());
		}
	}

	/**
	 * Show ad view.
	 */
	public void show() {
		if(mCurrentAdCtrl != null) {
			mCurrentAdCtrl.show();
		}
	}
	
	/**
	 * Hide ad view.
	 */
	public void hide() {
		if(mCurrentAdCtrl != null) {
			mCurrentAdCtrl.hide();
		}
	}
	
	/**
	 * Returns ad view height.
	 * @return
	 */
	public int getAdHeight() {
		return mCurrentAdCtrl != null ? mCurrentAdCtrl.getAdHeight() : (int)(50*Core.getScale());
	}
	
	/**
	 * Register new ad listener.
	 * @param listener
	 */
	public void addListener(AdListener listener) {
		mAdListeners.add(listener);
	}
	
	/*
	 * ---------------------------------------------------------------------------------------------
	 * Ad ctrl callbacks
	 * ---------------------------------------------------------------------------------------------- 
	 */
	
	/**
	 * Called when ad has been clicked.
	 * @param id Operator id.
	 */
	public void OnAdCtrlClicked(int id) {
		Debug.inf(TAG, "Ad CTRL in [" + id + "] clicked");
		
		Core.sendMessage(DEF_MSG_AD_CLICKED, id);
	}
	
	/**
	 * Called when ad has been failed.
	 * @param id Operator id.
	 */
	public void OnAdCtrlFailed(int id) {
		Debug.inf(TAG, "Ad CTRL in [" + id + "] failed");
		
		// Ctrl callbacks may arrive off the main thread. The msg handlers touch views, so they are
		// posted to the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				msgAdFailed(id);
			}
		});
	}
	
	/**
	 * Called when ad has been loaded.
	 * @param id Operator id.
	 */
	public void OnAdCtrlLoaded(int id) {
		Debug.inf(TAG, "Ad CTRL in [" + id + "] loaded");
		
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				msgAdLoaded(id);
				
				// Checked on the UI thread, where the current ctrl is switched, after notifyAdLoaded
				// has incremented the count. With the default maximum of 5, the fifth load resets
				// the count and schedules a switch in 45 s.
				if(mCurrentAdCtrl.isLoadedCountMax()) {
					Debug.inf(TAG, "Max loaded count: " + mCurrentAdCtrl.getLoadedCountMax());
					
					// Reset loaded count.
					mCurrentAdCtrl.resetLoadedCount();
					// Start timer to request for other ads.
					startNextCtrlTimer(DEF_TIMER_NEXT_CTRL_DELAY);
				}
			}
		});
	}
	
	/**
	 * Called when ad has been failed because of empty fill.
	 * @param id Operator id.
	 */
	public void OnAdCtrlNoFill(int id) {
		Debug.inf(TAG, "Ad CTRL in [" + id + "] empty");
		
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				msgAdNoFill(id);
			}
		});
	}
	
	
	/**
	 * Called when ad has been clicked.
	 * @param id Operator id.
	 */
	public void msgAdClicked(int id) {
		Debug.inf(TAG, "Ad in [" + id + "] clicked");
		
		mAdFailRequests = 0;
		
		// We can't do anything here.
	}
	
	/**
	 * Called when failed to load current ad.
	 * @param id AdCtrl in which operation has failed.
	 */
	public void msgAdFailed(int id) {
		Debug.inf(TAG, "Ad in [" + id + "] failed");
		
		notifyAdFailed();
		
		// Fail and no-fill share this counter. With three ctrls registered, the third consecutive
		// miss stops the rotation, leaves the current view as it is and retries after 45 s.
		mAdFailRequests++;
		if(mAdFailRequests >= mAdMaxFailRequests) {
			Debug.inf(TAG, "Too many fails, don't do anything, leave it as it is");
			
			mAdFailRequests = 0;
			// Enable after some time.
			startNextCtrlTimer(DEF_TIMER_NEXT_CTRL_DELAY);
		} else {
			// Hidden before switching so the failed ctrl's view does not stay on screen.
			hide();

			Debug.inf(TAG, "Fails: " + mAdFailRequests);
			
			AdCtrl ctrl = getNextAdCtrl();
			if(ctrl == null) {
				Debug.err(TAG, "No next ctrl returned!");
				return;
			}	
			
			nextAdCtrl(ctrl);
		}
	}
	
	/**
	 * Called when load current ad.
	 * @param id AdCtrl in which ad was loaded.
	 */
	public void msgAdLoaded(int id) {
		Debug.inf(TAG, "Ad in [" + id + "] loaded");

		mAdFailRequests = 0;
		
		show();
		
		notifyAdLoaded();
	}

	/**
	 * Called when failed to load current ad, because of no ad to show.
	 * @param id Operator id.
	 */
	public void msgAdNoFill(int id) {
		Debug.inf(TAG, "Ad in [" + id + "] empty");

		notifyAdNoFill();
		
		mAdFailRequests++;
		if(mAdFailRequests >= mAdMaxFailRequests) {
			Debug.inf(TAG, "Too many fails, don't do anything, leave it as it is");
			
			mAdFailRequests = 0;
			// Enable after some time.
			startNextCtrlTimer(DEF_TIMER_NEXT_CTRL_DELAY);
		} else {	
			hide();
			
			Debug.inf(TAG, "Fails: " + mAdFailRequests);
			
			AdCtrl ctrl = getNextAdCtrl();
			if(ctrl == null) {
				Debug.err(TAG, "No next ctrl returned!");
				return;
			}	
			
			nextAdCtrl(ctrl);
		}
	}

	/**
	 * Changes ad ctrl to new one. If new one is same as current one, then just reload ads.
	 * WARNING: always call this method on main thread (UI)!!!
	 * @param ctrl
	 */
	protected void nextAdCtrl(AdCtrl ctrl) {
		// If determined ad ctrl is not used now.
		if(mCurrentAdCtrl != ctrl) {
			
			// mCurrentAdCtrl must be non-null here. The old ctrl is terminated before the new one
			// is initialized, so only one ad view sits in the layout at a time.
			Debug.inf(TAG, "New ad ctrl returned");
			
			// Stop it.
			mCurrentAdCtrl.term();
			
			mCurrentAdCtrl = ctrl;			
			
			// Inform about changing ad ctrl.
			notifyAdCtrlChanged();
			
			// Set this view as current view.
			mCurrentAdCtrl.init();
			mCurrentAdCtrl.start();
			
		} else {
			// Continue with this view, by calling next ad for given.
			Debug.inf(TAG, "Same ad ctrl returned, do nothing");
			// For AdCtrlAdmob this sends nothing if a request was already sent since its last
			// init.
			mCurrentAdCtrl.loadNewAd();
		}
	
	}
	
	/**
	 * Get the ad ctrl following the current one, wrapping around to the first.
	 * @return
	 */
	protected AdCtrl getNextAdCtrl() {
		// When no ctrl is current, the first registered one is made current before the next one is
		// chosen.
		AdCtrl ctrl = null;
		int currentIndex;
		
		// None selected, so choose the first one.
		if(mCurrentAdCtrl == null) {
			if(mAdCtrls.size() <= 0) {
				Debug.inf(TAG, "No controllers registered!");
				return null;
			}
			
			mCurrentAdCtrl = mAdCtrls.firstElement();
		} 
		
		// If current is last one, then return first.
		if(mAdCtrls.size() > 0 && mCurrentAdCtrl == mAdCtrls.lastElement()) {
			Debug.inf(TAG, "Next ctrl is the first one!");
			
			ctrl = mAdCtrls.firstElement();
		} // does the current ctrl exists?
		else if(mAdCtrls.size() > 1) {
			currentIndex = mAdCtrls.indexOf(mCurrentAdCtrl);
			if(-1 == currentIndex) {
				Debug.err(TAG, "Current ctrl doesn't exist!");
				ctrl = null;
			} else {
				// The current ctrl is not the last one here, so currentIndex+1 is within the
				// vector.
				ctrl = mAdCtrls.get(currentIndex+1);
				if(ctrl == null) {
					Debug.err(TAG, "Ctrl at location: " + (currentIndex+1) + " doesn't exist!");
					ctrl = null;
				}
			}
		}
	
		return ctrl;
	}
	
	
	/**
	 * Informs all listeners that an ad has been loaded.
	 */
	protected void notifyAdLoaded() {
		for(Enumeration<AdListener>	e = mAdListeners.elements(); e.hasMoreElements(); ) {
			AdListener listener = e.nextElement();
			
			listener.OnAdLoaded();
		}
	}

	/**
	 * Informs all listeners that failed to load ad.
	 */
	protected void notifyAdFailed() {
		for(Enumeration<AdListener>	e = mAdListeners.elements(); e.hasMoreElements(); ) {
			AdListener listener = e.nextElement();
			
			listener.OnAdFailed();
		}
	}
	
	/**
	 * Informs all listeners that no ad was received.
	 */
	protected void notifyAdNoFill() {
		for(Enumeration<AdListener>	e = mAdListeners.elements(); e.hasMoreElements(); ) {
			AdListener listener = e.nextElement();
			
			listener.OnAdNoFill();
		}
	}

	/**
	 * Informs all listeners that an ad has been clicked.
	 */
	protected void notifyAdClicked() {
		for(Enumeration<AdListener>	e = mAdListeners.elements(); e.hasMoreElements(); ) {
			AdListener listener = e.nextElement();
			
			listener.OnAdClicked();
		}
	}
	
	/**
	 * Informs all listeners that an ad manager has changed provider.
	 */
	protected void notifyAdCtrlChanged() {
		for(Enumeration<AdListener>	e = mAdListeners.elements(); e.hasMoreElements(); ) {
			AdListener listener = e.nextElement();
			
			listener.OnAdProviderChanged();
		}
	}
	
	/**
	 * Start one time timer, which will go off after given time.
	 * @param time In ms.
	 */
	protected void startNextCtrlTimer(int time) {
		Log.w("=========", "---- going to request new ad in " + time);

		// Create timer for refreshing ads.
		if(mTimerNextCtrl == null) {
			mTimerNextCtrl = new Timer();
		} else {
			// A cancelled java.util.Timer cannot schedule again, so a new Timer replaces it. This
			// also drops any pending switch, so only the latest delay counts.
			mTimerNextCtrl.cancel();
			mTimerNextCtrl = new Timer();
		}
		mTimerNextCtrl.schedule(new NotifyTimeTaskNextCtrl(), time);
	}
	
	/**
	 * Stop timer responsible for putting request in pause.
	 */
	protected void stopTimerNextCtrl() {
		Log.w("=========", "Going to stop timer.");
	
		if(mTimerNextCtrl != null) {
			mTimerNextCtrl.cancel();
			mTimerNextCtrl = null;
			
			Log.w("=========", "Timer stopped.");
		}
		else {
			Log.w("=========", "Timer already stopped.");
		}
	}
	
	/*
	 * --------------------------------------------------------------------------------------------
	 * Private classes
	 * --------------------------------------------------------------------------------------------
	 */
	
	/**
	 * Timer task used to load new ad after specified period of time.
	 */
	class NotifyTimeTaskNextCtrl extends TimerTask {

		/**
		 * Override function to capture timer interrupts.
		 */
        public void run() {
			Log.e("=========", "---- timer expired, going to request new ctrl");
			
			// Runs on the timer thread. The ctrl is chosen and switched on the UI thread.
			// Launch a job in main thread.	
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					AdCtrl ctrl = getNextAdCtrl();
					if(ctrl == null) {
						Debug.err(TAG, "No next ctrl returned!");
						return;
					}		
					
					nextAdCtrl(ctrl);
				}
			});
        }
        
	}
}
