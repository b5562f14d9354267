/*
 * Shows a full-screen exit dialog with a native ad, six app icons, and Cancel and OK buttons; OK
 * closes the dialog and finishes the calling activity. show stores the activity, builds the views,
 * queues a POST request through fetchAppList and then displays the dialog. The reply arrives later
 * and fills the six link fields and icon images by position. Each icon's click handler reads its
 * link field at click time, so it opens the fetched link once a reply has set it, and a built-in
 * string resource otherwise. The request queue and link fields live on the helper instance and
 * keep their values between calls to show.
 */
package com.brabevio.logo.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitDialogHelper {

    /**
     * Must run on the main thread because it creates views and a dialog. A second call on the same
     * helper replaces the dialog, activity and view fields, while requestQueue and the six link
     * fields keep whatever earlier calls left in them.
     */
    public void show(final Activity activity) {

        this.activity = activity;

        // The fullscreen theme makes the dialog cover the screen, and the transparent window
        // background set below lets the layout draw its own background instead of the theme's.
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(true);
        // requestWindowFeature has to come before setContentView, or the framework throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_full_popup);
        // The ad view of this dialog is released whenever the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                nativeAdView.destroy();
            }
        });
        // A default AdRequest with no targeting is built. The layout must hold a
        // NativeExpressAdView with id nativeadView, or findViewById returns null and loadAd throws
        // a NullPointerException.
        AdRequest req = new AdRequest.Builder().build();
        nativeAdView = (NativeExpressAdView) dialog.findViewById(R.id.nativeadView);
        nativeAdView.loadAd(req);
        appIcon1 = (ImageView) dialog.findViewById(R.id.icon1);
        appIcon2 = (ImageView) dialog.findViewById(R.id.icon2);
        appIcon3 = (ImageView) dialog.findViewById(R.id.icon3);
        appIcon4 = (ImageView) dialog.findViewById(R.id.icon4);
        appIcon5 = (ImageView) dialog.findViewById(R.id.icon5);
        appIcon6 = (ImageView) dialog.findViewById(R.id.icon6);
        cancelButton = (TextView) dialog.findViewById(R.id.textView_cancel);
        okButton = (TextView) dialog.findViewById(R.id.textview_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the activity running.
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before finish runs the dismiss listener while the activity still
                // exists, so the dialog window is not left attached to a finishing activity.
                dialog.dismiss();
                activity.finish();
            }
        });

        // One Animation object is loaded and started on all six icons, so they share its timing
        // and move in step.
        backAnimation = AnimationUtils.loadAnimation(activity, R.anim.back_anim);

        // Only queues the request and returns at once. The reply is delivered later on the main
        // thread, and it cannot run before this method has finished and the dialog is shown.
        fetchAppList(1);

        appIcon1.startAnimation(backAnimation);
        appIcon2.startAnimation(backAnimation);
        appIcon3.startAnimation(backAnimation);
        appIcon4.startAnimation(backAnimation);
        appIcon5.startAnimation(backAnimation);
        appIcon6.startAnimation(backAnimation);

        appIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appLink1 == null) {

                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + activity.getResources().getString(R.string.goastdetect)));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(activity.getResources().getString(R.string.goastdetect)));
                        activity.startActivity(marketIntent);
                    }


                } else {

                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + appLink1));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLink1));
                        activity.startActivity(marketIntent);
                    }

                }

            }
        });
        // Same fallback order as the first icon, using appLink2 or R.string.agedetect.
        appIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appLink2 == null) {
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + activity.getResources().getString(R.string.agedetect)));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(activity.getResources().getString(R.string.agedetect)));
                        activity.startActivity(marketIntent);
                    }

                } else {

                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + appLink2));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLink2));
                        activity.startActivity(marketIntent);
                    }

                }
            }
        });
        // Same fallback order as the first icon, using appLink3 or R.string.famelypip.
        appIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (appLink3 == null) {

                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + activity.getResources().getString(R.string.famelypip)));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(activity.getResources().getString(R.string.famelypip)));
                        activity.startActivity(marketIntent);
                    }


                } else {

                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + appLink3));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLink3));
                        activity.startActivity(marketIntent);
                    }

                }

            }
        });
        // Same fallback order as the first icon, using appLink4 or R.string.shader.
        appIcon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appLink4 == null) {
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + activity.getResources().getString(R.string.shader)));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(activity.getResources().getString(R.string.shader)));
                        activity.startActivity(marketIntent);
                    }

                } else {

                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + appLink4));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLink4));
                        activity.startActivity(marketIntent);
                    }
                }

            }
        });
        // Same fallback order as the first icon, using appLink5 or R.string.lovetest.
        appIcon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (appLink5 == null) {
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + activity.getResources().getString(R.string.lovetest)));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(activity.getResources().getString(R.string.lovetest)));
                        activity.startActivity(marketIntent);
                    }

                } else {

                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + appLink5));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLink5));
                        activity.startActivity(marketIntent);
                    }
                }

            }
        });
        // Same fallback order as the first icon, using appLink6 or R.string.logomaker.
        appIcon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (appLink6 == null) {
                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + activity.getResources().getString(R.string.logomaker)));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(activity.getResources().getString(R.string.logomaker)));
                        activity.startActivity(marketIntent);
                    }


                } else {

                    try {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://" + appLink6));
                        activity.startActivity(marketIntent);
                    } catch (android.content.ActivityNotFoundException anfe) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appLink6));
                        activity.startActivity(marketIntent);
                    }
                }

            }
        });

        // The dialog is shown only after every listener is set, so no tap can reach an icon or
        // button that lacks a handler.
        dialog.show();
    }

    /**
     * Only the argument 1 triggers work; any other value returns without sending a request. The
     * POST goes to the R.string.baseUrl address. The reply is read as a JSON array of objects,
     * each with "link" and "icon" strings, matched to the icons by position.
     */
    private void fetchAppList(int productAppList) {


        if (productAppList == 1) {

            StringRequest appListRequest = new StringRequest(Request.Method.POST,
                    activity.getString(R.string.baseUrl),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Share Ads listing", response);
                            try {
                                // A reply that is not a JSON array throws JSONException here. It
                                // is caught below, so the link fields and icons are left as they
                                // were.
                                JSONArray jsonArray = new JSONArray(response);

                                // An empty array skips every assignment. A non-empty array is read
                                // at fixed indices 0 to 5. With three entries, for example, the
                                // first three links and images are set and getJSONObject(3) throws
                                // JSONException. appLink4 to appLink6 then stay as they were, so
                                // on a first show those icons fall back to their string resources.
                                if (jsonArray.length() > 0) {

                                    JSONObject productAppObject1 = jsonArray.getJSONObject(0);
                                    // The link is stored before the icon is read, so an entry that
                                    // lacks "icon" still leaves its link set before getString
                                    // throws.
                                    appLink1 = productAppObject1.getString("link");
                                    String imageUrl = productAppObject1.getString("icon");
                                    // fit() waits until the ImageView has been laid out and scales
                                    // the downloaded image to its bounds.
                                    Picasso.with(activity).load(imageUrl).fit().into(appIcon1);

                                    JSONObject productAppObject2 = jsonArray.getJSONObject(1);
                                    appLink2 = productAppObject2.getString("link");
                                    String imageUrl2 = productAppObject2.getString("icon");
                                    Picasso.with(activity).load(imageUrl2).fit().into(appIcon2);

                                    JSONObject productAppObject3 = jsonArray.getJSONObject(2);
                                    appLink3 = productAppObject3.getString("link");
                                    String imageUrl3 = productAppObject3.getString("icon");
                                    Picasso.with(activity).load(imageUrl3).fit().into(appIcon3);

                                    JSONObject productAppObject4 = jsonArray.getJSONObject(3);
                                    appLink4 = productAppObject4.getString("link");
                                    String imageUrl4 = productAppObject4.getString("icon");
                                    Picasso.with(activity).load(imageUrl4).fit().into(appIcon4);

                                    JSONObject productAppObject5 = jsonArray.getJSONObject(4);
                                    appLink5 = productAppObject5.getString("link");
                                    String imageUrl5 = productAppObject5.getString("icon");
                                    Picasso.with(activity).load(imageUrl5).fit().into(appIcon5);

                                    JSONObject productAppObject6 = jsonArray.getJSONObject(5);
                                    appLink6 = productAppObject6.getString("link");
                                    String imageUrl6 = productAppObject6.getString("icon");
                                    Picasso.with(activity).load(imageUrl6).fit().into(appIcon6);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadFailed = true;
                            // On a network or HTTP error the six icons get bundled drawables. The
                            // link fields are not touched, so taps use links from an earlier reply
                            // or the string resource defaults.
                            appIcon1.setImageResource(R.drawable.goastdetect);
                            appIcon2.setImageResource(R.drawable.agedetect);
                            appIcon3.setImageResource(R.drawable.familypip);
                            appIcon4.setImageResource(R.drawable.shader);
                            appIcon5.setImageResource(R.drawable.lovetest);
                            appIcon6.setImageResource(R.drawable.logomaker);
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    // Returning null means Volley sends the POST with no form body.
                    return null;
                }
            };
            // One queue serves every show of this helper's dialog.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(activity);
            }
            // Nothing in this class cancels the request when the dialog closes, so a late reply
            // still writes the link fields and loads into the stored icons.
            requestQueue.add(appListRequest);
        }
    }

    /**
     * Replaced on every call to show. The button listeners read this field when tapped, so they
     * act on the most recently built dialog.
     */
    Dialog dialog;

    /**
     * Used by fetchAppList and its callbacks. The click listeners in show capture the activity
     * parameter instead.
     */
    Activity activity;

    public Animation backAnimation;

    TextView cancelButton;
    TextView okButton;
    ImageView appIcon1, appIcon2, appIcon3, appIcon4, appIcon5, appIcon6;
    /**
     * Hold the "link" text from the reply, by icon position; null means no reply has set it.
     */
    String appLink1, appLink2, appLink3, appLink4, appLink5, appLink6;
    NativeExpressAdView nativeAdView;
    RequestQueue requestQueue;

    boolean loadFailed = false;
}
