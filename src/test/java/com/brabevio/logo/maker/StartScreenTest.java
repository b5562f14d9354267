/*
 * Robolectric tests of the launcher screen New_startactivity. They cover its runtime permission
 * request and retry dialog, the start, share and menu buttons, and the exit dialog shown on back.
 * next reads each started intent back from the shadow activity and requires ACTION_VIEW.
 * exitDialogShowsServedApps launches a local app-list server as a separate Java process on the
 * port of the baseUrl string. It then compares the dialog's icons and links with what that server
 * returns. exitDialogFallsBackAndCloses starts no server and expects built-in icons and links.
 */
package com.brabevio.logo.maker;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * The five permissions the start screen is expected to request together under request code
     * 200.
     */
    static final String[] P = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, ACCESS_NETWORK_STATE, INTERNET, ACCESS_WIFI_STATE};
    static final int[] ICONS = {R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5, R.id.icon6};
    New_startactivity a;

    New_startactivity start() {
        return a = Robolectric.buildActivity(New_startactivity.class).setup().get();
    }

    String next() {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    static void until(BooleanSupplier c) throws Exception {
        // Polls up to 500 times. Each round advances the looper 50 ms and sleeps 40 ms, so both
        // work on other threads and delayed main-thread posts get time. The final assert fails if
        // the condition never became true.
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(40);
        }
        assertTrue(c.getAsBoolean());
    }

    Dialog back() {
        a.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void permissions() {
        ShadowActivity.PermissionsRequest r = shadowOf(start()).getLastRequestedPermission();
        assertEquals(200, r.requestCode);
        // Compared as sets, so the order of the request does not matter.
        assertEquals(Set.of(P), Set.of(r.requestedPermissions));
        // In these results 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. A denial with no
        // rationale flag is expected to show no dialog.
        a.onRequestPermissionsResult(200, r.requestedPermissions, new int[]{0, 0, 0, 0, -1});
        assertNull(ShadowDialog.getLatestDialog());
        // With rationale allowed but every result granted, no dialog appears. Only the next call,
        // denied with rationale, brings up the non-cancelable dialog.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        a.onRequestPermissionsResult(200, r.requestedPermissions, new int[]{0, 0, 0, 0, 0});
        assertNull(ShadowDialog.getLatestDialog());
        a.onRequestPermissionsResult(200, r.requestedPermissions, new int[]{0, 0, 0, 0, -1});
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(d).isCancelable());
        // The dialog's positive button is expected to repeat the same permissions under code 200,
        // as a new request.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowActivity.PermissionsRequest r2 = shadowOf(a).getLastRequestedPermission();
        assertNotSame(r, r2);
        assertArrayEquals(r.requestedPermissions, r2.requestedPermissions);
        assertEquals(200, r2.requestCode);
        // Once all five are granted, a fresh start requests nothing and shows a toast instead.
        shadowOf(a.getApplication()).grantPermissions(P);
        assertNull(shadowOf(start()).getLastRequestedPermission());
        assertEquals("Permission already granted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startOpensEditor() {
        start().findViewById(R.id.new_start_btn).performClick();
        assertEquals(TextEditing.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsLink() {
        start().findViewById(R.id.new_share_btn1).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("text/plain", i.getType());
        assertEquals(a.getString(R.string.app_name) + " app by #samplestudio\n" + a.getString(R.string.applink),
                i.getStringExtra(Intent.EXTRA_TEXT));
    }

    void menu(int item) {
        a.findViewById(R.id.new_menu_btn1).performClick();
        ListView l = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        // The popup has two entries: 0 opens a developer page on the web, 1 opens the app's store
        // page.
        assertEquals(2, l.getAdapter().getCount());
        l.performItemClick(null, item, 0);
    }

    @Test
    public void menuOpensStorePages() {
        start();
        menu(0);
        assertTrue(next().startsWith("https://play.google.com/store/apps/dev?id="));
        String app = a.getString(R.string.strUriApp00);
        menu(1);
        assertEquals("market://" + app, next());
        shadowOf(a.getApplication()).checkActivities(true);
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(app)), new ResolveInfo());
        menu(1);
        assertEquals(app, next());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exitDialogShowsServedApps() throws Exception {
        start();
        String url = a.getString(R.string.baseUrl);
        int port = Uri.parse(url).getPort();
        // Runs the stub server as a single-file Java program with the same JDK, passing the port.
        // inheritIO puts its output in the test log.
        Process s = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AppListServer.java", "" + port).inheritIO().start();
        try {
            // A successful socket connection means the server is listening.
            until(() -> {
                try (Socket k = new Socket("127.0.0.1", port)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            });
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // The test fetches the list itself with a POST, so it knows which icons and links the
            // dialog should show.
            c.setRequestMethod("POST");
            JSONArray j = new JSONArray(new String(c.getInputStream().readAllBytes()));
            assertEquals(6, j.length());
            Dialog d = back();
            until(() -> Arrays.stream(ICONS).allMatch(id -> ((ImageView) d.findViewById(id)).getDrawable() instanceof BitmapDrawable));
            for (int n = 0; n < 6; n++) {
                ImageView v = d.findViewById(ICONS[n]);
                Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap(),
                        e = BitmapFactory.decodeStream(new URL(j.getJSONObject(n).getString("icon")).openStream());
                // Compares one pixel, the source at (48, 48) against the middle of the shown
                // bitmap, rather than whole bitmaps.
                assertEquals(e.getPixel(48, 48), b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
                v.performClick();
                assertEquals("market://" + j.getJSONObject(n).getString("link"), next());
            }
        } finally {
            // Stops the server even when an assert fails, and waits for it so the port is free for
            // later runs.
            s.destroy();
            s.waitFor();
        }
    }

    @Test
    public void exitDialogFallsBackAndCloses() throws Exception {
        start();
        Dialog d = back();
        int[] img = {R.drawable.goastdetect, R.drawable.agedetect, R.drawable.familypip, R.drawable.shader, R.drawable.lovetest, R.drawable.logomaker};
        int[] str = {R.string.goastdetect, R.string.agedetect, R.string.famelypip, R.string.shader, R.string.lovetest, R.string.logomaker};
        // Waits only for the sixth icon before checking all six against the built-in drawables and
        // links.
        until(() -> ((ImageView) d.findViewById(R.id.icon6)).getDrawable() != null);
        for (int n = 0; n < 6; n++) {
            ImageView v = d.findViewById(ICONS[n]);
            assertEquals(img[n], shadowOf(v.getDrawable()).getCreatedFromResId());
            v.performClick();
            assertEquals("market://" + a.getString(str[n]), next());
        }
        // Cancel only hides the dialog and keeps the activity. ok on a newly shown dialog finishes
        // it.
        d.findViewById(R.id.textView_cancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        back().findViewById(R.id.textview_ok).performClick();
        assertTrue(a.isFinishing());
    }
}
