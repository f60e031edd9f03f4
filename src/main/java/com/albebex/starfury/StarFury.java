/*
 * Runs a cocos2d-x game inside an Android activity built on BaseGameActivity, and connects it to
 * several ad SDKs, Flurry analytics and Google Play Games leaderboards. Lifecycle callbacks start,
 * pause, resume and tear down the SDKs, and forward pause and resume to native code on the GL
 * thread. The public static methods are the bridge the native side calls. Each reaches the live
 * activity through sInstance, which onResume sets, and posts its work to the UI thread. Ad
 * completion callbacks clear isShowingVideo and pass a reward amount back to native code through
 * showRewardDialog.
 */
package com.albebex.starfury;

import android.annotation.TargetApi;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * State is split between static flags, which the static bridge methods and SDK callbacks touch,
 * and instance fields reached through sInstance. Any code that reads sInstance assumes onResume
 * has already run at least once.
 */
public class StarFury extends BaseGameActivity {

    /** CHARTBOOST ID **/
    private static final String CHARTBOOST_APPID = "YOUR_CHARTBOOST_APP_ID";
    private static final String CHARTBOOST_APPSIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";

    /** ADMOB ID **/
    private static final String ADMOB_ID = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static final String ADMOB_INTER_ID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    /** UnityAds ID **/
    private static final String UNITYADS_ID = "YOUR_UNITYADS_GAME_ID";
    /** VungleAds ID **/
    private static final String Vungle_ID = "YOUR_VUNGLE_APP_ID";

    /** Flurry ID **/
    private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    /** Constant **/
    private static final String REFERRER_GOOGLE_PLAY = "market://details?id=";

    /**
     * Implemented in the cocos2dcpp library and called only from runOnGLThread in onPause and
     * onResume, so native code sees lifecycle changes on its own thread.
     */
    public static native void nativeOnPause();
    public static native void nativeOnResume();
    
    /**
     * Shared by the Chartboost delegate, onStart and the Chartboost bridge methods, so their log
     * lines can be filtered together.
     */
    private static final String TAG = "chartboost----------------";
    /**
     * Created only in onCreate on KitKat or later, and posted to only under the same version
     * check, so it is not used while still null.
     */
    private static Handler sHandler;
    /**
     * Assigned only in onResume and never cleared, so the static bridge methods follow the most
     * recently resumed activity. They dereference it without null checks, which means they must
     * not run before the first onResume.
     */
    private static StarFury sInstance = null; 
    protected Chartboost mChartboost;
    /**
     * These stay null if addAdMob throws before creating them, which is why the lifecycle methods
     * null-check them; the static show and position methods do not.
     */
    protected AdView mAdMobBanner, mAdMobMRect;
    /**
     * Its listener is switched between mPreloadAdListener (load the next ad quietly) and
     * mShowAdListener (a load started by showAdMobInterstitial). Whichever was set last receives
     * the callbacks.
     */
    protected InterstitialAd mInterstitialAd;

    /**
     * Set true in addChartboostAds and cleared after onStart shows the interstitial, so each
     * activity instance shows it from onStart at most once, not on every return to the foreground.
     */
    boolean isNeedShowChartboostInterstitial = true;
    /**
     * Set by onMoreClicked and cleared by didCacheMoreApps (after it shows the page) or by
     * didCloseMoreApps. While it is set, a newly cached More Apps page is shown straight away.
     */
    static boolean isClickMoreButton = false;
    /**
     * Marks an AdMob interstitial request that came from the rewarded video fallback, so
     * showAdMobInterstitial grants a reward of 1 when that ad actually shows.
     */
    private static boolean isClickedRewardButton = false;

    final VunglePub vunglePub = VunglePub.getInstance();

    static {
        // Runs when the class loads, before any instance exists, so the native methods declared
        // here resolve before onCreate or onResume can call them.
        System.loadLibrary("cocos2dcpp");
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode. It is posted from onResume
     * and after every system UI visibility change, so bars the user swipes into view are hidden
     * again.
     */
    Runnable mHideRunnable = new Runnable() {
        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void run() {
            // IMMERSIVE_STICKY exists only from KitKat on, which is why both places that post this
            // runnable check for KITKAT first.
            int flags =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            ;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    };
    /**
     * The visibility listener goes in before super.onCreate. The ad SDKs are set up after it, so
     * addAdMob's addContentView calls add the ad views on top of the content already in the
     * window.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sHandler = new Handler();
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int flags) {
                    // Any change re-queues mHideRunnable. For example, a swipe that brings back
                    // the navigation bar leads straight to the flags being set again.
                    sHandler.post(mHideRunnable);
                }
            });
        }
        super.onCreate(savedInstanceState);

        // Lets the hardware volume keys change the music stream, which the game plays on, rather
        // than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Chartboost and AdMob setup catch their own failures. addUnityAds and addVungleAds have
        // no try block, so an exception from either leaves onCreate.
        addChartboostAds();
        addAdMob();
        addUnityAds();
        addVungleAds();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasPermentKey(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewConfiguration.get(sInstance).hasPermanentMenuKey();
        }
        return true;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface with no
        // alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    private void addChartboostAds() {
        // Both Exception and Error are caught, so a Chartboost failure, even a missing class, does
        // not stop onCreate or the ad setup after it.
        try{
            // Configure Chartboost
            Chartboost.startWithAppId(this, CHARTBOOST_APPID, CHARTBOOST_APPSIGNATURE);
            // delegate is initialised as a field, which happens at construction, so it is already
            // non-null when onCreate reaches this line.
            Chartboost.setDelegate(delegate);
            Chartboost.onCreate(this);
            isNeedShowChartboostInterstitial = true;
        }catch(Exception e) {

        }catch(Error e){

        }
    }

    private void addAdMob() {
        // The three AdMob units are created in order: banner, medium rectangle, interstitial. An
        // exception partway through skips the rest and leaves their fields null.
        try {
            FrameLayout.LayoutParams params;
            // Banner
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // Bottom-centre placement; setAdMobBannerPosition can later swap BOTTOM for TOP.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mAdMobBanner = new AdView(this);
            mAdMobBanner.setAdSize(AdSize.SMART_BANNER);
            mAdMobBanner.setAdUnitId(ADMOB_ID);
            mAdMobBanner.loadAd(new AdRequest.Builder().build());
            // Added over the existing content instead of replacing it, so the banner floats above
            // the game view.
            addContentView(mAdMobBanner, params);
            // Medium Rect
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            mAdMobMRect = new AdView(this);
            mAdMobMRect.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mAdMobMRect.setAdUnitId(ADMOB_ID);
            // Starts GONE but still loads an ad, so showAdMobMRect(true) can show a filled
            // rectangle without waiting.
            mAdMobMRect.setVisibility(View.GONE);
            mAdMobMRect.loadAd(new AdRequest.Builder().build());
            addContentView(mAdMobMRect, params);
            // Interstitial
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(ADMOB_INTER_ID);
            // The preload listener is in place from the first load, so the first interstitial gets
            // its retry-on-failure handling.
            mInterstitialAd.setAdListener(mPreloadAdListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }catch(Exception e) {

        }
    }

    private void addUnityAds() {
        UnityAds.init(this, UNITYADS_ID, unityAdsListener);
        // changeActivity is called again in onResume, so Unity Ads keeps pointing at the current
        // activity instance.
        UnityAds.changeActivity(this);
    }

    private void addVungleAds() {
        vunglePub.init(this, Vungle_ID);
        // The listener is removed again in onDestroy, because the VunglePub singleton outlives
        // this activity.
        vunglePub.setEventListeners(vungleDefaultListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try
        {
            // Chartboost.onStart comes first, before any cache or show call in this block.
            Chartboost.onStart(this);
            Log.i(TAG, "Preloading More apps Ad---onStart()");
            // Caching ahead lets onMoreClicked and the rewarded video chain in showRewardedVideo
            // find ads ready.
            Chartboost.cacheMoreApps(CBLocation.LOCATION_GAME_SCREEN);
            Chartboost.cacheRewardedVideo(CBLocation.LOCATION_MAIN_MENU);
            if(isNeedShowChartboostInterstitial)
            {
                Log.i(TAG, "Loading Interstitial---onStart()");
                // Shown only on the first onStart after onCreate; the flag is cleared straight
                // after the call.
                Chartboost.showInterstitial(CBLocation.LOCATION_LEADERBOARD);
                isNeedShowChartboostInterstitial = false;
            }
            //Flurry to calculate session
            FlurryAgent.onStartSession(getApplicationContext(), FLURRY_ID);
        }catch(Exception e)
        {
        }catch(Error e)
        {
        }
    }

    @Override
    protected void onResume() {
        // Besides resuming the SDKs, this sets sInstance and Cocos2dxHelper.sCocos2dxActivity, so
        // both point at this activity for as long as it is in the foreground.
        super.onResume();

        Chartboost.onResume(this);
        sInstance = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Re-hides the system bars, which may have come back while the activity was in the
            // background.
            sHandler.post(mHideRunnable);
        }
        Cocos2dxHelper.sCocos2dxActivity = this;
        if (null != mAdMobBanner) {
            mAdMobBanner.resume();
        }
        if (null != mAdMobMRect) {
            mAdMobMRect.resume();
        }
        // Native code runs on the GL thread, so the resume notice is queued there rather than
        // called from the UI thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnResume();
            }
        });
        UnityAds.changeActivity(this);
        // The listener is set again so Unity Ads callbacks keep reaching this activity after a
        // resume.
        UnityAds.setListener(unityAdsListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For every key code, Chartboost is asked first. True means an ad consumed the event, and
        // only otherwise does the key go to the GL view. Any exception or error also counts as
        // handled and returns true.
        try
        {
            if(!Chartboost.onBackPressed())
            { 
                return mGLSurfaceView.onKeyDown(keyCode, event);
            }else
            {
                return true;
            }
        }catch(Exception e)
        {
            return true;
        }catch(Error e)
        {
            return true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared while paused and set again in onResume, so Cocos2dxHelper holds an activity
        // reference only while this one is in the foreground.
        Cocos2dxHelper.sCocos2dxActivity = null;

        if (null != mAdMobBanner) {
            mAdMobBanner.pause();
        }
        if (null != mAdMobMRect) {
            mAdMobMRect.pause();
        }
        Chartboost.onPause(this);

        // Native code hears about the pause on its own thread, matching the resume path.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnPause();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Chartboost is stopped and the Flurry session begun in onStart is ended; failures from
        // either are swallowed.
        try
        {
            Chartboost.onStop(this);
            //Flurry to calculate session
            FlurryAgent.onEndSession(getApplicationContext());
        }catch(Exception e){

        }catch(Error e){

        }
    }

    @Override
    protected void onDestroy() {
        // The ad views are destroyed and the Vungle listener removed before super.onDestroy;
        // Chartboost is told afterwards, inside its own try block.
        if (null != mAdMobBanner) {
            mAdMobBanner.destroy();
        }
        if (null != mAdMobMRect) {
            mAdMobMRect.destroy();

        }
        vunglePub.removeEventListeners(vungleDefaultListener);
        super.onDestroy();
        try
        {
            Chartboost.onDestroy(this);
        }catch(Exception e){

        }catch(Error e){

        }
    }

    @Override
    public void onBackPressed() {
        // Chartboost gets first chance to close an open ad. Only when it returns false does the
        // normal back behaviour run.
        try
        {
            if (!Chartboost.onBackPressed())
            {
                super.onBackPressed();
            }
        }catch(Exception e)
        {

        }catch(Error e)
        {

        }
    }
    //Chartboost Delegate
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        /**
         * Called before requesting an interstitial via the Chartboost API server.
         *
         * @param location The location for the Chartboost impression type.
         * @return boolean Whether the Chartboost SDK should proceed with a call to
         *         the Chartboost API server.
         */
        @Override
        public boolean shouldRequestInterstitial(String location) {
            Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
            // Returning true lets every interstitial request go ahead; no location is filtered.
            return true;
        }

        /**
         * Called before displaying an interstitial on the screen.
         * 
         * @param location The location for the Chartboost impression type.
         * @return boolean Whether the Chartboost SDK should display an interstitial
         *         if one has been cached already.
         */
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
            // Returning true lets a cached interstitial display, including the one onStart
            // requests.
            return true;
        }

        /**
         * Called after an interstitial has been displayed on the screen.
         * 
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didDisplayInterstitial(String location) {
            Log.i(TAG, "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
        }

        /**
         * Called after an interstitial has been loaded from the Chartboost API
         * servers and cached locally.
         * 
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didCacheInterstitial(String location) {
            Log.i(TAG, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
        }

        /**
         * Called after an interstitial has attempted to load from the Chartboost API
         * servers but failed.
         * 
         * @param location
         *            The location for the Chartboost impression type.
         * @param error
         *            The reason for the error defined via a {@link CBError.CBImpressionError}.
         */
        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: "
                    + error.name());
        }

        /**
         * Called after an interstitial has been dismissed.
         * 
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didDismissInterstitial(String location) {
            Log.i(TAG, "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
        }

        /**
         * Called after an interstitial has been closed.
         * 
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didCloseInterstitial(String location) {
            Log.i(TAG, "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
            
        }

        /**
         * Called after an interstitial has been clicked.
         * 
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didClickInterstitial(String location) {
            Log.i(TAG, "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
        }

        /**
         * Called before requesting an "More Apps" via the Chartboost API server.
         *
         * @param location The location for the Chartboost impression type.
         * @return boolean Whether the Chartboost SDK should proceed with a call to
         *         the Chartboost API server.
         */
        @Override
        public boolean shouldRequestMoreApps(String location) {
            Log.i(TAG, "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
            return true;
        }

        /**
         * Called before displaying a "More Apps" page on the screen.
         * 
         * @param location The location for the Chartboost impression type.
         * @return boolean Whether the Chartboost SDK should display the page
         *         if one has been cached already.
         */
        @Override
        public boolean shouldDisplayMoreApps(String location) {
            Log.i(TAG, "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
            return true;
        }

        /**
         * Called after a "More Apps" page has been displayed on the screen.
         * 
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didDisplayMoreApps(String location) {
            Log.i(TAG, "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
        }

        /**
         * Called after a "More Apps" page has been cached
         * 
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didCacheMoreApps(String location) {  
            Log.i(TAG, "DID CACHE MORE APPS: " + (location != null ? location : "null") + " isClickMoreButton: " + isClickMoreButton);
            // Shows the page only if the user asked for it. For example, tapping More before the
            // cache finishes leaves the flag true, so the page opens when this callback arrives. A
            // plain background cache from onStart leaves the flag false and shows nothing.
            if(isClickMoreButton) {
                Chartboost.showMoreApps(CBLocation.LOCATION_GAME_SCREEN);
                isClickMoreButton = false;
            }
        }

        /**
         * Called when a "More Apps" page has failed to load.
         *
         * @param location The location for the Chartboost impression type.
         * @param error The reason for the error.
         */
        @Override
        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            Log.i(TAG, "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
        } 
        

        /**
         * Called after a "More Apps" page has been dismissed.
         * 
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didDismissMoreApps(String location) {
            Log.i(TAG, "DID DISMISS MORE APPS " + (location != null ? location : "null"));
        }

        /**
         * Called after a "More Apps" page has been closed.
         * 
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didCloseMoreApps(String location) {
            // Clears any pending request and caches the next page at once, so the next tap can
            // show it from cache.
            isClickMoreButton = false;
            Log.i(TAG, "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
            Log.i(TAG, "Preloading More apps Ad---didCloseMoreApps()");
            Chartboost.cacheMoreApps(CBLocation.LOCATION_GAME_SCREEN);
        }

        /**
         * Called after an "More Apps" has been clicked.
         * 
         * @param location
         *            The location for the Chartboost impression type.
         */
        @Override
        public void didClickMoreApps(String location) {
            Log.i(TAG, "DID CLICK MORE APPS: " + (location != null ? location : "null"));
            
        }

        /**
         * Called after a click has failed to be recorded.
         *
         * @param uri The scheme that was handled by the SDK.
         */
        @Override
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            Log.i(TAG, "DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: "
                    + error.name());
        }
        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            // Return true here to show this video immediately.
            Log.i(TAG, String.format(
                    "SHOULD DISPLAY REWARDED VIDEO: '%s'",
                    location != null ? location : "null"));
            // Returning true plays the rewarded video as soon as it is requested.
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            // A rewarded video has been successfully cached.
            Log.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void didFailToLoadRewardedVideo(String location,
                CBError.CBImpressionError error) {
            // A rewarded video has failed to load.
            Log.i(TAG, String.format(
                    "DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
                    location != null ? location : "null", error.name()));
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            // A rewarded video has been dismissed
            Log.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            // A rewarded video has been closed
            Log.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void didClickRewardedVideo(String location) {
            // A rewarded video has been clicked
            Log.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'",
                    location != null ? location : "null"));
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // A rewarded video has been viewed in its entirety
            Log.i(TAG, String.format(
                    "DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d",
                    location != null ? location : "null", reward));
            // Frees showRewardedVideo for the next request, then passes Chartboost's own reward
            // amount to native code.
            sInstance.isShowingVideo = false;
            showRewardDialog(reward);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            // A rewarded video is being displayed
            Log.i(TAG, String.format(
                    "DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
        }

        @Override
        public void willDisplayVideo(String location) {
            // Invoked whenever an ad is going to play a Video Ad
            // from the given location.
            Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
        }
    };
    /**
     * Counts failed interstitial loads under mPreloadAdListener. onAdLoaded resets it to 0;
     * nothing else does.
     */
    protected int mPreLoadAdMobIntCount = 0;
    protected AdListener mPreloadAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.i("showAdmob", "--------------onAdLoaded__0");
            // A successful load resets the retry budget, so the next run of failures again gets
            // its retries.
            mPreLoadAdMobIntCount = 0;
        };

        @Override
        public void onAdClosed() {
            Log.i("showAdmob", "--------------onAdClosed__0");
            super.onAdClosed();
            //Preload
            mInterstitialAd.setAdListener(mPreloadAdListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        };

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Post-increment limits retries. The first failure sees 0 and retries, the second sees
            // 1 and retries, and the third sees 2 and stops, leaving 3. That is at most two
            // retries until a load succeeds.
            if(mPreLoadAdMobIntCount++ < 2)
            {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        };
    };

    /**
     * Installed by showAdMobInterstitial when no ad was loaded. Loading does not show the ad here;
     * it only becomes ready for the next show call. Failures are not retried.
     */
    protected AdListener mShowAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.i("showAdmob", "--------------onAdLoaded");
        };

        @Override
        public void onAdClosed() {
            Log.i("showAdmob", "--------------onAdClosed");
            super.onAdClosed();
            // After a shown ad closes, control goes back to the preload listener and the next
            // interstitial starts loading.
            mInterstitialAd.setAdListener(mPreloadAdListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        };

        @Override
        public void onAdFailedToLoad(int errorCode) {
        };
    };


    /**
     * Unity Ads callbacks for the video that showRewardedVideo tries first.
     */
    private IUnityAdsListener unityAdsListener = new IUnityAdsListener(){
        @Override
        public void onVideoStarted() {
            Log.w("Unityads---------", "onVideoStarted");
        }

        @Override
        public void onVideoCompleted(String rewardItemKey, boolean skipped) {
            Log.w("Unityads---------", "onVideoCompleted_" + rewardItemKey + "_" + skipped);
            // A fixed reward of 5 goes to native code whenever this callback fires; rewardItemKey
            // and skipped are only logged.
            showRewardDialog(5);
        }

        @Override
        public void onShow() {
            Log.w("Unityads---------", "onShow");
        }

        @Override
        public void onHide() {
            // The busy flag is cleared when the Unity Ads view hides, not when the video
            // completes, so a new request waits until the player has closed.
            sInstance.isShowingVideo = false;
            Log.w("Unityads---------", "onHide");
        }

        @Override
        public void onFetchFailed() {
            Log.w("Unityads---------", "onFetchFailed");
        }

        @Override
        public void onFetchCompleted() {
            Log.w("Unityads---------", "onFetchCompleted");
        }
    };



    /**
     * Vungle callbacks for the second choice in showRewardedVideo. It is a final field, so the
     * same object can be passed to removeEventListeners in onDestroy.
     */
    private final EventListener vungleDefaultListener = new EventListener()
    {
        /**
         *Vungle Delegate
         */
        @Deprecated
        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            Log.w("vungleDefaultListener----------", "onVideoView");
        }


        @Override
        public void onAdStart() {
            Log.w("vungleDefaultListener----------", "onAdStart");
        }

        @Override
        public void onAdUnavailable(String reason) {
            Log.w("vungleDefaultListener----------", "onAdUnavailable???\ufffd?" + reason );
        }

        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            Log.w("vungleDefaultListener----------", "wasSuccessfulView:" + wasSuccessfulView + "  wasCallToActionClicked:" + wasCallToActionClicked);
            // Every ad end frees the busy flag, but only a successful view grants the reward of 5.
            sInstance.isShowingVideo = false;

            if (wasSuccessfulView)
            {
                showRewardDialog(5);
            }
        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            Log.d("vungleDefaultListener---------", "isAdPlayable:" + isAdPlayable);
            // The playable change is logged again on the UI thread; it does nothing else.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.w("vungleDefaultListener----------", "onAdPlayableChanged");
                }
            });
        }
    };

    //Cocos 2dx methods
    public static void onMoreClicked()
    {
        // The flag is set before showing. If the page has to be fetched first, didCacheMoreApps
        // shows it when caching finishes.
        isClickMoreButton = true;
        try
        {
            String logText = "Loading More Apps";
            // hasMoreApps changes only the log text; showMoreApps is called either way.
            if(Chartboost.hasMoreApps(CBLocation.LOCATION_GAME_SCREEN))
                logText = "Loading More Apps From Cache";
            Log.i(TAG, logText);
            Chartboost.showMoreApps(CBLocation.LOCATION_GAME_SCREEN);
        }catch(Exception e)
        {
            
        }catch(Error e)
        {
            
        }
    }
    /**
     * True from the moment a network starts a rewarded video until its completion or hide callback
     * clears it, so overlapping requests are dropped.
     */
    private boolean isShowingVideo = false;
    public static void showRewardedVideo() {
        // Checked once before posting and again on the UI thread. Two taps queued before the first
        // run sets the flag start only one video.
        if (!sInstance.isShowingVideo)
        {
            sInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A request queued before an earlier one set the flag does nothing either.
                    if (sInstance.isShowingVideo)
                        return;
                    //UnityAds first
                    if(UnityAds.canShow() && UnityAds.setZone("rewardedVideo"))
                    {
                        sInstance.isShowingVideo = true;
                        FlurryAgent.logEvent("UnityAdmob -------------");
                        UnityAds.show();
                    }
                    else if(sInstance.vunglePub.isAdPlayable())//vungle next
                    {
                        sInstance.isShowingVideo = true;
                        FlurryAgent.logEvent("VungleAdmob -------------");
                        AdConfig overrideConfig = new AdConfig();
                        // Incentivized config marks the Vungle play as a rewarded view.
                        overrideConfig.setIncentivized(true);
                        sInstance.vunglePub.playAd(overrideConfig);
                    }
                    else if(Chartboost.hasRewardedVideo(CBLocation.LOCATION_MAIN_MENU))//Chartboost next
                    {
                        sInstance.isShowingVideo = true;
                        FlurryAgent.logEvent("ChartboostAdmob -------------");
                        Chartboost.showRewardedVideo(CBLocation.LOCATION_MAIN_MENU);
                    }
                    else
                    {
                        // When no video network is ready, an AdMob interstitial stands in with a
                        // reward of 1. isShowingVideo stays false, so a later request can still
                        // try the video networks.
                        FlurryAgent.logEvent("InterstitialAdmob -------------");
                        isClickedRewardButton = true;
                        showAdMobInterstitial();
                        // none of them are ready, just cache
                        Chartboost.cacheRewardedVideo(CBLocation.LOCATION_MAIN_MENU);
                    }

                }
            });
        }
    }

    /**
     * All rewards pass through here: Chartboost's amount, 5 for Unity Ads or Vungle, 1 for the
     * AdMob fallback. The call is queued on the GL thread because the callbacks arrive on other
     * threads.
     */
    public static void showRewardDialog(final int nReward) {
        sInstance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnAdRewardDismissed(nReward);
            }
        });
    }

    public static native void nativeOnAdRewardDismissed(int nReward);
    public static int getAdMobBannerHeight() {
        // Runs on the caller's thread and reads the banner's current height, which is 0 until the
        // banner has been laid out.
        return sInstance.mAdMobBanner.getHeight();
    }
    public static void setAdMobBannerPosition(final boolean isTop) {
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These are the FrameLayout params addAdMob attached, so the cast holds.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)sInstance.mAdMobBanner.getLayoutParams();
                // Horizontal centring is kept and only the vertical edge changes. isTop true gives
                // CENTER_HORIZONTAL|TOP; false gives CENTER_HORIZONTAL|BOTTOM.
                int gravity = Gravity.CENTER_HORIZONTAL;
                if (isTop) {
                    gravity |= Gravity.TOP;
                }
                else {
                    gravity |= Gravity.BOTTOM;
                }
                lp.gravity = gravity;
                sInstance.mAdMobBanner.setLayoutParams(lp);
            }
        });
    }
    public static void showAdMobBanner(final boolean isShow) {
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so a hidden banner takes no layout space.
                sInstance.mAdMobBanner.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }
    public static void showAdMobMRect(final boolean isShow) {
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sInstance.mAdMobMRect.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }
    public static void showAdMobInterstitial() {
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(sInstance.mInterstitialAd.isLoaded()) {
                    // The reward is queued for native code and the flag cleared before the ad
                    // opens, so one fallback tap grants 1 only once.
                    if(isClickedRewardButton) {
                        showRewardDialog(1);
                        isClickedRewardButton = false;
                    }
                    sInstance.mInterstitialAd.show();
                }
                else {
                    // The interstitial is not ready, so this starts a fresh load under the show
                    // listener. It is not shown on this call, so no reward is owed; the caller has
                    // to ask again after it loads.
                    isClickedRewardButton = false;
                    // The new load goes to mShowAdListener, which does not show the ad when it
                    // arrives; the caller must ask again.
                    sInstance.mInterstitialAd.setAdListener(sInstance.mShowAdListener);
                    sInstance.mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }
    public static void showChartboostInterstitial() {
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    String logText = "Loading Interstitial";
                    // hasInterstitial changes only the log text; showInterstitial is called either
                    // way, and Chartboost fetches the ad if none is cached.
                    if(Chartboost.hasInterstitial(CBLocation.LOCATION_LEADERBOARD))
                        logText = "Loading Interstitial From Cache";
                    Log.i(TAG, logText);
                    Chartboost.showInterstitial(CBLocation.LOCATION_LEADERBOARD);
                }catch(Exception e)
                {

                }catch(Error e)
                {

                }
            }
        });
    }
    public static void rateApp() {
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Appends this app's package name to the market scheme prefix, so the store opens
                // on this game's page.
                final String gameUrl = REFERRER_GOOGLE_PLAY + sInstance.getPackageName();
                intent.setData(Uri.parse(gameUrl));
                try {
                    sInstance.startActivity(intent);
                } catch (Exception e) {/* Can't start market */
                    Toast t = Toast.makeText(sInstance, "Market Not Work",
                            Toast.LENGTH_LONG);
                    t.show();
                }
            }
        });
    }

    // Scores kept until sign-in; -1 means nothing pending
    private int[] mHighScore = {-1,-1,-1,-1,-1,-1};
    /**
     * nLeaderBoardID indexes both the six-slot mHighScore array and the R.array.highscore string
     * array, so it must be valid for both; otherwise the UI-thread task throws.
     */
    public static void submitScore(final int nLeaderBoardID, final int nScore) {
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!sInstance.isSignedIn()) {
                    // While signed out, only the best score per leaderboard is kept. With 120
                    // pending, a 90 leaves 120, while a 150 replaces it.
                    if (sInstance.mHighScore[nLeaderBoardID] < nScore) {
                        sInstance.mHighScore[nLeaderBoardID] = nScore;
                    }
                } else {
                    String leaderboardId = sInstance.getResources().
                            getStringArray(R.array.highscore)[nLeaderBoardID];
                    Games.Leaderboards.submitScore(sInstance.getApiClient(),
                            leaderboardId, nScore);
                    // After a direct submit the pending slot goes back to -1, so onSignInSucceeded
                    // does not resend an older score for it.
                    sInstance.mHighScore[nLeaderBoardID] = -1;
                }
            }
        });
    }


    /**
     * A leaderboard request made while signed out is parked here and opened by onSignInSucceeded.
     */
    private boolean mToShowLeaderboard = false;
    /**
     * -1, or any negative id, means the all-leaderboards screen rather than a single board.
     */
    private int mToShowLeaderboardType = -1;
    public static void showLeaderboard(final int nLeaderBoardID) {
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!sInstance.isSignedIn())
                {
                    // The request is recorded before sign-in starts, so onSignInSucceeded can find
                    // it when the callback arrives.
                    sInstance.mToShowLeaderboard = true;
                    sInstance.mToShowLeaderboardType = nLeaderBoardID;
                    sInstance.beginUserInitiatedSignIn();
                }
                else {
                    // Same rule as onSignInSucceeded: a non-negative id opens that board, a
                    // negative one opens the list of all boards.
                    if (nLeaderBoardID >= 0) {
                        String leaderboardId = sInstance.getResources().
                                getStringArray(R.array.highscore)[nLeaderBoardID];
                        sInstance.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(sInstance.getApiClient(), leaderboardId), 0);

                    } else {
                        sInstance.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(sInstance.getApiClient()), 0);
                    }
                }
            }
        });
    }
    @Override
    public void onSignInSucceeded() {
        // Replays the scores held while signed out. Slots holding -1 are skipped; submitted slots
        // keep their values.
        for (int i = 0; i < mHighScore.length; i++) {
            if (mHighScore[i] >= 0) {
                Games.Leaderboards.submitScore(getApiClient(),
                        sInstance.getResources().getStringArray(R.array.highscore)[i], mHighScore[i]);
            }
        }
        // A parked leaderboard request opens once, then both fields are reset so a later sign-in
        // does not open it again.
        if (mToShowLeaderboard) {
            if (mToShowLeaderboardType >= 0) {
                startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
                        sInstance.getResources().getStringArray(R.array.highscore)[mToShowLeaderboardType]), 0);
            } else {
                startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 0);
            }
            mToShowLeaderboard = false;
            mToShowLeaderboardType = -1;
        }
    }
    /**
     * Nothing happens on failure, so pending scores and a parked leaderboard request wait for a
     * later successful sign-in.
     */
    @Override
    public void onSignInFailed() {

    }
    /**
     * Bridge methods for native code. Each sends one fixed Flurry event name, with no parameters,
     * when a game mode is entered.
     */
    public static void logEvent_ClassicEntry() {
        FlurryAgent.logEvent("ClassicModeEntry -------------");
    }
    public static void logEvent_TimeEntry() {
        FlurryAgent.logEvent("TimeModeEntry -------------");
    }
    public static void logEvent_StepEntry() {
        FlurryAgent.logEvent("StepModeEntry -------------");
    }
    public static void logEvent_AdventureEntry() {
        FlurryAgent.logEvent("AdventureModeEntry---------");
    }
    public static void logEvent_LinkEntry() {
        FlurryAgent.logEvent("LinkModeEntry -------------");
    }
    public static void logEvent_ChallengeEntry() {
        FlurryAgent.logEvent("ChallengeModeEntry -------------");
    }
    public static void logEvent_CrossEntry() {
        FlurryAgent.logEvent("CrossModeEntry -------------");
    }
    public static void logEvent_CleanEntry() {
        FlurryAgent.logEvent("CleanModeEntry -------------");
    }
    public static void logEvent_PuzzleEntry() {
        FlurryAgent.logEvent("PuzzleModeEntry -------------");
    }


    /**
     * Variants logged when a paid mode cannot be entered for lack of coins; each has its own event
     * name.
     */
    public static void logEvent_ChallengeEntryNoCoins() {
        FlurryAgent.logEvent("ChallengeModeEntry -------------not enough coins");
    }
    public static void logEvent_TimeEntryNoCoins() {
        FlurryAgent.logEvent("TimeModeEntry -------------not enough coins");
    }
    public static void logEvent_StepEntryNoCoins() {
        FlurryAgent.logEvent("StepModeEntry -------------not enough coins");
    }

    /**
     * The level number becomes part of the event name, so each level is its own event. Level 3
     * logs the name ending in Level 3.
     */
    public static void logEvent_CleanEntryOnLevel(int iLevel){
        FlurryAgent.logEvent("CleanModeEntry -------------Level " + iLevel);
    }
    public static void logEvent_PuzzleEntryOnLevel(int iLevel){
        FlurryAgent.logEvent("PuzzleModeEntry -------------Level " + iLevel);
    }
    /**
     * The count is appended to the event name, so each count value shows up as a separate Flurry
     * event.
     */
    public static void logEvent_ClickedRate(int iCount) {
        FlurryAgent.logEvent("ClickedRate_Rate---------count " + iCount);
    }
    public static void logEvent_ClickedClose(int iCount) {
        FlurryAgent.logEvent("ClickedRate_Close---------count " + iCount);
    }
    public static void logEvent_DoubleClick() {
        FlurryAgent.logEvent("DoubleClick -------------");
    }
    public static void logEvent_SingleClick() {
        FlurryAgent.logEvent("SingleClick -------------");
    }

    /**
     * Record whether the rate-app flow ended with coins added or without.
     */
    public static void logEvent_AddCoins() {
        FlurryAgent.logEvent("RateApp ------------- add coins");
    }
    public static void logEvent_NoAddCoins() {
        FlurryAgent.logEvent("RateApp ------------- no add coins");
    }
}
