/*
 * Stand-in for the cocos2d-x engine's GL view: a plain GLSurfaceView with no renderer set.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    /**
     * The stand-in engine has no key handlers: it takes back and tracks it, so that its release
     * reaches the activity's back handling; other keys get the View's handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
