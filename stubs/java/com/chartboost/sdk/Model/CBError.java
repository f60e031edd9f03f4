/*
 * Stand-in for the Chartboost SDK's errors. The stand-in's fetches do not fail, so no error
 * arises and the enums hold no value.
 */
package com.chartboost.sdk.Model;

public final class CBError {

    public enum CBImpressionError {
    }

    public enum CBClickError {
    }
}
