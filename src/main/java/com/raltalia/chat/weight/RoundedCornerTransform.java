/*
 * A Glide transformation: transform centre-crops, paints the result through a bitmap shader as a
 * rounded rectangle into a pooled bitmap, then repaints the chosen corners square. equals,
 * hashCode and updateDiskCacheKey all cover the radius and the four corner flags. Glide therefore
 * reuses cached output only for identical settings.
 */
package com.raltalia.chat.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Centre-crops the image to the target size and rounds its corners with the given radius in
 * pixels. Corners passed as true to setSquareCorners stay square.
 */
public class RoundedCornerTransform extends BitmapTransformation {

    private static final String ID = "com.raltalia.chat.weight.RoundedCornerTransform";

    private final int radius;
    private boolean leftTopSquare;
    private boolean rightTopSquare;
    private boolean leftBottomSquare;
    private boolean rightBottomSquare;

    public RoundedCornerTransform(Context context, int radius) {
        this.radius = radius;
    }

    public void setSquareCorners(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTopSquare = leftTop;
        this.rightTopSquare = rightTop;
        this.leftBottomSquare = leftBottom;
        this.rightBottomSquare = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // A pooled bitmap may come without its alpha flag; setting it keeps the areas outside the
        // rounded corners transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Every shape drawn lies inside the cropped bitmap, so CLAMP never shows and canvas pixels
        // map one to one onto the source.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // square corners are filled back over the rounded ones
        if (leftTopSquare) {
            // Each square repaints a radius-by-radius corner with the same shader, so the image's
            // own pixels fill it; with radius 16, the top-left square spans 0 to 16 on both axes.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (rightTopSquare) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (leftBottomSquare) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (rightBottomSquare) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        canvas.setBitmap(null);

        // centerCrop returns the input itself when no crop is needed. Only a bitmap it made goes
        // back to the pool, since toTransform stays Glide's.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    private String key() {
        // Radius 16 with only the top-left corner square gives ID + "16truefalsefalsefalse".
        return ID + radius + leftTopSquare + rightTopSquare + leftBottomSquare + rightBottomSquare;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornerTransform)) {
            return false;
        }
        RoundedCornerTransform other = (RoundedCornerTransform) o;
        return radius == other.radius
                && leftTopSquare == other.leftTopSquare
                && rightTopSquare == other.rightTopSquare
                && leftBottomSquare == other.leftBottomSquare
                && rightBottomSquare == other.rightBottomSquare;
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Writes the same key in Glide's charset, so disk-cached results are also told apart by
        // radius and corners.
        messageDigest.update(key().getBytes(CHARSET));
    }
}
