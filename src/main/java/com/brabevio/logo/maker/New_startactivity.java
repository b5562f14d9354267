/*
 * Home screen. On API 23 and up it checks five permissions at launch and requests any that are
 * missing. It loads an interstitial and a native express ad, and wires three buttons. Start opens
 * TextEditing and shows the interstitial if it has loaded. Share sends a plain-text message. Menu
 * opens a popup with two store links. Back goes to ExitDialogHelper instead of closing. The
 * permission request uses code 200, and the result handler reads the grants by their position in
 * requestPermission's array.
 */
package com.brabevio.logo.maker;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class New_startactivity extends AppCompatActivity {
    ImageView startButton, shareButton, menuButton;
    /**
     * Created in onCreate and used only by onBackPressed.
     */
    ExitDialogHelper exitHelper;
    String shareText;
    NativeExpressAdView nativeAdView;
    boolean permissionsChecked = false;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_startactivity);

        // Runtime permission requests exist only from API 23. On older versions nothing is checked
        // or requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions()) {
                requestPermission();
            } else {
                // Shown only when hasPermissions finds all five permissions already granted.
                Toast.makeText(this, "Permission already granted.", Toast.LENGTH_SHORT).show();
            }
        }

        // Loading at launch gives the interstitial time to be ready before the start button is
        // tapped; isLoaded is checked at that point.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

        exitHelper = new ExitDialogHelper();

        startButton = (ImageView) findViewById(R.id.new_start_btn);
        shareButton = (ImageView) findViewById(R.id.new_share_btn1);
        menuButton = (ImageView) findViewById(R.id.new_menu_btn1);

        // A separate local request that shadows the field of the same name. The interstitial keeps
        // using the field's request.
        AdRequest adRequest = new AdRequest.Builder().build();
        nativeAdView = (NativeExpressAdView)findViewById(R.id.nativeadView1);
        nativeAdView.loadAd(adRequest);


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(New_startactivity.this, TextEditing.class);
                startActivity(intent);

                /* Interstitial */
                if (interstitialAd.isLoaded()) {
                    // TextEditing has already been started either way; the ad is shown only when
                    // loaded, otherwise the miss is just logged.
                    interstitialAd.show();
                } else {
                    Log.e("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is rebuilt on each tap from the app name and link string
                // resources, joined by a newline.
                shareText = getString(R.string.app_name) + " app by #samplestudio" + "\n"
                        + getString(R.string.applink);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                // Sent without a chooser. If no installed app handles ACTION_SEND, startActivity
                // throws ActivityNotFoundException, which this handler does not catch.
                startActivity(shareIntent);
            }
        });


        menuButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(New_startactivity.this, v);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {


                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every branch returns true, so the popup reports each selection as
                        // handled, including ids with no case.
                        switch (item.getItemId()) {
                            case R.id.item1:
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                                startActivity(intent);
                                return true;

                            case R.id.item2:
                                try {
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://"
                                            + New_startactivity.this.getResources().getString(R.string.strUriApp00)));
                                    startActivity(marketIntent);
                                } catch (ActivityNotFoundException anfe) {
                                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(New_startactivity.this.getResources().getString(R.string.strUriApp00)));
                                    startActivity(webIntent);
                                }
                                return true;
                            default:
                                return true;
                        }
                    }
                });
                //displaying the popup
                popup.show();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The system default is not called, so the activity is not closed here; what happens next
        // is up to the exit helper.
        exitHelper.show(this);
    }



    /**
     * Checks in a fixed order and returns false at the first permission not granted, so it returns
     * true only when all five are held. INTERNET, ACCESS_NETWORK_STATE and ACCESS_WIFI_STATE are
     * normal permissions granted at install, so in practice the result depends on the two storage
     * permissions.
     */
    private boolean hasPermissions() {
        int readStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int networkState = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_NETWORK_STATE);
        int internet = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET);
        int wifiState = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_WIFI_STATE);
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (networkState != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (internet != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (wifiState != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }



    private void requestPermission() {
        // The order of this array sets the order of grantResults in onRequestPermissionsResult.
        // The request code 200 is the value that handler matches on.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_NETWORK_STATE}, 200);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Other request codes and empty results, which the platform can deliver when a request is
        // interrupted, are ignored.
        if (requestCode == 200 && grantResults.length > 0) {

            // The indexes follow requestPermission's array, not the order used in hasPermissions.
            // For example, grantResults[1] is the Wi-Fi state permission and grantResults[3] is
            // write storage.
            boolean readStorageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean wifiStateGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean internetGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            boolean writeStorageGranted = grantResults[3] == PackageManager.PERMISSION_GRANTED;
            boolean networkStateGranted = grantResults[4] == PackageManager.PERMISSION_GRANTED;

            // Any single denial leads to the rationale check, but that check asks only about
            // READ_EXTERNAL_STORAGE. If the platform says no rationale is needed for it, for
            // example after the user chose not to be asked again, the denial passes with no
            // feedback.
            if (!(readStorageGranted && wifiStateGranted && internetGranted && writeStorageGranted && networkStateGranted)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        //Display an informational dialog. When user taps OK, request the permissions again.
                        showDialog("You need to allow access to both the permissions",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // Asking again returns to onRequestPermissionsResult,
                                            // so the dialog can appear again for as long as the
                                            // user keeps denying.
                                            requestPermission();
                                        }
                                    }
                                }
                        );
                    }
                }
            }

        }
    }

    //This will display an OK Dialog .
    private void showDialog(String msg, DialogInterface.OnClickListener okListener) {

        // Not cancelable, so the dialog closes only through OK, which always runs the given
        // listener.
        AlertDialog alert = new AlertDialog.Builder(New_startactivity.this)
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", okListener)
                .create();
        alert.show();
    }

}
