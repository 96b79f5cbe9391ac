/*
 * Builds the home: it sets up BaseValues with the analytics trackers, binds the bottom navigation
 * to the nav host's controller, and routes launch extras (a web page, premium entry points, shared
 * links) to their screens. handleExtras runs on the first creation and on every new intent. Video
 * lists, articles and deep links are not shown here: the open helpers pack them into intents for
 * SecondMainActivity. Only the sliding-samples screen is navigated to inside this graph.
 */
package com.ixnonor.crafts.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.others.EffectObject;
import com.rentavik.onetimepurchase.PremiumOneTime;

import java.util.ArrayList;

/**
 * The home: bottom navigation over the main graph. Video, article and deep-link screens are
 * SecondMainActivity's, so those calls hand on to it.
 */
public class MainActivity extends AppCompatActivity {

    public static boolean showpremium = false;
    public static boolean firstTimeAdsShown = false;
    public BaseValues mBaseValues = null;
    public NavController navController;
    public ArrayList<String> suggestions = new ArrayList<>();
    public Dialog flashdialog;
    public String link = "";
    public boolean newhomeOpens = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // If the application object is not an AnalyticsApplication or a tracker call fails, the
        // cast or call throws and BaseValues is built without trackers instead.
        try {
            mBaseValues = new BaseValues(this, ((AnalyticsApplication) getApplication()).getDefaultTracker(), FirebaseAnalytics.getInstance(this));
        } catch (Exception e) {
            e.printStackTrace();
            mBaseValues = new BaseValues(this, null, null);
        }
        // the players' occasional premium offer is for free users
        showpremium = !BaseValues.premium;
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_main);
        navController = navHostFragment.getNavController();
        NavigationUI.setupWithNavController((BottomNavigationView) findViewById(R.id.nav_view_keto), navController);
        // Skipped on recreation, so a rotation does not replay the launch extras and navigate or
        // open premium a second time.
        if (savedInstanceState == null) {
            handleExtras(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() in step with the extras just handled.
        setIntent(intent);
        handleExtras(intent);
    }

    private void handleExtras(Intent intent) {
        try {
            // The web page check is independent of the premium chain below, so one launch may both
            // open it and take a premium branch.
            if ("webview".equals(intent.getStringExtra("fragment"))) {
                navController.navigate(R.id.webViewFragment, intent.getBundleExtra("args"));
            }
            // Only one premium entry runs. A fromCardView value is passed on as given, the
            // one-time notification flag opens the one-time purchase screen, and either
            // enter-premium flag opens onboarding as if from the card.
            if (intent.getStringExtra("fromCardView") != null) {
                openPremiumPage(intent.getStringExtra("fromCardView"));
            } else if (intent.getBooleanExtra("fromOneTimeNotifiacation", false)) {
                startActivity(new Intent(this, PremiumOneTime.class));
            } else if (intent.getBooleanExtra("fromEnterPremiumHome", false) || intent.getBooleanExtra("fromEnterPremiumIntro", false)) {
                openPremiumPage("fromCardView");
            }
            if (intent.getStringExtra("link") != null && !intent.getStringExtra("link").isEmpty()) {
                link = intent.getStringExtra("link");
                // For a link like .../category/origami/2, the text after "/category/" is cut at
                // the next slash, giving "origami" as both code and name of the video list; a link
                // without that segment opens as a deep link with an empty title.
                if (link.contains("/category/")) {
                    String category = link.split("/category/")[1].split("/")[0];
                    openFragmentVideos(category, category, false, true);
                } else {
                    openDeepLink(link, "", this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPremiumPage(String fromCardView) {
        Intent intent = new Intent(this, OnBoardingMainActivity.class);
        intent.putExtra("fromCardView", fromCardView);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.favs) {
            navController.navigate(R.id.favorite2);
        } else if (id == R.id.settings_menu) {
            ((BottomNavigationView) findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.settingsFragment2);
        } else if (id == R.id.action_next) {
            navController.navigate(R.id.slidingSamplesFragment);
        } else if (id == R.id.turn_off) {
            // Only the stored notification switch is written here; the menu item itself triggers
            // nothing else.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("notification", false).apply();
        } else if (id == R.id.share_menu) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
            // The shared text is the app's store page, built from the package name.
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, "Enjoy this awesome app"));
        } else {
            // the graph's other screens (categories, search, festival, community, articles, about) open from the menu
            return NavigationUI.onNavDestinationSelected(item, navController) || super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Delegates to SecondMainActivity.shareText with the same arguments.
     */
    public static void shareText(Context context, String contained) {
        SecondMainActivity.shareText(context, contained);
    }

    /**
     * The passed context starts SecondMainActivity, with the link and title as the deeplink
     * extras, so callers may pass a context other than this activity.
     */
    public void openDeepLink(String url, String title, Context context) {
        Intent intent = new Intent(context, SecondMainActivity.class);
        intent.putExtra("deeplink", url);
        intent.putExtra("deeplinkTitle", title);
        context.startActivity(intent);
    }

    /**
     * push travels as an extra beside the article id and the articlefragment flag.
     */
    public void openFragmentArticles(String id, boolean push) {
        Intent intent = new Intent(this, SecondMainActivity.class);
        intent.putExtra("articlefragment", true);
        intent.putExtra("id", id);
        intent.putExtra("push", push);
        startActivity(intent);
    }

    /**
     * code, name and tag travel as extras beside the videofragment flag.
     */
    public void openFragmentVideos(String code, String name, boolean tag, boolean skipBackstack) {
        Intent intent = new Intent(this, SecondMainActivity.class);
        intent.putExtra("videofragment", true);
        intent.putExtra("code", code);
        intent.putExtra("name", name);
        intent.putExtra("tag", tag);
        startActivity(intent);
    }

    /**
     * Unlike the other open helpers, this one stays in this activity. The effect's code, name and
     * object go as nav arguments to the sliding-samples screen, with sliding as the string "true",
     * not a boolean.
     */
    public void openFragmentSliding(String effectCode, String effectName, EffectObject effectObject) {
        Bundle arguments = new Bundle();
        arguments.putString("code", effectCode);
        arguments.putString("name", effectName);
        arguments.putString("sliding", "true");
        arguments.putSerializable("effectObject", effectObject);
        navController.navigate(R.id.slidingSamplesFragment, arguments);
    }
}
