package com.solnoza.koreantraditionalweddingcouple.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker layer laid over the photo: it draws its stickers, a finger drags the one that it
 * touches, and createResultBitmap draws them onto the photo where they show.
 */
public class StickerBtn extends View {

    /**
     * Kept index for index with placements, because addSticker always adds a sticker and its
     * placement together.
     */
    private final List<Bitmap> stickers = new ArrayList<>();
    /** Each sticker's placement in this view; null until the sticker is placed in the middle. */
    private final List<Matrix> placements = new ArrayList<>();
    private int dragged = -1;
    private float lastX;
    private float lastY;

    public StickerBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null placement puts the sticker in the middle, as soon as the layer has a size.
     */
    public void addSticker(Bitmap bitmap, Matrix placement) {
        stickers.add(bitmap);
        placements.add(placement);
        // Before the first layout the width is 0, and onSizeChanged places the sticker then.
        placeInMiddle();
        invalidate();
    }

    public int getTotalSize() {
        return stickers.size();
    }

    /**
     * A new bitmap of the background's size with the background and the stickers drawn on it.
     */
    public Bitmap createResultBitmap(Bitmap background) {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        // Stickers are drawn at their view coordinates, unscaled, so they land right only when the
        // background has the layer's size.
        onDraw(canvas);
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeInMiddle();
    }

    private void placeInMiddle() {
        if (getWidth() == 0) {
            return;
        }
        for (int i = 0; i < stickers.size(); i++) {
            if (placements.get(i) == null) {
                Matrix matrix = new Matrix();
                // The position is centred in float, so a 64×64 sticker on a 300×400 layer goes to
                // (118, 168).
                matrix.setTranslate((getWidth() - stickers.get(i).getWidth()) / 2f, (getHeight() - stickers.get(i).getHeight()) / 2f);
                placements.set(i, matrix);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < stickers.size(); i++) {
            if (placements.get(i) != null) {
                canvas.drawBitmap(stickers.get(i), placements.get(i), null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = stickerAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    // The sticker moves by the distance since the last event, so x going from 150
                    // to 210 shifts it 60 right.
                    placements.get(dragged).postTranslate(x - lastX, y - lastY);
                    invalidate();
                }
                break;
            default:
                // Up, cancel and any other action end the drag.
                dragged = -1;
        }
        lastX = x;
        lastY = y;
        // A down that misses every sticker returns false, so this view gets no more events of that
        // gesture.
        return dragged >= 0;
    }

    /**
     * The topmost sticker under the point, or -1.
     */
    private int stickerAt(float x, float y) {
        // The search runs from the end, since later stickers are drawn over earlier ones.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            RectF bounds = new RectF(0, 0, stickers.get(i).getWidth(), stickers.get(i).getHeight());
            // mapRect is false when the placement does not keep rectangles as rectangles, as with
            // a 45° turn, so such a sticker cannot be picked.
            if (placements.get(i) != null && placements.get(i).mapRect(bounds) && bounds.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
}
