package com.albebex.starfury;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android's launcher would, with Robolectric as the host: the activity that the
 * manifest names for the launcher is created, started, resumed and made visible, then paused,
 * stopped and destroyed. Run alone, by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void launch() throws Exception {
        // Echoes every log line to standard output, so the stubs' messages trace the run as it
        // happens.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Takes the class from the launch intent rather than naming StarFury, so the test follows
        // whatever activity the manifest declares for the launcher.
        Class<? extends Activity> activityClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
        controller.create().start().resume().visible();
        controller.pause().stop().destroy();
    }
}
