/*
 * Routes navigations from an in-app WebView to app actions. These are sharing the app, opening
 * settings, opening a video player, premium onboarding, a JavaScript refresh of the page header,
 * privacy and terms screens, and a skip that recomputes the premium flag and restarts at the
 * splash screen. URLs are tested by substring in a fixed order, so the first matching branch wins
 * and reordering changes which action a URL triggers. A URL matching no branch is loaded into the
 * same WebView; URLs outside the app host and bundled assets are blocked while offline. Most
 * branches also log an analytics event carrying the stored "languageset" value.
 */
package com.ixnonor.crafts.fragment.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.navigation.Navigation;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.settings.SettingsActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;
import com.ixnonor.crafts.others.EffectObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CWebViewClient extends WebViewClient {

    /**
     * Used to start every activity here and to read preferences. Most intents lack
     * FLAG_ACTIVITY_NEW_TASK, so this needs to be an Activity context.
     */
    Context mContext;
    /**
     * The screen that is finished when a skip link restarts the app at the splash screen.
     */
    Activity activity;
    /**
     * Rebuilt from scratch on each learnVideos link.
     */
    ArrayList<EffectObject> mVideoList;
    /**
     * Holds the purchase flags read, and the premiumapp and appOpened values written, by the skip
     * branches.
     */
    SharedPreferences sharedPreferences;

    public CWebViewClient(Context context, Activity activity, SharedPreferences sharedPreferences) {
        mContext = context;
        this.activity = activity;
        try {
            this.sharedPreferences = sharedPreferences;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every path returns true, so the WebView never loads a URL by itself; unmatched URLs are
     * loaded explicitly below. Any exception is printed, and the URL is then neither handled nor
     * loaded.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        try {

            // Offline, a link to any other host shows a snackbar and is dropped. App-host and
            // asset URLs still pass, since the branches below handle them without network.
            if (!(url.contains("http://app-host.example/") || url.contains("file:///android_asset/")) && !isNetworkConnected()) {
                try {
                    Snackbar.make(view, "Please check your interner connection!", Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (url.contains("http://app-host.example/sharetheapp")) {

                try {
                    // Obtain the FirebaseAnalytics instance.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                    mFirebaseAnalytics.logEvent("shareappfromcommunity", mBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    mContext.startActivity(Intent.createChooser(sendIntent, "Enjoy this awesome app"));
                } catch (Exception mException) {
                    mException.printStackTrace();
                }

                return true;
            } else if (url.contains("recipe-host.example/settings")) {

                try {
                    Navigation.findNavController(view).navigate(R.id.action_communityFragment_to_settingsFragment2);
                } catch (IllegalStateException noNavGraph) {
                    activity.startActivity(new Intent(activity, SettingsActivity.class));
                } catch (Exception mException) {
                    mException.printStackTrace();
                }

                return true;
            } else if (url.contains("http://app-host.example/learnVideos")) {
                // After URL-decoding, the text following "learnVideos/" must be a JSON array of
                // video objects. Without that separator the split yields one element, and reading
                // maindata[1] throws into the outer catch.
                String[] maindata = URLDecoder.decode(url, StandardCharsets.UTF_8.name()).split("app-host.example/learnVideos/");


                try {
                    // Obtain the FirebaseAnalytics instance.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                    mFirebaseAnalytics.logEvent("openVideofromcommunity", mBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (maindata[1] != null && !maindata[1].trim().equals("")) {

                    try {
                        mVideoList = new ArrayList<>();
                        ArrayList<String> dida = new ArrayList<>();

                        JSONArray mj;
                        mj = new JSONArray(maindata[1]);

                        // Declared outside the loop, so an object missing a key keeps the previous
                        // object's value. After the loop they hold the last object's data.
                        // Example: [{"id":"a","title":"A"},{"id":"b"}] opens the player with code
                        // "b" and title "A".
                        String id = "";
                        String title = "";
                        String channelname = "";
                        String hightthumbnail = "";
                        String lowthumbnail = "";


                        for (int j = 0; j < mj.length(); j++) {

                            EffectObject mEffect = new EffectObject();

                            JSONObject mObject = null;

                            mObject = mj.getJSONObject(j);

                            if (mObject.has("id")) {
                                id = mObject.getString("id");
                            }

                            if (mObject.has("title")) {
                                title = mObject.getString("title");
                            }

                            if (mObject.has("channelname")) {
                                channelname = mObject.getString("channelname");
                            }

                            if (mObject.has("high thumbnail")) {
                                hightthumbnail = mObject.getString("high thumbnail");
                            }

                            if (mObject.has("low thumbnail")) {
                                lowthumbnail = mObject.getString("low thumbnail");
                            }
                            JSONArray tags = null;
                            if (mObject.has("tags")) {
                                tags = mObject.getJSONArray("tags");
                            }

                            mEffect.setEffect_code(id);
                            mEffect.setEffect_name(title);
                            mEffect.setOriginal_url(hightthumbnail);
                            mEffect.setAuthor(channelname);
                            mEffect.setImg_url(lowthumbnail);
                            // Tags are set only when present; the other fields default to the
                            // carried-over strings.
                            if (tags != null) {
                                mEffect.setTags(tags);
                            }
                            mVideoList.add(mEffect);
                        }

                        // Only the last object's id, title and channel go into the intent; the
                        // built list is not passed.
                        Intent mIntent = new Intent(mContext, SecondMainActivity.class);
                        mIntent.putExtra("playerfragment", true);
                        mIntent.putExtra("code", id);
                        mIntent.putExtra("title", title);
                        mIntent.putExtra("channel", channelname);
                        mContext.startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return true;
            }else if (url.contains("http://app-host.example/premiumlearn")) {

                try {
                    // Obtain the FirebaseAnalytics instance.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                    mFirebaseAnalytics.logEvent("premiumfromcommunity", mBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    Intent mIntent = new Intent(mContext, OnBoardingMainActivity.class);
                    mIntent.putExtra("fromCardView", "fromCardView");
                    mContext.startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url.contains("communityRefresh")) {

                try {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.evaluateJavascript("javascript:setupLoginHeader(2);", null);
                        }
                    });
                } catch (Exception mException) {
                    Log.d("itcamehere","error : "+mException.getMessage());
                    mException.printStackTrace();
                }

                return true;

            } else if (url.contains("http://app-host.example/privacy")) {


                try {
                    Intent mIntent = new Intent(mContext, PrivacyAndTerms.class);
                    mIntent.putExtra("privacy", "privacy");
                    mContext.startActivity(mIntent);
                } catch (Exception e) {
                    // If PrivacyAndTerms cannot start, the early return also skips the analytics
                    // event.
                    e.printStackTrace();
                    return true;
                }

                try {
                    // Obtain the FirebaseAnalytics instance.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                    mFirebaseAnalytics.logEvent("onboardingPrivacyClicked", mBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url.contains("http://app-host.example/terms")) {
                try {
                    Intent mIntent = new Intent(mContext, PrivacyAndTerms.class);
                    mIntent.putExtra("termsofuse", "termsofuse");
                    mContext.startActivity(mIntent);
                } catch (Exception e) {
                    // Same early return as the privacy branch: a failed start logs no event.
                    e.printStackTrace();
                    return true;
                }

                try {
                    // Obtain the FirebaseAnalytics instance.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                    mFirebaseAnalytics.logEvent("onboardingTermsClicked", mBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url.contains("http://app-host.example/skip")) {
                try {
                    // premiumapp becomes true when any one of the four purchase flags is set.
                    // Example: purchased false and monthlySubscribed true gives true; all four
                    // false gives false.
                    if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                        sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    try {
                        Log.d("itcamehere","skip "+ URLDecoder.decode(url, StandardCharsets.UTF_8.name()));

                        // Saved before the restart so the flag is already stored when the splash
                        // screen opens.
                        sharedPreferences.edit().putBoolean("appOpened", true).apply();

                        final Intent i = new Intent(mContext,
                                SplashScreen.class);

                        // CLEAR_TOP with NEW_TASK reuses the splash screen's task and clears
                        // activities above it. Finishing the current activity then removes this
                        // screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        mContext.startActivity(i);
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Obtain the FirebaseAnalytics instance.
                        Bundle mBundle = new Bundle();
                        mBundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                        mFirebaseAnalytics.logEvent("onboardingSkipClicked", mBundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception mException) {
                    mException.printStackTrace();
                }
                return true;
            } else if (url.contains("skip")) {
                try {
                    if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                        sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null preferences object throws here, and the outer catch absorbs it.
                sharedPreferences.edit().putBoolean("appOpened", true).apply();

                final Intent i = new Intent(mContext,
                        SplashScreen.class);

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                mContext.startActivity(i);
                activity.finish();

                try {
                    // Obtain the FirebaseAnalytics instance.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                    mFirebaseAnalytics.logEvent("onboardingSkipClicked", mBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Otherwise load the url in this WebView
            view.loadUrl(url);
        } catch (Exception mException) {
            mException.printStackTrace();
        }
        return true;
    }


    /**
     * Same check as the fragment's isOnline. An exception counts as connected, so links are not
     * blocked when the check itself fails.
     */
    private boolean isNetworkConnected() {

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }
}
