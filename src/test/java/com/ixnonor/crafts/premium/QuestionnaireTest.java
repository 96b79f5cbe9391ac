/*
 * Robolectric tests of the native onboarding questionnaire and the premium pack page that follows
 * it. The current page is the fragment in contentLayoutView of host, which is reassigned when the
 * flow moves to GetPremiumPage; clicks and picker changes are followed by idling the main looper
 * so the page change commits before the next lookup. Answers are checked in the obData JSON in
 * preferences, polled by awaitAnswer since a page can save after the click returns. FakePlayStore
 * supplies three products before any activity starts and records billing calls, which the pack
 * test matches against recorded call strings.
 */
package com.ixnonor.crafts.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_v2.GetPremiumPage;
import com.ixnonor.crafts.onboarding_v2.ViewWebActivity;
import com.ixnonor.crafts.onboarding_v2.iapPurchase.PremiumPackage;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage1;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage15;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage19;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage20;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage3;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage4;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage7;
import com.ixnonor.crafts.onboarding_v2.pages.ObPage8;
import com.ixnonor.crafts.standin.ContentServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Executors;

/** The native questionnaire (ObPage1-20), entered where the onboarding chooses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class QuestionnaireTest {
    Context app;
    OnBoardingMainActivity host;

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        // Registered before any activity starts, so the pack page's query finds a one-time in-app
        // product and two subscriptions; prices come as text and in micros, 40000000 micros being
        // $40.00.
        FakePlayStore.install(RuntimeEnvironment.getApplication());
        FakePlayStore.inapp("rstream_premium__iap", "$40.00", 40000000);
        FakePlayStore.subs("monthly_premium", "$5.00", 5000000, "P1M", null);
        FakePlayStore.subs("6month_premium", "$20.00", 20000000, "P6M", "P3D");
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** A first run past the language choice, where the onboarding feed chose the native questionnaire. */
    void enter() {
        // These flags stand for a first run past the language step where the questionnaire was
        // chosen; commit makes them visible before the splash reads them.
        prefs().edit().putBoolean("notLangLoaded", false).putString("languageset", "en").putBoolean("altOnboarding", true).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The host is built from the intent the splash started, so its extras match a real launch.
        host = Robolectric.buildActivity(OnBoardingMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment page() {
        // Each page swap replaces this fragment, so callers idle before reading it.
        return host.getSupportFragmentManager().findFragmentById(R.id.contentLayoutView);
    }

    void click(int id) {
        page().requireView().findViewById(id).performClick();
        idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly; returns null
     * when nothing under root matches.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row (or choice) holding this text. */
    View row(String text) {
        View view = find(page().requireView(), text);
        assertNotNull("no " + text, view);
        while (!(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    void choose(String text) {
        row(text).performClick();
        idle();
    }

    boolean shownSelected(String text) {
        // A choice counts as selected when its text is drawn in ob_font_selected_color.
        return ((TextView) find(page().requireView(), text)).getCurrentTextColor() == ContextCompat.getColor(app, R.color.ob_font_selected_color);
    }

    String answer(String field) throws Exception {
        // optString gives an empty string for a missing field, so a wait on a value keeps polling
        // until the page writes it.
        return new JSONObject(prefs().getString("obData", "{}")).optString(field);
    }

    void awaitAnswer(String field, String value) throws Exception {
        // Up to 200 rounds of idle plus a 20 ms sleep, about 4 s, then a final assert whose
        // message names the field.
        for (int i = 0; i < 200 && !value.equals(answer(field)); i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(field, value, answer(field));
    }

    void pick(int picker, int value) {
        NumberPicker numberPicker = page().requireView().findViewById(picker);
        int old = numberPicker.getValue();
        numberPicker.setValue(value);
        // NumberPicker.setValue does not notify the change listener, so the captured listener is
        // called by hand with old and new values as a user scroll would.
        shadowOf(numberPicker).getOnValueChangeListener().onValueChange(numberPicker, old, value);
        idle();
    }

    /** Continues with whatever each page holds, up to "your plan is ready". */
    void continueTo19() {
        // Up to 25 steps, pressing buttonGo when the page has one and buttonYes otherwise, until
        // ObPage19 is shown.
        for (int i = 0; i < 25 && !(page() instanceof ObPage19); i++) {
            View go = page().requireView().findViewById(R.id.buttonGo);
            (go != null ? go : page().requireView().findViewById(R.id.buttonYes)).performClick();
            idle();
        }
        assertTrue(page() instanceof ObPage19);
    }

    @Test
    public void walkThePagesSavingEachAnswerShownAgainOnReturnAndBackGoesBack() throws Exception {
        enter();
        assertTrue(page() instanceof ObPage1);
        // The web view stays hidden while the native pages are used.
        assertEquals(View.GONE, host.findViewById(R.id.webView).getVisibility());
        click(R.id.buttonGo);
        // Two Go clicks pass the first two pages and reach the gender page.
        click(R.id.buttonGo);
        assertTrue(page() instanceof ObPage3);
        click(R.id.clickMale);
        // Male is stored as "2".
        awaitAnswer("sl_gender", "2");
        click(R.id.buttonGo);
        assertTrue(page() instanceof ObPage4);
        click(R.id.clickRegular);
        awaitAnswer("sl_current_body_type", "regular");
        // back shows the gender page with the answer given
        host.onBackPressed();
        idle();
        assertTrue(page() instanceof ObPage3);
        // Returning to a page shows the saved answer by text colour.
        assertTrue(shownSelected(app.getString(R.string.ob_male)));
        click(R.id.buttonGo);
        assertTrue(shownSelected(app.getString(R.string.ob_regular)));
        click(R.id.buttonGo);
        click(R.id.areBelly);
        // Problem areas are stored as a nested object keyed by area, belly set to 1.
        assertEquals(1, new JSONObject(prefs().getString("obData", "")).getJSONObject("sl_problemAre").getInt("belly"));
        click(R.id.buttonGo);
        assertTrue(page() instanceof ObPage7);
        choose("Intermediate");
        awaitAnswer("sl_fitness_level", "Intermediate");
        click(R.id.buttonGo);
        assertTrue(page() instanceof ObPage8);
        choose("Advanced");
        awaitAnswer("sl_yoga_level", "Advanced");
        host.onBackPressed();
        idle();
        assertTrue(page() instanceof ObPage7);
        assertTrue(shownSelected("Intermediate"));
        click(R.id.buttonGo);
        click(R.id.buttonGo);
        choose("20-38");
        awaitAnswer("sl_push_ups_number", "20-38");
        click(R.id.buttonGo);
        choose("I can't");
        awaitAnswer("sl_touch_floor_knee", "I can't");
        click(R.id.buttonGo);
        choose("1-2 hours");
        awaitAnswer("sl_daily_walk_hours", "1-2 hours");
        click(R.id.buttonGo);
        pick(R.id.npCm, 64);
        // With the default units, 64 on the height picker is stored as inches, and the weight
        // pickers below store pounds.
        awaitAnswer("sl_height", "64 in");
        click(R.id.buttonGo);
        pick(R.id.npweight, 140);
        awaitAnswer("sl_target_weight", "140 lb");
        click(R.id.buttonGo);
        pick(R.id.npweight, 170);
        awaitAnswer("sl_current_weight", "170 lb");
        click(R.id.buttonGo);
        pick(R.id.npweight, 34);
        awaitAnswer("sl_age", "34");
        click(R.id.buttonGo);
        click(R.id.buttonYes);
        click(R.id.buttonNo);
        // The three yes/no pages store "yes" or "no" in turn.
        click(R.id.buttonYes);
        assertTrue(page() instanceof ObPage19);
        assertEquals("yes", answer("sl_get_fitter"));
        assertEquals("no", answer("sl_becom_relaxed"));
        assertEquals("yes", answer("sl_sleep_better"));
        assertEquals("2", answer("sl_gender"));
        assertEquals("170 lb", answer("sl_current_weight"));
        // the body-type goal page, which the page list holds at 6, saves its answer too
        host.openFragmentNow(host.getObPagesList().get(6), 6);
        idle();
        click(R.id.clickCut);
        // The Cut body type is stored as "2".
        awaitAnswer("sl_target_body_type", "2");
    }

    @Test
    public void anAnswerLeftOutTakesThePagesDefaultAndAWeightKeepsItsRangeAcrossUnits() throws Exception {
        enter();
        click(R.id.buttonGo);
        click(R.id.buttonGo);
        // nothing chosen: the page chooses for the user rather than go on without an answer
        awaitAnswer("sl_gender", "1");
        // With no body type chosen, Go stores skinny.
        click(R.id.buttonGo);
        awaitAnswer("sl_current_body_type", "skinny");
        click(R.id.buttonGo);
        click(R.id.buttonGo);
        awaitAnswer("sl_fitness_level", "Beginner");
        click(R.id.buttonGo);
        awaitAnswer("sl_yoga_level", "Beginner");
        // Five pages are passed untouched to reach the target-weight page.
        for (int i = 0; i < 5; i++) click(R.id.buttonGo);
        // target weight: its picker ends at 699, and switching to kg converts the weight, 300 lb -> 136 kg
        NumberPicker weight = page().requireView().findViewById(R.id.npweight);
        assertEquals(699, weight.getMaxValue());
        pick(R.id.npweight, 300);
        // Unit index 1 is kg; 300 lb / 2.2046 = 136.08, shown and stored as 136 kg.
        pick(R.id.npweightUnit, 1);
        awaitAnswer("sl_target_weight", "136 kg");
        assertEquals("136", ((TextView) page().requireView().findViewById(R.id.tvCm)).getText().toString());
        assertEquals("kg", ((TextView) page().requireView().findViewById(R.id.tvSelUnit)).getText().toString());
        // the age page's preset, kept as it is, is the answer
        click(R.id.buttonGo);
        click(R.id.buttonGo);
        // ObPage15 is the age page; Go with its preset stores 26.
        assertTrue(page() instanceof ObPage15);
        click(R.id.buttonGo);
        awaitAnswer("sl_age", "26");
    }

    @Test
    public void planReadyComparesWeightsAndThePlanPickerListsStorePacksAndBuysTheLifetimePack() throws Exception {
        enter();
        continueTo19();
        // the defaults the first page stores: 160 lb now, 150 lb wanted
        ObPage19 ready = (ObPage19) page();
        // Idles so the page can fill its message from the defaults, 160 lb now and 150 lb wanted,
        // which make it a plan to lose weight.
        idle();
        assertEquals("Your 4-week Plan to Lose Weight is ready!", ((TextView) ready.requireView().findViewById(R.id.tvPlanMessage)).getText().toString());

        ready.requireView().findViewById(R.id.buttonGo).performClick();
        // Go finishes the onboarding host and starts GetPremiumPage.
        assertTrue(host.isFinishing());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GetPremiumPage.class.getName(), next.getComponent().getClassName());
        // host is reassigned so page() reads the premium page's fragment.
        host = Robolectric.buildActivity(GetPremiumPage.class, next).setup().get();
        assertTrue(page() instanceof ObPage20);
        RecyclerView packs = page().requireView().findViewById(R.id.rcViewPacks);
        // FakePlayStore.await polls until the store's answer has bound all three packs.
        assertTrue(FakePlayStore.await(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() == 3));
        assertEquals(View.VISIBLE, page().requireView().findViewById(R.id.contentLyout).getVisibility());
        assertTrue(FakePlayStore.await(() -> find(packs, "6 MONTHS") != null && find(packs, "MONTHLY") != null && find(packs, "FOREVER") != null));
        // the store's answer is kept in Room for the premium ids the feed named
        assertTrue(FakePlayStore.await(() -> cached("6month_premium").size() == 1));
        // Prices are stored as micros strings, 20000000 for the $20.00 pack.
        assertEquals("20000000", cached("6month_premium").get(0).getPrice_amount_micros());
        assertEquals("5000000", cached("monthly_premium").get(0).getPrice_amount_micros());

        // calls is cleared so the check below sees only the billing call made by this Go with no
        // pack chosen, and none of the four purchase flags may be set by it.
        FakePlayStore.calls.clear();
        page().requireView().findViewById(R.id.buttonGo).performClick();
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg com.ixnonor.crafts ")));
        assertFalse(prefs().getBoolean("premiumapp", false) || prefs().getBoolean("sixMonthSubscribed", false)
                || prefs().getBoolean("monthlySubscribed", false) || prefs().getBoolean("purchased", false));

        // the lifetime pack is the feed's lifetime id: bought, it is acknowledged and makes the app paid
        choose("FOREVER");
        page().requireView().findViewById(R.id.buttonGo).performClick();
        assertTrue(FakePlayStore.await(() -> FakePlayStore.called("zzg com.ixnonor.crafts rstream_premium__iap inapp")));
        // purchase reports the bought item back through the fake store; the wait then needs the
        // purchased flag and a recorded call carrying the item's token.
        FakePlayStore.purchase(app, "rstream_premium__iap", 0);
        assertTrue(FakePlayStore.await(() -> prefs().getBoolean("purchased", false) && FakePlayStore.called("token-rstream_premium__iap")));

        host.findViewById(R.id.tvTerms).performClick();
        // nextScreen skips the billing library's own activities to reach the terms page.
        Intent terms = nextScreen(host);
        assertEquals(ViewWebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(AnalyticsApplication.Companion.getTerms_url(), terms.getStringExtra("url"));
        host.findViewById(R.id.tvPrivacy).performClick();
        ViewWebActivity privacy = Robolectric.buildActivity(ViewWebActivity.class, nextScreen(host)).setup().get();
        // The privacy URL is the last one loaded into the web view.
        assertEquals(AnalyticsApplication.Companion.getPrivacy_url(), shadowOf((android.webkit.WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The Room rows for a product (Room is read off the main thread). */
    static List<PremiumPackage> cached(String productId) {
        try {
            // Room rejects queries on the main thread by default, so a single-thread executor runs
            // the DAO call and get() waits for it; any failure becomes an AssertionError.
            return Executors.newSingleThreadExecutor().submit(() -> AnalyticsApplication.appDb.premiumPackageDao().getPremPackageById(productId)).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Intent nextScreen(Activity from) {
        Intent intent;
        // Pops started intents until one names a component outside the billing library, skipping
        // intents with no component; returns null when the queue runs out.
        do intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || intent.getComponent().getClassName().startsWith("com.android.billingclient")));
        return intent;
    }

    @Test
    public void changingPreferencesReopensTheQuestionnaireAtGenderAndBackKeepsTheChanges() throws Exception {
        // obData already holds gender "2", so the page opens with male shown selected.
        prefs().edit().putBoolean("notLangLoaded", false).putBoolean("appOpened", true).putBoolean("altOnboarding", true)
                .putString("obData", "{\"sl_gender\":\"2\"}").commit();
        // The changePrefs extra opens the questionnaire at the gender page with its back view
        // hidden.
        host = Robolectric.buildActivity(OnBoardingMainActivity.class, new Intent().putExtra("changePrefs", "changePrefs")).setup().get();
        idle();
        assertTrue(page() instanceof ObPage3);
        assertEquals(View.GONE, page().requireView().findViewById(R.id.clickBack).getVisibility());
        assertTrue(shownSelected(app.getString(R.string.ob_male)));
        assertFalse(shownSelected(app.getString(R.string.ob_female)));
        click(R.id.clickNonBinary);
        awaitAnswer("sl_gender", "0");
        host.onBackPressed();
        assertTrue(host.isFinishing());
        // The new answer "0" is already stored before back finishes the host with this toast.
        assertEquals("Changes Saved", ShadowToast.getTextOfLatestToast());
    }
}
