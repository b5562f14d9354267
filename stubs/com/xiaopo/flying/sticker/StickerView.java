// Stand-in for the sticker library com.xiaopo.flying.sticker, which no registry serves: a view that
// draws stickers, selects and drags them by touch, and works the selected one through corner icons.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps an ordered list of stickers, each placed by its own matrix. It draws them, then a grey
 * circle and an icon at each configured corner of the selected one, and turns one pointer's down,
 * move and up into selection, dragging, double taps and icon events. Unlike the library, which
 * also rotates stickers and zooms them with two fingers, this stub follows one pointer only. It
 * only translates, scales and flips, and a second finger going down or up is ignored.
 */
public class StickerView extends View {

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);
        void onStickerClicked(@NonNull Sticker sticker);
        void onStickerDeleted(@NonNull Sticker sticker);
        void onStickerDragFinished(@NonNull Sticker sticker);
        void onStickerZoomFinished(@NonNull Sticker sticker);
        void onStickerFlipped(@NonNull Sticker sticker);
        void onStickerDoubleTapped(@NonNull Sticker sticker);
    }

    private final List<Sticker> stickers = new ArrayList<>(); // last one on top
    private final List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius; // icons are 15dp circles centred on the sticker's corners
    private boolean locked, constrained;
    private OnStickerOperationListener listener;
    private Sticker currentSticker;
    // The gesture in progress: where it went down, the sticker's matrix then, the icon it hit.
    private final Matrix downMatrix = new Matrix();
    private float downX, downY;
    private BitmapStickerIcon currentIcon;
    private boolean moved, doubleTapped;
    // The last plain tap (down and up without moving) on a sticker, for double taps.
    private Sticker lastTapped;
    private long lastTapUpTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconRadius = 15 * getResources().getDisplayMetrics().density;
        iconPaint.setColor(Color.DKGRAY);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** A locked view ignores touches and hides the selection. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Keeps stickers inside the view while they are dragged or zoomed. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /** Adds and selects it, at the top edge, centred, at scale 1 or less to fit (Position.TOP). */
    public void addSticker(Sticker sticker, int position) {
        float w = sticker.getWidth(), h = sticker.getHeight();
        float scale = getWidth() > 0 && getHeight() > 0 ? Math.min(1f, Math.min(getWidth() / w, getHeight() / h)) : 1f;
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - w * scale) / 2f, 0);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (listener != null) listener.onStickerAdded(sticker);
    }

    public boolean remove(Sticker sticker) {
        if (!stickers.remove(sticker)) return false;
        if (sticker == currentSticker) currentSticker = null;
        invalidate();
        if (listener != null) listener.onStickerDeleted(sticker);
        return true;
    }

    /** The stickers alone, without icons, on a transparent bitmap of the view's size. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(bitmap));
        return bitmap;
    }

    private void drawStickers(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            sticker.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
        if (currentSticker == null || locked) return;
        RectF bounds = currentSticker.getBounds();
        int half = (int) (iconRadius * 0.6f);
        for (BitmapStickerIcon icon : icons) {
            icon.place(bounds);
            canvas.drawCircle(icon.x, icon.y, iconRadius, iconPaint);
            int x = (int) icon.x, y = (int) icon.y;
            icon.drawable.setBounds(x - half, y - half, x + half, y + half);
            icon.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                Sticker tapped = lastTapped;
                lastTapped = null;
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    downMatrix.set(currentSticker.matrix);
                    doubleTapped = false;
                    break;
                }
                Sticker hit = findSticker(x, y);
                currentSticker = hit;
                invalidate();
                doubleTapped = hit != null && hit == tapped
                        && event.getEventTime() - lastTapUpTime <= ViewConfiguration.getDoubleTapTimeout();
                if (hit == null) break;
                downMatrix.set(hit.matrix);
                if (listener != null) listener.onStickerClicked(hit);
                if (doubleTapped && listener != null) listener.onStickerDoubleTapped(hit);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionMove(this, event);
                } else if (currentSticker != null && (x != downX || y != downY)) {
                    currentSticker.matrix.set(downMatrix);
                    currentSticker.matrix.postTranslate(x - downX, y - downY);
                    constrain(currentSticker);
                    moved = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentIcon != null) {
                    currentIcon.iconEvent.onActionUp(this, event);
                    currentIcon = null;
                } else if (currentSticker != null && moved) {
                    if (listener != null) listener.onStickerDragFinished(currentSticker);
                } else if (currentSticker != null && !doubleTapped) {
                    lastTapped = currentSticker;
                    lastTapUpTime = event.getEventTime();
                }
                break;
        }
        return true;
    }

    /** The selected sticker's icon nearest the point, if within its circle. */
    private BitmapStickerIcon findIcon(float x, float y) {
        if (currentSticker == null) return null;
        RectF bounds = currentSticker.getBounds();
        BitmapStickerIcon nearest = null;
        double best = iconRadius;
        for (BitmapStickerIcon icon : icons) {
            icon.place(bounds);
            double distance = Math.hypot(x - icon.x, y - icon.y);
            if (icon.iconEvent != null && distance <= best) {
                nearest = icon;
                best = distance;
            }
        }
        return nearest;
    }

    /** The topmost sticker under the point, if any. */
    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).getBounds().contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    private void constrain(Sticker sticker) {
        if (!constrained) return;
        RectF b = sticker.getBounds();
        float dx = b.left < 0 ? -b.left : b.right > getWidth() ? getWidth() - b.right : 0;
        float dy = b.top < 0 ? -b.top : b.bottom > getHeight() ? getHeight() - b.bottom : 0;
        sticker.matrix.postTranslate(dx, dy);
    }

    /** Scales about the centre by the touch's distance from it now over at the down. */
    void zoomCurrentSticker(MotionEvent event) {
        // Scale only: the library's zoom icon also rotates the sticker by the angle the touch has
        // turned about the centre, which this stub leaves out.
        if (currentSticker == null) return;
        RectF b = new RectF(0, 0, currentSticker.getWidth(), currentSticker.getHeight());
        downMatrix.mapRect(b);
        float cx = b.centerX(), cy = b.centerY();
        float scale = (float) (Math.hypot(event.getX() - cx, event.getY() - cy) / Math.hypot(downX - cx, downY - cy));
        if (constrained) scale = Math.min(scale, Math.min(getWidth() / b.width(), getHeight() / b.height()));
        if (scale * Math.min(b.width(), b.height()) < iconRadius) return; // would vanish under its icons
        currentSticker.matrix.set(downMatrix);
        currentSticker.matrix.postScale(scale, scale, cx, cy);
        constrain(currentSticker);
        moved = true;
        invalidate();
    }

    void zoomFinished() {
        if (moved && currentSticker != null && listener != null) listener.onStickerZoomFinished(currentSticker);
    }

    void flipCurrentSticker() {
        if (currentSticker == null) return;
        currentSticker.matrix.preScale(-1, 1, currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
        invalidate();
        if (listener != null) listener.onStickerFlipped(currentSticker);
    }
}
