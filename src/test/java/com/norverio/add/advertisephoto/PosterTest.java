/*
 * Follows a photo from the main screen's gallery pick through the 49-frame picker into the poster
 * editor. The tests check the chosen frame bitmap, returning from the editor to pick a new frame,
 * dragging and pinching the photo, and saving only when something changed. They also cover sharing
 * and the save offer on back. Saved posters are counted in Pictures/PhotoFrames, and the count
 * carries over within a test.
 */
package com.norverio.add.advertisephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The frame picker and the poster editor, reached from the main screen's gallery pick. */
public class PosterTest extends ScreenTest {

    private static Activity openPicker() throws Exception {
        Activity main = StartApp.launch();
        pickFromGallery(main);
        return next(main).get();
    }

    private static Activity pickFrame(Activity picker, int position) {
        GridView grid = picker.findViewById(R.id.mainGridView);
        // A null view is passed; the grid's click listener gets only the position and id.
        grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
        return picker;
    }

    private static ActivityController<? extends Activity> openEditor() throws Exception {
        // The editor is opened with frame 0.
        return next(pickFrame(openPicker(), 0));
    }

    /**
     * Builds an event with one pointer per x,y pair and ids equal to indices: touch(ACTION_MOVE,
     * 50, 100, 250, 100) gives two pointers 200 apart.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] values(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    private static File[] savedPosters() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoFrames").listFiles();
        // listFiles returns null when the folder does not exist yet, which counts as no posters.
        return files == null ? new File[0] : files;
    }

    @Test
    public void pickerShowsAllFramesAndOpensEditorWithTheTappedOne() throws Exception {
        Activity picker = openPicker();
        GridView grid = picker.findViewById(R.id.mainGridView);
        assertEquals(49, grid.getAdapter().getCount());
        for (int i = 0; i < 49; i++) {
            int frame = (Integer) grid.getAdapter().getItem(i);
            // Each frame must be a real resource id; the message names it a1 to a49.
            assertNotEquals("a" + (i + 1), 0, frame);
            assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
        }

        // Cleared so the assertion proves the tap set it; the editor must show that very bitmap
        // instance.
        MainActivity.frameBitmap = null;
        pickFrame(picker, 6);
        assertNotNull(MainActivity.frameBitmap);
        assertTrue(picker.isFinishing());
        Activity editor = next(picker).get();
        assertTrue(editor instanceof CreatePosterActivity);
        Bitmap frame = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.frame_image)).getDrawable()).getBitmap();
        assertSame(MainActivity.frameBitmap, frame);
    }

    @Test
    public void framesButtonReturnsToTheSameEditorWithTheNewFrame() throws Exception {
        ActivityController<? extends Activity> editor = openEditor();
        editor.get().findViewById(R.id.frames).performClick();
        Intent intent = shadowOf(editor.get()).peekNextStartedActivity();
        // The frames button starts the picker with data 1. In that mode a pick only finishes the
        // picker and starts nothing, and the resumed editor shows the new frame.
        assertEquals(1, intent.getIntExtra("data", 0));
        Activity picker = next(editor.get()).get();

        editor.pause();
        shadowOf(picker).clearNextStartedActivities();
        pickFrame(picker, 12);
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
        editor.resume();
        ImageView frame = editor.get().findViewById(R.id.frame_image);
        assertSame(MainActivity.frameBitmap, ((BitmapDrawable) frame.getDrawable()).getBitmap());
    }

    @Test
    public void dragMovesAndPinchZoomsThePhotoAndHidesTheHint() throws Exception {
        Activity editor = openEditor().get();
        ImageView image = editor.findViewById(R.id.image);
        View hint = editor.findViewById(R.id.hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        float[] before = values(image);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        assertEquals(View.GONE, hint.getVisibility());
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 40));
        float[] moved = values(image);
        // The drag from (10,10) to (60,40) must move the photo by (50,30).
        assertEquals(before[Matrix.MTRANS_X] + 50, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 30, moved[Matrix.MTRANS_Y], 0.01);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index 1 goes into the action's upper bits, marking the second finger as the
        // one going down.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        image.dispatchTouchEvent(touch(secondDown, 100, 100, 200, 100));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        // Spacing goes from 100 to 200, so the scale doubles.
        assertEquals(moved[Matrix.MSCALE_X] * 2, values(image)[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void saveWritesThePosterOnlyWhenSomethingIsNew() throws Exception {
        Activity editor = openEditor().get();
        editor.findViewById(R.id.save).performClick();
        assertEquals("Successfully Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedPosters().length);
        // Shared storage refuses a colon in a file name.
        assertFalse(savedPosters()[0].getName().contains(":"));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().endsWith(".png"));

        // Nothing changed since the last save, so this save is refused.
        editor.findViewById(R.id.save).performClick();
        assertEquals("Image couldn't be saved", ShadowToast.getTextOfLatestToast());

        ImageView image = editor.findViewById(R.id.image);
        // A 10-pixel drag marks the poster unsaved again, so saving works once more.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 10));
        editor.findViewById(R.id.save).performClick();
        assertEquals("Successfully Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsThePosterFileAndTheStoreLink() throws Exception {
        Activity editor = openEditor().get();
        editor.findViewById(R.id.share).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri poster = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The poster is written as poster.png in the app's external files folder and must not be
        // empty.
        assertEquals(new File(editor.getExternalFilesDir(null), "poster.png").getPath(), poster.getPath());
        assertTrue(new File(poster.getPath()).length() > 0);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.norverio.add.advertisephoto"));
    }

    @Test
    public void backOffersToSaveAnUnsavedPoster() throws Exception {
        Activity editor = openEditor().get();
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, savedPosters().length);
        assertTrue(editor.isFinishing());

        editor = openEditor().get();
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, savedPosters().length);
        assertTrue(editor.isFinishing());

        editor = openEditor().get();
        editor.findViewById(R.id.save).performClick();
        // Clearing the dialog record makes the null check prove that an already saved poster
        // closes with no question.
        ShadowDialog.reset();
        editor.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(editor.isFinishing());
    }
}
