/*
 * Robolectric shadow for StarFury that swaps three native engine calls for entries appended to one
 * shared list, so tests can assert the exact order of resume, pause and reward calls.
 */
package com.albebex.starfury;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** Records what StarFury's native methods hand to the engine, in order. */
@Implements(StarFury.class)
public class ShadowStarFury extends ShadowActivity {

    /**
     * Static, so it outlives each activity; StarFuryTest clears it before every test.
     */
    static final List<String> sEngine = new ArrayList<>();

    @Implementation
    protected static void nativeOnResume() {
        sEngine.add("resume");
    }

    @Implementation
    protected static void nativeOnPause() {
        sEngine.add("pause");
    }

    @Implementation
    protected static void nativeOnAdRewardDismissed(int reward) {
        sEngine.add("reward " + reward);
    }
}
