/*
 * Draws the image into an offscreen layer, then erases everything outside a circle. The circle
 * path is rebuilt on every size change, so onDraw only replays it.
 */
package com.raltalia.chat.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its drawable cut to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outsideCircle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_OUT removes existing pixels wherever this paint draws, whatever colour it uses.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Inverse fill makes the path cover everything outside the circle.
        outsideCircle.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        outsideCircle.reset();
        // Example: a 200x100 view gets a circle centred at (100,50) with radius 50.
        outsideCircle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        // The layer confines the erasing to this view's own drawing. Without it, DST_OUT would
        // also clear pixels beneath the view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // clears everything outside the circle
        canvas.drawPath(outsideCircle, maskPaint);
        canvas.restoreToCount(saveCount);
    }
}
