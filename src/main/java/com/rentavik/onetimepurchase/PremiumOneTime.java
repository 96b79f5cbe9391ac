package com.rentavik.onetimepurchase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.R;

/**
 * The one-time offer page: a WebView over the offer driven by BrowserData. The static context and
 * activity are what BrowserData and GetPersonData buy and navigate with.
 */
public class PremiumOneTime extends AppCompatActivity {
    public static Context mContext;
    public static Activity mActivity;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        OneTimeSDK.Companion.setPackageNme(getPackageName());
        setContentView(R.layout.activity_premium_one_time);
        webView = findViewById(R.id.oneTimeWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserData(this, this, getSharedPreferences(OneTimeSDK.Companion.getPackageNme(), MODE_PRIVATE)));
        webView.loadUrl("file:///android_asset/onetimeoffer/offer.html#slide6");
    }
}
