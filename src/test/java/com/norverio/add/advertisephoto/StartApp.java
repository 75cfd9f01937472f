/*
 * Starts the app as the home screen does: the package manager finds the manifest's launcher
 * activity, launch builds and sets it up in Robolectric, and the start test prints which screen
 * came up.
 */
package com.norverio.add.advertisephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: opens the app in Robolectric as a phone's home screen does, through
 * the launcher intent of the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line then
        // throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        // flattenToShortString prints the package, then the class name, shortened to a leading dot
        // when the class sits inside the package.
        System.out.println("Started " + activity.getComponentName().flattenToShortString());
    }
}
