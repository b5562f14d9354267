// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry serves: what a corner
// icon of the selected sticker does with a touch that went down on it.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}
