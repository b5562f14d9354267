// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry serves: the base of
// what StickerView draws, placed on the view by its matrix (translate, scale, horizontal flip).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public abstract class Sticker {

    /** Where addSticker puts a new sticker; only TOP exists. */
    public static final class Position {
        public static final int TOP = 1;
    }

    /** Maps the sticker's own 0..width x 0..height space onto the view. */
    final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws in the sticker's own space; StickerView applies the matrix. */
    public abstract void draw(Canvas canvas);

    public abstract Sticker setAlpha(int alpha);

    /** The rectangle covered on the view (axis-aligned, as there is no rotation). */
    RectF getBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }
}
