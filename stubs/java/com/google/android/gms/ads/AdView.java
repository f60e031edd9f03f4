/*
 * Stand-in for Google Mobile Ads' banner view: no ad network is reached. A load fills when the
 * device has a connected network; a filled banner measures to its size and shows one colour.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private AdSize mAdSize;
    private String mAdUnitId;
    private boolean mLoaded = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * Fills at once here; the real AdView loads asynchronously and reports through an AdListener.
     */
    public void loadAd(AdRequest request) {
        mLoaded = AdRequest.canLoad(getContext());
        Log.i("Ads", "banner " + mAdUnitId + (mLoaded ? " loaded" : " failed to load: network error"));
        if (mLoaded) {
            setBackgroundColor(Color.rgb(255, 193, 7));
            requestLayout();
        }
    }

    public void resume() {
        Log.i("Ads", "banner " + mAdUnitId + " resumed");
    }

    public void pause() {
        Log.i("Ads", "banner " + mAdUnitId + " paused");
    }

    public void destroy() {
        Log.i("Ads", "banner " + mAdUnitId + " destroyed");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mLoaded) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int width = mAdSize.mWidthDp < 0 ? MeasureSpec.getSize(widthMeasureSpec)
                : Math.round(mAdSize.mWidthDp * density);
        setMeasuredDimension(width, Math.round(mAdSize.mHeightDp * density));
    }
}
