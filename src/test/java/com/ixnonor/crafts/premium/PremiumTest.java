/*
 * Drives the app's premium dialogs and pages under Robolectric against FakePlayStore. setUp starts
 * ContentServer, installs the store and registers two subscriptions and three one-time products;
 * each test then seeds shared preferences, builds an activity, taps through to an offer and checks
 * its price text, the store call recorded in FakePlayStore.calls, the PremiumBuyFrom tag and the
 * flags left in preferences. Purchases are injected with FakePlayStore.purchase, and await wraps
 * each check whose result may not be ready once the looper idles. The helpers next, find and tap
 * walk started intents and the view tree; every test runs on an h1400dp screen.
 */
package com.ixnonor.crafts.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.courses_list.LessonExploreActivity;
import com.ixnonor.crafts.courses_list.PremiumCourseDialog;
import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.onboarding_activity.ConsumablePremiumDialog;
import com.ixnonor.crafts.onboarding_activity.NewAndHotPremiumDialog;
import com.ixnonor.crafts.fragment.newTracking.OtherCategoriesActivity;
import com.ixnonor.crafts.fragment.newTracking.PremiumCardSubsetDialog;
import com.ixnonor.crafts.onboarding_activity.RemoveAdsDialog;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;
import com.ixnonor.crafts.tracking_fragment.homeVideoCategory;
import com.ixnonor.crafts.tracking_fragment.home_category.HomeCategoryAdapter;
import com.ixnonor.crafts.tracking_fragment.home_category.HomeCatViewHolder;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.rentavik.onetimepurchase.PremiumOneTime;
import android.widget.FrameLayout;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PremiumDialogMain;
import com.ixnonor.crafts.standin.ContentServer;
import com.ixnonor.crafts.yoga_exercises.PremiumCardDialog;
import com.ixnonor.crafts.yoga_exercises.YogaExerciseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** The upsell dialogs, a purchase the store reports, no purchase, and the consumables' expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class PremiumTest {
    /**
     * One yoga category holding one exercise, passed as the exerciseslist extra by yogaPack.
     */
    static final String EXERCISES = "[{\"id\":\"1\",\"title\":\"Warm up\",\"imageUrl\":\"\",\"exercises\":[{\"id\":\"e1\",\"name\":\"Cat pose\","
            + "\"videoUrl\":\"https://videos.example/cat.mp4\",\"startTime\":0,\"endTime\":30}]}]";
    Context app;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        // The store is installed before any activity is built, since install registers the bind
        // answer.
        FakePlayStore.install(RuntimeEnvironment.getApplication());
        // The six-month plan has a P3D trial, which gives the "3 days free, then $20.00 / 6
        // Months." text checked in several tests; the monthly plan has no trial.
        FakePlayStore.subs("6month_premium", "$20.00", 20000000, "P6M", "P3D");
        FakePlayStore.subs("monthly_premium", "$5.00", 5000000, "P1M", null);
        FakePlayStore.inapp("rstream_premium__iap", "$50.00", 50000000);
        FakePlayStore.inapp("new_adsremove_iap_ios4", "$2.00", 2000000);
        FakePlayStore.inapp("article_premium_iap_ios4", "$1.00", 1000000);
    }

    /**
     * The app's private preferences file named after its package; every flag the tests set and
     * check lives here.
     */
    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** What the onboarding left behind: the app is open, with the six-month price it read from the store. */
    void returningUser() {
        // commit writes synchronously, so activities built afterwards read these values; the
        // six-month id and price match the product setUp registered.
        prefs().edit().putBoolean("appOpened", true).putBoolean("notLangLoaded", false).putString("languageset", "en").putString("six_month_premiumId", "6month_premium")
                .putString("6month", "$20.00b;b20000000").putString("6month_trial", "P3D").commit();
    }

    static Dialog shownDialog() {
        // getLatestDialog returns the last dialog created even after it is dismissed, so isShowing
        // is asserted as well.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // A hidden TextView counts as empty, so an assertion on its message fails rather than
        // passing on text the user cannot see.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** The next screen of the app the activity started, past the billing library's own purchase screen. */
    static Intent next(Activity from) {
        Intent intent;
        // Each call pops one started intent; intents without a component or aimed at a
        // com.android.billingclient class are skipped, and null means none are left.
        do intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || intent.getComponent().getClassName().startsWith("com.android.billingclient")));
        return intent;
    }

    /** A yoga pack's exercise screen, opened as the yoga list opens it. */
    YogaExerciseActivity yogaPack() {
        Intent intent = new Intent(app, YogaExerciseActivity.class).putExtra("exerciseslist", EXERCISES)
                .putExtra("categoryName", "Morning flow").putExtra("categoryTime", 600).putExtra("categoryLevel", "Beginner");
        // setup runs the activity through create, start, resume and visible, so its views can be
        // clicked at once.
        return Robolectric.buildActivity(YogaExerciseActivity.class, intent).setup().get();
    }

    @Test
    public void yogaPackOfferShowsPriceBuysSixMonthsAndClosesToTryOnce() throws Exception {
        returningUser();
        YogaExerciseActivity yoga = yogaPack();
        // With no premium flag set, tapping the plan card shows the offer rather than playing the
        // pack.
        yoga.findViewById(R.id.startPlanCard).performClick();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof PremiumCardDialog);
        assertEquals("3 days free, then $20.00 / 6 Months.", text(dialog, R.id.vPriceMessage));

        dialog.findViewById(R.id.buttonAction).performClick();
        // await is needed because the store call may not be recorded by the time the click
        // returns; the package, product id and type in the match show the six-month subscription
        // was requested.
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg com.ixnonor.crafts 6month_premium subs")));
        assertEquals("PremiumBuyFromCarnivalDialog", prefs().getString("PremiumBuyFrom", ""));
        // No purchase was reported, so the subscription flag stays false.
        assertFalse(prefs().getBoolean("sixMonthSubscribed", false));

        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        // Closing the offer still plays the pack once, through SecondMainActivity with the
        // playerYogafragment extra.
        Intent played = next(yoga);
        assertEquals(SecondMainActivity.class.getName(), played.getComponent().getClassName());
        assertTrue(played.getBooleanExtra("playerYogafragment", false));
    }

    @Test
    public void onboardingOfferPopupShowsStorePriceAndBuysSixMonths() throws Exception {
        // Only the language values are set, so the splash moves on to onboarding.
        prefs().edit().putBoolean("notLangLoaded", false).putString("languageset", "en").commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        OnBoardingMainActivity onboarding = Robolectric.buildActivity(OnBoardingMainActivity.class, next(splash)).setup().get();
        // the prices and the product ids come from the store and the premium-id feed
        assertTrue(prefs().getAll().toString(), FakePlayStore.await(() -> prefs().getString("6month", "").startsWith("$20.00")
                && prefs().getString("six_month_premiumId", "").equals("6month_premium")));
        WebView page = onboarding.findViewById(R.id.webView);
        // Loading the premiumpop URL through the page's WebViewClient is what opens the offer
        // dialog here.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://app-bridge.example/premiumpop");
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof PremiumDialogMain);
        assertEquals("3 days free, then $20.00 / 6 Months.", text(dialog, R.id.vMessage));

        // Clearing calls drops the store calls made while onboarding loaded, so the match below
        // can only come from the click.
        FakePlayStore.calls.clear();
        dialog.findViewById(R.id.buttonAction).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg com.ixnonor.crafts 6month_premium subs")));
        assertEquals("PremiumBuyFromDialog", prefs().getString("PremiumBuyFrom", ""));
        // Nothing was bought, so premiumapp stays false.
        assertFalse(prefs().getBoolean("premiumapp", false));
    }

    @Test
    public void purchaseTheStoreReportsIsAcknowledgedAndRestartsAsPremium() throws Exception {
        returningUser();
        YogaExerciseActivity yoga = yogaPack();
        yoga.findViewById(R.id.startPlanCard).performClick();
        shownDialog().findViewById(R.id.buttonAction).performClick();
        // The purchase is reported only after the click's store call has been recorded.
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg ")));

        // State 0 is a completed purchase; it must set both premiumapp and sixMonthSubscribed.
        FakePlayStore.purchase(app, "6month_premium", 0);
        assertTrue(FakePlayStore.await(() -> prefs().getBoolean("premiumapp", false)));
        assertTrue(prefs().getBoolean("sixMonthSubscribed", false));
        // A recorded call holding the purchase token shows the app went back to the store with
        // this purchase.
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("token-6month_premium")));
        // After the purchase the yoga screen restarts the app at SplashScreen.
        Intent restart = next(yoga);
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, restart).setup().get();
        // on its way home a paying user's purchases are checked again
        assertEquals(OnBoardingMainActivity.class.getName(), next(splash).getComponent().getClassName());

        // premium content now opens instead of the offer
        YogaExerciseActivity again = yogaPack();
        // With premiumapp set, the plan card plays the pack directly.
        again.findViewById(R.id.startPlanCard).performClick();
        assertTrue(next(again).getBooleanExtra("playerYogafragment", false));
    }

    @Test
    public void withNoPurchaseInTheStoreThePremiumPageClearsStaleFlags() throws Exception {
        returningUser();
        // Flags as if from earlier purchases, none of which the store now reports.
        prefs().edit().putBoolean("monthlySubscribed", true).putBoolean("sixMonthSubscribed", true)
                .putBoolean("removeAdsPurchased", true).putBoolean("premiumapp", true).commit();
        // the premium notification opens the premium page through the start screen
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, new Intent().putExtra("fromCardView", "fromCardView")).setup().get();
        // The ActivityController is kept so that the home can be recreated below.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next(splash)).setup();
        Intent premiumPage = next(home.get());
        assertEquals(OnBoardingMainActivity.class.getName(), premiumPage.getComponent().getClassName());
        // turning the device rebuilds the home without opening the premium page again
        home.recreate();
        // No intent after recreation shows the premium page opens once per notification, not once
        // per home instance.
        assertNull(next(home.get()));
        // Building the premium page queries the store, and with no purchases returned the three
        // flags are cleared.
        Robolectric.buildActivity(OnBoardingMainActivity.class, premiumPage).setup();
        assertTrue(FakePlayStore.await(() -> !prefs().getBoolean("monthlySubscribed", true)
                && !prefs().getBoolean("sixMonthSubscribed", true) && !prefs().getBoolean("removeAdsPurchased", true)));

        YogaExerciseActivity yoga = yogaPack();
        // premiumapp is false too by the time the yoga screen is up.
        assertFalse(prefs().getBoolean("premiumapp", true));
        yoga.findViewById(R.id.startPlanCard).performClick();
        assertTrue(shownDialog() instanceof PremiumCardDialog);
        // Idles so that work the dialog queued runs before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats a time that many days and one extra minute before now in the date format the app
     * stores; for 7 the offset is 7 × 86400000 + 60000 = 604860000 ms, so the value is clearly
     * past the seven-day mark rather than on it.
     */
    static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis() - days * 86400000L - 60000));
    }

    @Test
    public void sevenDayFullAppUnlockEndsAfterSevenDays() throws Exception {
        returningUser();
        // Six days and a minute ago is still inside the seven days, so the unlock and premiumapp
        // stay on.
        prefs().edit().putString("fullAppConsumablePurchaseDate", daysAgo(6)).commit();
        // Opening the onboarding page with fromCardView is where the unlock's age is checked.
        Robolectric.buildActivity(OnBoardingMainActivity.class, new Intent().putExtra("fromCardView", "fromCardView")).setup();
        assertTrue(prefs().getBoolean("ConsumablePremiumFullApp", false));
        assertTrue(prefs().getBoolean("premiumapp", false));

        // Seven days and a minute ago is past the limit; the next onboarding run clears both flags
        // and the offer shows again.
        prefs().edit().putString("fullAppConsumablePurchaseDate", daysAgo(7)).commit();
        Robolectric.buildActivity(OnBoardingMainActivity.class, new Intent().putExtra("fromCardView", "fromCardView")).setup();
        assertFalse(prefs().getBoolean("ConsumablePremiumFullApp", true));
        assertFalse(prefs().getBoolean("premiumapp", true));
        yogaPack().findViewById(R.id.startPlanCard).performClick();
        assertTrue(shownDialog() instanceof PremiumCardDialog);
    }

    @Test
    public void courseOfferShowsPriceBuysSixMonthsAndCloses() throws Exception {
        returningUser();
        // removePremiumCard false keeps the plan card on the lessons screen.
        prefs().edit().putBoolean("removePremiumCard", false).commit();
        String course = "{\"name\":\"Yoga basics\",\"description\":\"Start here\",\"lessons\":[{\"id\":\"l1\",\"title\":\"Breathing\","
                + "\"description\":\"\",\"chapters\":[{\"id\":\"c1\",\"title\":\"First breath\",\"description\":\"\","
                + "\"video\":\"https://videos.example/b.mp4\",\"thumbnailUrl\":\"\",\"start_time\":\"0\",\"end_time\":\"30\"}]}]}";
        LessonExploreActivity lessons = Robolectric.buildActivity(LessonExploreActivity.class,
                new Intent(app, LessonExploreActivity.class).putExtra("dietData", course)).setup().get();
        // Idles to run the work posted during setup before the card is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        lessons.findViewById(R.id.startPlanCard).performClick();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof PremiumCourseDialog);
        assertEquals("3 days free, then $20.00 / 6 Months.", text(dialog, R.id.vPriceMessage));
        dialog.findViewById(R.id.buttonAction).performClick();
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg com.ixnonor.crafts 6month_premium subs")));
        // Each offer writes its own PremiumBuyFrom tag when its buy button is pressed.
        assertEquals("PremiumBuyFromCourseDialog", prefs().getString("PremiumBuyFrom", ""));
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hotAndNewOfferLeadsToThePremiumPageOrCloses() throws Exception {
        returningUser();
        // For this user the community screen shows the offer as soon as it opens.
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof NewAndHotPremiumDialog);
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        // Closing the offer counts one dismissal.
        assertEquals(1, prefs().getInt("dialogDismissCount", 0));

        // it comes back every third visit
        prefs().edit().putInt("hotAndNewOpenCount", 3).commit();
        CommunityActivity again = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        Dialog offer = shownDialog();
        // The offer must be a new instance, since getLatestDialog would otherwise return the one
        // already closed.
        assertTrue(offer != dialog && offer instanceof NewAndHotPremiumDialog);
        offer.findViewById(R.id.buttonAction).performClick();
        assertFalse(offer.isShowing());
        Intent premium = next(again);
        assertEquals(OnBoardingMainActivity.class.getName(), premium.getComponent().getClassName());
        // The premium page is opened with fromCardView, as the notification path opens it.
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
        assertEquals("PremiumBuyFromNewAndHot", prefs().getString("PremiumBuyFrom", ""));
    }

    /** An interstitial that shows and is closed at once; the app's ad stand-in never loads one. */
    static class ClosedAd extends InterstitialAd {
        /**
         * Calls the dismiss callback at once, so whatever the app runs when the ad closes happens
         * during show.
         */
        @Override
        public void show(Activity activity) {
            getFullScreenContentCallback().onAdDismissedFullScreenContent();
        }
    }

    /** The home's category row after the third tap with an ad loaded; the remove-ads offer follows the ad. */
    MainActivity removeAdsOffer() {
        returningUser();
        // adShowCounter 3 with showAds on makes the tap show an ad; removeAdsPrice and
        // remove_ads_premiumId are seeded directly instead of being read from the store.
        prefs().edit().putInt("adShowCounter", 3).putBoolean("showAds", true).putString("removeAdsPrice", "$2.00")
                .putString("remove_ads_premiumId", "new_adsremove_iap_ios4").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter is built by hand with one category and a ClosedAd, and MainActivity is
        // passed both as context and as the last argument.
        HomeCategoryAdapter row = new HomeCategoryAdapter(main, new ArrayList<>(Collections.singletonList(new homeVideoCategory("Paper Flowers", ""))),
                new ClosedAd(), null, main);
        // createViewHolder and bindViewHolder are called directly, so no RecyclerView is needed;
        // the FrameLayout only serves as the parent for inflation.
        HomeCatViewHolder holder = row.createViewHolder(new FrameLayout(main), 0);
        row.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.dietPlanRootView).performClick();
        return main;
    }

    @Test
    public void removeAdsOfferAfterAnAdShowsPriceBuysAndGoesOn() throws Exception {
        MainActivity main = removeAdsOffer();
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof RemoveAdsDialog);
        assertEquals("Remove ads with just $2", text(dialog, R.id.vPriceMessage));
        dialog.findViewById(R.id.buttonAction).performClick();
        assertFalse(dialog.isShowing());
        // The recorded call's type is inapp, showing the one-time remove-ads product was
        // requested.
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg com.ixnonor.crafts new_adsremove_iap_ios4 inapp")));
        // the category the user tapped opens once the offer is gone
        Intent category = next(main);
        // Buying does not cancel the tap: the category still opens, with its name as the code
        // extra.
        assertEquals(SecondMainActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Paper Flowers", category.getStringExtra("code"));
    }

    @Test
    public void eachProductSetsItsOwnFlagAndPendingSetsNone() throws Exception {
        MainActivity main = removeAdsOffer();
        shownDialog().findViewById(R.id.buttonAction).performClick();
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg ")));
        // a pending payment is not a purchase
        FakePlayStore.purchase(app, "new_adsremove_iap_ios4", 4);
        // Checked right after purchase, which has already idled the main looper.
        assertFalse(prefs().getBoolean("removeAdsPurchased", false));
        // removing ads turns the ads off but is not premium and restarts nothing
        FakePlayStore.purchase(app, "new_adsremove_iap_ios4", 0);
        assertTrue(FakePlayStore.await(() -> prefs().getBoolean("removeAdsPurchased", false)));
        assertFalse(prefs().getBoolean("showAds", true));
        assertFalse(prefs().getBoolean("premiumapp", false) || prefs().getBoolean("purchased", false));
        // Either nothing was started or it was not the restart at SplashScreen.
        Intent after = next(main);
        assertTrue(after == null || !SplashScreen.class.getName().equals(after.getComponent().getClassName()));
        // the lifetime product is the one "purchased" flag
        FakePlayStore.purchase(app, "rstream_premium__iap", 0);
        assertTrue(FakePlayStore.await(() -> prefs().getBoolean("purchased", false)));
        assertTrue(prefs().getBoolean("premiumapp", false));
        // The lifetime product sets no subscription flag.
        assertFalse(prefs().getBoolean("monthlySubscribed", false) || prefs().getBoolean("sixMonthSubscribed", false));
    }

    @Test
    public void oneTimeOfferFromItsNotificationShowsPricesBuysTheIntroAndSkips() throws Exception {
        returningUser();
        // The intro product is registered only for this test, at $9.00 with a P3D trial.
        FakePlayStore.subs("6month_premium_yearly_annual_india", "$9.00", 9000000, "P6M", "P3D");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromOneTimeNotifiacation", true)).setup().get();
        Intent offer = next(main);
        // The notification extra makes the home open the one-time offer page.
        assertEquals(PremiumOneTime.class.getName(), offer.getComponent().getClassName());
        PremiumOneTime page = Robolectric.buildActivity(PremiumOneTime.class, offer).setup().get();
        // The page loads slide6 of the offer HTML bundled in the assets.
        assertEquals("file:///android_asset/onetimeoffer/offer.html#slide6", shadowOf(page.webView).getLastLoadedUrl());
        // Opening the asset and closing it at once checks that the file ships with the app.
        page.getAssets().open("onetimeoffer/offer.html").close();
        // These prices are stored as display price and micros joined by a colon, for example
        // "$9.00:9000000".
        assertTrue(FakePlayStore.await(() -> prefs().getString("6monthIntroprice", "").equals("$9.00:9000000")
                && prefs().getString("6monthprice", "").equals("$20.00:20000000")));
        assertEquals("P3D", prefs().getString("sixmonth_period", ""));
        android.webkit.WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // The refresh URL pushes the trial period into the page through a javascript: URL that
        // calls setIAPValues.
        client.shouldOverrideUrlLoading(page.webView, "http://offers.example/refresh");
        assertEquals("javascript:setIAPValues('6month_intro_period','P3D',\"\")", shadowOf(page.webView).getLastLoadedUrl());

        // The introductory URL requests the intro product and marks the offer as viewed.
        client.shouldOverrideUrlLoading(page.webView, "http://offers.example/introductory");
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg com.ixnonor.crafts 6month_premium_yearly_annual_india subs")));
        assertTrue(prefs().getBoolean("onTimeOfferViewed", false));
        client.shouldOverrideUrlLoading(page.webView, "http://offers.example/terms");
        Intent terms = next(page);
        assertEquals(PrivacyAndTerms.class.getName(), terms.getComponent().getClassName());
        assertNotNull(terms.getStringExtra("termsofuse"));
        // Skipping finishes the page and restarts at SplashScreen.
        client.shouldOverrideUrlLoading(page.webView, "http://offers.example/skip");
        assertTrue(page.isFinishing());
        assertEquals(SplashScreen.class.getName(), next(page).getComponent().getClassName());
    }

    static View find(View root, String text) {
        // Depth-first search for a shown TextView whose text equals text; a view that is not a
        // ViewGroup ends the loop at once, and null is returned when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view with this id that holds the text (or sits beside it). */
    static void tap(Activity activity, String text, int id) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        while (view.getId() != id) view = view.findViewById(id) != null ? view.findViewById(id) : (View) view.getParent();
        view.performClick();
        // Idles so that the click's posted work, such as a dialog or a started activity, is done
        // before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity articles() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After navigating, the test waits until a known article title is shown, since the list
        // fills after navigation returns.
        main.navController.navigate(R.id.articleRead);
        assertTrue(FakePlayStore.await(() -> find(main.getWindow().getDecorView(), "Ten Paper Flowers Anyone Can Fold") != null));
        return main;
    }

    @Test
    public void articleUnlockOfferShowsStorePriceAndItsPurchaseOpensArticlesNow() throws Exception {
        returningUser();
        prefs().edit().putInt("articleClickNumber", 2).commit();
        // the consumables' prices come from the store when the app's start screen runs
        Robolectric.buildActivity(OnBoardingMainActivity.class, new Intent().putExtra("fromCardView", "fromCardView")).setup();
        // The articles price is read from the store while the onboarding page runs, so it has to
        // be awaited.
        assertTrue(FakePlayStore.await(() -> prefs().getString("articlesPrice", "").equals("$1.00")));

        MainActivity main = articles();
        Dialog offer = null;
        // a locked article leads to the premium page or, one time in three, to this offer
        for (int i = 0; i < 40 && !(offer instanceof ConsumablePremiumDialog && offer.isShowing()); i++) {
            // Forty tries bound the loop, which stops as soon as the consumable offer is showing.
            tap(main, "Ten Paper Flowers Anyone Can Fold", R.id.articleCardView);
            offer = ShadowDialog.getLatestDialog();
        }
        assertTrue(offer instanceof ConsumablePremiumDialog);
        assertEquals("Unlock every article for 14 days for just $1.00", text(offer, R.id.vMessage));
        offer.findViewById(R.id.buttonAction).performClick();
        assertFalse(offer.isShowing());
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg com.ixnonor.crafts article_premium_iap_ios4 inapp")));
        // Asking to buy stores no date; only a reported purchase does.
        assertEquals("", prefs().getString("articlePurchaseDate", ""));

        FakePlayStore.purchase(app, "article_premium_iap_ios4", 0);
        assertTrue(FakePlayStore.await(() -> !prefs().getString("articlePurchaseDate", "").isEmpty()));
        Date bought = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(prefs().getString("articlePurchaseDate", ""));
        // The stored date is the time the purchase was handled, within a minute of now.
        assertTrue(System.currentTimeMillis() - bought.getTime() < 60000);
        // consumed, so it can be bought again when the 14 days are over
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("token-article_premium_iap_ios4")));
        // An article unlock is not premium.
        assertFalse(prefs().getBoolean("premiumapp", false));

        MainActivity again = articles();
        tap(again, "Ten Paper Flowers Anyone Can Fold", R.id.articleCardView);
        // The unlocked article opens directly, with its id 501.
        assertEquals("501", next(again).getStringExtra("id"));

        // 14 days on, the article is locked again
        prefs().edit().putString("articlePurchaseDate", daysAgo(14)).commit();
        MainActivity later = articles();
        tap(later, "Ten Paper Flowers Anyone Can Fold", R.id.articleCardView);
        Intent locked = next(later);
        // Once locked again, a tap either opens the premium page or shows the consumable offer,
        // the same two outcomes the loop above allows.
        assertTrue(locked == null ? ShadowDialog.getLatestDialog() instanceof ConsumablePremiumDialog && ShadowDialog.getLatestDialog().isShowing()
                : OnBoardingMainActivity.class.getName().equals(locked.getComponent().getClassName()));
    }

    @Test
    public void subCategoryOfferBuysSixMonthsAndClosesToTheVideos() throws Exception {
        returningUser();
        // An empty 6month_trial is what the button text check below relies on.
        prefs().edit().putBoolean("removePremiumCard", false).putString("6month_trial", "").commit();
        OtherCategoriesActivity category = Robolectric.buildActivity(OtherCategoriesActivity.class, new Intent(app, OtherCategoriesActivity.class)
                .putExtra("name", "Paper Flowers").putExtra("package_name", "com.ixnonor.crafts.spring")
                .putExtra("image", "https://media.example/c.png").putExtra("desc", "Spring crafts")).setup().get();
        // Waits until the category's list shows "Spring Wreaths".
        assertTrue(FakePlayStore.await(() -> find(category.getWindow().getDecorView(), "Spring Wreaths") != null));
        tap(category, "Spring Wreaths", R.id.planCardLayout);
        Dialog dialog = shownDialog();
        assertTrue(dialog instanceof PremiumCardSubsetDialog);
        // without a trial it offers premium plainly
        assertEquals(app.getString(R.string.get_premium), ((TextView) dialog.findViewById(R.id.buttonAction)).getText().toString());
        dialog.findViewById(R.id.buttonAction).performClick();
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg com.ixnonor.crafts 6month_premium subs")));
        assertEquals("PremiumBuyFromSubsetDialog", prefs().getString("PremiumBuyFrom", ""));
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        // Closing opens the tapped subcategory's videos, with "&fromVideoPlan" appended to its
        // name.
        assertEquals("Spring Wreaths&fromVideoPlan", next(category).getStringExtra("category"));
    }

    @Test
    public void flashOfferShowsTheMonthlyPriceTheStoreGave() throws Exception {
        returningUser();
        // The monthly price is seeded in the same format as the six-month entry.
        prefs().edit().putString("monthly", "$5.00b;b5000000").commit();
        SecondMainActivity second = Robolectric.buildActivity(SecondMainActivity.class).setup().get();
        second.showPremiumOptions();
        Dialog flash = shownDialog();
        assertEquals("$5", ((TextView) flash.findViewById(R.id.textPrice)).getText().toString());
        // textPriceOFF holds $10, twice the $5 monthly price shown above it.
        assertEquals("$10", ((TextView) flash.findViewById(R.id.textPriceOFF)).getText().toString());
    }
}
