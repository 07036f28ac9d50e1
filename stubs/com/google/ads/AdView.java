// Stand-in for the old AdMob banner SDK (an ad service, not rebuilt): see README.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A banner view that never has an ad: each load is answered, on the main looper, with NO_FILL.
 */
public class AdView extends View implements Ad
{
	private AdListener mListener;

	public AdView(Activity activity, AdSize size, String unitId)
	{
		super(activity);
	}

	public void setAdListener(AdListener listener)
	{
		mListener = listener;
	}

	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				if(mListener != null)
					mListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	/** Releases the view: a load still under way is no longer answered. */
	public void destroy()
	{
		mListener = null;
	}
}
