/*
 * Shows one diet's plan list in a RecyclerView and lets the user adopt that diet as the current
 * plan. The diet comes from Intent extras (appName, dietName, youOrAll, dietData) read in
 * onCreateView. onCreateView builds a request URL for that diet, renders any JSON already cached
 * in SharedPreferences through parseJson, and then fetches fresh JSON with loadWebview. A
 * successful response is rendered only when no cache existed, but it always overwrites the diet's
 * cache key, so newer data shows on the next visit. The start card writes the chosen diet into
 * SharedPreferences; setDietPlan then reads that diet's cached JSON, and parseDietPlan stores the
 * plan's days and opens the next screen.
 */
package com.ixnonor.crafts.diet_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.keto.MainSetAdapter;
import com.ixnonor.crafts.keto.you.MainSetYouAdapter;
import com.ixnonor.crafts.keto.youCategory;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.tracking_fragment.UserWeightActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes all of its settings from the host activity's Intent, so the same fragment serves every
 * diet. Most handlers wrap their work in try/catch and only print the failure, so a bad value
 * usually leaves the screen as it was instead of crashing.
 */
public class DietExploreFragment extends Fragment {

    RecyclerView recyclerView;
    SharedPreferences sharedPreferences;
    /**
     * Rebuilt from scratch by every parseJson call, with one entry per plan in the selected plans
     * array, so repeated calls replace the list instead of appending to it.
     */
    ArrayList<youCategory> youCategories;
    /**
     * Reassigned for each plan inside parseJson, so every youCategory gets its own list of day
     * strings rather than one shared list.
     */
    ArrayList<String> days;
    ArrayList<String> recipeCodes;
    /**
     * Supplies the asynchronous HTTP client and the extra URL parameters. It is borrowed from
     * MainActivity when possible and otherwise built locally in onCreateView, before any request
     * is made.
     */
    BaseValues mBaseValues;
    /**
     * Stays null until onCreateView finds it in the layout; the scroll-change handler checks for
     * null before changing its visibility.
     */
    CardView startPlanCard = null;
    View rootView;
    ProgressBar dietExploreProgress;
    private NavController navController;
    /**
     * Default diet key, used when the Intent has no appName extra. It chooses both the request
     * endpoint and the SharedPreferences key under which that diet's JSON is cached.
     */
    String appName = "keto.weightloss.diet.plan";
    /**
     * Header title, also passed to both adapters; it is replaced by the dietName extra when one is
     * present.
     */
    String dietName = "Explore";
    /**
     * Chooses which array under "plans" is shown. The value "you" uses MainSetYouAdapter; any
     * other value uses MainSetAdapter and also refreshes the header image through getTopImage.
     */
    String youOrAll = "all";
    /**
     * Optional JSON text holding description, quote and goals. It is read only when youOrAll is
     * not "you", and while it stays empty the adapter receives empty values.
     */
    String dietData = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, wires the start card's scroll and click behaviour, reads the Intent
     * extras and then loads the diet's data. The extras must be read before the URL branches
     * because appName picks both the endpoint and the cache key.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_diet_explore, container, false);
        dietExploreProgress = rootView.findViewById(R.id.dietExploreProgress);
        // Preferences file named after the package. It holds the current-plan keys, the cached
        // JSON for each diet and the g and f values placed in every request URL.
        sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        recyclerView =  rootView.findViewById(R.id.all_recycler_view);
        startPlanCard = rootView.findViewById(R.id.startPlanCard);

        // Hides the start card while the content moves up (scrollY growing) and may show it again
        // when the user scrolls back. For example, a change from 100 to 140 hides the card, and a
        // change from 140 to 100 shows it unless this diet is already the current plan.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reading preferences and the activity's Intent can fail once the fragment is
                // detached, so each step is wrapped and only logged.
                try {
                    if (scrollY > oldScrollY) {
                        Log.d("webscroll", "up" );
                        try {
                            if (startPlanCard != null) {
                                startPlanCard.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (scrollY < oldScrollY) {
                        Log.d("webscroll", "down" );
                        try {
                            // Only offer the start button when this diet is not already the current plan
                            if (startPlanCard != null && !sharedPreferences.getString("currentDietPlan", "").equals(getActivity().getIntent().getStringExtra("appName"))) {
                                startPlanCard.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A second listener: once the list can no longer scroll upward (canScrollVertically(-1) is
        // false, meaning it sits at the top), the card is hidden, even if the scroll-change
        // handler has just shown it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recyclerView.canScrollVertically(-1)) {
                    startPlanCard.setVisibility(View.GONE);
                }
            }
        });

        // Three outcomes, decided by currentDietPlan. Empty starts this diet at once; equal to
        // this diet's appName only shows a toast; any other value asks for confirmation before it
        // is replaced.
        startPlanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreferences.getString("currentDietPlan", "").equals("")) {
                    // apply() updates the in-memory preferences immediately, so setDietPlan below
                    // already sees the new currentDietPlan when it chooses which cache to read.
                    sharedPreferences.edit().putString("currentDietPlan", getActivity().getIntent().getStringExtra("appName")).apply();
                    sharedPreferences.edit().putString("dietNameSelected", getActivity().getIntent().getStringExtra("dietName")).apply();
                    // The confirmed-switch button in the dialog below makes the same four writes;
                    // keep both paths in step so a plan always starts from the same reset values.
                    sharedPreferences.edit().putInt("dietNumberOfDays", -1).apply();
                    sharedPreferences.edit().putString("dietClear", "").apply();
                    // setDietPlan can start another activity and finish this one, and the toast is
                    // shown after that call returns.
                    setDietPlan();
                    Toast.makeText(getActivity(), "Diet plan started", Toast.LENGTH_SHORT).show();
                } else {
                    if (sharedPreferences.getString("currentDietPlan", "").equals(getActivity().getIntent().getStringExtra("appName"))) {
                        Toast.makeText(getActivity(), "Already following this diet plan.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The positive button repeats the first-start writes and then calls
                        // setDietPlan; the negative button only dismisses, leaving the existing
                        // plan untouched.
                        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                            alertDialog.setTitle(getResources().getString(R.string.following_another_diet)
                        );
                        alertDialog.setMessage(getResources().getString(R.string.you_may_lose_streak));
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        sharedPreferences.edit().putString("currentDietPlan", getActivity().getIntent().getStringExtra("appName")).apply();
                                        sharedPreferences.edit().putString("dietNameSelected", getActivity().getIntent().getStringExtra("dietName")).apply();
                                        sharedPreferences.edit().putInt("dietNumberOfDays", -1).apply();
                                        sharedPreferences.edit().putString("dietClear", "").apply();
                                        setDietPlan();
                                        dialog.dismiss();
                                    }
                                });

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.create();
                        alertDialog.show();
                    }

                }
            }
        });


        TextView categoryTextView = (TextView) rootView.findViewById(R.id.mainSetTextViewHead);

        // The host is cast to MainActivity so both share one BaseValues. When the host is a
        // different activity the cast throws, and when MainActivity has none the field is null; in
        // both cases a new instance is built with null extra arguments.
        try {
            mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            if(mBaseValues == null) {
                mBaseValues = new BaseValues(getActivity(), null, null);
            }
        }catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null, null);
        }

        // Each extra is read in its own try block so that one failure does not skip the others; a
        // missing extra leaves the field's default in place.
        try {
            if (getActivity().getIntent().getStringExtra("dietData") != null) {
                dietData = getActivity().getIntent().getStringExtra("dietData");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (getActivity().getIntent().getStringExtra("appName") != null) {
                appName = getActivity().getIntent().getStringExtra("appName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (getActivity().getIntent().getStringExtra("youOrAll") != null) {
                youOrAll = getActivity().getIntent().getStringExtra("youOrAll");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (getActivity().getIntent().getStringExtra("dietName") != null) {
                dietName = getActivity().getIntent().getStringExtra("dietName");
            }
            // Set inside the try so that the default "Explore" title still shows when no dietName
            // extra was passed.
            categoryTextView.setText(dietName);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each known appName maps to an endpoint and a fixed cache key, and the final else uses
        // the shared endpoint with appName itself as the key. appName is never null here because
        // the extra replaces the default only when the extra is non-null. Every branch follows the
        // same order: build the URL, render the cache if there is one, then fetch.
        if (appName != null && appName.equals("keto.weightloss.diet.plan")) {
            try {
                // The URL begins with the g and f preference values (defaulting to "m" and
                // "nonveg"), then diet=app, then whatever BaseValues appends, and ends with the
                // appname parameter that loadWebview later looks for to choose the cache key.
                String recipeUrl = "https://recipes-api.example/RIA/keto.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=keto.weightloss.diet.plan";
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                // JSON from an earlier successful fetch is rendered first so the list appears
                // without waiting; an empty or whitespace-only value counts as no cache.
                String jsonPreviousVal = sharedPreferences.getString("ketojsonval", "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    parseJson(jsonPreviousVal);
                }
                // The fetch runs whether or not a cache exists. The response is rendered only when
                // nothing was cached, but the stored copy is always refreshed.
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (appName != null &&  appName.equals("keto.vegetarian.diet.plan")) {

            try {
                // Uses the shared endpoint; only the appname parameter and the ketovegjsonval
                // cache key set this diet apart.
                String recipeUrl = "https://recipes-api.example/RIA/dietPlansNew.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=keto.vegetarian.diet.plan";
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                String jsonPreviousVal = sharedPreferences.getString("ketovegjsonval", "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    parseJson(jsonPreviousVal);
                }
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (appName != null &&  appName.equals("paleo.diet.app")) {

            try {
                // Paleo has its own endpoint, and its cache key paleojsonval must match the one
                // loadWebview writes for URLs containing this appname.
                String recipeUrl = "https://recipes-api.example/RIA/paleo.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=paleo.diet.app";
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                String jsonPreviousVal = sharedPreferences.getString("paleojsonval", "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    parseJson(jsonPreviousVal);
                }
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (appName != null &&  appName.equals("mediterranean.diet.weightloss")) {

            try {
                // Shared endpoint, cached under mediterraneanjsonval; this is the only branch that
                // logs when it renders from the cache.
                String recipeUrl = "https://recipes-api.example/RIA/dietPlansNew.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=mediterranean.diet.weightloss";
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                String jsonPreviousVal = sharedPreferences.getString("mediterraneanjsonval", "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    Log.d("loadWebview", "mediterraneanjsonval");
                    parseJson(jsonPreviousVal);
                }
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (appName != null && appName.equals("low.carb.recipes.diet")) {

            try {
                // Own low-carb endpoint, cached under lowcarbjsonval.
                String recipeUrl = "https://recipes-api.example/RIA/lowcarb.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=low.carb.recipes.diet";
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                String jsonPreviousVal = sharedPreferences.getString("lowcarbjsonval", "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    parseJson(jsonPreviousVal);
                }
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (appName != null && appName.equals("diabetes.apps.sugar.tracker.log")) {

            try {
                // Own diabetic endpoint, cached under diabeticjsonval, the same key loadWebview
                // and setDietPlan use for this diet.
                String recipeUrl = "https://recipes-api.example/RIA/diabetic.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=diabetes.apps.sugar.tracker.log";
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                String jsonPreviousVal = sharedPreferences.getString("diabeticjsonval", "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    parseJson(jsonPreviousVal);
                }
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (appName != null &&  appName.equals("dash.diet.meal.plan")) {

            try {
                // Shared endpoint, cached under dashjsonval.
                String recipeUrl = "https://recipes-api.example/RIA/dietPlansNew.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=dash.diet.meal.plan";
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                String jsonPreviousVal = sharedPreferences.getString("dashjsonval", "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    parseJson(jsonPreviousVal);
                }
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (appName != null &&  appName.equals("vegan.recipes.diet.plan")) {

            try {
                // Shared endpoint, cached under veganjsonval.
                String recipeUrl = "https://recipes-api.example/RIA/dietPlansNew.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=vegan.recipes.diet.plan";
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                String jsonPreviousVal = sharedPreferences.getString("veganjsonval", "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    parseJson(jsonPreviousVal);
                }
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (appName != null && appName.equals("recipes.low.fat.diet")) {

            try {
                // Shared endpoint, cached under lowfatjsonval.
                String recipeUrl = "https://recipes-api.example/RIA/dietPlansNew.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=recipes.low.fat.diet";
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                String jsonPreviousVal = sharedPreferences.getString("lowfatjsonval", "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    parseJson(jsonPreviousVal);
                }
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (appName != null &&  appName.equals("weightloss.women.diet.lose_weight")) {

            try {
                // Own weight-loss endpoint, cached under weightlossjsonval.
                String recipeUrl = "https://recipes-api.example/RIA/weightloss.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=weightloss.women.diet.lose_weight";
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                String jsonPreviousVal = sharedPreferences.getString("weightlossjsonval", "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    parseJson(jsonPreviousVal);
                }
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Any other diet goes to the shared endpoint and passes appName through as the
                // appname parameter.
                String recipeUrl = "https://recipes-api.example/RIA/dietPlansNew.php?g=" + sharedPreferences.getString("g", "m") + "&f=" + sharedPreferences.getString("f", "nonveg");
                recipeUrl += "&diet=app";
                recipeUrl += mBaseValues.append_UrlParameters(getContext());
                recipeUrl += "&appname=" + appName;
                String url = recipeUrl;
                Log.d("ioexceptionff", url);
                // The raw appName is the preferences key here, which matches the key written by
                // the final else branch in loadWebview and read by setDietPlan.
                String jsonPreviousVal = sharedPreferences.getString(appName, "");
                if (jsonPreviousVal != null && !jsonPreviousVal.trim().equals("")) {
                    parseJson(jsonPreviousVal);
                }
                loadWebview(url, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }




        return rootView;
    }

    /**
     * Stores a header image URL in imageTop from the "you" plans. For each plan with at least two
     * days it takes the first day's image field, or a fixed default image when that field is
     * absent. Later plans that qualify overwrite earlier ones, so the last one wins, and when no
     * plan qualifies imageTop is left unchanged.
     */
    public void getTopImage(String dietPlanData) {
        try {
            JSONObject jobj = new JSONObject(dietPlanData);
            JSONArray daysJsonArray1;
            JSONObject jPlans = jobj.getJSONObject("plans");
            JSONArray plansJsonArray = jPlans.getJSONArray("you");
            for (int j = 0; j < plansJsonArray.length(); j++) {
                JSONObject plansJsonObject = plansJsonArray.getJSONObject(j);
                daysJsonArray1 = plansJsonObject.getJSONArray("days");
                // One-day plans are skipped: a days array of length 1 writes nothing, while length
                // 3 writes the first day's image.
                if (daysJsonArray1.length() > 1) {
                    // Days are read here as JSON objects, whereas parseJson reads the same array
                    // as strings; a day that is not an object throws, and the outer catch ends the
                    // loop.
                    JSONObject daysJsonObject1 = daysJsonArray1.getJSONObject(0);
                    String imagename = "http://images.example/wellness/Packs/w-keto-diet-p.png";
                    if (daysJsonObject1.has("image")) {
                        imagename = daysJsonObject1.getString("image");
                    }
                    sharedPreferences.edit().putString("imageTop", imagename).apply();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the list from one diet's JSON. plans[youOrAll] becomes a list of youCategory entries
     * (name, day strings, category), which is handed to the adapter that matches youOrAll. It is
     * called with cached text and with fresh responses, and each call replaces both the list and
     * the adapter.
     */
    public void parseJson(String dietPlanData) {
        try {

            // The spinner is hidden before parsing, so it also disappears when the JSON turns out
            // to be invalid.
            try {
                if (dietExploreProgress != null) {
                    dietExploreProgress.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject jobj = new JSONObject(dietPlanData);
            JSONObject jPlans = jobj.getJSONObject("plans");
            JSONArray plansSummaryArray = new JSONArray();
            // Throws when "plans" has no array under the youOrAll key; the outer catch then only
            // logs, and no adapter is set.
            JSONArray plansJsonArray = jPlans.getJSONArray(youOrAll);
            youCategories = new ArrayList<>();
            // For example, plans.all = [{name: "Week 1", cat: "Starter", days: ["a", "b"]}] adds
            // one entry built from "Week 1", ["a", "b"] and "Starter"; a plan without cat gets an
            // empty category.
            for (int j = 0; j < plansJsonArray.length(); j++) {
                JSONObject plansJsonObject = plansJsonArray.getJSONObject(j);
                // name and days are required: a plan missing either throws and ends the whole loop
                // in the outer catch, so nothing is rendered for any plan.
                String jsonName = plansJsonObject.getString("name");
                JSONArray daysJsonArray = plansJsonObject.getJSONArray("days");
                String category = "";
                try {
                    if (plansJsonObject.has("cat")) {
                        category = plansJsonObject.getString("cat");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject obj = new JSONObject();
                    if (plansJsonObject.has("name")) {
                        obj.put("name", plansJsonObject.getString("name"));
                    }
                    if (plansJsonObject.has("cat")) {
                        obj.put("category", plansJsonObject.getString("cat"));
                    }
                    plansSummaryArray.put(j, obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A fresh list for every plan, so entries already added keep their own days.
                days = new ArrayList<String>();
                try {
                    if (youOrAll.equals("you")) {
                        recipeCodes = new ArrayList<String>();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                plansJsonObject.getString("days");
                Log.d("youOrAll", daysJsonArray.length() + " is daysJsonArray.length()");
                // getString converts each element to text, so a day given as a JSON object is kept
                // as its JSON text.
                for (int k = 0; k < daysJsonArray.length(); k++) {
                    days.add(daysJsonArray.getString(k));
                }
                youCategories.add(new youCategory(jsonName, days, category));
            }

            // rootView is set in onCreateView, so a call made before the view exists parses the
            // data but renders nothing.
            if (rootView != null) {
                // Fixed size plus a twenty-item view cache and high-quality drawing cache are set
                // on every render, before the adapter is attached.
                recyclerView.setHasFixedSize(true);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                // A new layout manager and a new adapter replace any earlier ones on each call, so
                // the list always reflects only the latest JSON parsed.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                if (youOrAll.equals("you")) {
                    Log.d("youOrAll", youCategories.size() + " is size");
                    MainSetYouAdapter youAdapter = new MainSetYouAdapter(getActivity(), youCategories, youOrAll, dietName, appName);
                    recyclerView.setAdapter(youAdapter);
                } else {
                    // The all-plans adapter also receives description text, a quote and a goal
                    // list taken from the dietData extra; each stays empty when dietData is empty
                    // or lacks that field.
                    String goals = "";
                    String quote = "";
                    ArrayList<String> goalArrayList = new ArrayList<>();
                    try {
                        if (dietData != null && dietData != "") {
                            JSONObject dietDescription = new JSONObject(dietData);
                            if (dietDescription.has("description")) {
                                goals = dietDescription.getString("description");
                            }
                            if (dietDescription.has("quote")) {
                                quote = dietDescription.getString("quote");
                                // Removes the space after a dash, so "Eat well - Author" becomes
                                // "Eat well -Author".
                                if (quote.contains("- ")) {
                                    Log.d("quoteval", "yes");
                                    quote = quote.replace("- ", "-");
                                }
                            }
                            if (dietDescription.has("goals")) {
                                JSONArray goalsJsonArray = dietDescription.getJSONArray("goals");
                                // Goals are copied in array order, each converted to a string.
                                for (int j = 0; j < goalsJsonArray.length(); j++) {
                                    try {
                                        goalArrayList.add(j, goalsJsonArray.getString(j));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MainSetAdapter allAdapter = new MainSetAdapter(getActivity(), getActivity(), youCategories, youOrAll, dietName, appName, goals, quote, goalArrayList);
                    recyclerView.setAdapter(allAdapter);
                }
            }
        } catch (Exception e) {
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            Log.d("ioexceptionff", e.getMessage());
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            e.printStackTrace();
        }

        try {
            // Only the all-plans view refreshes the header image. It sits in its own try, so it
            // still runs when parsing the list above failed.
            if (youOrAll.equals("all")) {
                getTopImage(dietPlanData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends an asynchronous HTTP GET through the BaseValues client, or shows the retry dialog when
     * offline. The handlers run later, so parseJson may render after onCreateView has already
     * returned.
     */
    public void loadWebview(String url, Context mContext) {
        try {
            Log.d("dietPlanData", "url " + url);
            if (isOnline(mContext)) {
                mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // Render from the response only when nothing was cached yet; always refresh the cache
                        try {
                            // Parsing the body first means a response that is not JSON throws
                            // here, so it neither renders nor overwrites the cache.
                            JSONObject dietPlanData = new JSONObject(new String(responseBody));
                            // The branch is picked by which appname value the URL contains, tested
                            // in this order, and it maps each diet to the same cache key that
                            // onCreateView read; the two lists must stay matched.
                            if (url.contains("keto.weightloss.diet.plan")) {
                                if (sharedPreferences.getString("ketojsonval", "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                // Stored as the JSONObject's serialized text, which parseJson and
                                // setDietPlan later read back.
                                sharedPreferences.edit().putString("ketojsonval", "" + dietPlanData).apply();
                            } else if (url.contains("keto.vegetarian.diet.plan")) {
                                if (sharedPreferences.getString("ketovegjsonval", "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                sharedPreferences.edit().putString("ketovegjsonval", "" + dietPlanData).apply();
                            } else if (url.contains("paleo.diet.app")) {
                                if (sharedPreferences.getString("paleojsonval", "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                sharedPreferences.edit().putString("paleojsonval", "" + dietPlanData).apply();
                            } else if (url.contains("mediterranean.diet.weightloss")) {
                                if (sharedPreferences.getString("mediterraneanjsonval", "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                sharedPreferences.edit().putString("mediterraneanjsonval", "" + dietPlanData).apply();
                            } else if (url.contains("low.carb.recipes.diet")) {
                                if (sharedPreferences.getString("lowcarbjsonval", "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                sharedPreferences.edit().putString("lowcarbjsonval", "" + dietPlanData).apply();
                            } else if (url.contains("diabetes.apps.sugar.tracker.log")) {
                                if (sharedPreferences.getString("diabeticjsonval", "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                sharedPreferences.edit().putString("diabeticjsonval", "" + dietPlanData).apply();
                            } else if (url.contains("dash.diet.meal.plan")) {
                                if (sharedPreferences.getString("dashjsonval", "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                sharedPreferences.edit().putString("dashjsonval", "" + dietPlanData).apply();
                            } else if (url.contains("vegan.recipes.diet.plan")) {
                                if (sharedPreferences.getString("veganjsonval", "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                sharedPreferences.edit().putString("veganjsonval", "" + dietPlanData).apply();
                            } else if (url.contains("weightloss.women.diet.lose_weight")) {
                                if (sharedPreferences.getString("weightlossjsonval", "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                sharedPreferences.edit().putString("weightlossjsonval", "" + dietPlanData).apply();
                            } else if (url.contains("recipes.low.fat.diet")) {
                                if (sharedPreferences.getString("lowfatjsonval", "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                sharedPreferences.edit().putString("lowfatjsonval", "" + dietPlanData).apply();
                            } else {
                                if (sharedPreferences.getString(appName, "").equals("")) {
                                    parseJson(new String(responseBody));
                                }
                                sharedPreferences.edit().putString(appName, "" + dietPlanData).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        try {
                            // A failed request leaves any cached list on screen, and only a toast
                            // reports it.
                            Toast.makeText(mContext, "Try again later", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // The dialog is built non-cancelable, so the user has to choose either retry or
                // cancel.
                makeAndShowDialogBox(mContext, url).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when there is an active network that reports itself connected. If the
     * lookup itself throws, it returns true so that the request is still attempted and its failure
     * handler reports any error.
     */
    public boolean isOnline(Context context) {
        try{
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        }
        catch(Exception e){
            e.printStackTrace();
            return true;
        }

        return false;
    }

    /**
     * Builds the no-connection dialog but does not show it; callers call show(). Retry repeats
     * loadWebview's fetch, render-if-uncached and cache steps with the same URL. If the device is
     * still offline, retry builds and shows a fresh dialog, so it can be pressed again and again.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url) {
        AlertDialog dialog = null;

        try {
            dialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection)).setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                if (isOnline(mContext)) {
                                    // This handler mirrors the one in loadWebview; the cache keys
                                    // and the order in which they are tested must stay identical
                                    // in both.
                                    mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            try {
                                                JSONObject dietPlanData = new JSONObject(new String(responseBody));
                                                if (url.contains("keto.weightloss.diet.plan")) {
                                                    if (sharedPreferences.getString("ketojsonval", "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString("ketojsonval", "" + dietPlanData).apply();
                                                } else if (url.contains("keto.vegetarian.diet.plan")) {
                                                    if (sharedPreferences.getString("ketovegjsonval", "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString("ketovegjsonval", "" + dietPlanData).apply();
                                                } else if (url.contains("paleo.diet.app")) {
                                                    if (sharedPreferences.getString("paleojsonval", "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString("paleojsonval", "" + dietPlanData).apply();
                                                } else if (url.contains("mediterranean.diet.weightloss")) {
                                                    if (sharedPreferences.getString("mediterraneanjsonval", "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString("mediterraneanjsonval", "" + dietPlanData).apply();
                                                } else if (url.contains("low.carb.recipes.diet")) {
                                                    if (sharedPreferences.getString("lowcarbjsonval", "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString("lowcarbjsonval", "" + dietPlanData).apply();
                                                } else if (url.contains("diabetes.apps.sugar.tracker.log")) {
                                                    if (sharedPreferences.getString("diabeticjsonval", "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString("diabeticjsonval", "" + dietPlanData).apply();
                                                } else if (url.contains("dash.diet.meal.plan")) {
                                                    if (sharedPreferences.getString("dashjsonval", "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString("dashjsonval", "" + dietPlanData).apply();
                                                } else if (url.contains("vegan.recipes.diet.plan")) {
                                                    if (sharedPreferences.getString("veganjsonval", "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString("veganjsonval", "" + dietPlanData).apply();
                                                } else if (url.contains("weightloss.women.diet.lose_weight")) {
                                                    if (sharedPreferences.getString("weightlossjsonval", "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString("weightlossjsonval", "" + dietPlanData).apply();
                                                } else if (url.contains("recipes.low.fat.diet")) {
                                                    if (sharedPreferences.getString("lowfatjsonval", "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString("lowfatjsonval", "" + dietPlanData).apply();
                                                } else {
                                                    if (sharedPreferences.getString(appName, "").equals("")) {
                                                        parseJson(new String(responseBody));
                                                    }
                                                    sharedPreferences.edit().putString(appName, "" + dietPlanData).apply();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            try {
                                                Toast.makeText(mContext, "Try again later", Toast.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else {
                                    makeAndShowDialogBox(mContext, url).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Cancel only closes the dialog, leaving whatever the cache
                                // rendered, or the spinner when nothing was cached.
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
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds the cached JSON for the diet now stored in currentDietPlan and passes it to
     * parseDietPlan. Matching uses contains on the stored appName, in the same order as
     * loadWebview. When that diet has no cached JSON yet nothing more happens, so starting a plan
     * before the first successful fetch only updates the preference keys.
     */
    public void setDietPlan() {
        try {
            if (sharedPreferences.getString("currentDietPlan", "").contains("keto.weightloss.diet.plan")) {
                if (!sharedPreferences.getString("ketojsonval", "").equals("")) {
                    parseDietPlan(sharedPreferences.getString("ketojsonval", ""));
                }
            } else if (sharedPreferences.getString("currentDietPlan", "").contains("keto.vegetarian.diet.plan")) {
                if (!sharedPreferences.getString("ketovegjsonval", "").equals("")) {
                    parseDietPlan(sharedPreferences.getString("ketovegjsonval", ""));
                }
            } else if (sharedPreferences.getString("currentDietPlan", "").contains("paleo.diet.app")) {
                if (!sharedPreferences.getString("paleojsonval", "").equals("")) {
                    parseDietPlan(sharedPreferences.getString("paleojsonval", ""));
                }
            } else if (sharedPreferences.getString("currentDietPlan", "").contains("mediterranean.diet.weightloss")) {
                if (!sharedPreferences.getString("mediterraneanjsonval", "").equals("")) {
                    parseDietPlan(sharedPreferences.getString("mediterraneanjsonval", ""));
                }
            } else if (sharedPreferences.getString("currentDietPlan", "").contains("low.carb.recipes.diet")) {
                if (!sharedPreferences.getString("lowcarbjsonval", "").equals("")) {
                    parseDietPlan(sharedPreferences.getString("lowcarbjsonval", ""));
                }
            } else if (sharedPreferences.getString("currentDietPlan", "").contains("diabetes.apps.sugar.tracker.log")) {
                if (!sharedPreferences.getString("diabeticjsonval", "").equals("")) {
                    parseDietPlan(sharedPreferences.getString("diabeticjsonval", ""));
                }
            } else if (sharedPreferences.getString("currentDietPlan", "").contains("dash.diet.meal.plan")) {
                if (!sharedPreferences.getString("dashjsonval", "").equals("")) {
                    parseDietPlan(sharedPreferences.getString("dashjsonval", ""));
                }
            } else if (sharedPreferences.getString("currentDietPlan", "").contains("vegan.recipes.diet.plan")) {
                if (!sharedPreferences.getString("veganjsonval", "").equals("")) {
                    parseDietPlan(sharedPreferences.getString("veganjsonval", ""));
                }
            } else if (sharedPreferences.getString("currentDietPlan", "").contains("weightloss.women.diet.lose_weight")) {
                if (!sharedPreferences.getString("weightlossjsonval", "").equals("")) {
                    parseDietPlan(sharedPreferences.getString("weightlossjsonval", ""));
                }
            } else if (sharedPreferences.getString("currentDietPlan", "").contains("recipes.low.fat.diet")) {
                if (!sharedPreferences.getString("lowfatjsonval", "").equals("")) {
                    parseDietPlan(sharedPreferences.getString("lowfatjsonval", ""));
                }
            }   else {
                // Other diets are looked up under their appName key, as written by loadWebview's
                // final branch.
                if (!sharedPreferences.getString(appName, "").equals("")) {
                    parseDietPlan(sharedPreferences.getString(appName, ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads plans.you from the cached JSON, saves its days into dietPlanData and then leaves this
     * screen for one of three destinations, chosen by the purchase flags and prefsPlan.
     */
    public void parseDietPlan(String dietPlanData) {
        try {
            ArrayList<String> daysSelected = null;
            JSONObject jobj = new JSONObject(dietPlanData);
            JSONObject jPlans = jobj.getJSONObject("plans");
            JSONArray plansJsonArray = jPlans.getJSONArray("you");

            // daysSelected is replaced on every pass, so only the last plan's days survive; for
            // example, [{days: ["a"]}, {days: ["b", "c"]}] keeps ["b", "c"]. With an empty array
            // it stays null and dietPlanData is not written.
            for (int j = 0; j < plansJsonArray.length(); j++) {
                JSONObject plansJsonObject = plansJsonArray.getJSONObject(j);
                // The returned value is unused; the call throws when a plan has no name, which
                // sends the whole method to the outer catch before anything is stored or opened.
                plansJsonObject.getString("name");
                JSONArray daysJsonArray = plansJsonObject.getJSONArray("days");
                daysSelected = new ArrayList<>();
                for (int k = 0; k < daysJsonArray.length(); k++) {
                    daysSelected.add(daysJsonArray.getString(k));
                }
            }

            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Any one of the four stored flags being true selects the first branch.
            if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                if (daysSelected != null) {
                    // Stored as ArrayList.toString text such as "[a, b]" rather than as JSON, so
                    // readers of dietPlanData receive that bracketed, comma-separated form.
                    editor.putString("dietPlanData", daysSelected.toString()).apply();
                }

                try {
                    // Reopens this diet's explore screen in "you" mode. The extras come from the
                    // preferences just written, falling back to the defaults only when those keys
                    // are absent, and the current activity is finished.
                    Intent intent = new Intent(getActivity(), DietExploreActivity.class);
                    intent.putExtra("appName", sharedPreferences.getString("currentDietPlan", "keto.weightloss.diet.plan"));
                    intent.putExtra("dietName", sharedPreferences.getString("dietNameSelected", "Explore"));
                    intent.putExtra("youOrAll", "you");
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (daysSelected != null) {
                    editor.putString("dietPlanData", daysSelected.toString()).apply();
                }

                // Without prefsPlan the user is sent to UserWeightActivity; otherwise to
                // onboarding with the fromCardView marker. Either way CLEAR_TOP is set and the
                // current activity is finished.
                if (sharedPreferences.getString("prefsPlan", "").equals("")) {
                    try {
                        Intent intent = new Intent(getActivity(), UserWeightActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);

                        // Marker extra that tells the onboarding screen it was opened from this
                        // start card.
                        intent.putExtra("fromCardView", "fromCardView");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                        getActivity().finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Logs the stored value whichever branch ran, including an older value when nothing
            // new was written.
            Log.d("dietplanData", sharedPreferences.getString("dietPlanData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
