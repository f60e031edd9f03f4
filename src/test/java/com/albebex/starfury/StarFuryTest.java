package com.albebex.starfury;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.games.Games;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewConfiguration;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Instrumenting the game's package lets ShadowStarFury replace StarFury's static native methods,
 * so engine calls land in the shadow's list instead of native code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.albebex.starfury", shadows = ShadowStarFury.class)
public class StarFuryTest {

    /**
     * Log tag under which the activity's Chartboost delegate messages are counted; it must match
     * that tag exactly, dashes included.
     */
    private static final String GAME = "chartboost----------------";
    private static final String INTERSTITIAL_FAILED = "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID failed to load: network error";
    private static final String INTERSTITIAL_SHOWN = "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown";

    /**
     * Held so destroy() can tear the activity down; a test that destroys it itself sets this to
     * null.
     */
    private ActivityController<StarFury> controller;
    private StarFury activity;

    @Before
    public void clearEngine() {
        ShadowStarFury.sEngine.clear();
    }

    /**
     * Skips teardown when the controller is null, so an activity a test already destroyed is not
     * destroyed twice.
     */
    @After
    public void destroy() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Launches the game; Chartboost's start interstitial is then open. */
    private StarFury start() {
        // setup() runs create, start, postCreate, resume and visible in turn, so every callback up
        // to a visible, resumed activity has run before any assertion.
        controller = Robolectric.buildActivity(StarFury.class).setup();
        activity = controller.get();
        return activity;
    }

    private boolean press(int keyCode) {
        // Only the result of the down event is returned; the up event is sent so each press is a
        // complete key stroke, and its result is dropped.
        boolean taken = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return taken;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Messages come back in the order they were logged, and only those under exactly this tag.
     */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts by prefix, so an empty prefix counts every message under the tag, and a shorter
     * prefix also matches longer messages that begin with it.
     */
    private static int count(String tag, String prefix) {
        int count = 0;
        for (String message : log(tag)) {
            if (message.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    private static void network(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    private static List<String> engine(String... calls) {
        // List.equals compares by element order, so this fixed-size list equals the shadow's
        // ArrayList when their calls match one for one.
        return Arrays.asList(calls);
    }

    // Start

    @Test
    public void startShowsTheGameViewAndSetsUpTheAds() {
        start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the layout the activity builds: the content view's first child is a container
        // whose first child is the GL view.
        View glView = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertTrue(glView instanceof Cocos2dxGLSurfaceView);
        // Reads the EGL config chooser's private fields to confirm the requested surface: RGB
        // 5-6-5, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        Object chooser = ReflectionHelpers.getField(glView, "mEGLConfigChooser");
        for (String[] size : new String[][] {{"mRedSize", "5"}, {"mGreenSize", "6"}, {"mBlueSize", "5"},
                {"mAlphaSize", "0"}, {"mDepthSize", "16"}, {"mStencilSize", "8"}}) {
            assertEquals(size[0], Integer.parseInt(size[1]), (int) ReflectionHelpers.getField(chooser, size[0]));
        }
        int immersive = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        View decor = activity.getWindow().getDecorView();
        assertEquals(immersive, decor.getSystemUiVisibility());
        // Clearing the flags and reporting the change should make the activity restore immersive
        // mode; idle() runs any posted work first, so a restore done through the looper is also
        // seen.
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        idle();
        assertEquals(immersive, decor.getSystemUiVisibility());
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());

        assertTrue(log("Chartboost").contains("started for app YOUR_CHARTBOOST_APP_ID"));
        assertSame(content, activity.mAdMobBanner.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) activity.mAdMobBanner.getLayoutParams()).gravity);
        // AdView logs each load with its unit id, so this counts every loaded line for that id,
        // whichever view logged it.
        assertEquals(2, count("Ads", "banner YOUR_ADMOB_BANNER_UNIT_ID loaded"));
        assertSame(content, activity.mAdMobMRect.getParent());
        assertEquals(View.GONE, activity.mAdMobMRect.getVisibility());
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertTrue(UnityAds.canShow());
        assertTrue(activity.vunglePub.isAdPlayable());
        assertEquals(engine("resume"), ShadowStarFury.sEngine);
        // The helper holds the activity only while it is resumed; the lifecycle test expects null
        // after pause.
        assertSame(activity, Cocos2dxHelper.sCocos2dxActivity);
    }

    // Lifecycle

    @Test
    public void lifecycleCachesShowsOneInterstitialAndPausesTheEngine() {
        start();
        assertTrue(Chartboost.hasMoreApps(CBLocation.LOCATION_GAME_SCREEN));
        assertTrue(Chartboost.hasRewardedVideo(CBLocation.LOCATION_MAIN_MENU));
        assertEquals(1, count(GAME, "DID DISPLAY INTERSTITIAL"));
        assertTrue(log("FlurryAgent").contains("session started for YOUR_FLURRY_API_KEY"));
        // Back closes the start interstitial, so no Chartboost ad is open across the pause and
        // restart.
        press(KeyEvent.KEYCODE_BACK);

        controller.pause();
        assertNull(Cocos2dxHelper.sCocos2dxActivity);
        assertEquals(2, count("Ads", "banner YOUR_ADMOB_BANNER_UNIT_ID paused"));
        assertEquals(engine("resume", "pause"), ShadowStarFury.sEngine);
        controller.stop();
        assertTrue(log("FlurryAgent").contains("session ended"));

        controller.restart().resume();
        assertEquals(1, count(GAME, "DID DISPLAY INTERSTITIAL"));
        // Log counts add up over the whole test: 4 is 2 from the first resume plus 2 from this
        // one, matching the 2 per pause and per destroy.
        assertEquals(4, count("Ads", "banner YOUR_ADMOB_BANNER_UNIT_ID resumed"));
        assertSame(activity, Cocos2dxHelper.sCocos2dxActivity);
        assertEquals(engine("resume", "pause", "resume"), ShadowStarFury.sEngine);

        controller.pause().stop().destroy();
        // Destroyed by hand so the engine list can be checked after destroy; null keeps destroy()
        // from repeating it.
        controller = null;
        assertEquals(2, count("Ads", "banner YOUR_ADMOB_BANNER_UNIT_ID destroyed"));
        // The shadow's list is static, so an engine call made after destroy is still recorded;
        // playing a Vungle ad is expected to add one more pause.
        VunglePub.getInstance().playAd(new AdConfig());
        assertEquals(engine("resume", "pause", "resume", "pause"), ShadowStarFury.sEngine);
    }

    // Keys

    @Test
    public void keysCloseAnOpenChartboostAdElseBackFinishes() {
        start();
        // With the start interstitial open, Back is consumed and closes it rather than finishing
        // the activity.
        assertTrue(press(KeyEvent.KEYCODE_BACK));
        assertEquals(1, count(GAME, "DID CLOSE INTERSTITIAL"));
        StarFury.showChartboostInterstitial();
        idle();
        assertTrue(press(KeyEvent.KEYCODE_ENTER));
        assertEquals(2, count(GAME, "DID CLOSE INTERSTITIAL"));
        assertFalse(activity.isFinishing());

        // With no ad open, Back falls through to the activity, which finishes.
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    // More Apps

    @Test
    public void moreAppsOpensAtOnceOrOnceCachedAndIsCachedAgain() {
        start();
        press(KeyEvent.KEYCODE_BACK);
        // More Apps was cached at start, so it opens at once, with no idle() needed.
        StarFury.onMoreClicked();
        assertEquals(1, count(GAME, "DID DISPLAY MORE APPS"));

        press(KeyEvent.KEYCODE_BACK);
        // Showing used up the fill, so the next request must fetch again.
        assertFalse(Chartboost.hasMoreApps(CBLocation.LOCATION_GAME_SCREEN));
        StarFury.onMoreClicked();
        // Still 1: with no fill, the ad opens only after the posted fetch completes in idle(),
        // when the count becomes 2.
        assertEquals(1, count(GAME, "DID DISPLAY MORE APPS"));
        idle();
        assertEquals(2, count(GAME, "DID DISPLAY MORE APPS"));
        press(KeyEvent.KEYCODE_BACK);
        // Closing More Apps should trigger a fresh cache, which fills once its posted fetch runs.
        idle();
        assertTrue(Chartboost.hasMoreApps(CBLocation.LOCATION_GAME_SCREEN));
    }

    // Rewarded video

    @Test
    public void rewardedVideoTriesEachNetworkInTurn() {
        start();
        press(KeyEvent.KEYCODE_BACK);
        StarFury.showRewardedVideo();
        StarFury.showRewardedVideo();
        StarFury.showRewardedVideo();
        StarFury.showRewardedVideo();
        // Of the four calls, the first two each pay 5 and the third opens the Chartboost video
        // cached at start, which stays open; the fourth adds nothing.
        assertEquals(engine("resume", "reward 5", "reward 5"), ShadowStarFury.sEngine);
        press(KeyEvent.KEYCODE_BACK);
        StarFury.showRewardedVideo();
        // The fifth call falls to the AdMob interstitial, which is shown once and pays 1.
        assertEquals(engine("resume", "reward 5", "reward 5", "reward " + Chartboost.REWARDED_VIDEO_REWARD, "reward 1"),
                ShadowStarFury.sEngine);
        assertEquals(1, count("Ads", INTERSTITIAL_SHOWN));
        // Lets the re-cache of the rewarded video complete, so it is available again.
        idle();
        assertTrue(Chartboost.hasRewardedVideo(CBLocation.LOCATION_MAIN_MENU));
    }

    @Test
    public void unsuccessfulVungleViewGivesNothing() {
        start();
        // The activity's private Vungle listener is read by reflection so its end callback can be
        // called directly.
        EventListener vungle = ReflectionHelpers.getField(activity, "vungleDefaultListener");
        // The first argument false marks the view as not completed, so no reward should reach the
        // engine.
        vungle.onAdEnd(false, false);
        assertEquals(engine("resume"), ShadowStarFury.sEngine);
    }

    // Banner and medium rectangle

    @Test
    public void bannerAndRectangleFollowTheEngine() {
        start();
        float density = activity.getResources().getDisplayMetrics().density;
        // The banner height is 50 dp in pixels: at density 1.5 that is round(75.0), 75.
        assertEquals(Math.round(50 * density), StarFury.getAdMobBannerHeight());
        // Read once and not again, so the checks below rely on the activity changing this same
        // LayoutParams object in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.mAdMobBanner.getLayoutParams();
        StarFury.setAdMobBannerPosition(true);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        StarFury.setAdMobBannerPosition(false);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        StarFury.showAdMobBanner(false);
        assertEquals(View.GONE, activity.mAdMobBanner.getVisibility());
        StarFury.showAdMobMRect(true);
        assertEquals(View.VISIBLE, activity.mAdMobMRect.getVisibility());
    }

    // AdMob interstitial

    @Test
    public void admobInterstitialShowsAndPreloadsTheNext() {
        start();
        StarFury.showAdMobInterstitial();
        assertEquals(1, count("Ads", INTERSTITIAL_SHOWN));
        assertTrue(activity.mInterstitialAd.isLoaded());
        assertEquals(engine("resume"), ShadowStarFury.sEngine);
    }

    @Test
    public void failedPreloadsRetryTwiceAndAShowLoadsOnDemand() {
        // Turning the network off before start makes every interstitial load fail from the first
        // one on.
        network(false);
        start();
        // 3 is the first load plus two retries; no third retry follows.
        assertEquals(3, count("Ads", INTERSTITIAL_FAILED));

        network(true);
        StarFury.showAdMobInterstitial();
        // With nothing loaded, the first show displays nothing and loads an ad instead.
        assertEquals(0, count("Ads", INTERSTITIAL_SHOWN));
        // Prefix matching also counts messages that begin with this text, such as the __0 form
        // checked below.
        assertEquals(1, count("showAdmob", "--------------onAdLoaded"));
        StarFury.showAdMobInterstitial();
        assertEquals(1, count("Ads", INTERSTITIAL_SHOWN));
        assertEquals(1, count("showAdmob", "--------------onAdLoaded__0"));

        // The good preload reset the count: the next failing one is retried twice again.
        network(false);
        StarFury.showAdMobInterstitial();
        // 6 is the 3 from start plus 3 more: one failing load and its two retries.
        assertEquals(6, count("Ads", INTERSTITIAL_FAILED));
    }

    // Chartboost interstitial

    @Test
    public void chartboostInterstitialOpensOnRequest() {
        start();
        press(KeyEvent.KEYCODE_BACK);
        StarFury.showChartboostInterstitial();
        // Opening may wait on a posted fetch, so idle() runs before the count; 2 is the start
        // interstitial plus this one.
        idle();
        assertEquals(2, count(GAME, "DID DISPLAY INTERSTITIAL"));
    }

    // Rate

    @Test
    public void rateOpensTheMarketOrSaysItCannot() {
        start();
        StarFury.rateApp();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.albebex.starfury", market.getDataString());

        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which the activity should answer with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StarFury.rateApp();
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    // Scores and leaderboards

    @Test
    public void scoresWaitForSignInKeepingTheBest() {
        start();
        // Before sign-in, scores are held rather than sent, and only the best per leaderboard is
        // kept, so 300 beats the 200 that follows for board 0.
        StarFury.submitScore(0, 300);
        StarFury.submitScore(0, 200);
        StarFury.submitScore(5, 40);
        assertTrue(log("Games").isEmpty());
        // Opening a leaderboard signs in and sends the held scores: 300 to board 0 and 40 to board
        // 5.
        StarFury.showLeaderboard(0);
        assertEquals(1, count("Games", "submitted 300 to YOUR_LEADERBOARD_ID_0,"));
        assertEquals(1, count("Games", "submitted 40 to YOUR_LEADERBOARD_ID_5,"));
        // An empty prefix counts every Games line: the two submissions plus one more.
        assertEquals(3, count("Games", ""));

        // The array is read before the next submit, so the check below relies on the activity
        // updating this same array, not replacing it.
        int[] pending = ReflectionHelpers.getField(activity, "mHighScore");
        StarFury.submitScore(0, 100);
        assertEquals(1, count("Games", "submitted 100 to YOUR_LEADERBOARD_ID_0,"));
        // Once signed in, a submit goes straight through and slot 0 holds -1 rather than a held
        // score.
        assertEquals(-1, pending[0]);
    }

    @Test
    public void leaderboardSignsInThenOpensOnce() {
        start();
        StarFury.showLeaderboard(2);
        assertTrue(activity.isSignedIn());
        Intent board = shadowOf(activity).getNextStartedActivity();
        assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARD, board.getAction());
        assertEquals("YOUR_LEADERBOARD_ID_2", board.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
        // Null here shows that the leaderboard was opened exactly once, not again after sign-in.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Index -1 opens the list of all leaderboards instead of one board.
        StarFury.showLeaderboard(-1);
        assertEquals(Games.Leaderboards.ACTION_SHOW_ALL_LEADERBOARDS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    // Analytics

    @Test
    public void eachAnalyticsCallSendsItsEvent() throws Exception {
        start();
        int calls = 0;
        // getMethods() returns public methods, inherited ones included; each one named logEvent_
        // is called, with 7, boxed and unboxed by invoke, as its argument when it takes one.
        for (Method method : StarFury.class.getMethods()) {
            if (method.getName().startsWith("logEvent_")) {
                Object[] args = method.getParameterCount() == 1 ? new Object[] {7} : new Object[0];
                method.invoke(null, args);
                calls++;
            }
        }
        // The method count is fixed at 20, so adding or removing such a method must change this
        // number.
        assertEquals(20, calls);
        // Each call must log exactly one event line, so the number of events equals the number of
        // calls.
        assertEquals(calls, count("FlurryAgent", "event: "));
        assertTrue(log("FlurryAgent").contains("event: PuzzleModeEntry -------------Level 7"));
        assertTrue(log("FlurryAgent").contains("event: ClickedRate_Close---------count 7"));
    }

    // Menu key

    @Test
    public void menuKeyFollowsTheDevice() {
        start();
        // Changed after start, so the result shows that hasPermentKey reads the device setting on
        // every call rather than caching it.
        ShadowViewConfiguration.setHasPermanentMenuKey(true);
        assertTrue(StarFury.hasPermentKey());
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        assertFalse(StarFury.hasPermentKey());
    }
}
