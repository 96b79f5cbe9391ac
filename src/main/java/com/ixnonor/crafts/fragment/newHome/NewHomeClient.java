/*
 * Routes clicks from a WebView-hosted home page to native screens and local state. Each clicked
 * URL is matched by substring against a fixed series of bridge paths, in order. The first match
 * logs an analytics event, parses the URL-encoded payload after the path, then starts an activity,
 * schedules a WorkManager reminder or writes shared preferences. The reminder branches keep a JSON
 * array of category names under "remindCatListArray" and push it back into the page through the
 * page's updateRemindList function. Any other URL is loaded into the same view, and addresses
 * outside the bridge host and bundled assets first pass a connectivity check.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.newTracking.stories.StoriesActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;
import com.ixnonor.crafts.others.EffectObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebViewClient whose shouldOverrideUrlLoading turns page links into native actions. It needs a
 * Context for starting activities, analytics and WorkManager, and an Activity for launching some
 * screens and for finishing after skip.
 */
public class NewHomeClient extends WebViewClient {
    /**
     * Filled by the learnVideos branch with one EffectObject per JSON item. Each such request
     * replaces it with a fresh list, and it is only held in this field, not passed with the
     * intent.
     */
    ArrayList<EffectObject> mVideoList;
    /**
     * Used to start most activities, to read the package-named preferences and to get analytics
     * and WorkManager instances. The videoCategory branch also checks whether it is a
     * NewHomeActivity or casts it to MainActivity.
     */
    Context mContext;
    /**
     * Preferences handed in by the caller. They hold the reminder list, the shorts data, and the
     * purchase and onboarding flags. They are separate from the package-named preferences read for
     * the language, unless the caller passes that same file.
     */
    SharedPreferences sharedPreferences;
    /**
     * Launch context for the category, story and skip screens, the target of the notification
     * permission check, and the activity finished after skip.
     */
    Activity activity;

    /**
     * Only stores the references. A null passed here surfaces later as an exception, which is
     * caught inside shouldOverrideUrlLoading.
     */
    public NewHomeClient(Context context,Activity activity, SharedPreferences sharedPreferences) {
        mContext = context;
        this.activity=activity;
        try {
            this.sharedPreferences=sharedPreferences;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true on every path, so the WebView never loads a URL on its own; the unmatched case
     * loads it explicitly through view.loadUrl. Branch order matters because matching uses
     * contains. The premiumlearn test must come before the premium test, which also matches
     * premiumlearn URLs. The bare skip test catches any URL containing skip anywhere that the
     * bridge skip path did not match.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        try {
            // Decoding here only feeds the log line. A malformed percent escape throws, is logged,
            // and does not stop the routing below.
            Log.d("itcamehere", "Clicked url : " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            Log.d("itcamehere", "Clicked error : " + e.getMessage());
            e.printStackTrace();
        }
        try {
            // Only URLs outside the bridge host and the bundled assets need the network. URLs on
            // the feed host, such as storyName and openShorts, are not exempt, so they are blocked
            // offline too.
            if (!url.contains("http://appbridge.example/") && !url.contains("file:///android_asset/")) {
                if (!isNetworkConnected()) {
                    try {
                        Snackbar.make(view, "Please check your interner connection!", Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Consumes the click while offline, so nothing loads and no branch below runs.
                    return true;
                }
            }
            //open share the app
            if (url.contains("http://appbridge.example/sharetheapp")) {
                //track the event in firebase
                try {
                    // Each analytics event carries the user's language from the "languageset" key
                    // of the package-named preferences, falling back to "en". A failure here is
                    // caught, so the navigation that follows still runs.
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("shareappfromcommunity", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //open share dialog
                try {
                    // The shared text is the store listing link built from this app's package
                    // name. The chooser lets the user pick any app that accepts a plain-text send.
                    String shareBody = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                    try {
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        String shareSubject = "Enjoy this awesome app";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                        mContext.startActivity(Intent.createChooser(sharingIntent, shareSubject));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://appbridge.example/videoCategory")) {
                // track the event in firebase
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("categoryOpen", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String[] data = url.split("videoCategory/");
                    if (data.length > 1) {
                        Log.d("itcamehere", "item: " + URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()));
                        // Inside NewHomeActivity the category opens in SecondMainActivity. Any
                        // other context is cast to MainActivity and the video fragment opens in
                        // place. A context of neither type throws ClassCastException, which the
                        // surrounding catch absorbs.
                        if (mContext instanceof NewHomeActivity) {
                            try {
                                Intent intent = new Intent(activity, SecondMainActivity.class);
                                intent.putExtra("videofragment", true);
                                intent.putExtra("code", URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()));
                                intent.putExtra("name", URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()));
                                intent.putExtra("sliding", "true");
                                intent.putExtra("tag", false);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ((MainActivity) mContext).openFragmentVideos(URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()), URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()), false, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://appbridge.example/videoPlayerCategory")) {
                //track in firebase
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("VideoFromMilanCategoryOpen", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The decoded tail becomes the category extra of the player category screen. A
                    // URL ending at the path with nothing after it opens nothing.
                    String[] data = url.split("videoPlayerCategory/");
                    if (data.length > 1) {
                        try {
                            Intent intent = new Intent(mContext, SecondMainActivity.class);
                            intent.putExtra("playercategoryfragment", true);
                            intent.putExtra("category", URLDecoder.decode(data[1], StandardCharsets.UTF_8.name()));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://appfeed.example/storyName/")) {
                try {
                    // With no text after storyName/, data[1] throws
                    // ArrayIndexOutOfBoundsException; the catch absorbs it and the click is still
                    // consumed.
                    String[] data = url.split("storyName/");
                    Intent intent = new Intent(activity, StoriesActivity.class);
                    // The decoded payload is passed unparsed as the dietData extra.
                    intent.putExtra("dietData", URLDecoder.decode(data[1], "UTF-8"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            else if (url.contains("http://appfeed.example/openShorts/")) {
                try {
                    String[] data = url.split("openShorts/");
                    // The tail is a URL-encoded JSON object with optional currentCategory and
                    // fullData fields. Invalid JSON throws JSONException, so no screen opens.
                    JSONObject encodedData=new JSONObject(URLDecoder.decode(data[1],"UTF-8"));

                    // Stays empty when the payload has no currentCategory, and the empty string is
                    // passed on as the category.
                    String currentCategory="";
                    if(encodedData.has("currentCategory")){
                        currentCategory=encodedData.getString("currentCategory");
                    }
                    if(encodedData.has("fullData")){
                        // fullData is stored only when it is not blank and not an empty JSON
                        // array, so an empty payload keeps the previously stored shorts data.
                        if(!encodedData.getString("fullData").trim().isEmpty() && !encodedData.getString("fullData").trim().equals("[]")){
                            //store shorts data in shared pref
                            sharedPreferences.edit().putString("shortsCategoryData",encodedData.getString("fullData")).apply();
                        }
                    }

                    // Opens the shorts player, which gets its category from the extra below.
                    Intent intent = new Intent(mContext, SecondMainActivity.class);
                    intent.putExtra("playerShortsfragment", true);
                    // Decodes the value a second time, so an escape still inside it, such as %20,
                    // becomes a character and a plus sign becomes a space.
                    intent.putExtra("category",URLDecoder.decode(currentCategory, StandardCharsets.UTF_8.name()));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }


            //send the stored reminded categories to the page
            else if (url.contains("http://appbridge.example/loadRemindedCategories")) {
                // The stored value is the JSON array text written by the notify branches, for
                // example ["Origami","Clay"]. When nothing is stored, the empty default is used.
                Log.d("remaindingCategories", sharedPreferences.getString("remindCatListArray", ""));
                view.post(new Runnable() {
                  @Override
                   public void run() {
                      try {
                          // The array text is pasted as the argument of the page's
                          // updateRemindList function. Posting to the view defers the script until
                          // after this handler returns. An empty store produces updateRemindList()
                          // with no argument.
                          view.evaluateJavascript("javascript:updateRemindList(" + sharedPreferences.getString("remindCatListArray", "") + ")", null);
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }

                   }
             });
                return true;
            }
            //remove a category from the reminder list
            else if (url.contains("http://appbridge.example/videoRemoveNotifyCategory")) {
                // The tail is the URL-encoded category name to drop. With no tail, nothing is
                // logged or changed.
                String[] categoryData = url.split("videoRemoveNotifyCategory/");
                if (categoryData.length <= 1) {
                    return true;
                }
                //track in the firebase
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("MilanCategoryNotifyRemoved", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //remove category name from shared pref array
                try {
                    // Runs only when a reminder list exists. The matching name is removed from the
                    // array, every work request tagged with that name is cancelled, the shrunk
                    // array is saved, and the page receives the new list.
                    if (!sharedPreferences.getString("remindCatListArray", "").isEmpty()) {
                        JSONArray remindCategories = new JSONArray(sharedPreferences.getString("remindCatListArray", ""));
                        for (int i = 0; i < remindCategories.length(); i++) {
                            try {
                                // Names are compared with the decoded tail. This is the same
                                // string the notify branch used as the work tag, so the
                                // WorkManager cancel below finds the scheduled reminder.
                                if (remindCategories.getString(i).equals(URLDecoder.decode(categoryData[1], StandardCharsets.UTF_8.name()))) {
                                    remindCategories.remove(i);

                                    Log.d("remaindingCategories2", remindCategories.toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //cancel notification
                        WorkManager.getInstance(activity).cancelAllWorkByTag(URLDecoder.decode(categoryData[1], StandardCharsets.UTF_8.name()));
                        // apply writes to disk asynchronously, but the in-memory preferences see
                        // the new value at once. A following loadRemindedCategories click
                        // therefore reads the updated list.
                        sharedPreferences.edit().putString("remindCatListArray", remindCategories.toString()).apply();
                        //update the front end
                        view.post(new Runnable() {
                     @Override
                    public void run() {
                                try {
                                    // Sends the array held in this method rather than a fresh read
                                    // of the preferences; its string form is the same JSON text
                                    // just saved.
                                    view.evaluateJavascript("javascript:updateRemindList(" + remindCategories + ")", null);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                    }
                });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://appbridge.example/videoNotifyCategory")) {
                //check notification permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From Android 13, posting notifications needs a runtime grant. Without it, no
                    // reminder is scheduled and a CategoryNotifyDialog is shown for the category
                    // instead.
                    try {
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            //show custom dialog
                            try {
                                // Reads only the category field of the payload for the dialog. A
                                // missing tail or invalid JSON throws and is caught, so no dialog
                                // appears.
                                String categoryName = new JSONObject(URLDecoder.decode(url.split("videoNotifyCategory/")[1], StandardCharsets.UTF_8.name())).getString("category");

                                CategoryNotifyDialog categoryNotifyDialog = new CategoryNotifyDialog(mContext, activity, categoryName);
                                categoryNotifyDialog.create();
                                categoryNotifyDialog.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            //setup notification
                            //parse encoded data
                            try {
                                // The JSON must contain category, short description, imgurl and
                                // date. getString throws for any missing key, which skips the
                                // event, the scheduling and the list update.
                                String category = "", shortDescription = "", imgurl = "", notifyDate = "";
                                // The tail after videoNotifyCategory/ is the URL-encoded JSON
                                // object. Without it, the click is consumed with no event or work.
                                String[] encodedData = url.split("videoNotifyCategory/");
                                if (encodedData.length > 1) {
                                    JSONObject jsonObject = new JSONObject(URLDecoder.decode(encodedData[1], StandardCharsets.UTF_8.name()));
                                    category = jsonObject.getString("category");
                                    shortDescription = jsonObject.getString("short description");
                                    imgurl = jsonObject.getString("imgurl");
                                    notifyDate = jsonObject.getString("date");
                                } else {
                                    return true;
                                }
                                //track the event in firebase
                                try {
                                    Bundle params = new Bundle();
                                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                    params.putString("category", category);
                                    FirebaseAnalytics.getInstance(mContext).logEvent("MilanCategoryNotifyClicked", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //set notification work manager
                                try {
                                    // The delay runs from now until local midnight of the given
                                    // dd/MM/yyyy day. For example, a date two days ahead read at
                                    // 18:00 gives 30 hours, or 108,000,000 ms. A date that fails
                                    // to parse leaves the delay at 0, and a past date gives a
                                    // negative value.
                                    long delay = 0;
                                    //get difference between current date and notification date in long format
                                    try {
                                        Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(notifyDate);
                                        if (date != null) {
                                            delay = date.getTime() - System.currentTimeMillis();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    //send data to worker manager
                                    Data data = new Data.Builder().putString("category", category).putString("short_description", shortDescription).putString("imgurl", imgurl).build();
                                    //schedule the work manager
                                    OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(CategoryNotification.class).setInitialDelay(delay, TimeUnit.MILLISECONDS).setInputData(data).addTag(category).build();
                                    // The request carries category, short_description and imgurl
                                    // for CategoryNotification and is tagged with the category
                                    // name, which the remove branch cancels by. Enqueuing again
                                    // for the same category adds another request rather than
                                    // replacing the first.
                                    WorkManager.getInstance(mContext).enqueue(oneTimeWorkRequest);

                                    //push category name to shared pref array
                                    JSONArray remindCategories;
                                    // An empty stored string starts a new array. Otherwise the
                                    // stored text must parse as a JSON array; if it does not, the
                                    // catch skips saving and the page update, though the work is
                                    // already enqueued.
                                    if (sharedPreferences.getString("remindCatListArray", "").isEmpty()) {
                                        remindCategories = new JSONArray();
                                    } else {
                                        remindCategories = new JSONArray(sharedPreferences.getString("remindCatListArray", ""));
                                    }
                                    // The linear scan keeps the array free of duplicate names, so
                                    // scheduling the same category twice stores it once.
                                    boolean isAlreadyPresent = false;
                                    for (int i = 0; i < remindCategories.length(); i++) {
                                        try {
                                            if (remindCategories.getString(i).equals(category)) {
                                                isAlreadyPresent = true;
                                                break;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (!isAlreadyPresent) {
                                        remindCategories.put(category);
                                    }
                                    //store category name to shared pref
                                    sharedPreferences.edit().putString("remindCatListArray", remindCategories.toString()).apply();
                                    //update the front end
                                    view.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Refreshes the page's reminder list with the array just
                                        // saved.
                                        view.evaluateJavascript("javascript:updateRemindList(" + remindCategories + ")", null);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //parse encoded data
                    try {
                        // Below Android 13 no runtime notification permission applies, so the same
                        // parse, log, schedule and store steps run directly.
                        String category = "", shortDescription = "", imgurl = "", notifyDate = "";
                        String[] encodedData = url.split("videoNotifyCategory/");
                        if (encodedData.length > 1) {
                            JSONObject jsonObject = new JSONObject(URLDecoder.decode(encodedData[1], StandardCharsets.UTF_8.name()));
                            category = jsonObject.getString("category");
                            shortDescription = jsonObject.getString("short description");
                            imgurl = jsonObject.getString("imgurl");
                            notifyDate = jsonObject.getString("date");
                        } else {
                            return true;
                        }
                        //track the event in firebase
                        try {
                            Bundle params = new Bundle();
                            params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            params.putString("category", category);
                            FirebaseAnalytics.getInstance(mContext).logEvent("MilanCategoryNotifyClicked", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //set notification work manager
                        try {
                            long delay = 0;
                            //get difference between current date and notification date in long format
                            try {
                                Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).parse(notifyDate);
                                if (date != null) {
                                    delay = date.getTime() - System.currentTimeMillis();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //send data to worker manager
                            Data data = new Data.Builder().putString("category", category).putString("short_description", shortDescription).putString("imgurl", imgurl).build();
                            //schedule the work manager
                            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(CategoryNotification.class).setInitialDelay(delay, TimeUnit.MILLISECONDS).setInputData(data).addTag(category).build();
                            // Same scheduling as the Android 13 path: the tag equals the category,
                            // and the delay comes from the dd/MM/yyyy date or stays 0.
                            WorkManager.getInstance(mContext).enqueue(oneTimeWorkRequest);

                            //push category name to shared pref array
                            JSONArray remindCategories;
                            // Same rule as above: an empty store starts a new array, and
                            // unparsable stored text skips saving and the page refresh.
                            if (sharedPreferences.getString("remindCatListArray", "").isEmpty()) {
                                remindCategories = new JSONArray();
                            } else {
                                remindCategories = new JSONArray(sharedPreferences.getString("remindCatListArray", ""));
                            }
                            boolean isAlreadyPresent = false;
                            for (int i = 0; i < remindCategories.length(); i++) {
                                try {
                                    if (remindCategories.getString(i).equals(category)) {
                                        isAlreadyPresent = true;
                                        break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!isAlreadyPresent) {
                                remindCategories.put(category);
                            }
                            //store category name to shared pref
                            sharedPreferences.edit().putString("remindCatListArray", remindCategories.toString()).apply();
                            //update the front end
                            view.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                view.evaluateJavascript("javascript:updateRemindList(" + remindCategories + ")", null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else if (url.contains("http://appbridge.example/learnVideos")) {
                // The whole URL is decoded before splitting, so the JSON payload after
                // learnVideos/ arrives as plain text. A URL without that segment leaves one
                // element; data[1] then throws, and the outer catch handles it.
                String decodedurl = URLDecoder.decode(url, StandardCharsets.UTF_8.name());
                String[] data = decodedurl.split("appbridge.example/learnVideos/");
                //track in firebase
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("openVideofromcommunity", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //handle click
                if (data[1] != null && !data[1].trim().equals("")) {
                    try {
                        // Rebuilt on each request. code, title, author and the thumbnails are
                        // declared outside the loop, so an item lacking one of those keys inherits
                        // the previous item's value.
                        mVideoList = new ArrayList<>();
                        ArrayList<String> tags = new ArrayList<>();
                        String code = "", title = "", author = "", highThumbnail = "", lowThumbnail = "";
                        // The payload is a JSON array of video objects with keys id, title,
                        // channelname, high thumbnail, low thumbnail and tags. Each becomes an
                        // EffectObject, with the high thumbnail as original_url and the low one as
                        // img_url.
                        JSONArray response = new JSONArray(data[1]);
                        for (int i = 0; i < response.length(); i++) {
                            EffectObject effectObject = new EffectObject();
                            JSONObject obj = response.getJSONObject(i);
                            if (obj.has("id")) code = obj.getString("id");
                            if (obj.has("title")) title = obj.getString("title");
                            if (obj.has("channelname"))
                                author = obj.getString("channelname");
                            if (obj.has("high thumbnail"))
                                highThumbnail = obj.getString("high thumbnail");
                            if (obj.has("low thumbnail"))
                                lowThumbnail = obj.getString("low thumbnail");
                            JSONArray tag = null;
                            if (obj.has("tags")) {
                                tag = obj.getJSONArray("tags");
                            }
                            effectObject.setEffect_code(code);
                            effectObject.setEffect_name(title);
                            effectObject.setOriginal_url(highThumbnail);
                            effectObject.setAuthor(author);
                            effectObject.setImg_url(lowThumbnail);
                            // Tags are set only when present; otherwise the object keeps its
                            // default.
                            if (tag != null) {
                                effectObject.setTags(tag);
                            }
                            mVideoList.add(effectObject);
                        }
                        //open video player activity
                        Intent intent = new Intent(mContext, SecondMainActivity.class);
                        // The player opens with the code, title and channel left by the last array
                        // item, so for a two-item array the second item's id is played. An empty
                        // array opens the player with empty strings.
                        intent.putExtra("playerfragment", true);
                        intent.putExtra("code", code);
                        intent.putExtra("title", title);
                        intent.putExtra("channel", author);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    return true;
                 }
                return true;
            } else if (url.contains("http://appbridge.example/premiumlearn")) {
                // premium from the learn section
               try {
                   // This branch and the premium branch below open the same onboarding screen with
                   // the same extra; they differ only in the analytics event name.
                   Bundle params = new Bundle();
                   params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                   FirebaseAnalytics.getInstance(mContext).logEvent("premiumfromcommunity", params);
               } catch (Exception e) {
                    e.printStackTrace();
               }
                try {
                     Intent intent = new Intent(mContext, OnBoardingMainActivity.class);
                     intent.putExtra("fromCardView", "fromCardView");
                     mContext.startActivity(intent);
                   } catch (Exception e) {
                    e.printStackTrace();
              }
                return true;
            } else if (url.contains("http://appbridge.example/premium")) {
                // onboarding premium
               try {
                   // Reached only for premium URLs that are not premiumlearn, since that test runs
                   // first.
                   Bundle params = new Bundle();
                   params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                   FirebaseAnalytics.getInstance(mContext).logEvent("premiumfromHome", params);
               } catch (Exception e) {
                    e.printStackTrace();
               }
                try {
                     Intent intent = new Intent(mContext, OnBoardingMainActivity.class);
                     intent.putExtra("fromCardView", "fromCardView");
                     mContext.startActivity(intent);
                   } catch (Exception e) {
                    e.printStackTrace();
              }
                return true;
             }
            // handle the search category
            else if (url.contains("http://appbridge.example/categoryFromSearch")) {
                 // Logs one event per click, however many search items the payload holds.
                 try {
                     Bundle params = new Bundle();
                     params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                     FirebaseAnalytics.getInstance(mContext).logEvent("categoryFromSearch", params);
                   } catch (Exception e) {
                      e.printStackTrace();
                   }
                 try {
                     // Each item with a name starts its own player category screen, so an array of
                     // three items launches three activities in turn. An item without a name is
                     // skipped by the inner catch. A non-object item throws in the outer try and
                     // stops the loop.
                     String[] data = url.split("categoryFromSearch/");
                    JSONArray categoryList = new JSONArray(URLDecoder.decode(data[1], "UTF-8"));
                    for (int i = 0; i < categoryList.length(); i++) {
                        JSONObject searchItem = categoryList.getJSONObject(i);
                        try {
                            String name = searchItem.getString("name");
                            try {
                                // An item without img only logs the exception, and its name still
                                // opens.
                                searchItem.getString("img");
                             } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //open fragment category from search
                             Intent intent = new Intent(mContext, SecondMainActivity.class);
                              intent.putExtra("playercategoryfragment", true);
                              intent.putExtra("category", name);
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

            // on clicking privacy button
            else if (url.contains("http://appbridge.example/privacy")) {
                // Analytics is logged only after the privacy screen starts; if starting throws,
                // the branch returns early without the event.
                try {
                    Intent intent = new Intent(mContext, PrivacyAndTerms.class);
                    intent.putExtra("privacy", "privacy");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingPrivacyClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.contains("http://appbridge.example/terms")) {
                // Same order as the privacy branch, with the termsofuse extra.
                try {
                    Intent intent = new Intent(mContext, PrivacyAndTerms.class);
                    intent.putExtra("termsofuse", "termsofuse");
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingTermsClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url.contains("http://appbridge.example/skip")) {
                try {
                    // premiumapp is recomputed as true when any of the four purchase or
                    // subscription flags is set, and as false otherwise, before onboarding is
                    // left.
                    if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                        sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                    } else {
                        sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Log.d("itcamehere", "skip " + URLDecoder.decode(url, StandardCharsets.UTF_8.name()));
                    // Marks the app as opened before relaunching. If starting the splash screen
                    // throws, this activity is not finished, but the skip event below is still
                    // logged.
                    sharedPreferences.edit().putBoolean("appOpened", true).apply();
                    //open home page
                    Intent intent = new Intent(mContext, SplashScreen.class);
                    // NEW_TASK allows the start from a non-activity context, and CLEAR_TOP removes
                    // activities above an existing SplashScreen in the task. Finishing this
                    // activity drops the onboarding page from the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                        Bundle params = new Bundle();
                        params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("skip")) {
                    // Fallback for any other URL containing skip. It repeats the bridge skip
                    // steps, but the launch has no try around it. A failure there jumps to the
                    // outer catch, so the skip event is not logged.
                    try {
                        if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                            sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                        } else {
                            sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    sharedPreferences.edit().putBoolean("appOpened", true).apply();
                    //open home page
                    Intent intent = new Intent(mContext, SplashScreen.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    activity.finish();
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSkipClicked", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
                // Any unmatched URL that passed the connectivity check, including asset pages and
                // unknown bridge paths, loads in this same view.
                view.loadUrl(url);
                return true;
            } catch(Exception error){
                 // Any exception not caught inside a branch ends here. The method still returns
                 // true, so a failed click never falls back to default WebView loading.
                 error.printStackTrace();
             }
        return true;
    }



    /**
     * Returns false when there is no active network or it is not connected. If the lookup itself
     * throws, it returns true, so the check does not block links.
     */
    private boolean isNetworkConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
         return true;
   }


}
