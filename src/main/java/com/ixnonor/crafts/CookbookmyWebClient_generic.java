/*
 * Intercepts navigations in an in-app WebView and turns URLs from the app's own hosts into native
 * actions, so the web page drives the app by navigating to command paths such as workoutCompleted,
 * premium, toggleVideoFav or goback. shouldOverrideUrlLoading tests these command markers one
 * after another, and the first match does its work and returns true, which stops the WebView from
 * loading that URL. Any URL that no command consumes is sent to SecondMainActivity as a deep link,
 * blocked by an offline dialog, or loaded normally. Favourite commands go through checkFavs and
 * toggleFavs, which read and write the favourites table reached through BaseValues and answer the
 * page by calling its setFavStatus function through webviewInsertJS. Shared preferences named
 * after the package carry flags such as playerLoopBack, PremiumBuyFrom and firstfav.
 */
package com.ixnonor.crafts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.diet_list.LessonFinishActivity;
import com.ixnonor.crafts.fragment.newTracking.ShortsExitDialog;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.others.EffectObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CookbookmyWebClient_generic extends WebViewClient {
    /**
     * Supplies the selected language for analytics and the favourites database used by checkFavs
     * and toggleFavs.
     */
    BaseValues mBaseValues;
    /**
     * Used for preferences, intents and dialogs. Several branches cast it to Activity or
     * SecondMainActivity, and a failed cast is caught, so those commands do nothing when it is any
     * other kind of context.
     */
    Context mContext;
    /**
     * Starts the external-link, share and review flows, and is handed to ShortsExitDialog.
     */
    Activity mActivity;
    /**
     * Starts as the URL the client was built for and is overwritten by every URL that reaches
     * shouldOverrideUrlLoading. The Retry button therefore reloads the last intercepted URL, not
     * necessarily the first one.
     */
    String url_passed;
    WebView mWebVIew;
    ProgressWheel progress_material;
    /**
     * When true, the offline check in shouldOverrideUrlLoading and in the Retry button is skipped,
     * and navigation goes ahead even without a network.
     */
    boolean cachedOffline;

    /**
     * Static, so it is shared by every instance. This class only ever sets it to true, once any
     * constructed or navigated URL contains the player page path; nothing here sets it back to
     * false.
     */
    static boolean newPlayer;

    /**
     * Only stores its arguments and may raise the static player flag. The null check keeps a
     * missing URL from throwing, and the catch covers anything else.
     */
    public CookbookmyWebClient_generic(Context mContext, Activity mActivity, String url_passed, WebView mWebVIew, ProgressWheel progress_material, boolean cachedOffline, BaseValues mBaseValues) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.url_passed = url_passed;
        try {
            if (url_passed != null) {
                if (url_passed.contains("player/play.html")) {
                    newPlayer = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mWebVIew = mWebVIew;
        this.progress_material = progress_material;
        this.cachedOffline = cachedOffline;
        this.mBaseValues = mBaseValues;
    }

    /**
     * Left empty without calling super, so the progress wheel keeps the visibility the caller gave
     * it until onPageFinished hides it.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            // INVISIBLE keeps the wheel's layout space. The catch covers a null wheel.
            progress_material.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the URL was consumed as a command or blocked by the offline dialog.
     * Branch order matters because one URL can match several markers: a playerStatus URL first
     * sets playerLoopBack in the opening block and is then consumed by the playerStatus branch.
     * Each test sits in its own try, so an exception in one falls through to the next test instead
     * of escaping to the WebView.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Only the exact status-1 URL turns loopback on. Any other URL turns it off unless it
            // contains Fullscreen, so startFullscreen and stopFullscreen commands sent during
            // playback leave the flag as it was. A null url throws here and is caught before
            // anything is written.
            if (url.equals("http://studio-app.example/playerStatus/1")) {
                mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("playerLoopBack", true).apply();
            } else {
                if (!url.contains("Fullscreen")) {
                    mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("playerLoopBack", false).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Recorded before any branch runs, so even a command URL becomes the URL that Retry
        // reloads.
        this.url_passed = url;
        try {
            if (url != null) {
                if (url.contains("player/play.html")) {
                    newPlayer = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Search commands match only the recipes, designs and coobook markers, never the
            // studio host. Both variants only log the same analytics event and consume the URL;
            // the voice variant is tested first just to return early.
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app")) && !url.contains("food.recipes-app.example") && !url.contains("/openurl/")) {
                if (url.contains("/activatesearch") || url.contains("/activateVoiceSearch")) {
                    if (url.contains("/activateVoiceSearch")) {
                        try {
                            String title = " open deeplink- " + url;
                            String message = "Language- " + mBaseValues.selected_language + " Country- " + BaseValues.simcountry;
                            BaseValues.logAnalytics("Voice assistant", title, message, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                    try {
                        String title = " open deeplink- " + url;
                        String message = "Language- " + mBaseValues.selected_language + " Country- " + BaseValues.simcountry;
                        BaseValues.logAnalytics("Voice assistant", title, message, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/workoutCompleted")) {
                try {
                    String json = "";
                    Intent ex = new Intent(mContext, LessonFinishActivity.class);
                    try {
                        // The workout result is the text after the first workoutCompleted/, up to
                        // any later occurrence; for example .../workoutCompleted/abc gives the
                        // extra abc. A URL ending in /workoutCompleted or /workoutCompleted/ has
                        // no second piece, because split drops trailing empty strings. The index
                        // then throws and is logged, and LessonFinishActivity still starts, just
                        // without the extra.
                        String[] separated = url.split("workoutCompleted/");
                        json = separated[1];
                        ex.putExtra("workoutCompleted", json);
                        Log.d("workoutcomplete", "json: " + json);
                    } catch (Exception e) {
                        Log.d("workoutcomplete", "error: " + e.getMessage());
                        e.printStackTrace();
                    }
                    // NEW_TASK lets startActivity work when mContext is not an Activity. CLEAR_TOP
                    // closes any activities above an existing LessonFinishActivity in the task
                    // rather than stacking a second one.
                    ex.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/premium")) {
                try {
                    // Decodes view.getUrl(), the page currently shown, not the command URL, so the
                    // purchase source is chosen from the page that sent the command. A null page
                    // URL makes decode throw, which skips the analytics event and the source flag
                    // but not the launch below.
                    Log.d("itcameheres", URLDecoder.decode(view.getUrl(),StandardCharsets.UTF_8.name()));
                    //firebaseevent take for premium webviwe
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en")
                    );
                    bundle1.putString("webviewUrl", mWebVIew.getOriginalUrl());
                    FirebaseAnalytics.getInstance(mContext).logEvent("premiumFromWebview", bundle1);
                    if (URLDecoder.decode(view.getUrl(),StandardCharsets.UTF_8.name()).contains("recipeDetail")) {
                        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromRecipeDetail").apply();
                    } else {
                        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromWebview").apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In its own try, so a failure in the analytics step above cannot stop the premium
                // screen from opening.
                try {
                    //calling premium activity
                    Intent onBoardingMainActivity = new Intent(mContext, OnBoardingMainActivity.class);
                    onBoardingMainActivity.putExtra("fromCardView", "fromCardView");
                    mContext.startActivity(onBoardingMainActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Consumes every playerStatus URL, including the exact one that set playerLoopBack
            // above, so none of them is loaded as a page.
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/playerStatus")) {
                try {
                    Log.d("playerStatus", "url: " + url);
                    String playerStatus = "";
                    try {
                        String[] separated = url.split("playerStatus/");
                        playerStatus = separated[1];

                    } catch (Exception e) {
                        Log.d("workoutcomplete", "error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Consumed and only logged, so the WebView stays on its current page.
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/hideBottomBar")) {
                try {
                    Log.d("playerStatus", "url: " + url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Forwards to the hosting activity's back handling, as if the user pressed Back.
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/goback")) {
                try {
                    Log.d("playerStatus", "url: " + url);
                    ((Activity) mContext).onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Both fullscreen commands act only when mContext is SecondMainActivity, where they
            // switch the requested orientation. Because their URLs contain Fullscreen, they leave
            // playerLoopBack untouched.
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/startFullscreen")) {
                try {
                    ((SecondMainActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/stopFullscreen")) {
                try {
                    ((SecondMainActivity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs for any host, including ones the earlier branches ignore, and before the favourite
        // branches, so a URL containing youtube.com never reaches them. Only the exact
        // designs-host-then-marker form is split with Constants.URLExternal_pattern, and its
        // second piece is opened; with fewer than two pieces nothing opens, but the URL is still
        // consumed. Every other match, such as a plain youtube link, is handed whole to
        // ACTION_VIEW.
        if (url != null && (url.contains("youtube.com") || url.contains("openurlexternally/"))) {
            try {
                String lasturl = "";
                if (url.contains("designs-app.exampleopenurlexternally/")) {
                    String[] separated = Constants.URLExternal_pattern.split(url);
                    if (separated.length > 1) {
                        lasturl = separated[1];
                        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(lasturl));
                        linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(linkIntent);
                    }
                } else {
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(linkIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        try {
            // Not matched on the studio host. The text after checkVideoFav/ is URL-decoded and
            // parsed as a JSON object that must hold title and id. If either key is missing, the
            // error is caught before checkFavs runs, so the page gets no setFavStatus reply, yet
            // the URL is still consumed.
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app")) && !url.contains("food.recipes-app.example") && url.contains("/checkVideoFav/")) {
                try {
                    String[] separated = url.split("checkVideoFav/");
                    String fav = URLDecoder.decode(separated[1], "UTF-8");
                    JSONObject jsonObjectM = new JSONObject(fav);
                    try {
                        checkFavs(jsonObjectM.getString("title"), jsonObjectM.getString("id"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/toggleVideoFav/")) {
                try {
                    String[] separated = url.split("toggleVideoFav/");
                    String fav = URLDecoder.decode(separated[1], "UTF-8");
                    JSONObject jsonObjectM = new JSONObject(fav);
                    // The title may be absent and then stays empty, but id and high thumbnail are
                    // required. If either is missing, the JSONException is caught and toggleFavs
                    // is not called.
                    String title = "";
                    try {
                        title = jsonObjectM.getString("title");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        toggleFavs(jsonObjectM.getString("id"), title, jsonObjectM.getString("high thumbnail"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/toggleShortsFav/")) {
                try {
                    Log.d("checkFavs", URLDecoder.decode(url, StandardCharsets.UTF_8.name()));

                    String[] separated = url.split("toggleShortsFav/");
                    String fav = URLDecoder.decode(separated[1], "UTF-8");
                    JSONObject jsonObjectM = new JSONObject(fav);
                    String title = "";
                    try {
                        title = jsonObjectM.getString("title");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String category = "";
                    if (jsonObjectM.has("category")) {
                        category = jsonObjectM.getString("category");
                    }
                    try {
                        // A shorts favourite gets a compound code: the id, then _shortsVideo_,
                        // then the optional category. For id abc and category travel the code is
                        // abc_shortsVideo_travel, and with no category it is abc_shortsVideo_. The
                        // page receives this compound code in setFavStatus, while the database
                        // entry is still keyed by the upper-cased title.
                        toggleFavs(jsonObjectM.getString("id") + "_shortsVideo_" + category, title, jsonObjectM.getString("high thumbnail"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/exitShorts")) {
                try {
                    Log.d("premiumclick", "exitShorts");
                    // The dialog is built from both the context and the activity, and create is
                    // called before show.
                    ShortsExitDialog shortsExitDialog = new ShortsExitDialog(mContext, mActivity);
                    shortsExitDialog.create();
                    shortsExitDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/loadCategoryImage/")) {
                try {
                    // Passes the stored shortsCategoryData text to the page unquoted, as the
                    // function argument, so it must already be a valid JavaScript expression such
                    // as a JSON literal. When nothing is stored, the call becomes
                    // loadCategoryImage() with no argument.
                    String data = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("shortsCategoryData", "");
                    String function = "loadCategoryImage(" + data + ")";
                    webviewInsertJS(function);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Offers the Play Store listing of this package through a chooser; nothing from the
            // command URL is used.
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/shareAction")) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    sendIntent.setType("text/plain");
                    String shareMessage = "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    mActivity.startActivity(Intent.createChooser(sendIntent, "Enjoy this awesome app"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/categoryFromSearch/")) {
                try {
                    String[] separated = url.split("categoryFromSearch/");
                    String learnVideos = URLDecoder.decode(separated[1], "UTF-8");
                    JSONArray learnVideosjsonArray = new JSONArray(learnVideos);
                    // Each element that has a name starts its own SecondMainActivity in the
                    // category view, so an array of three named categories starts three activities
                    // in order. The try sits inside the loop, so an element without a name is
                    // skipped and the rest still run.
                    for (int i = 0; i < learnVideosjsonArray.length(); i++) {
                        JSONObject jsonObject = learnVideosjsonArray.getJSONObject(i);

                        try {
                            String categoryName = jsonObject.getString("name");
                            try {
                                String categoryImage = jsonObject.getString("img");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Intent intent = new Intent(mContext, SecondMainActivity.class);
                            intent.putExtra("playercategoryfragment", true);
                            intent.putExtra("category", categoryName);
                            mContext.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/learnVideos/")) {
                try {
                    String[] separated = url.split("learnVideos/");
                    String learnVideos = URLDecoder.decode(separated[1], "UTF-8");
                    JSONArray learnVideosjsonArray = new JSONArray(learnVideos);
                    // Here the try wraps the whole loop, so the first element missing id,
                    // channelname, title or medium thumbnail stops it. For a three-element array
                    // whose second element lacks a title, only the first player starts. Each
                    // launch passes the id as the code extra, with the title and channel.
                    try {
                        for (int i = 0; i < learnVideosjsonArray.length(); i++) {
                            JSONObject jsonObject = learnVideosjsonArray.getJSONObject(i);
                            String id = jsonObject.getString("id");
                            String channelName = jsonObject.getString("channelname");
                            String title = jsonObject.getString("title");
                            String thumbnail = jsonObject.getString("medium thumbnail");
                            Intent intent = new Intent(mContext, SecondMainActivity.class);
                            intent.putExtra("playerfragment", true);
                            intent.putExtra("code", id);
                            intent.putExtra("title", title);
                            intent.putExtra("channel", channelName);
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app") || url.contains("studio-app.example")) && !url.contains("food.recipes-app.example") && url.contains("/viewStory/")) {
                try {
                    // Everything after viewStory/ is appended unchanged as the id query value of
                    // the reading-room page, which SecondMainActivity opens in its reader view.
                    String[] separated = url.split("viewStory/");
                    String story = separated[1];
                    Intent intent = new Intent(mContext, SecondMainActivity.class);
                    intent.putExtra("readerfragment", true);
                    intent.putExtra("articlereader", "https://stories-app.example/play/readingRoom.html?id=" + story);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Fallback for host URLs that no branch above consumed, excluding the studio host, the
            // food subdomain and openurl URLs; SecondMainActivity resolves the deep link. If
            // mContext is null or is not that activity, nothing is consumed and the URL goes on to
            // the offline check.
            if (url != null && (url.contains("recipes-app.example") || url.contains("designs-app.example") || url.contains("coobook://app")) && !url.contains("food.recipes-app.example") && !url.contains("/openurl/")) {
                if (mContext != null) {
                    ((SecondMainActivity) mContext).openDeepLink(url, "", mContext);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Offline and without a cached copy, the load is cancelled: the spinner and WebView are
        // hidden and a dialog offers Retry or Cancel.
        if ((!BaseValues.isOnline(mContext, true)) && (!cachedOffline)) {
            progress_material.setVisibility(View.INVISIBLE);
            makeAndShowDialogBox(mContext.getString(R.string.no_internet)).show();
            mWebVIew.setVisibility(View.INVISIBLE);
            return true;
        }

        // WebViewClient's default returns false, which lets the WebView load the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Only builds the dialog; each caller calls show. The dialog cannot be dismissed without a
     * button. Retry repeats the same connectivity test and either shows a fresh dialog or makes
     * the WebView visible again and reloads url_passed. Cancel sends the hosting activity back.
     */
    private AlertDialog makeAndShowDialogBox(String message) {

        return new AlertDialog.Builder(mContext).setCancelable(false).setTitle(mContext.getString(R.string.no_connection)).setMessage(message).setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    if ((!BaseValues.isOnline(mContext, true)) && (!cachedOffline)) {
                        makeAndShowDialogBox(mContext.getString(R.string.no_internet)).show();
                    } else {
                        mWebVIew.setVisibility(View.VISIBLE);
                        mWebVIew.loadUrl(url_passed);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    ((Activity) mContext).onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create();
    }

    /**
     * Looks up the favourite by its upper-cased title, so matching ignores case, and replies with
     * setFavStatus(id, true or false). JSONObject.quote wraps the id in double quotes and escapes
     * it, so an id containing a quote still arrives as a valid JavaScript string. A null title
     * throws, and the page gets no reply.
     */
    public void checkFavs(String title, String id) {
        Log.d("checkFavs", "code : " + id);
        try {
            if (mBaseValues.db_sqlite_operations_clearables.checkFav(title.toUpperCase())) {
                String js = "setFavStatus(" + JSONObject.quote(id) + ",true)";
                webviewInsertJS(js);
            } else {
                String js = "setFavStatus(" + JSONObject.quote(id) + ",false)";
                webviewInsertJS(js);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles a favourite keyed by the upper-cased name, not by code: a present entry is deleted,
     * an absent one inserted, and the page is told the new state under code. Non-premium users get
     * one free toggle; after firstfav is set, toggling is allowed only when premiumPrice is null,
     * empty or "0". Worked case: not premium, a price set, firstfav false. A review flow is
     * requested, the toggle runs and firstfav becomes true; the next call takes the blocked path
     * and replies false.
     */
    public void toggleFavs(String code, String name, String thumbnail) {
        Boolean pressed = false;
        try {
            EffectObject effectObject = new EffectObject();
            effectObject.setEffect_code(code);
            effectObject.setEffect_name(name);
            effectObject.setImg_url(thumbnail);
            // No channel comes with the toggle; an empty one lets the favourite reopen the player.
            effectObject.setAuthor("");

            final SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            try {
                // Read before firstfav is written below, so the review request fires on the same
                // call that uses up the free toggle. If the write came first, the review would
                // never be requested.
                if (!sharedPreferences.getBoolean("firstfav", false)) {
                    ReviewManager manager = ReviewManagerFactory.create(mActivity);
                    Task<ReviewInfo> request = manager.requestReviewFlow();
                    // Runs when the Play review request completes. Only a successful request
                    // launches the flow, and the Play library decides whether the review sheet
                    // actually appears.
                    request.addOnCompleteListener(task -> {
                        Log.e("afwefawe", "isSuccessful: " + task.isSuccessful());

                        if (task.isSuccessful()) {
                            // We can get the ReviewInfo object
                            ReviewInfo reviewInfo = task.getResult();
                            Task<Void> flow = manager.launchReviewFlow(mActivity, reviewInfo);
                            flow.addOnCompleteListener(task1 -> {
                                // The flow has finished.
                            });
                            flow.addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    Log.e("afwefawe", "failed: " + e.getMessage());
                                }
                            });
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (BaseValues.premium || !sharedPreferences.getBoolean("firstfav", false) || BaseValues.premiumPrice == null || BaseValues.premiumPrice.isEmpty() || BaseValues.premiumPrice.equals("0")) {
                try {
                    // Written on every allowed toggle, premium users included, so a user who later
                    // loses premium goes straight to the blocked path.
                    sharedPreferences.edit().putBoolean("firstfav", true).apply();
                    if (!mBaseValues.db_sqlite_operations_clearables.checkFav(effectObject.getEffect_name().toUpperCase())) {
                        //insert favs
                        mBaseValues.db_sqlite_operations_clearables.insertfav(effectObject.getEffect_name().toUpperCase(), effectObject);
                        Snackbar.make(mWebVIew, "Video added to your favourites", Snackbar.LENGTH_SHORT).show();
                        // After an insert or a delete, the full favourites list is re-read from
                        // the database and passed to saveArrayList.
                        saveArrayList(mBaseValues.db_sqlite_operations_clearables.selectfavs());
                        String js = "setFavStatus(" + JSONObject.quote(code) + ",true)";
                        webviewInsertJS(js);
                    } else {
                        //delete favs
                        mBaseValues.db_sqlite_operations_clearables.deleteFav(effectObject.getEffect_name().toUpperCase(), effectObject);
                        Snackbar.make(mWebVIew, "Video removed from your favourites", Snackbar.LENGTH_SHORT).show();
                        saveArrayList(mBaseValues.db_sqlite_operations_clearables.selectfavs());
                        String js = "setFavStatus(" + JSONObject.quote(code) + ",false)";
                        webviewInsertJS(js);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Blocked path: shows the premium offer in SecondMainActivity, records
                // PremiumBuyFromFav as the purchase source and logs favouriteSecondClickBlocked.
                // The page is told false, so its button shows the video as not a favourite.
                try {
                    int i = new Random().nextInt((3 - 1) + 1) + 1;
                    ((SecondMainActivity) mContext).showPremiumOptions();
                    mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromFav").apply();
                    try {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en")
                        );
                        FirebaseAnalytics.getInstance(mContext).logEvent("favouriteSecondClickBlocked", bundle1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String js = "setFavStatus(" + JSONObject.quote(code) + ",false)";
                    webviewInsertJS(js);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // An unexpected failure returns here and skips favouriteClick; otherwise both the
            // allowed and the blocked paths log that event.
            e.printStackTrace();
            return;
        }
        try {
            Bundle bundle1 = new Bundle();
            bundle1.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en")
            );
            FirebaseAnalytics.getInstance(mContext).logEvent("favouriteClick", bundle1);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Gson turns the EffectObject list into a JSON array string; any exception is printed and
     * swallowed.
     */
    public void saveArrayList(ArrayList<EffectObject> list) {
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit();
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the call to the WebView's message queue, so evaluateJavascript runs on the UI thread
     * whichever thread calls this. The result callback is null, so any return value is dropped.
     * The javascript: prefix parses as a JavaScript statement label, so the function call after it
     * still runs.
     */
    public void webviewInsertJS(final String jsFunction) {
        try {
            mWebVIew.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("webview", "webview js inserted" + "javascript:" + jsFunction);
                        mWebVIew.evaluateJavascript("javascript:" + jsFunction, null);
                    } catch (Exception e) {
                        Log.d("fewafew", "webview error:" + e.getMessage());
                        e.printStackTrace();

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
