/*
 * Shows a list of articles downloaded as a JSON array and cached in SharedPreferences. When the
 * view is created, any cached "jsonval" is parsed at once so the list appears without waiting.
 * getJson is then called when nothing is cached, or when the stored day stamp "articleDataSeed" is
 * not today's date. getJson builds the request URL, downloads the array with Ion, stores it and
 * passes it to parseJson. parseJson turns each element into an articleCategory with an access flag
 * and hands the list to setRecycleView, which attaches the adapter only when the device is online
 * and otherwise shows a blocking retry dialog.
 */
package com.ixnonor.crafts.fragment.article_read;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleRead extends Fragment {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Rebuilt from scratch on every parseJson call, so a refresh replaces the list rather than
     * appending to it.
     */
    ArrayList<articleCategory> articleCategories;
    /**
     * Opened in onCreateView; getJson and parseJson read it, so neither may run before
     * onCreateView.
     */
    SharedPreferences sharedPreferences;
    public ArticleRead() {
        // Required empty public constructor
    }
    View rootView;
    /**
     * Screen size in pixels, filled in onCreateView; width is later handed to the adapter.
     */
    int height = 0;
    int width = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_article_read, container, false);
        // Mode 0 is the same value as Context.MODE_PRIVATE, so the callbacks in getJson open this
        // same preferences file and see the same keys.
        sharedPreferences=getContext().getSharedPreferences(getActivity().getPackageName(),0);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the default display's size so the adapter can lay items out for the screen width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        //if jsonval is not empty call parsejson
        String jsonval = sharedPreferences.getString("jsonval", "");
        // Cached content is rendered first, so the list is visible even before any network result
        // arrives.
        if (jsonval!=null && !jsonval.trim().equals(""))
        {parseJson(jsonval);}

        // An empty cache means nothing has been shown yet, and getJson then takes its foreground
        // path with a snackbar; otherwise the fetch happens at most once per local calendar day.
        if (sharedPreferences.getString("jsonval", "").equals(""))
        {
            getJson(); }
        else {
            try {
                Calendar c = Calendar.getInstance();
                Date date = c.getTime();

                // The pattern gives day, abbreviated month name and year in the default locale, so
                // the stamp changes at local midnight and also when the locale changes.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                String datevalue = df.format(date);
                String articleDataSeed = sharedPreferences.getString("articleDataSeed", "");
            //if datevalue is not equal to articleDataSeed call getjson()
                if (!articleDataSeed.equals(datevalue)) {
                    // The stamp is written before the fetch, so a failed download is not retried
                    // from here until the date changes.
                    sharedPreferences.edit().putString("articleDataSeed", datevalue).apply();
                        getJson();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }
    /**
     * Builds the article URL from the base string resource and the host's URL parameters, then
     * downloads a JSON array either silently (cache present) or behind a snackbar (no cache).
     */
    public void getJson()
    {
         // The host activity must be a MainActivity; any other host makes this cast throw.
         BaseValues mBaseValues =((MainActivity)getActivity()).mBaseValues;
        String url=getContext().getString(R.string.app_article_url)+(mBaseValues.getUrlParameters(getActivity()));
         // Rewrites one package-name segment of the URL to another before the request is made.
         if(url.contains("beginners.weight.loss.workout.women.yoga")){
             url=url.replace("beginners.weight.loss.workout.women.yoga","com.ixnonor.yogatraining");
         }
        // For one specific package, an appname parameter with a language suffix is chosen from
        // "languageset" (default "en"); "en" or any language not listed adds nothing.
        if(getContext().getPackageName().equals(("com.ixnonor.ketorecipes")))
        {
            if (sharedPreferences.getString("languageset","en").equals("ar"))
            {url =url+"&appname=com.ixnonor.ketorecipes_ar";}
            else if (sharedPreferences.getString("languageset","en").equals("ru"))
            {url =url+"&appname=com.ixnonor.ketorecipes_ru";}
            else if (sharedPreferences.getString("languageset","en").equals("fr"))
            {url =url+"&appname=com.ixnonor.ketorecipes_fr";}
            else if (sharedPreferences.getString("languageset","en").equals("es"))
            {url =url+"&appname=com.ixnonor.ketorecipes_es";}
            else if (sharedPreferences.getString("languageset","en").equals("pl"))
            {url =url+"&appname=com.ixnonor.ketorecipes_pl";}
        }
        try {
            // Appended with '&', so these join an existing query string; they ask for the first
            // page with 60 entries.
            url = url + "&rstream&page=1&num=60";
        }catch(Exception e){ e.printStackTrace();}
        // if jsonval is not empty, refresh it in the background
        String jsonval = sharedPreferences.getString("jsonval", "");
        // Background path: the cached list is already on screen, so no snackbar is shown and only
        // the stored data is refreshed.
        if (jsonval!=null && !jsonval.trim().equals("")) {
            try {
                 Ion.with(getContext())
                        .load(url)
                        .asJsonArray()
                        .setCallback(new FutureCallback<JsonArray>() {

                            @Override
                            public void onCompleted(Exception e, JsonArray result) {
                                // A failed request delivers a null result and is ignored, leaving
                                // the cached list and stored length unchanged.
                                if (result != null) {
                                    try {
                                        Calendar c = Calendar.getInstance();
                                        Date date = c.getTime();

                                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                        String datevalue = df.format(date);
                                        String articleSeed = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("articleSeed", "");
                                        // "articleSeed" is a separate key from "articleDataSeed";
                                        // the cached JSON is replaced only on the first successful
                                        // download of the day.
                                        if (!articleSeed.equals(datevalue)) {
                                            getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("articleSeed", datevalue).apply();
                                            sharedPreferences.edit().putString("jsonval", "" + result).apply();
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                    // Reparses only when the element count changes; for example, a
                                    // stored 60 and a new 60 skip the redraw even if the content
                                    // differs, while 58 triggers it.
                                    if (sharedPreferences.getInt("jsonvalLength", 0) != result.size()) {
                                        parseJson("" + result);
                                    }

                                    // The length is saved after every successful download, whether
                                    // or not the cache text was replaced.
                                    sharedPreferences.edit().putInt("jsonvalLength", result.size()).apply();
                                }
                            }
                        });
            }catch (Exception e)
            { e.printStackTrace();}
        }
        else {

            // Foreground path: with no cache, the user sees a message while the download runs.
            try {
                Snackbar mSnackBar;
                ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Indices 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; the message
                // is "downloading" if either is connected and "no internet" otherwise, and the
                // request is sent in both cases.
                if (cm.getNetworkInfo(0) != null)
                {
                    if (cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED || cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED)
                    {
                        mSnackBar = Snackbar.make(rootView, getResources().getString(R.string.downloading_content), Snackbar.LENGTH_INDEFINITE);
                    }
                    else {
                        mSnackBar = Snackbar.make(rootView, getResources().getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
                    }
                }
                else {
                    // With no mobile network info, only Wi-Fi is checked.
                    if (cm.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED)
                    {
                        mSnackBar = Snackbar.make(rootView, getResources().getString(R.string.downloading_content), Snackbar.LENGTH_INDEFINITE);
                    }
                    else {
                        mSnackBar = Snackbar.make(rootView, getResources().getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
                    }
                }
                // The indefinite snackbar stays until the success callback dismisses it; after a
                // failed request it remains shown.
                mSnackBar.show();

               // A final copy is needed so the anonymous callback can reach the snackbar.
               final Snackbar finalMSnackBar = mSnackBar;
                Ion.with(getContext())
                        .load(url)
                        .asJsonArray()
                        .setCallback(new FutureCallback<JsonArray>() {
                            @Override
                            public void onCompleted(Exception e, JsonArray result) {
                                if (result != null) {
                                    // Length and content are saved before parsing, so the next
                                    // background refresh compares against this download's size.
                                    sharedPreferences.edit().putInt("jsonvalLength", result.size()).apply();
                                    sharedPreferences.edit().putString("jsonval", "" + result).apply();
                                    parseJson("" + result);
                                    if (finalMSnackBar.isShown()) {
                                        finalMSnackBar.dismiss();
                                    }
                                }
                            }
                        });

            } catch (Exception e) { e.printStackTrace();}
        }

    }
    /**
     * Converts the JSON text into articleCategory items and shows them; a missing or malformed
     * field falls back to "" or 0 for that field only.
     */
    public void parseJson(String jsonData)
    {
        articleCategories=new ArrayList<>();

        try {
            // If the whole text is not a JSON array, or an element is not an object, the exception
            // skips setRecycleView and the list is not replaced.
            JSONArray jsonArray=new JSONArray(jsonData);
            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject=jsonArray.getJSONObject(i);

                String Author = "";
                try {
                    if (jsonObject.has("Author")) {
                        Author = jsonObject.getString("Author");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int id = 0;
                try {
                    if (jsonObject.has("id")) {
                        id = jsonObject.getInt("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String Title = "";
                try {
                    if (jsonObject.has("Title")) {
                        Title = jsonObject.getString("Title");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String img = "";
                try {
                    if (jsonObject.has("img")) {
                        // Only the first element of the "img" array is used; an empty array
                        // throws, which is caught, and img stays "".
                        JSONArray jsonArray1 = jsonObject.getJSONArray("img");
                        img = jsonArray1.getString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String decsription = "";
                try {
                    // The key is matched exactly as spelled here; as with img, only the first
                    // array element is kept.
                    if (jsonObject.has("decsription")) {
                        JSONArray decsriptionary = jsonObject.getJSONArray("decsription");
                        decsription = decsriptionary.getString(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The access flag is true when any of these four stored purchase flags is set,
                // when fewer than two articles have been clicked, or when "articlePurchaseDate" is
                // under 14 days old. Each item gets the same value.
                boolean purchased=false;
                if(sharedPreferences.getBoolean("purchased",false) || sharedPreferences.getBoolean("monthlySubscribed",false) || sharedPreferences.getBoolean("sixMonthSubscribed",false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp",false)){
                    purchased=true;
                }
                try{
                    int articleClickNumber = sharedPreferences.getInt("articleClickNumber", 0);
                    // For example, counts 0 and 1 unlock every item; from 2 on, access depends on
                    // the other checks.
                    if(articleClickNumber<2) {
                        purchased = true;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                try{

                    String articlePurchaseDate=sharedPreferences.getString("articlePurchaseDate","");
                    if (!articlePurchaseDate.equals("")){

                        Locale locale = Locale.getDefault();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
                        // The stored text must match "yyyy-MM-dd HH:mm:ss"; a ParseException is
                        // caught and leaves the flag as it was.
                        Date date = simpleDateFormat.parse(articlePurchaseDate);
                        long timeDiff = System.currentTimeMillis() - (date!=null?date.getTime():0);
                        // Integer division truncates: 13 days and 23 hours gives 13 and unlocks,
                        // while exactly 14 days gives 14 and does not.
                        long days = timeDiff / (24 * 60 * 60 * 1000);
                        long minutes = timeDiff / (60 * 1000);
                        if(days<14){
                            purchased=true;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Adding at index i is the same as appending, because items are added in order
                // starting from 0.
                articleCategories.add(i,new articleCategory(Author,Title,id,img,decsription,purchased));
            }
            // The list is handed over only after every element has been converted.
            setRecycleView(articleCategories);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Runs on every parse, looking up the same RecyclerView and giving it a fresh layout manager
     * and adapter each time.
     */
    public void setRecycleView(ArrayList<articleCategory> articleCategories)
    {
        recyclerView=(RecyclerView)rootView.findViewById(R.id.articleRecyclerView);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed twice, and the screen width is passed so the adapter can size
        // items.
        final ArticleReadAdapter recyclerAdapter=new ArticleReadAdapter(getActivity(), getActivity(), articleCategories,width);
        loadDatas(getContext(),recyclerView,recyclerAdapter);

    }
    /**
     * Connects the adapter only when online; otherwise the dialog's retry button does it later.
     */
    public void loadDatas(final Context mContext,final RecyclerView mRecyclerView,final ArticleReadAdapter mRecyclerAdapter){
        try{
            boolean state = isOnline(mContext);
            if (state) {
                mRecyclerView.setAdapter(mRecyclerAdapter);

            } else {
                // If building the dialog failed, it is null here; the resulting exception on
                // show() is caught below, and no adapter is set.
                AlertDialog dialog = makeAndShowDialogBox(mContext, mRecyclerView, mRecyclerAdapter);
                dialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reports whether the active network is connected; no active network counts as offline.
     */
    public boolean isOnline(Context mContext){
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when the connectivity query throws, in which case the device is treated as
        // online.
        return true;
    }
    /**
     * Builds a dialog that cannot be dismissed by back or an outside tap, so the user must pick
     * Retry or Cancel. Returns null if building throws.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final RecyclerView mRecyclerView, final ArticleReadAdapter mRecyclerAdapter) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                // A button click closes this dialog; if the device is still
                                // offline, a new dialog is built and shown, so retries can repeat
                                // any number of times.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        //check for network connectivity
                                        if (isOnline(mContext)) {
                                            mRecyclerView.setAdapter(mRecyclerAdapter);
                                        } else {
                                            makeAndShowDialogBox(mContext, mRecyclerView, mRecyclerAdapter).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
    }
            )

            .

    setNegativeButton(getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
                // Cancel closes the whole host activity; if the context is not an Activity, the
                // cast throws, is caught, and nothing happens.
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        ((Activity) mContext).finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
    )
        .

    create();
} catch(
    Exception e) {
    e.printStackTrace();
}
        // May be null when the builder threw, and callers must allow for that.
        return dialog;
    }
}
