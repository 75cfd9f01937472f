/*
 * Drives the main screen's ways into the frame picker and its back button. The paths covered are
 * the permission request and its refusal, a gallery pick, a camera photo (also after the screen is
 * rebuilt) and an image shared with ACTION_SEND. The tests check the decoded MainActivity.bitmap
 * and the next started activity, and the back button's rate-us dialog.
 */
package com.norverio.add.advertisephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class MainActivityTest extends ScreenTest {

    @Test
    public void launcherOpensMainThatAsksForPermissionsAndClosesOnRefusal() throws Exception {
        Activity main = StartApp.launch();
        assertTrue(main instanceof MainActivity);
        assertNotNull(main.findViewById(R.id.camera));
        assertNotNull(main.findViewById(R.id.gallery));

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The launch itself asks for the permissions, under request code 1.
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so this answer grants every
        // permission and must show no dialog.
        int[] granted = new int[request.requestedPermissions.length];
        main.onRequestPermissionsResult(1, request.requestedPermissions, granted);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        int[] refused = granted.clone();
        // Refusing just the last permission is enough to raise the error dialog, whose positive
        // button closes the screen.
        refused[refused.length - 1] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(1, request.requestedPermissions, refused);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void galleryPickIsDecodedAndOpensFramePicker() throws Exception {
        Activity main = StartApp.launch();
        // Clearing the static first proves this pick set it.
        MainActivity.bitmap = null;
        Intent pick = pickFromGallery(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertNotNull(MainActivity.bitmap);
        assertEquals(AdvertisePhoto.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoIsDecodedAndOpensFramePickerAlsoWhenTheScreenWasRecreated() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // First on the same instance, then after recreate(), so whatever locates the photo must
        // survive the screen being rebuilt.
        for (boolean recreated : new boolean[] {false, true}) {
            MainActivity main = controller.get();
            main.findViewById(R.id.camera).performClick();
            ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The capture target is a FileProvider URI of this app; the file is written under
            // getExternalFilesDir using the URI's last path segment.
            assertEquals("com.norverio.add.advertisephoto.provider", output.getAuthority());

            // The camera app writes its photo where EXTRA_OUTPUT points, while the system may
            // destroy this screen and build it again for the result.
            Files.write(new File(main.getExternalFilesDir(null), output.getLastPathSegment()).toPath(), png(64, 48));
            if (recreated) {
                main = controller.recreate().get();
            }
            MainActivity.bitmap = null;
            // Data is null, as when the camera writes to EXTRA_OUTPUT, so the screen must find the
            // photo itself.
            main.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);

            assertNotNull(MainActivity.bitmap);
            assertEquals(AdvertisePhoto.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void sharedImageIsShrunkAndOpensFramePickerOnce() throws Exception {
        File shared = File.createTempFile("shared", ".png");
        Files.write(shared.toPath(), png(1600, 1880));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        // Handling of the shared image is triggered by window focus, not by creation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, send).setup();
        MainActivity main = controller.get();

        main.onWindowFocusChanged(true);
        // Screen 320 x 470: the photo is sampled down by 4, no further, as it must still cover it.
        assertEquals(400, MainActivity.bitmap.getWidth());
        assertEquals(AdvertisePhoto.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Losing and regaining focus, or rebuilding the screen, must not open the picker a second
        // time.
        shadowOf(main).clearNextStartedActivities();
        main.onWindowFocusChanged(false);
        main.onWindowFocusChanged(true);
        assertNull(shadowOf(main).getNextStartedActivity());
        main = controller.recreate().get();
        main.onWindowFocusChanged(true);
        assertNull(shadowOf(main).getNextStartedActivity());

        // A provider with no DATA column, such as a FileProvider: the editor opens without a crash.
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.norverio.add.advertisephoto.provider/photos/shared.png"));
        main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        main.onWindowFocusChanged(true);
        assertEquals(AdvertisePhoto.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Covers the three buttons of the dialog shown on back: negative only dismisses it, neutral
     * closes the screen, and positive stores "hide" in MyPrefs and opens this app's store page.
     */
    @Test
    public void backOffersRateUsUntilItIsChosen() throws Exception {
        Activity main = StartApp.launch();
        main.onBackPressed();
        androidx.appcompat.app.AlertDialog rate = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(rate.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        rate = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(main.isFinishing());

        // Rate Us goes last: once "hide" is set, back reads the exit toast's view, which this host lacks.
        Activity again = StartApp.launch();
        again.onBackPressed();
        rate = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE).getBoolean("hide", false));
        Intent market = shadowOf(again).getNextStartedActivity();
        assertEquals("market://details?id=com.norverio.add.advertisephoto", market.getDataString());
    }
}
