/*
 * Robolectric tests of the courses feature: the course list reached from the home feed or
 * CoursesActivity, a list on phones and a two-column grid on tablets, the lessons and chapters in
 * LessonExploreActivity, and the start card that plays a course or offers premium. Tests drive
 * screens with the Flow and Screens helpers against ContentServer and check started intents and
 * the shared preferences the home screen reads. The last tests feed cached or incomplete course
 * data straight in and check that the screens still open.
 */
package com.ixnonor.crafts.read;

import static com.ixnonor.crafts.read.Flow.idle;
import static com.ixnonor.crafts.read.Flow.prefs;
import static com.ixnonor.crafts.Screens.shows;
import static com.ixnonor.crafts.read.Flow.start;
import static com.ixnonor.crafts.Screens.started;
import static com.ixnonor.crafts.read.Flow.tap;
import static com.ixnonor.crafts.read.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.courses_list.CourseListAdapter;
import com.ixnonor.crafts.courses_list.CourseListGridAdapter;
import com.ixnonor.crafts.courses_list.CoursesActivity;
import com.ixnonor.crafts.courses_list.LessonExploreActivity;
import com.ixnonor.crafts.courses_list.PremiumCourseDialog;
import com.ixnonor.crafts.standin.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A tall screen so that the lists lay out enough rows for their titles to be found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CoursesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ContentServer.start();
    }

    /** The home's course card opens CoursesActivity; a tap on a course opens its lessons. */
    private LessonExploreActivity openCourse(String name) {
        CoursesActivity courses = start(CoursesActivity.class, new Intent(app, CoursesActivity.class));
        waitFor(() -> shows(courses, name));
        tap(courses, name, R.id.dietCard);
        Intent lessons = started(courses);
        assertEquals(LessonExploreActivity.class.getName(), lessons.getComponent().getClassName());
        assertEquals(name, lessons.getStringExtra("dietName"));
        return start(LessonExploreActivity.class, lessons);
    }

    /**
     * The view with this id must be a TextView, or the cast fails.
     */
    private static String text(LessonExploreActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void coursesComeFromTheFeedAsAListOnAPhone() {
        MainActivity main = Flow.open(null);
        main.navController.navigate(R.id.courseListFragment);
        waitFor(() -> shows(main, "Paper Craft Basics"));
        assertTrue(shows(main, "Origami Masterclass") && shows(main, "Clay Sculpting"));
        // A course the server does not return in this list must not show.
        assertFalse(shows(main, "Crafts for Kids"));
        // The fetched list is cached as JSON under courseListJson.
        assertTrue(prefs().getString("courseListJson", "").contains("Origami Masterclass"));
        RecyclerView list = main.findViewById(R.id.dietListRv);
        assertTrue(list.getAdapter() instanceof CourseListAdapter);
        // On a phone the list is linear, not a grid.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        tap(main, "Origami Masterclass", R.id.dietCard);
        Intent lessons = started(main);
        assertEquals(LessonExploreActivity.class.getName(), lessons.getComponent().getClassName());
        // The tap passes the whole course, lessons included, as JSON in dietData.
        assertTrue(lessons.getStringExtra("dietData").contains("The Square Base"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aTabletShowsTheCoursesAsAGrid() {
        CoursesActivity courses = start(CoursesActivity.class, new Intent(app, CoursesActivity.class));
        waitFor(() -> shows(courses, "Origami Masterclass"));
        RecyclerView list = courses.findViewById(R.id.dietListRv);
        assertTrue(list.getAdapter() instanceof CourseListGridAdapter);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }

    @Test
    public void lessonsShowChaptersWithTimesAndAFreeStartPlaysTheCourse() {
        LessonExploreActivity course = openCourse("Paper Craft Basics");
        assertTrue(shows(course, "Tools and Paper") && shows(course, "First Projects"));
        // This lesson must not be listed.
        assertFalse(shows(course, "Bonus (coming soon)"));
        assertTrue(shows(course, "Choosing Paper") && shows(course, "3 min") && shows(course, "Pop-up Card") && shows(course, "5 min"));
        assertTrue(shows(course, "Scoring and Folding") && shows(course, "1 min"));
        // Matches the three chapters asserted above.
        assertEquals("3", text(course, R.id.chapterNumber));

        // A free course's start card opens the player at its first chapter and records the course
        // for the home card.
        course.findViewById(R.id.startPlanCard).performClick();
        Intent play = started(course);
        assertEquals(SecondMainActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("playerLearningfragment", false));
        assertEquals("pc-101", play.getStringExtra("code"));
        assertEquals("Choosing Paper", play.getStringExtra("title"));
        // what the home's course card reads
        assertEquals("Paper Craft Basics", prefs().getString("currentPlanName", ""));
        assertEquals("Choosing Paper", prefs().getString("currentVideoTitle", ""));
        assertEquals("https://media.example/courses/paper-basics.png", prefs().getString("homeWorkoutTop", ""));
        // a chapter id left from another course resumes this one at its first chapter
        prefs().edit().putString("currentVideoId", "or-101").commit();
        course.findViewById(R.id.startPlanCard).performClick();
        assertEquals("pc-101", started(course).getStringExtra("code"));
        // and the home shows it as the current course
        MainActivity home = Flow.open(null);
        RecyclerView rows = home.findViewById(R.id.trackingRecyclerView);
        // Scrolls to the last row so that the course card is bound, and idles so that it lays out.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        assertTrue(shows(home, "Choosing Paper"));
    }

    @Test
    public void aPremiumCourseForAFreeUserOffersPremiumWhoseTryPlaysItOnce() {
        // A free user who is shown the premium card.
        prefs().edit().putBoolean("removePremiumCard", false).commit();
        LessonExploreActivity course = openCourse("Origami Masterclass");
        // Each round shows the premium dialog, and cancelling it still starts the player on the
        // course's first chapter, or-101.
        for (int i = 0; i < 2; i++) {
            course.findViewById(R.id.startPlanCard).performClick();
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer instanceof PremiumCourseDialog && offer.isShowing());
            offer.findViewById(R.id.tvCancel).performClick();
            assertFalse(offer.isShowing());
            Intent play = started(course);
            assertTrue(play.getBooleanExtra("playerLearningfragment", false));
            assertEquals("or-101", play.getStringExtra("code"));
        }
        // A chapter id from another course still resumes this course at or-101.
        prefs().edit().putString("currentVideoId", "pc-101").commit();
        course.findViewById(R.id.startPlanCard).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals("or-101", started(course).getStringExtra("code"));
        // Cancelling the offer never marks the user as purchased.
        assertFalse(prefs().getBoolean("purchased", false));
    }

    @Test
    public void aCourseWithNoLessonsShowsOnlyItsHeading() {
        LessonExploreActivity course = openCourse("Clay Sculpting");
        assertTrue(shows(course, "Lessons arrive next month."));
        // The lesson list holds a single item, the heading, and both counters read zero.
        assertEquals(1, ((RecyclerView) course.findViewById(R.id.lesson_recycler_view)).getAdapter().getItemCount());
        assertEquals("0", text(course, R.id.lessonNumber));
        assertEquals("0", text(course, R.id.chapterNumber));
    }

    @Test
    public void aSeriesCachedUnderItsCourseIdShowsAtOnce() {
        // currentCourseId selects the cache key courseListJson_ plus that id, and the cached list
        // shows with no wait for the server.
        prefs().edit().putString("currentCourseId", "paper-series")
                .putString("courseListJson_paper-series", "{\"home\":{\"plans\":[{\"name\":\"Cached Course\"}]}}").commit();
        CoursesActivity courses = start(CoursesActivity.class, new Intent(app, CoursesActivity.class));
        assertTrue(shows(courses, "Cached Course"));
    }

    @Test
    public void aChapterWithoutAVideoOrACourseWithoutLessonsStillOpens() {
        // The first chapter has no video field.
        String data = "{\"name\":\"Wood Carving\",\"lessons\":[{\"title\":\"Reading the Grain\",\"chapters\":"
                + "[{\"title\":\"Why Grain Matters\"},{\"title\":\"Knife Grips\",\"video\":\"wc-102\"}]}]}";
        LessonExploreActivity course = start(LessonExploreActivity.class, new Intent(app, LessonExploreActivity.class).putExtra("dietData", data));
        assertTrue(shows(course, "Reading the Grain") && shows(course, "Knife Grips"));

        LessonExploreActivity empty = start(LessonExploreActivity.class,
                new Intent(app, LessonExploreActivity.class).putExtra("dietData", "{\"name\":\"Bookbinding\"}"));
        // With no lessons at all, the start card still records the course name.
        empty.findViewById(R.id.startPlanCard).performClick();
        assertEquals("Bookbinding", prefs().getString("currentPlanName", ""));
    }
}
