/*
 * Integer ad-format codes that AdManager switches on; -1 marks an unknown type.
 */
package com.zensatia.snackio.ads;

public class AdType
{
	public static final int TYPE_UNKNOWN 			   = -1;

	public static final int TYPE_BANNER 			   = 1;
	public static final int TYPE_MEDIUM_RECTANGLE      = 2;
	public static final int TYPE_INTERSTITIAL          = 3;
	public static final int TYPE_REWARD                = 4;
}
