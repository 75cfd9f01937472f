/*
 * Turns images into file paths. One method resolves a content URI to a file path through the media
 * store. Two others write a Bitmap as PNG: one to a timestamped file under the shared
 * Pictures/PhotoFrames folder, and one to a fixed poster.png in the app's own external files
 * folder. Both writers return the path they wrote, or an empty string when any step throws.
 */
package com.norverio.add.advertisephoto.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class FileUtils {

    private Activity activity;
    /**
     * Set by onShare to the app's external files folder; only that method reads it.
     */
    private File path;

    public FileUtils(Activity activity) {
        this.activity = activity;
    }

    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // If the query yields no rows, reading from the cursor throws and the catch below
            // returns the fallback instead.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            System.out.println("Path :" + contentUri.getPath());
            // Fallback when the lookup fails: the URI's own path with a file scheme prefix.
            return "file://" + contentUri.getPath();
        }
    }

    public String onSave(Bitmap bitmap) {
        try {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    + "/PhotoFrames/";

            File dirPath = new File(path);

            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }

            // Names have one-second resolution, so two saves within the same second write the same
            // file and the later one replaces the earlier.
            String imgName = DateFormat.format("yyyy-MM-dd HH-mm-ss", new Date()).toString();
            File imageFile = new File(path + "/" + imgName + ".png");

            FileOutputStream out = new FileOutputStream(imageFile);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
            } finally {
                out.close();
            }
            return path + "/" + imgName + ".png";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String onShare(Bitmap bitmap) {
        try {

            this.path = this.activity.getExternalFilesDir(null);
            // The name is the same on every call, so each share replaces the previous poster.
            File file = new File(path.getPath(), "poster.png");
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);

                fOut.flush();
            } finally {
                fOut.close();
            }
            return path.getPath() + "/poster.png";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string means the poster could not be written.
        return "";
    }
}
