/*
 * Robolectric tests of the first run and the onboarding WebView pages. firstRun chains
 * SplashScreen, OnBoardingMainActivity, LanguageActivity and OnBoardingMainActivity again,
 * building each screen from the intent the previous one started. The page reaches the app through
 * links under BRIDGE, which the tests hand straight to the activity's WebViewClient. The app
 * answers by loading "javascript:" URLs, which PageView records. Choosing a language changes the
 * JVM's default Locale, so setUp saves it and tearDown puts it back. waitFor mixes real sleeps
 * with advancing the looper's clock, for work finished on other threads or delayed on the main
 * looper.
 */
package com.ixnonor.crafts.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;
import com.ixnonor.crafts.standin.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** First run from SplashScreen through the language choice into the onboarding pages. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Prefix of every page-to-app link; link() adds the action and the encoded JSON after it.
     */
    static final String BRIDGE = "http://app-bridge.example/";
    /**
     * A full set of answers; stored prefs are compared with this exact text, so changing it
     * changes what every comparison expects.
     */
    static final String ANSWERS = "{\"gender\":\"female\",\"food\":\"veg\",\"goal\":\"lose\",\"weight\":\"70 kg\",\"tweight\":\"60 kg\"}";
    Context app;
    Locale locale;

    @Before
    public void setUp() {
        // Saved before any test changes the default locale.
        locale = Locale.getDefault();
        app = RuntimeEnvironment.getApplication();
        ContentServer.start();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each advancing the main looper by 50 ms of its clock and sleeping 50
        // ms of real time, about 10 s in all; a timeout returns quietly and the caller's
        // assertions fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // One last idle, so anything posted by the step that met the condition has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, which must be of the given class; built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = screen(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // The intent must name exactly the expected class before that class is built from it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen of the app started, past the system's permission request. */
    static Intent screen(Activity from) {
        Intent intent;
        // Consumes started intents until one names a component; returns null once the queue is
        // empty.
        do intent = shadowOf(from).getNextStartedActivity(); while (intent != null && intent.getComponent() == null);
        return intent;
    }

    static WebView page(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    static WebViewClient client(Activity activity) {
        return shadowOf(page(activity)).getWebViewClient();
    }

    static String link(String action, String json) {
        // Uri.encode percent-encodes the JSON so braces, quotes and colons stay one path segment,
        // e.g. link("skip", "{}") gives BRIDGE + "skip/%7B%7D".
        return BRIDGE + action + "/" + Uri.encode(json);
    }

    /** SplashScreen as a first-run user -> onboarding -> language list (from the start-up feed) -> choice. */
    OnBoardingMainActivity firstRun(String language) throws InterruptedException {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        OnBoardingMainActivity first = next(splash, OnBoardingMainActivity.class);
        // The first onboarding finishes itself right away and starts the language choice; peek
        // leaves that intent queued for next() to take.
        assertTrue(first.isFinishing());
        Intent toLanguage = shadowOf(first).peekNextStartedActivity();
        assertTrue(toLanguage.getBooleanExtra("fromOnBoarding", false));
        LanguageActivity choice = next(first, LanguageActivity.class);
        ListView list = choice.findViewById(R.id.languageList);
        // The list is filled from the start-up feed after setup, so this waits until it holds more
        // than the one entry it starts with.
        waitFor(() -> list.getAdapter().getCount() > 1);
        int position = -1;
        // Picks the last entry whose text starts with the name, e.g. "Español".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith(language)) position = i;
        }
        assertTrue("no " + language + " in the list", position >= 0);
        // Clicks with a null view, passing the position as the id too.
        list.performItemClick(null, position, position);
        assertTrue(choice.isFinishing());
        return next(choice, OnBoardingMainActivity.class);
    }

    @Test
    public void firstRunChoosesLanguageAndOnboardingLoadsInIt() throws Exception {
        OnBoardingMainActivity onboarding = firstRun("Español");
        // The choice is stored as the code "es", and is applied to both the JVM default locale and
        // the app's resource configuration.
        assertEquals("es", prefs().getString("languageset", ""));
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("es", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        String url = shadowOf(page(onboarding)).getLastLoadedUrl();
        // The page comes from the app's assets, with the language and the page type as query
        // parameters.
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/weight.html?"));
        assertTrue(url, url.contains("&lang=es&") && url.contains("&pageType=onboarding"));
        // AssetManager.open throws an IOException if the asset is not there.
        onboarding.getAssets().open("onboarding/weight.html").close();
        assertFalse(onboarding.isFinishing());
    }

    @Test
    public void answerLinksStorePlanGenderAndFood() throws Exception {
        OnBoardingMainActivity onboarding = firstRun("English");
        // the goal slide's link: gender and food
        assertTrue(client(onboarding).shouldOverrideUrlLoading(page(onboarding), link("onboarding", ANSWERS)));
        assertEquals("female", prefs().getString("g", ""));
        assertEquals("veg", prefs().getString("f", ""));
        assertFalse(onboarding.isFinishing());
        // The answer link neither finishes onboarding nor starts a screen.
        assertNull(screen(onboarding));
        // closing the offer carries the same answers on: the plan
        client(onboarding).shouldOverrideUrlLoading(page(onboarding), link("skip", ANSWERS));
        // The whole JSON is stored unchanged under both plan keys.
        assertEquals(ANSWERS, prefs().getString("prefsPlan", ""));
        assertEquals(ANSWERS, prefs().getString("ChangeprefsPlan", ""));
    }

    @Test
    public void skipOpensTheAppAndTheNextLaunchGoesStraightToMain() throws Exception {
        OnBoardingMainActivity onboarding = firstRun("English");
        // Skipping with an empty object still marks the app as opened and finishes onboarding into
        // SplashScreen.
        client(onboarding).shouldOverrideUrlLoading(page(onboarding), link("skip", "{}"));
        assertTrue(prefs().getBoolean("appOpened", false));
        // The default of true means this only passes if "premiumapp" is stored as false.
        assertFalse(prefs().getBoolean("premiumapp", true));
        assertTrue(onboarding.isFinishing());
        SplashScreen splash = next(onboarding, SplashScreen.class);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // A fresh launch goes straight to MainActivity, since "appOpened" persists in the prefs.
        SplashScreen nextLaunch = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(nextLaunch).getNextStartedActivity().getComponent().getClassName());
    }

    /** A WebView that keeps every URL the app hands it. */
    static class PageView extends WebView {
        /**
         * Every URL handed to loadUrl, in order, including the app's "javascript:" calls.
         */
        final List<String> calls = new ArrayList<>();
        PageView(Context context) { super(context); }
        @Override public void loadUrl(String url) { calls.add(url); super.loadUrl(url); }
    }

    @Test
    public void premiumSlideGetsPricesAndBuyStartsUnpaidPurchase() throws Exception {
        OnBoardingMainActivity onboarding = firstRun("English");
        // A second WebView next to the real page lets the app's answers to it be recorded; its own
        // first load is recorded too.
        PageView slide6 = new PageView(onboarding);
        ((android.view.ViewGroup) page(onboarding).getParent()).addView(slide6);
        slide6.loadUrl(shadowOf(page(onboarding)).getLastLoadedUrl());
        // the page asks for its prices; the store can't be reached, so no price came back and none is made up
        client(onboarding).shouldOverrideUrlLoading(slide6, BRIDGE + "refresh");
        // The prices come back asynchronously; each setIAPValues carries an empty price when the
        // store returned none.
        waitFor(() -> slide6.calls.contains("javascript:setIAPValues('lifetime','')"));
        assertTrue(slide6.calls.toString(), slide6.calls.contains("javascript:setIAPValues('lifetime','')"));
        assertTrue(slide6.calls.contains("javascript:setIAPValues('monthly_period','')"));
        assertTrue(slide6.calls.contains("javascript:setIAPValues('6month_trial','')"));
        assertEquals("", prefs().getString("lifetime", ""));

        // with the Play billing service present, the buy link makes GetPremium connect to it for the purchase
        ComponentName play = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        // Registers the billing service and its BIND intent filter, so that a bind to it can
        // resolve.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(play);
        shadowOf(app.getPackageManager()).addIntentFilterForService(play, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        // Drains services started earlier, so the next one read comes from the buy link.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) { }
        client(onboarding).shouldOverrideUrlLoading(page(onboarding), BRIDGE + "premium/" + Uri.encode("{\"gender\":\"female\",\"food\":\"veg\",\"iap\":\"monthly\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent billing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(billing);
        assertEquals("com.android.vending", billing.getPackage());
        // The source of the purchase is recorded, but with no completed purchase both subscription
        // flags stay false and onboarding stays open.
        assertEquals("PremiumBuyFromWeightHtml", prefs().getString("PremiumBuyFrom", ""));
        assertFalse(prefs().getBoolean("monthlySubscribed", false));
        assertFalse(prefs().getBoolean("premiumapp", false));
        assertFalse(onboarding.isFinishing());
    }

    @Test
    public void privacyAndTermsLinksOpenTheirPages() throws Exception {
        OnBoardingMainActivity onboarding = firstRun("English");
        client(onboarding).shouldOverrideUrlLoading(page(onboarding), BRIDGE + "privacy");
        // The privacy link starts PrivacyAndTerms loading the privacy page; onboarding stays and
        // the terms link then starts another one.
        PrivacyAndTerms privacy = next(onboarding, PrivacyAndTerms.class);
        String url = shadowOf((WebView) privacy.findViewById(R.id.privacyandtermsWebview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://legal.example/wellness/privacy.php?apptitle="));

        client(onboarding).shouldOverrideUrlLoading(page(onboarding), BRIDGE + "terms");
        PrivacyAndTerms terms = next(onboarding, PrivacyAndTerms.class);
        url = shadowOf((WebView) terms.findViewById(R.id.privacyandtermsWebview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://legal.example/wellness/terms.php?apptitle="));
    }

    void returningUser() {
        // The stored state of a user past onboarding, for tests that start OnBoardingMainActivity
        // directly.
        prefs().edit().putBoolean("appOpened", true).putBoolean("notLangLoaded", false).putString("prefsPlan", ANSWERS).commit();
    }

    @Test
    public void changePreferencesAndMyPlanOpenTheirPages() throws Exception {
        returningUser();
        // as SettingsFragment's "change preferences" card starts it
        Intent change = new Intent(app, OnBoardingMainActivity.class).putExtra("changePrefs", "changePrefs");
        OnBoardingMainActivity changePage = Robolectric.buildActivity(OnBoardingMainActivity.class, change).setup().get();
        String url = shadowOf(page(changePage)).getLastLoadedUrl();
        // The change page loads weight.html with pageType=change, the stored answers appended
        // unencoded, and the "#change" hash.
        assertTrue(url, url.contains("weight.html?") && url.contains("&pageType=change&prefs=" + ANSWERS) && url.endsWith("#change"));
        // saving the changed answers restarts the app through SplashScreen into MainActivity
        String changed = ANSWERS.replace("veg", "keto");
        client(changePage).shouldOverrideUrlLoading(page(changePage), link("changePref", changed));
        assertEquals(changed, prefs().getString("prefsPlan", ""));
        assertEquals("keto", prefs().getString("f", ""));
        SplashScreen splash = next(changePage, SplashScreen.class);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        Intent plan = new Intent(app, OnBoardingMainActivity.class).putExtra("fromCardView", "myplan");
        OnBoardingMainActivity planPage = Robolectric.buildActivity(OnBoardingMainActivity.class, plan).setup().get();
        url = shadowOf(page(planPage)).getLastLoadedUrl();
        // A "myplan" extra loads the same page with pageType=plan and the "#plan" hash, and the
        // activity stays open.
        assertTrue(url, url.contains("weight.html?") && url.contains("&pageType=plan&prefs=") && url.endsWith("#plan"));
        assertFalse(planPage.isFinishing());
    }

    @Test
    public void languageFromSettingsGoesBackAndFallsBackToEnglishWithoutFeed() {
        LanguageActivity choice = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = choice.findViewById(R.id.languageList);
        // Opened directly with no "appLanguages" stored, the list holds English alone.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("English", list.getAdapter().getItem(0));
        // the feed arrives while the list is open
        prefs().edit().putString("appLanguages", "{\"languages\":[{\"code\":\"en\",\"name\":\"English\"},{\"code\":\"fr\",\"name\":\"Français\"}]}").commit();
        // The adapter reflects the commit at once, without any looper idle.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("fr", prefs().getString("languageset", ""));
        assertTrue(choice.isFinishing());
        // Opened outside onboarding, a choice only stores the code and finishes; no screen is
        // started.
        assertNull(screen(choice));
    }

    @Test
    public void startUpReadsTheWalkingPlanAndSkipsABrokenDay() {
        returningUser();
        // Opening the plan page makes the app read the walking plan and store its name, first
        // image and days.
        Robolectric.buildActivity(OnBoardingMainActivity.class, new Intent(app, OnBoardingMainActivity.class).putExtra("fromCardView", "myplan")).setup();
        assertEquals("Walk it off: 4-week plan", prefs().getString("walkingName", ""));
        assertEquals("http://images.example/wellness/walking/day1.png", prefs().getString("walkingImage", ""));
        String days = prefs().getString("walkingarray", "");
        // The stored days keep days such as "Brisk walk" and day 3, but none with "rest day".
        assertTrue(days, days.contains("Brisk walk") && days.contains("day3.png") && !days.contains("rest day"));
    }

    /** The page moves to its offer slide by the hash; the WebView reports that to the app as a finished page. */
    @Test
    public void theOfferSlideThePageMovesToGetsItsPricesAndBackClosesIt() throws Exception {
        OnBoardingMainActivity onboarding = firstRun("English");
        PageView offer = new PageView(onboarding);
        ((android.view.ViewGroup) page(onboarding).getParent()).addView(offer);
        // split("#")[0] drops the hash, and "#slide6" is put in its place, as the page reports
        // after moving to the offer slide.
        client(onboarding).onPageFinished(offer, shadowOf(page(onboarding)).getLastLoadedUrl().split("#")[0] + "#slide6");
        waitFor(() -> offer.calls.contains("javascript:setIAPValues('lifetime','')"));
        assertTrue(offer.calls.toString(), offer.calls.contains("javascript:setIAPValues('6month_trial','')"));
        onboarding.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Back while the offer shows loads handleSkip('back') into the main page, and the app is
        // marked as opened.
        assertEquals("javascript:handleSkip('back')", shadowOf(page(onboarding)).getLastLoadedUrl());
        assertTrue(prefs().getBoolean("appOpened", false));
    }

    @Test
    public void cachedPricesGoToThePageInItsFormat() {
        returningUser();
        // Cached price formats: "lifetime" and "monthly_period" are passed through whole, and
        // "monthly" is split on "b;b", so "$4.99b;b4990000" becomes '$4.99' and 4990000.
        prefs().edit().putString("lifetime", "$49.99||49990000").putString("monthly", "$4.99b;b4990000").putString("monthly_period", "P1M").commit();
        OnBoardingMainActivity premium = Robolectric.buildActivity(OnBoardingMainActivity.class,
                new Intent(app, OnBoardingMainActivity.class).putExtra("fromCardView", "fromCardView")).setup().get();
        // The "fromCardView" value opens the premium page straight on its offer slide.
        assertTrue(shadowOf(page(premium)).getLastLoadedUrl().contains("&pageType=premium#slide6"));
        PageView view = new PageView(premium);
        view.loadUrl(shadowOf(page(premium)).getLastLoadedUrl());
        // A finished page on the recording view pushes the cached prices into it.
        client(premium).onPageFinished(view, shadowOf(page(premium)).getLastLoadedUrl());
        assertTrue(view.calls.toString(), view.calls.contains("javascript:setIAPValues('lifetime','$49.99||49990000')"));
        assertTrue(view.calls.contains("javascript:setIAPValues('monthly','$4.99',4990000)"));
        assertTrue(view.calls.contains("javascript:setIAPValues('monthly_period','P1M')"));
    }

    @Test
    public void offlineFirstRunOffersRetry() throws Exception {
        prefs().edit().putBoolean("notLangLoaded", false).commit();
        // With "notLangLoaded" false and no active network, onboarding shows a dialog and loads no
        // page.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        OnBoardingMainActivity onboarding = next(splash, OnBoardingMainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(page(onboarding)).getLastLoadedUrl());
    }
}
