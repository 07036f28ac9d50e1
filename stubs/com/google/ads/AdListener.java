// Stand-in for the old AdMob banner SDK (an ad service, not rebuilt): see README.
package com.google.ads;

/**
 * Told what happens to an ad request.
 */
public interface AdListener
{
	public void onReceiveAd(Ad ad);

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	public void onPresentScreen(Ad ad);

	public void onDismissScreen(Ad ad);

	public void onLeaveApplication(Ad ad);
}
