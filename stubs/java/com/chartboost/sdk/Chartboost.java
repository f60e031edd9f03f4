/*
 * Stand-in for the Chartboost SDK: no ad network is reached. A fetch, like the SDK's request to
 * its server, completes later on the calling thread's Looper and fills one ad for its location;
 * showing the ad uses it up. An open ad stays open until the back key closes it.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

    /** What a completed rewarded video pays; the network's dashboard sets it. */
    public static final int REWARDED_VIDEO_REWARD = 10;

    private static final String TAG = "Chartboost";
    private static final String INTERSTITIAL = "interstitial";
    private static final String MORE_APPS = "more apps";
    private static final String REWARDED_VIDEO = "rewarded video";

    private static ChartboostDelegate sDelegate = new ChartboostDelegate() {
    };
    private static final Set<String> sFilled = new HashSet<>();
    private static String sOpenType = null;
    private static String sOpenLocation = null;

    /**
     * Only logs the app id; appSignature is ignored, and no session with Chartboost's servers is
     * started as in the SDK.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "started for app " + appId);
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    /** An ad open over the activity goes with it. */
    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        sOpenType = null;
        sOpenLocation = null;
    }

    public static void cacheMoreApps(String location) {
        fetch(MORE_APPS, location, null);
    }

    public static void cacheRewardedVideo(String location) {
        fetch(REWARDED_VIDEO, location, null);
    }

    public static boolean hasInterstitial(String location) {
        return sFilled.contains(key(INTERSTITIAL, location));
    }

    public static boolean hasMoreApps(String location) {
        return sFilled.contains(key(MORE_APPS, location));
    }

    public static boolean hasRewardedVideo(String location) {
        return sFilled.contains(key(REWARDED_VIDEO, location));
    }

    public static void showInterstitial(String location) {
        show(INTERSTITIAL, location);
    }

    public static void showMoreApps(String location) {
        show(MORE_APPS, location);
    }

    public static void showRewardedVideo(String location) {
        show(REWARDED_VIDEO, location);
    }

    /** Closes the open ad and returns true, or returns false when none is open. */
    public static boolean onBackPressed() {
        if (sOpenType == null) {
            return false;
        }
        String type = sOpenType;
        String location = sOpenLocation;
        sOpenType = null;
        sOpenLocation = null;
        Log.i(TAG, type + " closed at " + location);
        if (INTERSTITIAL.equals(type)) {
            sDelegate.didCloseInterstitial(location);
            sDelegate.didDismissInterstitial(location);
        } else if (MORE_APPS.equals(type)) {
            sDelegate.didCloseMoreApps(location);
            sDelegate.didDismissMoreApps(location);
        } else {
            // In this stub, Back always counts an open rewarded video as completed and pays the
            // fixed reward; in the SDK, completion comes from the video being watched to its end,
            // not from closing it.
            sDelegate.didCompleteRewardedVideo(location, REWARDED_VIDEO_REWARD);
            sDelegate.didCloseRewardedVideo(location);
            sDelegate.didDismissRewardedVideo(location);
        }
        return true;
    }

    private static void show(final String type, final String location) {
        if (sOpenType != null) {
            Log.i(TAG, type + " not shown: " + sOpenType + " is open");
        } else if (sFilled.contains(key(type, location))) {
            open(type, location);
        } else {
            fetch(type, location, new Runnable() {
                @Override
                public void run() {
                    if (sOpenType == null) {
                        open(type, location);
                    }
                }
            });
        }
    }

    private static void open(String type, String location) {
        boolean display;
        if (INTERSTITIAL.equals(type)) {
            display = sDelegate.shouldDisplayInterstitial(location);
        } else if (MORE_APPS.equals(type)) {
            display = sDelegate.shouldDisplayMoreApps(location);
        } else {
            display = sDelegate.shouldDisplayRewardedVideo(location);
        }
        if (!display) {
            return;
        }
        sFilled.remove(key(type, location));
        sOpenType = type;
        sOpenLocation = location;
        Log.i(TAG, type + " open at " + location);
        if (INTERSTITIAL.equals(type)) {
            sDelegate.didDisplayInterstitial(location);
        } else if (MORE_APPS.equals(type)) {
            sDelegate.didDisplayMoreApps(location);
        } else {
            sDelegate.willDisplayVideo(location);
            sDelegate.didDisplayRewardedVideo(location);
        }
    }

    /** The fill of one ad type at one location. */
    private static String key(String type, String location) {
        return type + "@" + location;
    }

    /** Asks the delegate where it has a say, then fills the location once the request completes. */
    private static void fetch(final String type, final String location, final Runnable then) {
        // Fetches in this stub never fail, so no didFailToLoad callback is ever made, whereas the
        // SDK reports failed loads through them.
        if ((INTERSTITIAL.equals(type) && !sDelegate.shouldRequestInterstitial(location))
                || (MORE_APPS.equals(type) && !sDelegate.shouldRequestMoreApps(location))) {
            return;
        }
        Log.i(TAG, "fetching " + type + " for " + location);
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                sFilled.add(key(type, location));
                Log.i(TAG, type + " cached at " + location);
                if (INTERSTITIAL.equals(type)) {
                    sDelegate.didCacheInterstitial(location);
                } else if (MORE_APPS.equals(type)) {
                    sDelegate.didCacheMoreApps(location);
                } else {
                    sDelegate.didCacheRewardedVideo(location);
                }
                if (then != null) {
                    then.run();
                }
            }
        });
    }
}
