/*
 * Replaces EditText's usual look with a row of boxes. Input is limited to numeric password entry
 * of at most six characters, and the measured height is derived from the width. onDraw draws only
 * the frames and dots and does not call the superclass, so the entered characters are never
 * rendered.
 */
package com.briviza.cclivetreasure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit payment password box: takes up to six digits and draws six boxes, with a dot in each
 * box whose digit has been entered. The digits themselves are never drawn.
 */
public class PaymentPasswordEditView extends EditText {
    private static final int LENGTH = 6;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaymentPasswordEditView(Context context) {
        this(context, null);
    }

    public PaymentPasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter bounds the dot count, since onDraw draws one dot per character of
        // text, and its loop also stops at six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.GRAY);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // TextView still measures (and so builds its text layout); only the size is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height defaults to one box width so each box is square: a 600-pixel width asks for
        // 100 pixels, which resolveSize reduces if the parent's height spec allows less.
        setMeasuredDimension(width, resolveSize(width / LENGTH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Boxes are inset by half the stroke width so the outer border lines are not clipped at
        // the view's edges.
        float half = borderPaint.getStrokeWidth() / 2f;
        float boxWidth = (getWidth() - 2 * half) / LENGTH;
        float height = getHeight() - 2 * half;
        int count = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float left = half + i * boxWidth;
            canvas.drawRect(left, half, left + boxWidth, half + height, borderPaint);
            if (i < count) {
                // The dot's radius is one eighth of the box's smaller side, and the dot is centred
                // in the box.
                canvas.drawCircle(left + boxWidth / 2f, half + height / 2f, Math.min(boxWidth, height) / 8f, dotPaint);
            }
        }
    }
}
