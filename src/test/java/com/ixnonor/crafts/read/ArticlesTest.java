/*
 * Robolectric tests that drive the articles feature through its screens: the home feed's article
 * sections, the premium gate on locked cards, the SecondMainActivity reader's pager and share
 * action, deep links into the reader, another app's category screen, and an article id the server
 * lacks. Each test builds screens with the Flow helpers and waits for content from ContentServer
 * before asserting on views, started intents and shared preferences. The feed and reader helpers
 * return only once loading has visibly finished, so assertions after them see settled content.
 */
package com.ixnonor.crafts.read;

import static com.ixnonor.crafts.read.Flow.prefs;
import static com.ixnonor.crafts.Screens.shows;
import static com.ixnonor.crafts.read.Flow.start;
import static com.ixnonor.crafts.Screens.started;
import static com.ixnonor.crafts.read.Flow.tap;
import static com.ixnonor.crafts.Screens.text;
import static com.ixnonor.crafts.read.Flow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.CustomViewPager;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.newTracking.OtherCategoriesActivity;
import com.ixnonor.crafts.fragment.newTracking.PremiumCardSubsetDialog;
import com.ixnonor.crafts.onboarding_activity.ConsumablePremiumDialog;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.standin.ContentServer;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The tall screen lets the feed lay out its first four sections at once;
 * findViewHolderForAdapterPosition returns null for rows that are not laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w560dp-h1400dp")
public class ArticlesTest {
    /**
     * Used to build intents and to resolve string resources for comparison with what the screens
     * show.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, ahead of any screen opening, so the first load of each test can
     * reach ContentServer.
     */
    @Before
    public void setUp() throws Exception {
        ContentServer.start();
        com.ixnonor.crafts.FreshFileProvider.reset();
    }

    /**
     * Opens MainActivity with no intent, navigates to the article destination and blocks until the
     * first newly added title shows, so callers can inspect sections and tap cards.
     */
    private static MainActivity feed() {
        MainActivity main = Flow.open(null);
        main.navController.navigate(R.id.articleRead);
        waitFor(() -> shows(main, "Ten Paper Flowers Anyone Can Fold"));
        return main;
    }

    /** Opens the reader as MainActivity.openFragmentArticles does and waits for LoadTopChipValues to end. */
    private SecondMainActivity reader(Intent intent) {
        SecondMainActivity second = start(SecondMainActivity.class, intent);
        // The null check covers the time before the layout is inflated; reading the visibility
        // alone would throw then.
        waitFor(() -> second.findViewById(R.id.progressView) != null && second.findViewById(R.id.progressView).getVisibility() == View.GONE);
        return second;
    }

    private SecondMainActivity reader(String id) {
        // These are the same two extras the feed's card tap sends, as the first test asserts.
        return reader(new Intent(app, SecondMainActivity.class).putExtra("articlefragment", true).putExtra("id", id));
    }

    private static CustomViewPager pager(Activity a) {
        return a.findViewById(R.id.viewpager);
    }

    /**
     * Climbs from the title's view through its parents to the pager's direct child, which is that
     * page. The title must lie inside the pager, or the climb leaves the pager's tree and fails.
     */
    private static View page(CustomViewPager pager, String title) {
        View page = text(pager, title);
        while (page.getParent() != pager) page = (View) page.getParent();
        return page;
    }

    private static String daysAgo(int days) {
        // The L suffix keeps the product in long arithmetic; for 15 days it subtracts
        // 1,296,000,000 ms from now, formatted as the tests write articlePurchaseDate.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis() - days * 86_400_000L));
    }

    @Test
    public void feedShowsItsSectionsAndAFreeArticleOpensTheReader() {
        MainActivity main = feed();
        RecyclerView sections = main.findViewById(R.id.articleRecyclerView);
        // The adapter holds five sections; the loop checks only the first four, by heading and by
        // first title.
        assertEquals(5, sections.getAdapter().getItemCount());
        int[] heads = {R.string.newly_added, R.string.discover_article, R.string.trending_now, R.string.popular_near_view};
        String[] first = {"Ten Paper Flowers Anyone Can Fold", "Pressed Flower Bookmarks", "Making Salt Dough Ornaments", "Painting Rocks for the Garden"};
        for (int i = 0; i < heads.length; i++) {
            View row = sections.findViewHolderForAdapterPosition(i).itemView;
            assertNotNull(text(row, app.getString(heads[i])));
            assertNotNull(text(row, first[i]));
        }
        tap(main, "Ten Paper Flowers Anyone Can Fold", R.id.articleCardView);
        Intent open = started(main);
        assertEquals(SecondMainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("articlefragment", false));
        // "501" is the id the server gives the tapped article.
        assertEquals("501", open.getStringExtra("id"));
    }

    @Test
    public void aLockedArticleOffersPremiumUntilAnArticlePurchaseOfUnder14Days() {
        // Two earlier clicks and a purchase 15 days back leave the card locked, as the visible
        // sub-purchase icon confirms.
        prefs().edit().putInt("articleClickNumber", 2).putString("articlePurchaseDate", daysAgo(15)).commit();
        MainActivity main = feed();
        View card = text(main.getWindow().getDecorView(), "Ten Paper Flowers Anyone Can Fold");
        assertEquals(View.VISIBLE, ((View) card.getParent()).findViewById(R.id.subPurchaseImageView).getVisibility());
        // the code picks the premium page or the consumable offer at random; never the reader
        boolean offered = false;
        // Up to 40 taps; each tap that shows no dialog must instead start the premium onboarding
        // screen, and the loop stops at the first dialog shown.
        for (int i = 0; i < 40 && !offered; i++) {
            tap(main, "Ten Paper Flowers Anyone Can Fold", R.id.articleCardView);
            offered = ShadowDialog.getLatestDialog() instanceof ConsumablePremiumDialog && ShadowDialog.getLatestDialog().isShowing();
            if (!offered) {
                Intent premium = started(main);
                assertEquals(OnBoardingMainActivity.class.getName(), premium.getComponent().getClassName());
                assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
            }
        }
        assertTrue(offered);
        // The gate records where the premium offer came from.
        assertEquals("PremiumBuyFromArticle", prefs().getString("PremiumBuyFrom", ""));

        // A purchase 13 days back falls inside the window, so the same tap now opens the reader on
        // article 501.
        prefs().edit().putString("articlePurchaseDate", daysAgo(13)).commit();
        MainActivity again = feed();
        tap(again, "Ten Paper Flowers Anyone Can Fold", R.id.articleCardView);
        assertEquals("501", started(again).getStringExtra("id"));
    }

    @Test
    public void readerShowsTheArticleAskedSwipesToTheNextAndSharesTextAndImage() {
        SecondMainActivity second = reader("503");
        CustomViewPager pager = pager(second);
        // The pager holds three pages even though one article was asked for.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(shows(second, "Upcycling Glass Jars into Lanterns"));
        assertTrue(shows(second, "Wire, paint and a tea light turn an empty jar into a garden lantern."));
        assertTrue(shows(second, "Take a photo of the finished piece and share it with friends."));
        // three paragraphs; the article's second image belongs to the first
        ViewGroup paragraphs = page(pager, "Upcycling Glass Jars into Lanterns").findViewById(R.id.recyclerView);
        // Three paragraph rows; only the first row's image view gets a drawable.
        assertEquals(3, paragraphs.getChildCount());
        assertNotNull(((ImageView) paragraphs.getChildAt(0).findViewById(R.id.main_image1)).getDrawable());
        assertNull(((ImageView) paragraphs.getChildAt(1).findViewById(R.id.main_image1)).getDrawable());

        pager.setCurrentItem(1);
        // Lets the newly selected page bind before its views are searched.
        Flow.idle();
        assertTrue(shows(second, "Starting with Air-Dry Clay"));
        BottomNavigation bar = page(pager, "Starting with Air-Dry Clay").findViewById(R.id.BottomNavigation);
        // Calls the bar's listener directly with the share item id, as a tap on that item would.
        bar.getOnMenuItemClickListener().onMenuItemSelect(R.id.share11, 0, true);
        Intent chooser = started(second);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // no short link is made (no Firebase app here, and the code's placeholder link domain), so the long link is shared
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("https://YOUR_DYNAMIC_LINK_ID.app.goo.gl/?link=https://content.example/article/502&apn="));
        // The article's tags are shared as a JSON array.
        assertTrue(text, text.contains("[\"#crafts\",\"#airdryclay\"]"));
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content Uri under the app's provider authority, typed as JPEG.
        assertEquals("com.ixnonor.crafts.my.package.name.provider", image.getAuthority());
        assertEquals("image/jpeg", share.getType());
    }

    @Test
    public void deepLinksOpenTheReaderOnThatArticleOrOnAllArticles() {
        // The link extra names article 505; MainActivity forwards it by starting the reader.
        MainActivity main = Flow.open(new Intent().putExtra("link", "deeplinkscheme://app/article/505/origami-cranes"));
        Intent link = started(main);
        assertEquals(SecondMainActivity.class.getName(), link.getComponent().getClassName());
        SecondMainActivity second = reader(link);
        assertEquals(3, pager(second).getAdapter().getCount());
        assertTrue(shows(second, "Origami Cranes for Beginners"));

        MainActivity all = Flow.open(new Intent().putExtra("link", "deeplinkscheme://app/articles"));
        SecondMainActivity feed = reader(started(all));
        // The all-articles link loads every article, 22 pages here.
        assertEquals(22, pager(feed).getAdapter().getCount());
        assertTrue(shows(feed, "Pressed Leaf Wall Art"));
    }

    @Test
    public void anotherAppsCategoryShowsSubCategoriesAndRelatedArticlesLockedForAFreeUser() {
        // A free user who is shown the premium card and has two earlier article clicks.
        prefs().edit().putBoolean("removePremiumCard", false).putInt("articleClickNumber", 2).commit();
        Intent open = new Intent(app, OtherCategoriesActivity.class).putExtra("name", "Paper Flowers")
                .putExtra("package_name", "com.ixnonor.crafts.spring").putExtra("image", "https://media.example/c.png").putExtra("desc", "Spring crafts");
        // the articles are asked for once the sub-categories are drawn, so they show on the first visit
        OtherCategoriesActivity first = start(OtherCategoriesActivity.class, open);
        waitFor(() -> shows(first, "Spring Wreaths") && shows(first, app.getString(R.string.related_articles)));
        assertTrue(shows(first, "Egg Painting") && shows(first, "Spring crafts"));
        // The other-language name and another category's items must not appear.
        assertFalse(shows(first, "Flores de papel") || shows(first, "Origami Animals"));
        // The sub-categories are cached under the package name plus "_en_cat".
        assertTrue(prefs().getString("com.ixnonor.crafts.spring_en_cat", "").contains("Paper Flowers"));

        // the next visit draws the cached sub-categories at once, and asks for the articles after them
        OtherCategoriesActivity cat = start(OtherCategoriesActivity.class, open);
        waitFor(() -> shows(cat, app.getString(R.string.related_articles)));
        assertTrue(shows(cat, "Folding a Paper Star Lantern") && shows(cat, "Crepe Paper Peonies (draft)"));
        // Related articles are limited to this category, so an article from elsewhere is absent.
        assertFalse(shows(cat, "Pressed Leaf Wall Art"));

        // For the free user a sub-category tap shows the subset dialog and an article tap starts
        // premium onboarding.
        tap(cat, "Spring Wreaths", R.id.planCardLayout);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PremiumCardSubsetDialog);
        tap(cat, "Ten Paper Flowers Anyone Can Fold", R.id.dietPlanRootView);
        assertEquals(OnBoardingMainActivity.class.getName(), started(cat).getComponent().getClassName());

        // Once purchased is set, the same tap starts the player with the category name suffixed by
        // "&fromVideoPlan".
        prefs().edit().putBoolean("purchased", true).commit();
        tap(cat, "Spring Wreaths", R.id.planCardLayout);
        Intent play = started(cat);
        assertTrue(play.getBooleanExtra("playercategoryfragment", false));
        assertEquals("Spring Wreaths&fromVideoPlan", play.getStringExtra("category"));
    }

    @Test
    public void anArticleTheServerDoesNotHoldLeavesTheReaderEmpty() {
        // The server holds no article 999, so the pager ends empty while the activity stays open.
        SecondMainActivity second = reader("999");
        assertEquals(0, pager(second).getAdapter().getCount());
        assertFalse(second.isFinishing());
    }
}
