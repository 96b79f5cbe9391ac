/*
 * Robolectric tests of the settings, reached from MainActivity's settings tab, from
 * SettingsActivity through the home's settings card, and from the home's options menu, plus the
 * community page's settings link and the new-category request form. Track's helpers build the home
 * and a tab and pump the looper; settings opens SettingsActivity through the card and builds it
 * from the started intent, and opens reports what a card starts. Most assertions read the intent
 * each click started from the shadow activity, or the preferences written, such as notification,
 * themeOfApp and purchased. Night mode is reset after every test so a switch to dark does not
 * carry into the next.
 */
package com.ixnonor.crafts.track;

import static com.ixnonor.crafts.track.Track.app;
import static com.ixnonor.crafts.track.Track.home;
import static com.ixnonor.crafts.track.Track.idle;
import static com.ixnonor.crafts.track.Track.prefs;
import static com.ixnonor.crafts.track.Track.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnonor.crafts.BuildConfig;
import com.ixnonor.crafts.MyFirebaseMessagingService;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.Screens;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.fragment.settings.SettingsActivity;
import com.ixnonor.crafts.keto.KetoExplore;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;
import com.ixnonor.crafts.standin.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collection;

/** The settings, from MainActivity's settings tab and from SettingsActivity, and the home's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        ContentServer.start();
        shadowOf((Application) app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void followSystemTheme() {
        // The default night mode is static AppCompatDelegate state that outlives a test, and the
        // dark-theme test sets it to MODE_NIGHT_YES.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** The home's settings card opens SettingsActivity. */
    private static SettingsActivity settings() {
        // Goes through the card rather than building SettingsActivity directly, so the card's
        // intent is checked too; the activity is built from that intent and the looper idled
        // before returning.
        MainActivity main = home();
        main.findViewById(R.id.settingsCard).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        idle();
        return settings;
    }

    private static String opens(SettingsActivity settings, int card) {
        settings.findViewById(card).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Reports what the click started: the component's class name, the action when the intent
        // has no component, or null when nothing was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    private static int pushes() {
        // Sends one data push and returns how many notifications the shade now holds: 0 while the
        // notification preference is off, 1 after it is back on.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("title", "New video")
                .addData("body", "Watch it").addData("link", "https://craftsapp.example/video/7").build());
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().size();
    }

    @Test
    public void notificationsToggleIsWrittenAndHonoured() {
        // The settings tab's fragment inside MainActivity; autoMay is the toggle row and
        // autoMayarrow its state label.
        View root = tab(home(), R.id.settingsFragment2).requireView();
        TextView state = root.findViewById(R.id.autoMayarrow);
        assertEquals("Notify on", state.getText().toString());
        // Each click flips notification and the label; reading it with the opposite default shows
        // the value was written each time, false then true.
        root.findViewById(R.id.autoMay).performClick();
        assertFalse(prefs().getBoolean("notification", true));
        assertEquals("Notify off", state.getText().toString());
        assertEquals(0, pushes());
        root.findViewById(R.id.autoMay).performClick();
        assertTrue(prefs().getBoolean("notification", false));
        assertEquals(1, pushes());
    }

    @Test
    public void darkThemeIsPremiumSwitchesNightModeAndHoldsAtTheNextStart() throws Exception {
        SettingsActivity settings = settings();
        // A free user gets the premium upsell and themeOfApp stays unset, read here as the -1
        // default.
        settings.findViewById(R.id.darkTheme).performClick();
        AlertDialog upsell = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Discovered premium", shadowOf(upsell).getTitle().toString());
        assertEquals(-1, prefs().getInt("themeOfApp", -1));

        prefs().edit().putBoolean("purchased", true).commit();
        // AppCompat recreates every activity it still knows of on a night-mode change; under
        // Robolectric that list keeps the activities of earlier tests, so it is emptied first.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // Now premium, the click writes MODE_NIGHT_YES to themeOfApp and applies it as the default
        // night mode.
        settings.findViewById(R.id.darkTheme).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs().getInt("themeOfApp", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Reset first, so the assertion after onCreate passes only if the Application reads
        // themeOfApp and applies it again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        ((Application) app()).onCreate();                  // the next start of the app
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Reset again before the build, so the "Dark" label cannot come from the current default
        // mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Dark", ((TextView) again.findViewById(R.id.darkThemearrow)).getText().toString());
    }

    @Test
    public void cardsOpenTheirScreens() {
        // Set before the screen is built, so the change-language card leads to LanguageActivity.
        prefs().edit().putBoolean("multiplelanguages", true).commit();
        SettingsActivity settings = settings();
        assertEquals(LanguageActivity.class.getName(), opens(settings, R.id.changelanguage));
        settings.findViewById(R.id.changePrefs).performClick();
        Intent prefsPage = shadowOf(settings).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), prefsPage.getComponent().getClassName());
        // The same onboarding screen is told by the changePrefs extra to edit preferences, while
        // RemoveAds below opens it with fromCardView for the premium page.
        assertEquals("changePrefs", prefsPage.getStringExtra("changePrefs"));
        assertEquals(FavoriteActivity.class.getName(), opens(settings, R.id.favs));
        assertEquals(KetoExplore.class.getName(), opens(settings, R.id.ketoRecipe));
        assertEquals(SignupActivity.class.getName(), opens(settings, R.id.newCategory));
        settings.findViewById(R.id.RemoveAds).performClick();
        Intent premium = shadowOf(settings).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
    }

    @Test
    public void shareRateMoreAppsLegalHelpAndVersion() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.tellFriendRelative).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The share card wraps a SEND intent in a chooser; the store link travels as EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.ixnonor.crafts", send.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.RateApp).performClick();
        // Rating uses the market: scheme; more apps opens a web store URL.
        assertEquals("market://details?id=com.ixnonor.crafts", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.moreappsRelative).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.privacyPolicy).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyAndTerms.class.getName(), privacy.getComponent().getClassName());
        // Privacy and terms open the same PrivacyAndTerms screen, told apart by which extra they
        // set.
        assertEquals("privacy", privacy.getStringExtra("privacy"));
        settings.findViewById(R.id.TermsOfUse).performClick();
        assertEquals("termsofuse", shadowOf(settings).getNextStartedActivity().getStringExtra("termsofuse"));

        // "Need help" is hidden and its handler does nothing, as the code has it.
        View help = settings.findViewById(R.id.NeedHelpRelative);
        assertEquals(View.GONE, help.getVisibility());
        help.performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        // The version label is built from BuildConfig.VERSION_NAME with a "Version " prefix.
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) settings.findViewById(R.id.version)).getText().toString());
    }

    private static void select(MainActivity main, Menu menu, int item) {
        // Calls the handler directly, asserts it reports the item handled, then idles so the
        // navigation it started settles.
        assertTrue(main.onOptionsItemSelected(menu.findItem(item)));
        idle();
    }

    /** The home's own menu items, and the article feed's way in. */
    @Test
    public void menuItemsOpenFavouritesSettingsSamplesArticlesShareAndTurnNotificationsOff() {
        MainActivity main = home();
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into, without an
        // action bar.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.nav_view_keto)).getMenu();
        main.onCreateOptionsMenu(menu);
        select(main, menu, R.id.favs);
        // The menu's favs item navigates to favorite2 inside MainActivity, while the settings card
        // of the same id opens FavoriteActivity.
        assertEquals(R.id.favorite2, main.navController.getCurrentDestination().getId());
        select(main, menu, R.id.action_next);
        assertEquals(R.id.slidingSamplesFragment, main.navController.getCurrentDestination().getId());
        assertTrue(Screens.shows(main, "Origami Crane"));
        select(main, menu, R.id.articleRead);
        assertEquals(R.id.articleRead, main.navController.getCurrentDestination().getId());
        select(main, menu, R.id.settings_menu);
        assertEquals(R.id.settingsFragment2, main.navController.getCurrentDestination().getId());
        // Going to the settings destination from the menu also moves the bottom navigation's
        // selection to that tab.
        assertEquals(R.id.settingsFragment2, ((BottomNavigationView) main.findViewById(R.id.nav_view_keto)).getSelectedItemId());

        select(main, menu, R.id.share_menu);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.ixnonor.crafts", send.getStringExtra(Intent.EXTRA_TEXT));
        // turn_off writes notification as false, the same preference the settings toggle writes.
        select(main, menu, R.id.turn_off);
        assertFalse(prefs().getBoolean("notification", true));
    }

    /** The home's community card opens the page on its own; its settings link opens SettingsActivity. */
    @Test
    public void communityPageSettingsLinkOpensTheSettings() {
        prefs().edit().putBoolean("showNewAndHot", true).commit();
        MainActivity main = home();
        main.findViewById(R.id.communityCard).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityActivity.class.getName(), open.getComponent().getClassName());
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, open).setup().get();
        idle();
        WebView page = community.findViewById(R.id.community_webView);
        // Returning true means the page consumes the /settings link and starts SettingsActivity
        // instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://recipe-host.example/settings"));
        Intent settings = shadowOf(community).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
    }

    /** The "new category" card's request form. */
    @Test
    public void newCategoryRequestNeedsANameThenThanksAndCloses() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.newCategory).performClick();
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText name = signup.findViewById(R.id.etRequestCategory);
        // Submitting with an empty name sets the request_category_empty error on the field and
        // keeps the form open; with a name it shows the thanks toast and finishes.
        signup.findViewById(R.id.buttonRequestCategory).performClick();
        assertEquals(app().getString(R.string.request_category_empty), name.getError().toString());
        assertFalse(signup.isFinishing());
        name.setText("Macrame");
        signup.findViewById(R.id.buttonRequestCategory).performClick();
        assertEquals(app().getString(R.string.request_category_thanks), ShadowToast.getTextOfLatestToast());
        assertTrue(signup.isFinishing());
    }
}
