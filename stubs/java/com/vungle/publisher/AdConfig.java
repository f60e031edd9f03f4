/*
 * Stand-in for the Vungle SDK's play options: whether the view is rewarded.
 */
package com.vungle.publisher;

public class AdConfig {

    boolean mIncentivized = false;

    public void setIncentivized(boolean incentivized) {
        mIncentivized = incentivized;
    }
}
