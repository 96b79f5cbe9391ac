/*
 * Robolectric tests of where the app goes at launch. SplashScreen is built and set up, must finish
 * itself, and the intent it started names the next screen, which a test may build in turn from
 * that intent. What SplashScreen chooses depends on the preferences a test writes first into the
 * package-named SharedPreferences file. With nothing written it goes to onboarding, and with
 * "appOpened" it goes to MainActivity. A paid user with an old purchase date is sent through
 * onboarding and back. ContentServer is started before each test so requests made during launch
 * have a server to reach.
 */
package com.ixnonor.crafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import org.robolectric.RuntimeEnvironment;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.newTracking.NewTrackHomeFragment;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.standin.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        ContentServer.start();
    }

    /**
     * Builds SplashScreen through create, start and resume, asserts it finished itself, and
     * returns the first intent it started; a null here makes the callers' getComponent() throw.
     */
    private static Intent launch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesToOnboarding() {
        assertEquals(OnBoardingMainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aPaidUsersPurchasesAreCheckedAgainOnTheWayHome() {
        Context context = RuntimeEnvironment.getApplication();
        // Eight days before now, in the same pattern and default locale: 8L * 24 * 60 * 60 * 1000
        // = 691,200,000 ms, done in long arithmetic because of the L.
        String eightDaysAgo = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                .format(new java.util.Date(System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000));
        android.content.SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // One commit writes all five values synchronously, so they are on disk before SplashScreen
        // reads them during setup.
        prefs.edit().putBoolean("appOpened", true).putBoolean("notLangLoaded", false).putBoolean("ConsumablePremiumFullApp", true)
                .putBoolean("premiumapp", true).putString("fullAppConsumablePurchaseDate", eightDaysAgo).commit();
        Intent next = launch();
        // The paid flags send even a returning user ("appOpened" is true) to onboarding first.
        assertEquals(OnBoardingMainActivity.class.getName(), next.getComponent().getClassName());

        OnBoardingMainActivity onboarding = Robolectric.buildActivity(OnBoardingMainActivity.class, next).setup().get();
        // AppStart.next takes the onboarding activity and returns the intent it leads to, which
        // here is SplashScreen again.
        Intent back = AppStart.next(onboarding);
        assertEquals(SplashScreen.class.getName(), back.getComponent().getClassName());
        // Defaults of true mean these only pass if the flags are stored as false, not merely
        // absent.
        assertFalse(prefs.getBoolean("ConsumablePremiumFullApp", true));
        assertFalse(prefs.getBoolean("premiumapp", true));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, back).setup().get();
        // With the flags cleared, the second pass through SplashScreen goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningUserLandsOnTheHomeTab() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("appOpened", true).commit();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The navigation graph's current destination after setup is the new home fragment.
        assertEquals(R.id.newTrackHomeFragment, main.navController.getCurrentDestination().getId());
        // The shown fragment is the NavHostFragment's primary navigation fragment, found in its
        // child fragment manager, not in the activity's own manager.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_main);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof NewTrackHomeFragment);
        assertTrue("a free user meets the players' premium offer", MainActivity.showpremium);

        // the graph's screens outside the bottom bar open from the options menu
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.aboutFragment)));
        // onOptionsItemSelected returns true when it handled the item, and the controller has then
        // moved to the item's destination.
        assertEquals(R.id.aboutFragment, main.navController.getCurrentDestination().getId());
    }
}
