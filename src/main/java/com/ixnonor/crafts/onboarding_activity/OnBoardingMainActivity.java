/*
 * Runs the onboarding and premium entry screen. From launch extras and stored preferences it shows
 * one page in the WebView, shows a native questionnaire fragment, or hands off to the splash or
 * language screen. Meanwhile it fills the app's private SharedPreferences with server JSON,
 * remote-config flags, premium product ids and store prices, which the loaded pages and later
 * screens read back. onCreate must run first because it builds the page URLs and the price helper
 * that runApp, the back handler and the fragment navigation depend on. Network replies arrive
 * asynchronously and write whenever they land, so no step may assume a cache is already filled.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_v2.ObPref;
import com.ixnonor.crafts.onboarding_v2.iapPurchase.PremIds;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage1;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage10;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage11;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage12;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage13;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage14;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage15;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage16;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage17;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage18;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage19;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage2;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage3;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage4;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage5;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage6;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage7;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage8;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage9;
import com.ixnonor.crafts.onboarding_v2.utils.AppPref;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import androidx.work.WorkManager;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import com.ixnonor.crafts.work_manager.NotEnterPremium;
import com.ixnonor.crafts.work_manager.WmPremiumNewNotify;
import com.ixnonor.crafts.work_manager.WmPremiumlNotify;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the PurchasesUpdatedListener of every BillingClient built in getProductPrices, so
 * purchase updates from those clients arrive in onPurchasesUpdated and nowhere else in this class.
 */
public class OnBoardingMainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Hosts the bundled asset pages and the assistant page. The page scripts are driven by posting
     * loadUrl or evaluateJavascript calls with functions such as setIAPValues, handleSkip and
     * askQuestion.
     */
    WebView webView;
    Button button;
    TextView connectInternetText;
    /**
     * Page URLs built in onCreate. urlVal is the onboarding page, urlPremium the offer page,
     * urlChangePref the answer-editing page and urlChangePlan the plan page. runApp loads one of
     * them, and several runApp branches replace urlPremium before loading it.
     */
    String urlVal, urlPremium, urlChangePref, urlChangePlan;
    /**
     * Deep link taken from the launching intent's "link" extra. runApp passes it to SplashScreen
     * and to the BrowserData client, and falls back to an empty string when it is null.
     */
    String link = "";
    /**
     * Store price helper. onCreate creates it only when the "notLangLoaded" preference is already
     * false, and runApp and checkSubscription query prices through it.
     */
    GetPremium getPremium;
    SharedPreferences sharedPreferences;
    /**
     * Arbitrary request code that lets onActivityResult recognise the speech recognizer's reply
     * among other activity results.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 2378;
    /**
     * WebViewClient attached at the end of runApp or in the premium-category path. Once its
     * premiumLoaded flag is set, and the offer page was not opened directly, a back press is sent
     * to the page's handleSkip instead of leaving.
     */
    BrowserData browserData;
    /**
     * Prices keyed by plan name as they arrive from the store. In this class only the "lifetime"
     * entry is ever put.
     */
    HashMap<String, String> premiumPrices;
    /**
     * Copied from the "onboardingskip" preference in onCreate. getPremiumIds rewrites that
     * preference from the server's "onboarding" flag, so the copy reflects the previous reply, not
     * the current one.
     */
    Boolean onboardingskip = false;
    /**
     * Shared helper created early in onCreate. It supplies URL query parameters, the async HTTP
     * client and the SQLite home cache, so it must exist before any URL is built or any fetch
     * starts.
     */
    BaseValues mBaseValues;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * True when runApp opened an offer page straight from a card or notification. In that case
     * back presses skip the page's handleSkip call and go through WebView history or close the
     * screen.
     */
    private boolean premiumDirectly = false;
    AppPref appPref;
    ObPref obPref;
    /**
     * Last fragment passed to openFragmentNow or openFragmentBackNow.
     */
    Fragment currentFargment;
    /**
     * Set when runApp enters the "changePrefs" path. gotoPrevObPage then closes the screen from
     * page 3 instead of stepping back to earlier pages.
     */
    Boolean isChangePrefsIsON = false;
    /**
     * Index into getObPagesList of the questionnaire page on screen. Because index n holds page n,
     * this is also the page number, and gotoPrevObPage counts it down.
     */
    Integer _current_frag = 0;
    /**
     * Becomes true once any questionnaire fragment is shown. From then on, onBackPressed hands
     * every back press to gotoPrevObPage and never to the WebView.
     */
    Boolean isNewObOn = false;

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started. Whatever the user answers, the callback records
     * "NotifyPermissionAsked", so onCreate never shows the prompt again.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                try {
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("NotifyPermissionAsked", true).apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });


    @Override
    public void onBackPressed() {
        try {
            if (isNewObOn) {
                gotoPrevObPage();
            } else if (browserData != null &&  browserData.premiumLoaded && !premiumDirectly) {
                // Marking the app as opened means the next launch takes runApp's returning-user
                // path straight to the splash screen instead of showing onboarding again.
                sharedPreferences.edit().putBoolean("appOpened", true).apply();

                try {
                    // The page decides what skipping means; posting keeps loadUrl on the WebView's
                    // thread. The back press itself is consumed here and the activity stays open.
                    final String webUrl = "javascript:handleSkip('back')";
                    webView.post(
                            new Runnable() {
                                @Override
                                public void run() {

                                    webView.loadUrl(webUrl);

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (webView != null && webView.canGoBack()) {
                // Steps back through pages navigated inside the WebView before the activity is
                // allowed to close.
                webView.goBack();
            } else {
                super.onBackPressed();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the checks above still lets the back press close the screen, so the
            // user is never stuck.
            super.onBackPressed();
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The stored language is applied before super.onCreate and setContentView, so inflated
            // layouts and getString calls resolve in that language. "en" is the default and needs
            // no change.
            String currentLanguage = getSharedPreferences(getPackageName(),
                    Context.MODE_PRIVATE).getString("languageset", "en");
            Locale locale = new Locale(currentLanguage);

            if (!currentLanguage.equals("en")) {
                fixupLocale(this, locale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; called after content is added,
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_onboarding);

        // Shared preferences file named after the package. Every cache, flag and price in this
        // class reads and writes through it.
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // The runtime notification prompt exists only from API 33. Below that the branch
                // just logs, and the stored flag limits the prompt to a single request ever.
                if (Build.VERSION.SDK_INT >= 33 && !sharedPreferences.getBoolean("NotifyPermissionAsked", false)) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
                Log.d("notifycheck", "no permission granted");
            } else Log.d("notifycheck", "permission granted");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be created before the URL building and fetches below, which all call into it.
        mBaseValues = new BaseValues(this, null, null);


        try {
            // Empty means no seven-day consumable was bought, and the premium flags are left as
            // they are.
            String fullAppConsumablePurchaseDate = sharedPreferences.getString("fullAppConsumablePurchaseDate", "");
            if (!fullAppConsumablePurchaseDate.equals("")) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date oneWayTripDate = format.parse(fullAppConsumablePurchaseDate);

                // An unparsable date yields null, and the difference is then counted from the
                // epoch. That makes the age far beyond seven days, which clears the premium flags.
                long diff = System.currentTimeMillis() - (oneWayTripDate != null ? oneWayTripDate.getTime() : 0L);
                // Whole days since purchase by integer division. For example, 3 days 5 hours is
                // 277,200,000 ms, which divided by 86,400,000 gives 3, so premium stays on. At
                // exactly 7 days the result is 7, which is not below 7, so premium is switched
                // off.
                long difference = diff / (24 * 60 * 60 * 1000);
                long min = diff / (60 * 1000);

                if (difference < 7) {
                    sharedPreferences.edit().putBoolean("ConsumablePremiumFullApp", true).apply();
                    sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                } else {
                    sharedPreferences.edit().putBoolean("ConsumablePremiumFullApp", false).apply();
                    sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Pulls remote-config flags such as "removePremiumCard" and the assistant URL into
            // preferences. It runs only when online, because fetchAndActivate needs the network.
            if (isOnline(this))
                getVideoPremiumVal();


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Content caches are filled only when online and only when their key is still empty. Once
        // stored, a cache is not refreshed from here.
        if (isOnline(this)) {

            try {
                if (sharedPreferences.getString("yogaPackJson", "").equals(""))
                    getYogaData();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (sharedPreferences.getString("festivalDatas", "").equals(""))
                getFestivalData();

            try {
                if (sharedPreferences.getString("jsonval", "").equals(""))
                    getArticleJsonFromServer();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (sharedPreferences.getString("dietListJson", "").equals(""))
                    getdietPlanJson();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        try {
            // The walking plan ships as a raw resource, so it is parsed once and only while
            // "walkingjsonval" is empty, online or not.
            String val = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("walkingjsonval", "");
            if(val.equals(""))
                parsingContent();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // fetch the consumable prices
        try {
            // Looks up the two consumable products' prices through BuyConsumePremium, using the
            // stored product ids or their built-in defaults.
            if (isOnline(this))
                gettingConsumablePrices();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Keeps the deep link so runApp can forward it to the splash screen or to BrowserData.
            if (getIntent().hasExtra("link"))
                link = getIntent().getStringExtra("link");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(this).logEvent("onboardingActivityCalled", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds the four page URLs for one specific package. Other packages get the variant,
        // premium and change-preference pages instead, without a plan URL.
        if (getPackageName().equals("beginners.weight.loss.workout.women.yoga")) {
            try {
                urlVal = "file:///android_asset/onboarding/weight.html?";
                urlVal += mBaseValues.append_UrlParameters(this);
                urlVal += "&pageType=onboarding";

                if (getIntent().getBooleanExtra("fromNotEnter", false))
                    urlVal += "#slide3";

                urlPremium = "file:///android_asset/onboarding/weight.html?";
                urlPremium += mBaseValues.append_UrlParameters(this);
                urlPremium += "&pageType=premium";
                urlPremium += "#slide6";

                urlChangePref = "file:///android_asset/onboarding/weight.html?";
                urlChangePref += mBaseValues.append_UrlParameters(this);
                urlChangePref += "&pageType=change";
                // A stored plan preference is forwarded as the "prefs" parameter, so the change
                // and plan pages start from the saved answers.
                if (!sharedPreferences.getString("prefsPlan", "").equals("")) {
                    urlChangePref += "&prefs=";
                    urlChangePref += sharedPreferences.getString("prefsPlan", "");
                }
                urlChangePref += "#change";

                urlChangePlan = "file:///android_asset/onboarding/weight.html?";
                urlChangePlan += mBaseValues.append_UrlParameters(this);
                urlChangePlan += "&pageType=plan";
                if (!sharedPreferences.getString("prefsPlan", "").equals("")) {
                    urlChangePlan += "&prefs=";
                    urlChangePlan += sharedPreferences.getString("prefsPlan", "");
                }
                urlChangePlan += "#plan";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            urlVal = "file:///android_asset/onboarding/onboardingvariantnew.html?";
            urlVal += mBaseValues.append_UrlParameters(this);

            urlPremium = "file:///android_asset/onboarding/premiumvariantnew.html?";
            urlPremium += mBaseValues.append_UrlParameters(this);

            urlChangePref = "file:///android_asset/onboarding/changePref.html?";
            urlChangePref += mBaseValues.append_UrlParameters(this);
        }

        // the weight.html pages are used for every package
        try {
            // Rebuilds all four URLs on the weight.html page for every package. This replaces
            // whatever the branch above set, so these are the values runApp actually loads.
            urlVal = "file:///android_asset/onboarding/weight.html?";
            urlVal += mBaseValues.append_UrlParameters(this);
            urlVal += "&pageType=onboarding";

            if (getIntent().getBooleanExtra("fromNotEnter", false))
                urlVal += "#slide3";

            urlPremium = "file:///android_asset/onboarding/weight.html?";
            urlPremium += mBaseValues.append_UrlParameters(this);
            urlPremium += "&pageType=premium";
            urlPremium += "#slide6";

            urlChangePref = "file:///android_asset/onboarding/weight.html?";
            urlChangePref += mBaseValues.append_UrlParameters(this);
            urlChangePref += "&pageType=change";
            if (!sharedPreferences.getString("prefsPlan", "").equals("")) {
                urlChangePref += "&prefs=";
                urlChangePref += sharedPreferences.getString("prefsPlan", "");
            }
            urlChangePref += "#change";

            urlChangePlan = "file:///android_asset/onboarding/weight.html?";
            urlChangePlan += mBaseValues.append_UrlParameters(this);
            urlChangePlan += "&pageType=plan";
            if (!sharedPreferences.getString("prefsPlan", "").equals("")) {
                urlChangePlan += "&prefs=";
                urlChangePlan += sharedPreferences.getString("prefsPlan", "");
            }
            urlChangePlan += "#plan";
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only night mode YES appends "&android&dark" to all four URLs; undefined and NO leave
            // them unchanged. For example, a dark-theme device turns urlPremium
            // "...&pageType=premium#slide6" into "...&pageType=premium#slide6&android&dark".
            int nightModeFlags = getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    urlPremium += "&android&dark";
                    urlVal += "&android&dark";
                    urlChangePref += "&android&dark";
                    urlChangePlan += "&android&dark";
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getIntent().getBooleanExtra("fromNotEnter", false))
            urlVal += "#slide3";

        try {
            premiumPrices = new HashMap<>();

            button = (Button) findViewById(R.id.checkInternetButton);
            connectInternetText = (TextView) findViewById(R.id.checkInternetText);

            try {
                // Premium product ids are fetched when none are cached at all. Otherwise they are
                // fetched at most once per calendar day, as tracked by the "PremiumIdSeed" day
                // string.
                if (sharedPreferences.getString("premiumidJson", "").equals("")) {
                    String url = "https://content.example/api/grid.php?page=isLang&type=isLang"
                            + "&versionCode=" + BaseValues.versioncode + mBaseValues.append_UrlParameters(OnBoardingMainActivity.this)
                            + "&account=rstream";
                    getPremiumIds(url);
                } else {
                    try {
                        Date c = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        final String formattedDate = df.format(c);
                        // The seed is written before the request is sent, so a failed fetch is not
                        // retried until the formatted day changes.
                        if (!sharedPreferences.getString("PremiumIdSeed", "").equals(formattedDate)) {
                            sharedPreferences.edit().putString("PremiumIdSeed", formattedDate).apply();
                            String url = "https://content.example/api/grid.php?page=isLang&type=isLang"
                                    + "&versionCode=" + BaseValues.versioncode + mBaseValues.append_UrlParameters(OnBoardingMainActivity.this)
                                    + "&account=rstream";
                            getPremiumIds(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Log.d("thepremiumval", "here error " + e.getMessage());
                e.printStackTrace();
            }

            try {
                // The language list is fetched once; after any successful reply "appLanguages" is
                // non-empty and the fetch is skipped.
                if (sharedPreferences.getString("appLanguages", "").equals("")) {
                    getLangFromServer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The price helper exists only after the language screen has been passed. On a very
            // first launch "notLangLoaded" defaults to true, so it stays unset here.
            if (!sharedPreferences.getBoolean("notLangLoaded", true)) {
                getPremium = new GetPremium(this, this);
            }

            webView = (WebView) findViewById(R.id.webView);

            // Prices, skips and questions reach the pages through javascript: URLs and
            // evaluateJavascript, which need JavaScript enabled. DOM storage lets the pages keep
            // their own state in localStorage.
            final WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);


            try {
                onboardingskip = sharedPreferences.getBoolean("onboardingskip", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean premiun_category = false;
            try {
                premiun_category = getIntent().getBooleanExtra("frompremiumcategory", false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Opening from a premium category loads the URL passed in the "premiumCategory" extra
            // instead of running runApp. So none of runApp's routing, price fetches or reminders
            // happen on this path.
            if (premiun_category) {
                String url = (getIntent().getStringExtra("premiumCategory")) + mBaseValues.append_UrlParameters(OnBoardingMainActivity.this);

                Log.d("itcamehere", " url = " + url);
                // Drops the "&data=1" parameter if present and adds a fixed version code parameter
                // before loading.
                String newUrl = url.replace("&data=1", "");
                String newUrlnew = newUrl + "&versioncode=255";
                Log.d("itcamehere", " url = " + newUrlnew);

                loadWebview(webView, newUrlnew, this);

                // The client is attached after loadUrl with an empty deep link, since this path
                // does not forward "link".
                browserData = new BrowserData(this, this, sharedPreferences, "");
                webView.setWebViewClient(browserData);

            } else runApp();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String URL = getString(R.string.homeurl);

        try {
            // The home feed is downloaded only when the SQLite home cache is null or empty.
            // getJsonFromServer stores it there once the reply parses as a JSON array.
            if (mBaseValues.db_sqlite_operations_clearables.getHome() == null || mBaseValues.db_sqlite_operations_clearables.getHome().equals(""))
                getJsonFromServer(URL + "?versionCode=" + BaseValues.versioncode + mBaseValues.append_UrlParameters(OnBoardingMainActivity.this), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the speech request is handled. Its first, best-ranked recognition result is passed
        // on to the page, while other request codes go straight to super.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (null != data) {
                    try {
                        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        // An empty or missing result list throws here and is caught, so nothing is
                        // sent to the page.
                        String voiceText = result.get(0);
                        Log.d("speeachinput", "voiceText: " + voiceText);
                        navigateTo(voiceText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks BuyConsumePremium for the article pack and seven-day full-app consumable prices under
     * the labels "articles" and "fullAppConsumable". The ids come from getPremiumIds when
     * available, else from the defaults.
     */
    public void gettingConsumablePrices() {
        try {
            BuyConsumePremium buyConsumePremium = new BuyConsumePremium(this, this);
            buyConsumePremium.getPrice(sharedPreferences.getString("articles_premiumId", "article_premium_iap_ios4"), "articles");
            buyConsumePremium.getPrice(sharedPreferences.getString("fullAppConsumable_premiumId", "unlockappfull_7_iap_ios4"), "fullAppConsumable");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends recognised speech to the page's askQuestion function on the WebView's thread.
     */
    public void navigateTo(final String voiceText) {

        try {
            Log.d("speeachinput", "from navigate: " + voiceText);
            Log.e("webviewurl", voiceText);


            try {
                // Escapes backslashes first and then single quotes, so the text stays inside the
                // single-quoted JavaScript string. For example, it's a\b becomes it\'s a\\b. Doing
                // the quotes first would have their new backslashes doubled by the second replace.
                final String finalVoiceText = voiceText.replace("\\", "\\\\").replace("'", "\\'");
                webView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    webView.evaluateJavascript("javascript:askQuestion('" + finalVoiceText + "')", null);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the platform speech recognizer for free-form speech in the device language, waiting
     * up to 10,000 ms of silence before it ends. Its result returns to onActivityResult with
     * REQ_CODE_SPEECH_INPUT.
     */
    public void promptSpeechInput(String promptText) {

        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 10000);

            // An empty prompt text falls back to the localised "speak now" string.
            if (promptText.equals("")) intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now));
            else intent.putExtra(RecognizerIntent.EXTRA_PROMPT, promptText);

            try {
                // Devices without a recognizer throw when the intent is started; the user gets a
                // short "not supported" toast instead.
                startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
            } catch (Exception e) {
                Toast.makeText(this,
                        getString(R.string.speech_not_supported),
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes the launch by the "fromCardView" extra, or by "changePrefs" when that is absent.
     * Branches load an offer, assistant, change or plan page; a recipe page; or, by default, the
     * splash, language or onboarding flow. Afterwards, unless the assistant path ran or the
     * lifetime purchase is recorded, it fetches prices and pushes them into the page. It then
     * attaches BrowserData as the WebView client.
     */
    public void runApp() {
        Log.d("isanythingown", "success" + sharedPreferences.getBoolean("purchased", false) + " " + sharedPreferences.getBoolean("monthlySubscribed", false) + " " + sharedPreferences.getBoolean("sixMonthSubscribed", false));
        boolean openit = true;
        Intent intent = getIntent();
        // Both extras feed the same routing value, and each comparison below trims it, so
        // surrounding spaces do not change the branch.
        String fromCategoryPage = intent.getStringExtra("fromCardView");
        if (fromCategoryPage == null) {
            fromCategoryPage = intent.getStringExtra("changePrefs");
        }

        // Card entry opens the offer page built in onCreate, and premiumDirectly makes back
        // presses bypass the page's skip handler.
        if (fromCategoryPage != null && fromCategoryPage.trim().equals("fromCardView")) {
            try {
                Log.d("ewafewaf", "" + urlPremium);
                loadWebview(webView, urlPremium, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            premiumDirectly = true;

            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingPremiumPageDirectly", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (fromCategoryPage != null && fromCategoryPage.trim().equals("fromCardNotifyPremium")) {
            try {
                urlPremium = "file:///android_asset/onboarding/premium_notification.html?";
                urlPremium += mBaseValues.append_UrlParameters(OnBoardingMainActivity.this);

                Log.d("ewafewaf", "" + urlPremium);
                loadWebview(webView, urlPremium, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            premiumDirectly = true;

            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingPremiumPageDirectly", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (fromCategoryPage!= null && fromCategoryPage.trim().equals("fromRemyAssistant")) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                bundle.putString("app_id", getPackageName());
                FirebaseAnalytics.getInstance(this).logEvent( "YogaSeriesAssistantOpened", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The base URL comes from remote config via "assistantUrl", with a built-in
                // fallback, and then gets the bot name. "&assesment=1" is added until
                // "assistantOpened" is stored true, and saved preferences go in as "prefs".
                urlPremium = sharedPreferences.getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php");
                urlPremium += mBaseValues.getUrlParameters(this);
                urlPremium += "&botName=" + sharedPreferences.getString("botName", "");
                if (!sharedPreferences.getBoolean("assistantOpened", false))
                    urlPremium += "&assesment=1";
                if (!sharedPreferences.getString("prefsPlan", "").equals("")) {
                    urlPremium += "&prefs=";
                    urlPremium += sharedPreferences.getString("prefsPlan", "");
                }

                Log.d("ewafewaf", "" + urlPremium);
                loadWebview(webView, urlPremium, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            openit = false;
        } else if (fromCategoryPage != null && fromCategoryPage.trim().equals("fromCardClassic")) {
            try {
                urlPremium = "file:///android_asset/onboarding/premiumclassic.html?";
                urlPremium += mBaseValues.append_UrlParameters(OnBoardingMainActivity.this);

                Log.d("ewafewaf", "" + urlPremium);
                loadWebview(webView, urlPremium, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            premiumDirectly = true;

            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingPremiumPageDirectly", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (fromCategoryPage != null && fromCategoryPage.trim().equals("fromCardLifetime")) {
            try {
                urlPremium = "file:///android_asset/onboarding/premiumvariantnew.html?";
                urlPremium += mBaseValues.append_UrlParameters(OnBoardingMainActivity.this);

                Log.d("ewafewaf", "" + urlPremium);
                loadWebview(webView, urlPremium, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            premiumDirectly = true;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingPremiumPageDirectly", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fromCategoryPage != null && fromCategoryPage.trim().equals("fromCardViewOne")) {

            try {
                int nightModeFlags = getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        urlPremium += "&android&dark";
                        urlVal += "&android&dark";
                        urlChangePref += "&android&dark";
                        urlChangePlan += "&android&dark";
                        break;
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                loadWebview(webView, urlPremium, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            premiumDirectly = true;
            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingPremiumPageDirectly", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fromCategoryPage != null && fromCategoryPage.trim().equals("changePrefs")) {
            try {

                // Change mode makes gotoPrevObPage end the screen with a "Changes Saved" toast
                // when the user backs out of page 3.
                isChangePrefsIsON = true;
                // the native questionnaire ("altOnboarding") changes its answers from page 3 on
                if (sharedPreferences.getBoolean("altOnboarding", false)) openFragmentNow(getObPagesList().get(3), 3);
                else loadWebview(webView, urlChangePref, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(this).logEvent("onboardingChangePrefPageDirectly", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (fromCategoryPage != null && fromCategoryPage.trim().equals("myplan")) {
            try {
                loadWebview(webView, urlChangePlan, this);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(this).logEvent("OnboardingMyplan", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (intent.getBooleanExtra("fromRecipe", false)) {

            try {
                String shareItem = intent.getStringExtra("recipe_code");
                String url = "file:///android_asset/onboarding/recipeDetail.html?";
                url += mBaseValues.append_UrlParameters(OnBoardingMainActivity.this);
                url += "&code=" + shareItem;
                url += "&nopremium";
                if (!intent.getBooleanExtra("ItemPremium", true)) {
                    url += "&datanew=1";
                }

                Log.d("planselected", "url is " + url);
                if (url != null) {
                    loadWebview(webView, url, this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("appisopenedbbb", sharedPreferences.getBoolean("appOpened", false) + " running " + sharedPreferences.getBoolean("purchased", false));
            Log.d("appisopenedbbb", sharedPreferences.getBoolean("monthlySubscribed", false) + " running " + sharedPreferences.getBoolean("sixMonthSubscribed", false));

            // Returning users, meaning a stored lifetime purchase or a previous visit marked
            // "appOpened", skip onboarding. Their prices are refreshed and they go straight to the
            // splash screen.
            if ((sharedPreferences.getBoolean("purchased", false)) || sharedPreferences.getBoolean("appOpened", false)) {

                try {
                    // Each call builds its own BillingClient and stores the formatted store price
                    // under "lifetime", "monthly" or "6month" when the reply arrives.
                    getProductPrices(sharedPreferences.getString("lifeTime_premiumId", "rstream_premium__iap"), "lifetime");
                    getProductPrices(sharedPreferences.getString("monthly_premiumId", "monthly_premium"), "monthly");
                    getProductPrices(sharedPreferences.getString("six_month_premiumId", "6month_premium"), "6month");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                checkSubscription();

                try {
                    // "premiumapp" is recomputed from the four ownership flags: lifetime purchase,
                    // monthly, six-month or the seven-day consumable. Any one of them true makes
                    // it true, and all false makes it false.
                    if (sharedPreferences.getBoolean("purchased", false) ||
                            sharedPreferences.getBoolean("monthlySubscribed", false) ||
                            sharedPreferences.getBoolean("sixMonthSubscribed", false) ||
                            sharedPreferences.getBoolean("ConsumablePremiumFullApp", false))

                        sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                    else sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d("appisopenedbbb", "premiumapp : " + sharedPreferences.getBoolean("premiumapp", false));

                // "purchasesChecked" tells the splash screen this screen already ran the checks
                // above, and the deep link is forwarded only when non-empty.
                Intent in1 = new Intent(OnBoardingMainActivity.this, SplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in1.putExtra("purchasesChecked", true);
                try {
                    if (link != null && !link.isEmpty())
                        in1.putExtra("link", link);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                startActivity(in1);
                finish();
            } else {
                Log.d("appisopened", sharedPreferences.getBoolean("appOpened", false) + " here");

                // A first-time user sees the language picker once. The flag is cleared before
                // starting it, so the next launch of this screen goes to onboarding.
                if (sharedPreferences.getBoolean("notLangLoaded", true)) {
                    sharedPreferences.edit().putBoolean("notLangLoaded", false).apply();

                    Intent languageintent = new Intent(this, LanguageActivity.class);
                    languageintent.putExtra("fromOnBoarding", true);
                    languageintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(languageintent);
                    finish();

                } else {

                    // The answer from remote config or the premium-ids reply stored on an earlier
                    // launch picks the native questionnaire, starting at page 1, or the web
                    // onboarding page.
                    if (sharedPreferences.getBoolean("altOnboarding", false)) openFragmentNow(getObPagesList().get(1), 1);
                    else loadWebview(webView, urlVal, this);

                    // A new user's reminders: NotEnterPremium unless the premium slide is reached
                    // (BrowserData cancels "notEnterLastPage" there); the premium offers check the
                    // purchase themselves, and WmPremiumNewNotify goes on daily by itself.
                    try {
                        WorkManager.getInstance(this).enqueueUniqueWork("firstRunNotify", ExistingWorkPolicy.KEEP, Arrays.asList(
                                new OneTimeWorkRequest.Builder(NotEnterPremium.class).setInitialDelay(1, TimeUnit.HOURS).addTag("notEnterLastPage").build(),
                                new OneTimeWorkRequest.Builder(WmPremiumNewNotify.class).setInitialDelay(24, TimeUnit.HOURS).addTag("newPremiumNotify").build(),
                                new OneTimeWorkRequest.Builder(WmPremiumlNotify.class).setInitialDelay(72, TimeUnit.HOURS).build()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("onboardingLoaded", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            Log.d("itsheretogo", "hahayes third, ");
        }

        if (sharedPreferences.getBoolean("notification", true)) {
            Log.d("firebasemessagecome", "running");
        } else
            Log.d("firebasemessagecome", "walking");

        // Prices are pushed only for users without a lifetime purchase, and not after the
        // assistant path. Each callback writes its preference and, for most plans, calls
        // setIAPValues on the page.
        if (!sharedPreferences.getBoolean("purchased", false) && openit) {
            getPremium.getPrice(this, "sixmonthIntro", sharedPreferences.getString("six_month_premiumId_intro", "6month_premium_introductory"), new GetPremium.PriceListener() {
                @Override
                public void gotPrice(final String price) {
                    try {
                        // The intro reply splits on ':' into regular and introductory price. For
                        // example, "4.99:2.99" stores "actualmonthprice" as "4.99" and
                        // "actualIntroprice" as "2.99". Without a colon only the first key is
                        // written.
                        String[] actualPriceArray = price.split(":");
                        if (actualPriceArray[0] != null) {
                            sharedPreferences.edit().putString("actualmonthprice", actualPriceArray[0]).apply();
                        }
                        if (actualPriceArray.length>1){
                            if (actualPriceArray[1] != null) {
                                sharedPreferences.edit().putString("actualIntroprice", actualPriceArray[1]).apply();
                            }
                        }

                    } catch (Exception e) {
                        Log.d("enterintroPage", "error: " + e.getMessage());
                        e.printStackTrace();
                    }

                }
            });

            getPremium.getPrice(this, "lifetime", sharedPreferences.getString("lifeTime_premiumId", "rstream_premium__iap"), new GetPremium.PriceListener() {
                @Override
                public void gotPrice(String price) {
                    try {
                        sharedPreferences.edit().putString("lifetime", price).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Also kept in premiumPrices, and sent quoted to setIAPValues('lifetime', ...)
                    // on the page.
                    premiumPrices.put("lifetime", price);
                    webView.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        webView.loadUrl("javascript:setIAPValues('lifetime'," + "'" + price + "'" + ")");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                    Log.d("pricewhensending", "lifetime : " + price);
                }
            });

            getPremium.getPrice(this, "removeAds", sharedPreferences.getString("remove_ads_premiumId", "new_adsremove_iap_ios4"), new GetPremium.PriceListener() {
                @Override
                public void gotPrice(String price) {
                    try {
                        sharedPreferences.edit().putString("removeAdsPrice", price).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            getPremium.getPrice(this, "monthly", sharedPreferences.getString("monthly_premiumId", "monthly_premium"), new GetPremium.PriceListener() {
                @Override
                public void gotPrice(final String price) {

                    try {
                        // The monthly reply is "c;c"-separated. Part 0 is stored as "monthly" and
                        // part 1 as "monthly_period". A reply without "c;c" throws on index 1, and
                        // the period is then neither stored nor sent.
                        final String[] monthlyData = price.split("c;c");

                        try {
                            if(monthlyData[0] != null) {
                                sharedPreferences.edit().putString("monthly", monthlyData[0]).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if(monthlyData[1] != null) {
                                sharedPreferences.edit().putString("monthly_period", monthlyData[1]).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        webView.post(
                                new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            if (monthlyData[0] != null){
                                                // Part 0 splits again on "b;b". The first piece goes
                                                // to the page quoted, and the second goes in
                                                // unquoted, so it must be a valid script literal.
                                                // For example, "Ab;b7" becomes
                                                // setIAPValues('monthly','A',7). With no "b;b"
                                                // nothing is sent.
                                                String[] monthly = monthlyData[0].split("b;b");
                                                if(monthly.length>1) {
                                                    webView.loadUrl("javascript:setIAPValues('monthly','" + monthly[0] + "'," + monthly[1] + ")");
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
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

            getPremium.getPrice(this, "6month", sharedPreferences.getString("six_month_premiumId", "6month_premium"), new GetPremium.PriceListener() {
                @Override
                public void gotPrice(String price) {
                    // Same "c;c" format as monthly, plus an optional third part. When present it
                    // is the "6month_trial" value, and when absent that key is cleared to an empty
                    // string.
                    final String[] sixMonthData = price.split("c;c");

                    try {
                        if(sixMonthData[0] != null) {
                            sharedPreferences.edit().putString("6month", sixMonthData[0]).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if(sixMonthData[1] != null) {
                            sharedPreferences.edit().putString("6month_period", sixMonthData[1]).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (sixMonthData.length > 2 && sixMonthData[2] != null) {
                            sharedPreferences.edit().putString("6month_trial", sixMonthData[2]).apply();
                        }else {
                            sharedPreferences.edit().putString("6month_trial", "").apply();
                        }
                    } catch (Exception e) {
                        sharedPreferences.edit().putString("6month_trial", "").apply();
                        e.printStackTrace();
                    }

                    webView.post(
                            new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        if (sixMonthData[0] != null){
                                            String[] sixmonth = sixMonthData[0].split("b;b");
                                            // Unlike the monthly path there is no length check, so
                                            // a part 0 without "b;b" throws here. The catch then
                                            // skips only this call, and the period and trial are
                                            // still sent.
                                            webView.loadUrl("javascript:setIAPValues('6month','" + sixmonth[0] + "'," + sixmonth[1] + ")");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (sixMonthData[1] != null) {
                                            webView.loadUrl("javascript:setIAPValues('6month_period','" + sixMonthData[1] + "')");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (sixMonthData.length>2 && sixMonthData[2] != null) {
                                            webView.loadUrl("javascript:setIAPValues('6month_trial','" + sixMonthData[2] + "')");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                }
            });
        }


        // The deep link, or an empty string when it is null, is handed to the WebView client. The
        // client is attached after the page load in the chosen branch has started.
        if (link != null) {
            browserData = new BrowserData(this, this, sharedPreferences, link);
        } else {
            browserData = new BrowserData(this, this, sharedPreferences, "");
        }
        webView.setWebViewClient(browserData);

    }

    /**
     * Refreshes stored plan prices through the price helper when no lifetime purchase is recorded.
     * It writes the same preference keys and formats as runApp, without pushing anything to the
     * page.
     */
    public void checkSubscription() {

        if (!sharedPreferences.getBoolean("purchased", false)) {
            getPremium.getPrice(this, "lifetime", sharedPreferences.getString("lifeTime_premiumId", "rstream_premium__iap"), new GetPremium.PriceListener() {
                @Override
                public void gotPrice(String price) {
                    try {
                        sharedPreferences.edit().putString("lifetime", price).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            getPremium.getPrice(this, "removeAds", sharedPreferences.getString("remove_ads_premiumId", "new_adsremove_iap_ios4"), new GetPremium.PriceListener() {
                @Override
                public void gotPrice(String price) {

                    try {
                        sharedPreferences.edit().putString("removeAdsPrice", price).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            getPremium.getPrice(this, "monthly", sharedPreferences.getString("monthly_premiumId", "monthly_premium"), new GetPremium.PriceListener() {
                @Override
                public void gotPrice(String price) {

                    try {
                        final String[] monthlyData = price.split("c;c");

                        try {
                            if(monthlyData[0] != null) {
                                sharedPreferences.edit().putString("monthly", monthlyData[0]).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if(monthlyData[1] != null) {
                                sharedPreferences.edit().putString("monthly_period", monthlyData[1]).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            getPremium.getPrice(this, "6month", sharedPreferences.getString("six_month_premiumId", "6month_premium"), new GetPremium.PriceListener() {
                @Override
                public void gotPrice(String price) {
                    try {
                        final String[] sixMonthData = price.split("c;c");

                        try {
                            if(sixMonthData[0] != null) {
                                sharedPreferences.edit().putString("6month", sixMonthData[0]).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if(sixMonthData[1] != null) {
                                sharedPreferences.edit().putString("6month_period", sixMonthData[1]).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (sixMonthData.length > 2 && sixMonthData[2] != null) {
                                sharedPreferences.edit().putString("6month_trial", sixMonthData[2]).apply();
                            }else {
                                sharedPreferences.edit().putString("6month_trial", "").apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Queries Google Play Billing for one product and stores its display price for the plan named
     * by iapName. "lifetime" is looked up as an in-app product; any other name is looked up as a
     * subscription.
     */
    public void getProductPrices(final String premiumSku,String iapName) {
        try {

            // A fresh client per call, with this activity as purchase listener. Pending purchases
            // are enabled, which the Play Billing library requires when building a client.
            BillingClient billingClient = BillingClient
                    .newBuilder(OnBoardingMainActivity.this)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    BillingResult billingResult1 = billingResult;
                    if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // A one-element array so the anonymous response listener below can assign
                        // the price; captured locals must be effectively final.
                        final String[] finalProductPrice = {""};
                        // The BillingClient is ready. You can query purchases here.
                        if (billingClient.isReady()) {

                            ImmutableList productList = null;
                            if(iapName!=null && iapName.trim().equals("lifetime")){
                                productList =ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(premiumSku)
                                                .setProductType(BillingClient.ProductType.INAPP).build()
                                );
                            }else {
                                productList =ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(premiumSku)
                                                .setProductType(BillingClient.ProductType.SUBS).build()
                                );
                            }


                            QueryProductDetailsParams queryProductDetailsParams =
                                    QueryProductDetailsParams.newBuilder().setProductList(productList).build();

                            billingClient.queryProductDetailsAsync(
                                    queryProductDetailsParams,
                                    new ProductDetailsResponseListener() {
                                        public void onProductDetailsResponse(BillingResult billingResult1,
                                                                             List<ProductDetails> productDetailsList) {
                                            try {

                                                if (billingResult1.getResponseCode() != BillingClient.BillingResponseCode.OK) {

                                                } else {

                                                    // An empty product list, such as an unknown id, runs
                                                    // no iterations and leaves every stored price
                                                    // untouched.
                                                    for (ProductDetails productDetails: productDetailsList){

                                                        try {
                                                            if(iapName!=null && iapName.trim().equals("lifetime")){
                                                                // Lifetime uses the one-time offer's formatted
                                                                // price. Subscriptions use the first pricing phase
                                                                // of their chosen offer.
                                                                if(productDetails.getOneTimePurchaseOfferDetails()!=null)
                                                                    finalProductPrice[0] = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                                            }else {
                                                                if(productDetails.getSubscriptionOfferDetails()!=null) {
                                                                    if(productDetails.getSubscriptionOfferDetails().size()>1){
                                                                        // with more than one offer the second offer's price is shown
                                                                        finalProductPrice[0] =
                                                                                productDetails.getSubscriptionOfferDetails().get(1)
                                                                                        .getPricingPhases().getPricingPhaseList().get(0)
                                                                                        .getFormattedPrice();
                                                                    }else {
                                                                        finalProductPrice[0] =
                                                                                productDetails.getSubscriptionOfferDetails().get(0)
                                                                                        .getPricingPhases().getPricingPhaseList().get(0)
                                                                                        .getFormattedPrice();
                                                                    }
                                                                }
                                                            }
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                        // Lifetime is stored as the formatted price plus
                                                        // "||" plus the price in micros, so "9.99" with
                                                        // 9,990,000 micros becomes "9.99||9990000". Without
                                                        // a one-time offer, an empty string is stored.
                                                        if(iapName!=null && iapName.trim().equals("lifetime")){
                                                            String lifetimePrice = "";
                                                            if(productDetails.getOneTimePurchaseOfferDetails()!=null)
                                                                lifetimePrice = finalProductPrice[0] +
                                                                        "||"+ productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                                                            sharedPreferences.edit().putString("lifetime", lifetimePrice).apply();
                                                        }else if(iapName!=null && iapName.trim().equals("monthly")){

                                                            try {
                                                                // Stores the bare formatted price with no "c;c" or
                                                                // "b;b" parts. This overwrites what the GetPremium
                                                                // callbacks wrote under the same key.
                                                                sharedPreferences.edit().putString("monthly",finalProductPrice[0]).apply();
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                // The period is the billing period string of the
                                                                // same offer whose price was stored, offer 1 when
                                                                // there are several and offer 0 otherwise.
                                                                if(productDetails.getSubscriptionOfferDetails()!=null) {
                                                                    if(productDetails.getSubscriptionOfferDetails().size()>1){
                                                                        sharedPreferences.edit().putString("monthly_period",
                                                                                productDetails.getSubscriptionOfferDetails().get(1)
                                                                                        .getPricingPhases().getPricingPhaseList().get(0)
                                                                                        .getBillingPeriod()).apply();
                                                                    }else {
                                                                        sharedPreferences.edit().putString("monthly_period",
                                                                                productDetails.getSubscriptionOfferDetails().get(0)
                                                                                        .getPricingPhases().getPricingPhaseList().get(0)
                                                                                        .getBillingPeriod()).apply();
                                                                    }
                                                                }
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                        }else if(iapName!=null && iapName.trim().equals("6month")){

                                                            try {
                                                                sharedPreferences.edit().putString("6month",finalProductPrice[0]).apply();
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }

                                                            if(productDetails.getSubscriptionOfferDetails()!=null) {

                                                                // With several offers, the price and period come
                                                                // from offer 1. "6month_trial" then takes offer 0's
                                                                // first phase billing period. With a single offer
                                                                // the trial key is cleared.
                                                                if(productDetails.getSubscriptionOfferDetails().size()>1) {
                                                                    try {
                                                                        sharedPreferences.edit().putString("6month_period",
                                                                                productDetails.getSubscriptionOfferDetails().get(1)
                                                                                        .getPricingPhases().getPricingPhaseList().get(0)
                                                                                        .getBillingPeriod()).apply();
                                                                    }catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    try {
                                                                        /* check and send free trial if exits*/
                                                                        sharedPreferences.edit().putString("6month_trial",
                                                                                productDetails.getSubscriptionOfferDetails().get(0)
                                                                                        .getPricingPhases().getPricingPhaseList().get(0)
                                                                                        .getBillingPeriod()).apply();
                                                                    }catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }else{
                                                                    try {
                                                                        sharedPreferences.edit().putString("6month_period",
                                                                                productDetails.getSubscriptionOfferDetails().get(0)
                                                                                        .getPricingPhases().getPricingPhaseList().get(0)
                                                                                        .getBillingPeriod()).apply();
                                                                    }catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    try {
                                                                        sharedPreferences.edit().putString("6month_trial", "").apply();
                                                                    }catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }

                                                            }
                                                        }
                                                    }
                                                }


                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Downloads the product-id document. It caches the raw reply and copies flags and product ids
     * into separate preference keys, which price queries across the app read with built-in
     * defaults as fallback.
     */
    void getPremiumIds(String url) {
        try {
            Log.d("premiumidUrl", url);
            mBaseValues.get_asyncObj().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        final String val = new String(responseBody);
                        Log.d("thepremiumval", "success val: "+val);
                        JSONObject premiumIdJson = new JSONObject(val);
                        // A reply without a "premiumIds" object throws here, before anything is
                        // stored. So only replies that have it are cached, and earlier ids are
                        // kept otherwise.
                        JSONObject premiumIdsJson = premiumIdJson.getJSONObject("premiumIds");

                        try {
                            if (!val.equals(""))
                                sharedPreferences.edit().putString("premiumidJson", val).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Gson gson = new Gson();
                            // The same ids are also parsed with Gson into PremIds and saved
                            // through AppPref, independently of the preference keys written below.
                            AppPref appPref = new AppPref(getApplicationContext());
                            JsonElement element = JsonParser.parseString(new String(responseBody));
                            JsonObject res = element.getAsJsonObject();
                            PremIds premiumIdss = gson.fromJson(res.get("premiumIds").getAsJsonObject(), PremIds.class);
                            appPref.insertPremIds(premiumIdss);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Only the exact string "true" turns a flag on, and any other value
                            // turns it off. A missing "onboarding" or "indtroductory" key throws
                            // and leaves the old value.
                            if (premiumIdJson.getString("onboarding").equals("true")) {
                                sharedPreferences.edit().putBoolean("onboardingskip", true).apply();
                            } else {
                                sharedPreferences.edit().putBoolean("onboardingskip", false).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // "altOnboarding" is written only when the key is present, and remote
                            // config in loadWebview writes the same key. Whichever reply lands
                            // last decides what runApp uses next launch.
                            if(premiumIdJson.has("altOnboarding")){
                                if (premiumIdJson.getString("altOnboarding").equals("true")) {
                                    sharedPreferences.edit().putBoolean("altOnboarding", true).apply();
                                } else {
                                    sharedPreferences.edit().putBoolean("altOnboarding", false).apply();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            if (premiumIdJson.getString("indtroductory").equals("true")) {
                                sharedPreferences.edit().putBoolean("introductoryshow", true).apply();
                            } else {
                                sharedPreferences.edit().putBoolean("introductoryshow", false).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            try {
                                // "RemoveAds", "article" and "fullAppSevenDay" are optional keys;
                                // the three plan ids are each tried in their own block, so one
                                // missing id does not stop the others.
                                if(premiumIdsJson.has("RemoveAds"))
                                    sharedPreferences.edit().putString("remove_ads_premiumId", premiumIdsJson.getString("RemoveAds")).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                sharedPreferences.edit().putString("six_month_premiumId", premiumIdsJson.getString("sixMonth")).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                sharedPreferences.edit().putString("monthly_premiumId", premiumIdsJson.getString("monthly")).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                sharedPreferences.edit().putString("lifeTime_premiumId", premiumIdsJson.getString("lifetime")).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(premiumIdsJson.has("article"))
                                    sharedPreferences.edit().putString("articles_premiumId", premiumIdsJson.getString("article")).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if(premiumIdsJson.has("fullAppSevenDay"))
                                    sharedPreferences.edit().putString("fullAppConsumable_premiumId", premiumIdsJson.getString("fullAppSevenDay")).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // introductory premium ids
                            JSONObject premiumIdsJsonIntro = premiumIdJson.getJSONObject("premiumIdsIntroductory");
                            // If "premiumIdsIntroductory" is absent, the lookup just above throws
                            // to the outer catch. The intro ids, the course list and the price
                            // refresh that follow are then all skipped.
                            try {
                                sharedPreferences.edit().putString("six_month_premiumId_intro", premiumIdsJsonIntro.getString("sixMonth")).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                sharedPreferences.edit().putString("monthly_premiumId_intro", premiumIdsJsonIntro.getString("monthly")).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                sharedPreferences.edit().putString("lifeTime_premiumId_intro", premiumIdsJsonIntro.getString("lifetime")).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // The supported course languages are stored as the array's JSON
                                // text under "courseLangs".
                                if (premiumIdJson.has("coursesSupported")) {
                                    JSONArray premiumCourseArray = premiumIdJson.getJSONArray("coursesSupported");
                                    Log.d("premiumidUrl", "coursesSupported: " + premiumCourseArray);
                                    sharedPreferences.edit().putString("courseLangs", premiumCourseArray.toString()).apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // refresh prices for the new premium ids
                            checkSubscription();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the app's language list for this package and caches the raw reply under
     * "appLanguages".
     */
    void getLangFromServer(){
        /*to get languages list */
        try {
            String langListUrl = getString(R.string.language_url) + getPackageName()
                    + mBaseValues.getUrlParameters(OnBoardingMainActivity.this);
            mBaseValues.get_asyncObj().get(OnBoardingMainActivity.this, langListUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        final String val = new String(responseBody);
                        // The raw body is cached before parsing, so even an unparsable reply fills
                        // the key and stops onCreate from fetching again.
                        sharedPreferences.edit().putString("appLanguages", val).apply();

                        JSONObject languageJson = new JSONObject(val);
                        // Only a list with more than one language sets "multiplelanguages"; the
                        // flag is never cleared here.
                        if (languageJson.getJSONArray("languages").length() > 1){
                            sharedPreferences.edit().putBoolean("multiplelanguages", true).apply();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Downloads the yoga workout home feed, caches it, and picks one random pack to store its
     * name, image, and a duration-plus-level label for display elsewhere.
     */
    public void getYogaData() {
        try {
            String yogaURL = "https://data.example/yoga-workout-console/get-workouts-api.php?page=home&type=home&appname=beginners.weight.loss.workout.women.yoga"
                    + mBaseValues.append_UrlParameters(this);

            mBaseValues.get_asyncObj().get(this, yogaURL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    final String val = new String(bytes);

                    try {
                        Log.d("yogadata", "indise top");
                        // An empty body, an empty "[]" array, or a body equal to the cached one
                        // stores nothing and skips the pick below.
                        if (!val.equals("") && !val.equals("[]") && !val.equals(sharedPreferences.getString("yogaPackJson", ""))) {
                            sharedPreferences.edit().putString("yogaPackJson", val).apply();

                            JSONObject mainObj = new JSONObject(val);
                            if (!mainObj.has("home")) return;
                            Log.d("yogadata", "indise home");

                            JSONObject mainCategoryObj = mainObj.getJSONObject("home");
                            if (!mainCategoryObj.has("superCategoryList")) return;
                            Log.d("yogadata", "indise cat list");

                            JSONArray categoryListArray = mainCategoryObj.getJSONArray("superCategoryList");
                            // An empty category or pack list makes nextInt(0) throw
                            // IllegalArgumentException, which the outer catch absorbs.
                            int randomCatIndex = new Random().nextInt(categoryListArray.length());

                            if (!categoryListArray.getJSONObject(randomCatIndex).has("packs")) return;
                            Log.d("yogadata", "indise pack");

                            JSONArray packArray = categoryListArray.getJSONObject(randomCatIndex).getJSONArray("packs");

                            int randomPackIndex = new Random().nextInt(packArray.length());

                            if (packArray.getJSONObject(randomPackIndex).has("name")) {
                                sharedPreferences.edit().putString("yogaWorkoutName", packArray.getJSONObject(randomPackIndex).getString("name")).apply();
                            }

                            if (packArray.getJSONObject(randomPackIndex).has("imageUrl")) {
                                sharedPreferences.edit().putString("yogaWorkoutImage", packArray.getJSONObject(randomPackIndex).getString("imageUrl")).apply();
                            }

                            try {
                                // Without both "totalTime" and "level" the label is left as it
                                // was; a zero time clears it to an empty string.
                                if (!packArray.getJSONObject(randomPackIndex).has("totalTime") || !packArray.getJSONObject(randomPackIndex).has("level")) {
                                    return;
                                }
                                int totalTime = packArray.getJSONObject(randomPackIndex).getInt("totalTime");
                                if (totalTime == 0 || packArray.getJSONObject(randomPackIndex).getString("level") == null) {
                                    sharedPreferences.edit().putString("yogaDurAndLevel", "").apply();
                                    return;
                                }
                                totalTime = packArray.getJSONObject(randomPackIndex).getInt("totalTime");
                                String level = packArray.getJSONObject(randomPackIndex).getString("level");
                                // Seconds at or above a minute become whole minutes by integer
                                // division, so 125 gives "2 min, " plus the level. Below 60 the
                                // value is kept, so 45 gives "45 sec".
                                if (totalTime >= 60) {
                                    totalTime = totalTime / 60;
                                    sharedPreferences.edit().putString("yogaDurAndLevel", (totalTime + " min, " + level)).apply();
                                } else {
                                    totalTime = totalTime % 60;
                                    sharedPreferences.edit().putString("yogaDurAndLevel", (totalTime + " sec, " + level)).apply();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the home feed into the SQLite home cache; the loadfailed argument is not read.
     */
    void getJsonFromServer(String URL, final Boolean loadfailed) {

        try {
            mBaseValues.get_asyncObj().get(OnBoardingMainActivity.this, URL, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        final String val = new String(responseBody);
                        // only a valid JSON array is stored
                        new JSONArray(val);

                        // Reached only when the body parsed as a JSON array, and stored under
                        // "main" in the clearable table that onCreate checks.
                        mBaseValues.db_sqlite_operations_clearables.insertHome(val, "main");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches festival data with the shared URL parameters and stores the trimmed body
     * unconditionally, including an empty reply.
     */
    public void getFestivalData() {
        try {
            String URL = "https://data.example/festival-api.php";
            final String nailUrl = URL + mBaseValues.getUrlParameters(OnBoardingMainActivity.this);
            Log.e("jsonfestival", "json from server " + nailUrl);
            mBaseValues.get_asyncObj().get(OnBoardingMainActivity.this, nailUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        final String val = new String(responseBody);

                        sharedPreferences.edit().putString("festivalDatas", val.trim()).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the article list: the first page of 60 items for this app's language. The reply is
     * cached under "jsonval".
     */
    void getArticleJsonFromServer() {
        try {
            String URL = getString(R.string.app_article_url);
            String nailUrl = URL + mBaseValues.getUrlParameters(OnBoardingMainActivity.this);
            // One package name in the URL is swapped for another, so that app is served another
            // app's article list.
            if (nailUrl.contains("beginners.weight.loss.workout.women.yoga"))
                nailUrl = nailUrl.replace("beginners.weight.loss.workout.women.yoga", "com.ixnonor.yogatraining");

            // For one package, five languages (ar, ru, fr, es, pl) add a language-specific app
            // name. Any other language, "en" included, adds nothing.
            if (getPackageName().equals("com.ixnonor.ketorecipes")) {
                String language = sharedPreferences.getString("languageset", "en");
                if (language.equals("ar"))
                    nailUrl += "&appname=com.ixnonor.ketorecipes_ar";
                else if (language.equals("ru"))
                    nailUrl += "&appname=com.ixnonor.ketorecipes_ru";
                else if (language.equals("fr"))
                    nailUrl += "&appname=com.ixnonor.ketorecipes_fr";
                else if (language.equals("es"))
                    nailUrl += "&appname=com.ixnonor.ketorecipes_es";
                else if (language.equals("pl"))
                    nailUrl += "&appname=com.ixnonor.ketorecipes_pl";
            }

            nailUrl += "&rstream&page=1&num=60";

            mBaseValues.get_asyncObj().get(OnBoardingMainActivity.this, nailUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        final String val = new String(responseBody);

                        // Empty bodies and the empty array "[]" are not cached, so a later call
                        // still sees an empty key and retries.
                        if (!val.equals("") && !val.equals("[]")) {
                            sharedPreferences.edit().putString("jsonval", "" + val).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the diet plan list under a fixed app name and caches it under "dietListJson",
     * skipping empty bodies and "[]".
     */
    void getdietPlanJson() {
        try {
            String url = "https://data.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home";
            final String nailUrl = url + mBaseValues.append_UrlParameters(OnBoardingMainActivity.this) + "&appname=calorie.diet.plan.macro.calculator";
            mBaseValues.get_asyncObj().get(OnBoardingMainActivity.this, nailUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        final String val = new String(responseBody);

                        if (!val.equals("") && !val.equals("[]")) {
                            sharedPreferences.edit().putString("dietListJson", "" + val).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a page when online, after topping up any empty content caches and before starting a
     * remote-config refresh. When offline it shows a blocking retry dialog instead of loading.
     */
    public void loadWebview(final WebView mWebView, String URL, final Context mContext) {
        try {
            // The caches are only requested here; their replies may land after the page has
            // loaded, so the pages cannot rely on them at first paint.
            if (isOnline(mContext)) {


                try {
                    if (sharedPreferences.getString("yogaPackJson", "").equals(""))
                        getYogaData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (sharedPreferences.getString("jsonval", "").equals(""))
                        getArticleJsonFromServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (sharedPreferences.getString("dietListJson", "").equals(""))
                        getdietPlanJson();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // actually loading a webview.
                mWebView.loadUrl(URL);

                // fetchAndActivate honours a minimum interval of 3600 seconds, so within an hour
                // it activates cached values instead of contacting the server. Each listed key is
                // then copied into preferences for the pages and later screens.
                try {
                    mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                            .setMinimumFetchIntervalInSeconds(3600)
                            .build();
                    mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

                    mFirebaseRemoteConfig.fetchAndActivate()
                            .addOnCompleteListener(OnBoardingMainActivity.this, new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(@NonNull Task<Boolean> task) {
                                    if (task.isSuccessful()) {
                                        try {
                                            try {

                                                sharedPreferences.edit().putBoolean("showSevenDayFullAppConsumable", mFirebaseRemoteConfig.getBoolean("showSevenDayFullAppConsumable")).apply();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {

                                                sharedPreferences.edit().putBoolean("showAltClose", mFirebaseRemoteConfig.getBoolean("showAltClose")).apply();
                                                Log.d("remoteCon", "showAltClose: " + mFirebaseRemoteConfig.getBoolean("showAltClose"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                Log.d("remoteCon", "altOnboarding: " + mFirebaseRemoteConfig.getBoolean("altOnboarding"));

                                                // Overwrites the "altOnboarding" value that
                                                // getPremiumIds may have stored, since both sources
                                                // write the same key.
                                                sharedPreferences.edit().putBoolean("altOnboarding", mFirebaseRemoteConfig.getBoolean("altOnboarding")).apply();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {

                                                sharedPreferences.edit().putString("fromEnterPremium", mFirebaseRemoteConfig.getString("fromEnterPremium")).apply();
                                            } catch (Exception e) {
                                                Log.d("remoteCon", "Config params error: " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                            try {

                                                sharedPreferences.edit().putString("showcategories", mFirebaseRemoteConfig.getString("showcategories")).apply();
                                                Log.d("remoteCon", "showcategories: " + sharedPreferences.getString("showcategories", "haha"));

                                            } catch (Exception e) {
                                                Log.d("remoteCon", "Config params error: " + e.getMessage());
                                                e.printStackTrace();
                                            }

                                            try {
                                                Log.d("remoteCon", "Config assistantUrl: " + mFirebaseRemoteConfig.getString("AssistantUrl"));
                                                // Remote config's "AssistantUrl" is stored as
                                                // "assistantUrl", the key runApp reads when building
                                                // the assistant page.
                                                sharedPreferences.edit().putString("assistantUrl", mFirebaseRemoteConfig.getString("AssistantUrl")).apply();
                                            } catch (Exception e) {
                                                Log.d("remoteCon", "Config params error: " + e.getMessage());
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a connection the page is not loaded. The dialog's retry repeats these
                // same steps, and its cancel closes the screen.
                AlertDialog a = makeAndShowDialogBox(mContext, URL, mWebView);
                a.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports whether an active network is connected. A missing ConnectivityManager or any other
     * failure counts as online, so a failing check never blocks loading.
     */
    public boolean isOnline(Context mcontext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Builds, but does not show, a non-cancelable offline dialog for the given URL; callers call
     * show. It returns null if building fails.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String URL, final WebView mWebView) {
        AlertDialog a = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet)).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Retry runs the same steps as the online branch of loadWebview.
                                // While still offline it builds and shows a new dialog, so the
                                // user can retry indefinitely.
                                if (isOnline(mContext)) {


                                    try {
                                        if (sharedPreferences.getString("yogaPackJson", "").equals(""))
                                            getYogaData();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (sharedPreferences.getString("jsonval", "").equals(""))
                                            getArticleJsonFromServer();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (sharedPreferences.getString("dietListJson", "").equals(""))
                                            getdietPlanJson();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    mWebView.loadUrl(URL);

                                    try {
                                        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

                                        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                                                .setMinimumFetchIntervalInSeconds(3600)
                                                .build();
                                        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

                                        mFirebaseRemoteConfig.fetchAndActivate()
                                                .addOnCompleteListener(OnBoardingMainActivity.this, new OnCompleteListener<Boolean>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Boolean> task) {
                                                        if (task.isSuccessful()) {
                                                            try {
                                                                try {
                                                                    sharedPreferences.edit().putBoolean("showSevenDayFullAppConsumable", mFirebaseRemoteConfig.getBoolean("showSevenDayFullAppConsumable")).apply();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                try {

                                                                    sharedPreferences.edit().putBoolean("showAltClose", mFirebaseRemoteConfig.getBoolean("showAltClose")).apply();
                                                                    Log.d("remoteCon", "showAltClose: " + mFirebaseRemoteConfig.getBoolean("showAltClose"));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                                try {

                                                                    sharedPreferences.edit().putBoolean("altOnboarding", mFirebaseRemoteConfig.getBoolean("altOnboarding")).apply();
                                                                } catch (Exception e) {
                                                                    Log.d("remoteCon", "Config params error: " + e.getMessage());
                                                                    e.printStackTrace();
                                                                }
                                                                try {

                                                                    sharedPreferences.edit().putString("fromEnterPremium", mFirebaseRemoteConfig.getString("fromEnterPremium")).apply();
                                                                } catch (Exception e) {
                                                                    Log.d("remoteCon", "Config params error: " + e.getMessage());
                                                                    e.printStackTrace();
                                                                }
                                                                try {
                                                                    sharedPreferences.edit().putString("showcategories", mFirebaseRemoteConfig.getString("showcategories")).apply();
                                                                } catch (Exception e) {
                                                                    Log.d("remoteCon", "Config params error: " + e.getMessage());
                                                                    e.printStackTrace();
                                                                }

                                                                try {
                                                                    Log.d("remoteCon", "Config assistantUrl: " + mFirebaseRemoteConfig.getString("AssistantUrl"));
                                                                    sharedPreferences.edit().putString("assistantUrl", mFirebaseRemoteConfig.getString("AssistantUrl")).apply();
                                                                } catch (Exception e) {
                                                                    Log.d("remoteCon", "Config params error: " + e.getMessage());
                                                                    e.printStackTrace();
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    AlertDialog a = makeAndShowDialogBox(mContext, URL, mWebView);
                                    a.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Cancel closes the host activity, which requires mContext to be an
                            // Activity; any other context throws and is only printed.
                            try {
                                ((Activity) mContext).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            a = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return a;
    }


    /**
     * Reads the primary locale, the first entry of the locale list from API 24, or the deprecated
     * single locale below that. It returns null on failure, which fixupLocale treats as nothing to
     * change.
     */
    @SuppressWarnings("deprecation")
    private Locale getLocale(Configuration config) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                return config.getLocales().get(0);
            else
                return config.locale;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Switches resources to the stored locale only when the current one is English and differs
     * from it. For example, a device in en_US with "fr" stored changes the default locale and
     * resource configuration to French. A device in German with "fr" stored is left unchanged.
     */
    public void fixupLocale(Context ctx, Locale locale) {
        try {
            final Resources res = ctx.getResources();
            final Configuration conf = res.getConfiguration();

            Locale oldLocale = getLocale(conf);
            if (oldLocale != null && !oldLocale.equals(locale)) {
                String oldLang = oldLocale.getLanguage();
                String newLang = new Locale("en").getLanguage();

                if (oldLang.equals(newLang)) {
                    Locale.setDefault(locale);
                    Configuration config = new Configuration(conf);
                    if (Build.VERSION.SDK_INT >= 17)
                        config.setLocale(locale);
                    // updateConfiguration rewrites this Resources object in place, which is why
                    // fixupLocale runs before super.onCreate and before any view is inflated.
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        Log.e("billingclient", "purchase updated here");
    }


    /**
     * Reads the bundled walking plan as UTF-8 text in 1,024-character chunks, caches it under
     * "walkingjsonval", and hands it to parseJson.
     */
    public void parsingContent() {
        try {

            InputStream is = getResources().openRawResource(R.raw.walking_data);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, StandardCharsets.UTF_8)
                );
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The stream is closed in finally, so a read error still releases the
                    // resource, and whatever text was read so far is kept.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String jsonString = writer.toString();

            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingjsonval", ""+jsonString).apply();
            parseJson(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Resolves the first walking plan's index-based references into values. It stores the plan
     * name, the first day's image, and all resolved days as one text under "walkingarray".
     */
    public void parseJson(String jsonString) {
        try {
            JSONObject mainObject = new JSONObject(jsonString);

            JSONObject planObject = mainObject.getJSONObject("plans");

            JSONArray planArrayAll = planObject.getJSONArray("all");

            // The shared lookup tables are optional; when one is missing, the matching indices are
            // left as plain numbers.
            JSONArray descriptionArrayAll = mainObject.has("descriptions") ?  mainObject.getJSONArray("descriptions") : null;
            JSONArray titleArrayAll = mainObject.has("titles") ?  mainObject.getJSONArray("titles") : null;
            JSONArray imagesArrayAll = mainObject.has("images") ? mainObject.getJSONArray("images") : null;

            List<String> dayList = new ArrayList<String>();

            //go through the first pack
            if(planArrayAll.length() >= 1) {

                // Only the first plan in "plans.all" is used, and an empty list stores nothing.
                JSONObject plansJSONObject = planArrayAll.getJSONObject(0);

                try {
                    String walkingName = plansJSONObject.getString("name");
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingName", walkingName).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray dayArray = plansJSONObject.getJSONArray("days");

                //go through days list
                for (int k = 0; k < dayArray.length(); k++) {

                    JSONObject dayObject;
                    try {
                        // Each day is re-read from its string form, so days stored either as
                        // nested objects or as JSON strings both parse. A day that fails to parse
                        // is skipped.
                        dayObject = new JSONObject(dayArray.getString(k));

                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    try {
                        // A day's "image" is an index into the shared images array. For example,
                        // image 2 is replaced by the images entry at position 2. An index outside
                        // the array throws, is printed, and leaves the number in place.
                        if (imagesArrayAll != null && imagesArrayAll.get(dayObject.getInt("image")) != null) {
                            dayObject.put("image", imagesArrayAll.get(dayObject.getInt("image")));
                        }else{
                            Log.d("wefawef", "images array is null");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    JSONArray exerciseArray;
                    try {
                        exerciseArray = dayObject.getJSONArray("exercises");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    //go through the exercise list
                    for (int l = 0; l < exerciseArray.length(); l++) {

                        JSONObject exerciseObject = null;
                        try {
                            exerciseObject = new JSONObject(exerciseArray.getString(l));
                            // Exercise "desc" and "title" are indices into the descriptions and
                            // titles arrays and are replaced the same way.
                            if (descriptionArrayAll != null && descriptionArrayAll.get(exerciseObject.getInt("desc")) != null) {
                                exerciseObject.put("desc", descriptionArrayAll.get(exerciseObject.getInt("desc")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            if (titleArrayAll != null && titleArrayAll.get(exerciseObject.getInt("title")) != null) {
                                exerciseObject.put("title", titleArrayAll.get(exerciseObject.getInt("title")));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Resolved objects are written back into their arrays, so the day text
                            // added below contains the replaced values.
                            exerciseArray.put(l, exerciseObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        dayArray.put(k, dayObject);
                        dayList.add(dayArray.getString(k));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The first day's image is read after resolution, so it is the looked-up value
                    // when an images table exists.
                    String walkingImage = dayArray.getJSONObject(0).getString("image");
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingImage", walkingImage).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // List.toString wraps the day texts in brackets separated by ", ", so the stored
                // value reads as a JSON array of the day objects.
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingarray", dayList.toString()).apply();
            }
        } catch (Exception e) {
            Log.d("ioexceptionqq", e.getMessage());
            e.printStackTrace();
        }
    }

    private void getLanugages() {

    }

    /**
     * Shows a questionnaire page sliding in from the right. It records the page so back navigation
     * can find its place, and switches back handling to gotoPrevObPage.
     */
    public void openFragmentNow(Fragment fragment, Integer current_frag) {
        isNewObOn = true;
        currentFargment = fragment;
        _current_frag = current_frag;

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The four animations cover enter and exit plus their reversed pop forms.
        // openFragmentBackNow uses the mirror set so going back slides the other way.
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.exit_to_right, R.anim.enter_from_left);
        ft.replace(R.id.contentLayoutView, fragment);
        // commit is asynchronous, so the fragment is attached on a later frame; the transaction is
        // not added to the back stack, so back presses never pop it.
        ft.commit();
    }

    /**
     * Same bookkeeping as openFragmentNow with the slide direction reversed, used when stepping
     * back through pages.
     */
    public void openFragmentBackNow(Fragment fragment, Integer current_frag) {
        isNewObOn = true;
        currentFargment = fragment;
        _current_frag = current_frag;

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.exit_to_left, R.anim.enter_from_right);
        ft.replace(R.id.contentLayoutView, fragment);
        ft.commit();
    }

    public void test() {
        try {
            String sixMonthId = sharedPreferences.getString("six_month_premiumId", "");
            String monthlyId = sharedPreferences.getString("monthly_premiumId", "");
            String lifetimeId = sharedPreferences.getString("lifeTime_premiumId", "");
            Log.e("alkjdlsd", "" + sixMonthId);
            Log.e("alkjdlsd", monthlyId);
            Log.e("alkjdlsd", lifetimeId);
        } catch (Exception e) {

        }
    }

    /**
     * true shows the native fragment container and hides the WebView; false does the opposite.
     * Only one of them is visible at a time.
     */
    public  void hideWebShowContent(Boolean stat){
        LinearLayout contentLayoutView  = findViewById(R.id.contentLayoutView);
        if (stat){
            webView.setVisibility(View.GONE);
            contentLayoutView.setVisibility(View.VISIBLE);
        }else{
            webView.setVisibility(View.VISIBLE);
            contentLayoutView.setVisibility(View.GONE);
        }
    }


    /**
     * Refreshes remote config and copies the seven-day consumable flag, "removePremiumCard" and
     * the assistant URL into preferences.
     */
    public  void getVideoPremiumVal(){
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            if (task.isSuccessful()) {

                                try {
                                    sharedPreferences.edit().putBoolean("showSevenDayFullAppConsumable", mFirebaseRemoteConfig.getBoolean("showSevenDayFullAppConsumable")).apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    Log.d("removePremiumCard", ""+mFirebaseRemoteConfig.getBoolean("removePremiumCard"));
                                    sharedPreferences.edit().putBoolean("removePremiumCard", mFirebaseRemoteConfig.getBoolean("removePremiumCard")).apply();
                                } catch (Exception e) {
                                    // If reading "removePremiumCard" fails, the flag is stored as
                                    // true rather than left unset.
                                    sharedPreferences.edit().putBoolean("removePremiumCard",true).apply();
                                    Log.d("removePremiumCard", "" + e.getMessage());
                                    e.printStackTrace();
                                }
                                try {
                                    Log.d("remoteCon", "Config assistantUrl: " + mFirebaseRemoteConfig.getString("AssistantUrl"));
                                    sharedPreferences.edit().putString("assistantUrl", mFirebaseRemoteConfig.getString("AssistantUrl")).apply();
                                } catch (Exception e) {
                                    Log.d("remoteCon", "Config params error: " + e.getMessage());
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds fresh page instances on every call, 20 entries in all. Index 0 and 1 both hold
     * ObPage1, so from index 1 on, index n holds page n and page numbers can be used directly as
     * indices.
     */
    public ArrayList<Fragment> getObPagesList() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new ObPage1());
        fragments.add(new ObPage1());
        fragments.add(new ObPage2());
        fragments.add(new ObPage3());
        fragments.add(new ObPage4());
        fragments.add(new ObPage5());
        fragments.add(new ObPage6());
        fragments.add(new ObPage7());
        fragments.add(new ObPage8());
        fragments.add(new ObPage9());
        fragments.add(new ObPage10());
        fragments.add(new ObPage11());
        fragments.add(new ObPage12());
        fragments.add(new ObPage13());
        fragments.add(new ObPage14());
        fragments.add(new ObPage15());
        fragments.add(new ObPage16());
        fragments.add(new ObPage17());
        fragments.add(new ObPage18());
        fragments.add(new ObPage19());

        return fragments;
    }

    public void finishOnBoarding() {
    }

    /**
     * Lets the questionnaire pages ask whether they were opened to edit saved preferences.
     */
    public Boolean getChangePrefStatus(){
        return isChangePrefsIsON;
    }

    /**
     * Steps the native questionnaire back one page, or closes the screen at the start or on
     * leaving change mode.
     */
    public void gotoPrevObPage(){
        if(isNewObOn){
            // In change mode the flow began at page 3, so backing out of it ends the screen with a
            // 500 ms "Changes Saved" toast instead of showing pages 1 and 2.
            if(isChangePrefsIsON && _current_frag == 3 ){
                AnalyticsApplication.appUtils.showToastTime("Changes Saved", 500L);
                finish();
            }else if(_current_frag > 1 ){
                // Page 7 goes back two pages to 5, skipping 6; every other page above 1 goes back
                // one. At page 1 or below the screen closes.
                if(_current_frag==7)
                    _current_frag = _current_frag - 2 ;
                else
                    _current_frag = _current_frag - 1 ;

                openFragmentBackNow(getObPagesList().get(_current_frag), _current_frag);
            }else finish();
        }
    }


}
