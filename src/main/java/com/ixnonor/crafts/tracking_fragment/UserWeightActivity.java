/*
 * Shows a weight page bundled in the app's assets inside a WebView with JavaScript and DOM storage
 * turned on. onCreate builds two URLs on the same BaseValues query: an onboarding one, and a
 * change one that can carry the saved prefsPlan value. The showPlanData intent extra picks which
 * one is loaded. loadWebview loads the page only when a network is connected; otherwise
 * makeAndShowDialogBox offers Retry, which checks again, or Cancel, which closes the activity.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;

public class UserWeightActivity extends AppCompatActivity {

    WebView webView;
    BaseValues mBaseValues;
    /**
     * Read from the showPlanData extra and false when that extra is absent; true loads the change
     * URL, false the onboarding URL.
     */
    boolean showPlanData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_weight);

        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        mBaseValues = new BaseValues(this, null ,null);
        webView = findViewById(R.id.weightWebview);
        showPlanData = getIntent().getBooleanExtra("showPlanData",false);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // WeightClient receives the activity, the shared preferences and an empty string, and is
        // set before any load so it handles the first page.
        WeightClient weightClient = new WeightClient(this,UserWeightActivity.this, sharedPreferences,"");
        webView.setWebViewClient(weightClient);


        // The onboarding URL is this base query plus pageType=onboarding, with no prefs parameter
        // and no fragment.
        String weightUrl = "file:///android_asset/onboarding/weight.html?"+ mBaseValues.append_UrlParameters(this)+"&appname=keto.weightloss.diet.plan";
        String weightEditUrl = weightUrl + "&pageType=onboarding";

        // Change page carries the saved plan preferences, if any
        weightUrl = "file:///android_asset/onboarding/weight.html?"+ mBaseValues.append_UrlParameters(this)+"&appname=keto.weightloss.diet.plan";
        weightUrl = weightUrl + "&pageType=change";
        // A missing or empty prefsPlan adds no prefs parameter; a saved value abc gives the ending
        // &pageType=change&prefs=abc#change.
        if (!sharedPreferences.getString("prefsPlan","").equals("")){
            weightUrl = weightUrl + "&prefs=";
            weightUrl = weightUrl + sharedPreferences.getString("prefsPlan","");
        }
        weightUrl = weightUrl + "#change";
        Log.d("weightWebview",""+weightUrl);
        if(showPlanData){
            loadWebview(webView, weightUrl, this);
        }else{
            loadWebview(webView, weightEditUrl, this);
        }


    }

    public void loadWebview(WebView mWebView, String url, Context mContext) {

        try {
            // When offline, the retry dialog replaces the load; any exception here is only logged,
            // and the page stays unloaded.
            if (isOnline(mContext)){
                mWebView.loadUrl(url);
            }
            else {
                AlertDialog alert = makeAndShowDialogBox( mContext, url , mWebView);
                alert.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only with a connected active network and false when there is none, but returns
     * true when the check itself throws, so a failing check still lets the load go ahead.
     */
    public boolean isOnline(Context mContext) {

        try {

            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            if (netInfo != null && netInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds the dialog without showing it, so callers must call show(); it cannot be dismissed by
     * back or outside taps, which leaves Retry or Cancel as the only way out. Returns null if
     * building throws.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url, final WebView mWebView) {

        AlertDialog alert = null;
        try {

            alert = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton((getString(R.string.retry)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            try {
                                // Retry repeats the online check; if still offline it builds and
                                // shows a fresh dialog, so the prompt keeps returning until a
                                // connection exists or the user cancels.
                                if (isOnline(mContext)) {
                                    mWebView.loadUrl(url);
                                } else {
                                    makeAndShowDialogBox(mContext, url, mWebView).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    })
                    .setNegativeButton((getString(R.string.cancel)),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Cancel finishes the activity, which requires mContext to be
                                    // an Activity; this class always passes itself.
                                    try {

                                            ((Activity) mContext).finish();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alert;
    }


}
