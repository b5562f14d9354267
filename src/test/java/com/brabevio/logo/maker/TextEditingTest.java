/*
 * Robolectric tests of TextEditing's text tools: the dialog that adds TextStickers and its font,
 * colour, bold, italic, overlay and opacity tools. They also cover double-tap editing, the canvas
 * opacity bar, the sticker icons, dragging, and back. Outcomes are read from pixels: ink renders
 * the shared static stickerView into a numeric summary. Changes in size, colour, alpha, mirroring
 * or position therefore show up as changed numbers. The field d keeps the last text dialog, and
 * tap looks for ids there before the activity.
 */
package com.brabevio.logo.maker;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditingTest {
    TextEditing a;
    Global g;
    Dialog d;
    /**
     * Event clock for touch. It only grows, so successive gestures always get increasing times.
     */
    long t = 1000;

    void open() {
        a = Robolectric.buildActivity(TextEditing.class).setup().get();
        g = (Global) a.getApplication();
    }

    void idle() {
        shadowOf(getMainLooper()).idle();
    }

    void tap(int id) {
        // Uses the dialog's view when d is set and holds the id, and otherwise the activity's.
        View v = d == null ? null : d.findViewById(id);
        (v != null ? v : a.findViewById(id)).performClick();
        idle();
    }

    void text() {
        tap(R.id.text_btn1);
        d = ShadowDialog.getLatestDialog();
    }

    EditText in() {
        return d.findViewById(R.id.text_user_input1);
    }

    void add(String s, int button) {
        in().setText(s);
        tap(button);
    }

    StickerView sv() {
        return TextEditing.stickerView;
    }

    String cur() {
        return ((TextSticker) sv().getCurrentSticker()).getText();
    }

    void touch(View v, int action, float x, float y) {
        // The down time is the old clock value and the event time 20 ms later. The clock advances
        // by 20 on every event, so taps and drags have ordered, spaced timestamps.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, action, x, y, 0));
    }

    void tapAt(View v, float x, float y) {
        // Action codes 0, 1 and 2 are MotionEvent's DOWN, UP and MOVE.
        touch(v, 0, x, y);
        touch(v, 1, x, y);
        idle();
    }

    void drag(float x, float y, float dx, float dy) {
        touch(sv(), 0, x, y);
        touch(sv(), 2, x + dx, y + dy);
        touch(sv(), 1, x + dx, y + dy);
    }

    void pick(int recycler, int i) {
        RecyclerView r = d.findViewById(recycler);
        View c = r.getChildAt(i);
        // Taps the centre of the i-th attached child, in the recycler's own coordinates.
        tapAt(r, c.getX() + c.getWidth() / 2f, c.getY() + c.getHeight() / 2f);
    }

    /** Over the canvas's pixels: [max alpha, colour of the most opaque, ink left, right, top, bottom, inked count, sum of x*alpha]. */
    int[] ink() {
        Bitmap b = sv().createBitmap();
        int w = b.getWidth(), h = b.getHeight();
        // Left starts at w and right at -1, and likewise top at h and bottom at -1. On a blank
        // canvas the bounds stay inverted and the count stays 0.
        int[] p = new int[w * h], r = {0, 0, w, -1, h, -1, 0, 0};
        b.getPixels(p, 0, w, 0, 0, w, h);
        for (int i = 0; i < p.length; i++) {
            // Alpha is the top byte, read unsigned: a pixel 0x80FF0000 gives al = 128.
            int al = p[i] >>> 24, x = i % w, y = i / w;
            if (al == 0) continue;
            if (al > r[0]) { r[0] = al; r[1] = p[i]; }
            r[2] = Math.min(r[2], x); r[3] = Math.max(r[3], x);
            r[4] = Math.min(r[4], y); r[5] = Math.max(r[5], y);
            r[6]++;
            // This x-weighted sum moves when the ink is shifted or mirrored, even if the count and
            // bounds stay the same.
            r[7] += x * al;
        }
        return r;
    }

    @Test
    public void textDialogAddsTextStickers() {
        open();
        g.setColor(0xFF0000FF);
        text();
        Bitmap bg = ((BitmapDrawable) ((ImageView) d.findViewById(R.id.text_bg_image)).getDrawable()).getBitmap();
        assertEquals(a.findViewById(R.id.activity_text_editing).getHeight(), bg.getHeight());
        tap(R.id.textview_ok);
        // OK and add with empty input each show a toast and add nothing. That gives two toasts, a
        // dialog still open, and a blank canvas.
        assertEquals("Enter Some Text First!", ShadowToast.getTextOfLatestToast());
        tap(R.id.add_stickerbtn);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(d.isShowing());
        assertNull(sv().getCurrentSticker());
        assertEquals(0, ink()[6]);
        add("iii", R.id.add_stickerbtn);
        assertTrue(d.isShowing());
        assertEquals("", in().getText().toString());
        assertEquals("iii", cur());
        int[] one = ink();
        // The most opaque pixel carries the colour set in Global, here blue in its low 24 bits.
        assertEquals(0x0000FF, one[1] & 0xFFFFFF);
        // A different font position is expected to draw the same text wider by more than 10
        // pixels.
        g.setPosition(9);
        add("iii", R.id.textview_ok);
        assertFalse(d.isShowing());
        int[] two = ink();
        assertTrue(two[3] - two[2] > one[3] - one[2] + 10);
        text();
        add("zzz", R.id.textView_cancel);
        assertFalse(d.isShowing());
        // Cancel must leave every summary value of the canvas unchanged.
        assertArrayEquals(two, ink());
    }

    @Test
    public void dialogToolsStyleInputAndNextSticker() {
        open();
        text();
        float plain = in().getPaint().measureText("Logo");
        tap(R.id.text_font);
        RecyclerView fonts = d.findViewById(R.id.text_recycler);
        assertEquals(View.VISIBLE, fonts.getVisibility());
        assertEquals(20, fonts.getAdapter().getItemCount());
        pick(R.id.text_recycler, 1);
        assertEquals(1, g.getPosition());
        assertTrue(in().getPaint().measureText("Logo") > plain);
        tap(R.id.text_color);
        // Child 6 of the colour dialog is tapped. Its colour is expected to reach Global and the
        // input, the dialog should close, and on reopening the same child shows as selected.
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("colorDialog1");
        ((ViewGroup) f.getView()).getChildAt(6).performClick();
        idle();
        assertEquals(0xFF2196F3, g.getColor());
        assertEquals(0xFF2196F3, in().getCurrentTextColor());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("colorDialog1"));
        tap(R.id.text_color);
        f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("colorDialog1");
        assertTrue(((ViewGroup) f.getView()).getChildAt(6).isSelected());
        f.dismiss();
        tap(R.id.text_bold);
        assertTrue(in().getTypeface().isBold());
        tap(R.id.text_italic);
        assertTrue(in().getTypeface().isBold() && in().getTypeface().isItalic());
        tap(R.id.text_bold);
        assertFalse(in().getTypeface().isBold());
        assertTrue(in().getTypeface().isItalic());
        tap(R.id.text_gradient);
        RecyclerView overlays = d.findViewById(R.id.sticker_recycler);
        assertEquals(View.VISIBLE, overlays.getVisibility());
        assertEquals(22, overlays.getAdapter().getItemCount());
        pick(R.id.sticker_recycler, 2);
        add("Logo", R.id.add_stickerbtn);
        int[] p = ink();
        // The chosen overlay is expected to cap the sticker's strongest alpha at 50, with more red
        // than blue in that pixel.
        assertEquals(50, p[0]);
        assertTrue((p[1] >> 16 & 255) > (p[1] & 255));
        tap(R.id.text_opacity);
        SeekBar bar = d.findViewById(R.id.seektext_opacity);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(51);
        // Advancing the clock 500 ms lets any delayed update run. Progress 51 is expected to give
        // alpha about 51 / 255 = 0.2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0.2f, in().getAlpha(), 0.01f);
    }

    @Test
    public void doubleTapMovesStickerIntoDialog() {
        open();
        text();
        add("Hi", R.id.textview_ok);
        float x = sv().getWidth() / 2f;
        // Two quick taps near the top centre, where the new sticker sits, open it for editing. It
        // leaves the canvas and its text returns to the input.
        tapAt(sv(), x, 10);
        tapAt(sv(), x, 10);
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Hi", in().getText().toString());
        assertNull(sv().getCurrentSticker());
        assertEquals(0, ink()[6]);
        tap(R.id.textview_ok);
        assertEquals("Hi", cur());
        assertTrue(ink()[6] > 0);
    }

    @Test
    public void opacityFadesSelectedSticker() {
        open();
        tap(R.id.save_btn);
        assertEquals("Please Add Sticker..", ShadowToast.getTextOfLatestToast());
        SeekBar bar = a.findViewById(R.id.seek);
        assertEquals(View.GONE, bar.getVisibility());
        text();
        add("Hi", R.id.textview_ok);
        // A new sticker's strongest alpha is expected to be 20. Once the bar is shown, progress
        // 200 gives alpha 200.
        assertEquals(20, ink()[0]);
        tap(R.id.save_btn);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setProgress(200);
        assertEquals(200, ink()[0]);
    }

    @Test
    public void canvasIconsFlipZoomDeleteAndDragStaysInside() {
        open();
        text();
        add("Hi", R.id.textview_ok);
        int[] p = ink();
        // A tap just right of the ink on the top row hits the icon there and mirrors the sticker.
        // The ink count stays the same, but the x-weighted sum changes.
        tapAt(sv(), p[3] + 10, 3);
        int[] q = ink();
        assertEquals(p[6], q[6]);
        assertNotEquals(p[7], q[7]);
        // Dragging from just past the bottom-right of the ink by 40, 40 is expected to enlarge the
        // sticker, widening it by more than 20 pixels.
        drag(q[3] + 10, q[5] + 14, 40, 40);
        q = ink();
        assertTrue(q[3] - q[2] > p[3] - p[2] + 20);
        p = q;
        // A drag far past the edge keeps the whole sticker on the canvas, ending near the
        // bottom-right corner.
        drag(sv().getWidth() / 2f, 30, 1000, 1000);
        q = ink();
        assertEquals(p[6], q[6]);
        assertTrue(q[3] > sv().getWidth() - 50 && q[5] > sv().getHeight() - 50);
        // Drags the sticker back to the top-left, so the tap at (3, 3) hits its delete icon and
        // the canvas ends blank.
        drag(q[2] + 5, q[4] + 5, -1000, -1000);
        tapAt(sv(), 3, 3);
        assertNull(sv().getCurrentSticker());
        assertEquals(0, ink()[6]);
    }

    @Test
    public void backClosesEditor() {
        open();
        tap(R.id.edit_back_btn1);
        assertTrue(a.isFinishing());
    }
}
