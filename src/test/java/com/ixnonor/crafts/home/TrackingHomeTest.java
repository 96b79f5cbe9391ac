/*
 * Robolectric tests of the older TrackingFragment, reached by navigating MainActivity's
 * navController, for a returning user. They cover the water glass count, the weight stepper with
 * its unit switch, the daily water reset keyed by "waterClear", and the settings card's
 * navigation. setUp adds a "prefsPlan" with a weight of "70 kg", which is where the weight text
 * starts.
 */
package com.ixnonor.crafts.home;

import static com.ixnonor.crafts.home.HomeFlow.idle;
import static com.ixnonor.crafts.home.HomeFlow.prefs;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.standin.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older TrackingFragment home, reached through MainActivity's navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class TrackingHomeTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        HomeFlow.returningUser();
        prefs().edit().putString("prefsPlan", "{\"weight\":\"70 kg\",\"tweight\":\"60 kg\"}").commit();
    }

    /**
     * Navigates and idles so the fragment transaction completes, then returns the primary
     * navigation fragment's view; calling it again builds a fresh view that reads the prefs anew.
     */
    private static View tracking(MainActivity main) {
        main.navController.navigate(R.id.trackingFragment);
        idle();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void waterWeightAndNavigationCards() {
        MainActivity main = HomeFlow.open();
        View root = tracking(main);
        // water: glasses count up; a new day starts from none
        root.findViewById(R.id.glass_one).performClick();
        root.findViewById(R.id.glass_three).performClick();
        assertEquals(3, prefs().getInt("currentGlassDrink", 0));
        assertEquals("3 " + main.getString(R.string.glass), text(root, R.id.currentWaterText));
        // weight: plus and minus step 0.1, the unit switch changes the unit written with it
        assertEquals("70 kg", text(root, R.id.currentWeightText));
        root.findViewById(R.id.increaseWeight).performClick();
        // One increase: 70 + 0.1 = 70.1, now written with "Kg".
        assertEquals("70.1 Kg", text(root, R.id.currentWeightText));
        root.findViewById(R.id.kgOrLbsButton).performClick();
        // Two taps of the switch end with its label reading "lbs".
        root.findViewById(R.id.kgOrLbsButton).performClick();
        assertEquals("lbs", text(root, R.id.kgOrLbsButton));
        root.findViewById(R.id.decreaseWeight).performClick();
        root.findViewById(R.id.decreaseWeight).performClick();
        // Two decreases: 70.1 − 0.2 = 69.9, written with the switch's "lbs".
        assertEquals("69.9 lbs", text(root, R.id.currentWeightText));

        // A past day under "waterClear" makes the next view reset the count; the default of -1
        // proves a 0 is actually stored, while the weight carries over unchanged.
        prefs().edit().putString("waterClear", "01-Jan-2000").commit();
        root = tracking(main);
        assertEquals(0, prefs().getInt("currentGlassDrink", -1));
        assertEquals(main.getString(R.string.start_tracking), text(root, R.id.currentWaterText));
        assertEquals("69.9 lbs", text(root, R.id.currentWeightText));

        root.findViewById(R.id.settingsCard).performClick();
        idle();
        // The settings card stays inside the navigation graph instead of starting an activity.
        assertEquals(R.id.settingsFragment2, main.navController.getCurrentDestination().getId());
    }
}
