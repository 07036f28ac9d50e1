// Stand-in for the old AdMob banner SDK (an ad service, not rebuilt): see README.
package com.google.ads;

/**
 * Banner sizes; only the one the game asks for.
 */
public class AdSize
{
	public static final AdSize SMART_BANNER = new AdSize();
}
