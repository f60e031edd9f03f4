/*
 * Stand-in for the cocos2d-x engine's helper: only the activity that the engine's calls reach.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {

    /** The game's activity while it is in the foreground, else null. */
    public static Activity sCocos2dxActivity;
}
