/*
 * Draws a vertical A–Z index and turns touches on it into letter choices. The view height is split
 * into 26 equal slots; a touch's Y picks a slot, the listener is told, and the letter is shown in
 * the optional TextView. Lifting or cancelling clears the choice, hides the TextView and removes
 * the touch shade.
 */
package com.veltavel.microPos.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引 A-Z: touching or sliding over a letter reports it to the listener and shows it in
 * the middle TextView until the finger lifts.
 */
public class MyLetterSortView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textView;
    // 当前选中的字母, -1 表示没有
    private int choose = -1;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public MyLetterSortView(Context context) {
        this(context, null);
    }

    public MyLetterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity follows the user's font scale, so the 14sp cap grows with larger system
        // text.
        maxTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 520px view gives 20px slots, so text is at most 16px, or less if 14sp is
        // smaller.
        float singleHeight = (float) getHeight() / LETTERS.length;
        paint.setTextSize(Math.min(maxTextSize, singleHeight * 0.8f));
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // Only the chosen slot is drawn blue; choose is -1 when nothing is touched, so all
            // letters are grey.
            paint.setColor(i == choose ? 0xFF2B7DE1 : 0xFF666666);
            // Baseline placed so the letter sits in the middle of its slot.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Y divided by height times 26 picks the slot; y=130 on 520px gives 6.5, cast to 6, which
        // is "G". The cast truncates toward zero, so a Y just above the top still gives 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A light grey shade shows while the finger is down.
                setBackgroundColor(0x22000000);
                // The listener fires only when the letter changes, not on every move within the
                // same slot; indexes past Z from dragging below the view are ignored.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (textView != null) {
                        textView.setText(LETTERS[index]);
                        textView.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                break;
            // Covers ACTION_UP, ACTION_CANCEL and any other action: each clears the choice.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                invalidate();
                break;
        }
        // Returning true for every event keeps the following move and up events coming to this
        // view.
        return true;
    }
}
