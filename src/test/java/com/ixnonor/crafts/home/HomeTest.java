/*
 * Robolectric tests of the new home tab in MainActivity for a returning user. Each test starts
 * ContentServer and writes HomeFlow.returningUser's state. It then opens the app with
 * openWithFeeds when it needs the texts the server's feeds bring, or with open alone when the
 * server is stopped. The 6000dp-tall screen qualifier gives the RecyclerView room to lay out rows
 * far down the list, which it only creates for what fits its height, so shows() can find them as
 * shown views. Screens.started takes each next started intent in turn, so taps and checks must
 * alternate.
 */
package com.ixnonor.crafts.home;

import static com.ixnonor.crafts.home.HomeFlow.open;
import static com.ixnonor.crafts.home.HomeFlow.openWithFeeds;
import static com.ixnonor.crafts.home.HomeFlow.prefs;
import static com.ixnonor.crafts.Screens.shows;
import static com.ixnonor.crafts.Screens.started;
import static com.ixnonor.crafts.home.HomeFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.courses_list.CoursesActivity;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.newTracking.OtherCategoriesActivity;
import com.ixnonor.crafts.fragment.newTracking.stories.StoriesActivity;
import com.ixnonor.crafts.fragment.settings.SettingsActivity;
import com.ixnonor.crafts.fragment.streak.StreakActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.standin.ContentServer;
import com.ixnonor.crafts.yoga_exercises.YogaExerciseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The new home (NewTrackHomeFragment + TrackingAdapter) in MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        HomeFlow.returningUser();
    }

    @Test
    public void homeShowsItsRowsFromFeedsAndPrefs() {
        MainActivity main = openWithFeeds();
        // feeds: shorts, story circles (a free user's), other categories, festival card
        assertTrue(shows(main, "Paper Flowers"));
        assertTrue(shows(main, "Paper Basics"));
        assertFalse(shows(main, "Pro Knitting"));
        assertTrue(shows(main, "More from our studio"));
        assertTrue(shows(main, "Spring Crafts Festival"));
        // prefs and the database: today's workout and walk, packs, recipes, articles, recent, favourite, plans, categories
        assertTrue(shows(main, "Sun Salutation"));
        // Read by id, from the walk row's own text view.
        assertEquals("Walk plan", ((TextView) main.findViewById(R.id.dayCountWalkText)).getText().toString());
        assertTrue(shows(main, "Morning Flow"));
        assertTrue(shows(main, "Avocado Toast"));
        assertTrue(shows(main, "Folding crane"));
        assertTrue(shows(main, "Paper Rose in 5 Minutes"));
        assertTrue(shows(main, "Classic Origami Crane"));
        assertTrue(shows(main, "Keto Classic"));
        assertTrue(shows(main, "Quilling"));
        // No "purchased" flag is stored, so the festival premium card is shown.
        assertTrue(main.findViewById(R.id.premiumFestivalCard).isShown());
    }

    @Test
    public void premiumUserGetsNoPremiumCard() {
        // Stored before opening, so both premium views are hidden from the first build.
        prefs().edit().putBoolean("purchased", true).commit();
        MainActivity main = openWithFeeds();
        assertTrue(shows(main, "Sun Salutation"));
        assertFalse(main.findViewById(R.id.homePremiumLayout).isShown());
        assertFalse(main.findViewById(R.id.premiumFestivalCard).isShown());
    }

    @Test
    public void eachRowOpensWhatItNames() {
        MainActivity main = openWithFeeds();
        // Screens.tap climbs from the text to an ancestor with this id or finds it inside one;
        // diet, yoga pack and category rows all share dietPlanRootView.
        tap(main, "Keto Classic", R.id.dietPlanRootView);
        assertEquals(DietExploreActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main, "Morning Flow", R.id.dietPlanRootView);
        assertEquals(YogaExerciseActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main, "Quilling", R.id.dietPlanRootView);
        Intent video = started(main);
        assertEquals(SecondMainActivity.class.getName(), video.getComponent().getClassName());
        // A category row opens SecondMainActivity with the category's name as the "code" extra.
        assertEquals("Quilling", video.getStringExtra("code"));
        tap(main, "Paper Flowers", R.id.shortsCardView);
        assertTrue(started(main).getBooleanExtra("playerShortsfragment", false));
        tap(main, "Paper Basics", R.id.storiesCardView);
        Intent story = started(main);
        assertEquals(StoriesActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("Paper Basics", story.getStringExtra("dietData"));
        // The other-categories row is clicked by id, and its "name" extra "Knitting Club" comes
        // from the feed.
        main.findViewById(R.id.subCatLayout).performClick();
        Intent other = started(main);
        assertEquals(OtherCategoriesActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("Knitting Club", other.getStringExtra("name"));
        // Parallel arrays: clicking cards[i] must start opens[i]; the premium festival card leads
        // back to OnBoardingMainActivity.
        int[] cards = {R.id.settingsCard, R.id.storiesCard, R.id.streakCard, R.id.dietDefaultCard, R.id.premiumFestivalCard};
        Class<?>[] opens = {SettingsActivity.class, FavoriteActivity.class, StreakActivity.class, CoursesActivity.class, OnBoardingMainActivity.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            assertEquals(opens[i].getName(), started(main).getComponent().getClassName());
        }
    }

    @Test
    public void feedsFailingStillOpensWithWhatPrefsHold() {
        // Stopped before open, so each request fails; pause gives the failures time to come back
        // before checking.
        ContentServer.stop();
        MainActivity main = open();
        HomeFlow.pause(1500);
        assertTrue(shows(main, "Sun Salutation"));
        assertTrue(shows(main, "Avocado Toast"));
        assertTrue(shows(main, "Folding crane"));
        assertFalse(shows(main, "Paper Flowers"));
        // With no purchase and no feeds, the home premium layout is still shown, and the failed
        // fetch stored no shorts data.
        assertTrue(main.findViewById(R.id.homePremiumLayout).isShown());
        assertEquals("", prefs().getString("shortsCategoryData", ""));
        assertEquals(View.VISIBLE, main.findViewById(R.id.trackingRecyclerView).getVisibility());
    }
}
