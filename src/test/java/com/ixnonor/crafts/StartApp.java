package com.ixnonor.crafts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.standin.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not part of the test run): opens the app from SplashScreen as a user
 * would, follows the screens it starts, and prints the one it reaches with its visible texts.
 * -Dstart.returning=true starts as a user who is through the onboarding.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The sleeps use real time, as background fetches need, so this is too slow for the normal
     * test run.
     */
    @Test
    public void start() throws Exception {
        ContentServer.start();
        Context context = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.returning")) {
            // commit, not apply, so the flag is stored before SplashScreen reads it during setup.
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("appOpened", true).commit();
        }
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next;
        // At most five hops, so screens that keep starting each other cannot loop forever; it
        // stops at the first screen that starts nothing.
        for (int hops = 0; hops < 5 && (next = screen(activity)) != null; hops++) {
            // Built from the started intent, so the next screen gets its extras as it would on a
            // device.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // About 2 s (40 x 50 ms) of real time plus looper idles, for background work to post what
        // it shows.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("SCREEN: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    /** The next screen started, past the system's permission request (an intent without a component). */
    private static Intent screen(Activity activity) {
        Intent next;
        // Drains component-less intents, such as the permission request, until a real screen or
        // nothing is left.
        do next = shadowOf(activity).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        return next;
    }

    private static void print(View view) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // A WebView with a loaded page prints its URL; empty texts are not printed.
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            System.out.println("  page: " + ((WebView) view).getUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
