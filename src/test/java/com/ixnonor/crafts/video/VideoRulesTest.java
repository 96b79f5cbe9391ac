/*
 * Drives the app's home and player web pages through their WebViewClients under Robolectric, then
 * checks the resulting preferences, started intents and favourites screen. newHome and player give
 * each test the client of the home web view and the player web view of a SecondMainActivity opened
 * from an intent. Each test chains them: a home URL starts an activity, its intent opens the
 * player, and a player URL changes state that a later screen or preference reads.
 */
package com.ixnonor.crafts.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.CookbookWebViewFragment;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

/** The rules under the player jobs: shorts favourites, the premium limit on favourites, one streak step a day. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest extends VideoBase {

    WebViewClient newHome() {
        com.ixnonor.crafts.activity.MainActivity main = home();
        // Moves to the newHome destination and idles so that its fragment and web view exist
        // before the view lookup below.
        main.navController.navigate(R.id.newHome);
        idle(100);
        return client((WebView) shown(main, R.id.nav_host_fragment_main).getView().findViewById(R.id.newHome_webView));
    }

    WebView player(Intent intent) {
        SecondMainActivity second = open(SecondMainActivity.class, intent);
        return ((CookbookWebViewFragment) shown(second, R.id.main_content_fragment2)).getView().findViewById(R.id.webView_main);
    }

    /**
     * Payloads travel in the URL path, so quotes and braces must be percent-encoded; UTF-8 keeps
     * any non-ASCII title intact.
     */
    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void shortsFavouriteReopensInTheShortsPlayer() throws Exception {
        newHome().shouldOverrideUrlLoading(null, "http://appfeed.example/openShorts/" + enc("{\"currentCategory\":\"Origami\"}"));
        WebView shorts = player(next(SecondMainActivity.class));
        client(shorts).shouldOverrideUrlLoading(shorts, "coobook://app/toggleShortsFav/" + enc("{\"id\":\"v202\",\"title\":\"Modular Origami Star\",\"high thumbnail\":\"t\",\"category\":\"Origami\"}"));

        FavoriteActivity favourites = open(FavoriteActivity.class, new Intent(app, FavoriteActivity.class));
        RecyclerView list = favourites.findViewById(R.id.favoriteRecyclerView);
        clearStarted();
        holder(list, 0).itemView.findViewById(R.id.favoriteCardView).performClick();
        Intent reopen = next(SecondMainActivity.class);
        assertTrue(reopen.getBooleanExtra("playerShortsFavfragment", false));
        assertEquals("Origami", reopen.getStringExtra("category"));
        assertEquals("v202", reopen.getStringExtra("code"));
        String url = shadowOf(player(reopen)).getLastLoadedUrl();
        // The player page gets the category as lurl and the video id as ycode, matching the extras
        // asserted above; only this prefix is checked, so later query parameters may vary.
        assertTrue(url, url.startsWith("file:///android_asset/reel/playVertical.html?lurl=Origami&ycode=v202&"));
    }

    @Test
    public void laterFavouritesNeedPremiumOnceAPriceIsKnown() throws Exception {
        // premiumPrice is static and outlives this test, so it is saved here and restored in
        // finally even when an assertion fails.
        String price = BaseValues.premiumPrice;
        try {
            newHome().shouldOverrideUrlLoading(null, "http://appbridge.example/videoPlayerCategory/Origami");
            WebView page = player(next(SecondMainActivity.class));
            // With firstfav true and a known price, the toggle below refuses the favourite: the
            // page is told false, PremiumBuyFrom is recorded and the favourites screen shows its
            // empty layout.
            prefs().edit().putBoolean("firstfav", true).commit();
            BaseValues.premiumPrice = "$4.99";
            client(page).shouldOverrideUrlLoading(page, "coobook://app/toggleVideoFav/" + enc("{\"id\":\"v202\",\"title\":\"Modular Origami Star\",\"high thumbnail\":\"t\"}"));
            idle(10);
            assertEquals("javascript:setFavStatus(\"v202\",false)", shadowOf(page).getLastEvaluatedJavascript());
            assertEquals("PremiumBuyFromFav", prefs().getString("PremiumBuyFrom", ""));
            FavoriteActivity favourites = open(FavoriteActivity.class, new Intent(app, FavoriteActivity.class));
            assertEquals(android.view.View.VISIBLE, favourites.findViewById(R.id.noDataLayout).getVisibility());
        } finally {
            BaseValues.premiumPrice = price;
        }
    }

    @Test
    public void theStreakGrowsOnceADay() throws Exception {
        WebViewClient home = newHome();
        // Count 4 with a last click three days ago: the first open steps the count to 5, and the
        // same-day second open must leave it there.
        prefs().edit().putInt("VideoStreakCount", 4).putLong("StreakLastClickTime", System.currentTimeMillis() - 3 * 86_400_000L).commit();
        home.shouldOverrideUrlLoading(null, "http://appbridge.example/videoPlayerCategory/Origami");
        player(next(SecondMainActivity.class));
        home.shouldOverrideUrlLoading(null, "http://appbridge.example/videoPlayerCategory/Knitting");
        player(next(SecondMainActivity.class));
        assertEquals(5, prefs().getInt("VideoStreakCount", 0));
        // These opens must have renewed the last click time within the last minute.
        assertFalse(prefs().getLong("StreakLastClickTime", 0) < System.currentTimeMillis() - 60_000L);
    }
}
