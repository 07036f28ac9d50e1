// Stand-in for the old AdMob banner SDK (an ad service, not rebuilt): see README.
package com.google.ads;

/**
 * Something that shows an ad.
 */
public interface Ad
{
}
