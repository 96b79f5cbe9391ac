/*
 * Shows a list of courses (plans) fetched from a web endpoint and cached in SharedPreferences.
 * They are drawn in a RecyclerView as a single column on phones and as a two-column grid
 * otherwise. onViewCreated resets the shared lists and calls loadWebview, which either starts
 * getData or shows a retry dialog when offline. getData fires an asynchronous GET and, in the same
 * call, renders any cached JSON at once. The response callback then either renders the response
 * (when nothing was cached) or only overwrites the cache for the next visit. Parsed plans flow
 * into dietList, while loadOrder and loadCount grow in step with it and all three are handed to
 * the adapter.
 */
package com.ixnonor.crafts.courses_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the course list screen; its working state lives in instance fields that
 * onViewCreated rebuilds, so data is reloaded each time the view is recreated.
 */
public class CourseListFragment extends Fragment {
    /**
     * One CourseList per entry of home.plans; onViewCreated replaces this list, and each render in
     * getData appends to it rather than clearing it.
     */
    ArrayList<CourseList> dietList = new ArrayList<>();
    BaseValues mBaseValues;
    SharedPreferences sharedPreferences;
    ProgressBar dietListProgress;
    RecyclerView recyclerView;
    /**
     * Holds the last list built by ParseOtherApps or ParseOtherAppsIds; each call assigns a fresh
     * list here, so after setRecyclerView, which calls both, it holds the package_name values.
     */
    ArrayList<String> appList = null;

    /**
     * Row kinds kept parallel to loadCount: index 0 is the coursesSelect entry and each parsed
     * plan adds one newDietData entry. With three plans, loadOrder is [coursesSelect, newDietData,
     * newDietData, newDietData] and loadCount is [0, 0, 1, 2].
     */
    ArrayList<String> loadOrder;
    /**
     * For each loadOrder entry, the plan's index within home.plans, with 0 for the leading
     * coursesSelect entry.
     */
    ArrayList<Integer> loadCount;
    private NavController navController;
    /**
     * Chooses the linear layout (true) or the two-column grid (false); read from the is_phone
     * boolean resource, and left at its previous value if that read throws.
     */
    boolean isPhone = true;

    /**
     * Re-reads is_phone after a configuration change; the layout manager is not rebuilt here, so
     * the new value takes effect on the next setRecyclerView call.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Order matters: sharedPreferences, both views, the three lists and mBaseValues must all be
     * set before loadWebview, because getData and its response callback use every one of them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Preferences file named after the package; it holds courseListJson,
        // courseListJson_<currentCourseId>, currentCourseId and courseVisibility, which getData
        // and the Parse methods read.
        sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        dietListProgress = view.findViewById(R.id.dietListProgress);
        recyclerView = view.findViewById(R.id.dietListRv);



        // Fresh lists each time the view is created, so plans from a previous view are not carried
        // over; later renders only append.
        dietList = new ArrayList<>();
        loadOrder = new ArrayList<>();
        loadCount = new ArrayList<>();


        // Seeds the leading entry, so plan entries start at index 1 of both loadOrder and
        // loadCount.
        loadOrder.add(0, "coursesSelect");
        loadCount.add(0, 0);


        // Reuses MainActivity's BaseValues when available; if the host is not a MainActivity (the
        // cast throws) or its field is null, a standalone instance is built instead.
        try {
            mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(getActivity(), null, null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null, null);
        }

        // Debug logging of the generic and per-course cache contents only; no state changes.
        Log.d("efaefa","courseListJson_ : "+sharedPreferences.getString("courseListJson",""));
        Log.d("efaefa","courseListJson_"+sharedPreferences.getString("currentCourseId","")+" : "+sharedPreferences.getString("courseListJson_"+sharedPreferences.getString("currentCourseId",""),""));


        // getActivity() serves as the Context both for the connectivity check and for building the
        // dialog.
        loadWebview(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_list, container, false);
    }

    /**
     * Builds the request URL, starts the asynchronous fetch, then renders from cache without
     * waiting. The callback renders only when its cache key was empty, and the cached render needs
     * a non-empty key, so a given call usually renders once: from cache now, or from the response
     * later. Every render appends to dietList, loadOrder and loadCount, so entries from a repeated
     * call land after the earlier ones.
     */
    public void getData() {

        try {
            String url="https://api.example/app-console/get-learn-series-api.php?page=home&type=home";


            // The text returned by append_UrlParameters is concatenated directly after type=home,
            // with no separator added here.
            url=url+mBaseValues.append_UrlParameters(getActivity());


            // The appname parameter is added only when a course is selected; an empty
            // currentCourseId requests the generic list.
            if(!sharedPreferences.getString("currentCourseId","").equals("")){

                url=url+"&appname="+sharedPreferences.getString("currentCourseId","");

            }


            Log.d("afawefaw", "url: " + url);
            try {
                // The get call returns immediately and onSuccess runs later, after the cached
                // render at the end of this method has already happened.
                mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body is decoded with the platform default charset, which on
                            // Android is UTF-8.
                            String response = new String(responseBody);


                            // Picks the cache key: courseListJson_<id> when a course is selected,
                            // courseListJson otherwise.
                            if (!sharedPreferences.getString("currentCourseId", "").equals("")) {
                                // Skips an empty body, an empty JSON array and a body identical to
                                // the cached one. A blank response therefore never overwrites a
                                // stored list, and an unchanged one causes no write or re-render.
                                if (!response.equals("") && !response.equals("[]") && !response.equals(sharedPreferences.getString("courseListJson_" +sharedPreferences.getString("currentCourseId",""), ""))) {
                                    try {
                                        // Renders only when nothing was cached for this course,
                                        // since in that case the cached render showed nothing.
                                        // When a different cached copy exists, the else branch
                                        // just replaces it and the list on screen stays until the
                                        // next load.
                                        if (sharedPreferences.getString("courseListJson_" +sharedPreferences.getString("currentCourseId",""), "").equals("")) {

                                            sharedPreferences.edit().putString("courseListJson_" +sharedPreferences.getString("currentCourseId",""), response).apply();


                                            // Reads back the value just stored; apply() updates
                                            // the in-memory preferences at once, so this sees the
                                            // new response before it reaches disk. A body that is
                                            // not a JSON object, or that lacks home.plans, throws
                                            // JSONException and nothing is rendered.
                                            JSONObject mainObj = new JSONObject(sharedPreferences.getString("courseListJson_" +sharedPreferences.getString("currentCourseId",""), ""));
                                            // Expected shape is {"home": {"plans": [...]}}. Each
                                            // plan may carry name, package_name, coverImage,
                                            // description, quote and goals; a missing key leaves
                                            // its field as an empty string or an empty goals list.
                                            JSONArray dietListJson = mainObj.getJSONObject("home").getJSONArray("plans");
                                            for (int i = 0; i < dietListJson.length(); i++) {

                                                ArrayList<String> planGoals = new ArrayList<>();
                                                String dietTitle = "";
                                                String packageName = "";
                                                String dietCoverImage = "";
                                                String dietImageLayout = "";
                                                String dietDescription = "";
                                                String dietQuote = "";

                                                if (dietListJson.getJSONObject(i).has("name")) {
                                                    dietTitle = dietListJson.getJSONObject(i).getString("name");

                                                }

                                                if (dietListJson.getJSONObject(i).has("package_name")) {
                                                    packageName = dietListJson.getJSONObject(i).getString("package_name");
                                                }

                                                if (dietListJson.getJSONObject(i).has("coverImage")) {
                                                    dietCoverImage = dietListJson.getJSONObject(i).getString("coverImage");
                                                }
                                                if (dietListJson.getJSONObject(i).has("description")) {
                                                    dietDescription = dietListJson.getJSONObject(i).getString("description");
                                                }

                                                // dietImageLayout is also read from description, so
                                                // it always equals dietDescription.
                                                if (dietListJson.getJSONObject(i).has("description")) {
                                                    dietImageLayout = dietListJson.getJSONObject(i).getString("description");
                                                }

                                                if (dietListJson.getJSONObject(i).has("quote")) {
                                                    dietQuote = dietListJson.getJSONObject(i).getString("quote");
                                                }

                                                if (dietListJson.getJSONObject(i).has("goals")) {
                                                    JSONArray goalsJsonArray = dietListJson.getJSONObject(i).getJSONArray("goals");

                                                    // Goals are copied in array order, each converted to
                                                    // a string.
                                                    for (int j = 0; j < goalsJsonArray.length(); j++) {
                                                        try {
                                                            planGoals.add(j, goalsJsonArray.getString(j));

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                }


                                                String catName = "";

                                                try {

                                                    // nextInt(6) gives 0 to 5. Values 1 to 4 select one
                                                    // label each, while 0 and 5 both fall to the
                                                    // default, so trending is picked with probability
                                                    // 2/6 and each other label with 1/6. The label is
                                                    // drawn per plan and per render, so the same plan
                                                    // can show a different category next time.
                                                    Random rand = new Random();
                                                    int rand_int1 = rand.nextInt(6);

                                                    switch (rand_int1) {
                                                        case 1:
                                                            // getContext() is null once the fragment is
                                                            // detached; the resulting NullPointerException is
                                                            // not caught by the NotFoundException handler and
                                                            // ends parsing in the outer catch of onSuccess.
                                                            catName = getContext().getResources().getString(R.string.featured);
                                                            break;
                                                        case 2:
                                                            catName = getContext().getResources().getString(R.string.our_favorites);
                                                            break;
                                                        case 3:
                                                            catName = getContext().getResources().getString(R.string.try_something_new);
                                                            break;
                                                        case 4:
                                                            catName = getContext().getResources().getString(R.string.newly_added);
                                                            break;
                                                        default:
                                                            catName = getContext().getResources().getString(R.string.trending);
                                                            break;


                                                    }

                                                } catch (Resources.NotFoundException e) {
                                                    e.printStackTrace();
                                                }


                                                // Keeps loadOrder and loadCount in step with
                                                // dietList: one entry per plan, with loadCount
                                                // holding the plan's index i.
                                                loadOrder.add("newDietData");
                                                loadCount.add(i);



                                                // The last argument is the whole plan object as JSON
                                                // text, so fields not parsed here still travel with
                                                // the CourseList.
                                                dietList.add(new CourseList(dietTitle, packageName, dietCoverImage, dietDescription, catName, dietImageLayout, dietQuote, planGoals, dietListJson.getJSONObject(i).toString()));
                                            }
                                            // The spinner is hidden only after the whole list is
                                            // built; if parsing throws first, it stays visible.
                                            dietListProgress.setVisibility(View.GONE);
                                            setRecyclerView(dietList);

                                        } else {


                                            // Runs when the course already had a different cached
                                            // response. The response replaces it so the next load
                                            // renders the new data; currentCourseId is non-empty
                                            // here, so the per-course key is chosen.
                                            if (!sharedPreferences.getString("currentCourseId", "").equals("")) {
                                                sharedPreferences.edit().putString("courseListJson_" +sharedPreferences.getString("currentCourseId",""), response).apply();
                                            } else {
                                                sharedPreferences.edit().putString("courseListJson", response).apply();
                                            }


                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                // Same filter as the per-course branch, compared against the
                                // generic cache instead.
                                if (!response.equals("") && !response.equals("[]") && !response.equals(sharedPreferences.getString("courseListJson", ""))) {
                                    try {
                                        // Within this outer branch currentCourseId is empty, so
                                        // the writes and the parse below resolve to the
                                        // courseListJson key.
                                        if (sharedPreferences.getString("courseListJson", "").equals("")) {

                                            if (!sharedPreferences.getString("currentCourseId", "").equals("") && !sharedPreferences.getString("courseListJson_" +sharedPreferences.getString("currentCourseId",""), "").equals("")) {
                                                sharedPreferences.edit().putString("courseListJson_" +sharedPreferences.getString("currentCourseId",""), response).apply();
                                            } else {
                                                sharedPreferences.edit().putString("courseListJson", response).apply();
                                            }


                                            JSONObject mainObj;
                                            if (!sharedPreferences.getString("currentCourseId", "").equals("")) {
                                                mainObj = new JSONObject(sharedPreferences.getString("courseListJson_" +sharedPreferences.getString("currentCourseId",""), ""));
                                            } else {
                                                mainObj = new JSONObject(sharedPreferences.getString("courseListJson", ""));
                                            }

                                            // Same home.plans shape and per-field defaults as the
                                            // per-course branch.
                                            JSONArray dietListJson = mainObj.getJSONObject("home").getJSONArray("plans");
                                            for (int i = 0; i < dietListJson.length(); i++) {

                                                ArrayList<String> planGoals = new ArrayList<>();
                                                String dietTitle = "";
                                                String packageName = "";
                                                String dietCoverImage = "";
                                                String dietImageLayout = "";
                                                String dietDescription = "";
                                                String dietQuote = "";

                                                if (dietListJson.getJSONObject(i).has("name")) {
                                                    dietTitle = dietListJson.getJSONObject(i).getString("name");

                                                }
                                                if (dietListJson.getJSONObject(i).has("package_name")) {
                                                    packageName = dietListJson.getJSONObject(i).getString("package_name");
                                                }

                                                if (dietListJson.getJSONObject(i).has("coverImage")) {
                                                    dietCoverImage = dietListJson.getJSONObject(i).getString("coverImage");
                                                }
                                                if (dietListJson.getJSONObject(i).has("description")) {
                                                    dietDescription = dietListJson.getJSONObject(i).getString("description");
                                                }

                                                if (dietListJson.getJSONObject(i).has("description")) {
                                                    dietImageLayout = dietListJson.getJSONObject(i).getString("description");
                                                }

                                                if (dietListJson.getJSONObject(i).has("quote")) {
                                                    dietQuote = dietListJson.getJSONObject(i).getString("quote");
                                                }

                                                if (dietListJson.getJSONObject(i).has("goals")) {
                                                    JSONArray goalsJsonArray = dietListJson.getJSONObject(i).getJSONArray("goals");

                                                    for (int j = 0; j < goalsJsonArray.length(); j++) {
                                                        try {
                                                            planGoals.add(j, goalsJsonArray.getString(j));

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                }


                                                String catName = "";

                                                try {

                                                    Random rand = new Random();
                                                    // Same weighting: trending at 2 in 6 and each other
                                                    // label at 1 in 6. This handler catches any
                                                    // Exception, so a null context leaves catName empty
                                                    // and parsing continues with the next field.
                                                    int rand_int1 = rand.nextInt(6);

                                                    switch (rand_int1) {
                                                        case 1:
                                                            catName = getContext().getResources().getString(R.string.featured);
                                                            break;
                                                        case 2:
                                                            catName = getContext().getResources().getString(R.string.our_favorites);
                                                            break;
                                                        case 3:
                                                            catName = getContext().getResources().getString(R.string.try_something_new);
                                                            break;
                                                        case 4:
                                                            catName = getContext().getResources().getString(R.string.newly_added);
                                                            break;
                                                        default:
                                                            catName = getContext().getResources().getString(R.string.trending);
                                                            break;


                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                loadOrder.add("newDietData");
                                                loadCount.add(i);



                                                dietList.add(new CourseList(dietTitle, packageName, dietCoverImage, dietDescription, catName, dietImageLayout, dietQuote, planGoals, dietListJson.getJSONObject(i).toString()));
                                            }
                                            dietListProgress.setVisibility(View.GONE);
                                            // The adapter is rebuilt from the complete dietList,
                                            // including any entries appended by earlier renders.
                                            setRecyclerView(dietList);

                                        } else {

                                            // The response differs from a non-empty cache: it is
                                            // stored for the next load without touching the list
                                            // on screen.
                                            if (!sharedPreferences.getString("currentCourseId", "").equals("")) {
                                                sharedPreferences.edit().putString("courseListJson_" +sharedPreferences.getString("currentCourseId",""), response).apply();
                                            } else {
                                                sharedPreferences.edit().putString("courseListJson", response).apply();
                                            }


                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                        } catch (Exception e) {
                            // Errors raised while handling the response, including a null context
                            // during parsing, are logged here. Any plans already appended stay in
                            // dietList, but setRecyclerView is not reached, so the screen is not
                            // updated.
                            Log.d("artilceitem", "error in async: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    // Network and HTTP errors are ignored: there is no retry or message, and the
                    // spinner stays visible unless the cached render already hid it.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Show the cached list right away while the request is running
            if (sharedPreferences.getString("courseListJson", "").equals("") && sharedPreferences.getString("courseListJson_" + sharedPreferences.getString("currentCourseId", ""), "").equals("")) {
                // Neither cache key has data, so nothing is shown until the response arrives.
                Log.d("dietitem", " empty ");
            } else {
                Log.d("dietitem", " content exists:  " + sharedPreferences.getString("courseListJson", ""));


                try {
                    JSONObject mainObj;


                    // With a course selected, only its own cache is used. If that cache is empty
                    // the method returns even when courseListJson has data, leaving the render to
                    // the response callback.
                    if (!sharedPreferences.getString("currentCourseId", "").equals("")) {
                        if (!sharedPreferences.getString("courseListJson_" + sharedPreferences.getString("currentCourseId", ""), "").equals("")) {
                            mainObj = new JSONObject(sharedPreferences.getString("courseListJson_" + sharedPreferences.getString("currentCourseId", ""), ""));
                        } else {
                            return;
                        }
                    } else {
                        // With no course selected, the generic cache is rendered.
                        mainObj = new JSONObject(sharedPreferences.getString("courseListJson", ""));
                    }


                    JSONArray dietListJson = mainObj.getJSONObject("home").getJSONArray("plans");

                    for (int i = 0; i < dietListJson.length(); i++) {

                        ArrayList<String> planGoals = new ArrayList<>();
                        String dietTitle = "";
                        String packageName = "";
                        String dietCoverImage = "";
                        String dietImageLayout = "";
                        String dietDescription = "";
                        String dietQuote = "";

                        if (dietListJson.getJSONObject(i).has("name")) {
                            dietTitle = dietListJson.getJSONObject(i).getString("name");

                        }
                        if (dietListJson.getJSONObject(i).has("package_name")) {
                            packageName = dietListJson.getJSONObject(i).getString("package_name");
                        }

                        if (dietListJson.getJSONObject(i).has("coverImage")) {
                            dietCoverImage = dietListJson.getJSONObject(i).getString("coverImage");
                        }
                        if (dietListJson.getJSONObject(i).has("description")) {
                            dietDescription = dietListJson.getJSONObject(i).getString("description");
                        }

                        if (dietListJson.getJSONObject(i).has("description")) {
                            dietImageLayout = dietListJson.getJSONObject(i).getString("description");
                        }

                        if (dietListJson.getJSONObject(i).has("quote")) {
                            dietQuote = dietListJson.getJSONObject(i).getString("quote");
                        }

                        if (dietListJson.getJSONObject(i).has("goals")) {
                            JSONArray goalsJsonArray = dietListJson.getJSONObject(i).getJSONArray("goals");

                            for (int j = 0; j < goalsJsonArray.length(); j++) {
                                try {
                                    planGoals.add(j, goalsJsonArray.getString(j));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }


                        String catName = "";

                        try {

                            Random rand = new Random();
                            int rand_int1 = rand.nextInt(6);


                            switch (rand_int1) {
                                case 1:
                                    catName = getContext().getResources().getString(R.string.featured);
                                    break;
                                case 2:
                                    catName = getContext().getResources().getString(R.string.our_favorites);
                                    break;
                                case 3:
                                    catName = getContext().getResources().getString(R.string.try_something_new);
                                    break;
                                case 4:
                                    catName = getContext().getResources().getString(R.string.newly_added);
                                    break;
                                default:
                                    catName = getContext().getResources().getString(R.string.trending);
                                    break;


                            }


                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }


                        loadOrder.add("newDietData");
                        loadCount.add(i);




                        // Inserts at index i instead of appending. Because the loop runs upward
                        // from 0, this matches appending only when dietList starts empty, as it
                        // does after onViewCreated.
                        dietList.add(i, new CourseList(dietTitle, packageName, dietCoverImage, dietDescription, catName, dietImageLayout, dietQuote, planGoals, dietListJson.getJSONObject(i).toString()));
                    }
                    dietListProgress.setVisibility(View.GONE);
                    // After this render the cache key is non-empty, so a later response that
                    // differs only refreshes the cache.
                    setRecyclerView(dietList);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Installs a new layout manager and adapter on every call, choosing between them by isPhone.
     * Either adapter receives the same list, BaseValues, the courseVisibility names and package
     * names, and the parallel loadOrder and loadCount lists.
     */
    public void setRecyclerView(ArrayList<CourseList> list) {
        Log.d("afawefaw", "recycler view ");

        // Keeps up to 20 off-screen item views ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        if (isPhone) {
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLinearLayoutManager);
            CourseListAdapter adapter = new CourseListAdapter(getActivity(), getActivity(), list, mBaseValues, ParseOtherApps(), ParseOtherAppsIds(), loadOrder, loadCount);
            recyclerView.setAdapter(adapter);
        } else {
            // Two-column grid for layouts where is_phone is false.
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The first position spans both columns and every other position takes one.
                    // With five items that gives one full-width row followed by two rows of two.
                    if (position == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
            recyclerView.setLayoutManager(mGridLayoutManager);
            CourseListGridAdapter adapter = new CourseListGridAdapter(getActivity(), getActivity(), list, mBaseValues, ParseOtherApps(), ParseOtherAppsIds(), loadOrder, loadCount);
            recyclerView.setAdapter(adapter);
        }


    }

    /**
     * Reads the courseVisibility JSON array from preferences and returns each object's name in
     * array order. Returns null when the value is empty, is exactly [], is not a JSON array, or an
     * element lacks name; the adapters receive that null as is.
     */
    public ArrayList<String> ParseOtherApps() {
        try {
            String listAppsString = sharedPreferences.getString("courseVisibility", "");
            if (!listAppsString.equals("") && !listAppsString.equals("[]")) {
                JSONArray json = new JSONArray(listAppsString);
                appList = new ArrayList<>();
                for (int i = 0; i < json.length(); i++) {
                    appList.add(i, json.getJSONObject(i).getString("name"));

                }
                return appList;
            } else {
                return null;
            }
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Same as ParseOtherApps but collects package_name, so when both parse, the two lists line up
     * index by index.
     */
    public ArrayList<String> ParseOtherAppsIds() {
        try {
            String listAppsString = sharedPreferences.getString("courseVisibility", "");
            if (!listAppsString.equals("") && !listAppsString.equals("[]")) {
                JSONArray json = new JSONArray(listAppsString);
                appList = new ArrayList<>();
                for (int i = 0; i < json.length(); i++) {
                    appList.add(i, json.getJSONObject(i).getString("package_name"));

                }
                return appList;
            } else {
                return null;
            }
        } catch (Exception e) {

        }

        return null;

    }


    /**
     * Fetches when a connection is reported; otherwise it shows the blocking retry dialog.
     */
    public void loadWebview(Context mContext) {

        try {
            if (isOnline(mContext)) {
                getData();
            } else {
                // makeAndShowDialogBox returns null when building fails; show() then throws and
                // the catch below logs it, so no dialog appears.
                makeAndShowDialogBox(mContext).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when an active network exists and reports itself connected. If the lookup
     * throws, for example without the network-state permission, it answers true so loading is
     * still attempted.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Builds but does not show a non-cancelable dialog with Retry and Cancel buttons, so the
     * caller must call show(). Returns null if building throws.
     */
    private AlertDialog makeAndShowDialogBox(Context mContext) {
        try {
            return new AlertDialog.Builder(mContext).setCancelable(false).setTitle(mContext.getString(R.string.no_connection)).setMessage(mContext.getString(R.string.no_internet)).setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        // Retry re-checks connectivity; while still offline it builds and shows a
                        // fresh dialog, so the user stays in this loop until online or until
                        // pressing Cancel.
                        if (isOnline(mContext)) {
                            // This path does not reset the lists, so a render appends to whatever
                            // onViewCreated left.
                            getData();
                        } else {
                            makeAndShowDialogBox(mContext).show();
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
                                dialog.dismiss();
                                // Cancel leaves this screen by navigating MainActivity's
                                // NavController to newHome and selecting the matching
                                // bottom-navigation item, so the tab highlight follows. If the
                                // host is not a MainActivity, the cast throws and only the
                                // dismissal happens.
                                try {
                                    ((MainActivity) getActivity()).navController.navigate(R.id.newHome, null);
                                    ((BottomNavigationView) ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.newHome);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
