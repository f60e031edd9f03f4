/*
 * Stand-in for the Unity Ads SDK: no ad network is reached. init fetches one ad; show() plays it
 * to the end and uses it up.
 */
package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

public final class UnityAds {

    private static final String TAG = "UnityAds";

    private static IUnityAdsListener sListener;
    private static boolean sFetched = false;
    private static String sZone = null;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        sListener = listener;
        sFetched = true;
        Log.i(TAG, "initialized for game " + gameId + ", one ad fetched");
        // Called inside init; the real SDK fetches over the network and calls back later.
        sListener.onFetchCompleted();
    }

    public static void changeActivity(Activity activity) {
        Log.i(TAG, "activity " + activity);
    }

    public static void setListener(IUnityAdsListener listener) {
        sListener = listener;
    }

    public static boolean canShow() {
        return sFetched;
    }

    /** Selects the zone that show() plays; an empty id names none. */
    public static boolean setZone(String zoneId) {
        sZone = zoneId;
        return zoneId != null && !zoneId.isEmpty();
    }

    public static void show() {
        if (!sFetched) {
            return;
        }
        sFetched = false;
        Log.i(TAG, "playing an ad in zone " + sZone);
        sListener.onShow();
        sListener.onVideoStarted();
        sListener.onVideoCompleted(sZone, false);
        sListener.onHide();
    }
}
