/*
 * Drives an in-app offer page shown in a WebView. When a page whose URL contains "#slide6"
 * finishes loading, or the page navigates to a refresh link, stored prices from SharedPreferences
 * are pushed into the page through its setIAPValues JavaScript function. Other navigations are
 * intercepted and routed by substring match: introductory links go to GetPersonData to start a
 * purchase, and other links close the screen, open the privacy or terms screen, or mark the app as
 * opened and hand off through OneTimeSDK's move listener. PremiumOneTime's static context and
 * activity must be set before construction, because the field initializers and the constructor
 * read them.
 */
package com.rentavik.onetimepurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnonor.crafts.onboarding_activity.GetPremium;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class BrowserData extends WebViewClient {
    Activity activity;
    Context mContext;
    String className;
    SharedPreferences sharedPreferences;

    /**
     * Fetched from OneTimeSDK in the skip branches to leave the offer screen.
     */
    public interface MoveListener{
        void moveTOOtherAcivity(Context mContext);
    }
    /**
     * Field initializers run before the constructor body, so PremiumOneTime.mContext and mActivity
     * must already be set when a BrowserData is created. Both helpers share this one GetPremium
     * instance.
     */
    GetPremium getPremium=new GetPremium(PremiumOneTime.mContext,PremiumOneTime.mActivity);
    GetPersonData getPersonData=new GetPersonData(getPremium,PremiumOneTime.mContext,PremiumOneTime.mActivity);

    /**
     * The passed Context and Activity are not stored; the static PremiumOneTime values are used
     * instead. The SharedPreferences argument is kept for every price and flag read below.
     */
    public BrowserData(Context mContext, Activity activity, SharedPreferences sharedPreferences) {
        super();
        this.mContext =PremiumOneTime.mContext;
        this.activity=PremiumOneTime.mActivity;
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // Prices are pushed only when the loaded URL carries the #slide6 fragment; other page
        // loads do nothing extra.
        if(url.contains("#slide6")){
            resendData(view,url);
        }
    }

    // Pushes the stored prices to the page, then once more after a second.
    public void resendData(WebView view, String url) {

        try {
            String prc = sharedPreferences.getString("6monthprice", "");
            // Stored values hold two parts separated by a colon, so "A:B" becomes
            // setIAPValues('6month','A','B'). A value with no colon leaves only index 0, so
            // reading index 1 throws and the catch skips this key without stopping the later ones.
            String[] splitPrice = prc.split(":");

            if (splitPrice.length > 0) {
                view.loadUrl("javascript:setIAPValues('6month','" + splitPrice[0] + "','" + splitPrice[1] + "')");
            } else {
                view.loadUrl("javascript:setIAPValues('6month','" + prc + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String prc = sharedPreferences.getString("6monthIntroprice", "");
            String[] splitPrice = prc.split(":");
            if (splitPrice.length > 0) {
                view.loadUrl("javascript:setIAPValues('6month_intro','" + splitPrice[0] + "','" + splitPrice[1] + "')");
            } else {
                view.loadUrl("javascript:setIAPValues('6month_intro','" + prc + "')");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                String prcInto = sharedPreferences.getString("sixmonth_period", "");
                // The period goes in as the first argument, with an empty second argument.
                view.loadUrl("javascript:setIAPValues('6month_intro_period','" + prcInto + "',\"\")");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Handler() binds to the calling thread's looper, so the repeat runs on that same
            // thread 1000 ms later. It re-sends the same three values in the same order, each in
            // its own try so one failure does not block the rest.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        String prc = sharedPreferences.getString("6monthprice", "");
                        String[] splitPrice = prc.split(":");
                        if (splitPrice.length > 0) {
                            view.loadUrl("javascript:setIAPValues('6month','" + splitPrice[0] + "','" + splitPrice[1] + "')");
                        } else {
                            view.loadUrl("javascript:setIAPValues('6month','" + prc + "')");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String prc = sharedPreferences.getString("6monthIntroprice", "");
                        String[] splitPrice = prc.split(":");
                        if (splitPrice.length > 0) {
                            view.loadUrl("javascript:setIAPValues('6month_intro','" + splitPrice[0] + "','" + splitPrice[1] + "')");
                        } else {
                            view.loadUrl("javascript:setIAPValues('6month_intro','" + prc + "')");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String prcInto = sharedPreferences.getString("sixmonth_period", "");
                        view.loadUrl("javascript:setIAPValues('6month_intro_period','" + prcInto + "',\"\")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        try {
           // The URL is decoded here only for logging; the raw url is what the branches below
           // match against.
           Log.d("urlidValuesiap", "url : " +  URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            Log.d("itcamehere", "Clicked url : " +  URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Branches are tested in order with contains(), so the first match wins. The specific
        // offers.example/skip branch must stay ahead of the generic "skip" check, or that link
        // would also set onTimeOfferViewed.
        if(url.contains("http://offers.example/refresh")) {
            resendData(view,url);
        }
        else if(url.contains("http://offers.example/introductory")) {
            try {
                Log.d("urlidValues", "here in intro");
                // Counts introductory visits: the counter is read (0 when absent), incremented and
                // stored. The offer is then marked as viewed before GetPersonData parses the
                // decoded URL and may start the purchase.
                int appOpenedTime = sharedPreferences.getInt("appOpenedtime", 0);
                appOpenedTime=appOpenedTime+1;
                sharedPreferences.edit().putInt("appOpenedtime", appOpenedTime).apply();
                sharedPreferences.edit().putBoolean("onTimeOfferViewed",true).apply();
                getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        else if(url.contains("http://offers.example/premiumclose")){
            try {
                // The close link acts like the back button of the hosting activity.
                activity.onBackPressed();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(url.contains("http://offers.example/privacy")){
            try {
                Intent intent =new Intent(mContext, PrivacyAndTerms.class);
                // PrivacyAndTerms tells the two pages apart by which extra is present, here
                // "privacy"; the terms branch sets "termsofuse" instead.
                intent.putExtra("privacy","privacy");
                mContext.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(url.contains("http://offers.example/terms")){
            try {
                Intent intent =new Intent(mContext, PrivacyAndTerms.class);
                intent.putExtra("termsofuse","termsofuse");
                mContext.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(url.contains("http://offers.example/skip")){
            try {
                // appOpened is written before leaving, so it stays stored even if the move
                // listener call or finish() throws.
                sharedPreferences.edit().putBoolean("appOpened",true).apply();
                try {
                    Log.d("movingactivity","1");
                    OneTimeSDK.Companion.getMoveListener().moveTOOtherAcivity(mContext);
                    activity.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(url.contains("skip")){
            // Any other URL containing "skip" sets both flags, then moves on and finishes this
            // activity.
            sharedPreferences.edit().putBoolean("appOpened",true).apply();
            sharedPreferences.edit().putBoolean("onTimeOfferViewed",true).apply();
            try {
                Log.d("movingactivity","3l");
                OneTimeSDK.Companion.getMoveListener().moveTOOtherAcivity(mContext);
                activity.finish();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else{
            sharedPreferences.edit().putBoolean("onTimeOfferViewed",true).apply();
            // Unmatched links are marked as viewing the offer and then loaded in this same
            // WebView.
            view.loadUrl(url);
        }
        // Returning true tells the WebView that every URL was handled here, so navigation happens
        // only through the explicit loadUrl calls.
        return true;
    }
}
