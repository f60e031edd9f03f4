/*
 * Stand-in for Google Mobile Ads' interstitial: no ad network is reached. A load fills when the
 * device has a connected network and fails with the network error code without one; show()
 * shows the loaded ad, which the viewer then closes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    /** The error code of a load that failed for want of a network. */
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener() {
    };
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void loadAd(AdRequest request) {
        mLoaded = AdRequest.canLoad(mContext);
        if (mLoaded) {
            Log.i("Ads", "interstitial " + mAdUnitId + " loaded");
            mAdListener.onAdLoaded();
        } else {
            Log.i("Ads", "interstitial " + mAdUnitId + " failed to load: network error");
            mAdListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
        }
    }

    /**
     * Unlike the real SDK, the ad closes as soon as it is shown, calling onAdClosed straight away.
     */
    public void show() {
        if (!mLoaded) {
            return;
        }
        Log.i("Ads", "interstitial " + mAdUnitId + " shown");
        mLoaded = false;
        Log.i("Ads", "interstitial " + mAdUnitId + " closed");
        mAdListener.onAdClosed();
    }
}
