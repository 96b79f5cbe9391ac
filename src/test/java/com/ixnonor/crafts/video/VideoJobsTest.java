/*
 * Tests of the new-home and player WebView bridges, driven by URLs the way page script would send
 * them. Each test reaches the new home through home() and newHome(), hands a URL to the page's
 * WebViewClient, then follows the started intent into SecondMainActivity, FavoriteActivity,
 * LessonFinishActivity and other screens. Video lists come from ContentServer asynchronously, so
 * adapters are awaited with waitFor before counting. The reminder test initialises WorkManager
 * itself, then checks that work is enqueued and cancelled and that a posted notification leads
 * back to the category.
 */
package com.ixnonor.crafts.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.diet_list.LessonFinishActivity;
import com.ixnonor.crafts.fragment.CookbookWebViewFragment;
import com.ixnonor.crafts.fragment.VideoSlidingFragment;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.newHome.CategoryNotifyDialog;
import com.ixnonor.crafts.fragment.newTracking.ShortsExitDialog;
import com.ixnonor.crafts.fragment.newTracking.stories.StoriesActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

/** Video lists, the player and its bridge, favourites, streaks, new home, deep links. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends VideoBase {
    /**
     * The prefixes the player and home clients recognise. The path that follows names the action,
     * then a plain or URL-encoded value.
     */
    static final String APP = "coobook://app/";
    static final String BRIDGE = "http://appbridge.example/";

    /**
     * The home client is later called with a null WebView, so bridge URLs are handled without
     * touching the view.
     */
    WebViewClient newHome(MainActivity main) {
        main.navController.navigate(R.id.newHome);
        idle(100);
        WebView web = shown(main, R.id.nav_host_fragment_main).getView().findViewById(R.id.newHome_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/onboarding/newhome.html?"));
        return client(web);
    }

    /** SecondMainActivity opened with the intent the last link started, showing the player page. */
    CookbookWebViewFragment player(Intent intent) {
        // The cast fails if SecondMainActivity's host shows anything other than the player
        // fragment.
        SecondMainActivity second = open(SecondMainActivity.class, intent);
        return (CookbookWebViewFragment) shown(second, R.id.main_content_fragment2);
    }

    static WebView web(CookbookWebViewFragment player) {
        return player.getView().findViewById(R.id.webView_main);
    }

    /**
     * URLEncoder turns spaces into "+", the form the clients decode.
     */
    static String json(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void categoryOpensItsListAndAVideoOpensThePlayer() throws Exception {
        WebViewClient home = newHome(home());
        // The "%20" in the category name is decoded to a space, and the player URL later encodes
        // it again as "+" (Paper Flowers becomes lurl=Paper+Flowers).
        home.shouldOverrideUrlLoading(null, BRIDGE + "videoCategory/Paper%20Flowers");
        SecondMainActivity second = open(SecondMainActivity.class, next(SecondMainActivity.class));
        VideoSlidingFragment list = (VideoSlidingFragment) shown(second, R.id.main_content_fragment2);
        RecyclerView videos = list.getView().findViewById(R.id.recyclerView);
        // The adapter is set only after the list arrives from ContentServer. This category holds
        // three videos.
        waitFor(() -> videos.getAdapter() != null);
        assertEquals(3, videos.getAdapter().getItemCount());

        holder(videos, 0).itemView.findViewById(R.id.card_view).performClick();
        // The 600 ms idle lets the click's navigation to the player fragment complete.
        idle(600);
        WebView page = web((CookbookWebViewFragment) shown(second, R.id.main_content_fragment2));
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/player/playUnified.html?lurl=Paper+Flowers&ycode=v101&ytitle=Paper+Rose+in+5+Minutes&ypub=Fold+%26+Co"));
        // The clicked video's JSON, including its Effect_code, is saved as recentVideo.
        assertTrue(prefs().getString("recentVideo", ""), prefs().getString("recentVideo", "").contains("\"Effect_code\":\"v101\""));
    }

    @Test
    public void playerFavouritesAreListedReopenedAndRemoved() throws Exception {
        // The videoPlayerCategory path opens the player directly, without a list.
        newHome(home()).shouldOverrideUrlLoading(null, BRIDGE + "videoPlayerCategory/Origami");
        CookbookWebViewFragment player = player(next(SecondMainActivity.class));
        WebView page = web(player);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("file:///android_asset/player/playUnified.html?lurl=Origami&"));
        String crane = json("{\"id\":\"v201\",\"title\":\"Classic Origami Crane\",\"high thumbnail\":\"https://media.example/videos/crane.png\"}");
        client(page).shouldOverrideUrlLoading(page, APP + "toggleVideoFav/" + crane);
        // One toggle followed by a check makes the client report the favourite back to the page as
        // true.
        client(page).shouldOverrideUrlLoading(page, APP + "checkVideoFav/" + crane);
        idle(10);
        assertEquals("javascript:setFavStatus(\"v201\",true)", shadowOf(page).getLastEvaluatedJavascript());

        // A fresh FavoriteActivity reads the favourite that the toggle just saved.
        FavoriteActivity favourites = open(FavoriteActivity.class, new Intent(app, FavoriteActivity.class));
        RecyclerView list = favourites.findViewById(R.id.favoriteRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = holder(list, 0);
        // Both sides are lowercased, so the comparison ignores how the row cases the title.
        assertEquals("CLASSIC ORIGAMI CRANE".toLowerCase(), ((TextView) row.itemView.findViewById(R.id.favoriteName)).getText().toString().toLowerCase());
        // Cleared so the row click's start is the one next() returns.
        clearStarted();
        row.itemView.findViewById(R.id.favoriteCardView).performClick();
        CookbookWebViewFragment again = player(next(SecondMainActivity.class));
        assertTrue(shadowOf(web(again)).getLastLoadedUrl().contains("&ycode=v201&"));

        // A second toggle removes the favourite. A newly opened FavoriteActivity then shows its
        // empty layout and hides the list.
        client(page).shouldOverrideUrlLoading(page, APP + "toggleVideoFav/" + crane);
        favourites = open(FavoriteActivity.class, new Intent(app, FavoriteActivity.class));
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.noDataLayout).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.favoriteRecyclerView).getVisibility());
    }

    @Test
    public void watchStreakLessonFinishAndShortsExit() throws Exception {
        WebViewClient home = newHome(home());
        // The last click was exactly one day ago, so opening shorts raises the count from 2 to 3
        // and sets streakIncreased, the flag the home's milestone dialog reads.
        prefs().edit().putInt("VideoStreakCount", 2).putLong("StreakLastClickTime", System.currentTimeMillis() - 86_400_000L).commit();
        home.shouldOverrideUrlLoading(null, "http://appfeed.example/openShorts/" + json("{\"currentCategory\":\"Origami\",\"fullData\":\"[]\"}"));
        CookbookWebViewFragment shorts = player(next(SecondMainActivity.class));
        assertEquals(3, prefs().getInt("VideoStreakCount", 0));
        assertTrue(prefs().getBoolean("streakIncreased", false));
        WebView page = web(shorts);

        // Status 1 sets playerLoopBack.
        client(page).shouldOverrideUrlLoading(page, "http://studio-app.example/playerStatus/1");
        assertTrue(prefs().getBoolean("playerLoopBack", false));
        // workoutCompleted starts LessonFinishActivity with the still-encoded JSON as an extra,
        // which the test decodes to compare.
        client(page).shouldOverrideUrlLoading(page, APP + "workoutCompleted/" + json("{\"id\":\"v201\"}"));
        Intent done = next(LessonFinishActivity.class);
        assertEquals("{\"id\":\"v201\"}", java.net.URLDecoder.decode(done.getStringExtra("workoutCompleted"), "UTF-8"));
        prefs().edit().putInt("RecentVideoStreakCount", 2).commit();   // the home card's earlier copy
        LessonFinishActivity finish = open(LessonFinishActivity.class, done);
        // The finish screen formats the new count of 3 with lesson_finish_streak.
        assertEquals(app.getString(R.string.lesson_finish_streak, 3), ((TextView) finish.findViewById(R.id.tvLessonStreak)).getText().toString());

        // exitShorts first asks with a dialog. Only the confirm button finishes the shorts
        // activity.
        client(page).shouldOverrideUrlLoading(page, APP + "exitShorts");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof ShortsExitDialog);
        ask.findViewById(R.id.buttonExitShorts).performClick();
        assertTrue(shorts.getActivity().isFinishing());
    }

    @Test
    public void newHomeLinksAndCategoryReminder() throws Exception {
        // initialize throws IllegalStateException when an instance already exists, and that case
        // is ignored.
        try {
            // What the manifest's androidx.startup provider does on a device.
            WorkManager.initialize(app, new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) { }
        WebViewClient home = newHome(home());
        // storyName hands the raw JSON to StoriesActivity as dietData.
        home.shouldOverrideUrlLoading(null, "http://appfeed.example/storyName/" + json("{\"name\":\"Origami\"}"));
        assertEquals("{\"name\":\"Origami\"}", next(StoriesActivity.class).getStringExtra("dietData"));
        // categoryFromSearch opens the category named by the first entry of the array.
        home.shouldOverrideUrlLoading(null, BRIDGE + "categoryFromSearch/" + json("[{\"name\":\"Knitting\",\"img\":\"\"}]"));
        assertEquals("Knitting", next(SecondMainActivity.class).getStringExtra("category"));
        home.shouldOverrideUrlLoading(null, BRIDGE + "premium");
        assertEquals("fromCardView", next(OnBoardingMainActivity.class).getStringExtra("fromCardView"));

        // The date lies far ahead, so the reminder's work stays enqueued rather than running.
        String remind = BRIDGE + "videoNotifyCategory/" + json("{\"category\":\"Origami\",\"short description\":\"New folds\",\"imgurl\":\"https://media.example/crafts/origami.png\",\"date\":\"01/01/2099\"}");
        // Without the notification permission, the link only shows CategoryNotifyDialog. After the
        // grant, the same link stores the category and enqueues work tagged with it.
        home.shouldOverrideUrlLoading(null, remind);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CategoryNotifyDialog);
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        home.shouldOverrideUrlLoading(null, remind);
        assertEquals("[\"Origami\"]", prefs().getString("remindCatListArray", ""));
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag("Origami").get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        // Removal empties the stored list and cancels the work. Cancellation may finish on a
        // background thread, hence the polling.
        home.shouldOverrideUrlLoading(null, BRIDGE + "videoRemoveNotifyCategory/Origami");
        assertEquals("[]", prefs().getString("remindCatListArray", ""));
        waitFor(() -> state("Origami") == WorkInfo.State.CANCELLED);
        assertEquals(WorkInfo.State.CANCELLED, state("Origami"));

        // A reminder dated today runs at once: the worker posts the notification that opens the category.
        String today = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault()).format(new java.util.Date());
        home.shouldOverrideUrlLoading(null, BRIDGE + "videoNotifyCategory/" + json("{\"category\":\"Knitting\",\"short description\":\"Cast on\",\"imgurl\":\"https://media.example/crafts/knitting.png\",\"date\":\"" + today + "\"}"));
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Waits until the worker has posted the reminder, then reads the first notification.
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        android.app.Notification note = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Knitting", shadowOf(note).getContentTitle().toString());
        // The intent saved in the notification's PendingIntent opens MainActivity, which forwards
        // to SecondMainActivity with the videofragment flag and the category as code.
        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        clearStarted();
        open(MainActivity.class, tap);
        Intent videos = next(SecondMainActivity.class);
        assertTrue(videos.getBooleanExtra("videofragment", false));
        assertEquals("Knitting", videos.getStringExtra("code"));
    }

    /**
     * Wraps the future's checked exceptions in an AssertionError, so it can be called inside the
     * waitFor lambda. It reads the first WorkInfo under the tag.
     */
    WorkInfo.State state(String tag) {
        try {
            return WorkManager.getInstance(app).getWorkInfosByTag(tag).get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void deepLinksOpenTheirScreens() throws Exception {
        MainActivity main = home();
        // The category deep link starts SecondMainActivity, and its list for this category holds
        // two videos.
        main.openDeepLink("deeplinkscheme://app/category/Origami/videos", "", main);
        SecondMainActivity second = open(SecondMainActivity.class, next(SecondMainActivity.class));
        VideoSlidingFragment list = (VideoSlidingFragment) shown(second, R.id.main_content_fragment2);
        RecyclerView videos = list.getView().findViewById(R.id.recyclerView);
        waitFor(() -> videos.getAdapter() != null);
        assertEquals(2, videos.getAdapter().getItemCount());

        // The openurl path loads the embedded URL in the player with further query parameters
        // appended after "&".
        second.openDeepLink("deeplinkscheme://app/openurl/https://reader.example/page.html?x=1", "Page", second);
        idle(100);
        assertTrue(shadowOf(web((CookbookWebViewFragment) shown(second, R.id.main_content_fragment2))).getLastLoadedUrl().startsWith("https://reader.example/page.html?x=1&"));
        // The article path navigates to articleSlidingFragment and passes the id as an argument.
        second.openDeepLink("deeplinkscheme://app/article/a12/read", "", second);
        idle(100);
        assertEquals(R.id.articleSlidingFragment, second.navController.getCurrentDestination().getId());
        assertEquals("a12", shown(second, R.id.main_content_fragment2).getArguments().getString("id"));

        clearStarted();
        // The share path targets a fixed package and sends the trailing text as EXTRA_TEXT.
        second.openDeepLink("deeplinkscheme://app/share/whatsapp/Try this app", "", second);
        Intent share = next();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Try this app", share.getStringExtra(Intent.EXTRA_TEXT));
        second.openDeepLink("deeplinkscheme://app/buypremium", "", second);
        next(OnBoardingMainActivity.class);
        second.openDeepLink("deeplinkscheme://app/review", "", second);
        // The review path opens the store details URI for the app and shows a toast.
        assertEquals("market://details?id=com.ixnonor.crafts", next().getDataString());
        assertEquals(app.getString(R.string.review_on_play), ShadowToast.getTextOfLatestToast());
        // A link outside the app's scheme is handed on as a plain ACTION_VIEW intent.
        second.openDeepLink("https://example.org/page", "", second);
        Intent outside = next();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/page", outside.getDataString());
    }

    @Test
    public void playerOfflineShowsItsMessage() throws Exception {
        WebViewClient home = newHome(home());
        home.shouldOverrideUrlLoading(null, BRIDGE + "videoPlayerCategory/Knitting");
        Intent open = next(SecondMainActivity.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network info is cleared before the player is built, so its connectivity check
        // fails at creation. The player then shows the no_internet alert, loads no URL and keeps
        // its activity open.
        shadowOf(cm).setActiveNetworkInfo(null);
        CookbookWebViewFragment player = player(open);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
        assertEquals(null, shadowOf(web(player)).getLastLoadedUrl());
        assertFalse(player.getActivity().isFinishing());
    }
}
