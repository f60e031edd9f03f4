package com.albebex.starfury;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
