/*
 * Robolectric tests of the home screen's story circles, driven through the HomeFlow and Screens
 * helpers. A circle is tapped, the StoriesActivity it starts is built from that intent, and the
 * test waits until the first page's text has arrived before stepping. Pages are read from
 * tvStories and moved with the skip and reverse views or by advancing the main looper past the 7 s
 * page timer. One test stops the content server to reach the failure path and restarts it in
 * finally, and another edits preferences so the home asks for its circles again.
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
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.fragment.newTracking.stories.StoriesActivity;
import com.ixnonor.crafts.standin.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** A story circle on the home opens StoriesActivity with the story's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp")
public class StoriesTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        HomeFlow.returningUser();
        HomeFlow.retrofitCallbacksOnMainThread();
    }

    /** Taps the circle and opens the story it starts, once its feed has answered. */
    private static StoriesActivity openStory(MainActivity main, String name) {
        // The started intent's dietData must equal the circle's name; the wait ends when tvStories
        // gains text, once the story's feed has answered.
        tap(main, name, R.id.storiesCardView);
        Intent intent = started(main);
        assertEquals(name, intent.getStringExtra("dietData"));
        StoriesActivity story = Robolectric.buildActivity(StoriesActivity.class, intent).setup().get();
        HomeFlow.waitFor(() -> line(story).length() > 0);
        return story;
    }

    /**
     * The first text line of the page on screen.
     */
    private static String line(StoriesActivity story) {
        return ((TextView) story.findViewById(R.id.tvStories)).getText().toString();
    }

    @Test
    public void storyPagesStepByTapAndByTimeThenClose() {
        StoriesActivity story = openStory(openWithFeeds(), "Paper Basics");
        assertEquals("Paper basics", line(story));
        story.findViewById(R.id.skip).performClick();
        assertEquals("Pick the right weight", line(story));
        assertEquals("80 gsm folds cleanly; card stock holds a shape.", ((TextView) story.findViewById(R.id.tvStories2)).getText().toString());
        // From page 2, reverse returns to page 1.
        story.findViewById(R.id.reverse).performClick();
        assertEquals("Paper basics", line(story));
        // each page runs 7 s on the progress view's timer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7100));
        assertEquals("Pick the right weight", line(story));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7100));
        assertEquals("Score before you fold", line(story));
        assertEquals("Your folds stay crisp.", ((TextView) story.findViewById(R.id.tvStories3)).getText().toString());
        assertFalse(story.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7100));
        assertTrue(story.isFinishing());
    }

    @Test
    public void twoStoriesOfOneCircleRunAsOneAndAFailedRequestSaysSo() {
        MainActivity main = openWithFeeds();
        // the second story lacks a top image on its first page and a background on its last
        StoriesActivity story = openStory(main, "Clay Care");
        // The circle's two stories run as three pages in order, and the page with no top image
        // holds an empty string so positions still match pages.
        assertEquals(Arrays.asList("https://media.example/stories/clay-1-top.png", "", "https://media.example/stories/clay-3-top.png"), story.getTopImages());
        story.findViewById(R.id.skip).performClick();
        assertEquals("Knead it warm", line(story));
        story.findViewById(R.id.skip).performClick();
        assertEquals("Seal the cracks", line(story));
        assertFalse(story.isFinishing());
        story.findViewById(R.id.skip).performClick();
        assertTrue(story.isFinishing());

        // With the server stopped the next story request fails; finally restarts it so later tests
        // find it running even if an assertion fails here.
        ContentServer.stop();
        try {
            tap(main, "Origami Tips", R.id.storiesCardView);
            StoriesActivity failed = Robolectric.buildActivity(StoriesActivity.class, started(main)).setup().get();
            HomeFlow.waitFor(() -> main.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
            // On failure the progress bar is hidden and the no_connection toast appears.
            assertEquals(View.GONE, failed.findViewById(R.id.progressbar).getVisibility());
        } finally {
            ContentServer.start();
        }
    }

    @Test
    public void premiumStoryReachesOnlyPremiumUsers() {
        MainActivity main = openWithFeeds();
        assertTrue(shows(main, "Paper Basics"));
        assertFalse(shows(main, "Pro Knitting"));
        // the user buys premium; the circles' feed is asked again on the next day's first visit
        prefs().edit().putBoolean("purchased", true).putString("StoriesSeed", "01-Jan-2000").commit();
        open();
        // The refetched circles are cached under ketoHostStories; the wait ends once they include
        // the premium story.
        HomeFlow.waitFor(() -> prefs().getString("ketoHostStories", "").contains("Pro Knitting"));
        // open() runs again so the home is built from the refreshed list.
        StoriesActivity story = openStory(open(), "Pro Knitting");
        assertEquals("Cables without a needle", line(story));
    }
}
