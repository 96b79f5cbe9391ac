/*
 * Shared steps for the home tests in this package. returningUser writes the preferences and
 * database rows an earlier run would leave, giving the texts HomeTest looks for. open follows
 * SplashScreen through AppStart.pastPurchaseCheck into a MainActivity. openWithFeeds opens twice,
 * so the second MainActivity is built after the first one's fetches have stored their feeds. Each
 * wait goes through Screens.waitFor with a main-looper idle between looks, so callbacks posted to
 * the main looper run while real time passes. returningUser must come before open, because
 * SplashScreen reads "appOpened" during its setup.
 */
package com.ixnonor.crafts.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ixnonor.crafts.Screens;
import com.ixnonor.crafts.SqliteClasses.DB_Sqlite_Operations_CLEARABLES;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.newTracking.stories.APIInterface;
import com.ixnonor.crafts.others.EffectObject;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Shared steps of the home tests: a returning user's stored state, opening the app, finding views. */
final class HomeFlow {

    /**
     * The package-named private preferences file, the same one the launch routing reads
     * "appOpened" from.
     */
    static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Today's date in the dd-MMM-yyyy pattern with the default locale, so the month abbreviation
     * follows that locale.
     */
    static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /** What an earlier run (onboarding's prefetch, a chosen plan, a watched video, a favourite) left behind. */
    static void returningUser() throws Exception {
        // A single synchronous commit; the JSON values carry the texts the home tests assert on,
        // such as "Sun Salutation", "Morning Flow", "Avocado Toast", "Keto Classic", "Folding
        // crane" and "Paper Rose in 5 Minutes".
        prefs().edit()
                .putBoolean("appOpened", true)
                .putString("walkingName", "Walk plan")
                .putString("yogaWorkoutName", "Sun Salutation")
                .putString("yogaDurAndLevel", "10 min - Beginner")
                .putString("yogaPackJson", "{\"home\":{\"superCategoryList\":[{\"name\":\"Yoga\",\"packs\":["
                        + "{\"name\":\"Morning Flow\",\"imageUrl\":\"https://media.example/y1.png\",\"totalTime\":600,\"level\":\"Beginner\",\"goodFor\":[\"Back\"],\"workouts\":[{\"name\":\"Cat Cow\"}]},"
                        + "{\"name\":\"Evening Calm\",\"imageUrl\":\"https://media.example/y2.png\",\"totalTime\":900}]}]}}")
                .putString("currentDietPlan", "keto.classic")
                .putString("dietNameSelected", "Keto Classic")
                .putString("dietPlanData", "[{\"exercises\":[{\"title\":\"Avocado Toast\",\"_id\":\"r1\",\"duration\":10,\"name\":\"Keto Day 1\","
                        + "\"img\":\"https://media.example/r1.png\",\"code\":\"avocado-toast\",\"serves\":\"1\",\"nutrition\":{\"cal\":\"320\",\"fat\":\"25\",\"carb\":\"8\",\"prot\":\"9\"}}]}]")
                .putString("dietListJson", "{\"home\":{\"diets\":[" + diet("Keto Classic") + "," + diet("Mediterranean") + ","
                        + diet("Low Carb") + "," + diet("Vegan Week") + "," + diet("Paleo") + "]}}")
                .putString("categoryPlanSeed", today()).putInt("randomPlanNo", 0)
                .putString("categoryHomeSeed", today()).putInt("randomCatefory", 0)
                .putString("jsonval", "[" + article(1, "Glue guide") + "," + article(2, "Folding crane") + "," + article(3, "Brush care") + ","
                        + article(4, "Yarn weights") + "," + article(5, "Clay tools") + "]")
                .putString("recentVideo", "{\"recentVideo\":[{\"Effect_code\":\"v101\",\"Effect_name\":\"Paper Rose in 5 Minutes\","
                        + "\"image_url\":\"https://media.example/v101.png\",\"channel\":\"Fold & Co\"}]}")
                .putString("courseLangs", "en")
                .commit();
        DB_Sqlite_Operations_CLEARABLES db = new DB_Sqlite_Operations_CLEARABLES(RuntimeEnvironment.getApplication());
        db.openWritableWorking();
        // Five category rows stored as the home cache; HomeTest taps "Quilling" from these.
        db.insertHome(new JSONArray("[{\"category\":\"Quilling\",\"imgurl\":\"https://media.example/c1.png\"},"
                + "{\"category\":\"Macrame\",\"imgurl\":\"https://media.example/c2.png\"},{\"category\":\"Embroidery\",\"imgurl\":\"https://media.example/c3.png\"},"
                + "{\"category\":\"Pottery\",\"imgurl\":\"https://media.example/c4.png\"},{\"category\":\"Weaving\",\"imgurl\":\"https://media.example/c5.png\"}]").toString(), "");
        // A favourite video stored under its code "v201", whose name "Classic Origami Crane" the
        // home is expected to show.
        EffectObject fav = new EffectObject();
        fav.setEffect_code("v201");
        fav.setEffect_name("Classic Origami Crane");
        fav.setAuthor("Ken Folds");
        fav.setImg_url("https://media.example/v201.png");
        fav.setViewCount("980000");
        db.insertfav("v201", fav);
    }

    private static String diet(String name) {
        // One diet entry whose "app" is "app." plus the name without spaces, e.g. diet("Low Carb")
        // gives "app.LowCarb".
        return "{\"name\":\"" + name + "\",\"app\":\"app." + name.replace(" ", "") + "\",\"img\":\"https://media.example/d.png\",\"desc\":\"-3 kg\",\"goals\":[\"Lose weight\"]}";
    }

    private static String article(int id, String title) {
        // One article entry, e.g. article(2, "Folding crane") gives id 2, Title "Folding crane",
        // img [".../a2.png"] and a one-item list "About Folding crane".
        return "{\"id\":" + id + ",\"Title\":\"" + title + "\",\"img\":[\"https://media.example/a" + id + ".png\"],\"decsription\":[\"About " + title + "\"]}";
    }

    /**
     * Retrofit 2.9 picks its Android platform (callbacks on the main thread) by java.vm.name "Dalvik", which the
     * test JVM is not; this gives the app's own Retrofit the main-thread callbacks it has on a device.
     */
    static void retrofitCallbacksOnMainThread() {
        // Handler.post serves as the Executor, so each Retrofit callback is queued on the main
        // looper and runs only when a test idles it; newBuilder keeps the shared instance's other
        // settings.
        Handler main = new Handler(Looper.getMainLooper());
        APIInterface.INSTANCE.setRetrofit(APIInterface.INSTANCE.getRetrofit().newBuilder().callbackExecutor(main::post).build());
    }

    /** Opens the app from SplashScreen as a returning user and follows it into MainActivity. */
    static MainActivity open() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The intent SplashScreen started is passed through pastPurchaseCheck, and whatever it
        // returns must lead to MainActivity.
        Intent next = com.ixnonor.crafts.AppStart.pastPurchaseCheck(shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs work posted during setup before the caller looks at the views.
        idle();
        return main;
    }

    /** Opens the home once to let it fetch its feeds, then again, as the next visit shows what they stored. */
    static MainActivity openWithFeeds() {
        // The first MainActivity is only there to start the fetches; the wait holds until all four
        // feed keys are stored, and the second open builds the home from them.
        open();
        waitFor(() -> !prefs().getString("shortsCategoryData", "").isEmpty() && !prefs().getString("ketoHostStories", "").isEmpty()
                && !prefs().getString("OtherCategories", "").isEmpty() && !prefs().getString("festivalDatas", "").isEmpty());
        return open();
    }

    /** Lets the app's requests run for a while (real time), handing their callbacks the main looper. */
    static void pause(long ms) {
        // A deadline wait that idles every round, so callbacks arriving meanwhile run; pause(1500)
        // is about 30 rounds. Screens.waitFor fails with "timed out" after 10 s, so longer pauses
        // fail.
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) {
        // Every HomeFlow wait idles the main looper between its looks.
        Screens.waitFor(done, HomeFlow::idle);
    }

    static void tap(Activity activity, String text, int id) {
        // Taps through Screens.tap, then idles the main looper.
        Screens.tap(activity, text, id, HomeFlow::idle);
    }
}
