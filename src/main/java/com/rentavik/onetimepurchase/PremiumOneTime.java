package com.rentavik.onetimepurchase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.onboarding_activity.GetPremium;

/**
 * The one-time offer page: a WebView over the offer driven by BrowserData. The static context and
 * activity are what BrowserData and GetPersonData buy and navigate with.
 */
public class PremiumOneTime extends AppCompatActivity {
    /**
     * Reassigned on every onCreate, so these refer to the latest instance.
     */
    public static Context mContext;
    public static Activity mActivity;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // Must run before the getSharedPreferences call below, which names the file by this value.
        OneTimeSDK.Companion.setPackageNme(getPackageName());
        setContentView(R.layout.activity_premium_one_time);
        webView = findViewById(R.id.oneTimeWebView);
        // Without this the offer page's JavaScript does not run.
        webView.getSettings().setJavaScriptEnabled(true);
        SharedPreferences sharedPreferences = getSharedPreferences(OneTimeSDK.Companion.getPackageNme(), MODE_PRIVATE);
        webView.setWebViewClient(new BrowserData(this, this, sharedPreferences));
        webView.loadUrl("file:///android_asset/onetimeoffer/offer.html#slide6");
        // The prices arrive after the page has loaded; the page asks for them again once they are
        // stored.
        getPrices(sharedPreferences);
    }

    /**
     * The prices the offer shows, as "price:micros" under the keys BrowserData reads; the page
     * asks for them again (offers.example/refresh) once they are in.
     */
    void getPrices(SharedPreferences sharedPreferences) {
        // The try only covers exceptions thrown while getPrice itself runs, not a callback that
        // runs later.
        try {
            new GetPremium(this, this).getPrice(this, "6month", sharedPreferences.getString("six_month_premiumId", "6month_premium"), price -> {
                // For example, "$4.99b;b4990000c;c…" is stored as "$4.99:4990000". Input without
                // "b;b" throws ArrayIndexOutOfBoundsException.
                String[] sixMonth = price.split("c;c")[0].split("b;b");
                sharedPreferences.edit().putString("6monthprice", sixMonth[0] + ":" + sixMonth[1]).apply();
            });
            new GetPremium(this, this).getPrice(this, "sixmonthIntro", sharedPreferences.getString("six_month_premiumId_intro", "6month_premium_yearly_annual_india"), price -> {
                // For example, "$1.99:1990000:P6M" stores "$1.99:1990000" and the period "P6M";
                // fewer than three parts throws.
                String[] intro = price.split(":");
                sharedPreferences.edit().putString("6monthIntroprice", intro[0] + ":" + intro[1]).putString("sixmonth_period", intro[2]).apply();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
