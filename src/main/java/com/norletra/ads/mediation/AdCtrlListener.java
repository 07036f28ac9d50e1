package com.norletra.ads.mediation;

/**
 * Receives events from an AdCtrl. The id is that ctrl's getId() value.
 */
public interface AdCtrlListener {
	/**
	 * Called when ad ctrl loaded ad.
	 * @param id ad ctrl id.
	 */
	public void OnAdCtrlLoaded(int id);
	
	/**
	 * Called when ad ctrl received an error.
	 * @param id ad ctrl id.
	 */
	public void OnAdCtrlFailed(int id);

	/**
	 * Called when ad ctrl received no fill.
	 * @param id ad ctrl id.
	 */
	public void OnAdCtrlNoFill(int id);

	/**
	 * Called when ad from ad ctrl was clicked.
	 * @param id ad ctrl id.
	 */
	public void OnAdCtrlClicked(int id);
}
