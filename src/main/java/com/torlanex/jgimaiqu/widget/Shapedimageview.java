/*
 * Image view that clips its picture to the largest circle centred in the view before the image is
 * drawn.
 */
package com.torlanex.jgimaiqu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round image (head photos): the picture is clipped to the largest circle the view holds.
 */
public class Shapedimageview extends ImageView {
    private final Path clip = new Path();

    public Shapedimageview(Context context) {
        super(context);
    }

    public Shapedimageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // A 100 by 60 view gives a circle centred at 50,30 with a radius of 30; the part outside
        // it is not drawn.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
