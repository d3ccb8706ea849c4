/*
 * Draws a horizontally scrolling, wrapping copy of the picker_layer2 drawable. Each onDraw
 * advances an offset by step, draws the bitmap twice into an offscreen buffer of the drawable's
 * size, then scales that buffer to the view's bounds. Nothing in this class requests the next
 * frame, so the strip moves only as often as the view is redrawn. setStep sets the speed and
 * direction, and a negative step moves the strip left. The SurfaceHolder callbacks are empty.
 */
package com.norbelor.camerabinoculars.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import androidx.appcompat.widget.AppCompatImageView;

import com.norbelor.camerabinoculars.R;

public class KhansollerView extends AppCompatImageView implements SurfaceHolder.Callback {

    private final Rect destRect = new Rect();

    private Bitmap scrollBitmap;
    /**
     * Draws into scrollBitmap, so drawScrolling's output stays in the buffer until onDraw copies
     * it to the screen.
     */
    private Canvas bufferCanvas;

    private Bitmap sourceBitmap;

    /**
     * Current horizontal shift in bitmap pixels; it is reset to 0 once it reaches a full bitmap
     * width in either direction.
     */
    private float offset = 0.0f;

    private final Rect srcRect = new Rect();
    private float step = 0.0f;

    public KhansollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBitmaps();
    }

    private void initBitmaps() {

        sourceBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.picker_layer2);

        // The buffer has the source's size, so srcRect covers all of it and scaling happens only
        // when the buffer is drawn to the view.
        scrollBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(scrollBitmap);

        srcRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());

        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void drawScrolling(Canvas canvas) {
        // CLEAR wipes the buffer to full transparency, so no pixels from the previous frame
        // remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        this.offset += step;

        // draws the bitmap twice so that it wraps around horizontally
        if (this.offset >= 0.0f) {
            // Example with a 200-pixel bitmap and offset 50: wrapped is -150, so the copies at 50
            // and -150 together fill the strip.
            float wrapped = this.offset - sourceBitmap.getWidth();
            if (wrapped >= 0.0f) {
                this.offset = 0.0f;
                canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
                return;
            }
            canvas.drawBitmap(sourceBitmap, this.offset, 0.0f, null);
            canvas.drawBitmap(sourceBitmap, wrapped, 0.0f, null);
            return;
        }

        // Example with a 200-pixel bitmap and offset -50: wrapped is 150, giving copies at -50 and
        // 150; at -200 or below the offset resets to 0.
        float wrapped = sourceBitmap.getWidth() - (-this.offset);
        if (wrapped <= 0.0f) {
            this.offset = 0.0f;
            canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
            return;
        }
        canvas.drawBitmap(sourceBitmap, this.offset, 0.0f, null);
        canvas.drawBitmap(sourceBitmap, wrapped, 0.0f, null);
    }


    public float getStep() {
        return step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawScrolling(bufferCanvas);

        // The destination rectangle follows the view's current size; it keeps the last nonzero one.
        if (getWidth() > 0 && getHeight() > 0) {
            destRect.set(0, 0, getWidth(), getHeight());
        }

        if (!destRect.isEmpty()) {
            canvas.drawBitmap(scrollBitmap, srcRect, destRect, null);
        }
    }

    public void setStep(float step) {
        this.step = step;
    }
}
