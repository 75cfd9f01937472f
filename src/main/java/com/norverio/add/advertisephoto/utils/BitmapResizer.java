/*
 * Loads a photo file downsampled to roughly the size it will be shown at.
 */
package com.norverio.add.advertisephoto.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapResizer {

    /**
     * Decodes the file at path, downsampled as far as it can be while it still covers width x
     * height, so a large photo is not decoded at full size. Returns null if it cannot be decoded.
     */
    public static Bitmap ShrinkBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the image dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Integer ratios in each axis; taking the smaller keeps both sides at or above the target.
        // For 1600 x 1880 into 320 x 470 the ratios are 5 and 4, so the sample is 4 and the result
        // 400 x 470.
        int widthRatio = options.outWidth / width;
        int heightRatio = options.outHeight / height;
        // Math.max keeps a photo smaller than the target at full size, where a ratio would be 0.
        options.inSampleSize = Math.max(1, Math.min(widthRatio, heightRatio));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
