/*
 * Shows a list of video entries for the name given in the fragment arguments, taken either from
 * the local favourites table or from a JSON array fetched from a server URL built from a string
 * resource. onCreateView inflates the layout once, reads the arguments and starts the load. Both
 * load paths end in setupEffectsWithAdapter, which picks a layout manager, merges the entries with
 * placeholder slots and installs a RecyclerAdapterVideo. After a successful fetch, and only when
 * the selected language is "en", a second request gets related articles and passes them to the
 * adapter the first response built. With no network, a non-cancelable dialog lets the user retry
 * or close the activity.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.reader_page.ReaderCategory;
import com.ixnonor.crafts.others.EffectObject;
import com.ixnonor.crafts.others.RecyclerAdapterVideo;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSlidingFragment extends Fragment {
    /**
     * Cached root view, so a later onCreateView on the same instance returns it without inflating
     * or loading again.
     */
    View rootView;

    RecyclerView mRecyclerView;
    LinearLayout mLinearLayout;
    BaseValues mBaseValues;
    /**
     * Loading overlay, shown while data is fetched and hidden once the adapter is installed, on
     * pause, and on resume after a load has finished.
     */
    private View ProgressView;
    /**
     * Screen size in real pixels, read in onCreateView and passed to the adapter; the height is
     * passed as a quarter, so a 2400 px screen gives 600.
     */
    int screen_width;
    int screen_height;
    String nail_artName;
    String nail_artImg;
    /**
     * Approximate per-app memory limit in megabytes from ActivityManager, passed to the adapter.
     */
    int memoryClass;
    /**
     * Set to true at the end of every setupEffectsWithAdapter call, whether it succeeded or not,
     * so onResume knows it may hide the overlay.
     */
    boolean loaded = false;
    /**
     * Indexes in the merged list that receive a placeholder entry instead of a data item; the same
     * list is handed to the adapter.
     */
    ArrayList<Integer> mAdPostitions;
    EffectObject mPushEffectObject = null;
    int adCount = 3;
    RecyclerAdapterVideo mRecyclerAdapter;
    boolean adapterRefreshed = false;
    int pushCount = -1;
    boolean online;
    boolean nativeadLoaded1 = false;
    boolean showNativeAd = false;
    /**
     * True only when the "sliding" argument is the string "true"; it picks a single-column
     * vertical list over a two-column grid on non-tablet devices.
     */
    boolean sliding = false;

    public VideoSlidingFragment() {
        mAdPostitions = new ArrayList<Integer>();
        mRecyclerAdapter = null;
        pushCount = -1;
        sliding = false;
        nativeadLoaded1 = false;
        showNativeAd = false;
        nail_artName = "";
        nail_artImg = "";
        // Starts empty; it is filled only by the article request that follows a successful video
        // fetch.
        articlesCategoryArrayList = null;
    }

    /**
     * From the boolean "tag" argument; it picks the "?tag=" or "?lurl=" query key for the request
     * URL.
     */
    boolean tags = false;

    /**
     * Thresholds for format, keyed by the smallest value each suffix applies to, so floorEntry
     * returns the largest threshold not above a value.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    public static int interadCount = 0;

    static {
        suffixes.put(1_000L, "k");
        suffixes.put(1_000_000L, "M");
        suffixes.put(1_000_000_000L, "G");
        suffixes.put(1_000_000_000_000L, "T");
        suffixes.put(1_000_000_000_000_000L, "P");
        suffixes.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to at most one decimal with a suffix. For 1500, floorEntry gives 1000 and
     * "k", truncated is 1500 / 100 = 15, and 1.5 differs from 1, so the result is "1.5k". For
     * 12345, truncated is 123, which is not below 100, so the result is 12345 / 1000 = "12k". For
     * 2000, truncated is 20 and 2.0 equals 2, so the result is "2k" with no ".0".
     */
    public static String format(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixes.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = value / (divideBy / 10); //the number part of the output times 10
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        try {
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Everything in this block runs once per instance. Arguments are read and loading starts
        // here, before the online flag, screen size and memory class are set below. The favourites
        // load is synchronous, so it builds its adapter with those fields still at their defaults.
        // The network load answers later, after they are set.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.video_fragemnt_adapter, container, false);

            try {
                mLinearLayout = (LinearLayout) rootView.findViewById(R.id.slidingLinear);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Reuses the host activity's shared values when the host is a SecondMainActivity;
                // a cast failure or a null value both fall back to a new instance.
                mBaseValues = ((SecondMainActivity) getActivity()).mBaseValues;
                if (mBaseValues == null) {
                    mBaseValues = new BaseValues(getActivity(), null, null);
                }
            } catch (Exception e) {
                mBaseValues = new BaseValues(getActivity(), null, null);
            }


            try {
                ProgressView = rootView.findViewById(R.id.progressView);
                ProgressView.setVisibility(View.GONE);
                // An empty click listener makes the overlay take taps, so views under it don't
                // react while it is visible.
                ProgressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
                // A horizontal layout manager so the RecyclerView has one before data arrives;
                // setupEffectsWithAdapter replaces it.
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(mLinearLayoutManager);

                try {
                    sliding = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String slide = getArguments().getString("sliding");
                if (slide != null && slide.equals("true")) {
                    sliding = true;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                try {
                    tags = getArguments().getBoolean("tag", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With no "name" argument, the equals call below throws, the catch absorbs it, and
                // no load starts.
                nail_artName = getArguments().getString("name");

                // The request URL becomes the base resource, then "?tag=" or "?lurl=", then the
                // encoded name, the version code and the extra parameters that loadDatas adds.
                String url = getString(R.string.homeurl);
                if (tags) {
                    url = url + "?tag=";
                } else {
                    url = url + "?lurl=";
                }

                // "favourites" is a reserved name that reads from the local database instead of
                // the server.
                if (nail_artName.equals("favourites")) {
                    getFavs();

                } else {
                    loadDatas(getActivity(), url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                online = BaseValues.isOnline(getActivity(), true);
                adCount = 0;
                // The slot list is replaced with an empty one. The favourites load has already
                // used the empty list made by the constructor, and a network response is handled
                // only after this point.
                mAdPostitions = new ArrayList<Integer>();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(
                            displayMetrics);
                } else {
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                }
                screen_height = displayMetrics.heightPixels;
                screen_width = displayMetrics.widthPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                memoryClass = activityManager.getMemoryClass();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Shown after the load call has started. For favourites the adapter is already
                // installed and the overlay already hidden, so this shows it again until onResume
                // hides it, because loaded is already true.
                ProgressView.setVisibility(View.VISIBLE);

                try {
                    BaseValues.logAnalytics("Sliding page", "effects added", BaseValues.simcountry, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                BaseValues.logAnalytics("Sliding page", "created", BaseValues.simcountry, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return rootView;
    }


    /**
     * Builds and installs the adapter from a list of entries. A null list makes the size call
     * throw. Like any other failure here, that leads to the catch, which shows a "No videos found"
     * or "No favourites found" dialog and goes back when it is closed. Either way loaded becomes
     * true.
     */
    void setupEffectsWithAdapter(ArrayList<EffectObject> tempEffectsList, String type) {


        try {
            // Device type "t" always gets a two-column grid. Other devices get a vertical
            // single-column list when sliding and a two-column grid otherwise.
            if (BaseValues.deviceType != null && BaseValues.deviceType.equals("t")) {
                GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
                mRecyclerView.setLayoutManager(mGridLayoutManager);
            } else {
                if (sliding) {
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                } else {
                    GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                    mRecyclerView.setLayoutManager(mGridLayoutManager);
                }
            }
            int m = 0;
            ArrayList<EffectObject> catlist = new ArrayList<EffectObject>();
            adCount = 0;

            // Walks the merged positions. i counts output slots and m counts consumed data items,
            // so data order is kept around any placeholder slots. adCount is reset to 0 just
            // above, so the bound equals the data list size.
            for (int i = 0; i < tempEffectsList.size() + adCount; i++) {
                EffectObject mEffectsObject = new EffectObject();
                if (mAdPostitions.contains(i)) {
                    // placeholder entry shown as an ad slot
                    try {
                        mEffectsObject.setEffect_name("ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectsObject.setSgrad("#606c88");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectsObject.setEgrad("#3f4c6b");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectsObject.setAuthor("facebook");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectsObject.setEffect_code("ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    mEffectsObject = tempEffectsList.get(m);
                    m++;
                }
                try {
                    catlist.add(mEffectsObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The adapter gets a quarter of the screen height. It also gets the overlay and the
            // RecyclerView, so it can show loading state and act on the list itself.
            mRecyclerAdapter = new RecyclerAdapterVideo(catlist, mAdPostitions, regular_getTypeface(getContext()), bold_getTypeface(getContext()), online, memoryClass, getResources(), getActivity().getPackageName(), this.getActivity(), null, ProgressView, sliding, mRecyclerView, screen_width, screen_height / 4, nail_artName, tags);
            mRecyclerView.setAdapter(mRecyclerAdapter);
            ProgressView.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                String string = "No videos found";
                if (nail_artName.contains("fav")) {
                    string = "No favourites found";
                }
                // The name is cleared before the dialog, so a later onResume no longer matches
                // "favourites" and does not reload.
                nail_artName = "";
                new AlertDialog.Builder(getActivity())
                        .setCancelable(true)
                        .setTitle(string)
                        .setPositiveButton(getString(R.string.ok_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        try {
                                            getActivity().onBackPressed();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }
                        )
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                try {
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .create()
                        .show();
            } catch (Exception h) {
                h.printStackTrace();
            }
        }
        loaded = true;
    }

    /**
     * Reads favourites synchronously from the shared database helper and builds the adapter right
     * away; any failure is only logged.
     */
    void getFavs() {
        try {
            ArrayList<EffectObject> temaFavCount = mBaseValues.db_sqlite_operations_clearables.selectfavs();
            setupEffectsWithAdapter(temaFavCount, "favs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<ReaderCategory> articlesCategoryArrayList = null;

    void getJsonFromServer(String nail_artUrl) {
        try {
            // The request is asynchronous. The list is filled inside onSuccess. A failed request or
            // an unreadable body ends in the "No videos found" dialog.
            mBaseValues.get_asyncObj().get(getContext(), nail_artUrl,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onFailure(int statusCode,
                                              Header[] headers, byte[] responseBody,
                                              Throwable error) {
                            // Passing null leads to the failure dialog in setupEffectsWithAdapter.
                            setupEffectsWithAdapter(null, "category");
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            try {
                                String response = new String(responseBody);

                                JSONArray mJsonArray = new JSONArray(response);

                                ArrayList<EffectObject> temp = new ArrayList<EffectObject>();
                                // m moves in step with i, so each pass reads the same JSON object
                                // for all fields.
                                int m = 0;
                                for (int i = 0; i < mJsonArray.length(); i++) {

                                    EffectObject mEffect = new EffectObject();
                                    // Each field is set in its own try, so a missing key leaves
                                    // only that field unset and the entry is still added.
                                    try {
                                        mEffect.setAuthor
                                                (mJsonArray.
                                                        getJSONObject(m)
                                                        .getString("channelname"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The same "high thumbnail" value is used for both the
                                        // image and the original URL.
                                        mEffect.setImg_url(mJsonArray.getJSONObject(m).getString("high thumbnail"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mEffect.setOriginal_url(mJsonArray.getJSONObject(m).getString("high thumbnail"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mEffect.setSgrad("#24C6DC");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mEffect.setEgrad("#514A9D");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mEffect.setEffect_name(mJsonArray.getJSONObject(m).getString("title"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mEffect.setEffect_code(mJsonArray.getJSONObject(m).getString("id"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mEffect.setTags(mJsonArray.getJSONObject(m).getJSONArray("tags"));
                                    } catch (Exception e) {
                                    }
                                    try {
                                        // The view count string is parsed as a long, shortened by
                                        // format and upper-cased, so "1500" becomes "1.5K". A
                                        // missing or non-numeric value leaves the count unset
                                        // without logging.
                                        mEffect.setViewCount(format(Long.parseLong(mJsonArray.getJSONObject(m).getString("viewcount"))).toUpperCase());
                                    } catch (Exception e) {
                                    }
                                    try {
                                        m++;
                                        temp.add(mEffect);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                setupEffectsWithAdapter(temp, "category");

                            } catch (Exception e) {
                                e.printStackTrace();
                                setupEffectsWithAdapter(null, "category");
                            }

                            // Runs after the adapter has been built from this response, so
                            // refreshArticleArraylist below has an adapter to update. If the setup
                            // failed, the failure dialog is already shown.
                            if (mBaseValues.selected_language.equals("en")) {
                                try {
                                    articlesCategoryArrayList = new ArrayList<>();
                                    AsyncHttpClient get_asyncObj = new AsyncHttpClient();
                                    String nameFormatted = URLEncoder.encode(nail_artName, "UTF-8");
                                    String url2 = "";
                                    try {
                                        // For one specific package name the search text gets "
                                        // Keto" appended before encoding; any error while checking
                                        // falls back to the plain name.
                                        if (getActivity().getPackageName().equals("com.ixnonor.ketorecipes")) {
                                            url2 = "https://articles.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q=" + URLEncoder.encode(nail_artName + " Keto", "UTF-8");

                                        } else {
                                            url2 = "https://articles.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q=" + URLEncoder.encode(nail_artName, "UTF-8");

                                        }
                                    } catch (Exception e) {
                                        url2 = "https://articles.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q=" + URLEncoder.encode(nail_artName, "UTF-8");
                                        e.printStackTrace();
                                    }

                                    // A separate client is used for this article request; its
                                    // failure is ignored, so the video list stays as it is.
                                    get_asyncObj.get(url2 + mBaseValues.append_UrlParameters(getActivity()), new AsyncHttpResponseHandler() {

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                            try {

                                                String response = new String(responseBody);

                                                JSONArray articlesCategoryJsonArray = new JSONArray(response);

                                                for (int i = 0; i < articlesCategoryJsonArray.length(); i++) {
                                                    JSONObject mArticlesJsonObject = articlesCategoryJsonArray.getJSONObject(i);

                                                    // Each article field defaults to an empty string
                                                    // when its key is absent, so a partial object still
                                                    // gives a ReaderCategory.
                                                    String heading = "";
                                                    if (mArticlesJsonObject.has("heading")) {

                                                        heading = mArticlesJsonObject.getString("heading");
                                                    }

                                                    String url = "";
                                                    if (mArticlesJsonObject.has("url")) {

                                                        url = mArticlesJsonObject.getString("url");
                                                    }

                                                    String img = "";
                                                    if (mArticlesJsonObject.has("img")) {

                                                        img = mArticlesJsonObject.getString("img");
                                                    }

                                                    String sentences = "";
                                                    if (mArticlesJsonObject.has("sentences")) {

                                                        sentences = mArticlesJsonObject.getString("sentences");
                                                    }

                                                    final ReaderCategory category2 = new ReaderCategory(heading, url, img, sentences);
                                                    articlesCategoryArrayList.add(category2);

                                                }
                                                // The whole list is passed once, after all objects
                                                // are parsed. A parse error part way through skips
                                                // this call, so no articles are shown.
                                                mRecyclerAdapter.refreshArticleArraylist(articlesCategoryArrayList);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // findItem returns null when the menu lacks an item. The resulting exception is
            // caught, and any items after it stay visible.
            menu.findItem(R.id.action_next).setVisible(false);
            menu.findItem(R.id.turn_off).setVisible(false);
            menu.findItem(R.id.favs).setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        try {
            // Favourites are reloaded on every resume, after the adapter is detached, so changes
            // made on other screens show up. On first creation this is the second load after the
            // one in onCreateView.
            if (nail_artName.equals("favourites")) {
                try {
                    mRecyclerView.setAdapter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getFavs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (loaded)
                ProgressView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Returns null when the font asset cannot be loaded; the adapter receives whatever is
     * returned.
     */
    public Typeface bold_getTypeface(Context context) {
        Typeface mTf = null;

        try {
            mTf = Typeface.createFromAsset(context.getAssets(), "Roboto-Black_2.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTf;
    }

    public Typeface regular_getTypeface(Context context) {
        Typeface mTf = null;
        try {
            mTf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTf;

    }

    @Override
    public void onPause() {
        try {
            ProgressView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Starts the server request when a network is connected. Otherwise it shows the retry dialog.
     * If the dialog could not be built, the show call throws and the catch logs it.
     */
    public void loadDatas(final Context mContext, final String url) {

        try {
            if (isOnline(mContext)) {
                getJsonFromServer(url + URLEncoder.encode(nail_artName, "UTF-8") + "&versionCode=" + BaseValues.versioncode + mBaseValues.append_UrlParameters(getActivity()));
            } else {
                AlertDialog alertDialog = makeAndShowDialogBox(mContext, url);
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for an active, connected network. It also returns true when the check
     * itself throws, so a request is still attempted.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Builds but does not show the dialog; callers show it. Retry checks the network again and
     * either sends the same request or shows a new dialog of this kind. Cancel finishes the host
     * activity, which requires the context to be an Activity.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url) {
        AlertDialog mAlertDialog = null;
        try {
            // Not cancelable, so the user must choose retry or cancel.
            mAlertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {
                                        if (isOnline(mContext)) {
                                            getJsonFromServer(url + URLEncoder.encode(nail_artName, "UTF-8") + "&versionCode=" + BaseValues.versioncode + mBaseValues.append_UrlParameters(getActivity()));
                                        } else {
                                            AlertDialog alertDialog = makeAndShowDialogBox(mContext, url);
                                            alertDialog.show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {
                                        ((Activity) mContext).finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                    ).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAlertDialog;
    }

}
