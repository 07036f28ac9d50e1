// Stand-in for the old AdMob banner SDK (an ad service, not rebuilt): see README.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * One ad request; it may name test devices.
 */
public class AdRequest
{
	public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR };

	private Set<String> mTestDevices = new HashSet<String>();

	public AdRequest addTestDevice(String device)
	{
		mTestDevices.add(device);
		return this;
	}
}
