// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry serves: an icon shown
// at one corner of the selected sticker, with the event a touch on it triggers.
package com.xiaopo.flying.sticker;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTOM = 3;

    final Drawable drawable;
    final int gravity;
    StickerIconEvent iconEvent;
    /** Centre on the view, set by place. */
    float x, y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    /** Puts the centre on this icon's corner of the sticker bounds. */
    void place(RectF bounds) {
        x = gravity == LEFT_TOP ? bounds.left : bounds.right;
        y = gravity == RIGHT_BOTOM ? bounds.bottom : bounds.top;
    }
}
