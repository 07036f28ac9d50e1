package com.norletra.ads.mediation;

/**
 * Interface which must be implemented by all classes that need to receive notice from AdManager.
 */
public interface AdListener {

	/**
	 * Called when ad is succesfully loaded.
	 */
	public void OnAdLoaded();
	
	/**
	 * Called when failed ro receive.
	 */
	public void OnAdFailed();
	
	/**
	 * Called when ad ctrl received no fill.
	 */
	public void OnAdNoFill();
	
	/**
	 * Called when ad was cliecked.
	 */
	public void OnAdClicked();
		
	/**
	 * Called when provider changed.
	 */
	public void OnAdProviderChanged();
}
