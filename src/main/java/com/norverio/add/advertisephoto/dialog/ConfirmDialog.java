/*
 * Offers, on leaving an unsaved poster, to snapshot the container view and save it before closing
 * the screen, or to close it without saving. Both buttons end in activity.finish().
 */
package com.norverio.add.advertisephoto.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.norverio.add.advertisephoto.utils.FileUtils;

/**
 * Asked on back while the poster is unsaved: save it and close the editor, or close it without
 * saving.
 */
public class ConfirmDialog {

    public void showConfirmDialog(final Activity activity, final RelativeLayout container, final FileUtils fileUtils) {
        new AlertDialog.Builder(activity)
                .setTitle("Save poster?")
                .setMessage("Your poster is not saved yet.")
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As the Save button does: the drawing cache is read while it is on.
                        container.setDrawingCacheEnabled(true);
                        // The bitmap is taken before the cache is switched off again. Saving, the
                        // toast and finish then run in that order on the main thread.
                        fileUtils.onSave(container.getDrawingCache());
                        container.setDrawingCacheEnabled(false);
                        Toast.makeText(activity, "Successfully Saved", Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                })
                .setNegativeButton("Don't save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No snapshot is taken on this path; the screen simply closes.
                        activity.finish();
                    }
                })
                .show();
    }
}
