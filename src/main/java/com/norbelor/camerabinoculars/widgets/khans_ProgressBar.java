/*
 * Looping bar that fills from empty to nearly full once per second. startProgress records a start
 * time and posts a task to the view's handler. That task recomputes progress from the elapsed
 * time, invalidates the view and reposts itself every 10 ms until stopProgress removes it. While
 * the view is detached, getHandler is null, so start and stop then only reset the fields.
 */
package com.norbelor.camerabinoculars.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import util.DisplayUtils;

public class khans_ProgressBar extends View {

    private Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF bgRect = new RectF();
    private Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF fgRect = new RectF();
    private int progress;
    private long startTime;

    private float cornerRadius;

    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            // Elapsed milliseconds modulo 1000, divided by 10, gives 0 to 99; for example 2350 ms
            // elapsed yields 35.
            progress = (int) ((System.currentTimeMillis() - startTime) % 1000 / 10);
            invalidate();
            if (getHandler() != null) {
                getHandler().postDelayed(updateTask, 10);
            }
        }
    };

    public khans_ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#dde5f2"));

        fgPaint.setStyle(Paint.Style.FILL);
        fgPaint.setColor(Color.parseColor("#2a2b2e"));

        cornerRadius = DisplayUtils.dpToPx(2.0f);
    }

    public void startProgress() {
        progress = 0;
        startTime = System.currentTimeMillis();
        if (getHandler() != null) {
            getHandler().post(updateTask);
        }
    }

    public void stopProgress() {
        progress = 0;
        if (getHandler() != null) {
            getHandler().removeCallbacks(updateTask);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both sizes are reduced by 1 dp, which leaves that margin at the right and bottom.
        int h = getHeight() - DisplayUtils.dpToPx(1.0f);
        int w = getWidth() - DisplayUtils.dpToPx(1.0f);

        // Example: a w of 300 and a progress of 35 give a 105-pixel filled rect, with integer
        // division rounding down.
        int progressWidth = progress * w / 100;

        bgRect.set(0, 0, w, h);
        fgRect.set(0, 0, progressWidth, h);

        canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint);
        canvas.drawRoundRect(fgRect, cornerRadius, cornerRadius, fgPaint);
    }
}
