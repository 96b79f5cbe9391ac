/*
 * Builds a scrolling home feed of mixed sections and keeps its data cached in the app's private
 * preferences. onViewCreated decides which rows exist from what is already cached, recording them
 * as two parallel lists (row type and per-type index) for TrackingAdapter, then fills rows through
 * the adapter's refresh methods once the adapter exists. Remote feeds (festival, sub-sections,
 * stories, shorts) are requested through the BaseValues async client when missing or when the
 * stored day string differs from today, and responses are stored for a later view creation, except
 * that shorts and stories are parsed at once when nothing was cached. An interstitial ad loads in
 * parallel and is handed to the adapter, and an assistant button opens the onboarding screen or a
 * no-connection dialog.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.others.EffectObject;
import com.ixnonor.crafts.tracking_fragment.DietPlanData;
import com.ixnonor.crafts.yoga_workout.yogaPackCategory;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the feed's row lists, the adapter and the ad; all network callbacks write
 * back into its shared preferences, and the parse methods push results into the adapter created in
 * onViewCreated.
 */
public class NewTrackHomeFragment extends Fragment {

    /**
     * Assigned in onViewCreated; stays null if that lookup or setup throws, since the whole block
     * is wrapped in one catch.
     */
    public RecyclerView trackingRecyclerView;
    BaseValues mBaseValues;
    /**
     * Opened in onViewCreated as the private preferences file named after the package; every cache
     * key, day seed and purchase flag read in this class lives in this one file.
     */
    SharedPreferences sharedPreferences = null;
    boolean featureHeadFlag = true;
    /**
     * Null until onViewCreated builds it; the parse and getRecent methods call it without a null
     * check, so they must run after construction, while the ad callback does check for null
     * because the ad can load first.
     */
    TrackingAdapter trackingAdapter = null;
    ImageView assistantImageView;
    /**
     * Set true only in onAdLoaded and reset to false on a failed load, so loadAd skips a new
     * request while an ad is held and allows one again after a failure.
     */
    public boolean adLoaded = false;
    /**
     * Last successfully loaded interstitial, or null before any load finishes or after a failure;
     * its value at adapter construction time is what the constructor receives.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Row type names, one per feed position, in the order onViewCreated appends them; paired index
     * by index with loadCount, so the two lists must always be added to together.
     */
    ArrayList<String> loadOrder;
    /**
     * Index within a row type: 0 for single rows, and 0..n-1 for the repeated "otherCategories"
     * rows so each can pick its own super category.
     */
    ArrayList<Integer> loadCount;

    /**
     * Defaults to true and keeps its last value if reading the is_phone boolean resource throws.
     */
    boolean isPhone = true;

    /**
     * Re-reads is_phone because resource qualifiers can select a different value after a
     * configuration change; the adapter got a primitive copy at construction, so only later reads
     * of this field see the new value.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs the whole setup in a fixed order: device type, BaseValues, preferences and assistant
     * button, ad load, screen size, daily refreshes, row lists, adapter and scroll listener, then
     * the cached-data parses that need the adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Read before the adapter is built because the value is passed into its constructor.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reuses the host activity's BaseValues; if the host is not a MainActivity (the cast
        // throws) or its field is null, a fresh BaseValues with null extras is made so later URL
        // building and database calls still have an instance.
        try {
            mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(getActivity(), null, null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null, null);
        }

        // Same preferences file the network callbacks and other fragments of the app write into,
        // so values cached elsewhere are visible here.
        sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        assistantImageView = view.findViewById(R.id.assistantImageView);
        try {
            // The assistant button is hidden unless the showAssistant flag was stored as true.
            if (sharedPreferences.getBoolean("showAssistant", false)) {
                assistantImageView.setVisibility(View.VISIBLE);
            } else {
                assistantImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        assistantImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    loadAiPage(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Started before the adapter exists; if the ad loads before construction the constructor
        // gets it through mInterstitialAd, otherwise onAdLoaded pushes it through
        // refreshInterstitial.
        loadAd();

        // Raw pixel height and width of the default display, taken once here and passed to the
        // adapter; they are not updated on rotation.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        loadOrder = new ArrayList<>();
        loadCount = new ArrayList<>();

        try {

            // Fetches festival data when none is cached; otherwise fetches at most once per day
            // string. The seed is saved before the request is made, so a failed request is not
            // repeated until the formatted date changes.
            if (sharedPreferences.getString("festivalDatas", "").equals("")) {
                getFestivalData();
            } else {

                try {
                    Date c = Calendar.getInstance().getTime();
                    // The date is formatted with the device locale, which only matters for
                    // equality with the stored seed: any change of day, or of locale, yields a
                    // different string and triggers a refresh.
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c);

                    if (!sharedPreferences.getString("FestivalSeed", "").equals(formattedDate)) {
                        sharedPreferences.edit().putString("FestivalSeed", formattedDate).apply();
                        getFestivalData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reads the cached copy, not the response of the request just started, which arrives
            // asynchronously; on a first run this block is skipped and the values appear on a
            // later view creation.
            if (!sharedPreferences.getString("festivalDatas", "").equals("")) {

                JSONObject jsonObject = new JSONObject(sharedPreferences.getString("festivalDatas", ""));

                // Each value is copied into its own preference key only when present in the
                // payload, so a key missing from a newer payload leaves the previously stored
                // value in place.
                if (jsonObject.has("festivalTopShow")) {
                    sharedPreferences.edit().putBoolean("showFestivalData", jsonObject.getBoolean("festivalTopShow")).apply();
                }
                if (jsonObject.has("festivalTop")) {
                    JSONObject object = jsonObject.getJSONObject("festivalTop");
                    if (object.has("Animation")) {
                        sharedPreferences.edit().putBoolean("festivalAnimation", object.getBoolean("Animation")).apply();
                    }
                    if (object.has("Gradient")) {
                        // String values are trimmed before storing, so surrounding whitespace in
                        // the payload never reaches the stored keys.
                        sharedPreferences.edit().putString("festivalGradientTop", object.getString("Gradient").trim()).apply();
                    }
                    if (object.has("BackgroundImage")) {
                        sharedPreferences.edit().putString("festivalBgTop", object.getString("BackgroundImage").trim()).apply();
                    }
                    if (object.has("MainImage")) {
                        sharedPreferences.edit().putString("festivalMainTop", object.getString("MainImage").trim()).apply();
                    }
                    if (object.has("PremiumBackgournd")) {
                        sharedPreferences.edit().putString("festivalPremiumBg", object.getString("PremiumBackgournd").trim()).apply();
                    }

                }

                if (jsonObject.has("festivalCardShow")) {
                    sharedPreferences.edit().putBoolean("festivalCardShow", jsonObject.getBoolean("festivalCardShow")).apply();
                }
                if (jsonObject.has("festivalCard")) {
                    JSONObject object = jsonObject.getJSONObject("festivalCard");
                    if (object.has("cardBackground")) {
                        sharedPreferences.edit().putString("festivalCardBg", object.getString("cardBackground").trim()).apply();
                    }
                    if (object.has("cardMainImage")) {
                        sharedPreferences.edit().putString("festivalCardIv", object.getString("cardMainImage").trim()).apply();
                    }
                    if (object.has("cardHeadText")) {
                        sharedPreferences.edit().putString("festivalCardHeadText", object.getString("cardHeadText").trim()).apply();
                    }
                    if (object.has("cardSubText")) {
                        sharedPreferences.edit().putString("festivalCardSubText", object.getString("cardSubText").trim()).apply();
                    }
                    if (object.has("type")) {
                        sharedPreferences.edit().putString("festivalCardOpenType", object.getString("type").trim()).apply();
                    }
                    if (object.has("CardData")) {
                        // Uses get and toString rather than getString, so CardData is stored as
                        // its JSON text whether it is an object, an array or a plain value.
                        sharedPreferences.edit().putString("festivalCardData", object.get("CardData").toString()).apply();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The premium row is always first, at index 0 of both lists.
        loadOrder.add("homePremiumLayout");
        loadCount.add(0);

        // The shorts row is reserved only when shorts data is already cached; its content arrives
        // later through parseShortVideos.
        if (!sharedPreferences.getString("shortsCategoryData", "").equals("")) {
            loadOrder.add("shortsCategories");
            loadCount.add(0);
        }

        // Stories row exists only with cached stories data, filled later by the stories parser
        // further down.
        if (!sharedPreferences.getString("ketoHostStories", "").equals("")) {
            loadOrder.add("LearnStories");
            loadCount.add(0);
        }

        try {
            // The workout row is English-only; an unset languageset counts as English because "en"
            // is the default.
            if (sharedPreferences.getString("languageset", "en").equals("en")) {
                loadOrder.add("homeWorkoutLayout");
                loadCount.add(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Log.d("faweae", "https://content.example/sub-section-console/get-sub-sections-api.php?appname=com.ixnonor.crafts" + mBaseValues.append_UrlParameters(getActivity()));
            // Adds one "otherCategories" row per cached super category, with counts 0..n-1; for
            // example a cached array of three entries adds three rows with counts 0, 1 and 2,
            // matching the list parseOtherCategories builds.
            if (!sharedPreferences.getString("OtherCategories", "").equals("")) {
                JSONObject jsonObject = new JSONObject(sharedPreferences.getString("OtherCategories", ""));
                if (jsonObject.has("super_categories")) {
                    try {
                        if (jsonObject.get("super_categories") != null) {
                            if (jsonObject.get("super_categories") != "null") {
                                JSONArray jsonArray = jsonObject.getJSONArray("super_categories");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        loadOrder.add("otherCategories");
                                        loadCount.add(i);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Same daily refresh rule as the festival data: fetch when empty, else once per day
            // string, with the seed stored before the request.
            if (sharedPreferences.getString("OtherCategories", "").equals("")) {
                getOtherCategories();
            } else {

                try {
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c);
                    if (!sharedPreferences.getString("otherCatSeed", "").equals(formattedDate)) {
                        sharedPreferences.edit().putString("otherCatSeed", formattedDate).apply();
                        getOtherCategories();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Articles need cached jsonval that is neither empty nor the text "null" after trimming,
        // and an English language setting; both the feature header and the articles row are then
        // added, header first.
        if (sharedPreferences.getString("jsonval", "") != null && !sharedPreferences.getString("jsonval", "").equals("")
                && !sharedPreferences.getString("jsonval", "").trim().equals("null")
                && sharedPreferences.getString("languageset", "en").equals("en")) {

            Log.d("ewafewaf", "articlessss: " + sharedPreferences.getString("jsonval", ""));

            loadOrder.add("featureHead");
            loadCount.add(0);

            loadOrder.add("articlesLayout");
            loadCount.add(0);

            featureHeadFlag = false;
        }

        Log.d("ewafewaf", "articless: " + sharedPreferences.getString("jsonval", ""));

        // Recommended row is added unconditionally, after any article rows.
        loadOrder.add("recommendedLayout");
        loadCount.add(0);

        if (!sharedPreferences.getString("recentVideo", "").equals("")) {
            loadOrder.add("recentVideoLayout");
            loadCount.add(0);
        }

        try {
            // Favourites come from the SQLite helper; the row is added only for a non-empty
            // result, and a database error just omits the row.
            ArrayList<EffectObject> favSingleton = mBaseValues.db_sqlite_operations_clearables.selectfavs();

            if (favSingleton != null && favSingleton.size() > 0) {
                loadOrder.add("favVideoLayout");
                loadCount.add(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recipes row exists only when a current diet plan is stored; its list is supplied later
        // by getRecentRecipes.
        if (!sharedPreferences.getString("currentDietPlan", "").equals("")) {
            loadOrder.add("recipesLayout");
            loadCount.add(0);
        }

        if (!sharedPreferences.getString("currentPlanName", "").equals("")) {
            loadOrder.add("currentCourseLayout");
            loadCount.add(0);
        }

        // Courses row needs both cached diet list JSON and an English language setting.
        if (!sharedPreferences.getString("dietListJson", "").equals("") && sharedPreferences.getString("languageset", "en").equals("en")) {
            Log.d("awehbkye", sharedPreferences.getString("dietListJson", ""));
            loadOrder.add("coursesLayout");
            loadCount.add(0);
        }

        try {
            trackingRecyclerView = view.findViewById(R.id.trackingRecyclerView);

            // Keeps up to 20 off-screen row views bound so scrolling back does not rebind the
            // heavier sections.
            trackingRecyclerView.setItemViewCacheSize(20);
            trackingRecyclerView.setDrawingCacheEnabled(true);
            trackingRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            trackingRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter gets the same loadOrder and loadCount list objects that later refresh
            // calls pass again; parseOtherCategories may return null when nothing usable is
            // cached.
            trackingAdapter = new TrackingAdapter(getActivity(),
                    getActivity(),
                    mBaseValues,
                    loadOrder, loadCount,
                    parseOtherCategories(),
                    width,
                    height,
                    mInterstitialAd,
                    this,
                    isPhone);
            trackingRecyclerView.setAdapter(trackingAdapter);
            // Reacts only when a fling starts settling; drag and idle states leave the assistant
            // button as it is.
            trackingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        // canScrollVertically(1) is true while more content lies below, so this
                        // branch handles flings that have not reached the bottom.
                        if (recyclerView.canScrollVertically(1)) {
                            if (assistantImageView.getVisibility() == View.VISIBLE) {
                                try {
                                    Animation slideDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
                                    assistantImageView.startAnimation(slideDownAnimation);
                                    // The view is set to GONE 180 ms after the slide-out animation
                                    // starts, so the animation can play before the view leaves the
                                    // layout.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                assistantImageView.setVisibility(View.GONE);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, 180);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // A hidden button is shown again on the next fling only if the
                                    // showAssistant preference still allows it.
                                    if (sharedPreferences.getBoolean("showAssistant", false)) {
                                        assistantImageView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // At the bottom of the list the button is hidden immediately, without
                            // animation.
                            if (assistantImageView.getVisibility() == View.VISIBLE) {
                                try {
                                    assistantImageView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Log.d("recyclerscroll", "dx : " + dx + " , dy : " + dy);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parses cached stories first so the stories row fills immediately; this runs after
        // adapter creation because parsing calls into the adapter.
        try {
            if (!sharedPreferences.getString("ketoHostStories", "").equals("")) {
                parsePaveenaStories(sharedPreferences.getString("ketoHostStories", ""));
            }

            // Stories follow the same fetch rule: request when nothing is cached, otherwise once
            // per day string using the StoriesSeed key.
            if (sharedPreferences.getString("ketoHostStories", "").equals("")) {
                getPraveenaStoriesData();
            } else {

                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String formattedDate = df.format(c);
                if (!sharedPreferences.getString("StoriesSeed", "").equals(formattedDate)) {
                    sharedPreferences.edit().putString("StoriesSeed", formattedDate).apply();
                    getPraveenaStoriesData();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Cached shorts are parsed before the daily check, so the row shows yesterday's data
            // while a new copy is being requested.
            if (!sharedPreferences.getString("shortsCategoryData", "").equals("")) {
                parseShortVideos(sharedPreferences.getString("shortsCategoryData", ""));
            }

            if (sharedPreferences.getString("shortsCategoryData", "").equals("")) {
                getShortsCategories();
            } else {

                try {
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c);
                    if (!sharedPreferences.getString("shortsCatSeed", "").equals(formattedDate)) {
                        sharedPreferences.edit().putString("shortsCatSeed", formattedDate).apply();
                        getShortsCategories();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both calls use only locally stored data and need the adapter, which is why they come
        // last.
        getRecentYogaVideos();

        getRecentRecipes();

    }

    /**
     * Opens the onboarding activity with the fromCardView extra when a network is reported;
     * otherwise shows the no-connection dialog, whose Retry button repeats the same check.
     */
    public void loadAiPage(Context mContext) {

        try {
            if (isOnline(mContext)) {

                try {
                    Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView", "fromRemyAssistant");
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // makeAndShowDialogBox returns null if building fails; show() would then throw and
                // the surrounding catch absorbs it.
                makeAndShowDialogBox(mContext).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests an interstitial only while none is held; the load is asynchronous and its callback
     * updates this fragment's fields later.
     */
    public void loadAd() {

        try {
            if (!adLoaded) {
                AdRequest adRequest = new AdRequest.Builder().build();

                // The ad unit id comes from the interstitial_ad_id string resource.
                String ad_id = getResources().getString(R.string.interstitial_ad_id);

                Log.i("learnadsnew", "ads count before load: " + (sharedPreferences.getInt("adShowCounter", 0)));

                InterstitialAd.load(getActivity(), ad_id, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        // Stores the ad for future constructor use and also pushes it to an
                        // already existing adapter, covering both orders of ad load and adapter
                        // creation.
                        mInterstitialAd = interstitialAd;

                        if (trackingAdapter != null) {
                            trackingAdapter.refreshInterstitial(interstitialAd);
                        }

                        adLoaded = true;

                        Log.i("learnadsnew", "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("learnadsnew", loadAdError.toString());
                        // Clearing both fields on failure lets a later loadAd call try again.
                        mInterstitialAd = null;
                        adLoaded = false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_tracking, container, false);
    }

    /**
     * Builds the shorts URL from the homeurl string plus "_shorts", the BaseValues parameters and
     * an appname of the package name plus "_shorts", then requests it asynchronously.
     */
    public void getShortsCategories() {
        try {
            String url1 = getString(R.string.homeurl) + "_shorts";
            url1 = url1 + mBaseValues.getUrlParameters(getActivity());
            url1 = url1 + "&appname=" + getActivity().getPackageName() + "_shorts";
            Log.e("fawehru", "json from server " + url1);

            mBaseValues.get_asyncObj().get(getActivity(), url1, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String UrljsonString = new String(response);
                        if (sharedPreferences.getString("shortsCategoryData", "").equals("")) {  // parse only when nothing was cached yet
                            parseShortVideos(UrljsonString);
                        }

                        // The body is stored on every success, replacing the old copy, so the next
                        // view creation parses the newer data; failures store nothing and leave
                        // the cache untouched.
                        sharedPreferences.edit().putString("shortsCategoryData", UrljsonString).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON array of shorts categories; an empty string or empty array leaves the adapter
     * untouched, and a malformed entry aborts the whole parse, so no partial list is sent.
     */
    public void parseShortVideos(String stringData) {

        try {
            if (!stringData.equals("")) {
                JSONArray jsonArray = new JSONArray(stringData);
                if (jsonArray.length() > 0) {
                    ArrayList<ShortsVideoData> shortsVideoData = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);

                        String category = "";
                        if (object.has("category")) {
                            category = object.getString("category");
                        }

                        String imgUrl = "";
                        if (object.has("imgurl")) {
                            imgUrl = object.getString("imgurl");
                        }

                        // The count shown for a category comes from the "docked" field and
                        // defaults to 0 when absent.
                        int count = 0;
                        if (object.has("docked")) {
                            count = object.getInt("docked");
                        }

                        String difficulty = "";
                        if (object.has("difficulty")) {
                            difficulty = object.getString("difficulty");
                        }

                        // add(i, ...) always appends here, because the list grows by exactly one
                        // entry per loop step.
                        shortsVideoData.add(i, new ShortsVideoData(category, imgUrl, count, difficulty));

                    }

                    // Passes the row lists along so the adapter can locate the shorts row among
                    // the current rows.
                    trackingAdapter.refreshShortVideosArraylist(shortsVideoData, loadOrder, loadCount);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds super categories with their sub-sections from the cached OtherCategories JSON;
     * returns null when nothing is cached (parsing an empty string throws), when the key is
     * absent, when the array is empty, or on any parse error.
     */
    public ArrayList<OtherSuperCategory> parseOtherCategories() {

        try {

            ArrayList<OtherSuperCategory> otherSuperCategories = new ArrayList<>();

            String json = sharedPreferences.getString("OtherCategories", "");

            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("super_categories")) {

                JSONArray jsonArray = jsonObject.getJSONArray("super_categories");

                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        ArrayList<OtherSubCategory> otherSubCategories = new ArrayList<>();

                        String superName = "";
                        if (jsonArray.getJSONObject(i).has("name"))
                            superName = jsonArray.getJSONObject(i).getString("name");

                        String superImage = "";
                        if (jsonArray.getJSONObject(i).has("image"))
                            superImage = jsonArray.getJSONObject(i).getString("image");

                        // A super category without sub_sections is still added, with an empty
                        // sub-category list.
                        if (jsonArray.getJSONObject(i).has("sub_sections")) {

                            JSONArray subCatArray = jsonArray.getJSONObject(i).getJSONArray("sub_sections");

                            for (int j = 0; j < subCatArray.length(); j++) {

                                String subName = "";
                                String subImage = "";
                                String gifUrl = "";
                                String packageName = "";

                                if (subCatArray.getJSONObject(j).has("name"))
                                    subName = subCatArray.getJSONObject(j).getString("name");

                                if (subCatArray.getJSONObject(j).has("image"))
                                    subImage = subCatArray.getJSONObject(j).getString("image");

                                // The sub-section's short_description value is what fills the
                                // gifUrl argument.
                                if (subCatArray.getJSONObject(j).has("short_description"))
                                    gifUrl = subCatArray.getJSONObject(j).getString("short_description");

                                if (subCatArray.getJSONObject(j).has("package_name"))
                                    packageName = subCatArray.getJSONObject(j).getString("package_name");

                                otherSubCategories.add(j, new OtherSubCategory(
                                        subName,
                                        subImage,
                                        gifUrl,
                                        packageName
                                ));

                            }

                        }

                        otherSuperCategories.add(i, new OtherSuperCategory(
                                superName,
                                superImage,
                                otherSubCategories
                        ));

                    }

                    return otherSuperCategories;

                } else {
                    return null;
                }

            } else {
                return null;
            }

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Requests festival data and only stores the trimmed body; onViewCreated copies its fields
     * into separate keys on a later run. Failures are ignored.
     */
    public void getFestivalData() {
        try {
            String url1 = "https://content.example/festival-api.php";
            url1 = url1 + mBaseValues.getUrlParameters(getActivity());

            Log.e("jsonfestival", "json from new track " + url1);
            mBaseValues.get_asyncObj().get(getActivity(), url1, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String UrljsonString = new String(response);
                        sharedPreferences.edit().putString("festivalDatas", UrljsonString.trim()).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the sub-section list and stores the raw body under OtherCategories; rows and
     * adapter data are built from it on the next view creation.
     */
    public void getOtherCategories() {

        try {
            String url1 = "https://content.example/sub-section-console/get-sub-sections-api.php?appname=com.ixnonor.crafts";
            url1 = url1 + mBaseValues.append_UrlParameters(getActivity());
            mBaseValues.get_asyncObj().get(getActivity(), url1, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String UrljsonString = new String(response);

                        sharedPreferences.edit().putString("OtherCategories", UrljsonString).apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the diet day at most once per day string and sends that day's exercises to the
     * adapter; does nothing when no diet plan data is cached.
     */
    public void getRecentRecipes() {
        if (!sharedPreferences.getString("dietPlanData", "").equals("")) {

            ArrayList<DietPlanData> dietPlanDataList = new ArrayList<>();

            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String formattedDate = df.format(c);

            // Day index stored in dietNumberOfDays, starting from -1 when unset, so the first
            // new-day increment yields day 0.
            int y = sharedPreferences.getInt("dietNumberOfDays", -1);
            try {
                if (!sharedPreferences.getString("dietClear", "").equals(formattedDate)) {
                    sharedPreferences.edit().putString("dietClear", formattedDate).apply();
                    y++;
                    JSONArray jsonArray1 = new JSONArray(sharedPreferences.getString("dietPlanData", ""));
                    // Wraps past the last day: with a stored index of 4 and five days in the plan,
                    // y becomes 5, and 5 % 5 gives 0, restarting the plan.
                    if (y >= jsonArray1.length())
                        y = y % jsonArray1.length();
                    sharedPreferences.edit().putInt("dietNumberOfDays", y).apply();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                JSONArray jsonArray = new JSONArray(sharedPreferences.getString("dietPlanData", ""));

                try {
                    boolean demofeat = false;

                    // demofeat is true only when none of the four purchase or subscription flags
                    // is set; the same value is attached to every recipe built below.
                    if (!sharedPreferences.getBoolean("purchased", false)) {
                        if (!sharedPreferences.getBoolean("monthlySubscribed", false)) {
                            if (!sharedPreferences.getBoolean("sixMonthSubscribed", false)) {
                                if (!sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                                    demofeat = true;
                                }
                            }
                        }
                    }
                    // Only the chosen day's exercises array is read; a day without it yields an
                    // empty list.
                    if (jsonArray.getJSONObject(y).has("exercises")) {
                        Log.d("dietPlanData", "has exercise size: " + dietPlanDataList.size());
                        JSONArray jsonArray1 = jsonArray.getJSONObject(y).getJSONArray("exercises");

                        for (int i = 0; i < jsonArray1.length(); i++) {

                            // Each item has its own try, so a malformed item is skipped while the
                            // rest of the day's items are still added.
                            try {
                                String title = "";
                                if (jsonArray1.getJSONObject(i).has("title"))
                                    title = jsonArray1.getJSONObject(i).getString("title");

                                String _id = "";
                                if (jsonArray1.getJSONObject(i).has("_id"))
                                    _id = jsonArray1.getJSONObject(i).getString("_id");

                                int duration = 0;
                                if (jsonArray1.getJSONObject(i).has("duration"))
                                    duration = jsonArray1.getJSONObject(i).getInt("duration");

                                String name = "";
                                if (jsonArray1.getJSONObject(i).has("name"))
                                    name = jsonArray1.getJSONObject(i).getString("name");

                                String img = "";
                                if (jsonArray1.getJSONObject(i).has("img"))
                                    img = jsonArray1.getJSONObject(i).getString("img");

                                String code = "";
                                if (jsonArray1.getJSONObject(i).has("code"))
                                    code = jsonArray1.getJSONObject(i).getString("code");

                                String serves = "";
                                if (jsonArray1.getJSONObject(i).has("serves"))
                                    serves = jsonArray1.getJSONObject(i).getString("serves");

                                String cal = "";
                                String carb = "";
                                String fat = "";
                                String prot = "";
                                // Nutrition figures are read as strings and default to empty when
                                // the nutrition object or a field is missing.
                                if (jsonArray1.getJSONObject(i).has("nutrition")) {

                                    if (jsonArray1.getJSONObject(i).getJSONObject("nutrition").has("cal"))
                                        cal = jsonArray1.getJSONObject(i).getJSONObject("nutrition").getString("cal");

                                    if (jsonArray1.getJSONObject(i).getJSONObject("nutrition").has("fat"))
                                        fat = jsonArray1.getJSONObject(i).getJSONObject("nutrition").getString("fat");

                                    if (jsonArray1.getJSONObject(i).getJSONObject("nutrition").has("carb"))
                                        carb = jsonArray1.getJSONObject(i).getJSONObject("nutrition").getString("carb");

                                    if (jsonArray1.getJSONObject(i).getJSONObject("nutrition").has("prot"))
                                        prot = jsonArray1.getJSONObject(i).getJSONObject("nutrition").getString("prot");

                                }

                                dietPlanDataList.add(new DietPlanData(
                                        title,
                                        _id,
                                        duration,
                                        name,
                                        img,
                                        code,
                                        serves,
                                        cal,
                                        carb,
                                        fat,
                                        prot,
                                        demofeat
                                ));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        Log.d("dietPlanData", "tracking size: " + dietPlanDataList.size());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Called even when parsing failed, so the adapter can receive an empty list, as long
            // as dietPlanData is cached.
            trackingAdapter.refreshRecipeslist(dietPlanDataList, loadOrder, loadCount);
        }
    }

    /**
     * Requests the home stories feed through the client's get overload without a context, and
     * caches the body under ketoHostStories.
     */
    public void getPraveenaStoriesData() {
        try {
            String url1 = "https://content.example/story-console/get-stories-api.php?page=home&type=home";
            url1 = url1 + mBaseValues.append_UrlParameters(getActivity());
            Log.d("thepremiumval", "success here: " + url1);
            mBaseValues.get_asyncObj().get(url1, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String UrljsonString = new String(response);
                        if (sharedPreferences.getString("ketoHostStories", "").equals("")) {  // parse only when nothing was cached yet
                            parsePaveenaStories(UrljsonString);
                        }

                        // Stored on each success regardless of whether it was parsed, so the cache
                        // always holds the latest response for the next view creation.
                        sharedPreferences.edit().putString("ketoHostStories", UrljsonString).apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects an object whose home.stories array holds the entries; a missing key leaves the
     * adapter untouched, and any error is swallowed silently.
     */
    public void parsePaveenaStories(String dbjson) {

        try {
            if (!dbjson.equals("")) {

                JSONObject jsonObject = new JSONObject(dbjson);

                if (jsonObject.has("home")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("home");

                    if (jsonObject1.has("stories")) {

                        JSONArray jsonArray = jsonObject1.getJSONArray("stories");

                        ArrayList<PraveenaStoriesData> praveenaStoriesDataArrayList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            String id = "";
                            if (jsonArray.getJSONObject(i).has("id"))
                                id = jsonArray.getJSONObject(i).getString("id");

                            String name = "";
                            if (jsonArray.getJSONObject(i).has("name"))
                                name = jsonArray.getJSONObject(i).getString("name");

                            String iconUrl = "";
                            if (jsonArray.getJSONObject(i).has("iconUrl"))
                                iconUrl = jsonArray.getJSONObject(i).getString("iconUrl");

                            String cornerImageUrl = "";
                            if (jsonArray.getJSONObject(i).has("cornerImageUrl"))
                                cornerImageUrl = jsonArray.getJSONObject(i).getString("cornerImageUrl");

                            String borderColor = "";
                            if (jsonArray.getJSONObject(i).has("borderColor"))
                                borderColor = jsonArray.getJSONObject(i).getString("borderColor");

                            // add(i, ...) appends, as in the other parsers, since one entry is
                            // added per index.
                            praveenaStoriesDataArrayList.add(i, new PraveenaStoriesData(
                                    id,
                                    name,
                                    iconUrl,
                                    cornerImageUrl,
                                    borderColor
                            ));

                        }

                        trackingAdapter.refreshStoriesArraylist(praveenaStoriesDataArrayList, loadOrder, loadCount);

                    }

                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Picks one yoga super category per day string from cached yogaPackJson and sends all of its
     * packs to the adapter; nothing happens when the cache is empty, lacks a home object, or
     * parsing throws.
     */
    public void getRecentYogaVideos() {

        try {

            String yogaPackJson = sharedPreferences.getString("yogaPackJson", "");

            if (!yogaPackJson.equals("")) {

                JSONObject jsonObject = new JSONObject(yogaPackJson);

                String name;
                String imageUrl;
                String level;
                String workouts;
                String intensity;

                int totalTime;
                int randomCat = 0;
                int randomPack = 0;

                JSONObject jsonObject1 = jsonObject.getJSONObject("home");

                ArrayList<yogaPackCategory> yogaFeaturedPackList = new ArrayList<>();

                if (jsonObject1.has("superCategoryList")) {

                    JSONArray superCatArray = jsonObject1.getJSONArray("superCategoryList");

                    try {
                        Date c = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        String formattedDate = df.format(c);
                        // A new random category index is drawn only when the day seed differs from
                        // today; within a day every call reuses the stored index, so the choice
                        // stays stable.
                        if (!sharedPreferences.getString("yogaCatSeed", "").equals(formattedDate)) {

                            Random objGeneratora = new Random();
                            // nextInt returns 0..length-1; an empty superCategoryList makes it
                            // throw, which the local catch absorbs before the seed is saved.
                            randomCat = objGeneratora.nextInt(superCatArray.length());

                            sharedPreferences.edit().putString("yogaCatSeed", formattedDate).apply();
                            sharedPreferences.edit().putInt("randomYogaCat", randomCat).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The stored index wins; the local value is only a fallback when nothing was
                    // ever stored.
                    randomCat = sharedPreferences.getInt("randomYogaCat", randomCat);

                    String superName = "";
                    if (superCatArray.getJSONObject(randomCat).has("name"))
                        superName = superCatArray.getJSONObject(randomCat).getString("name");

                    if (superCatArray.getJSONObject(randomCat).has("packs")) {

                        JSONArray packsArray = superCatArray.getJSONObject(randomCat).getJSONArray("packs");

                        try {
                            Date c = Calendar.getInstance().getTime();
                            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                            String formattedDate = df.format(c);
                            // A separate per-day pack index is drawn and stored under
                            // randomYogaPack with its own seed key.
                            if (!sharedPreferences.getString("yogaPackSeed", "").equals(formattedDate)) {

                                Random objGeneratora = new Random();
                                randomPack = objGeneratora.nextInt(packsArray.length());

                                sharedPreferences.edit().putString("yogaPackSeed", formattedDate).apply();
                                sharedPreferences.edit().putInt("randomYogaPack", randomPack).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int tempRandom = Math.min(packsArray.length(), 2);

                        if (packsArray.length() > 3 && sharedPreferences.getInt("randomYogaPack", randomPack) >= (packsArray.length() - 2)) {
                            sharedPreferences.getInt("randomYogaPack", randomPack);
                            sharedPreferences.getInt("randomYogaPack", randomPack);
                        } else if (packsArray.length() > 3) {
                            sharedPreferences.getInt("randomYogaPack", randomPack);
                            sharedPreferences.getInt("randomYogaPack", randomPack);
                        }

                        // Every pack of the chosen category is converted, in array order,
                        // regardless of the stored pack index.
                        for (int i = 0; i < packsArray.length(); i++){

                            StringBuilder builder = new StringBuilder();

                            if (packsArray.getJSONObject(i).has("name"))
                                name = packsArray.getJSONObject(i).getString("name");
                            else
                                name = "";

                            if (packsArray.getJSONObject(i).has("imageUrl"))
                                imageUrl = packsArray.getJSONObject(i).getString("imageUrl");
                            else
                                imageUrl = "";

                            if (packsArray.getJSONObject(i).has("totalTime"))
                                totalTime = packsArray.getJSONObject(i).getInt("totalTime");
                            else
                                totalTime = 0;

                            if (packsArray.getJSONObject(i).has("intensity"))
                                intensity = packsArray.getJSONObject(i).getString("intensity");
                            else
                                intensity = "";

                            if (packsArray.getJSONObject(i).has("level"))
                                level = packsArray.getJSONObject(i).getString("level");
                            else
                                level = "";

                            // Joins goodFor entries with a bullet separator and none after the
                            // last one; for example ["Back", "Hips"] becomes "Back • Hips".
                            if (packsArray.getJSONObject(i).has("goodFor")) {

                                for (int k = 0; k < packsArray.getJSONObject(i).getJSONArray("goodFor").length(); k++) {

                                    builder.append(packsArray.getJSONObject(i).getJSONArray("goodFor").getString(k));
                                    if (k < (packsArray.getJSONObject(i).getJSONArray("goodFor").length() - 1)) {
                                        builder.append(" \u2022 ");
                                    }
                                }

                            }

                            if (packsArray.getJSONObject(i).has("workouts")) {
                                // Workouts are kept as their raw JSON array text for the pack
                                // object to carry.
                                workouts = packsArray.getJSONObject(i).getJSONArray("workouts").toString();
                            } else {
                                workouts = "";
                            }

                            yogaPackCategory yogaPackCategory = new yogaPackCategory(
                                    name,
                                    imageUrl,
                                    totalTime,
                                    intensity,
                                    level,
                                    builder.toString(),
                                    workouts
                            );

                            yogaFeaturedPackList.add(i, yogaPackCategory);

                        }

                    }

                    // Reached only when superCategoryList exists; the list may be empty if the
                    // chosen category has no packs.
                    trackingAdapter.refreshWorkoutslist(yogaFeaturedPackList, loadOrder, loadCount);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether the active network is connected; if the connectivity lookup itself throws,
     * the starting value true is returned.
     */
    public boolean isOnline(Context mContext) {
        boolean isConnected = true;
        try {
            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // A null NetworkInfo, meaning no active network, counts as offline.
            isConnected = networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Builds a non-cancelable no-connection dialog without showing it, despite its name; callers
     * call show(). Returns null if building throws.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext) {

        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        // Retry checks again: online starts the same onboarding activity as
                        // loadAiPage, offline builds and shows a fresh dialog, since the clicked
                        // one closes on any button press.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                if (isOnline(mContext)) {

                                    try {
                                        Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                                        intent.putExtra("fromCardView", "fromRemyAssistant");
                                        startActivity(intent);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    makeAndShowDialogBox(mContext).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog; the user stays on the feed.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;

    }
}
