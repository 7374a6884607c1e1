/*
 * Shows a bitmap through a matrix under a shaded square frame. onSizeChanged computes the frame
 * and the shade. onLayout and setImageBitmap fit the image to cover the frame and record minScale.
 * Touch drags and pinches then change the matrix, and keepFrameCovered corrects it after each
 * change. clip draws the image through that same matrix into a bitmap the size of the frame, so
 * what is cut out is exactly what the user sees.
 */
package com.raltalia.chat.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a bitmap under a square frame centred in the view. The user drags and pinches the image;
 * it always covers the frame. clip() returns the part of the image inside the frame.
 */
public class ClipImageView extends ImageView {

    /**
     * Zoom may reach four times the scale that just covers the frame.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    /**
     * Holds only scale and translation, with equal x and y scale.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shadePath = new Path();
    private final ScaleGestureDetector scaleDetector;

    private Bitmap bitmap;
    /**
     * Set by a new bitmap or size, and cleared once fitToFrame has run with both available.
     */
    private boolean needsFit;
    /**
     * The scale at which the image just covers the frame; pinching never goes below it.
     */
    private float minScale;
    private float lastFocusX;
    private float lastFocusY;
    /**
     * Pointer count at the previous event, or 0 after the gesture ends.
     */
    private int lastPointerCount;

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // Example: minScale 0.64, current 2.4, factor 1.2 gives 2.88, which is clamped to
                // 2.56; the matrix is then scaled by 2.56/2.4 about the pinch focus.
                float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_TIMES, scale * factor));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Shows the bitmap scaled so that it just covers the frame, centred on it.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        needsFit = true;
        super.setImageBitmap(bm);
        // Before the first layout the view has no size, so onLayout does the fit instead.
        if (getWidth() > 0 && getHeight() > 0) {
            fitToFrame();
        }
    }

    /**
     * Returns a new bitmap, the size of the frame in pixels, holding what the frame shows.
     */
    public Bitmap clip() {
        // The result is sized in view pixels, not bitmap pixels. A 960x960 frame gives a 960x960
        // bitmap at any zoom.
        Bitmap result = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts the frame's top-left corner to the origin, so only the framed area lands in the
        // result.
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is the shorter side minus 20 dp on each edge. Example: 1080x1920 at density 3
        // gives side 960 and frame (60,480)-(1020,1440).
        float side = Math.min(w, h) - 2 * getResources().getDisplayMetrics().density * 20;
        frame.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
        shadePath.reset();
        // With even-odd fill, the inner rectangle cuts a hole in the outer one, so only the area
        // around the frame is shaded.
        shadePath.setFillType(Path.FillType.EVEN_ODD);
        shadePath.addRect(0, 0, w, h, Path.Direction.CW);
        shadePath.addRect(frame, Path.Direction.CW);
        // A size change refits the image, discarding the user's pan and zoom.
        needsFit = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (needsFit) {
            fitToFrame();
        }
    }

    private void fitToFrame() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        needsFit = false;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Example: a 2000x1500 bitmap and a 960 frame give max(0.48, 0.64) = 0.64, so the image is
        // 1280x960 and covers the frame.
        minScale = Math.max(frame.width() / bw, frame.height() / bh);
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // Continuing the example, x = 540 - 640 = -100 and y = 960 - 480 = 480, so the image is
        // centred on the frame.
        matrix.postTranslate(frame.centerX() - bw * minScale / 2f, frame.centerY() - bh * minScale / 2f);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Because the matrix has equal scales and no rotation, MSCALE_X is the whole zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back so that no part of the frame is left uncovered. */
    private void keepFrameCovered() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        // The scale never drops below minScale, so the image is at least as large as the frame and
        // each axis needs at most one of the two corrections.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);

        // drags follow the centre of all pointers still down
        int action = event.getActionMasked();
        // On ACTION_POINTER_UP the lifting pointer is still in the event, so it is left out to
        // keep the focus from jumping.
        int skipIndex = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
            count++;
        }
        // Guards the division below.
        if (count == 0) {
            lastPointerCount = 0;
            return true;
        }
        float focusX = sumX / count;
        float focusY = sumY / count;

        // A change in pointer count only resets the reference point, so adding or lifting a finger
        // does not jump the image. During a pinch the scale listener moves the image instead.
        if (action == MotionEvent.ACTION_MOVE && count == lastPointerCount && !scaleDetector.isInProgress()) {
            matrix.postTranslate(focusX - lastFocusX, focusY - lastFocusY);
            keepFrameCovered();
            setImageMatrix(matrix);
        }
        // After UP or CANCEL the next gesture starts without a previous focus.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastPointerCount = 0;
        } else {
            lastPointerCount = count;
            lastFocusX = focusX;
            lastFocusY = focusY;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image, so the shade and the frame stay on top of it.
        canvas.drawPath(shadePath, shadePaint);
        canvas.drawRect(frame, framePaint);
    }
}
