/*
 * Robolectric tests that drive the tracking screens as a returning user. Each test seeds shared
 * preferences, reaches MainActivity through Track.home(), then clicks or navigates to one tracker:
 * the weight dialog, the weight WebView page, water tracking, the streak grid with its share card,
 * or the home milestone dialog. Assertions read back views, saved preferences and the activity
 * that was started next, and Robolectric only records that next activity, so each test builds it
 * itself from the captured intent. setUp has to run before any screen is built, because the media
 * players and the network check in these screens depend on what it registers.
 */
package com.ixnonor.crafts.track;

import static com.ixnonor.crafts.track.Track.home;
import static com.ixnonor.crafts.track.Track.idle;
import static com.ixnonor.crafts.track.Track.prefs;
import static com.ixnonor.crafts.track.Track.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.streak.RewardAchieveDialog;
import com.ixnonor.crafts.fragment.streak.StreakActivity;
import com.ixnonor.crafts.fragment.streak.StreakRewardActivity;
import com.ixnonor.crafts.fragment.streak.StreakSampleDialog;
import com.ixnonor.crafts.fragment.streak.WebAppInterface;
import com.ixnonor.crafts.standin.ContentServer;
import com.ixnonor.crafts.tracking_fragment.UserWeightActivity;
import com.ixnonor.crafts.tracking_fragment.WeightEnterDialog;
import com.ixnonor.crafts.water_tracking.WaterTracking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import me.itangqi.waveloadingview.WaveLoadingView;
import nl.dionsegijn.konfetti.KonfettiView;

/** Weight dialog and page, water tracking, streaks and the share card. */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    @Before
    public void setUp() {
        ContentServer.start();
        // Robolectric's players play only sources it has been told about; its network lacks the
        // INTERNET capability that StreakRewardActivity checks for.
        for (int sound : new int[]{R.raw.water_background, R.raw.drink_sound, R.raw.drink_goal_achieved, R.raw.tick, R.raw.applause}) {
            // Each raw sound is registered under its android.resource URI (package name, then
            // resource id), and MediaInfo(1000, 0) gives it a 1000 ms duration and no preparation
            // delay. Without this, the shadow player refuses to prepare an unknown source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + Track.app().getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ConnectivityManager connectivity = Track.app().getSystemService(ConnectivityManager.class);
        // A bare capabilities object with only the internet capability added, which is the single
        // check these tests need to pass.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the active network's entry, so looking up the active
        // network's capabilities returns this object.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    /**
     * Builds the home, switches it to the tracking destination and returns that fragment's root
     * view. requireView throws if the fragment has not created its view.
     */
    private static View trackingHome() {
        return tab(home(), R.id.trackingFragment).requireView();
    }

    /**
     * Clicking the card must open a WeightEnterDialog. The cast of the latest dialog fails
     * otherwise. The fields are only filled in, not submitted, so the caller can change the unit
     * before pressing done.
     */
    private static WeightEnterDialog enter(View card, String weight, String target) {
        card.performClick();
        WeightEnterDialog dialog = (WeightEnterDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.weightEditText)).setText(weight);
        ((EditText) dialog.findViewById(R.id.tWeightEditText)).setText(target);
        return dialog;
    }

    /**
     * Idling after the click lets the save and the card refresh, which are posted to the main
     * looper, finish before the caller asserts.
     */
    private static void done(Dialog dialog) {
        dialog.findViewById(R.id.doneWeightButton).performClick();
        idle();
    }

    @Test
    public void weightDialogSavesWhatTheHomeCardShowsAndRefusesBadValues() {
        // The saved plan supplies the card's starting values, and the current weight is shown
        // exactly as the plan stores it.
        prefs().edit().putString("prefsPlan", "{\"weight\":\"70 kg\",\"tweight\":\"60 kg\"}").commit();
        View root = trackingHome();
        View card = root.findViewById(R.id.todaysWeight);
        TextView current = root.findViewById(R.id.currentWeightText);
        TextView goal = root.findViewById(R.id.goalWeightText);
        assertEquals("70 kg", current.getText().toString());

        // With both fields empty, the empty-weight toast comes before any range check.
        WeightEnterDialog dialog = enter(card, "", "");
        done(dialog);
        assertEquals("Weight can't be empty", ShadowToast.getTextOfLatestToast());
        TextView unit = dialog.findViewById(R.id.kgOrLbsButton);
        unit.performClick();                       // the plan's "Kg" becomes "kg"
        assertEquals("kg", unit.getText().toString());
        ((EditText) dialog.findViewById(R.id.weightEditText)).setText("4");
        ((EditText) dialog.findViewById(R.id.tWeightEditText)).setText("3");
        // With 4 as weight and 3 as target, the validity toast appears and the dialog stays open.
        // The same dialog instance can then be corrected and submitted again.
        done(dialog);
        assertEquals("Please enter a valid weight.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.weightEditText)).setText("72.5");
        ((EditText) dialog.findViewById(R.id.tWeightEditText)).setText("65");
        // A valid pair closes the dialog. The current weight keeps the typed text "72.5", while
        // the goal is printed as a float, so "65" reads "65.0".
        done(dialog);
        assertFalse(dialog.isShowing());
        assertEquals("72.5 kg", current.getText().toString());
        assertEquals("Goal: 65.0 kg", goal.getText().toString());

        // In lbs the floor is 11.02: 10 is refused as a target, and the dialog stays open.
        dialog = enter(card, "160", "10");
        ((TextView) dialog.findViewById(R.id.kgOrLbsButton)).performClick();
        // The target of 10 lbs is refused, so pressing done leaves the dialog showing.
        done(dialog);
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.tWeightEditText)).setText("150");
        done(dialog);
        assertFalse(dialog.isShowing());
        // After switching to lbs, both values come back formatted as floats: 160 reads "160.0 lbs"
        // and 150 reads "Goal: 150.0 lbs".
        assertEquals("160.0 lbs", current.getText().toString());
        assertEquals("Goal: 150.0 lbs", goal.getText().toString());
    }

    @Test
    public void weightPageLoadsAndItsLinksDoWhatWeightClientSays() {
        MainActivity main = home();
        View root = tab(main, R.id.trackingFragment).requireView();
        // The click only records the start of UserWeightActivity. The test then builds that
        // activity from the captured intent.
        root.findViewById(R.id.noWeightLayout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserWeightActivity.class.getName(), open.getComponent().getClassName());
        UserWeightActivity page = Robolectric.buildActivity(UserWeightActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.weightWebview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page must load the onboarding weight asset with a query string and end on the change
        // page type and anchor.
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/weight.html?") && url.endsWith("&pageType=change#change"));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // The client recognises the vibrate path and vibrates for 40 ms.
        client.shouldOverrideUrlLoading(web, "http://riafy.me/vibrate");
        Vibrator vibrator = page.getSystemService(Vibrator.class);
        assertEquals(40, shadowOf(vibrator).getMilliseconds());

        // With a monthly subscription already stored, asking for the six-month plan shows a
        // warning dialog instead of a purchase.
        prefs().edit().putBoolean("monthlySubscribed", true).commit();
        client.shouldOverrideUrlLoading(web, "http://riafy.me/premium/" + Uri.encode("{\"iap\":\"6month\"}"));
        assertEquals("You already have another subscription", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

        // The changePref path stores the decoded JSON verbatim as prefsPlan, restarts SplashScreen
        // and finishes the page.
        client.shouldOverrideUrlLoading(web, "http://riafy.me/changePref/" + Uri.encode("{\"weight\":\"80 kg\",\"tweight\":\"70 kg\"}"));
        assertEquals("{\"weight\":\"80 kg\",\"tweight\":\"70 kg\"}", prefs().getString("prefsPlan", ""));
        assertEquals(SplashScreen.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // appOpened is cleared first, so the assertion below shows that the skip path sets it. The
        // same path stores the food choice under the key "f".
        prefs().edit().putBoolean("appOpened", false).commit();
        client.shouldOverrideUrlLoading(web, "http://riafy.me/skip/" + Uri.encode("{\"gender\":\"female\",\"food\":\"veg\"}"));
        assertTrue(prefs().getBoolean("appOpened", false));
        assertEquals("veg", prefs().getString("f", ""));
        assertEquals(SplashScreen.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waterCardOpensTrackingWhereDrinksRiseResetDailyAndTheGoalCelebrates() {
        // Yesterday is formatted in the dd/MM/yyyy form that the app keeps under fCurrentDate. The
        // stale date is what makes opening tracking reset the stored 2750 ml total and the
        // goalAchieved flag.
        String yesterday = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(
                new java.util.Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        prefs().edit().putString("fCurrentDate", yesterday).putInt("todaysTotal", 2750)
                .putInt("wateramount", 68).putBoolean("goalAchieved", true).commit();
        MainActivity main = home();
        tab(main, R.id.trackingFragment).requireView().findViewById(R.id.waterRemainderCard).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WaterTracking.class.getName(), open.getComponent().getClassName());
        // visible() attaches the window, so the picker RecyclerView can lay out and scroll.
        WaterTracking water = Robolectric.buildActivity(WaterTracking.class, open).setup().visible().get();
        idle();
        TextView total = water.findViewById(R.id.totalWaterIntake);
        assertEquals("Today: 0 ml", total.getText().toString());  // yesterday's total is reset
        assertFalse(prefs().getBoolean("goalAchieved", true));

        RecyclerView picker = water.findViewById(R.id.water_picker);
        picker.scrollToPosition(3);                                 // the 500 ml glass
        idle();
        View drink = water.findViewById(R.id.drinkButton);
        drink.performClick();
        assertEquals("Today: 500 ml", total.getText().toString());
        // One 500 ml glass moves the wave's progress value to 12.
        assertEquals(12, ((WaveLoadingView) water.findViewById(R.id.waveLoadingView)).getProgressValue());
        // Seven more 500 ml glasses bring the total to 4000 ml. The label uses grouping
        // separators, so it reads "4,000".
        for (int i = 0; i < 7; i++) drink.performClick();
        assertEquals("Today: 4,000 ml", total.getText().toString());
        assertTrue(prefs().getBoolean("goalAchieved", false));
        // The day's total is also stored under a key that is today's dd/MM/yyyy string, as 4000.
        assertEquals(4000, prefs().getInt(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime()), 0));
        // Reaching the goal starts at least one confetti system.
        assertFalse(((KonfettiView) water.findViewById(R.id.viewKonfetti)).getActiveSystems().isEmpty());
    }

    @Test
    public void streaksGridRewardDialogAndShareCard() {
        // The count and the record are both 5, and the last click time is now.
        prefs().edit().putInt("VideoStreakCount", 5).putInt("HighestVideoStreakCount", 5)
                .putLong("StreakLastClickTime", System.currentTimeMillis()).commit();
        MainActivity main = home();
        main.findViewById(R.id.streakCard).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(StreakActivity.class.getName(), open.getComponent().getClassName());
        StreakActivity streaks = Robolectric.buildActivity(StreakActivity.class, open).setup().visible().get();
        idle();
        RecyclerView grid = streaks.findViewById(R.id.rewardsRecyclerView);
        // The grid holds 15 milestones.
        assertEquals(15, grid.getAdapter().getItemCount());
        // index 3 is the 5-day milestone (reached), index 4 the 7-day one (locked)
        grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.itemLayout).performClick();
        // A locked milestone opens only a sample dialog. The reached one below starts the reward
        // share card instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof StreakSampleDialog);
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.itemLayout).performClick();
        Intent share = shadowOf(streaks).getNextStartedActivity();
        assertEquals(StreakRewardActivity.class.getName(), share.getComponent().getClassName());
        // The milestone's streak count travels to the share card as the writerPageCount extra.
        assertEquals(5, share.getIntExtra("writerPageCount", 0));

        StreakRewardActivity card = Robolectric.buildActivity(StreakRewardActivity.class, share).setup().get();
        WebView web = card.findViewById(R.id.rewardWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/shareCard/shareCard.html?"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The share request is consumed (true is returned). After idling, the page is sent the
        // milestone's title and image path through openButtonTrigger.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://riafy.me/shareImageCard")));
        idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:openButtonTrigger(") && js.contains("Ascending Bliss") && js.contains("./assets/4.png"));
        // Registers one handler for plain-text sends, so the share path has a target app to offer.
        shadowOf(card.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sendApp());
        ((WebAppInterface) shadowOf(web).getJavascriptInterface("appInterface")).shareCard("Ascending Bliss - 5 days");
        // shareCard wraps a text send in a chooser, and the inner intent carries the shared text.
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Ascending Bliss - 5 days", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The close path finishes the card activity.
        client.shouldOverrideUrlLoading(web, request("https://riafy.me/shareCloseButton"));
        assertTrue(card.isFinishing());
    }

    @Test
    public void aStreakRisingOntoAMilestoneCelebratesOnTheHome() {
        // A count of 7 with streakIncreased set makes the home show the milestone dialog on start.
        prefs().edit().putInt("VideoStreakCount", 7).putBoolean("streakIncreased", true)
                .putLong("StreakLastClickTime", System.currentTimeMillis()).commit();
        MainActivity main = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof RewardAchieveDialog);
        // The flag is cleared once the dialog is shown, so a later start does not show it again.
        assertFalse(prefs().getBoolean("streakIncreased", true));
        // The dialog's button opens the share card for the count of 7.
        dialog.findViewById(R.id.goBackButton).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(StreakRewardActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(7, share.getIntExtra("writerPageCount", 0));
    }

    /**
     * A minimal handler entry. Only the package and class name are filled in for the shadow
     * package manager to list it.
     */
    private static ResolveInfo sendApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.chat";
        info.activityInfo.name = "com.example.chat.Share";
        return info;
    }

    /**
     * Builds a request for the request-based overload of shouldOverrideUrlLoading. Only getUrl
     * carries test data. The rest describe a main-frame GET with a user gesture, and the headers
     * are null.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
