/*
 * Checks that the first run's start-up fetch fills six preference keys and the home table of
 * DB_Sqlite_Operations_CLEARABLES from ContentServer, and that with the server stopped every one
 * stays empty. openOnboarding drives SplashScreen into OnBoardingMainActivity, which starts the
 * fetch. settle then polls both stores in real time while idling the main looper, so callbacks
 * posted there get to run. The @After starts the server again, so a test that stopped it leaves it
 * running for whatever runs next.
 */
package com.ixnonor.crafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixnonor.crafts.SqliteClasses.DB_Sqlite_Operations_CLEARABLES;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.standin.ContentServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start-up fetch of a first run fills the prefs and the home cache from the content server. */
@RunWith(RobolectricTestRunner.class)
public class StartupFeedsTest {
    /**
     * Every key settle waits on and both tests check.
     */
    private static final String[] FEEDS = {"yogaPackJson", "dietListJson", "jsonval", "premiumidJson", "appLanguages", "festivalDatas"};

    @After
    public void serverBack() {
        ContentServer.start();
    }

    /**
     * Sets "notLangLoaded" to false before launch, then follows the first intent SplashScreen
     * started into OnBoardingMainActivity and returns the same prefs the app writes to.
     */
    private SharedPreferences openOnboarding() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean("notLangLoaded", false).commit();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildActivity(OnBoardingMainActivity.class, next).setup();
        return prefs;
    }

    /**
     * Opens a new helper on each call, so each poll reads what is stored now; the tests expect an
     * empty string while nothing is stored.
     */
    private static String home() {
        DB_Sqlite_Operations_CLEARABLES db = new DB_Sqlite_Operations_CLEARABLES(RuntimeEnvironment.getApplication());
        db.openWritableWorking();
        return db.getHome();
    }

    /**
     * Idles the looper, checks, then sleeps 50 ms, until the home cache and all FEEDS keys are
     * non-empty or the time is up. A timeout returns quietly, leaving the caller's assertions to
     * name the empty key; 15000 ms allows about 300 rounds.
     */
    private static void settle(SharedPreferences prefs, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = !home().isEmpty();
            for (String key : FEEDS) all &= !prefs.getString(key, "").isEmpty();
            if (all) return;
        }
    }

    @Test
    public void startUpFetchFillsPrefsAndHomeCache() throws Exception {
        ContentServer.start();
        SharedPreferences prefs = openOnboarding();
        settle(prefs, 15000);
        for (String key : FEEDS) assertFalse(key, prefs.getString(key, "").isEmpty());
        assertTrue(prefs.getString("yogaPackJson", "").contains("superCategoryList"));
        // new JSONArray throws unless the stored text is a JSON array, and more than one element
        // is required.
        assertTrue(new JSONArray(prefs.getString("jsonval", "")).length() > 1);
        assertTrue(new JSONArray(home()).length() > 1);
    }

    @Test
    public void withTheServerDownTheAppKeepsItsDefaults() throws Exception {
        // Stopped before launch, so every request fails; settle's condition never holds and it
        // waits out its full 3000 ms.
        ContentServer.stop();
        SharedPreferences prefs = openOnboarding();
        settle(prefs, 3000);
        for (String key : FEEDS) assertEquals(key, "", prefs.getString(key, ""));
        assertEquals("", home());
    }
}
