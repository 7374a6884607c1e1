/*
 * Decodes an image Uri in two passes. The first pass reads only the image dimensions. The second
 * decodes the pixels with a sample size derived from those dimensions and the requested width and
 * height. Callers fill a DecodeOptions and pass a Context whose ContentResolver opens the Uri.
 */
package com.raltalia.chat.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image Uri (content: or file:) at a reduced size: the largest power-of-two
 * inSampleSize that keeps the longer side at least the longer of width and height, and the shorter
 * side at least the shorter. Orientation is ignored because the photo may still be rotated, e.g. a
 * 4000x3000 photo for 1080x1920 is decoded at 2000x1500.
 */
public class BitmapDecoder {

    public static class DecodeOptions {
        public Uri uri;
        public int width;
        public int height;
    }

    public BitmapDecoder() {
    }

    /**
     * Throws when the Uri cannot be opened; returns null when its content is not an image.
     */
    public Bitmap decode(Context context, DecodeOptions options) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels and just fills outWidth and outHeight.
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(options.uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        int longWanted = Math.max(options.width, options.height);
        int shortWanted = Math.min(options.width, options.height);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        // Trace for 4000x3000 into 1080x1920: long 4000, short 3000, longWanted 1920, shortWanted
        // 1080. At size 1, 4000/2 = 2000 ≥ 1920 and 3000/2 = 1500 ≥ 1080, so it becomes 2. At size
        // 2, 4000/4 = 1000 < 1920, so the loop stops. If either requested side is 0, the guard
        // keeps the full size.
        while (shortWanted > 0
                && longSide / (decode.inSampleSize * 2) >= longWanted
                && shortSide / (decode.inSampleSize * 2) >= shortWanted) {
            decode.inSampleSize *= 2;
        }
        in = resolver.openInputStream(options.uri);
        try {
            return BitmapFactory.decodeStream(in, null, decode);
        } finally {
            in.close();
        }
    }
}
