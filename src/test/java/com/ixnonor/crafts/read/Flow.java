package com.ixnonor.crafts.read;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixnonor.crafts.Screens;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the article, yoga and course tests share: prefs, opening the app, waiting, finding and tapping views. */
final class Flow {

    /**
     * The file named after the package, in private mode; the tests seed and read their flags
     * through it.
     */
    static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    }

    /** Opens the app from SplashScreen as a returning user (with these extras) and follows it into MainActivity. */
    static MainActivity open(Intent extras) {
        // Committed rather than applied, so the write has finished before the splash is built and
        // reads it.
        prefs().edit().putBoolean("appOpened", true).commit();
        Intent splash = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
        if (extras != null) splash.putExtras(extras);
        SplashScreen s = Robolectric.buildActivity(SplashScreen.class, splash).setup().get();
        // The splash's next intent goes through AppStart.pastPurchaseCheck before it is checked to
        // be MainActivity.
        Intent next = com.ixnonor.crafts.AppStart.pastPurchaseCheck(shadowOf(s).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /**
     * Builds through setup (create, start, resume), then idles so work posted during those steps
     * has run before the caller looks.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main looper holds, with 20 ms of its clock, so short postDelayed steps run too. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Passes idle as the step Screens runs, so waiting advances the main looper by 20 ms at a
     * time.
     */
    static void waitFor(BooleanSupplier done) {
        Screens.waitFor(done, Flow::idle);
    }

    static void tap(Activity activity, String text, int id) {
        Screens.tap(activity, text, id, Flow::idle);
    }
}
