/*
 * Stand-in for the Vungle SDK: no ad network is reached. init caches one ad; playAd plays it to
 * a full view with no click and uses it up.
 */
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VunglePub {

    private static final String TAG = "Vungle";
    private static final int VIDEO_MILLIS = 15000;
    private static final VunglePub sInstance = new VunglePub();

    private final List<EventListener> mListeners = new ArrayList<>();
    private boolean mPlayable = false;

    public static VunglePub getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId) {
        mPlayable = true;
        Log.i(TAG, "initialized for app " + appId + ", one ad cached");
    }

    public void setEventListeners(EventListener... listeners) {
        mListeners.clear();
        for (EventListener listener : listeners) {
            mListeners.add(listener);
        }
    }

    public void removeEventListeners(EventListener... listeners) {
        for (EventListener listener : listeners) {
            mListeners.remove(listener);
        }
    }

    public boolean isAdPlayable() {
        return mPlayable;
    }

    /**
     * This stub fires all the callbacks at once on the calling thread and always ends in a full
     * view, while the Vungle SDK opens its own full-screen player and reports later.
     */
    public void playAd(AdConfig config) {
        if (!mPlayable) {
            Log.i(TAG, "no ad to play");
            for (EventListener listener : new ArrayList<>(mListeners)) {
                listener.onAdUnavailable("no ad cached");
            }
            return;
        }
        mPlayable = false;
        Log.i(TAG, "playing an ad, incentivized " + config.mIncentivized);
        for (EventListener listener : new ArrayList<>(mListeners)) {
            listener.onAdStart();
            listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
            listener.onAdEnd(true, false);
            listener.onAdPlayableChanged(false);
        }
    }
}
