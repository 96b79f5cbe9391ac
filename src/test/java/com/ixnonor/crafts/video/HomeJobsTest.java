/*
 * Robolectric tests drive MainActivity through its navigation controller to the banner home,
 * search, community, carnival, about and language-chooser screens, and check what the fragments
 * show, store in shared preferences and start as intents. Two local helpers navigate to a
 * destination and read views from the fragment shown in the main nav host. Some tests stop the
 * content server or clear the active network to reach the failure paths, and restart the server in
 * finally blocks so later tests find it running. The web-page tests call the WebViewClient's
 * shouldOverrideUrlLoading directly and read the intents each link starts.
 */
package com.ixnonor.crafts.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.CookbookWebViewFragment;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;
import com.ixnonor.crafts.standin.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** The category home, search, community, carnival and about screens, the language chooser. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends VideoBase {

    /**
     * Waits until the tile list has an adapter reporting seven items, the count every test here
     * expects; returning before that could hand callers a list that is still empty.
     */
    RecyclerView categoryHome(MainActivity main) throws Exception {
        main.navController.navigate(R.id.homeBannerFragment);
        idle(100);
        RecyclerView tiles = shown(main, R.id.nav_host_fragment_main).getView().findViewById(R.id.recyclerView);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 7);
        return tiles;
    }

    /**
     * Waits only a fixed idle period after navigating; callers read the last loaded URL or the
     * client straight away.
     */
    WebView page(MainActivity main, int destination, int webViewId) {
        main.navController.navigate(destination);
        idle(100);
        return shown(main, R.id.nav_host_fragment_main).getView().findViewById(webViewId);
    }

    @Test
    public void categoryTilesComeFromTheFeedOrItsCacheAndOpenTheirVideos() throws Exception {
        // Seeds one favourite with a mixed-case name; the checkFav assertion below asks for the
        // upper-cased name, so it holds only if the merge stores or matches names that way.
        prefs().edit().putString("favslist", "[{\"effect_name\":\"Glass Jar Lanterns\",\"effect_code\":\"v501\",\"img_url\":\"i\",\"tags\":[]}]").commit();
        MainActivity main = home();
        // a first visit whose feed fails takes the spinner away and says so
        ContentServer.stop();
        // The finally block restarts the server even if the toast never appears, so a failure here
        // does not leave the other tests offline.
        try {
            main.navController.navigate(R.id.homeBannerFragment);
            waitFor(() -> app.getString(R.string.no_connection).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, shown(main, R.id.nav_host_fragment_main).getView().findViewById(R.id.progressView).getVisibility());
        } finally {
            ContentServer.start();
        }
        // With the server back, this visit loads the feed fresh and waits for the seven tiles.
        RecyclerView tiles = categoryHome(main);
        // The suggestions hold the category "Origami" and the hash-prefixed tag "#easy", while
        // "Paper Flowers" and "premium" must be left out of them.
        assertTrue(main.suggestions.contains("Origami"));
        assertFalse(main.suggestions.contains("Paper Flowers"));
        assertFalse(main.suggestions.contains("premium"));
        assertTrue(main.suggestions.contains("#easy"));
        // getHome returns the stored feed text; finding "Clay Modeling" in it shows the feed was
        // cached for the offline retry below.
        assertTrue(main.mBaseValues.db_sqlite_operations_clearables.getHome().contains("\"Clay Modeling\""));
        // the favourite kept in the prefs list is put into the favourites table, and the table written back
        assertTrue(main.mBaseValues.db_sqlite_operations_clearables.checkFav("GLASS JAR LANTERNS"));
        // The favourites are written back in the same JSON shape, so the code v501 survives the
        // round trip.
        assertTrue(prefs().getString("favslist", "").contains("\"effect_code\":\"v501\""));

        // The click goes to the banner_rel layout inside the holder, not the item view; tile 1 is
        // the Origami category, and a tag extra of false marks a category rather than a tag
        // search.
        holder(tiles, 1).itemView.findViewById(R.id.banner_rel).performClick();
        idle(500);
        Intent videos = next(SecondMainActivity.class);
        assertEquals("Origami", videos.getStringExtra("code"));
        assertFalse(videos.getBooleanExtra("tag", true));

        // offline with the feed unreachable: the cached categories come back on retry
        ContentServer.stop();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored before the retry click.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            main.navController.navigate(R.id.homeBannerFragment);
            idle(100);
            RecyclerView cached = shown(main, R.id.nav_host_fragment_main).getView().findViewById(R.id.recyclerView);
            AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.no_internet), shadowOf(retry).getMessage().toString());
            // Nothing is bound while the no-internet dialog is up; the adapter stays null until
            // the user retries.
            assertEquals(null, cached.getAdapter());
            // The network must come back before the click so the retry finds a connection; the
            // server is still stopped, so the seven tiles come from the cache.
            shadowOf(cm).setActiveNetworkInfo(network);
            retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(10);
            assertEquals(7, cached.getAdapter().getItemCount());
        } finally {
            ContentServer.start();
        }
    }

    @Test
    public void linkedTilesOpenThePremiumPageAndTheArticles() throws Exception {
        RecyclerView tiles = categoryHome(home());
        // Tile 3 opens SecondMainActivity, which once created starts onboarding with the
        // fromCardView extra; tile 6 asks SecondMainActivity for the article fragment.
        holder(tiles, 3).itemView.findViewById(R.id.banner_rel).performClick();
        idle(500);
        open(SecondMainActivity.class, next(SecondMainActivity.class));
        assertEquals("fromCardView", next(OnBoardingMainActivity.class).getStringExtra("fromCardView"));
        holder(tiles, 6).itemView.findViewById(R.id.banner_rel).performClick();
        idle(500);
        assertTrue(next(SecondMainActivity.class).getBooleanExtra("articlefragment", false));
    }

    @Test
    public void searchFiltersTheHomeSuggestionsAndOpensVideos() throws Exception {
        MainActivity main = home();
        categoryHome(main);
        main.navController.navigate(R.id.searchFragment);
        idle(100);
        View search = shown(main, R.id.nav_host_fragment_main).getView();
        EditText box = search.findViewById(R.id.search_box);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // An empty box shows every suggestion.
        assertEquals(main.suggestions.size(), results.getAdapter().getItemCount());
        box.setText("zzz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.noresults).getVisibility());
        // "ORI" in capitals matches only "Origami", so the filter ignores case.
        box.setText("ORI");
        assertEquals(1, results.getAdapter().getItemCount());
        holder(results, 0).itemView.findViewById(R.id.rel_ingretext).performClick();
        idle(100);
        Intent videos = next(SecondMainActivity.class);
        assertEquals("Origami", videos.getStringExtra("code"));
        assertFalse(videos.getBooleanExtra("tag", true));
        box.setText("");
        assertEquals(main.suggestions.size(), results.getAdapter().getItemCount());
        // The first match for "easy" is the tag "#easy"; the intent carries the code without the
        // hash and a tag extra of true.
        box.setText("easy");
        holder(results, 0).itemView.findViewById(R.id.rel_ingretext).performClick();
        idle(100);
        videos = next(SecondMainActivity.class);
        assertEquals("easy", videos.getStringExtra("code"));
        assertTrue(videos.getBooleanExtra("tag", false));
    }

    @Test
    public void communityPageLinks() throws Exception {
        MainActivity main = home();
        WebView web = page(main, R.id.communityFragment, R.id.community_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/milanCategory/index.html?"));
        WebViewClient client = client(web);
        // Started intents are cleared here so next() reads only what the links below start.
        clearStarted();
        // The learnVideos path carries a URL-encoded JSON array; the handler decodes it and passes
        // id as the code and channelname as the channel to the player.
        client.shouldOverrideUrlLoading(web, "http://app-host.example/learnVideos/" + URLEncoder.encode("[{\"id\":\"v201\",\"title\":\"Classic Origami Crane\",\"channelname\":\"Ken Folds\"}]", "UTF-8"));
        Intent video = next(SecondMainActivity.class);
        assertTrue(video.getBooleanExtra("playerfragment", false));
        assertEquals("v201", video.getStringExtra("code"));
        assertEquals("Ken Folds", video.getStringExtra("channel"));
        client.shouldOverrideUrlLoading(web, "http://app-host.example/privacy");
        assertEquals("privacy", next(PrivacyAndTerms.class).getStringExtra("privacy"));
        client.shouldOverrideUrlLoading(web, "http://app-host.example/terms");
        assertEquals("termsofuse", next(PrivacyAndTerms.class).getStringExtra("termsofuse"));
        client.shouldOverrideUrlLoading(web, "http://app-host.example/sharetheapp");
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text ends with the app's store id, read from the intent wrapped inside the
        // chooser.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.ixnonor.crafts"));
        // A settings link on the other host navigates inside the app instead of starting an
        // activity, so the check is the current destination.
        client.shouldOverrideUrlLoading(web, "http://recipe-host.example/settings");
        idle(100);
        assertEquals(R.id.settingsFragment2, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void carnivalShowsTheFestivalAndFollowsItsLinks() throws Exception {
        MainActivity main = home();
        // The carnival page pushes the stored festival data when it finishes loading, so the test
        // waits until that preference is filled.
        waitFor(() -> !prefs().getString("festivalDatas", "").isEmpty());
        WebView web = page(main, R.id.carnivalFragment, R.id.newHome_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/player/carnival.html?"));
        WebViewClient client = client(web);
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand to make the
        // fragment evaluate loadFestival with the festival JSON.
        client.onPageFinished(web, url);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:loadFestival({") && js.contains("Spring Crafts Festival"));
        // The randomCategory link reads this preference, so it must be filled before that link is
        // followed.
        waitFor(() -> !prefs().getString("randomCategory", "").isEmpty());

        clearStarted();
        // The encoded space in the path comes back decoded in the category extra.
        client.shouldOverrideUrlLoading(web, "http://app-host.example/category/Paper%20Flowers");
        Intent open = next(SecondMainActivity.class);
        assertTrue(open.getBooleanExtra("playercategoryfragment", false));
        assertEquals("Paper Flowers", open.getStringExtra("category"));
        client.shouldOverrideUrlLoading(web, "http://app-host.example/randomCategory");
        assertEquals(prefs().getString("randomCategory", ""), next(SecondMainActivity.class).getStringExtra("category"));
        client.shouldOverrideUrlLoading(web, "http://app-host.example/premium");
        next(OnBoardingMainActivity.class);
        client.shouldOverrideUrlLoading(web, "http://app-host.example/share");
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
    }

    @Test
    public void aboutCardsStartTheirIntents() throws Exception {
        // one installed app that takes shared text
        ResolveInfo sender = new ResolveInfo();
        sender.activityInfo = new ActivityInfo();
        sender.activityInfo.packageName = "org.example.messenger";
        sender.activityInfo.name = "org.example.messenger.Share";
        // Registers one resolvable app for plain-text sends, so the share intent inside the
        // chooser is given that app's explicit component.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sender);
        MainActivity main = home();
        main.navController.navigate(R.id.aboutFragment);
        idle(100);
        View about = shown(main, R.id.nav_host_fragment_main).getView();
        clearStarted();

        about.findViewById(R.id.tellFriendRelative).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(new ComponentName("org.example.messenger", "org.example.messenger.Share"), text.getComponent());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.shareUrl)));

        about.findViewById(R.id.privacyPolicy).performClick();
        // The privacy page is shown only once SecondMainActivity is created; its WebView then
        // holds the privacy URL with a query string.
        SecondMainActivity second = open(SecondMainActivity.class, next(SecondMainActivity.class));
        String url = shadowOf((WebView) shown(second, R.id.main_content_fragment2).getView().findViewById(R.id.webView_main)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://studio.example/privacy.php?"));
        about.findViewById(R.id.TermsOfUse).performClick();
        // The terms link is passed along as a deeplink with an openurl prefix rather than loaded
        // here.
        assertTrue(next(SecondMainActivity.class).getStringExtra("deeplink").contains("/openurl/https://studio.example/terms.php?"));
        about.findViewById(R.id.RateApp).performClick();
        // Rating opens SecondMainActivity first, which then starts the market intent.
        open(SecondMainActivity.class, next(SecondMainActivity.class));
        assertEquals("market://details?id=com.ixnonor.crafts", next().getDataString());
        about.findViewById(R.id.fbShare).performClick();
        assertEquals("https://www.facebook.com/samplepage", next().getDataString());
        about.findViewById(R.id.InstagramRelative).performClick();
        Intent insta = next();
        assertEquals("https://instagram.com/_u/samplepage", insta.getDataString());
        // Setting the Instagram package makes the profile link open in that app.
        assertEquals("com.instagram.android", insta.getPackage());
    }

    @Test
    public void languageChooserWritesTheLanguageAndRestarts() throws Exception {
        // what the first run stored from the language feed
        prefs().edit().putString("appLanguages", "{\"app\":\"com.ixnonor.crafts\",\"languages\":[{\"code\":\"en\",\"name\":\"English\"},{\"code\":\"es\",\"name\":\"Espanol\"}]}")
                .putBoolean("multiplelanguages", true).commit();
        MainActivity main = home();
        // With multiple languages stored and no language yet shown, reaching home raises the
        // chooser.
        main.navController.navigate(R.id.homeBannerFragment);
        idle(100);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.choose_language), shadowOf(chooser).getTitle().toString());
        // Item 1 is the second entry of the stored list, whose code is "es".
        shadowOf(chooser).clickOnItem(1);
        assertEquals("es", prefs().getString("languageset", ""));
        assertFalse(prefs().getBoolean("firstTimeLangShow", true));
        // Choosing restarts through SplashScreen and finishes the current activity.
        Intent restart = next(SplashScreen.class);
        assertTrue(main.isFinishing());
        open(SplashScreen.class, restart);
        // The new MainActivity reads the stored language into selected_language.
        MainActivity again = open(MainActivity.class, next(MainActivity.class));
        assertEquals("es", again.mBaseValues.selected_language);
    }
}
