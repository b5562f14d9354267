/*
 * Shows and shares whatever bitmap Global holds when the screen opens. shareImage reads that
 * bitmap again at tap time and writes it as a PNG under the cache folder. It then wraps the file
 * in a FileProvider content Uri and hands it to a system chooser. The other two buttons only start
 * Effect_acivity or finish.
 */
package com.brabevio.logo.maker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Share screen: shows the bitmap held in Global, sends it to other apps as a PNG file, and leads
 * on to the filter screen.
 */
public class Share_activity extends AppCompatActivity {

    Global app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        app = (Global) getApplication();
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(app.getBitmap());

        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });

        findViewById(R.id.share_effects_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Share_activity.this, Effect_acivity.class));
            }
        });

        findViewById(R.id.share_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Writes the bitmap to the cache folder that res/xml/file_paths.xml shares and sends it.
     */
    private void shareImage() {
        File folder = new File(getCacheDir(), "shared");
        // mkdirs returns false when the folder already exists; the result is ignored, and a real
        // write failure surfaces as the IOException below.
        folder.mkdirs();
        // The file name is fixed, so each share overwrites the file from the previous one.
        File file = new File(folder, "logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            app.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Returns before any intent is built, so no Uri to a partial or missing file is ever
            // sent.
            return;
        }
        // getUriForFile throws when no provider with this authority, the package name plus
        // .fileprovider, exposes the file's path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The receiving app can read the content Uri without holding a storage permission of its
        // own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share"));
    }
}
