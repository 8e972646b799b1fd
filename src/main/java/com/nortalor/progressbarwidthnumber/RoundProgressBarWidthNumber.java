/*
 * Draws progress as a ring using the parent's paint, colours and percentText: a full oval in
 * unreachedColor, then an arc in reachedColor from the top, clockwise, with the percentage centred
 * inside. onMeasure forces a square from the smaller of the two offered sizes.
 */
package com.nortalor.progressbarwidthnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/** A round progress bar: a ring filled clockwise from the top, with the percentage in its centre. */
public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Replaces the parent's 2dp stroke with a thicker 3dp one for the ring.
        barHeight = 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so insetting the oval by half its width keeps the
        // whole ring inside the padding.
        float half = barHeight / 2;
        RectF ring = new RectF(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(barHeight);
        paint.setColor(unreachedColor);
        canvas.drawOval(ring, paint);
        paint.setColor(reachedColor);
        // -90 degrees is the top; progress 25 of 100 sweeps 90 degrees to the rightmost point of
        // the ring.
        canvas.drawArc(ring, -90, 360f * getProgress() / Math.max(1, getMax()), false, paint);
        // The shared paint is still in STROKE style here, so it is switched to FILL to draw solid
        // text.
        paint.setStyle(Paint.Style.FILL);
        String text = percentText();
        canvas.drawText(text, ring.centerX() - paint.measureText(text) / 2,
                ring.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
