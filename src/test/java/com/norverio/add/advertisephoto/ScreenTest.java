/*
 * Robolectric helpers that drive the app's screens the way a user would. next turns the intent the
 * last activity started into a fully set-up activity. idleUntil alternates short sleeps with
 * draining the main looper, so results that background threads post back get to run.
 * pickFromGallery needs a set-up main screen that has the gallery button; it sends the pick and
 * answers it with a generated PNG behind a content URI. png builds those image bytes with ImageIO.
 */
package com.norverio.add.advertisephoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** What the screen tests share: the screens as the app joins them, and waiting for its threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    /** Opens the screen that the activity started last, as Android would. */
    static ActivityController<? extends Activity> next(Activity from) throws ClassNotFoundException {
        // Takes the intent off the shadow's queue; if nothing was started this is null, and the
        // next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Loads the class by the component's name, so this works only for explicit intents.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent lets the new screen read its extras; setup runs create, start, resume
        // and makes the screen visible.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Runs the main thread's queue until the condition holds, while background tasks finish. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; on timeout it returns without failing, so
        // callers must check the condition again.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Picks a photo through the main screen's Gallery button; returns the pick intent it sent. */
    static Intent pickFromGallery(Activity main) throws IOException {
        main.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The URI is only a lookup key; the next line makes the content resolver return the PNG's
        // bytes for it.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(40, 30)));
        // The stream must be registered before this, because the result handler may open the URI
        // at once.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return pick;
    }

    /**
     * Drains the main looper once, without waiting for background threads.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A real PNG of the given size, as a camera or the gallery would hand over. */
    static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new BufferedImage is all black; 40 by 30 gives a small valid PNG.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
