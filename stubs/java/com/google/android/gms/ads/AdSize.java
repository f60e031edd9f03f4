/*
 * Stand-in for Google Mobile Ads' ad sizes, in dp; a width of -1 is the full width.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Height fixed here; the real one varies with the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int mWidthDp;
    final int mHeightDp;

    private AdSize(int widthDp, int heightDp) {
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }
}
