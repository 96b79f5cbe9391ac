/*
 * Shows workout packs grouped into categories: a list saved in shared preferences under
 * "yogaPackJson" is displayed at once, then a fresh copy is requested over HTTP. That fresh copy
 * is displayed only when nothing was cached; otherwise it is just saved for the next time the view
 * is built. onCreateView drives the flow: it prepares helpers, starts an interstitial ad load,
 * picks the heading text from the package name, calls parseJson for the cached list, and then
 * calls loadWebview, which calls getData when online or shows a retry dialog. Both parse paths
 * turn the "home" object into categories and hand them to setRecyclerView, which builds a
 * YogaPackAdapter holding the current ad, and an ad that loads later is pushed into that adapter.
 */
package com.ixnonor.crafts.yoga_workout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YogaListFragment extends Fragment {
    /**
     * Created on the first onCreateView and kept for the life of this fragment instance; it
     * supplies the url parameters and the HTTP client that getData uses.
     */
    BaseValues mBaseValues;
    ProgressBar packListProgress;
    private InterstitialAd mInterstitialAd;
    /**
     * Set by the ad callbacks. While it is true, loadAd requests nothing, so an ad loaded once is
     * kept when this fragment instance builds its view again.
     */
    public boolean adLoaded = false;
    /**
     * Null until setRecyclerView runs. The ad callback checks it so that an ad arriving after the
     * list is built still reaches the rows.
     */
    YogaPackAdapter yogaPackAdapter = null;
    SharedPreferences sharedPreferences;
    TextView yogaWorkoutHead;
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_yoga_list, container, false);
        // Must be assigned before loadAd below, which reads the ad show counter from it.
        sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // If the null check throws, a new instance is created in the catch anyway, so mBaseValues
        // is non-null after this block unless the constructor itself throws.
        try {
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(getActivity(), null, null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null, null);
        }
        // The ad is requested before the list exists. setRecyclerView passes whatever ad has
        // loaded by then, possibly null, and onAdLoaded forwards a later one.
        loadAd();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.pack_recycler_view);
        packListProgress = (ProgressBar) rootView.findViewById(R.id.packListProgress);
        yogaWorkoutHead = (TextView) rootView.findViewById(R.id.yogaWorkoutHead);

        try {
            // The heading depends on the package name: one package gets the yoga text, two others
            // get the dance text, and any other package gets the general workout text. If the
            // lookup throws, the layout's own text stays.
            if (getActivity().getPackageName().equals("beginners.weight.loss.workout.women.yoga"))
                yogaWorkoutHead.setText(getResources().getString(R.string.yoga_workout_text));
            else {
                if (getActivity().getPackageName().equals("dance.weightloss.workout") || getActivity().getPackageName().equals("aerobics.workout.weightloss"))
                    yogaWorkoutHead.setText(getResources().getString(R.string.dance_workout_text));
                else
                    yogaWorkoutHead.setText(getResources().getString(R.string.workout_text));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty cache is parsed and shown right away, before any network result, so the list
        // appears even when offline.
        if (!getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("yogaPackJson", "").equals(""))
            parseJson();

        // The query asks for the home page of workouts, and the extra parameters come from
        // BaseValues.
        String url = "https://workouts.example/yoga-workout-console/get-workouts-api.php?page=home&type=home&appname=beginners.weight.loss.workout.women.yoga" + mBaseValues.append_UrlParameters(getActivity());
        try {
            // The fixed part of the url already names the yoga package, so this replace can only
            // change text that append_UrlParameters added.
            if (getActivity().getPackageName().equals("com.ixnonor.yogatraining")) {
                // request the yoga app's workouts instead
                url = url.replace("com.ixnonor.yogatraining", "beginners.weight.loss.workout.women.yoga");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadWebview(url, getActivity());
        return rootView;
    }

    /**
     * Fetches the JSON through getData when a network is connected; otherwise it shows a dialog
     * whose retry button repeats the same check. Any exception here is printed and swallowed, so
     * the screen keeps whatever the cache showed.
     */
    public void loadWebview(String url, Context mContext) {
        try {
            Log.d("loadWebview", "url: " + url);
            if (isOnline(mContext)) {
                getData(url);
            } else {
                makeAndShowDialogBox(mContext, url).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the category list from the cached JSON and shows it. The expected shape is an
     * object whose "home" object holds "superCategoryList", an array of categories, each with an
     * optional "name" and a "packs" array. A missing "home", invalid JSON or a non-integer
     * totalTime throws and is caught, which leaves nothing shown and the progress bar visible. A
     * missing superCategoryList has the same result without an exception.
     */
    public void parseJson() {
        try {
            ArrayList<yogaSuperCategory> categorylist = new ArrayList<>();
            ArrayList<yogaPackCategory> pack = null;
            JSONObject jsonObject = (new JSONObject(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("yogaPackJson", ""))).getJSONObject("home");
            if (jsonObject.has("superCategoryList")) {
                JSONArray superCategoryList = jsonObject.getJSONArray("superCategoryList");
                String categoryName = "";

                for (int superCat = 0; superCat < superCategoryList.length(); superCat++) {
                    // A missing name becomes an empty string. The same default applies to every
                    // optional string field below, and totalTime defaults to 0.
                    categoryName = superCategoryList.getJSONObject(superCat).has("name") ? superCategoryList.getJSONObject(superCat).getString("name") : "";
                    if (superCategoryList.getJSONObject(superCat).has("packs")) {
                        JSONArray packsArray = superCategoryList.getJSONObject(superCat).getJSONArray("packs");

                        pack = new ArrayList<>();

                        for (int packArrayIndex = 0; packArrayIndex < packsArray.length(); packArrayIndex++) {
                            String packName = "";
                            String imageUrl = "";
                            int totalTime = 0;
                            String intensity = "";
                            String level = "";
                            StringBuilder goodFor = new StringBuilder();
                            String workouts = "";

                            packName = packsArray.getJSONObject(packArrayIndex).has("name") ? packsArray.getJSONObject(packArrayIndex).getString("name") : "";
                            imageUrl = packsArray.getJSONObject(packArrayIndex).has("imageUrl") ? packsArray.getJSONObject(packArrayIndex).getString("imageUrl") : "";
                            totalTime = packsArray.getJSONObject(packArrayIndex).has("totalTime") ? packsArray.getJSONObject(packArrayIndex).getInt("totalTime") : 0;
                            intensity = packsArray.getJSONObject(packArrayIndex).has("intensity") ? packsArray.getJSONObject(packArrayIndex).getString("intensity") : "";
                            level = packsArray.getJSONObject(packArrayIndex).has("level") ? packsArray.getJSONObject(packArrayIndex).getString("level") : "";

                            // The goodFor array is joined with a bullet separator and no separator
                            // after the last entry, so ["Back", "Core", "Hips"] gives "Back • Core
                            // • Hips". An empty or missing array gives "".
                            if (packsArray.getJSONObject(packArrayIndex).has("goodFor")) {
                                for (int i = 0; i < packsArray.getJSONObject(packArrayIndex).getJSONArray("goodFor").length(); i++) {
                                    goodFor.append(packsArray.getJSONObject(packArrayIndex).getJSONArray("goodFor").getString(i));
                                    if (i < packsArray.getJSONObject(packArrayIndex).getJSONArray("goodFor").length() - 1) {
                                        goodFor.append(" \u2022 ");
                                    }
                                }
                            }

                            // The workouts array is kept as its JSON text and is not parsed here;
                            // when it is absent, the pack gets an empty string.
                            workouts = packsArray.getJSONObject(packArrayIndex).has("workouts") ? packsArray.getJSONObject(packArrayIndex).getJSONArray("workouts").toString() : "";
                            // The index grows by one on each pass, so add(index, ...) appends the
                            // packs in JSON order; the same holds for the categories below.
                            pack.add(packArrayIndex, new yogaPackCategory(packName, imageUrl, totalTime, intensity, level, goodFor.toString(), workouts));
                        }
                    }
                    categorylist.add(superCat, new yogaSuperCategory(categoryName, pack));
                }

                // The progress bar is hidden only when parsing reaches this point without an
                // exception.
                packListProgress.setVisibility(View.GONE);
                setRecyclerView(categorylist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports that it is connected. If
     * querying the connectivity service throws, it answers true, which makes loadWebview attempt
     * the request.
     */
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Builds the dialog but does not show it; callers call show(). With setCancelable(false), the
     * back key and outside taps do not close it, so the user must choose retry or cancel. Returns
     * null if building fails.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url) {
        try {
            AlertDialog myQuittingDialogBox =
                    new AlertDialog.Builder(mContext)
                            // set message and title
                            .setCancelable(false)
                            .setTitle(mContext.getString(R.string.no_connection))
                            .setMessage(mContext.getString(R.string.no_internet))
                            .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Retry checks connectivity again. If the device is still
                                    // offline, it builds and shows a fresh dialog, because
                                    // pressing the button dismisses the current one.
                                    try {
                                        if (isOnline(mContext))
                                            getData(url);
                                        else
                                            makeAndShowDialogBox(mContext, url).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            })
                            .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        // Cancel only closes the dialog and makes no further
                                        // request, so the screen keeps the cached list or, when
                                        // there is none, the progress bar.
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            })
                            .create();
            return myQuittingDialogBox;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Requests the url through the client from BaseValues and handles the body in onSuccess.
     * onFailure is empty, so a failed request leaves the screen and the cache as they were.
     */
    public void getData(String url) {
        try {
            mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    try {
                        ArrayList<yogaSuperCategory> categorylist = new ArrayList<>();
                        ArrayList<yogaPackCategory> pack = null;
                        // Decoded with the platform default charset.
                        String jsonString = new String(bytes);
                        Log.d("loadWebview", "jsonString: " + jsonString);

                        // An empty body or an empty JSON array is ignored, and any cache is kept.
                        if (!jsonString.equals("") && !jsonString.equals("[]")) {
                            // A body identical to the cache needs no action, because parseJson
                            // already showed it.
                            if (!jsonString.equals(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("yogaPackJson", ""))) {
                                if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("yogaPackJson", "").equals("")) {
                                    // nothing cached yet: store and show the fresh list
                                    getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("yogaPackJson", jsonString).apply();
                                    // The body is read back from preferences right after being
                                    // stored. apply() updates the in-memory preferences at once,
                                    // so this read sees the new value.
                                    JSONObject jsonObject = (new JSONObject(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("yogaPackJson", ""))).getJSONObject("home");
                                    if (jsonObject.has("superCategoryList")) {
                                        JSONArray superCategoryList = jsonObject.getJSONArray("superCategoryList");
                                        String categoryName = "";

                                        // This is the same parsing as in parseJson, so any change
                                        // to the expected JSON shape must be made in both places.
                                        for (int superCat = 0; superCat < superCategoryList.length(); superCat++) {
                                            categoryName = superCategoryList.getJSONObject(superCat).has("name") ? superCategoryList.getJSONObject(superCat).getString("name") : "";
                                            if (superCategoryList.getJSONObject(superCat).has("packs")) {
                                                JSONArray packsArray = superCategoryList.getJSONObject(superCat).getJSONArray("packs");

                                                pack = new ArrayList<>();

                                                for (int packArrayIndex = 0; packArrayIndex < packsArray.length(); packArrayIndex++) {
                                                    String packName = "";
                                                    String imageUrl = "";
                                                    int totalTime = 0;
                                                    String intensity = "";
                                                    String level = "";
                                                    StringBuilder goodFor = new StringBuilder();
                                                    String workouts = "";

                                                    packName = packsArray.getJSONObject(packArrayIndex).has("name") ? packsArray.getJSONObject(packArrayIndex).getString("name") : "";
                                                    imageUrl = packsArray.getJSONObject(packArrayIndex).has("imageUrl") ? packsArray.getJSONObject(packArrayIndex).getString("imageUrl") : "";
                                                    totalTime = packsArray.getJSONObject(packArrayIndex).has("totalTime") ? packsArray.getJSONObject(packArrayIndex).getInt("totalTime") : 0;
                                                    intensity = packsArray.getJSONObject(packArrayIndex).has("intensity") ? packsArray.getJSONObject(packArrayIndex).getString("intensity") : "";
                                                    level = packsArray.getJSONObject(packArrayIndex).has("level") ? packsArray.getJSONObject(packArrayIndex).getString("level") : "";

                                                    if (packsArray.getJSONObject(packArrayIndex).has("goodFor")) {
                                                        for (int i = 0; i < packsArray.getJSONObject(packArrayIndex).getJSONArray("goodFor").length(); i++) {
                                                            goodFor.append(packsArray.getJSONObject(packArrayIndex).getJSONArray("goodFor").getString(i));
                                                            if (i < packsArray.getJSONObject(packArrayIndex).getJSONArray("goodFor").length() - 1) {
                                                                goodFor.append(" \u2022 ");
                                                            }
                                                        }
                                                    }

                                                    workouts = packsArray.getJSONObject(packArrayIndex).has("workouts") ? packsArray.getJSONObject(packArrayIndex).getJSONArray("workouts").toString() : "";
                                                    pack.add(packArrayIndex, new yogaPackCategory(packName, imageUrl, totalTime, intensity, level, goodFor.toString(), workouts));
                                                }
                                            }
                                            categorylist.add(superCat, new yogaSuperCategory(categoryName, pack));
                                        }

                                        packListProgress.setVisibility(View.GONE);
                                        setRecyclerView(categorylist);
                                    }
                                } else {
                                    // cached list is already shown: only store the fresh one
                                    getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("yogaPackJson", jsonString).apply();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception here, for example when getActivity() returns null because
                        // the fragment was detached before the response arrived, drops the
                        // response.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from both parse paths. Each call creates a fresh adapter for the given categories and
     * passes it the activity as both the context and the activity, the ad loaded so far (null if
     * none yet), and this fragment.
     */
    public void setRecyclerView(ArrayList<yogaSuperCategory> recycleList) {
        recyclerView.setHasFixedSize(true);    //enhance the performance
        // Keeps up to 20 rows that have scrolled off screen ready for reuse without rebinding
        // them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //specify linear layout manager for recycleView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        yogaPackAdapter = new YogaPackAdapter(getActivity(), getActivity(), recycleList, mInterstitialAd, YogaListFragment.this);
        recyclerView.setAdapter(yogaPackAdapter);
    }

    /**
     * Starts an asynchronous interstitial load unless a load has already succeeded. The result
     * lands in mInterstitialAd and, if the list already exists, is forwarded to its adapter. A
     * failed load clears the ad and resets adLoaded, so a later call, such as from the next
     * onCreateView, tries again.
     */
    public void loadAd() {
        try {
            if (!adLoaded) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String id = getResources().getString(R.string.interstitial_ad_id);
                // This only logs the counter; nothing here changes it.
                Log.i("learnadsnew", "ads count before load: " + sharedPreferences.getInt("adShowCounter", 0));
                InterstitialAd.load(getActivity(), id, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd mmInterstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = mmInterstitialAd;
                                // The adapter receives the ad when it is constructed, so an ad
                                // that loads after setRecyclerView has to be pushed in here.
                                if (yogaPackAdapter != null) {
                                    yogaPackAdapter.refreshInterstitial(mInterstitialAd);
                                }
                                adLoaded = true;
                                Log.i("learnadsnew", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                Log.d("learnadsnew", loadAdError.toString());
                                mInterstitialAd = null;
                                adLoaded = false;
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
