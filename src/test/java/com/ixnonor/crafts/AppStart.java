package com.ixnonor.crafts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.robolectric.Robolectric;

/** Follows the launcher's way for a paying user: OnBoardingMainActivity checks the purchases, then SplashScreen again. */
public final class AppStart {
    private AppStart() {
    }

    /** The next screen that an activity started, past intents with no component (such as a permission request). */
    public static Intent next(Activity activity) {
        Intent next;
        do {
            // Each call removes the intent from the queue, so the loop skips component-less
            // intents and ends with null once the queue is empty.
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The intent SplashScreen's start leads to once the purchase check, if any, is done. */
    public static Intent pastPurchaseCheck(Intent next) {
        // getComponent is not null here because next() only returns intents with a component.
        if (next != null && OnBoardingMainActivity.class.getName().equals(next.getComponent().getClassName())) {
            // setup() takes the activity through create, start and resume, so the purchase check
            // runs and records what it starts.
            Intent back = next(Robolectric.buildActivity(OnBoardingMainActivity.class, next).setup().get());
            if (back != null && SplashScreen.class.getName().equals(back.getComponent().getClassName())) {
                // Only one round trip is followed; this second SplashScreen's onward intent is
                // returned unchecked.
                return next(Robolectric.buildActivity(SplashScreen.class, back).setup().get());
            }
            return back;
        }
        return next;
    }
}
