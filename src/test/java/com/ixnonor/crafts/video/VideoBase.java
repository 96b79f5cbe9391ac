/*
 * Base class for the video and category-home tests. The @Before method starts ContentServer, keeps
 * the test's application and marks the user as returning, so SplashScreen forwards to
 * MainActivity. Helpers advance the main looper by fixed amounts, poll for background results,
 * drain and read the application's queue of started activities, build activities from those
 * intents, find the fragment a nav host shows, and force a RecyclerView to lay out so its view
 * holders exist. Subclasses call home() first, then follow each start with next() or open() in the
 * order the screens start.
 */
package com.ixnonor.crafts.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.standin.ContentServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the video and category-home tests: a returning user's start and screen lookups. */
abstract class VideoBase {
    Context app;

    @Before
    public void startServer() {
        ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs().edit().putBoolean("appOpened", true).commit();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due within that
     * span, including delayed posts.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs at most 200 rounds. Each round advances the looper 10 ms and sleeps 50 ms of real time,
     * so background threads can post their results. After about 10 s it returns without failing,
     * and the caller's own assertion reports the miss. The final idle runs whatever the last round
     * left posted.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(50);
        }
        idle(10);
    }

    /** Drops the activities started so far, so next() sees only what follows. */
    void clearStarted() {
        // The loop has an empty body: each call removes one queued intent, until none are left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    Intent next() {
        // Reads the application's queue, so starts made by any activity are seen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    Intent next(Class<?> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** SplashScreen as a returning user, then the MainActivity it starts. */
    MainActivity home() {
        // Built as a returning user, because startServer set appOpened. next(MainActivity.class)
        // fails if the splash started anything else.
        Robolectric.buildActivity(SplashScreen.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup().get();
        idle(100);
        // Clears the queue, so the test's later next() calls see only starts caused by their own
        // steps.
        clearStarted();
        return main;
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The 200 ms idle lets the delayed work posted during creation run before the caller looks
        // at the views.
        idle(200);
        return activity;
    }

    /** The fragment the activity's nav host shows. */
    static Fragment shown(FragmentActivity activity, int hostId) {
        // The cast fails if hostId is not a NavHostFragment.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(hostId);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static WebViewClient client(WebView web) {
        return shadowOf(web).getWebViewClient();
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Measured and laid out at a fixed 1080 by 4000 size, since no real window lays the list
        // out. The list is laid out again after scrollToPosition, because the scroll only takes
        // effect on the next layout. Without that second pass, findViewHolderForAdapterPosition
        // can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }
}
