/*
 * Runs the logo editor screen, where text stickers are placed on a sticker canvas over a
 * background that is either a cropped gallery picture or a solid HSL colour. onCreate wires the
 * toolbar. The text button and a double tap on a text sticker both open showTextDialog, a
 * full-screen editor that builds TextStickers from the typed text and adds them to stickerView.
 * Font index, text colour, caption, a ready flag and the exported bitmap live in the Global
 * application object. The bold, italic, fontChanged and overlay bitmap fields keep style state
 * between dialog callbacks. The menu button snapshots the whole layout into Global and opens the
 * share screen, and gallery picks go through a pick, permission and crop sequence in
 * onActivityResult.
 */
package com.brabevio.logo.maker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.enrico.colorpicker.colorDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.madrapps.pikolo.HSLColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import jp.wasabeef.blurry.Blurry;

/**
 * The colour picker opened from the text dialog with request id 1 reports back through
 * onColorSelection.
 */
public class TextEditing extends AppCompatActivity implements colorDialog.ColorSelectedListener {

    /**
     * Tag for the sticker-event log lines in onCreate.
     */
    private static final String TAG = TextEditing.class.getSimpleName();
    boolean textDialogShown = false;

    /**
     * Built once in onCreate and passed to both the interstitial and the banner at the bottom of
     * the screen.
     */
    AdRequest adRequest;

    private AdView adView;

    ImageView galleryButton, textButton,
            colorButton, backButton, saveButton, logoButton, galleryImage,
            menuButton;

    RelativeLayout mainRelativeLayout, secondaryRelativeLayout;
    private ArrayList<View> mViews;
    /**
     * Static field, so it refers to the canvas of the instance whose onCreate ran last. All
     * stickers are added to and exported from this view.
     */
    public static StickerView stickerView;
    TabDialogFragment logoFragment;
    /**
     * Drawable ids for the overlay strip. It is rebuilt by loadOverlays on every showTextDialog
     * call, and its indices are the adapter positions of the overlay recycler.
     */
    ArrayList<Integer> overlayResIds;
    LinearLayout editingLayout;
    Global global;
    SeekBar opacitySeekBar;
    /**
     * Filled with progress / 255 in integer arithmetic, so for example progress 128 gives 0 and
     * 255 gives 1.
     */
    int textOpacity, stickerOpacity;
    /**
     * textDialog is replaced by a new Dialog on each showTextDialog call. colorPickerDialog is
     * replaced on each showColorBox call.
     */
    Dialog textDialog, colorPickerDialog;
    EditText tdlg_user_input;
    /**
     * bitmap is the overlay picked in the text dialog and is used as the text shader; it is reset
     * to null whenever the dialog opens. galleryBitmap is the decoded cropped picture shown in
     * galleryImage.
     */
    Bitmap bitmap, galleryBitmap;
    /**
     * These are activity fields, so bold and italic carry over to the next text dialog. Together
     * they pick one of four styles: bold only, italic only, both, or plain. fontChanged turns true
     * after the first font tap and stays true.
     */
    boolean bold = false, italic = false, fontChanged = false;
    /**
     * Holds the picked image while storage permission is being asked for, so
     * onRequestPermissionsResult can start the crop afterwards.
     */
    Uri mCropImageUri;
    private InterstitialAd interstitialAd;

    /**
     * Asset paths for the 20 fonts, valid indices 0 to 19. The array is indexed both by
     * global.getPosition() and by the tapped position in the font recycler, and it also feeds
     * FontAdapter, so item order must stay the same.
     */
    String[] fontPaths = {"fonts/ic_edtfont_text1.ttf", "fonts/ic_edtfont_text2.ttf",
            "fonts/ic_edtfont_text3.ttf", "fonts/ic_edtfont_text4.ttf", "fonts/ic_edtfont_text5.ttf",
            "fonts/ic_edtfont_text6.ttf", "fonts/ic_edtfont_text7.ttf", "fonts/ic_edtfont_text8.ttf",
            "fonts/ic_edtfont_text9.ttf", "fonts/ic_edtfont_text10.ttf", "fonts/ic_edtfont_text11.ttf",
            "fonts/ic_edtfont_text12.ttf", "fonts/ic_edtfont_text13.ttf", "fonts/ic_edtfont_text14.ttf",
            "fonts/ic_edtfont_text15.ttf", "fonts/ic_edtfont_text16.ttf", "fonts/ic_edtfont_text17.ttf",
            "fonts/ic_edtfont_text18.ttf", "fonts/ic_edtfont_text19.ttf", "fonts/ic_edtfont_text20.ttf"};

    /**
     * Sets up the ads, looks up the views, gives the sticker canvas its corner icons and event
     * listener, and attaches a click handler to each toolbar button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editing);

        //            for Interstitial

        interstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        // One request object serves the interstitial load here and the banner load below.
        adRequest = new AdRequest.Builder().build();

        // load ad
        interstitialAd.loadAd(adRequest);

// Prepare an Interstitial Ad Listener
        interstitialAd.setAdListener(new AdListener() {
            // The interstitial is not shown on load. It is shown later only if the menu button
            // finds it already loaded.
            public void onAdLoaded() {

            }
        });
        adView=(AdView)findViewById(R.id.adView23);
        adView.loadAd(adRequest);

        logoFragment = new TabDialogFragment();

        // The application object is cast to Global and holds state shared across screens: colour,
        // font position, caption, ready flag and bitmap.
        global = (Global) getApplication();

        mViews = new ArrayList<>();

        mainRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative);
        secondaryRelativeLayout = (RelativeLayout) findViewById(R.id.main_relative1);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        editingLayout = (LinearLayout) findViewById(R.id.activity_text_editing);
        opacitySeekBar = (SeekBar) findViewById(R.id.seek);

        /************************** Initiating ImageButtons ****************************/
        galleryImage = (ImageView) findViewById(R.id.galaryimage);
        backButton = (ImageView) findViewById(R.id.edit_back_btn1);
        saveButton = (ImageView) findViewById(R.id.save_btn);
        galleryButton = (ImageView) findViewById(R.id.galary_btn);
        logoButton = (ImageView) findViewById(R.id.logo_btn);
        menuButton = (ImageView) findViewById(R.id.edit_menu);
        textButton = (ImageView) findViewById(R.id.text_btn1);
        colorButton = (ImageView) findViewById(R.id.color_btn);
        /*******************************************************************************/

        // For StickerView

        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        // Tapping this top-left corner icon deletes the selected sticker.
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon scaleIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        // Dragging this bottom-right corner icon zooms the sticker.
        scaleIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(
                ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        // Tapping this top-right corner icon flips the sticker horizontally.
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        // The three icons are drawn at the corners of whichever sticker is selected.
        stickerView.setIcons(Arrays.asList(deleteIcon, scaleIcon, flipIcon));
        stickerView.setBackgroundColor(Color.WHITE);
        // Left unlocked so stickers react to touches and show their icons.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerAdded");
                // The first added sticker turns the ready flag on. Until then the menu button does
                // nothing.
                global.setReady(true);
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerZoomFinished");
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // Only text stickers can be edited. The text goes into Global and into a new
                // dialog, and the sticker is then removed, so confirming the dialog adds a
                // replacement instead of a second copy. If the dialog is cancelled, the removed
                // sticker is not restored.
                if (sticker instanceof TextSticker) {
                    global.setCaption(((TextSticker) sticker).getText());
                    showTextDialog(((TextSticker) sticker).getText());
                    stickerView.remove(sticker);
                }
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opacitySeekBar.setVisibility(View.GONE);
                // Export needs at least one added sticker; without one the click only hides the
                // opacity bar.
                if (global.isReady()) {

                    // This sticker-only bitmap is replaced at the next setBitmap by a snapshot of
                    // the whole main layout, so Global ends up holding the background together
                    // with the stickers.
                    global.setBitmap(stickerView.createBitmap());
                    mainRelativeLayout.invalidate();
                    // The layout is invalidated first so that the drawing cache built here
                    // reflects its current contents before getDrawingCache reads it below.
                    mainRelativeLayout.buildDrawingCache();

                    // The snapshot is scaled to the layout's measured width and height, with
                    // filtering.
                    Bitmap bmp = Bitmap.createScaledBitmap(mainRelativeLayout.getDrawingCache(), mainRelativeLayout.getMeasuredWidth(), mainRelativeLayout.getMeasuredHeight(),
                            true);

                    global.setBitmap(bmp);

                    // The share screen is started first, and the interstitial, if already loaded,
                    // is shown over it. Otherwise the only result is an error log line.
                    startActivity(new Intent(TextEditing.this, Share_activity.class));

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.e("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opacitySeekBar.setVisibility(View.GONE);
                showTextDialog("");
            }
        });




        // Despite its name, this button shows a bar that sets the opacity of the selected sticker.
        // With no sticker selected it only shows a toast.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stickerView.getCurrentSticker() == null)
                    Toast.makeText(getApplicationContext(), "Please Add Sticker..", Toast.LENGTH_SHORT).show();
                else {

                    if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                        opacitySeekBar.setVisibility(View.GONE);
                    }

                    // Whatever the earlier state, the bar ends up visible and receives a new
                    // listener on every click.
                    opacitySeekBar.setVisibility(View.VISIBLE);

                    opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Integer division, so only progress values of 255 or more give a
                            // non-zero result.
                            stickerOpacity = progress / 255;

                            if (stickerView.getCurrentSticker() != null) {

                                stickerView.invalidate();
                                // The raw progress value goes straight to the sticker's alpha, and
                                // the listener always acts on whichever sticker is current when
                                // the bar moves.
                                stickerView.getCurrentSticker().
                                        setAlpha(progress);

                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                }

            }
        });

        // Opens a TabDialogFragment under the tag "dialog". Any fragment already under that tag is
        // removed in the same transaction, so there is only ever one such dialog, and the
        // transaction goes on the back stack so Back closes it.
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opacitySeekBar.setVisibility(View.GONE);
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag(
                        "dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                TabDialogFragment newFragment = new TabDialogFragment();

                newFragment.show(ft, "dialog");


            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opacitySeekBar.setVisibility(View.GONE);
                // Opens the HSL picker that sets the background colour behind galleryImage.
                showColorBox();

            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opacitySeekBar.setVisibility(View.GONE);
                // Starts the crop library's image chooser. The result arrives in onActivityResult.
                pickImage(v);
            }
        });


    }


    /**
     * Builds a new full-screen dialog on each call, prefilled with caption (empty for new text),
     * and uses a blurred snapshot of the editor as its backdrop. The starting font comes from
     * Global's position, the colour from Global, and the style from the bold and italic fields.
     * Each confirmed entry becomes a TextSticker added to the top of stickerView.
     */
    private void showTextDialog(String caption) {

        textDialogShown = false;

        // Inflating the dialog by it's layout
        textDialog = new Dialog(TextEditing.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        textDialog.setCancelable(true);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDialog.setContentView(R.layout.new_text_dialog);

        // The dialog has its own banner with a separate request.
        AdRequest textDialogAdRequest = new AdRequest.Builder().build();
        AdView textDialogAdView = (AdView) textDialog.findViewById(R.id.textdialog_ads);

        textDialogAdView.loadAd(textDialogAdRequest);

        /******* Initializing View ********/

        final RecyclerView stickerRecycler = (RecyclerView) textDialog.findViewById(R.id.sticker_recycler);
        final RecyclerView textRecycler = (RecyclerView) textDialog.findViewById(R.id.text_recycler);
        // This local bar has the same name as the activity's field and hides it, so the listeners
        // below control the dialog's opacity bar, not the sticker opacity bar.
        final SeekBar opacitySeekBar = (SeekBar) textDialog.findViewById(R.id.seektext_opacity);
        /******* Initializing ImageView ********/

        final ImageView fontView = (ImageView) textDialog.findViewById(R.id.text_font);
        final ImageView colorView = (ImageView) textDialog.findViewById(R.id.text_color);
        final ImageView boldView = (ImageView) textDialog.findViewById(R.id.text_bold);
        final ImageView italicView = (ImageView) textDialog.findViewById(R.id.text_italic);
        final ImageView stickerButton = (ImageView) textDialog.findViewById(R.id.text_gradient);
        final ImageView opacityView = (ImageView) textDialog.findViewById(R.id.text_opacity);
        final ImageView cancelView = (ImageView) textDialog.findViewById(R.id.textView_cancel);
        final ImageView okView = (ImageView) textDialog.findViewById(R.id.textview_ok);
        final ImageView addStickerView = (ImageView) textDialog.findViewById(R.id.add_stickerbtn);
        final ImageView textImage = (ImageView) textDialog.findViewById(R.id.text_bg_image);


        // Each new dialog starts with no overlay, so stickers use a plain colour until an overlay
        // is tapped.
        bitmap = null;


        tdlg_user_input = (EditText) textDialog.findViewById(R.id.text_user_input1);

        /*****************************************************************************/
        textRecycler.setVisibility(View.GONE);
        /*****************************************************************************/
        editingLayout.invalidate();
        // The drawing cache must be enabled and built before getDrawingCache returns the snapshot
        // that Blurry renders into the backdrop ImageView.
        editingLayout.setDrawingCacheEnabled(true);
        editingLayout.buildDrawingCache();

        Bitmap snapshot = editingLayout.getDrawingCache();
        Blurry.with(getApplicationContext()).from(snapshot).into(textImage);


        // The overlay list must be filled before the overlay strip is opened or tapped, because
        // both read overlayResIds.
        loadOverlays();
        tdlg_user_input.setTextColor(global.getColor());

        // Loads the font at Global's stored index, which must be 0 to 19, and applies it in the
        // style given by the bold and italic flags.
        Typeface tface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);

        if (bold && !italic)
            tdlg_user_input.setTypeface(tface, Typeface.BOLD);
        else if (italic && !bold)
            tdlg_user_input.setTypeface(tface, Typeface.ITALIC);
        else if (bold && italic)
            tdlg_user_input.setTypeface(tface, Typeface.BOLD_ITALIC);
        else
            tdlg_user_input.setTypeface(tface);

        // Set after the font and colour are applied. Text from a double-tapped sticker is restored
        // here.
        tdlg_user_input.setText(caption);

        final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division, as with the sticker bar: 255 gives 1 and anything lower gives
                // 0.
                textOpacity = progress / 255;
                // Only the preview's alpha changes, animated over 300 ms; for example, progress
                // 128 gives about 0.5. The alpha of the created stickers is fixed by style in the
                // add and ok handlers.
                tdlg_user_input.animate()
                        .alpha(progress / 255.0f)
                        .setDuration(300);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        };


        // Toggles the overlay strip. Opening it hides the font list and the opacity bar and
        // attaches a new horizontal adapter over overlayResIds each time.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (stickerRecycler.getVisibility() == View.GONE) {


                    textRecycler.setVisibility(View.GONE);
                    opacitySeekBar.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.VISIBLE);

                    ImageAdapter mAdapter = new ImageAdapter(getApplicationContext(), overlayResIds);
                    stickerRecycler.setAdapter(mAdapter);


                    LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(),
                            LinearLayoutManager.HORIZONTAL, false);
                    stickerRecycler.setLayoutManager(llm);

                } else {
                    stickerRecycler.setVisibility(View.GONE);
                }

            }
        });

        // A tap decodes the tapped overlay drawable into bitmap. The next sticker added or
        // confirmed then uses it as its text shader.
        stickerRecycler.addOnItemTouchListener(new GestureItemTouchListener(getApplicationContext(), new GestureItemTouchListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                bitmap = BitmapFactory.decodeResource(getResources(), overlayResIds.get(position));
            }
        }));

        // A font tap saves the index in Global, so later stickers and later dialogs use this font.
        // It also sets fontChanged, so the bold and italic toggles reload this font instead of
        // falling back to the default family.
        textRecycler.addOnItemTouchListener(new GestureItemTouchListener(getApplicationContext(), new GestureItemTouchListener.ItemClickCallback() {


            @Override
            public void onItemClick(View view, int position) {


                // The stored index is read back later as fontPaths[global.getPosition()], so it
                // must match a position in fontPaths.
                global.setPosition(position);

                fontChanged = true;

                Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[position]);

                if (bold && !italic)
                    tdlg_user_input.setTypeface(typeface, Typeface.BOLD);
                else if (italic && !bold)
                    tdlg_user_input.setTypeface(typeface, Typeface.ITALIC);
                else if (bold && italic)
                    tdlg_user_input.setTypeface(typeface, Typeface.BOLD_ITALIC);
                else
                    tdlg_user_input.setTypeface(typeface);
            }
        }));


        // Toggles the font strip. Opening it hides the opacity bar and attaches a new FontAdapter
        // with a horizontal layout.
        fontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textRecycler.getVisibility() == View.GONE) {

                    if (opacitySeekBar.getVisibility() == View.VISIBLE) {
                        opacitySeekBar.setVisibility(View.GONE);
                    }
                    textRecycler.setVisibility(View.VISIBLE);

                    FontAdapter mAdapter = new FontAdapter(getApplicationContext(), fontPaths);
                    textRecycler.setAdapter(mAdapter);

                    LinearLayoutManager llmHorizontal = new LinearLayoutManager(getApplicationContext(),
                            LinearLayoutManager.HORIZONTAL, false);
                    textRecycler.setLayoutManager(llmHorizontal);

                } else {
                    textRecycler.setVisibility(View.GONE);
                }

            }
        });


        // Adds a sticker but keeps the dialog open: the input is cleared so more text can be
        // entered. An empty field only shows a toast; matches("") is true only for the empty
        // string, so text that is just spaces still becomes a sticker.
        addStickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = tdlg_user_input.getText().toString();

                if (inputText.matches(""))
                    Toast.makeText(getApplicationContext(), "Enter Some Text First!", Toast.LENGTH_SHORT).show();
                else {
                    tdlg_user_input.setText("");
                    tdlg_user_input.setCursorVisible(false);
                    // The font is reloaded from Global's index rather than taken from the preview,
                    // so the sticker always uses the last font tapped, or the stored default.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);

                    // Eight branches: with or without the overlay shader, times the four styles.
                    // Each style sets a fixed alpha (bold 100, italic 50, bold italic 150, plain
                    // 20) and a maximum text size of 30, and takes its colour from Global.
                    if (bitmap == null) {

                        if (bold && !italic) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.BOLD))
                                    .setAlpha(100)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else if (italic && !bold) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.ITALIC))
                                    .setAlpha(50)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else if (bold && italic) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC))
                                    .setAlpha(150)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(typeface)
                                    .setAlpha(20)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        }
                    } else {

                        // Same four styles as above, plus setTextshader with the overlay chosen in
                        // this dialog.
                        if (bold && !italic) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.BOLD))
                                    .setAlpha(100)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .setTextshader(bitmap)
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else if (italic && !bold) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.ITALIC))
                                    .setAlpha(50)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .setTextshader(bitmap)
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else if (bold && italic) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC))
                                    .setAlpha(150)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .setTextshader(bitmap)
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(typeface)
                                    .setAlpha(20)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .setTextshader(bitmap)
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        }

                    }
                }
            }


        });


        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the library's colour picker with id 1, the same id onColorSelection uses
                // when it stores the chosen colour back into the picker.
                colorDialog.showColorPicker(TextEditing.this, 1);

            }
        });


        // Flips the bold flag and restyles the preview, keeping the current italic state. Before
        // any font tap, a null typeface is passed with the style, so the platform default family
        // is used; after a font tap, the Global font is reloaded.
        boldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!bold) {
                    bold = true;
                    if (italic) {
                        if (fontChanged) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);
                            tdlg_user_input.setTypeface(typeface, Typeface.BOLD_ITALIC);
                        } else
                            tdlg_user_input.setTypeface(null, Typeface.BOLD_ITALIC);

                    } else {
                        if (fontChanged) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);
                            tdlg_user_input.setTypeface(typeface, Typeface.BOLD);
                        } else
                            tdlg_user_input.setTypeface(null, Typeface.BOLD);

                    }

                } else {

                    // Turning bold off gives italic if italic is on, otherwise plain.
                    bold = false;

                    if (italic) {
                        if (fontChanged) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);
                            tdlg_user_input.setTypeface(typeface, Typeface.ITALIC);
                        } else
                            tdlg_user_input.setTypeface(null, Typeface.ITALIC);
                    } else {
                        if (fontChanged) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);
                            tdlg_user_input.setTypeface(typeface);
                        } else
                            tdlg_user_input.setTypeface(null, Typeface.NORMAL);
                    }

                }


            }
        });

        // Mirrors the bold handler with the roles of bold and italic swapped.
        italicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!italic) {
                    italic = true;
                    if (bold) {
                        if (fontChanged) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);
                            tdlg_user_input.setTypeface(typeface, Typeface.BOLD_ITALIC);
                        } else
                            tdlg_user_input.setTypeface(null, Typeface.BOLD_ITALIC);

                    } else {
                        if (fontChanged) {

                            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);
                            tdlg_user_input.setTypeface(typeface, Typeface.ITALIC);
                        } else
                            tdlg_user_input.setTypeface(null, Typeface.ITALIC);

                    }

                } else {

                    // Turning italic off gives bold if bold is on, otherwise plain.
                    italic = false;

                    if (bold) {
                        if (fontChanged) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);
                            tdlg_user_input.setTypeface(typeface, Typeface.BOLD);
                        } else
                            tdlg_user_input.setTypeface(null, Typeface.BOLD);
                    } else {
                        if (fontChanged) {
                            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);
                            tdlg_user_input.setTypeface(typeface);
                        } else
                            tdlg_user_input.setTypeface(null, Typeface.NORMAL);
                    }

                }


            }
        });


        // Toggles the dialog's opacity bar and attaches the preview alpha listener when it is
        // shown. The font and overlay strips are hidden only when both are visible at once.
        opacityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (opacitySeekBar.getVisibility() == View.GONE) {

                    if (textRecycler.getVisibility() == View.VISIBLE) {

                        if (stickerRecycler.getVisibility() == View.VISIBLE) {
                            textRecycler.setVisibility(View.GONE);
                            stickerRecycler.setVisibility(View.GONE);
                        }
                    }
                    opacitySeekBar.setVisibility(View.VISIBLE);

                    opacitySeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

                } else {

                    opacitySeekBar.setVisibility(View.GONE);
                }

            }
        });


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without adding anything. Stickers already added with the add button stay
                // on the canvas.
                textDialog.cancel();
            }
        });


        // Confirms the typed text. Unlike the add button, it leaves the input as it is and
        // dismisses the dialog after adding the sticker. Empty input only shows a toast and keeps
        // the dialog open.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = tdlg_user_input.getText().toString();

                if (inputText.matches(""))
                    Toast.makeText(getApplicationContext(), "Enter Some Text First!", Toast.LENGTH_SHORT).show();
                else {

                    tdlg_user_input.setCursorVisible(false);
                    Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[global.getPosition()]);

                    // Same branch table as the add button: the shader is used only when an overlay
                    // was tapped, and the style sets alpha 100, 50, 150 or 20.
                    if (bitmap == null) {

                        if (bold && !italic) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.BOLD))
                                    .setAlpha(100)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else if (italic && !bold) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.ITALIC))
                                    .setAlpha(50)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else if (bold && italic) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC))
                                    .setAlpha(150)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(typeface)
                                    .setAlpha(20)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        }
                    } else {

                        if (bold && !italic) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.BOLD))
                                    .setAlpha(100)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .setTextshader(bitmap)
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else if (italic && !bold) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.ITALIC))
                                    .setAlpha(50)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .setTextshader(bitmap)
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else if (bold && italic) {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC))
                                    .setAlpha(150)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .setTextshader(bitmap)
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        } else {
                            TextSticker ts = new TextSticker(getApplicationContext())
                                    .setText(inputText)
                                    .setTypeface(typeface)
                                    .setAlpha(20)
                                    .setMaxTextSize(30)
                                    .setTextColor(global.getColor())
                                    .setTextshader(bitmap)
                                    .resizeText();
                            stickerView.addSticker(ts, Sticker.Position.TOP);
                        }

                    }
                    // Dismiss runs only after a sticker was added. The empty-input path above
                    // leaves the dialog open.
                    textDialog.dismiss();
                }

            }
        });
        textDialog.show();
    }

    /**
     * Stores the colour in Global so later stickers and dialogs use it, then recolours the
     * preview. This relies on tdlg_user_input having been set by showTextDialog, which is the only
     * place the picker is opened.
     */
    @Override
    public void onColorSelection(DialogFragment dialogFragment, int color) {
        global.setColor(color);
        tdlg_user_input.setTextColor(color);
        // Stores the choice back into the picker under id 1 so the selection carries over to the
        // next time the picker opens.
        colorDialog.setPickerColor(this, 1, color);
    }

    /**
     * Builds a new dialog with an HSL picker on each call. Every colour change sets galleryImage's
     * background colour and tints the swatch by multiplying its background.
     */
    private void showColorBox() {
        colorPickerDialog = new Dialog(this);
        colorPickerDialog.setCancelable(true);
        colorPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        colorPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorPickerDialog.setContentView(R.layout.colorbox);

        HSLColorPicker colorPicker = (HSLColorPicker) colorPickerDialog.findViewById(R.id.colorPicker1);


        final ImageView colorSwatch = (ImageView) colorPickerDialog.findViewById(R.id.image_color2);

        colorPicker.setColorSelectionListener(new SimpleColorSelectionListener() {
            @Override
            public void onColorSelected(int color) {
                // The background is cleared first and then set to the colour. Any picked gallery
                // picture is the image content, not the background, so it stays drawn over this
                // colour.
                galleryImage.setBackground(null);
                galleryImage.setBackgroundColor(color);
                colorSwatch.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        });
        colorPickerDialog.show();
    }


    private void pickImage(View v) {
        CropImage.startPickImageActivity(this);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked image that needs storage permission is kept in mCropImageUri and the permission
        // is requested with code 0. Otherwise it goes straight to cropping.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == AppCompatActivity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startCrop(imageUri);
            }
        }

        // The crop result is saved to preferences under "resulturi" and read back from there. The
        // cropped picture is then decoded into galleryBitmap and shown.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                // store the cropped image uri in preferences and read it back
                PreferencesHelper.getEditor(getApplicationContext()).putString("resulturi", String.valueOf(resultUri)).apply();

                Uri imageUri = Uri.parse(PreferencesHelper.getPreferences(getApplicationContext()).getString("resulturi", null));

                // The stream is closed by try-with-resources. On an IOException only the stack
                // trace is printed, and galleryBitmap keeps its earlier value, which is null if
                // nothing has been decoded yet.
                try (InputStream in = getApplicationContext().getContentResolver().openInputStream(imageUri)) {

                    galleryBitmap = BitmapFactory.decodeStream(in);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Sets the picture as the image content, so a background colour from showColorBox
                // can still show behind it.
                galleryImage.setImageBitmap(galleryBitmap);
            }
        }
    }


    /**
     * Any request code is accepted here. Cropping starts only if a picked image is waiting and the
     * first permission in the result was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage read granted: crop the picture kept while it was requested.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCrop(mCropImageUri);
        }
    }


    /**
     * Opens the crop screen with guidelines and multi-touch enabled. Its result comes back to
     * onActivityResult with the crop request code.
     */
    private void startCrop(Uri uri) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fills overlayResIds with the 22 overlay drawables. List order is the tap position in the
     * overlay strip, so position 0 maps to overlay1 and position 21 to overlay22.
     */
    private void loadOverlays() {

        overlayResIds = new ArrayList<>();
        overlayResIds.add(R.drawable.overlay1);
        overlayResIds.add(R.drawable.overlay2);
        overlayResIds.add(R.drawable.overlay3);
        overlayResIds.add(R.drawable.overlay4);
        overlayResIds.add(R.drawable.overlay5);
        overlayResIds.add(R.drawable.overlay6);
        overlayResIds.add(R.drawable.overlay7);
        overlayResIds.add(R.drawable.overlay8);
        overlayResIds.add(R.drawable.overlay9);
        overlayResIds.add(R.drawable.overlay10);
        overlayResIds.add(R.drawable.overlay11);
        overlayResIds.add(R.drawable.overlay12);
        overlayResIds.add(R.drawable.overlay13);
        overlayResIds.add(R.drawable.overlay14);
        overlayResIds.add(R.drawable.overlay15);
        overlayResIds.add(R.drawable.overlay16);
        overlayResIds.add(R.drawable.overlay17);
        overlayResIds.add(R.drawable.overlay18);
        overlayResIds.add(R.drawable.overlay19);
        overlayResIds.add(R.drawable.overlay20);
        overlayResIds.add(R.drawable.overlay21);
        overlayResIds.add(R.drawable.overlay22);

    }

    /**
     * Turns single taps on RecyclerView items into callbacks that receive the tapped view and its
     * adapter position. It is used by both strips in the text dialog.
     */
    public static class GestureItemTouchListener implements RecyclerView.OnItemTouchListener {

        private ItemClickCallback itemClickCallback;
        GestureDetector gestureDetector;

        public interface ItemClickCallback {
            void onItemClick(View view, int position);
        }


        public GestureItemTouchListener(Context context, final ItemClickCallback itemClickCallback) {
            this.itemClickCallback = itemClickCallback;
            // Only onSingleTapUp returns true, so the detector reports true for the finger lift of
            // a tap. Scrolls and flings stay false and do not count as clicks.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }


        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            // The callback fires only when a child lies under the touch point and the detector
            // recognises a tap. Returning false leaves the event with the RecyclerView, so
            // scrolling still works.
            View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            if (child != null && itemClickCallback != null && gestureDetector.onTouchEvent(motionEvent)) {
                itemClickCallback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            return false;
        }

        /**
         * Left empty because onInterceptTouchEvent never claims a gesture, so the RecyclerView
         * does not route follow-up events here.
         */
        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    }

}
