/*
 * Full-screen activity that loads either the privacy page or the terms page into a WebView, chosen
 * by which intent extra is present, with the app name added as the "apptitle" query parameter.
 * Before loading, loadWebview checks connectivity. When offline it shows a dialog that cannot be
 * cancelled: retry repeats the check and builds a new dialog each time it fails, and cancel
 * finishes the activity.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.R;

public class PrivacyAndTerms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_and_terms);
        WebView mWebView=(WebView)findViewById(R.id.privacyandtermsWebview);
        Intent intent=getIntent();
        mWebView.getSettings().setJavaScriptEnabled(true);
        String terms="http://legal.example/wellness/terms.php?apptitle="+getResources().getString(R.string.app_name2);
        String privacy="http://legal.example/wellness/privacy.php?apptitle="+getResources().getString(R.string.app_name2);
        // If both extras are present, both calls run and the terms page, loaded second, replaces
        // the privacy page; if neither is present, the WebView stays blank.
        if(intent.getStringExtra("privacy")!=null){
            loadWebview(mWebView,privacy,this);
        }
        if(intent.getStringExtra("termsofuse")!=null){
            loadWebview(mWebView,terms,this);
        }
    }

    /**
     * Loads the url only when a network is connected; otherwise it shows the retry dialog, and any
     * exception, including a null dialog, is caught here.
     */
    public void loadWebview(final WebView mWebView, final String url, final Context mContext){
        try {
            if (isOnline(mContext)) {
                mWebView.loadUrl(url);
            } else {
                AlertDialog aD = makeAndShowDialogBox(mContext, url, mWebView);
                aD.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts at true, so a failure while looking up connectivity is treated as online and the load
     * is attempted.
     */
    public boolean isOnline(Context context) {
        boolean result = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                result = true;
            } else {
                result = false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only builds the dialog and returns it; callers call show(). It returns null if building
     * throws.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url, final WebView mWebView){
        AlertDialog aDialog = null;
        try {
            aDialog = new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                // Retry checks again and loads the page, or shows a new copy of
                                // this dialog, so the user stays prompted until a connection
                                // exists or they cancel.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        if (isOnline(mContext)) {
                                            mWebView.loadUrl(url);
                                        } else {
                                            AlertDialog aD = makeAndShowDialogBox(mContext, url, mWebView);
                                            aD.show();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            })

                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                // Cancel closes the activity, because without a connection there
                                // is nothing to display; mContext is this activity here.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        ((Activity) mContext).finish();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }).create();
        }catch (Exception e){
            e.printStackTrace();
        }
        return aDialog;
    }
}
