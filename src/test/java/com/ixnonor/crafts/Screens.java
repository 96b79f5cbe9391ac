package com.ixnonor.crafts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** What a screen shows and what it started, for the tests that walk the app. */
public final class Screens {
    private Screens() {
    }

    /** The first TextView (depth first) showing exactly this text, or null. */
    public static TextView text(View root, String text) {
        // Only a whole, case-sensitive match counts, compared straight against the CharSequence
        // without toString; a partial match does not. Children are searched in index order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean shows(Activity activity, String text) {
        TextView view = text(activity.getWindow().getDecorView(), text);
        // A text that exists but is hidden, by its own visibility or an ancestor's, counts as not
        // shown.
        return view != null && view.isShown();
    }

    public static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails here instead of returning null, so callers can go on to getComponent without a
        // check.
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Waits (real time, up to 10 s) until done holds, running idle between looks and once after. */
    public static void waitFor(BooleanSupplier done, Runnable idle) {
        // The condition is looked at before the deadline, so one that already holds never times
        // out.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle.run();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Turns an interrupt into a failed test instead of letting the wait carry on.
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds, so work queued by its last change runs before
        // the caller looks.
        idle.run();
    }

    /** Taps the nearest view with this id around the text (an ancestor of the text, or one inside an ancestor), then runs idle. */
    public static void tap(Activity activity, String text, int id, Runnable idle) {
        View view = text(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        // Climbs from the text toward the root and stops at the first level that is the id or
        // holds a view with it below.
        while (view.getId() != id) {
            View inside = view.findViewById(id);
            if (inside != null) {
                view = inside;
                break;
            }
            view = (View) view.getParent();
        }
        // performClick returns false when no click listener is set, so this fails for a view that
        // does nothing.
        assertTrue(view.performClick());
        idle.run();
    }
}
