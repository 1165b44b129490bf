/*
 * Draws up to five strings around a selected index and turns vertical drags into selection
 * changes. Touch moves add to moveOffset; moveSelection turns each half row of offset into a step
 * and reports the new index. onDraw shifts every item by the leftover offset so the text follows
 * the finger. Lifting or cancelling the touch discards that offset, so the selected item snaps
 * back to the centre.
 */
package com.briviza.cclivetreasure.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of strings: the selected item is drawn large in the middle with up to two
 * neighbours above and below. Dragging up or down moves the selection one item per row height and
 * reports each new selection to the listener. The first item is selected after setData.
 */
public class PickerView extends View {
    private static final int SHOWN_ABOVE = 2;

    private List<String> dataList = new ArrayList<>();
    private int selected = 0;
    private float moveOffset = 0;
    private float lastY;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text, int index);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 18 scaled pixels to pixels, so the text follows the user's font size setting.
        textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        dataList = datas == null ? new ArrayList<String>() : datas;
        selected = 0;
        moveOffset = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private float itemHeight() {
        // Five rows share the height, two above the centre and two below; a 250-pixel view gives
        // 50-pixel rows.
        return getHeight() / (SHOWN_ABOVE * 2 + 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        for (int i = -SHOWN_ABOVE; i <= SHOWN_ABOVE; i++) {
            int index = selected + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + moveOffset;
            float distance = Math.min(Math.abs(y - centerY) / itemHeight, SHOWN_ABOVE + 1);
            // Each row of distance shrinks the text by 20 percent and fades it by 25 percent: at
            // distance 2 the text is 60 percent size with alpha 127.
            float scale = 1f - 0.2f * distance;
            paint.setTextSize(textSize * scale);
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            paint.setAlpha((int) (255 * (1f - 0.25f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the average of ascent and descent centres the glyphs vertically on y
            // instead of putting the baseline there.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(dataList.get(index), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                moveSelection();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveOffset = 0;
                invalidate();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    /** Turns every half row dragged into a step of the selection, stopping at the list ends. */
    private void moveSelection() {
        float itemHeight = itemHeight();
        if (itemHeight <= 0 || dataList.isEmpty()) {
            moveOffset = 0;
            return;
        }
        boolean changed = false;
        // A downward drag (positive offset) moves to earlier items. With 50-pixel rows, an offset
        // of 60 steps back once and leaves 10.
        while (moveOffset > itemHeight / 2 && selected > 0) {
            selected--;
            moveOffset -= itemHeight;
            changed = true;
        }
        while (moveOffset < -itemHeight / 2 && selected < dataList.size() - 1) {
            selected++;
            moveOffset += itemHeight;
            changed = true;
        }
        // At either end the leftover offset is clamped to half a row, so the list cannot be pulled
        // past its first or last item.
        if (selected == 0 && moveOffset > itemHeight / 2) {
            moveOffset = itemHeight / 2;
        }
        if (selected == dataList.size() - 1 && moveOffset < -itemHeight / 2) {
            moveOffset = -itemHeight / 2;
        }
        // Fires once per call, however many steps were taken, and reports only the final index.
        if (changed && mSelectListener != null) {
            mSelectListener.onSelect(dataList.get(selected), selected);
        }
    }
}
