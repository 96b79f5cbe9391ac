/*
 * Builds the diet list screen. It picks a row order, loads an interstitial ad, and fills a
 * RecyclerView from a JSON list of diets that is kept in SharedPreferences under dietListJson. On
 * first use the list comes from the network and is parsed when the reply arrives. Later visits
 * parse the cached text at once, while a request made at most once per calendar day refreshes the
 * cache for the next visit. Parsed diets, the parallel loadOrder and loadCount lists, the base
 * values and the current ad go into a linear adapter on phones or a two-column grid adapter
 * otherwise. loadWebview sends a request when online and offers a retry dialog when not.
 */
package com.ixnonor.crafts.diet_list;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietListFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * Filled by the parsing in onViewCreated and handed, as the same list object, to whichever
     * adapter setRecyclerView builds.
     */
    ArrayList<DietList> dietList = new ArrayList<>();
    /**
     * Only one of the two adapters is created, chosen by isPhone. loadAd's callback checks both
     * for null because the ad can arrive before or after setRecyclerView runs.
     */
    DietListAdapter dietListAdapter;
    DietListGridAdapter dietListGridAdapter;
    ProgressBar dietListProgress;
    /**
     * Taken from MainActivity when possible, otherwise built here. It supplies the HTTP client and
     * the extra URL parameters for every request in this fragment.
     */
    BaseValues mBaseValues;

    /**
     * Starts true and is reread from the is_phone resource. It is read only when setRecyclerView
     * picks a layout, so a later change affects only the next build.
     */
    boolean isPhone=true;
    /**
     * Holds the latest loaded interstitial, or null after a failed load. Adapters built after the
     * load receive it through their constructor.
     */
    private InterstitialAd mInterstitialAd;
    private NavController navController;
    /**
     * Runs parallel to loadCount: entry i names a row type and loadCount entry i gives its index.
     * For example, with a saved diet plan and two diets the lists are [dietTopLayout,
     * dietHeadingLayout, dietList, dietList] and [0, 0, 0, 1].
     */
    ArrayList<String> loadOrder;
    ArrayList<Integer> loadCount;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Rereads the resource so a changed configuration, such as a wider screen, is picked
            // up the next time setRecyclerView runs. On failure the old value stays.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests an interstitial asynchronously. The result reaches the fragment only through the
     * callback, which stores the ad and passes it to any adapter already built.
     */
    public void loadAd(){
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            String interstitialAdId = getResources().getString(R.string.interstitial_ad_id);
            // The stored adShowCounter is only read for logging here.
            Log.i("learnadsnew", "ads count before load: " + getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getInt("adShowCounter", 0));
            InterstitialAd.load(getActivity(), interstitialAdId, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                            // An adapter is still null if the ad arrives before the list data. In
                            // that case setRecyclerView later hands mInterstitialAd to the new
                            // adapter instead.
                            if(dietListAdapter!=null) {
                                dietListAdapter.refreshInterstitial(interstitialAd);
                            }
                            if(dietListGridAdapter!=null) {
                                dietListGridAdapter.refreshInterstitial(interstitialAd);
                            }
                            Log.i("learnadsnew", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("learnads", loadAdError.toString());
                            // After this, any adapter built later receives null for the ad.
                            mInterstitialAd = null;
                        }
                    });
        } catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This method only inflates the layout. All lookups and loading happen in onViewCreated,
        // once the view exists.
        View view = inflater.inflate(R.layout.fragment_diet_list,container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e){ e.printStackTrace();}

        dietListProgress = view.findViewById(R.id.dietListProgress);
        recyclerView = view.findViewById(R.id.dietListRv);

        try {
            // The cast throws if the host is not MainActivity. Both that case and a null field
            // fall back to a new BaseValues with null for its last two arguments.
            mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(getActivity(), null, null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null, null);
        }

        loadOrder = new ArrayList<>();
        loadCount = new ArrayList<>();
        // A non-empty saved diet plan adds a top row before the heading. The heading therefore
        // sits at position 0 or 1 depending on whether a plan exists.
        String tempdiet = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietPlanData", "");
        if (!tempdiet.equals("")) {
            loadOrder.add("dietTopLayout");
            loadCount.add(0);
        }
        // The heading row is always present, whatever the data.
        loadOrder.add("dietHeadingLayout");
        loadCount.add(0);

        // The ad load starts before the list loads, so it may be ready by the time an adapter is
        // built.
        loadAd();

        try {
            Bundle params = new Bundle();
            // The stored language code defaults to en when none is saved.
            params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("DietListOpenYoga", params);
        } catch (Exception e){e.printStackTrace();}

        try {
            // BaseValues' URL parameters and a fixed app name are appended to the request URL. The
            // same URL serves both the first fetch and the daily refresh.
            String detailUrlInter = "https://diet-api.example/diet-plan-console/get-diet-plans-api.php?page=home&type=home" + mBaseValues.append_UrlParameters(getActivity());
            detailUrlInter += "&appname=calorie.diet.plan.macro.calculator";
            Log.d("fahrh", detailUrlInter);
            // An empty cache means there is nothing to show yet, so the screen waits for the
            // network. Otherwise the cached text is drawn right away.
            if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", "").equals("")) {

                try {
                    mBaseValues.get_asyncObj().get(detailUrlInter, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            try {
                                String txt = new String(bytes);
                                // An empty body or an empty JSON array is ignored, and the
                                // progress bar stays visible.
                                if (!txt.equals("") && !txt.equals("[]")) {
                                    // A reply identical to the cached text needs no work.
                                    if (txt.equals(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", "")))
                                        return;
                                    try {
                                        // Checked again because the cache may have been written
                                        // between the request and the reply. Only a still-empty
                                        // cache leads to parsing and drawing; otherwise the reply
                                        // is just stored.
                                        if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", "").equals("")) {
                                            // Expects {"home":{"diets":[...]}}; a missing key
                                            // throws JSONException, which leaves the list empty
                                            // and the reply uncached.
                                            JSONArray dietListArray = new JSONObject(txt).getJSONObject("home").getJSONArray("diets");
                                            for (int k = 0; k < dietListArray.length(); k++) {
                                                ArrayList<String> goals = new ArrayList<>();
                                                String dietName = "";
                                                String dietApp = "";
                                                String dietImg = "";
                                                String dietDes = "";
                                                String description = "";
                                                String quote = "";
                                                // Every field is optional and stays an empty string
                                                // when its key is absent.
                                                if (dietListArray.getJSONObject(k).has("name"))
                                                    dietName = dietListArray.getJSONObject(k).getString("name");
                                                if (dietListArray.getJSONObject(k).has("app"))
                                                    dietApp = dietListArray.getJSONObject(k).getString("app");
                                                if (dietListArray.getJSONObject(k).has("img"))
                                                    dietImg = dietListArray.getJSONObject(k).getString("img");
                                                if (dietListArray.getJSONObject(k).has("desc"))
                                                    dietDes = dietListArray.getJSONObject(k).getString("desc");
                                                if (dietListArray.getJSONObject(k).has("description"))
                                                    description = dietListArray.getJSONObject(k).getString("description");
                                                if (dietListArray.getJSONObject(k).has("quote"))
                                                    quote = dietListArray.getJSONObject(k).getString("quote");

                                                // A goals value that is not an array makes
                                                // getJSONArray throw JSONException, which ends the
                                                // parse for all diets, not just this one.
                                                if (dietListArray.getJSONObject(k).has("goals")) {
                                                    JSONArray vitaminJsonArray = dietListArray.getJSONObject(k).getJSONArray("goals");

                                                    for (int j = 0; j < vitaminJsonArray.length(); j++) {
                                                        try {
                                                            goals.add(j, vitaminJsonArray.getString(j));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                String keyword = "";
                                                try {
                                                    // nextInt(6) gives 0 to 5, so each parse draws one
                                                    // of six labels for every diet. The default arm only
                                                    // shares case 0's label.
                                                    int field = new Random().nextInt(6);
                                                    switch (field) {
                                                        default:
                                                        case 0:
                                                            keyword = getContext().getResources().getString(R.string.featured_diet);
                                                            break;
                                                        case 1:
                                                            keyword = getContext().getResources().getString(R.string.featured);
                                                            break;
                                                        case 2:
                                                            keyword = getContext().getResources().getString(R.string.our_favorites);
                                                            break;
                                                        case 3:
                                                            keyword = getContext().getResources().getString(R.string.try_something_new);
                                                            break;
                                                        case 4:
                                                            keyword = getContext().getResources().getString(R.string.lets_diet);
                                                            break;
                                                        case 5:
                                                            keyword = getContext().getResources().getString(R.string.diet_life);
                                                            break;
                                                    }
                                                } catch (Resources.NotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                                // Each diet adds one dietList row, and its loadCount
                                                // entry is the diet's index k in dietList.
                                                loadOrder.add("dietList");
                                                loadCount.add(k);
                                                // Besides the extracted fields, the diet's whole
                                                // JSON object is kept as text.
                                                dietList.add(new DietList(dietName, dietApp, dietImg, dietDes, keyword, description, quote, goals, dietListArray.getJSONObject(k).toString()));
                                            }
                                            // The text is saved before drawing, so every later
                                            // onViewCreated takes the cached branch with it.
                                            getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("dietListJson", txt).apply();
                                            // The progress bar is hidden only once all diets are
                                            // parsed and the adapter is about to be set.
                                            dietListProgress.setVisibility(View.GONE);
                                            setRecyclerView(dietList);
                                        } else {
                                            // Another reply has already filled the cache, so this
                                            // one only overwrites the stored text and leaves the
                                            // screen as it is.
                                            getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("dietListJson", txt).apply();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Hiding the progress bar here shows the empty list
                                        // instead of an endless spinner.
                                        dietListProgress.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("artilceitem", "error in async: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            try {
                                // A network failure only hides the progress bar. The cache stays
                                // empty, so the next visit fetches again.
                                dietListProgress.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else {
                // Cache present: schedule a refresh if needed, then draw from the cached text at
                // once.
                Log.d("dietitem", " content exists: " + " " + getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", ""));
                try {
                    Calendar c = Calendar.getInstance();
                    // The day string uses the default locale's month names, so a locale change
                    // also counts as a new day once.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c.getTime());
                    // refresh the cached list at most once a day
                    if (!getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListSeed", "").equals(formattedDate)) {
                        // The day is recorded before the request is sent, so a failed refresh is
                        // not tried again until the day string changes.
                        getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("dietListSeed", formattedDate).apply();
                        // This reply only replaces the cache. The screen below is drawn from the
                        // text read now, so new data appears the next time the view is created.
                        mBaseValues.get_asyncObj().get(detailUrlInter, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                try {
                                    String txt = new String(bytes);
                                    // Uses the same filter as the first fetch: empty, [] or
                                    // unchanged replies leave the cache as it is.
                                    if (!txt.equals("") && !txt.equals("[]")) {
                                        if (txt.equals(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", "")))
                                            return;
                                        try {
                                            getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("dietListJson", txt).apply();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.d("artilceitem", "error in async: " + e.getMessage());
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Parsed synchronously from the cache. Text without home.diets throws
                    // JSONException, which is logged, and then the progress bar stays visible and
                    // no adapter is set.
                    JSONArray dietListArray = new JSONObject(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("dietListJson", "")).getJSONObject("home").getJSONArray("diets");

                    for (int k = 0; k < dietListArray.length(); k++) {
                        ArrayList<String> goals = new ArrayList<>();
                        String dietName = "";
                        String dietApp = "";
                        String dietImg = "";
                        String dietDes = "";
                        String description = "";
                        String quote = "";
                        if (dietListArray.getJSONObject(k).has("name"))
                            dietName = dietListArray.getJSONObject(k).getString("name");
                        if (dietListArray.getJSONObject(k).has("app"))
                            dietApp = dietListArray.getJSONObject(k).getString("app");
                        if (dietListArray.getJSONObject(k).has("img"))
                            dietImg = dietListArray.getJSONObject(k).getString("img");
                        if (dietListArray.getJSONObject(k).has("desc"))
                            dietDes = dietListArray.getJSONObject(k).getString("desc");
                        if (dietListArray.getJSONObject(k).has("description"))
                            description = dietListArray.getJSONObject(k).getString("description");
                        if (dietListArray.getJSONObject(k).has("quote"))
                            quote = dietListArray.getJSONObject(k).getString("quote");

                        if (dietListArray.getJSONObject(k).has("goals")) {
                            JSONArray vitaminJsonArray = dietListArray.getJSONObject(k).getJSONArray("goals");

                            for (int j = 0; j < vitaminJsonArray.length(); j++) {
                                try {
                                    goals.add(j, vitaminJsonArray.getString(j));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        String keyword = "";
                        try {
                            // Labels are drawn again here, so the same cached diet can show a
                            // different label on each visit.
                            int field = new Random().nextInt(6);
                            switch (field) {
                                default:
                                case 0:
                                    keyword = getContext().getResources().getString(R.string.featured_diet);
                                    break;
                                case 1:
                                    keyword = getContext().getResources().getString(R.string.featured);
                                    break;
                                case 2:
                                    keyword = getContext().getResources().getString(R.string.our_favorites);
                                    break;
                                case 3:
                                    keyword = getContext().getResources().getString(R.string.try_something_new);
                                    break;
                                case 4:
                                    keyword = getContext().getResources().getString(R.string.lets_diet);
                                    break;
                                case 5:
                                    keyword = getContext().getResources().getString(R.string.diet_life);
                                    break;
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                        loadOrder.add("dietList");
                        loadCount.add(k);
                        // On a fresh fragment dietList starts empty, so index k is always the end
                        // of the list and entries keep their JSON order.
                        dietList.add(k, new DietList(dietName, dietApp, dietImg, dietDes, keyword, description, quote, goals, dietListArray.getJSONObject(k).toString()));
                    }

                    dietListProgress.setVisibility(View.GONE);
                    setRecyclerView(dietList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){e.printStackTrace();}
    }

    /**
     * Each call builds a new adapter over the given list, the current loadOrder and loadCount, the
     * base values and the current ad. It also passes this fragment and its activity.
     */
    public void setRecyclerView(ArrayList<DietList> dietList) {
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen row views, so scrolling back to them does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // isPhone chooses between a single vertical column and a two-column grid.
        if(isPhone) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            dietListAdapter = new DietListAdapter(getActivity(), dietList, mBaseValues, mInterstitialAd, this, getActivity(), loadOrder, loadCount);
            recyclerView.setAdapter(dietListAdapter);
        } else {
            int numberofcolumn = 2;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), numberofcolumn);
            // Positions 0 and 1 span both columns and every later position takes one column. For
            // example, six positions lay out as two full-width rows, then two rows of two.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if(position == 0 || position == 1)
                        return 2;
                    else
                        return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            dietListGridAdapter = new DietListGridAdapter(getActivity(), dietList, mBaseValues, mInterstitialAd, this, getActivity(), loadOrder, loadCount);
            recyclerView.setAdapter(dietListGridAdapter);
        }
    }

    /**
     * When online, sends a GET to url and ignores the reply. When offline, shows a dialog whose
     * retry button repeats the connectivity check.
     */
    public void loadWebview(String url, Context context){
        try {
            if (isOnline(context)) {
                mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }
                });
            } else {
                // If makeAndShowDialogBox returns null, show() throws, and the catch below logs
                // the exception.
                AlertDialog mDialog = makeAndShowDialogBox(context, url);
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports online only when an active network exists and says it is connected. Any exception
     * counts as online, so the caller still attempts the request.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Builds the dialog but does not show it; every caller calls show() itself. Returns null if
     * building throws.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url) {
        AlertDialog dialog;
        try {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(mContext);
            // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
            // only the two buttons close it.
            dialog = builder.setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {
                                        // Retry checks connectivity again. If online, it sends the
                                        // request; if still offline, it opens a fresh dialog while
                                        // the AlertDialog button closes this one.
                                        if (isOnline(mContext)) {
                                            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                                                @Override
                                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                                }
                                                @Override
                                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                                }
                                            });
                                        } else {
                                            AlertDialog mDialog = makeAndShowDialogBox(mContext, url);
                                            mDialog.show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .setNegativeButton(mContext.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    try {
                                        // Cancel closes the dialog without sending the request.
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).create();

        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }

        return dialog;
    }
}
