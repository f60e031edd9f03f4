/*
 * Stand-in for Play Games' base activity: the sign-in service is not rebuilt here. Its sign-in
 * accepts the player when the user asks for it; nothing signs in by itself.
 */
package com.google.example.games.basegameutils;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class BaseGameActivity extends Cocos2dxActivity {

    private final GoogleApiClient mApiClient = new GoogleApiClient();
    private boolean mSignedIn = false;

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    public boolean isSignedIn() {
        return mSignedIn;
    }

    public void beginUserInitiatedSignIn() {
        // Sign-in always succeeds here, at once, so onSignInFailed is never called.
        mSignedIn = true;
        Log.i("Games", "player signed in");
        onSignInSucceeded();
    }

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();
}
