/*
 * Downloads one image off the main thread and sets it on the ImageView from onPostExecute, which
 * runs on the main thread.
 */
package com.norverio.add.advertisephoto.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at the URL given to execute off the main thread and shows it in the
 * ImageView. A failed download leaves the ImageView as it was.
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView imageView;

    public LoadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            // A body that is not an image makes decodeStream return null, which is handled like a
            // failed download.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Null means the download or decode failed; the view keeps whatever drawable it had.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
