package com.brabevio.logo.maker;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.xiaopo.flying.sticker.DrawableSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    private TextEditing ed;
    private ShadowActivity s;

    @Before
    public void open() {
        ed = Robolectric.buildActivity(TextEditing.class).setup().get();
        s = shadowOf(ed);
    }

    private void click(int id) {
        ed.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Global global() {
        return (Global) ed.getApplication();
    }

    /** Shows tab i of the logo picker d and returns its grid. */
    private GridView tab(TabDialogFragment d, int i) {
        d.tabLayout.getTabAt(i).select();
        shadowOf(getMainLooper()).idle();
        return (GridView) ((TabPagerAdapter) d.viewPager.getAdapter()).getItem(i).getView();
    }

    private static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private Bitmap logo(int id) {
        return BitmapFactory.decodeResource(ed.getResources(), id);
    }

    /** True when the logo sits at the top centre of the picture b. */
    private boolean logoOnTop(Bitmap b, int id) {
        Bitmap l = logo(id);
        return Bitmap.createBitmap(b, (b.getWidth() - l.getWidth()) / 2, 0, l.getWidth(), l.getHeight()).sameAs(l);
    }

    private TabDialogFragment logos() {
        click(R.id.logo_btn);
        return (TabDialogFragment) ed.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void logoPickerPutsTappedLogoOnCanvas() throws Exception {
        TabDialogFragment d = logos();
        assertTrue(d.getDialog().isShowing());
        String[] titles = new String[6];
        for (int i = 0; i < 6; i++) titles[i] = d.tabLayout.getTabAt(i).getText().toString();
        assertArrayEquals(new String[]{"Simple Logo", "3D Logo", "Shape Logo", "Fashion Logo", "Home Logo", "Music Logo"}, titles);
        GridView g = tab(d, 5);
        assertEquals(Arrays.asList(R.drawable.logo_music1, R.drawable.logo_music2, R.drawable.logo_music3),
                Arrays.asList(((ImageGridAdapter) g.getAdapter()).images));
        assertEquals(3, g.getChildCount());
        int shown = 0;
        for (int n = 0; n < 250 && shown < 3; n++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            shown = 0;
            for (int i = 0; i < 3; i++) if (((ImageView) g.getChildAt(i).findViewById(R.id.grid_image)).getDrawable() != null) shown++;
        }
        assertEquals(3, shown);
        assertNull(TextEditing.stickerView.getCurrentSticker());
        g.performItemClick(g.getChildAt(2), 2, 0);
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isAdded());
        assertTrue(TextEditing.stickerView.getCurrentSticker() instanceof DrawableSticker);
        assertTrue(logoOnTop(TextEditing.stickerView.createBitmap(), R.drawable.logo_music3));
        assertTrue(global().isReady());
    }

    @Test
    public void colourBoxPaintsPictureAndSwatch() {
        click(R.id.color_btn);
        Dialog dl = ShadowDialog.getLatestDialog();
        View p = dl.findViewById(R.id.colorPicker1);
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            p.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, p.getWidth() / 2f, p.getHeight() / 2f, 0));
        assertEquals(Color.CYAN, ((ColorDrawable) ed.findViewById(R.id.galaryimage).getBackground()).getColor());
        Bitmap sw = draw(dl.findViewById(R.id.image_color2));
        assertEquals(Color.CYAN, sw.getPixel(sw.getWidth() / 2, sw.getHeight() / 2));
    }

    private void pick(byte[] png) throws Exception {
        click(R.id.galary_btn);
        Intent pick = s.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        File f = new File(ed.getFilesDir(), "p.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(png);
        }
        s.receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Intent crop = s.getNextStartedActivityForResult().intent;
        ShadowActivity c = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop).setup().get());
        s.receiveResult(crop, c.getResultCode(), c.getResultIntent());
    }

    @Test
    public void galleryShowsCroppedPicture() throws Exception {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(png.toByteArray());
        String uri = PreferencesHelper.getPreferences(ed).getString("resulturi", null);
        assertTrue(uri.startsWith(Uri.fromFile(ed.getCacheDir()) + "/"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) ed.findViewById(R.id.galaryimage)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        pick("no image".getBytes());
        assertSame(shown, ((BitmapDrawable) ((ImageView) ed.findViewById(R.id.galaryimage)).getDrawable()).getBitmap());
        assertEquals(uri, PreferencesHelper.getPreferences(ed).getString("resulturi", null));
        click(R.id.galary_btn);
        s.receiveResult(s.getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        assertNull(s.getNextStartedActivityForResult());
    }

    @Test
    public void saveSharesLogoAreaOnceStickerAdded() {
        click(R.id.edit_menu);
        assertNull(s.getNextStartedActivity());
        assertNull(global().getBitmap());
        TabDialogFragment d = logos();
        GridView g = tab(d, 0);
        g.performItemClick(g.getChildAt(0), 0, 0);
        click(R.id.edit_menu);
        View area = ed.findViewById(R.id.main_relative);
        Bitmap b = global().getBitmap();
        assertEquals(area.getWidth(), b.getWidth());
        assertEquals(area.getHeight(), b.getHeight());
        assertEquals(logo(R.drawable.logo_simple1).getPixel(64, 64), b.getPixel(b.getWidth() / 2, 64));
        assertEquals(Share_activity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
    }
}
