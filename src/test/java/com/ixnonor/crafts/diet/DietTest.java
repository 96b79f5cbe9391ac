/*
 * Robolectric walk through the diet flow, from the splash screen and the main activity's diet tab
 * into the plan explorer, recipe pages, session screen and finish screen, plus the premium page
 * for locked packs. Tests chain screens by popping the intent the previous activity started (next)
 * and building its target with open, which first checks that the intent names the expected class.
 * setUp starts the content server the feeds are read from, marks the app as already opened in the
 * package-named preferences, registers Picasso's provider and gives any media source a one-second
 * length. Background loads are awaited with waitFor, and the preferences are read directly to
 * check what the screens stored.
 */
package com.ixnonor.crafts.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.FreshFileProvider;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.diet_list.DietListFragment;
import com.ixnonor.crafts.exercise_activity.ExerciseActivity;
import com.ixnonor.crafts.exercise_activity.ExerciseFinishActivity;
import com.ixnonor.crafts.exercise_activity.ForegroundService;
import com.ixnonor.crafts.keto.Exercise;
import com.ixnonor.crafts.keto.ImageData;
import com.ixnonor.crafts.keto.you.PackListActivity;
import com.ixnonor.crafts.onboarding_activity.GetPremium;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.standin.ContentServer;
import com.ixnonor.crafts.tracking_fragment.UserWeightActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DietTest {
    Application app;
    SharedPreferences prefs;
    /**
     * Set by dietTab and replaced each time it runs; openPlan and the diet-tab assertions read
     * started intents from it, so they need dietTab to have run first.
     */
    MainActivity main;

    @Before
    public void setUp() {
        // Started before each test so the feed requests the screens make have something to answer.
        ContentServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is in place before SplashScreen reads it in
        // dietTab.
        prefs.edit().putBoolean("appOpened", true).commit();
        // Robolectric creates no manifest provider on its own; the device starts Picasso's at launch.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.ixnonor.crafts.com.squareup.picasso");
        // Any data source reports 1000 ms length and no preparation delay, so a player the screens
        // create can be given a source and prepared under the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Polls up to 200 rounds; each round runs main-looper tasks due within 50 ms of fake time,
     * then sleeps 50 ms of real time so background threads can post results, about 10 s of each in
     * all.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Evaluated once more after the loop so a condition still false after the last round fails
        // the test here instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Asserting the class name first makes a test break at the step where navigation went
     * elsewhere; setup() then creates, starts, resumes and shows the activity.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls in a row
     * read two different launches.
     */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Throws rather than failing an assertion if the id is absent or not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A row of a list, once bound (scrolled to). */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // Waits until the adapter holds more than position items, so position 3 needs a count of
        // at least 4.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // Scrolling only requests layout; the holder exists after the looper runs that pass, hence
        // the second wait.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** SplashScreen as a returning user, then MainActivity's diet tab; the plan list once loaded. */
    RecyclerView dietTab(int rows) throws InterruptedException {
        // The splash is set up only for the intent it starts, which open requires to name
        // MainActivity.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        main = open(MainActivity.class, next(splash));
        ((BottomNavigationView) main.findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.dietListFragment);
        // Lets the navigation triggered by selecting the tab commit its fragment before the lookup
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // The page on screen is the primary navigation fragment in the navigation host's child
        // manager, not a fragment of the activity's own manager.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof DietListFragment);
        RecyclerView list = shown.getView().findViewById(R.id.dietListRv);
        // Waits for an exact count, so one plan more or fewer fails here; callers pass 8 for the
        // plain list and 9 once a started plan adds its row at position 0.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** Taps the plan card at the list position and returns the explorer it starts. */
    Intent openPlan(RecyclerView list, int position) throws InterruptedException {
        // Clicks the dietCard inside the bound row rather than the row itself.
        row(list, position).findViewById(R.id.dietCard).performClick();
        return next(main);
    }

    static void buyPremium(Activity activity) throws Exception {
        // Purchase JSON with the app's premium SKU, state 0 and acknowledged true, delivered with
        // response code 0 (the billing library's OK) straight to GetPremium's purchase listener,
        // with no billing connection involved.
        String json = "{\"productId\":\"" + activity.getString(R.string.premium_sku) + "\",\"purchaseState\":0,"
                + "\"acknowledged\":true,\"purchaseToken\":\"test-token\",\"orderId\":\"GPA.test\"}";
        // The activity fills both constructor arguments.
        new GetPremium(activity, activity).onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Arrays.asList(new Purchase(json, "")));
    }

    // The diet tab lists the feed's plans (first row a heading) and a plan opens its explorer.
    @Test
    public void dietTabListsPlansAndOpensTheExplorer() throws Exception {
        // Eight rows are the heading plus seven plans; the last one, row 7, is the plan the
        // failure test opens.
        RecyclerView list = dietTab(8);
        // The raw plan list is cached under dietListJson, including plans such as Fasting Diet
        // that the recipe feed does not hold.
        assertTrue(prefs.getString("dietListJson", "").contains("Fasting Diet"));
        assertEquals("Keto Diet", text(row(list, 1), R.id.dietAppName));
        Intent explore = openPlan(list, 1);
        assertEquals(DietExploreActivity.class.getName(), explore.getComponent().getClassName());
        // Row 1 is the first plan after the heading; its explorer intent carries the plan id, the
        // list mode "all" and the plan's data.
        assertEquals("keto.weightloss.diet.plan", explore.getStringExtra("appName"));
        assertEquals("all", explore.getStringExtra("youOrAll"));
        assertTrue(explore.getStringExtra("dietData").contains("Fat is fuel."));
    }

    // The explorer's rows of recipe cards with calories and carbs, locked for a free user; a recipe opens
    // its detail page; start plan stores the plan and, with no weight goal yet, opens UserWeightActivity; the
    // diet tab then shows the plan's day (locked for a free user).
    @Test
    public void explorerShowsRecipesAndStartsThePlan() throws Exception {
        // dietData here holds only a quote, so the recipe rows asserted below come from the
        // explorer's own loading.
        Intent intent = new Intent(app, DietExploreActivity.class).putExtra("appName", "keto.weightloss.diet.plan")
                .putExtra("dietName", "Keto Diet").putExtra("youOrAll", "all").putExtra("dietData", "{\"quote\":\"Fat is fuel.\"}");
        DietExploreActivity explore = open(DietExploreActivity.class, intent);
        RecyclerView rows = explore.findViewById(R.id.all_recycler_view);
        View top = row(rows, 0);
        assertEquals("Breakfast", text(top, R.id.mainSetTextView));
        View card = row(top.findViewById(R.id.subSetRecyclerView), 0);
        assertEquals("Egg muffins", text(card, R.id.subImageNameText));
        assertEquals("Calories : 310", text(card, R.id.calorieTextView));
        assertEquals("Carbs : 3 g", text(card, R.id.carbsTextView));
        // The lock shows because nothing was bought in this test.
        assertEquals(View.VISIBLE, card.findViewById(R.id.subPurchaseImageView).getVisibility());

        card.findViewById(R.id.subSetCardView).performClick();
        Intent recipe = next(explore);
        assertEquals(OnBoardingMainActivity.class.getName(), recipe.getComponent().getClassName());
        assertTrue(recipe.getBooleanExtra("fromRecipe", false));
        assertTrue(recipe.getBooleanExtra("ItemPremium", false));
        // The recipe page is OnBoardingMainActivity flagged fromRecipe and, for this free user,
        // ItemPremium, with the recipe's code.
        assertEquals("keto-egg-muffins", recipe.getStringExtra("recipe_code"));

        // The preferences are read right after the click with no wait, so these checks rely on
        // start plan storing them before the click returns; dietPlanData holds the plan's days,
        // keto-d3 among them.
        top.findViewById(R.id.startPlanCard).performClick();
        assertEquals("keto.weightloss.diet.plan", prefs.getString("currentDietPlan", ""));
        assertEquals("Keto Diet", prefs.getString("dietNameSelected", ""));
        assertTrue(prefs.getString("dietPlanData", "").contains("keto-d3"));
        // With no weight goal stored, the screen after start plan is UserWeightActivity.
        assertEquals(UserWeightActivity.class.getName(), next(explore).getComponent().getClassName());

        // The started plan then heads the diet tab with today's recipes, locked for a free user.
        View today = row(row(dietTab(9), 0).findViewById(R.id.dietPlanRv), 0);
        // dietTab(9) runs the splash and main activity again within this test and replaces main;
        // the started plan's row 0 holds today's recipes.
        assertEquals("Egg muffins", text(today, R.id.dietTitleText));
        assertEquals(View.VISIBLE, today.findViewById(R.id.dietPurchaseLock).getVisibility());
        today.findViewById(R.id.dietPlanRootView).performClick();
        // A recipe tapped from the diet tab is still flagged premium for this free user.
        assertTrue(next(main).getBooleanExtra("ItemPremium", false));
    }

    // A paying user's "you" plan: a day opens its recipes, the session runs them under the ongoing
    // notification and ends in the finish screen, whose share goes through GenericFileProvider and done goes home.
    @Test
    public void youPlanDayRunsTheSessionToTheFinishScreen() throws Exception {
        // No dietData extra is given here.
        Intent intent = new Intent(app, DietExploreActivity.class).putExtra("appName", "keto.weightloss.diet.plan")
                .putExtra("dietName", "Keto Diet").putExtra("youOrAll", "all");
        DietExploreActivity all = open(DietExploreActivity.class, intent);
        // Bought before any row is bound; start plan then reopens the explorer with youOrAll set
        // to "you" rather than opening UserWeightActivity.
        buyPremium(all);
        View top = row(all.findViewById(R.id.all_recycler_view), 0);
        top.findViewById(R.id.startPlanCard).performClick();
        Intent youIntent = next(all);
        assertEquals("you", youIntent.getStringExtra("youOrAll"));

        DietExploreActivity you = open(DietExploreActivity.class, youIntent);
        View plan = row(you.findViewById(R.id.all_recycler_view), 0);
        View day = row(plan.findViewById(R.id.subSetRecyclerView), 0);
        // A day card of the "you" plan shows the day's calorie total, 820 here.
        assertEquals("Calories : 820", text(day, R.id.calorieCardTextView));
        day.findViewById(R.id.subSetCardView).performClick();
        PackListActivity pack = open(PackListActivity.class, next(you));
        // The day's pack lists three items, the ones the loop below steps through.
        assertEquals(3, ((RecyclerView) pack.findViewById(R.id.exercisesRecyclerView)).getAdapter().getItemCount());

        pack.findViewById(R.id.startButton).performClick();
        ExerciseActivity session = open(ExerciseActivity.class, next(pack));
        // Starting the session also starts ForegroundService, named after the first item.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
        assertEquals("Egg muffins", service.getStringExtra("walkingName"));
        // A "you" plan day stores this fixed category, whereas a pack opened directly, as in the
        // next test, stores its own name.
        assertEquals("Your diet plan", prefs.getString("categoryName", ""));
        // the plan's items are done, not timed: each waits, counting, until the user moves on
        View next = session.findViewById(R.id.exerciseNextButton);
        // Waits 70, 25 and 25 s of fake time; after each the timer shows the seconds waited, so it
        // counts up from 0 per item, and 70 + 25 + 25 = 120 s is the total checked below.
        for (int seconds : new int[]{70, 25, 25}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            assertFalse(session.isFinishing());
            assertEquals(seconds + "", text(session.getWindow().getDecorView(), R.id.exerciseTimerText));
            // next stays visible while the count runs; each click moves on, and the third ends the
            // session.
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
        }
        Intent finishIntent = next(session);
        assertEquals("Day 1", finishIntent.getStringExtra("pack_name"));
        // totalWorkoutTime holds the 120 s summed from the three waits.
        assertEquals(120L, prefs.getLong("totalWorkoutTime", -1));

        ExerciseFinishActivity finish = open(ExerciseFinishActivity.class, finishIntent);
        // The 120 s appears as 2, whole minutes, and the calories as 7.
        assertEquals("2", text(finish.getWindow().getDecorView(), R.id.totalWorkoutTime));
        assertEquals("7", text(finish.getWindow().getDecorView(), R.id.caloriesBurned));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FreshFileProvider.reset();
        finish.findViewById(R.id.shareCardView).performClick();
        // The share opens a chooser; the share intent itself is its EXTRA_INTENT, and the image's
        // authority is the app's file provider.
        Intent share = next(finish).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixnonor.crafts.my.package.name.provider", image.getAuthority());
        finish.findViewById(R.id.doneCardView).performClick();
        // Done leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), next(finish).getComponent().getClassName());
    }

    // The session's rules: each exercise runs for its duration, the time and MET calories (MET 3.5 x kg x hours)
    // add up, and the notification names the plan and the exercise; a locked pack's start opens the premium page.
    @Test
    public void sessionAddsUpTimeAndCaloriesAndPremiumPacksStayLocked() throws Exception {
        // Exercises of 2 s and 3 s; the shown names drop the text after "|||" or "-;-", leaving
        // Brisk walk and Squats.
        ArrayList<Exercise> exercises = new ArrayList<>(Arrays.asList(new Exercise("Brisk walk|||Warm up", 2, "", false, "", 0, "a", 0),
                new Exercise("Squats-;-Legs", 3, "", false, "", 0, "b", 0)));
        ImageData pack = new ImageData("d1", false, true, "", null, "Day 1", "false", exercises, 0, "0", "0");
        // A 72 kg weight feeds the MET calorie check below.
        prefs.edit().putFloat("userWeight", 72f).commit();
        Intent start = new Intent(app, PackListActivity.class).putExtra("pack_extra", pack).putExtra("itemPremium", false)
                .putExtra("dateClicked", 4);
        PackListActivity list = open(PackListActivity.class, start);
        list.findViewById(R.id.startButton).performClick();
        // The dateClicked extra, 4, is copied into preferences when start is tapped.
        assertEquals(4, prefs.getInt("dateClicked", 0));
        ExerciseActivity session = open(ExerciseActivity.class, next(list));
        assertEquals("Day 1", prefs.getString("categoryName", ""));
        Intent service = shadowOf(app).getNextStartedService();
        // A started service is only recorded by Robolectric, not run, so it is built from that
        // intent and onStartCommand is called by hand to produce the notification.
        ForegroundService notifier = Robolectric.buildService(ForegroundService.class, service).create().get();
        notifier.onStartCommand(service, 0, 1);
        assertEquals("Brisk walk", shadowOf(notifier).getLastForegroundNotification().extras.getCharSequence("android.text").toString());
        assertEquals("Day 1", shadowOf(notifier).getLastForegroundNotification().extras.getCharSequence("android.title").toString());
        // After 3 s the 2 s walk is over and Squats runs; after 5 s more, 8 s in all, the 3 s
        // squats have ended and the session is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Squats", ((TextView) session.findViewById(R.id.exerciseNameText)).getText().toString());
        assertFalse(session.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(session.isFinishing());
        // Time is 2 + 3 = 5 s; calories are 3.5 × 72 × 5 / 3600 = 0.35.
        assertEquals(5L, prefs.getLong("totalWorkoutTime", 0));
        assertEquals(3.5f * 72 * 5 / 3600, prefs.getFloat("metValueSum", 0), 0.001);
        // a pack run twice ends its list in a repeat row, which shows no description
        Intent twice = new Intent(app, ExerciseActivity.class).putExtra("pack_extra", new ImageData("d2", false, true, "", null, "Day 2", "false", exercises, 2, "0", "0"));
        // Row 2 comes after the two exercises, where the repeat row sits.
        View repeat = row(open(ExerciseActivity.class, twice).findViewById(R.id.exerciseListRecyclerView), 2);
        assertEquals(app.getString(R.string.repeat_the_pack), text(repeat, R.id.titleTextView));
        assertEquals(View.GONE, repeat.findViewById(R.id.descriptionTextView).getVisibility());

        // The same pack flagged premium: start opens the premium page instead of a session.
        PackListActivity locked = open(PackListActivity.class, new Intent(start).putExtra("itemPremium", true));
        locked.findViewById(R.id.startButton).performClick();
        Intent premium = next(locked);
        assertEquals(OnBoardingMainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
    }

    // A plan id that the recipe feed does not hold (the list's "Fasting Diet"): the explorer's own failure
    // path, a "Try again later" toast with the spinner left showing.
    @Test
    public void planTheFeedDoesNotHoldShowsTryAgain() throws Exception {
        // Row 7 of the 8 is Fasting Diet, whose id the recipe feed lacks.
        Intent explore = openPlan(dietTab(8), 7);
        assertEquals("fasting.diet.plan", explore.getStringExtra("appName"));
        DietExploreActivity activity = open(DietExploreActivity.class, explore);
        // The toast comes after the explorer's asynchronous request fails, so it is polled for.
        waitFor(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dietExploreProgress).getVisibility());
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.all_recycler_view)).getAdapter());
    }
}
