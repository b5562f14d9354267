/*
 * Robolectric tests that drive TextEditing's tool buttons through real clicks and main-looper
 * idling. They cover the logo picker dialog, the colour box, the gallery button's chooser, crop
 * and permission path, and the save button that hands the canvas to Share_activity. Each test
 * starts from a fresh editor built in open. Helpers such as click, tab, choose and crop each
 * replay one user step and inspect the intents the activity started. Native graphics mode makes
 * drawn bitmaps hold real pixels, so the tests can compare pictures by content.
 */
package com.brabevio.logo.maker;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private TextEditing ed;
    private ShadowActivity s;

    @Before
    public void open() {
        ed = Robolectric.buildActivity(TextEditing.class).setup().get();
        s = shadowOf(ed);
    }

    private void click(int id) {
        ed.findViewById(id).performClick();
        // Many clicks post their work to the main looper; idling runs it so the assertions that
        // follow see its effects.
        shadowOf(getMainLooper()).idle();
    }

    private Global global() {
        return (Global) ed.getApplication();
    }

    /** Shows tab i of the logo picker d and returns its grid. */
    private GridView tab(TabDialogFragment d, int i) {
        d.tabLayout.getTabAt(i).select();
        shadowOf(getMainLooper()).idle();
        // Selecting the tab and idling lets the pager create that page's fragment, so its view
        // exists by the time getView is called.
        return (GridView) ((TabPagerAdapter) d.viewPager.getAdapter()).getItem(i).getView();
    }

    private static Bitmap draw(View v) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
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
        // Cuts a logo-sized region at the top edge, centred across. A 500-wide picture and a
        // 100-wide logo give x = (500 - 100) / 2 = 200. sameAs then requires every pixel of that
        // region to equal the logo.
        return Bitmap.createBitmap(b, (b.getWidth() - l.getWidth()) / 2, 0, l.getWidth(), l.getHeight()).sameAs(l);
    }

    private TabDialogFragment logos() {
        click(R.id.logo_btn);
        // The editor is expected to show the picker under the tag dialog; any other tag makes this
        // return null and the callers fail.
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
        // The grid images may not be set right away. The loop polls up to 250 times, about five
        // seconds, sleeping 20 ms and idling the looper each round, until all three cells show a
        // drawable.
        for (int n = 0; n < 250 && shown < 3; n++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
            shown = 0;
            for (int i = 0; i < 3; i++) if (((ImageView) g.getChildAt(i).findViewById(R.id.grid_image)).getDrawable() != null) shown++;
        }
        assertEquals(3, shown);
        // Checking for no sticker before the tap shows that the later instanceof check comes from
        // this tap.
        assertNull(TextEditing.stickerView.getCurrentSticker());
        g.performItemClick(g.getChildAt(2), 2, 0);
        shadowOf(getMainLooper()).idle();
        assertFalse(d.isAdded());
        assertTrue(TextEditing.stickerView.getCurrentSticker() instanceof DrawableSticker);
        // The chosen logo is expected at the top centre of the canvas, pixel for pixel, and the
        // editor's Global state is expected to become ready.
        assertTrue(logoOnTop(TextEditing.stickerView.createBitmap(), R.drawable.logo_music3));
        assertTrue(global().isReady());
    }

    @Test
    public void colourBoxPaintsPictureAndSwatch() {
        click(R.id.color_btn);
        Dialog dl = ShadowDialog.getLatestDialog();
        View p = dl.findViewById(R.id.colorPicker1);
        // A down and an up at the picker's centre select the colour under that point. Both the
        // picture background and the dialog swatch are expected to turn cyan.
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            p.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, p.getWidth() / 2f, p.getHeight() / 2f, 0));
        assertEquals(Color.CYAN, ((ColorDrawable) ed.findViewById(R.id.galaryimage).getBackground()).getColor());
        Bitmap sw = draw(dl.findViewById(R.id.image_color2));
        assertEquals(Color.CYAN, sw.getPixel(sw.getWidth() / 2, sw.getHeight() / 2));
    }

    /** Picks a file p.png holding png from the chooser, as the Uri that uri makes of it. */
    private void choose(byte[] png, java.util.function.Function<File, Uri> uri) throws Exception {
        click(R.id.galary_btn);
        Intent pick = s.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        File f = new File(ed.getFilesDir(), "p.png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(png);
        }
        // Returns the written file to the editor as the chooser's result, wrapped in whatever Uri
        // the caller's function builds.
        s.receiveResult(pick, RESULT_OK, new Intent().setData(uri.apply(f)));
    }

    private void pick(byte[] png) throws Exception {
        choose(png, Uri::fromFile);
        crop();
    }

    private void crop() {
        Intent crop = s.getNextStartedActivityForResult().intent;
        // Runs the real crop activity on the intent the editor started and feeds its result code
        // and data back, completing the round trip with no user.
        ShadowActivity c = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop).setup().get());
        s.receiveResult(crop, c.getResultCode(), c.getResultIntent());
    }

    private static byte[] png40x30() {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // The image is blank because only its size, 40 by 30, is checked after cropping.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private Bitmap shownPicture() {
        return ((BitmapDrawable) ((ImageView) ed.findViewById(R.id.galaryimage)).getDrawable()).getBitmap();
    }

    @Test
    public void galleryShowsCroppedPicture() throws Exception {
        pick(png40x30());
        String uri = PreferencesHelper.getPreferences(ed).getString("resulturi", null);
        // The cropped result is expected to be stored under the cache folder, so its saved Uri
        // must begin with that folder's file Uri.
        assertTrue(uri.startsWith(Uri.fromFile(ed.getCacheDir()) + "/"));
        Bitmap shown = shownPicture();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        // These bytes do not decode as an image. The editor must keep both the picture already
        // shown and the stored Uri, which the next two asserts check.
        pick("no image".getBytes());
        assertSame(shown, shownPicture());
        assertEquals(uri, PreferencesHelper.getPreferences(ed).getString("resulturi", null));
        click(R.id.galary_btn);
        // After a cancelled chooser nothing further may be started, in particular no crop.
        s.receiveResult(s.getNextStartedActivityForResult().intent, RESULT_CANCELED, null);
        assertNull(s.getNextStartedActivityForResult());
    }

    /** Serves the files of the app's files folder, refusing readers without storage permission. */
    public static class GuardedProvider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Reading is refused unless the caller holds read-storage permission, so the editor's
            // first attempt fails until the test grants it.
            if (getContext().checkCallingOrSelfPermission(READ) != PackageManager.PERMISSION_GRANTED) throw new SecurityException(READ);
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Only openFile is used here; the other overrides exist because ContentProvider requires
         * them, and they return nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void galleryCropsGuardedPictureOnceReadIsGranted() throws Exception {
        Robolectric.setupContentProvider(GuardedProvider.class, "guarded");
        choose(png40x30(), f -> Uri.parse("content://guarded/" + f.getName()));
        // After the refused read, the editor is expected to ask for READ with request code 0
        // instead of starting a crop. The permission screen must be the only activity started.
        ShadowActivity.PermissionsRequest r = s.getLastRequestedPermission();
        assertEquals(0, r.requestCode);
        assertArrayEquals(new String[]{READ}, r.requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", s.getNextStartedActivityForResult().intent.getAction());
        assertNull(s.getNextStartedActivityForResult());
        // The grant comes before the callback so that the repeated read passes the provider's
        // check.
        shadowOf(ed.getApplication()).grantPermissions(READ);
        ed.onRequestPermissionsResult(0, r.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        crop();
        assertEquals(40, shownPicture().getWidth());
        assertEquals(30, shownPicture().getHeight());
    }

    @Test
    public void saveSharesLogoAreaOnceStickerAdded() {
        // With no sticker yet, save must start nothing and leave Global without a bitmap.
        click(R.id.edit_menu);
        assertNull(s.getNextStartedActivity());
        assertNull(global().getBitmap());
        TabDialogFragment d = logos();
        GridView g = tab(d, 0);
        g.performItemClick(g.getChildAt(0), 0, 0);
        click(R.id.edit_menu);
        View area = ed.findViewById(R.id.main_relative);
        Bitmap b = global().getBitmap();
        // The saved bitmap takes the size of the main_relative area. One logo pixel is compared
        // with the pixel on the same row at the picture's horizontal centre.
        assertEquals(area.getWidth(), b.getWidth());
        assertEquals(area.getHeight(), b.getHeight());
        assertEquals(logo(R.drawable.logo_simple1).getPixel(64, 64), b.getPixel(b.getWidth() / 2, 64));
        assertEquals(Share_activity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
    }
}
