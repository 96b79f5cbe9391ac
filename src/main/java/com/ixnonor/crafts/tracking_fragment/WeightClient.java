/*
 * Acts as the WebView client for an HTML onboarding and premium flow, turning page loads and link
 * taps into native actions. When a finished page URL contains the last-slide marker or the premium
 * page, updatePremiumValues pushes store prices into the page through setIAPValues JavaScript
 * calls. It uses cached values where it can and fetches the rest. shouldOverrideUrlLoading
 * intercepts every navigation and dispatches on URL substrings. Video lists become EffectObject
 * items, chosen plans and premium flags go to SharedPreferences, purchase and onboarding links go
 * to GetPersonData, and skip or preference changes restart SplashScreen and finish the host
 * activity. The SharedPreferences instance is the state shared by these paths and the asynchronous
 * price callbacks.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.onboarding_activity.GetPersonData;
import com.ixnonor.crafts.onboarding_activity.GetPremium;
import com.ixnonor.crafts.others.EffectObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the host activity and preferences so both the page-finished hook and the URL interceptor
 * can act on them. It is built once per WebView with the link to forward when SplashScreen is
 * restarted.
 */
public class WeightClient extends WebViewClient {

    /**
     * Context used for price lookups, system services, analytics and starting SplashScreen.
     */
    Context mContext;

    /**
     * Rebuilt from scratch on every learnVideos URL, so each tap replaces the previous list rather
     * than adding to it.
     */
    ArrayList<EffectObject> mVideoList;




    /**
     * Becomes true after the premium page or last slide first finishes loading; nothing here
     * resets it, so later loads leave it true.
     */
    public Boolean premiumLoaded = false;

    /**
     * Activity that is finished whenever a flow restarts SplashScreen; it also supplies the
     * WorkManager instance and the vibrator service.
     */
    Activity activity;
    /**
     * Shared store for cached prices (lifetime, monthly, 6month and their period and trial
     * entries), the chosen plan under prefsPlan, and the premium and appOpened flags.
     */
    SharedPreferences sharedPreferences;
    /**
     * Fetches store prices asynchronously through PriceListener callbacks; the same instance is
     * handed to getPersonData.
     */
    GetPremium getPremium;
    /**
     * Receives the decoded purchase, onboarding and skip URLs through splitUrl.
     */
    GetPersonData getPersonData;

    /**
     * Stores the collaborators, then creates GetPremium before GetPersonData because GetPersonData
     * is built around that same GetPremium instance.
     */
    public WeightClient(Context mContext, Activity activity, SharedPreferences sharedPreferences, String link) {
        this.mContext = mContext;
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
        this.link = link;

        getPremium = new GetPremium(mContext, activity);
        getPersonData = new GetPersonData(getPremium, mContext, activity);

    }
    /**
     * The empty initializer runs before the constructor body, so the constructor's value replaces
     * it. A null or empty link is simply not forwarded to SplashScreen.
     */
    String link = "";

    /**
     * Runs after each page load. Only URLs containing #slide6 or premium.html trigger the price
     * push, and any exception is logged so the page keeps working.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        try{

            if(url.contains("#slide6") ||url.contains("premium.html")){
                try{
                    // Cancels pending background work tagged notEnterLastPage once this page is
                    // reached. A failure here has its own catch, so the prices are still pushed.
                    WorkManager.getInstance(activity).cancelAllWorkByTag("notEnterLastPage");

                }catch(Exception err){
                    err.printStackTrace();
                }

                updatePremiumValues(view);

                // Set as soon as the calls are issued, not after the asynchronous price callbacks
                // have delivered their values.
                premiumLoaded = true;
            }


        }catch(Exception err){
            err.printStackTrace();
        }

    }

    /**
     * Sends each plan's price to the page via setIAPValues, using the cached preference value when
     * present and otherwise querying GetPremium and caching the answer. Each plan sits in its own
     * try block, so a failure for one plan does not stop the others.
     */
    void updatePremiumValues(WebView view){
        try{





            try{

                String lifetime = sharedPreferences.getString("lifetime", "");
                // A cached value of "0" counts as missing, so the price is fetched again. For
                // example, a cached "4.99" is sent directly, while "" or "0" falls through to
                // getPrice.
                if(!lifetime.isEmpty() && !lifetime.equals("0")){
                    view.loadUrl("javascript:setIAPValues('lifetime','"+lifetime+"')");
                }else {


                    try{
                        // Uses the product id stored under lifeTime_premiumId, falling back to the
                        // built-in default id when none is saved.
                        getPremium.getPrice(mContext, "lifetime", sharedPreferences.getString("lifeTime_premiumId","rstream_premium__iap"), new GetPremium.PriceListener() {
                            @Override
                            public void gotPrice(final String price) {

                                try{

                                    // Caches the price so the next page load takes the direct
                                    // branch above instead of querying again.
                                    sharedPreferences.edit().putString("lifetime", price).apply();
                                }catch(Exception err){
                                    err.printStackTrace();
                                }


                                // The callback may arrive off the UI thread, and WebView calls
                                // must be made on the view's own thread, so the JavaScript call is
                                // posted to the view.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl("javascript:setIAPValues('lifetime','"+price+"')");
                                    }
                                });


                                Log.d("pricewhensending", "lifetime : "+price);
                            }
                        });


                    }catch(Exception err){
                        err.printStackTrace();
                    }

                }



            }catch (Exception er){
                er.printStackTrace();
            }


            try{

                String monthly = sharedPreferences.getString("monthly", "");
                if(!monthly.isEmpty()){

                    // Cached monthly values hold two parts joined by b;b. The first part is sent
                    // quoted; the second is sent unquoted, so it reaches JavaScript as a literal.
                    // For "P1b;bP2" the call is setIAPValues('monthly','P1',P2).
                    String[] monthlySplit = monthly.split("b;b");
                    view.loadUrl("javascript:setIAPValues('monthly','"+monthlySplit[0]+"',"+monthlySplit[1]+")");

                }else {
                    try{
                        // Uses the product id under monthly_premiumId, or the default id when none
                        // is saved.
                        getPremium.getPrice(mContext, "monthly", sharedPreferences.getString("monthly_premiumId","monthly_premium"), new GetPremium.PriceListener() {
                            @Override
                            public void gotPrice(final String price) {
                                try{
                                    // The fetched answer carries extra data after a c;c separator,
                                    // and only the part before it is cached and shown. For
                                    // "P1b;bP2c;cX" the cache gets "P1b;bP2", and the page gets
                                    // 'P1' and P2.
                                    final String[] monthlySplit = price.split("c;c");
                                    try{
                                        if(monthlySplit[0]!=null){
                                            sharedPreferences.edit().putString("monthly", monthlySplit[0]).apply();

                                        }
                                    }catch(Exception err){
                                        err.printStackTrace();
                                    }


                                    view.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(monthlySplit[0]!=null){
                                                // Splits the cached form the same way as the direct
                                                // branch, so a fresh fetch and a cache hit produce
                                                // the same JavaScript call.
                                                final String[] monthlySplit2 = monthlySplit[0].split("b;b");

                                                view.loadUrl("javascript:setIAPValues('monthly','"+monthlySplit2[0]+"',"+monthlySplit2[1]+")");

                                            }
                                        }
                                    });
                                }catch(Exception err){
                                    err.printStackTrace();
                                }


                            }
                        });


                    }catch(Exception err){
                        err.printStackTrace();
                    }

                }



            }catch (Exception er){
                er.printStackTrace();
            }
            try{

                // Same cache-or-fetch scheme as the monthly plan, but under the 6month key and the
                // six_month_premiumId product id.
                String month6 = sharedPreferences.getString("6month", "");
                if(!month6.isEmpty()){

                    String[] month6Split = month6.split("b;b");
                    view.loadUrl("javascript:setIAPValues('6month','"+month6Split[0]+"',"+month6Split[1]+")");


                }else {
                    try{
                        getPremium.getPrice(mContext, "6month", sharedPreferences.getString("six_month_premiumId", "6month_premium"), new GetPremium.PriceListener() {
                            @Override
                            public void gotPrice(final String price) {
                                // Keeps only the part before c;c, exactly as the monthly callback
                                // does, so the cached 6month value has the same b;b-joined form.
                                final String[] monthlySplit = price.split("c;c");
                                try{
                                    if(monthlySplit[0]!=null){
                                        sharedPreferences.edit().putString("6month", monthlySplit[0]).apply();

                                    }
                                }catch(Exception err){
                                    err.printStackTrace();
                                }
                                // Posted to the view for the same thread reason as the lifetime
                                // price.
                                view.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(monthlySplit[0]!=null){
                                            final String[] monthlySplit2 = monthlySplit[0].split("b;b");
                                            view.loadUrl("javascript:setIAPValues('6month','"+monthlySplit2[0]+"',"+monthlySplit2[1]+")");


                                        }
                                    }
                                });



                            }
                        });


                    }catch(Exception err){
                        err.printStackTrace();
                    }

                }



            }catch (Exception er){
                er.printStackTrace();
            }

            try{
                // Period and trial entries are sent only when already cached; this method never
                // fetches them.
                String monthly_period = sharedPreferences.getString("monthly_period", "");
                if(!monthly_period.isEmpty()){
                    view.loadUrl("javascript:setIAPValues('monthly_period','"+monthly_period+"')");


                }


            }catch (Exception er){
                er.printStackTrace();
            }

            try{
                // Sent as a single quoted argument, unlike the two-part price entries.
                String month6period = sharedPreferences.getString("6month_period", "");
                if(!month6period.isEmpty()){
                    view.loadUrl("javascript:setIAPValues('6month_period','"+month6period+"')");


                }


            }catch (Exception er){
                er.printStackTrace();
            }


            try{
                // Same read-if-cached rule as the period entries.
                String month6trial = sharedPreferences.getString("6month_trial", "");
                if(!month6trial.isEmpty()){
                    view.loadUrl("javascript:setIAPValues('6month_trial','"+month6trial+"')");


                }


            }catch (Exception er){
                er.printStackTrace();
            }



        }catch(Exception err){
            err.printStackTrace();
        }
    }

    /**
     * Intercepts every navigation and always returns true, so the WebView never follows a link on
     * its own. URLs are matched by substring in a fixed order and the first matching branch wins,
     * so the specific paths must stay ahead of the broader host-name check.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        try {
            try {
                // Logs the decoded URL. UTF-8 is always available, but the checked
                // UnsupportedEncodingException still has to be caught.
                Log.d("itcamehere","Clicked url : " +  java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Links on the app's own host and bundled asset pages are handled even offline. Any
            // other link needs an active network; otherwise a Snackbar is shown and nothing loads.
            if (url.contains("http://riafy.me/") || url.contains("file:///android_asset/") || isNetworkConnected()) {
                if(url.contains("http://riafy.me/learnVideos")) {
                    // The JSON array follows the learnVideos/ segment of the decoded URL, so
                    // values[1] is the raw array text.
                    String[] values = java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("riafy.me/learnVideos/");
                    Log.d("aefawe", "values: "+values[1]);


                    if(values[1] != null && !values[1].trim().equals("")) {
                        try {
                            mVideoList = new ArrayList<EffectObject>();

                            // Each element becomes one EffectObject: id, title, high thumbnail and
                            // low thumbnail map to code, name, original URL and image URL. Tags
                            // are set only when the element has them.
                            JSONArray mJsonArray = new JSONArray(values[1]);

                            String videoId = "", title = "", thumbnail = "", lowThumbnail = "";
                            JSONArray tagArray;

                            for (int i = 0; i < mJsonArray.length(); i++) {
                                EffectObject mVideo = new EffectObject();
                                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                                if (jsonObject.has("id")) {
                                    videoId = jsonObject.getString("id");
                                }
                                if (jsonObject.has("title")) {
                                    title = jsonObject.getString("title");
                                }
                                if (jsonObject.has("high thumbnail")) {
                                    thumbnail = jsonObject.getString("high thumbnail");
                                }
                                if (jsonObject.has("low thumbnail")) {
                                    lowThumbnail = jsonObject.getString("low thumbnail");
                                }
                                if (jsonObject.has("tags")) {
                                    tagArray = jsonObject.getJSONArray("tags");
                                }
                                else{
                                    tagArray = null;
                                }
                                mVideo.setEffect_code(videoId);
                                mVideo.setEffect_name(title);
                                mVideo.setOriginal_url(thumbnail);
                                mVideo.setImg_url(lowThumbnail);
                                if(tagArray != null) {
                                    mVideo.setTags(tagArray);
                                }
                                mVideoList.add(mVideo);
                            }


                            Log.d("aefawe","end");
                        } catch (Exception err) {
                            // A malformed array stops parsing and leaves mVideoList holding only
                            // the items added before the error.
                            Log.d("aefawe","error: "+err.getMessage());
                            err.printStackTrace();
                        }
                    }


                }
                else if (url.contains("http://riafy.me/changePref")) {
                    // Everything after changePref/ is stored verbatim as the chosen plan, then the
                    // app restarts at SplashScreen. With no text after the segment, only the
                    // restart happens.
                    String[] json = java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("changePref/");
                    if (json.length > 1 && json[1] != null) {
                        Log.d("itcamehere", "jsondata: " + json[1]);
                        sharedPreferences.edit().putString("prefsPlan", "" + json[1]).apply();
                    }

                    try {
                        Intent intent = new Intent(mContext, SplashScreen.class);
                        // NEW_TASK lets a plain context start the activity, and CLEAR_TOP removes
                        // activities above an existing SplashScreen. Finishing the host activity
                        // then takes the onboarding screen off the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                        activity.finish();

                    } catch (Exception err) {
                        err.printStackTrace();
                    }


                } else if (url.contains("http://riafy.me/premium")) {

                    try {

                        // Purchase links are handed to GetPersonData, and then a click event is
                        // logged with the saved language.
                        getPersonData.splitUrl(java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()));

                        try {
                            Bundle params = new Bundle();
                            // The language comes from a separate lookup of the preferences file
                            // named after the package, defaulting to en.
                            params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                            FirebaseAnalytics.getInstance(mContext).logEvent("onboardingPremiumClicked", params);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    } catch (Exception err) {
                        err.printStackTrace();
                    }


                } else if (url.contains("http://riafy.me/vibrate")) {

                    try {
                        // Gives haptic feedback for taps in the page; failures are only logged.
                        vibratePhone(100);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                } else if (url.contains("http://riafy.me/onboarding")) {



                    try {

                        String[] onboardingSplitData = java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");
                        if ((onboardingSplitData[3] != null && onboardingSplitData[3].trim().equals("onboarding")) || (onboardingSplitData[3].trim().equals("changePref"))|| url.contains("skip")) {

                            if (onboardingSplitData.length > 4 && onboardingSplitData[4] != null && !onboardingSplitData[4].trim().equals("")) {
                                sharedPreferences.edit().putString("prefsPlan", "" + onboardingSplitData[4]).apply();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {

                        // The full decoded URL then goes to GetPersonData whether or not a plan
                        // was saved.
                        getPersonData.splitUrl(java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                } else if (url.contains("http://riafy.me/skip")) {
                    try {

                        String[] onboardingSplitData = java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");
                        // This branch runs only for URLs containing skip, so the condition always
                        // holds and only the plan-segment check decides whether prefsPlan is
                        // written.
                        if ((onboardingSplitData[3] != null && onboardingSplitData[3].trim().equals("onboarding")) || (onboardingSplitData[3].trim().equals("changePref"))|| url.contains("skip")) {

                            if (onboardingSplitData.length > 4 && onboardingSplitData[4] != null && !onboardingSplitData[4].trim().equals("")) {
                                sharedPreferences.edit().putString("prefsPlan", "" + onboardingSplitData[4]).apply();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    try {
                        getPersonData.splitUrl(java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                        // premiumapp is recomputed as true if any of purchased, monthlySubscribed,
                        // sixMonthSubscribed or ConsumablePremiumFullApp is set, and false
                        // otherwise.
                        sharedPreferences.edit().putBoolean("premiumapp", sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp",false)).apply();
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    try {
                        Log.d("itcamehere","skip "+java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()));

                        // Marks onboarding as done before SplashScreen is restarted.
                        sharedPreferences.edit().putBoolean("appOpened", true).apply();


                        Intent intent = new Intent(mContext, SplashScreen.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        );
                        try{
                            // The constructor's link is forwarded as the link extra only when it
                            // is non-empty.
                            if (link != null && !link.isEmpty()) {
                                intent.putExtra("link", link);

                            }
                        }catch (Exception err){
                            err.printStackTrace();
                        }

                        mContext.startActivity(intent);
                        activity.finish();

                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                        // Logged after the restart is requested; finish does not end the activity
                        // at once, so the context can still be used here.
                        FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", params);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                } else if (url.contains("riafy")) {
                    // Any remaining URL on the host goes to GetPersonData and refreshes
                    // premiumapp. It triggers the restart only if the decoded URL contains skip.
                    try {

                        getPersonData.splitUrl(java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                        Log.d("LOGINclicked::","Clicked url : " +  java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                        try {
                            sharedPreferences.edit().putBoolean("premiumapp", sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp",false)).apply();
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                        if ((java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()).contains("skip"))){
                            sharedPreferences.edit().putBoolean("appOpened", true).apply();


                            Intent intent = new Intent(mContext, SplashScreen.class);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            );
                            try{
                                if (link != null && !link.isEmpty()) {
                                    intent.putExtra("link", link);

                                }
                            }catch (Exception err){
                                err.printStackTrace();
                            }

                            mContext.startActivity(intent);
                            activity.finish();

                            try {
                                Bundle params = new Bundle();
                                params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                                FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", params);
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                } else if (url.contains("skip")) {
                    // Reached only by skip URLs that lack the host token, such as bundled asset
                    // pages, which are handled even offline.
                    try {

                        String[] onboardingSplitData = java.net.URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("/");
                        if ((onboardingSplitData[3] != null && onboardingSplitData[3].trim().equals("onboarding")) || (onboardingSplitData[3].trim().equals("changePref"))|| url.contains("skip")) {

                            if (onboardingSplitData[4] != null && !onboardingSplitData[4].trim().equals("")) {
                                sharedPreferences.edit().putString("prefsPlan", "" + onboardingSplitData[4]).apply();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        sharedPreferences.edit().putBoolean("premiumapp", sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp",false)).apply();
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    // Unlike the other skip branches, this one never calls GetPersonData, but it
                    // still updates the flags before the restart.
                    sharedPreferences.edit().putBoolean("appOpened", true).apply();


                    Intent intent = new Intent(mContext, SplashScreen.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    );
                    try{
                        if (link != null && !link.isEmpty()) {
                            intent.putExtra("link", link);

                        }
                    }catch (Exception err){
                        err.printStackTrace();
                    }

                    mContext.startActivity(intent);
                    activity.finish();
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                        FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", params);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                } else {
                    // Any other link is loaded inside this WebView
                    view.loadUrl(url);
                }
            } else {

                try {
                    Snackbar.make(view, "Please check your interner connection!", Snackbar.LENGTH_SHORT).show();
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }

        return true;
    }

    /**
     * Checks the active network's connected state. If the lookup throws, it reports connected, so
     * the link is still handled.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        } catch (Exception err) {
            err.printStackTrace();
            return true;
        }
    }

    /**
     * Fires a single 40 ms vibration, using VibrationEffect with the default amplitude on API 26
     * and later and the millisecond call before that. A missing vibrator service does nothing.
     */
    private void vibratePhone(int vib) {
        Log.d("vibratees", "here");
        try {
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (v != null)
                    v.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                if (v != null)
                    v.vibrate(40);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }

    }

}
