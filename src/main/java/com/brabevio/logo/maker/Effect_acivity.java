/*
 * Shows the bitmap held in the Global application object in a large image, fills a horizontal
 * strip with sixteen thumbnails (the unfiltered picture and fifteen filters from the photofilters
 * FilterPack), and puts the chosen filter's result into the large image when a thumbnail is
 * tapped. Every filter runs on a new mutable copy of the bitmap in Global, so the results never
 * stack on each other. Saving snapshots what the large image is drawing, stores that bitmap back
 * into Global and opens Share_activity. In onCreate, app must be set and bindViews must run before
 * applyFilters, because applyFilters reads the bitmap and writes into the bound thumbnails.
 */
package com.brabevio.logo.maker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zomato.photofilters.imageprocessors.Filter;

public class Effect_acivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Thumbnail views, bound in bindViews. Each also acts as a button handled by onClick: ef10 is
     * the original and effect1 to effect15 are the filters, in the order declared here.
     */
    ImageView originalPreview, aprilPreview, amazonPreview, limeStutterPreview, adelePreview,haanPreview,audreyPreview,cruzPreview,marsPreview,
            starLitPreview,risePreview,nightWhisperPreview,aweStruckVibePreview,metropolisPreview,oldManPreview,clarendonPreview;
    ImageView likeButton;
    LinearLayout filterLayout;
    HorizontalScrollView filterScroll;
    ImageView saveButton;

    ImageView effectImage,backButton;
    Global app;
    public EmptyHolder filterHelper ;
    RelativeLayout effectLayout;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;
    private AdView adView;



    static {
        // Loads the native library once, when the class is loaded and so before onCreate, so the
        // native code behind the filters' processFilter calls is available.
        System.loadLibrary("NativeImageProcessor");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_acivity);

        // Starts loading the interstitial as soon as the screen opens so it has time to finish
        // before the save tap. The save handler checks isLoaded rather than using this listener.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

        adView = (AdView) findViewById(R.id.adView3);
        // The banner reuses the request built for the interstitial.
        adView.loadAd(adRequest);


        // The cast only works if Global is the application class in use; otherwise it throws
        // ClassCastException here. app.getBitmap() must be non-null from this point on, or
        // applyFilters fails on copy().
        app = (Global) getApplication();
        filterHelper = new EmptyHolder();
        bindViews();
        applyFilters();

        likeButton = (ImageView)findViewById(R.id.like3);
        effectImage = (ImageView)findViewById(R.id.effect_image1);
        backButton = (ImageView)findViewById(R.id.effect_back_btn1);
        saveButton = (ImageView)findViewById(R.id.effectsave_btn);
        effectLayout = (RelativeLayout)findViewById(R.id.effect_relative);

        Bitmap bitmap = app.getBitmap();
        // The large image first shows the Global bitmap object itself, not a copy. Later filter
        // taps replace it with filtered copies.
        effectImage.setImageBitmap(bitmap);


        // Posting defers the resize until after the first layout pass, when getWidth returns the
        // real width instead of 0.
        effectLayout.post(new Runnable() {

            @Override
            public void run() {
                int width = effectLayout.getWidth();
                // The height is also taken from the width, so the container becomes square. For
                // example, a 1080 px wide layout gets 1080 x 1080.
                int height = effectLayout.getWidth();
                RelativeLayout.LayoutParams params = new
                        RelativeLayout.LayoutParams(width, height);
                effectLayout.setLayoutParams(params);
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/demoworks/"));
                startActivity(intent);
            }


        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectImage.invalidate();
                // The drawing cache holds what the ImageView currently shows, including any filter
                // baked into its bitmap.
                effectImage.buildDrawingCache();
                // Makes a separate bitmap at the view's measured size from the cache. For example,
                // a 1080 x 1080 view gives a 1080 x 1080 result whatever the size of the source
                // photo.
                Bitmap bmZoom = Bitmap.createScaledBitmap(effectImage.getDrawingCache(), effectImage.getMeasuredWidth(), effectImage.getMeasuredHeight(),true);
                // Overwrites the shared bitmap so Share_activity reads the edited image. After
                // this, the pre-filter image is no longer held in Global.
                app.setBitmap(bmZoom);
                startActivity(new Intent(Effect_acivity.this,Share_activity.class));
                // Removes this screen from the back stack, so going back from the share screen
                // does not return here.
                finish();

                /* Interstitial */
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.e("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });


    }


    /**
     * Renders all sixteen thumbnails at once, on the UI thread. Each one gets its own
     * full-resolution mutable copy of the source, so a filter never sees another filter's output
     * and the Global bitmap keeps its pixels. Sixteen full-size copies are held by the thumbnails
     * at the same time.
     */
    private void applyFilters() {

        Bitmap bitmap = app.getBitmap().copy(
                app.getBitmap().getConfig(), true);
        originalPreview.setImageBitmap(bitmap);

        // The filter objects are built again in onClick rather than kept. A filter added here
        // needs a matching case there and a view id in bindViews.
        Filter aprilFilter = com.zomato.photofilters.FilterPack.getAprilFilter(getApplicationContext());
        Bitmap bitmap1 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        aprilPreview.setImageBitmap(aprilFilter.processFilter(bitmap1));


        Filter amazonFilter = com.zomato.photofilters.FilterPack.getAmazonFilter(getApplicationContext());
        Bitmap bitmap2 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        amazonPreview.setImageBitmap(amazonFilter.processFilter(bitmap2));


        Filter limeFilter = com.zomato.photofilters.FilterPack.getLimeStutterFilter(getApplicationContext());
        Bitmap bitmap3 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        limeStutterPreview.setImageBitmap(limeFilter.processFilter(bitmap3));


        Filter adeleFilter = com.zomato.photofilters.FilterPack.getAdeleFilter(getApplicationContext());
        Bitmap bitmap4 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        adelePreview.setImageBitmap(adeleFilter.processFilter(bitmap4));


        Filter haanFilter = com.zomato.photofilters.FilterPack.getHaanFilter(getApplicationContext());
        Bitmap bitmap5 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        haanPreview.setImageBitmap(haanFilter.processFilter(bitmap5));


        Filter audreyFilter = com.zomato.photofilters.FilterPack.getAudreyFilter(getApplicationContext());
        Bitmap bitmap6 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        audreyPreview.setImageBitmap(audreyFilter.processFilter(bitmap6));


        Filter cruzFilter = com.zomato.photofilters.FilterPack.getCruzFilter(getApplicationContext());
        Bitmap bitmap7 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        cruzPreview.setImageBitmap(cruzFilter.processFilter(bitmap7));


        Filter marsFilter = com.zomato.photofilters.FilterPack.getMarsFilter(getApplicationContext());
        Bitmap bitmap8 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        marsPreview.setImageBitmap(marsFilter.processFilter(bitmap8));


        Filter starLitFilter = com.zomato.photofilters.FilterPack.getStarLitFilter(getApplicationContext());
        Bitmap bitmap9 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        starLitPreview.setImageBitmap(starLitFilter.processFilter(bitmap9));


        Filter riseFilter = com.zomato.photofilters.FilterPack.getRiseFilter(getApplicationContext());
        Bitmap bitmap10 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        risePreview.setImageBitmap(riseFilter.processFilter(bitmap10));


        Filter nightFilter = com.zomato.photofilters.FilterPack.getNightWhisperFilter(getApplicationContext());
        Bitmap bitmap11 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        nightWhisperPreview.setImageBitmap(nightFilter.processFilter(bitmap11));


        Filter aweFilter = com.zomato.photofilters.FilterPack.getAweStruckVibeFilter(getApplicationContext());
        Bitmap bitmap12 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        aweStruckVibePreview.setImageBitmap(aweFilter.processFilter(bitmap12));


        Filter metropolisFilter = com.zomato.photofilters.FilterPack.getMetropolis(getApplicationContext());
        Bitmap bitmap13 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        metropolisPreview.setImageBitmap(metropolisFilter.processFilter(bitmap13));


        Filter oldManFilter = com.zomato.photofilters.FilterPack.getOldManFilter(getApplicationContext());
        Bitmap bitmap14 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        oldManPreview.setImageBitmap(oldManFilter.processFilter(bitmap14));


        Filter clarendonFilter = com.zomato.photofilters.FilterPack.getClarendon(getApplicationContext());
        Bitmap bitmap15 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
        clarendonPreview.setImageBitmap(clarendonFilter.processFilter(bitmap15));


    }



    private void bindViews() {

        // Makes the filter strip and its row visible; the visibility set in the layout does not
        // matter after this.
        filterScroll = (HorizontalScrollView) findViewById(R.id.lin_font1);
        filterScroll.setVisibility(View.VISIBLE);

        filterLayout = (LinearLayout) findViewById(R.id.effect_linearlayout1);
        filterLayout.setVisibility(View.VISIBLE);

        // The ids pair each field with one filter. onClick uses the same ids to pick the filter,
        // so changing an id or the order here means changing the matching case there too.
        originalPreview = (ImageView) findViewById(R.id.ef10);
        aprilPreview = (ImageView) findViewById(R.id.effect1);
        amazonPreview = (ImageView) findViewById(R.id.effect2);
        limeStutterPreview = (ImageView) findViewById(R.id.effect3);
        adelePreview = (ImageView) findViewById(R.id.effect4);
        haanPreview = (ImageView) findViewById(R.id.effect5);
        audreyPreview = (ImageView) findViewById(R.id.effect6);
        cruzPreview = (ImageView) findViewById(R.id.effect7);
        marsPreview = (ImageView) findViewById(R.id.effect8);
        starLitPreview = (ImageView) findViewById(R.id.effect9);
        risePreview = (ImageView) findViewById(R.id.effect10);
        nightWhisperPreview = (ImageView) findViewById(R.id.effect11);
        aweStruckVibePreview = (ImageView) findViewById(R.id.effect12);
        metropolisPreview = (ImageView) findViewById(R.id.effect13);
        oldManPreview = (ImageView) findViewById(R.id.effect14);
        clarendonPreview = (ImageView) findViewById(R.id.effect15);

        // All sixteen thumbnails share this activity as their click listener and are told apart in
        // onClick by view id.
        originalPreview.setOnClickListener(this);
        aprilPreview.setOnClickListener(this);
        amazonPreview.setOnClickListener(this);
        limeStutterPreview.setOnClickListener(this);
        adelePreview.setOnClickListener(this);
        haanPreview.setOnClickListener(this);
        audreyPreview.setOnClickListener(this);
        cruzPreview.setOnClickListener(this);
        marsPreview.setOnClickListener(this);
        starLitPreview.setOnClickListener(this);
        risePreview.setOnClickListener(this);
        nightWhisperPreview.setOnClickListener(this);
        aweStruckVibePreview.setOnClickListener(this);
        metropolisPreview.setOnClickListener(this);
        oldManPreview.setOnClickListener(this);
        clarendonPreview.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ef10:
                // Shows an unfiltered copy, which undoes any filter chosen before.
                Bitmap bitmap = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(bitmap);
                break;

            case R.id.effect1:

                Filter aprilFilter = com.zomato.photofilters.FilterPack.getAprilFilter(getApplicationContext());
                effectImage.invalidate();
                effectImage.clearColorFilter();
                Bitmap bitmap1 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                // processFilter's returned bitmap goes straight into the large image; nothing else
                // keeps a reference to it.
                effectImage.setImageBitmap(aprilFilter.processFilter(bitmap1));
                break;

            case R.id.effect2:

                Filter amazonFilter = com.zomato.photofilters.FilterPack.getAmazonFilter(getApplicationContext());
                effectImage.invalidate();
                effectImage.clearColorFilter();
                Bitmap bitmap2 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(amazonFilter.processFilter(bitmap2));
                break;

            case R.id.effect3:
                Filter limeFilter = com.zomato.photofilters.FilterPack.getLimeStutterFilter(getApplicationContext());
                effectImage.invalidate();
                effectImage.clearColorFilter();
                Bitmap bitmap3 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(limeFilter.processFilter(bitmap3));
                break;

            case R.id.effect4:
                Filter adeleFilter = com.zomato.photofilters.FilterPack.getAdeleFilter(getApplicationContext());
                effectImage.invalidate();
                effectImage.clearColorFilter();
                Bitmap bitmap4 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(adeleFilter.processFilter(bitmap4));
                break;

            case R.id.effect5:
                Filter haanFilter = com.zomato.photofilters.FilterPack.getHaanFilter(getApplicationContext());
                effectImage.invalidate();
                Bitmap bitmap5 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(haanFilter.processFilter(bitmap5));
                break;

            case R.id.effect6:
                Filter audreyFilter = com.zomato.photofilters.FilterPack.getAudreyFilter(getApplicationContext());
                effectImage.invalidate();
                Bitmap bitmap6 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(audreyFilter.processFilter(bitmap6));
                break;

            case R.id.effect7:
                Filter cruzFilter = com.zomato.photofilters.FilterPack.getCruzFilter(getApplicationContext());
                effectImage.invalidate();
                Bitmap bitmap7 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(cruzFilter.processFilter(bitmap7));
                break;

            case R.id.effect8:
                Filter marsFilter = com.zomato.photofilters.FilterPack.getMarsFilter(getApplicationContext());
                Bitmap bitmap8 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(marsFilter.processFilter(bitmap8));
                break;

            case R.id.effect9:
                Filter starLitFilter = com.zomato.photofilters.FilterPack.getStarLitFilter(getApplicationContext());
                Bitmap bitmap9 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(starLitFilter.processFilter(bitmap9));
                break;


            case R.id.effect10:
                Filter riseFilter = com.zomato.photofilters.FilterPack.getRiseFilter(getApplicationContext());
                Bitmap bitmap10 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(riseFilter.processFilter(bitmap10));
                break;

            case R.id.effect11:
                Filter nightFilter = com.zomato.photofilters.FilterPack.getNightWhisperFilter(getApplicationContext());
                Bitmap bitmap11 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(nightFilter.processFilter(bitmap11));
                break;

            case R.id.effect12:
                Filter aweFilter = com.zomato.photofilters.FilterPack.getAweStruckVibeFilter(getApplicationContext());
                Bitmap bitmap12 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(aweFilter.processFilter(bitmap12));
                break;

            case R.id.effect13:
                Filter metropolisFilter = com.zomato.photofilters.FilterPack.getMetropolis(getApplicationContext());
                Bitmap bitmap13 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(metropolisFilter.processFilter(bitmap13));
                break;

            case R.id.effect14:
                Filter oldManFilter = com.zomato.photofilters.FilterPack.getOldManFilter(getApplicationContext());
                Bitmap bitmap14 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(oldManFilter.processFilter(bitmap14));
                break;

            case R.id.effect15:
                Filter clarendonFilter = com.zomato.photofilters.FilterPack.getClarendon(getApplicationContext());
                Bitmap bitmap15 = app.getBitmap().copy(app.getBitmap().getConfig(),true);
                effectImage.setImageBitmap(clarendonFilter.processFilter(bitmap15));
                break;


        }
    }
}
