// Stand-in for Google Play services' AdSize (not served by the registries here).
package com.google.android.gms.ads;

public final class AdSize {

	/**
	 * Has no width or height here; the real BANNER is 320×50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
