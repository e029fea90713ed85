package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's ad size: the standard banner's 50 dp height is all it carries. */
public class AdSize {
    /**
     * Only the height is kept; the SDK's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
