/*
 * Bridges the onboarding and premium HTML pages shown in a WebView to native code. When a premium
 * page finishes loading, it schedules a one-day follow-up job and pushes store prices into the
 * page through the page's setIAPValues JavaScript function. Every intercepted URL is treated as a
 * command: bridge-host routes write plan and premium flags to SharedPreferences, open screens,
 * share, vibrate or log analytics events, and other pages are loaded into the same WebView. Prices
 * move from GetPremium's asynchronous callbacks into SharedPreferences and then into the page.
 * GetPersonData parses most bridge URLs, and SharedPreferences is the state shared by both paths.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.settings.SettingsActivity;
import com.ixnonor.crafts.others.EffectObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import com.ixnonor.crafts.work_manager.EnterPremiumIntro;
import com.ixnonor.crafts.work_manager.EnterPremiumHome;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Attached as the client of one onboarding WebView. It keeps the activity and context it needs to
 * launch screens, finish onboarding and read system services.
 */
public class BrowserData extends WebViewClient {

    /**
     * Set to true after a premium page has finished and the first price injection has been issued;
     * the premiumpopsettings route resets it to false.
     */
    public Boolean premiumLoaded = false;

    /**
     * Used to start activities, read the package-named preferences for analytics and query
     * connectivity; also handed to GetPremium for price lookups.
     */
    Context mContext;
    /**
     * Price source shared with getPersonData, so both use the same instance.
     */
    GetPremium getPremium;
    /**
     * Holds the cached price strings, the chosen plan and the purchase flags that this class reads
     * and writes.
     */
    SharedPreferences sharedPreferences;
    /**
     * Host activity, needed for WorkManager, window metrics, back navigation and finish() when
     * onboarding is left.
     */
    Activity activity;
    GetPersonData getPersonData;
    /**
     * Passed on to SplashScreen as the "link" extra when onboarding is skipped, but only if it is
     * non-empty.
     */
    String link = "";
    /**
     * Rebuilt from scratch on each learnVideos command, one EffectObject per JSON element.
     */
    ArrayList<EffectObject> mVideoList;

    /**
     * GetPremium must be built before GetPersonData because the latter receives it, which keeps
     * one price source per client.
     */
    public BrowserData(Context context, Activity activity, SharedPreferences sharedPreferences, String link) {
        this.mContext = context;
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
        this.link = link;
        Log.d("alerterror", "browserdata mcontext: "+context);
        getPremium = new GetPremium(mContext, activity);
        getPersonData = new GetPersonData(getPremium, mContext, activity);

    }

    /**
     * Only URLs containing "#slide6" or "premium.html" trigger work, and each such finish injects
     * the prices again, so reloading the page refreshes its values.
     */
    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        try {
            if (url.contains("#slide6") || url.contains("premium.html")) {
                try {
                    // Reaching the premium page cancels the jobs tagged "notEnterLastPage". The
                    // KEEP policy means repeated page loads leave an already queued "enterPremium"
                    // job and its original 24-hour delay unchanged.
                    WorkManager.getInstance(activity).cancelAllWorkByTag("notEnterLastPage");
                    // The premium slide reached: a day later the follow-up that the remote config
                    // names ("fromEnterPremium": "intro" for the one-time offer, else free access).
                    WorkManager.getInstance(activity).enqueueUniqueWork("enterPremium", ExistingWorkPolicy.KEEP,
                            new OneTimeWorkRequest.Builder("intro".equals(sharedPreferences.getString("fromEnterPremium", ""))
                                    ? EnterPremiumIntro.class : EnterPremiumHome.class)
                                    .setInitialDelay(24, TimeUnit.HOURS).build());
                } catch (Exception e) {
                    // A scheduling failure is only logged, so the price injection below still
                    // runs.
                    e.printStackTrace();
                }
                final WebView webView = view;
                updatePremiumValues(webView);
                // Set as soon as injection has been started, even though fetched prices may reach
                // the page later through callbacks.
                premiumLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each product, a cached preference value is injected at once; without one, GetPremium
     * fetches the price, the result is cached and then posted to the page. A second pass one
     * second later injects everything from the cache again. The page must already define
     * setIAPValues, which is why this runs from onPageFinished or the refresh route.
     */
    void updatePremiumValues(WebView webView) {
        final WebView view = webView;
        try {
            String lifetime = sharedPreferences.getString("lifetime", "");
            // An empty value or the string "0" counts as not cached. For example, a stored "0"
            // causes a fetch instead of showing "0" in the page.
            if (!lifetime.isEmpty() && !lifetime.equals("0")) {
                webView.loadUrl("javascript:setIAPValues('lifetime','" + lifetime + "')");
            } else {
                try {
                    // When "lifeTime_premiumId" is unset, the default product id in the call is
                    // used.
                    getPremium.getPrice(mContext, "lifetime", sharedPreferences.getString("lifeTime_premiumId", "rstream_premium__iap"), new GetPremium.PriceListener() {
                        @Override
                        public void gotPrice(final String price) {
                            try {
                                // Caching the price means the next call takes the immediate branch
                                // above and skips the fetch.
                                sharedPreferences.edit().putString("lifetime", price).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            final String priceToInject = price;
                            final WebView webView = view;
                            // Posting runs the injection on the WebView's own thread, whatever
                            // thread GetPremium calls back on.
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("javascript:setIAPValues('lifetime','" + priceToInject + "')");
                                }
                            });
                            Log.d("pricewhensending", "lifetime : " + price);
                        }
                    });
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The remove-ads price is fetched on every call and only stored as "removeAdsPrice";
            // this method never injects it into the page.
            getPremium.getPrice(mContext, "removeAds", sharedPreferences.getString("remove_ads_premiumId", "new_adsremove_iap_ios4"), new GetPremium.PriceListener() {
                @Override
                public void gotPrice(final String price) {
                    try {
                        sharedPreferences.edit().putString("removeAdsPrice", price).apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String monthly = sharedPreferences.getString("monthly", "");
            if (!monthly.isEmpty()) {
                try {
                    // The cached monthly value holds two parts joined by "b;b". The second part is
                    // inserted unquoted as a JavaScript argument, so "4.99b;b2" becomes
                    // setIAPValues('monthly','4.99',2).
                    String[] split = monthly.split("b;b");
                    if (split.length > 1) {
                        webView.loadUrl("javascript:setIAPValues('monthly','" + split[0] + "'," + split[1] + ")");
                    } else {
                        // Without the separator the call ends in a trailing comma, which
                        // JavaScript accepts, so only the price reaches the page.
                        webView.loadUrl("javascript:setIAPValues('monthly','" + monthly + "',)");
                    }
                } catch (Exception e) {
                    webView.loadUrl("javascript:setIAPValues('monthly','" + monthly + "',)");
                }

            } else {
                try {
                    // When "monthly_premiumId" is unset, the default product id is used.
                    getPremium.getPrice(mContext, "monthly", sharedPreferences.getString("monthly_premiumId", "monthly_premium"), new GetPremium.PriceListener() {
                        @Override
                        public void gotPrice(final String value) {
                            try {
                                // The fetched value joins the monthly entry and its period with
                                // "c;c". For "4.99b;b2c;cP1M", the cache gets "4.99b;b2", the page
                                // gets ('monthly','4.99',2) and the period gets 'P1M'.
                                final String[] monthlyData = value.split("c;c");
                                try {
                                    if (monthlyData[0] != null) {
                                        // Only the first part is cached; the period part is not
                                        // written to "monthly_period" here.
                                        sharedPreferences.edit().putString("monthly", monthlyData[0]).apply();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (monthlyData[0] != null) {
                                                String[] split = monthlyData[0].split("b;b");
                                                // On this path a monthly value without "b;b" injects
                                                // nothing, while the cached path above still sends
                                                // the bare value.
                                                if (split.length > 1) {
                                                    webView.loadUrl("javascript:setIAPValues('monthly','" + split[0] + "'," + split[1] + ")");
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // When the fetched value has no "c;c" part, indexing
                                            // [1] throws, the exception is caught, and no period
                                            // is sent.
                                            if (monthlyData[1] != null) {
                                                webView.loadUrl("javascript:setIAPValues('monthly_period','" + monthlyData[1] + "')");
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The branch order is the reverse of the monthly block: an empty cache leads to a
            // fetch and a cached value is injected directly.
            final String month6s = sharedPreferences.getString("6month", "");
            if (month6s.isEmpty()) {

                try {
                    // When "six_month_premiumId" is unset, the default product id is used.
                    getPremium.getPrice(mContext, "6month", sharedPreferences.getString("six_month_premiumId", "6month_premium"), new GetPremium.PriceListener() {
                        @Override
                        public void gotPrice(final String value) {
                            // As with monthly, the value is split on "c;c", but only the first
                            // part is used; any period part of the fetched value is dropped.
                            final String[] sixMonthData = value.split("c;c");
                            try {
                                if (sixMonthData[0] != null) {
                                    // Caching only the first part keeps the "b;b" format that the
                                    // cached branch below expects.
                                    sharedPreferences.edit().putString("6month", sixMonthData[0]).apply();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (sixMonthData[0] != null) {
                                            String[] split = sixMonthData[0].split("b;b");
                                            if (split.length > 1) {
                                                webView.loadUrl("javascript:setIAPValues('6month','" + split[0] + "'," + split[1] + ")");
                                            } else {
                                                // A value without "b;b" is sent whole, followed by a
                                                // trailing comma.
                                                webView.loadUrl("javascript:setIAPValues('6month','" + sixMonthData[0] + "',)");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Same two-part format as monthly: for example, "29.99b;b1" sends
                    // ('6month','29.99',1).
                    String[] split = month6s.split("b;b");
                    if (split.length > 1) {
                        webView.loadUrl("javascript:setIAPValues('6month','" + split[0] + "'," + split[1] + ")");
                    } else {
                        webView.loadUrl("javascript:setIAPValues('6month','" + month6s + "',)");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Periods and the trial value are sent even when empty, so the page receives an empty
            // string rather than nothing. This class does not write these three keys.
            String monthly = sharedPreferences.getString("monthly_period", "");
            webView.loadUrl("javascript:setIAPValues('monthly_period','" + monthly + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            String sixmonth = sharedPreferences.getString("6month_period", "");
            webView.loadUrl("javascript:setIAPValues('6month_period','" + sixmonth + "')");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String six_month_trial = sharedPreferences.getString("6month_trial", "");
            // The trial value is logged before it is injected.
            Log.d("premiumtestnew", six_month_trial);
            webView.loadUrl("javascript:setIAPValues('6month_trial','" + six_month_trial + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The no-argument Handler posts to the calling thread's Looper. After 1000 ms, every value
        // is resent from the preferences, which by then may include prices that callbacks cached
        // during that second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike the first pass, the lifetime value is sent here even when it is empty
                    // or "0".
                    final String lifetime = sharedPreferences.getString("lifetime", "");
                    Log.d("newinject", "javascript:setIAPValues('lifetime','" + lifetime + "')");
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:setIAPValues('lifetime','" + lifetime + "')");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String monthly = sharedPreferences.getString("monthly", "");
                    try {
                        // An empty cache splits into a single empty element, so the else branch
                        // sends setIAPValues('monthly','',).
                        String[] split = monthly.split("b;b");
                        if (split.length > 1) {
                            webView.loadUrl("javascript:setIAPValues('monthly','" + split[0] + "'," + split[1] + ")");
                            Log.d("newinject", "javascript:setIAPValues('monthly','" + split[0] + "'," + split[1] + ")");
                        } else {
                            webView.loadUrl("javascript:setIAPValues('monthly','" + monthly + "',)");
                            Log.d("newinject", "javascript:setIAPValues('monthly','" + monthly + "',)");
                        }
                    } catch (Exception e) {
                        webView.loadUrl("javascript:setIAPValues('monthly','" + monthly + "',)");
                        Log.d("newinject", "javascript:setIAPValues('monthly','" + monthly + "',)");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String month6s = sharedPreferences.getString("6month", "");
                    try {
                        String[] split = month6s.split("b;b");
                        if (split.length > 1) {
                            webView.loadUrl("javascript:setIAPValues('6month','" + split[0] + "'," + split[1] + ")");
                            Log.d("newinject", "javascript:setIAPValues('6month','" + split[0] + "'," + split[1] + ")");
                        } else {
                            webView.loadUrl("javascript:setIAPValues('6month','" + month6s + "',)");
                            Log.d("newinject", "javascript:setIAPValues('6month','" + month6s + "',)");
                        }
                    } catch (Exception e) {
                        // Unlike monthly, a failure here has no fallback injection; it is only
                        // logged.
                        e.printStackTrace();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String monthlyPeriod = sharedPreferences.getString("monthly_period", "");
                    webView.loadUrl("javascript:setIAPValues('monthly_period','" + monthlyPeriod + "')");
                    Log.d("newinject", "javascript:setIAPValues('monthly_period','" + monthlyPeriod + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String six_month_period = sharedPreferences.getString("6month_period", "");
                    webView.loadUrl("javascript:setIAPValues('6month_period','" + six_month_period + "')");
                    Log.d("newinject", "javascript:setIAPValues('6month_period','" + six_month_period + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String six_month_trail = sharedPreferences.getString("6month_trial", "");
                    webView.loadUrl("javascript:setIAPValues('6month_trial','" + six_month_trail + "')");
                    Log.d("newinject", "javascript:setIAPValues('6month_trial','" + six_month_trail + "')");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        },1000);

    }

    /**
     * Every path returns true, including the outer catch, so the WebView never navigates on its
     * own; ordinary pages are loaded explicitly in the final else. Branch order matters because
     * many checks use contains: exact matches such as premiumpop, premiumpopsettings and premium
     * come before the broader premium prefix, and the catch-all for the bridge host comes after
     * all named routes.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            try {
                // Both the requested URL and the page's current URL are decoded for logging only.
                Log.d("itcamehere", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                String newurl = view.getUrl();
                Log.d("itcamehere","Clicked new url : " + URLDecoder.decode(newurl, StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Only URLs outside the bridge host and the bundled assets need a network. When
            // offline, a Snackbar is shown and the navigation is consumed without loading
            // anything.
            if (!url.contains("http://app-bridge.example/") && !url.contains("file:///android_asset/")) {
                if (!isNetworkConnected()) {
                    try {
                        Snackbar
                                .make(view, "Please check your interner connection!", Snackbar.LENGTH_LONG)
                                .show();
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            }
            // Opens the system chooser with a plain-text share of the app's store listing.
            if (url.contains("http://app-bridge.example/sharetheapp")) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");

                    share.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    // The listing link is built from the running package name, so it follows the
                    // installed application id.
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());

                    mContext.startActivity(Intent.createChooser(share, "Enjoy this awesome app"));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
            // The decoded text after "learnVideos/" must be a JSON array of objects with optional
            // keys id, title, "high thumbnail", "low thumbnail" and tags.
            if (url.contains("http://app-bridge.example/learnVideos")) {
                try {
                    String data = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                    String[] splitData = data.split("app-bridge.example/learnVideos/");
                    Log.d("aefawe", "values: "+splitData[1]);
                    // If nothing follows the marker, splitData[1] throws, the exception is caught
                    // below, and the URL is still consumed.
                    if (splitData[1] != null && !splitData[1].trim().equals("")) {
                        try {
                            mVideoList = new ArrayList<>();
                            ArrayList<String> tagList = new ArrayList<>();
                            // These holders are declared outside the loop, so an element missing a
                            // key reuses the previous element's value for that key.
                            String id = "";
                            String title = "";
                            String imgUrl = "";
                            String lowImgUrl = "";

                            // A parse error is only logged, and mVideoList keeps the objects added
                            // before the failing element.
                            JSONArray content = new JSONArray(splitData[1]);

                            for (int i = 0; i < content.length(); i++) {
                                EffectObject effectObject = new EffectObject();
                                JSONObject r1 = content.getJSONObject(i);

                                if (r1.has("id")) {
                                    id = r1.getString("id");
                                }
                                if (r1.has("title")) {
                                    title = r1.getString("title");
                                }
                                if (r1.has("high thumbnail")) {
                                    imgUrl = r1.getString("high thumbnail");
                                }
                                if (r1.has("low thumbnail")) {
                                    lowImgUrl = r1.getString("low thumbnail");
                                }
                                JSONArray tagArray = null;
                                if (r1.has("tags")) {
                                    tagArray = r1.getJSONArray("tags");
                                }
                                effectObject.setEffect_code(id);
                                effectObject.setEffect_name(title);
                                effectObject.setOriginal_url(imgUrl);
                                effectObject.setImg_url(lowImgUrl);

                                if (tagArray != null) {
                                    effectObject.setTags(tagArray);
                                }

                                mVideoList.add(effectObject);

                            }


                            Log.d("aefawe", "end");
                        } catch (Exception e) {
                            Log.d("aefawe", "error: "+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // After decoding and splitting on "/", index 0 is "http:", 1 is empty, 2 is the host,
            // 3 the route and 4 the next segment. For ".../changePref/planA", both plan keys
            // become "planA".
            if (url.contains("http://app-bridge.example/changePref")) {
                try {
                    String data = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                    String[] splits = data.split("/");
                    // Since && binds tighter than ||, this reads as (non-null and "onboarding"),
                    // or "changePref", or a URL containing "skip". Without a fourth segment,
                    // splits[4] throws, is caught, and the plan stays unchanged.
                    if (splits[3] != null && splits[3].trim().equals("onboarding") || splits[3].trim().equals("changePref") || url.contains("skip")) {
                        if (splits[4] != null && !splits[4].trim().equals("")) {
                            Log.d("itcamehere", splits[4]);
                            sharedPreferences.edit().putString("prefsPlan", "" + splits[4]).apply();
                            sharedPreferences.edit().putString("ChangeprefsPlan", "" + splits[4]).apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // This runs in its own try, so GetPersonData still parses the full decoded URL
                    // when plan extraction fails.
                    getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://app-bridge.example/vibrate")) {
                try {
                    vibratePhone(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.equals("http://app-bridge.example/premiumpop")) {
                try {
                    // These two flags go to the preferences file named after the package, obtained
                    // from the activity rather than from the injected sharedPreferences field.
                    activity.getSharedPreferences(activity.getPackageName(), 0).edit().putBoolean("cancelPressedPremium", true).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    activity.getSharedPreferences(activity.getPackageName(), 0).edit().putBoolean("appOpened", true).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Log.d("itcamehere", "above: ");
                    DisplayMetrics metrics = new DisplayMetrics();
                    // The dialog receives the screen width in pixels read from the default
                    // display.
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int widthPixels = metrics.widthPixels;
                    PremiumDialogMain premiumDialog = new PremiumDialogMain(mContext, activity, widthPixels);
                    premiumDialog.create();
                    premiumDialog.show();
                    Log.d("itcamehere", "below: ");
                } catch (Exception e) {
                    Log.d("itcamehere", "error: " + e.getMessage());
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://app-bridge.example/frompremiumBack")) {
                try {
                    // Lets the page trigger the activity's normal back handling.
                    activity.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.equals("http://app-bridge.example/settingsPage")) {
                try {
                    Intent intent = new Intent(mContext, SettingsActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url.equals("http://recipe-bridge.example/activateVoiceSearch")) {
                try {

                    // Voice input is only started when the host is an OnBoardingMainActivity; in
                    // any other host the URL is consumed with no effect.
                    if(activity instanceof OnBoardingMainActivity){
                        ((OnBoardingMainActivity) activity).promptSpeechInput("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            else if (url.equals("http://app-bridge.example/assesmentCompleted")) {
                try {

                    // Only records that the assessment was completed; the page stays where it is.
                    sharedPreferences.edit().putBoolean("assistantOpened",true).apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.equals("http://app-bridge.example/premiumpopsettings")) {
                try {
                    activity.getSharedPreferences(activity.getPackageName(), 0).edit().putBoolean("cancelPressedPremium", true).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    activity.getSharedPreferences(activity.getPackageName(), 0).edit().putBoolean("appOpened", true).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Log.d("itcamehere","above popsettings: ");
                    // Reset so that the next premium page finish sets the flag again.
                    premiumLoaded = false;
                    activity.onBackPressed();
                    Log.d("itcamehere","below popsettings: ");
                } catch (Exception e) {
                    Log.d("itcamehere", "error: "+ e.getMessage());
                    e.printStackTrace();
                }

                return true;
            } else if (url.equals("http://recipe-bridge.example/premium")) {
                try {
                    // The source of the purchase is taken from the page currently shown, not from
                    // the clicked URL. Checks run in a fixed order and the first match wins, so a
                    // page URL containing both "recipeDetail" and "weight.html" records
                    // RecipeDetail. If nothing matches, the earlier PremiumBuyFrom value is kept.
                    String fromUrl = URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name());
                    if (fromUrl.contains("premiumribson")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();
                    } else if (fromUrl.contains("premium_notification")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromPremium_notificaiton").apply();
                    } else if (fromUrl.contains("recipeDetail")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRecipeDetail").apply();
                    } else if (fromUrl.contains("weight.html")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromWeightHtml").apply();
                    } else if (fromUrl.contains(sharedPreferences.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php"))) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromAssistant").apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Intent intent = new Intent(activity, OnBoardingMainActivity.class);
                    // The "fromCardView" extra tells OnBoardingMainActivity that it was opened
                    // from this route.
                    intent.putExtra("fromCardView", "fromCardView");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url.equals("http://app-bridge.example/premium")) {
                try {
                    // Same source tracking and launch as the recipe-bridge premium route, for the
                    // exact premium URL on the app bridge host.
                    String fromUrl = URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name());
                    if (fromUrl.contains("premiumribson")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();
                    } else if (fromUrl.contains("premium_notification")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromPremium_notificaiton").apply();
                    } else if (fromUrl.contains("recipeDetail")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRecipeDetail").apply();
                    } else if (fromUrl.contains("weight.html")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromWeightHtml").apply();
                    } else if (fromUrl.contains(sharedPreferences.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php"))) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromAssistant").apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Intent intent = new Intent(activity, OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url.contains("http://app-bridge.example/introductory")) {
                try {
                    Log.d("urlidValues", "here in intro");
                    // This route only passes the decoded URL to GetPersonData.
                    getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
                return true;
            } else if (url.contains("http://recipe-bridge.example/openurl2")) {
                try {
                    // The text after "openurl2/" is passed on as it stands, without URL decoding.
                    // For ".../openurl2/abc", "abc" becomes botArticleUrl.
                    String[] split = url.split("openurl2/");
                    if (split.length > 1) {
                        Intent intent = new Intent(activity, SecondMainActivity.class);
                        intent.putExtra("botArticles", true);
                        intent.putExtra("botArticleUrl", split[1]);
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("subscription-terms")) {
                try {
                    Log.d("urlidValues", "here in intro");
                    openUrlExternally(URLDecoder.decode(url, StandardCharsets.UTF_8.name()), mContext);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
                return true;
            } else if (url.contains("http://app-bridge.example/premium")) {
                try {
                    String fromUrl = URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name());
                    if (fromUrl.contains("premiumribson")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();
                    } else if (fromUrl.contains("premium_notification")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromPremium_notificaiton").apply();
                    } else if (fromUrl.contains("recipeDetail")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromRecipeDetail").apply();
                    } else if (fromUrl.contains("weight.html")) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromWeightHtml").apply();
                    } else if (fromUrl.contains(sharedPreferences.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php"))) {
                        sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromAssistant").apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String data = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                    String[] splits = data.split("/");
                    if (splits[3] != null && splits[3].trim().equals("premium") || splits[3].trim().equals("changePref") || url.contains("skip")) {
                        if (splits[4] != null && !splits[4].trim().equals("")) {
                            sharedPreferences.edit().putString("prefsPlan", "" + splits[4]).apply();
                            sharedPreferences.edit().putString("ChangeprefsPlan", "" + splits[4]).apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If GetPersonData cannot parse the URL, the method returns before the
                    // analytics event is logged.
                    return true;
                }
                try {
                    Bundle bundle = new Bundle();
                    // Each onboarding analytics event carries the "languageset" value from the
                    // package-named preferences, or "en" when it is unset.
                    bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingPremiumClicked", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://app-bridge.example/refresh")) {
                try {
                    final WebView webView = view;
                    // Lets the page ask for every price to be injected again, including the
                    // delayed second pass.
                    updatePremiumValues(webView);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return true;
            } else if (url.contains("http://app-bridge.example/privacy")) {
                try {
                    // The "privacy" extra selects which document PrivacyAndTerms shows; if the
                    // launch fails, no event is logged.
                    Intent intent = new Intent(mContext, PrivacyAndTerms.class);
                    intent.putExtra("privacy", "privacy");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingPrivacyClicked", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.contains("http://app-bridge.example/terms")) {
                try {
                    // Same as privacy, but with the "termsofuse" extra and its own event name.
                    Intent intent = new Intent(mContext, PrivacyAndTerms.class);
                    intent.putExtra("termsofuse", "termsofuse");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingTermsClicked", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.contains("http://app-bridge.example/skip")) {
                // The route needs a segment after "skip". With fewer segments the index throws,
                // only encoding errors are caught here, and the outer catch consumes the URL
                // without leaving onboarding.
                try {
                    String data = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                    String[] splits = data.split("/");
                    if (splits[3] != null && splits[3].trim().equals("onboarding") || splits[3].trim().equals("changePref") || url.contains("skip")) {
                        if (splits[4] != null && !splits[4].trim().equals("")) {

                            sharedPreferences.edit().putString("ChangeprefsPlan", splits[4] + "").apply();
                            sharedPreferences.edit().putString("prefsPlan", splits[4] + "").apply();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
                try {
                    try {

                        getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // "premiumapp" becomes true if any one of the four purchase or subscription
                    // flags is set, and false otherwise.
                    if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                        sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Log.d("itcamehere", "skip " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));

                    // Marking the app as opened before the restart lets later launches see that
                    // onboarding is done.
                    sharedPreferences.edit().putBoolean("appOpened", true).apply();


                    Intent intent = new Intent(mContext, SplashScreen.class);
                    // CLEAR_TOP removes activities above SplashScreen. NEW_TASK lets mContext
                    // start the activity even when it is not an Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        if (link != null && !link.isEmpty())
                            intent.putExtra("link", link);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mContext.startActivity(intent);
                    // Finishing the host removes onboarding from the back stack once the splash
                    // screen has been launched.
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.contains("app-bridge")) {

                try {

                    getPersonData.splitUrl(URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                    Log.d("LOGINclicked::", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                    try {
                        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                            sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (URLDecoder.decode(url, StandardCharsets.UTF_8.name()).contains("skip")) {
                        sharedPreferences.edit().putBoolean("appOpened", true).apply();
                        Intent intent = new Intent(mContext, SplashScreen.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            if (link != null && !link.isEmpty())
                                intent.putExtra("link", link);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mContext.startActivity(intent);
                        activity.finish();
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("skip")) {
                try {
                    String data = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                    String[] splits = data.split("/");
                    if (splits[3] != null && splits[3].trim().equals("onboarding") || splits[3].trim().equals("changePref") || url.contains("skip")) {
                        if (splits[4] != null && !splits[4].trim().equals("")) {

                            sharedPreferences.edit().putString("ChangeprefsPlan", splits[4] + "").apply();
                            sharedPreferences.edit().putString("prefsPlan", splits[4] + "").apply();
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                }
                try {
                    if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                        sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the branches above, these steps have no local try, so a failure falls
                // through to the outer catch.
                sharedPreferences.edit().putBoolean("appOpened", true).apply();


                Intent intent = new Intent(mContext, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    if (link != null && !link.isEmpty())
                        intent.putExtra("link", link);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mContext.startActivity(intent);
                activity.finish();
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any other page is loaded into the same WebView rather than handed to another
                // app.
                view.loadUrl(url);
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * Reports a connection only when an active network exists and is connected. If the query
     * throws, including when the service is missing, it returns true, so a failed check never
     * blocks navigation.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * API 26 and later use a one-shot VibrationEffect, and older versions use the long-based call.
     * Both are skipped when no vibrator service is returned.
     */
    private void vibratePhone(int i) {
        Log.d("vibratees", "here");
        try {
            Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (v != null) {
                    // The vibration lasts a fixed 40 ms at the default amplitude.
                    v.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
                }
            } else {
                //deprecated in API 26
                if (v != null) {
                    v.vibrate(40);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands a URL to whichever app handles ACTION_VIEW.
     */
    public void openUrlExternally(String url, Context context) {
        try {

            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                url = "http://" + url;
            }
            Log.d("feregrghh","url: "+url);
            Intent browserIntent = new Intent(
                    Intent.ACTION_VIEW, Uri.parse(url)
            );
            // NEW_TASK is needed because the context may not be an Activity; a failed launch, for
            // example when no browser is installed, is only logged.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);

        } catch (Exception e) {
            Log.d("feregrghh","error: "+e.getMessage());
            e.printStackTrace();

        }
    }
}
