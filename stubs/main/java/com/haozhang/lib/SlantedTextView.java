// Stand-in for com.haozhang.lib.SlantedTextView (not served): draws a slanted corner band or triangle with text.
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SlantedTextView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float slantedLength = 40;
    // 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom corner band; 4..7 the same corners as a filled triangle.
    private int mode = 0;

    public SlantedTextView(Context context, AttributeSet attrs) {
        // Attributes in the layout are ignored, unlike the library, which reads text, colors,
        // size, slant length and mode from XML; here everything comes from the setters.
        super(context, attrs);
        bgPaint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16);
    }

    public SlantedTextView setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
        return this;
    }

    public SlantedTextView setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        bgPaint.setColor(color);
        invalidate();
        return this;
    }

    public SlantedTextView setTextSize(int size) {
        textPaint.setTextSize(size);
        invalidate();
        return this;
    }

    public SlantedTextView setSlantedLength(int length) {
        slantedLength = length;
        invalidate();
        return this;
    }

    public SlantedTextView setMode(int mode) {
        this.mode = mode;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        boolean right = mode % 2 == 1, bottom = (mode % 4) >= 2, triangle = mode >= 4;
        // Drawn for the left-top corner, then mirrored into the chosen corner.
        canvas.save();
        canvas.scale(right ? -1 : 1, bottom ? -1 : 1, w / 2, h / 2);
        Path path = new Path();
        if (triangle) {
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(0, h);
        } else {
            path.moveTo(0, h - slantedLength);
            path.lineTo(w - slantedLength, 0);
            path.lineTo(w, 0);
            path.lineTo(0, h);
        }
        path.close();
        canvas.drawPath(path, bgPaint);
        canvas.restore();
        float cx = right ? w * 0.65f : w * 0.35f, cy = bottom ? h * 0.65f : h * 0.35f;
        canvas.save();
        canvas.rotate(right == bottom ? -45 : 45, cx, cy);
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
    }
}
