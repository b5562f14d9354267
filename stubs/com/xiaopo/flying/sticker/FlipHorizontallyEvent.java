// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry serves: mirrors the
// selected sticker left to right when the touch on its icon is released.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
