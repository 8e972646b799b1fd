/*
 * Draws a horizontal bar as a line in reachedColor, the integer percentage right after it, and a
 * line in unreachedColor for what is left of the width. The constructor turns dp and sp sizes into
 * pixels. onMeasure keeps the offered width and makes the height fit the taller of bar and text,
 * and onDraw lays the three pieces out left to right inside the padding. The protected paint,
 * colours, sizes and percentText are reused by the round subclass.
 */
package com.nortalor.progressbarwidthnumber;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar drawing the reached part, the percentage, then the part still to go. */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    /**
     * One Paint is shared by every draw call, so colour, stroke width and style are set right
     * before each shape that needs them.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int reachedColor = 0xFF2D8CF0;
    protected int unreachedColor = 0xFFE5E5E5;
    protected float barHeight;
    protected float textOffset;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = getResources().getDisplayMetrics().density;
        // A 2dp bar and a 6dp gap around the text; the text size uses scaledDensity so it follows
        // the user's font scale.
        barHeight = 2 * density;
        textOffset = 6 * density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    protected String percentText() {
        // Integer division truncates: progress 37 of max 120 gives 3700 / 120 = 30%. A max of zero
        // or less shows 0% instead of dividing by zero.
        return getMax() <= 0 ? "0%" : getProgress() * 100 / getMax() + "%";
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (Math.max(barHeight, paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        String text = percentText();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float textWidth = paint.measureText(text);
        // The reached length is capped so the text always fits before the right edge: width 300,
        // text 30, full progress gives min(270, 300) = 270. Math.max(1, max) keeps the ratio
        // finite when max is 0.
        float reached = Math.min(width - textWidth, width * getProgress() / Math.max(1, getMax()));
        float y = getHeight() / 2f;
        paint.setStrokeWidth(barHeight);
        canvas.save();
        canvas.translate(getPaddingLeft(), 0);
        paint.setColor(reachedColor);
        canvas.drawLine(0, y, reached, y, paint);
        // The text starts half the gap after the line; since ascent is negative, subtracting
        // (descent + ascent) / 2 centres the glyphs on y.
        canvas.drawText(text, reached + textOffset / 2, y - (paint.descent() + paint.ascent()) / 2, paint);
        // The other half of the gap follows the text, and the unreached line is skipped when no
        // width remains for it.
        float unreachedStart = reached + textWidth + textOffset;
        if (unreachedStart < width) {
            paint.setColor(unreachedColor);
            canvas.drawLine(unreachedStart, y, width, y, paint);
        }
        canvas.restore();
    }
}
