/*
 * Drives the carnival WebView. Once a page finishes loading, it passes the stored festival JSON to
 * the page's loadFestival function, and it intercepts every navigation the page tries. Category
 * and random-category links open the player category screen in SecondMainActivity, the premium
 * link opens onboarding's premium page, and the share link opens a chooser. Anything else loads in
 * the same view.
 */
package com.ixnonor.crafts.fragment.carnival;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Bridge of the carnival page (assets/player/carnival.html): hands the page the stored festival
 * data (festivalDatas) when it has loaded, and maps its links to native actions; "randomCategory"
 * plays the category CarnivalFragment stored for the day.
 */
public class CarnivalClient extends WebViewClient {

    Context mContext;
    Activity activity;
    SharedPreferences sharedPreferences;

    public CarnivalClient(Context context, Activity activity, SharedPreferences sharedPreferences) {
        mContext = context;
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            String festival = sharedPreferences.getString("festivalDatas", "");
            // The stored JSON is pasted in as the call's argument, so it has to be a valid script
            // literal; an empty value means nothing is sent to the page.
            if (!festival.equals("")) {
                view.evaluateJavascript("javascript:loadFestival(" + festival + ")", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (url.contains("http://app-host.example/category/")) {
                // Everything after the category path is URL-decoded as UTF-8, so a link ending in
                // Paper%20Art opens the category "Paper Art".
                String category = URLDecoder.decode(url.split("app-host.example/category/")[1], StandardCharsets.UTF_8.name());
                Intent mIntent = new Intent(mContext, SecondMainActivity.class);
                mIntent.putExtra("playercategoryfragment", true);
                mIntent.putExtra("category", category);
                mContext.startActivity(mIntent);
                return true;
            } else if (url.contains("http://app-host.example/randomCategory")) {
                Intent mIntent = new Intent(mContext, SecondMainActivity.class);
                mIntent.putExtra("playercategoryfragment", true);
                // The day's category comes from randomCategory; if it is unset, an empty category
                // is sent.
                mIntent.putExtra("category", sharedPreferences.getString("randomCategory", ""));
                mContext.startActivity(mIntent);
                return true;
            } else if (url.contains("http://app-host.example/premium")) {
                // Records where the purchase started before opening the premium page.
                sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromCarnival").apply();
                Intent mIntent = new Intent(mContext, OnBoardingMainActivity.class);
                mIntent.putExtra("fromCardView", "fromCardView");
                mContext.startActivity(mIntent);
                return true;
            } else if (url.contains("http://app-host.example/share")) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                mContext.startActivity(Intent.createChooser(sendIntent, "Enjoy this awesome app"));
                return true;
            }
            // Other URLs load in this same view rather than going to a browser.
            view.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every path returns true, even after a caught error, so the WebView never loads a URL by
        // itself; only the loadUrl above does.
        return true;
    }
}
