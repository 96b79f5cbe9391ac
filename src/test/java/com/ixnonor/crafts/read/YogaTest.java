/*
 * Robolectric tests of the yoga packs: the pack list on the home's yoga tab and in
 * YogaListActivity, the offline fallback to the cached feed, a pack's exercise list and its start
 * card, and the loop player the start leads to. ContentServer is started in setUp before any
 * screen is built, and screens are driven through Flow's start, tap and waitFor, which pump the
 * main looper between checks. packs and openPack chain: the list is built and waited on, a card
 * tap's started intent is checked to name YogaExerciseActivity, and that same intent builds the
 * pack screen. Steps hand state on through the app's SharedPreferences, which many assertions read
 * directly.
 */
package com.ixnonor.crafts.read;

import static com.ixnonor.crafts.read.Flow.prefs;
import static com.ixnonor.crafts.Screens.shows;
import static com.ixnonor.crafts.read.Flow.start;
import static com.ixnonor.crafts.Screens.started;
import static com.ixnonor.crafts.read.Flow.tap;
import static com.ixnonor.crafts.read.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.standin.ContentServer;
import com.ixnonor.crafts.yoga_exercises.PremiumCardDialog;
import com.ixnonor.crafts.yoga_exercises.YogaExerciseActivity;
import com.ixnonor.crafts.yoga_workout.YogaListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A 1000dp-tall screen lets the RecyclerViews lay out more rows at once, since they only bind rows
 * that fit; the checks by shown text need the rows laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class YogaTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each one begins with ContentServer up before any activity
        // asks for content.
        ContentServer.start();
    }

    /**
     * Builds YogaListActivity on its own and waits until "Morning Stretch Flow" shows, meaning the
     * feed has arrived and been bound; callers then tap cards in this list.
     */
    private YogaListActivity packs() {
        YogaListActivity list = start(YogaListActivity.class, new Intent(app, YogaListActivity.class));
        waitFor(() -> shows(list, "Morning Stretch Flow"));
        return list;
    }

    /**
     * Opens the named pack the way a user does: taps its card, asserts the started intent targets
     * YogaExerciseActivity, and builds that activity from the same intent so its extras carry
     * over. The test fails at the assertion if the tap started something else.
     */
    private YogaExerciseActivity openPack(String name) {
        YogaListActivity list = packs();
        tap(list, name, R.id.subSetCardView);
        Intent pack = started(list);
        assertEquals(YogaExerciseActivity.class.getName(), pack.getComponent().getClassName());
        return start(YogaExerciseActivity.class, pack);
    }

    @Test
    public void packsComeGroupedFromTheFeedOnTheYogaTabAndFromTheHome() {
        // Flow.open marks the user as returning so SplashScreen forwards to MainActivity;
        // selecting the yoga tab then loads the feed into the home's fragment.
        MainActivity main = Flow.open(null);
        ((BottomNavigationView) main.findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.yogaListFragment);
        waitFor(() -> shows(main, "Power Vinyasa"));
        assertTrue(shows(main, "Gentle Start") && shows(main, "Fat Burn") && shows(main, "Desk Break Yoga"));
        assertTrue(shows(main, "10 min, Beginner") && shows(main, "45 sec, Beginner"));
        assertFalse(shows(main, "Yoga for Runners"));
        // The fetched feed is also stored under yogaPackJson, the same key the offline test fills
        // in by hand as the cache.
        assertTrue(prefs().getString("yogaPackJson", "").contains("Morning Stretch Flow"));

        // the home's card opens YogaListActivity; a free user's taps count towards the interstitial,
        // which the stand-in never loads, so every tap opens the pack
        YogaListActivity list = packs();
        // adShowCounter after each of the four taps: it starts unset (0), goes 1, 2, 3, and the
        // fourth tap brings it back to 1, while every tap still starts the pack with its
        // categoryName.
        int[] counter = {1, 2, 3, 1};
        for (int expected : counter) {
            tap(list, "Desk Break Yoga", R.id.subSetCardView);
            assertEquals("Desk Break Yoga", started(list).getStringExtra("categoryName"));
            assertEquals(expected, prefs().getInt("adShowCounter", 0));
        }
    }

    @Test
    public void offlineThePacksComeFromTheCacheWithARetryDialog() {
        // The cached feed has the stored shape home.superCategoryList[].packs[]; totalTime 120
        // shows below as "2 min, Easy", so totalTime is read as seconds (120 / 60 = 2).
        prefs().edit().putString("yogaPackJson", "{\"home\":{\"superCategoryList\":[{\"name\":\"Cached\",\"packs\":"
                + "[{\"name\":\"Kept Flow\",\"totalTime\":120,\"level\":\"Easy\",\"workouts\":[]}]}]}}").commit();
        // With no active network the list is asserted straight after start, without waitFor, so
        // the cached rows must be bound during setup.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        YogaListActivity list = start(YogaListActivity.class, new Intent(app, YogaListActivity.class));
        assertTrue(shows(list, "Kept Flow") && shows(list, "2 min, Easy"));
        // The latest alert is the retry dialog, titled with the no_connection string.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void aPackListsItsExercisesAndStartRecordsItForTheHome() {
        YogaExerciseActivity pack = openPack("Morning Stretch Flow");
        // Each exercise row shows its title and duration, and its body parts joined with a bullet,
        // as in "Back • Hips".
        assertTrue(shows(pack, "Wake Up") && shows(pack, "Cat Cow") && shows(pack, "45 sec"));
        assertTrue(shows(pack, "Child's Pose") && shows(pack, "1 min") && shows(pack, "Back \u2022 Hips"));

        // a free user: the start card offers premium; its "try" plays the pack once
        pack.findViewById(R.id.startPlanCard).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof PremiumCardDialog);
        // Opening the offer alone records nothing under yogaWorkoutName.
        assertEquals("", prefs().getString("yogaWorkoutName", ""));
        // tvCancel acts as the dialog's try button: it starts SecondMainActivity with the
        // playerYogafragment flag and the pack name, and stores the duration/level text and image
        // the home card later shows.
        offer.findViewById(R.id.tvCancel).performClick();
        Intent play = started(pack);
        assertEquals(SecondMainActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("playerYogafragment", false));
        assertEquals("Morning Stretch Flow", play.getStringExtra("category"));
        assertEquals("10 min, Beginner", prefs().getString("yogaDurAndLevel", ""));
        assertEquals("https://media.example/yoga/morning-stretch.png", prefs().getString("yogaWorkoutImage", ""));

        // a premium user starts straight away
        prefs().edit().putBoolean("purchased", true).putString("yogaWorkoutName", "").commit();
        pack.findViewById(R.id.startPlanCard).performClick();
        assertTrue(started(pack).getBooleanExtra("playerYogafragment", false));
        assertEquals("Morning Stretch Flow", prefs().getString("yogaWorkoutName", ""));

        // the home's workout card shows what was started
        MainActivity main = Flow.open(null);
        waitFor(() -> shows(main, "10 min, Beginner"));
        assertTrue(shows(main, "Morning Stretch Flow"));
    }

    @Test
    public void aPackWithAnEmptyOrBrokenExerciseListOpensWithNoRows() {
        // This pack has an empty exercise list: the adapter exists with zero rows, and for a free
        // user the start card still opens the premium offer.
        YogaExerciseActivity empty = openPack("Core Fire (being recorded)");
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.yoga_exercise_rv)).getAdapter().getItemCount());
        empty.findViewById(R.id.startPlanCard).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PremiumCardDialog);

        // An exerciseslist extra that is not valid JSON leaves the list with no adapter at all,
        // and the screen stays open rather than finishing.
        YogaExerciseActivity broken = start(YogaExerciseActivity.class, new Intent(app, YogaExerciseActivity.class)
                .putExtra("exerciseslist", "[{\"title\":").putExtra("categoryName", "Broken"));
        assertNull(((RecyclerView) broken.findViewById(R.id.yoga_exercise_rv)).getAdapter());
        assertFalse(broken.isFinishing());
    }

    /** What playLoop.html gets for a plan's name: it asks the content host as the page does. */
    private static String loopVideos(String name) throws Exception {
        // Asks the content host's home feed with the plan name URL-encoded into lurl; 5 s connect
        // and read timeouts keep a stalled server from hanging the test, and the body is returned
        // as UTF-8 text.
        HttpURLConnection feed = (HttpURLConnection) new URL("https://content.example/feeds/home?lurl=" + URLEncoder.encode(name, "UTF-8")).openConnection();
        feed.setConnectTimeout(5000);
        feed.setReadTimeout(5000);
        try (InputStream in = feed.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theLoopPlayerGetsThePacksExercisesAndACoursesChapters() throws Exception {
        // purchased is set first so the start card goes straight to the player without the offer.
        prefs().edit().putBoolean("purchased", true).commit();
        YogaExerciseActivity pack = openPack("Morning Stretch Flow");
        pack.findViewById(R.id.startPlanCard).performClick();
        // The player is built from the intent the start card sent, so it carries the
        // playerYogafragment flag and the category.
        SecondMainActivity player = start(SecondMainActivity.class, started(pack));
        waitFor(() -> player.findViewById(R.id.webView_main) != null);
        // The loaded page's lurl query parameter carries the pack name; it is read back and handed
        // to loopVideos to see what the page would be served.
        Uri page = Uri.parse(shadowOf((WebView) player.findViewById(R.id.webView_main)).getLastLoadedUrl());
        assertEquals("/android_asset/player/playLoop.html", page.getPath());
        String videos = loopVideos(page.getQueryParameter("lurl"));
        assertTrue(videos, videos.contains("https://media.example/yoga/videos/cat-cow.mp4") && videos.contains("child-pose.mp4"));
        // A video outside this pack's exercises must not appear in its list.
        assertFalse(videos.contains("neck-rolls.mp4"));
        // a course, which PremiumCourseDialog hands the same player by its name; a pack not yet recorded has none
        String chapters = loopVideos("Origami Masterclass");
        assertTrue(chapters, chapters.contains("\"Square Base\"") && chapters.contains("\"or-102\""));
        // A pack with no exercises yields an empty JSON array.
        assertEquals("[]", loopVideos("Core Fire (being recorded)"));
    }
}
