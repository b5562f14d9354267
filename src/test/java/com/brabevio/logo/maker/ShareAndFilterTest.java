/*
 * Robolectric tests of the filter and share screens. setUp stores a known 40x30 bitmap of four
 * coloured quadrants in Global before either screen opens. filterScreen checks that the sixteen
 * previews differ and that only the first equals the source. It also checks that each tap shows
 * its preview, and that saving stores the on-screen picture and moves on to Share_activity.
 * shareScreen reads the sent PNG back through its content Uri and checks the two navigation
 * buttons.
 */
package com.brabevio.logo.maker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndFilterTest {
    /**
     * Preview view ids in display order. Index 0, ef10, is expected to show the unfiltered image.
     */
    static final int[] P = {R.id.ef10, R.id.effect1, R.id.effect2, R.id.effect3, R.id.effect4, R.id.effect5,
            R.id.effect6, R.id.effect7, R.id.effect8, R.id.effect9, R.id.effect10, R.id.effect11, R.id.effect12,
            R.id.effect13, R.id.effect14, R.id.effect15};
    Global app;
    Bitmap img = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        int[] c = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int y = 0; y < 30; y++)
            for (int x = 0; x < 40; x++) img.setPixel(x, y, c[x / 20 + y / 15 * 2]);
        app = (Global) RuntimeEnvironment.getApplication();
        app.setBitmap(img);
    }

    static <T extends Activity> T open(Class<T> c) {
        T a = Robolectric.buildActivity(c).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    static Bitmap shown(Activity a, int id) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void filterScreen() {
        Effect_acivity a = open(Effect_acivity.class);
        Bitmap[] p = new Bitmap[16];
        for (int i = 0; i < 16; i++) {
            p[i] = shown(a, P[i]);
            assertEquals("preview " + i, i == 0, p[i].sameAs(img));
            // Each preview is compared with every earlier one from index 1. Index 0 needs no
            // pairwise check, since every other preview already fails sameAs against the original.
            for (int j = 1; j < i; j++) assertFalse(i + "=" + j, p[i].sameAs(p[j]));
        }
        // Taps in reverse order so the main image changes on each tap, ending on the unfiltered
        // preview.
        for (int i = 15; i >= 0; i--) {
            click(a, P[i]);
            assertTrue("tap " + i, shown(a, R.id.effect_image1).sameAs(p[i]));
        }
        click(a, R.id.effect7);
        View v = a.findViewById(R.id.effect_image1);
        // Draws the view itself, so the saved bitmap is checked against what the screen shows
        // rather than against the source bitmap.
        Bitmap seen = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(seen));
        click(a, R.id.effectsave_btn);
        assertTrue(app.getBitmap().sameAs(seen));
        assertEquals(Share_activity.class.getName(), started(a));
        assertTrue(a.isFinishing());

        a = open(Effect_acivity.class);
        click(a, R.id.like3);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.facebook.com/demoworks/", i.getDataString());
        click(a, R.id.effect_back_btn1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void shareScreen() throws Exception {
        Share_activity s = open(Share_activity.class);
        assertSame(img, shown(s, R.id.share_image));
        click(s, R.id.share_btn);
        Intent ch = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, ch.getAction());
        Intent send = ch.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri u = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        // Decoding through the content resolver shows that the provider serves the file that was
        // written, with the same pixels.
        Bitmap b = BitmapFactory.decodeStream(s.getContentResolver().openInputStream(u));
        assertTrue(b.sameAs(img));
        click(s, R.id.share_effects_btn);
        assertEquals(Effect_acivity.class.getName(), started(s));
        click(s, R.id.share_back_btn);
        assertTrue(s.isFinishing());
    }
}
