/*
 * Shows one category screen for another app's content. The category comes from intent extras, and
 * its header fields are stored in shared preferences. A RecyclerView is built from that app's
 * sub-category list, and an article row is then added. Sub-category JSON is cached per package and
 * language. When a cache exists it is shown at once and refreshed in the background for the next
 * visit; otherwise it is fetched and parsed when the reply arrives. Articles are found by
 * searching the category name and are appended after the sub-categories. When offline, a retry
 * dialog either repeats the requests or closes the screen.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.fragment.article_read.articleCategory;
import com.ixnonor.crafts.tracking_fragment.homeVideoCategory;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherCategoriesActivity extends AppCompatActivity {

    /**
     * Private preferences file named after the app package. It holds the header fields, the
     * purchase and subscription flags, the article counters, the language setting and the
     * per-package category cache.
     */
    SharedPreferences sharedPreferences;
    BaseValues mBaseValues;
    RecyclerView subCatDataListRV;
    /**
     * Stays null until ParseData builds it, and ParseArticleData calls it without a null check.
     */
    OtherCatListAdapter otherCatListAdapter = null;
    ProgressBar catProgressBar;

    /**
     * Parallel lists that give the row order to the adapter. loadOrder holds each row's kind, and
     * loadCount, at the same index, holds its position within that kind. For example, three
     * categories plus articles give topImage/0, catName/0, catName/1, catName/2, articles/0.
     */
    ArrayList<String> loadOrder;
    ArrayList<Integer> loadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_categories);

        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        mBaseValues = new BaseValues((Activity)this,null,null);

        subCatDataListRV = (RecyclerView) findViewById(R.id.subCatDataListRV);
        catProgressBar = (ProgressBar) findViewById(R.id.catProgressBar);

        loadOrder = new ArrayList<>();
        loadCount = new ArrayList<>();

        // getStringExtra returns null rather than throwing when an extra is missing, so these
        // values can be null despite the "" start. A null package name turns the cache key into
        // "null_en_cat".
        String cat_name = "";
        try {
            cat_name = getIntent().getStringExtra("name");
        }catch (Exception e){
            e.printStackTrace();
        }

        String cat_image = "";
        try {
            cat_image = getIntent().getStringExtra("image");
        }catch (Exception e){
            e.printStackTrace();
        }

        String cat_desc = "";
        try {
            cat_desc = getIntent().getStringExtra("desc");
        }catch (Exception e){
            e.printStackTrace();
        }

        String cat_package_name = "";
        try {
            cat_package_name = getIntent().getStringExtra("package_name");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Each line is a separate asynchronous apply(). putString with a null value removes the
        // key instead of storing it.
        sharedPreferences.edit().putString("otherCatTopImage",cat_image).apply();
        sharedPreferences.edit().putString("otherCatTopName",cat_name).apply();
        sharedPreferences.edit().putString("currentAppName",cat_package_name).apply();
        sharedPreferences.edit().putString("otherCatTopDesc",cat_desc).apply();

        // loadWebview only starts asynchronous requests, and any cached data is parsed
        // synchronously right after. The adapter therefore exists before an article reply is
        // handled.
        loadWebview(this,cat_package_name,cat_name);
        // The cache key is package, language and "_cat". For example, package "paper" with
        // languageset "fr" gives "paper_fr_cat", and "en" is used when no language is stored. With
        // no cache, only the spinner shows until the sub-category reply is parsed.
        if (sharedPreferences.getString(cat_package_name+"_"+sharedPreferences.getString("languageset","en")+"_cat","").equals("")){
            catProgressBar.setVisibility(View.VISIBLE);
        }else{
            ParseData(sharedPreferences.getString(cat_package_name+"_"+sharedPreferences.getString("languageset","en")+"_cat",""));
            // With cached data shown, this request only refreshes the cache, because its reply
            // parses only when the cache is empty.
            if (isOnline(this)) {
                getOtherCatSubData(cat_package_name);
            }
        }
        Log.d("safefa","name: "+cat_name);
        Log.d("safefa","package_name: "+cat_package_name);
    }

    /**
     * Appends the article list as one "articles" row. This relies on ParseData having created
     * otherCatListAdapter first, so the articles are asked for only once the sub-categories are
     * parsed (from the cache or from the reply).
     */
    public void ParseArticleData(String catData){
        // A malformed reply or an empty array adds no row and leaves loadOrder untouched.
        try {
            JSONArray jsonArray = new JSONArray(catData);
            Log.d("ewafawf","article data: "+catData);
            if (jsonArray.length() > 0) {
                ArrayList<articleCategory> articlePageData = new ArrayList<>();
                int position = 0;
                for(int i = 0; i < jsonArray.length(); i++){
                    // Missing or mistyped fields keep these defaults. Each field has its own try,
                    // so one bad field does not drop the whole item.
                    int menu_id = 0;     String article_title = "";  String article_image = ""; String description = "";
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    try{
                        if(jsonObject.has("id")){
                            menu_id = jsonObject.getInt("id");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try{
                        if(jsonObject.has("title")){
                            article_title = jsonObject.getString("title");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (jsonObject.has("image")) {
                            article_image = jsonObject.getString("image");
                            // The image may be a comma-separated list, and only the first entry is
                            // kept. For example, "a.jpg,b.jpg" gives "a.jpg".
                            if (article_image.contains(",")) {
                                String[] articleImageList = article_image.split(",");
                                if (articleImageList[0] != null) {
                                    article_image = articleImageList[0];
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        // The key is used as spelled. Only the first string of the array is taken,
                        // and an empty array throws and leaves "".
                        if(jsonObject.has("decsription")){
                            JSONArray descArray = jsonObject.getJSONArray("decsription");
                            description = descArray.getString(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Each of the three checks below can only set this to true, never back to
                    // false. The flag is true if any one of them holds.
                    boolean locked = false;

                    if (sharedPreferences.getBoolean("purchased",false) || sharedPreferences.getBoolean("monthlySubscribed",false)
                            || sharedPreferences.getBoolean("sixMonthSubscribed",false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp",false)) {
                        locked = true;
                    }

                    try{
                        // A click count never stored reads as 0, so it counts as below 2.
                        if (sharedPreferences.getInt("articleClickNumber", 0) < 2){
                            locked = true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try{
                        String articlePurchaseDate = sharedPreferences.getString("articlePurchaseDate", "");
                        if (!articlePurchaseDate.equals("")) {
                            // The day difference uses integer division, so 13 days and 23 hours
                            // counts as 13 and sets the flag, while 14 full days does not. An
                            // unparsable string throws and is caught, leaving the flag unchanged.
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Date purchaseDate = sdf.parse(articlePurchaseDate);
                            long durationInMillis = System.currentTimeMillis() - (purchaseDate != null ? purchaseDate.getTime() : 0);
                            long diffInDays = durationInMillis / (1000 * 60 * 60 * 24);
                            long diffInMins = (durationInMillis / (1000 * 60));

                            if (diffInDays < 14) {
                                locked = true;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // position always equals i, so each item is appended at the end.
                    articlePageData.add(position,new articleCategory("",article_title, menu_id,article_image,description,locked));
                    position++;
                }
                Log.d("ewafawf","article page bottom");
                // The articles row follows all catName rows and is added only for a non-empty
                // array.
                loadOrder.add("articles");
                loadCount.add(0);
                otherCatListAdapter.refreshArticleArraylist(articlePageData,loadOrder,loadCount);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter from a JSON array of objects with optional "category" and "imgurl"
     * fields. It appends to loadOrder and loadCount without clearing them, so the shown flows run
     * it once per activity: from onCreate when cached, or from the sub-category reply when not.
     * The spinner is hidden first, so it stays hidden even when the JSON is malformed and no
     * adapter is made. The screen width in pixels is passed to the adapter.
     */
    public void ParseData(String catData){
        try {
            Log.e("ewafawf", "catData: "+catData);

            catProgressBar.setVisibility(View.GONE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            loadOrder.add("topImage");
            loadCount.add(0);

            JSONArray jsonArray = new JSONArray(catData);
            ArrayList<homeVideoCategory> homeVideoCategoryData = new ArrayList<>();
            for(int i = 0; i < jsonArray.length(); i++){
                String name = "";
                String image = "";
                if (jsonArray.getJSONObject(i).has("category")) {
                    name = jsonArray.getJSONObject(i).getString("category");
                }
                if (jsonArray.getJSONObject(i).has("imgurl")) {
                    image = jsonArray.getJSONObject(i).getString("imgurl");
                }

                // Index i equals the current size, so this appends.
                homeVideoCategoryData.add(i, new homeVideoCategory(name,image));

                loadOrder.add("catName");
                loadCount.add(i);
            }

            // Keeps up to 20 off-screen rows bound, so rows scrolled back into view need no
            // rebinding.
            subCatDataListRV.setItemViewCacheSize(20);
            subCatDataListRV.setDrawingCacheEnabled(true);
            subCatDataListRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            subCatDataListRV.setLayoutManager(mLayoutManager);
            otherCatListAdapter = new OtherCatListAdapter(this,this, homeVideoCategoryData,mBaseValues, loadOrder, loadCount, width);
            subCatDataListRV.setAdapter(otherCatListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the sub-category list for package_name from the video API. It adds BaseValues'
     * shared URL parameters and an appname parameter.
     */
    void getOtherCatSubData(final String package_name){
        try {
            String Url = "https://videos-api.example/videos_api/cdn/"+ package_name;
            String second_String = Url + mBaseValues.getUrlParameters(this);
            final String third_String = second_String + "&appname="+package_name;

            Log.d("premiumidUrl", third_String);
            mBaseValues.get_asyncObj().get(this, third_String, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The bytes are decoded with the platform default charset, which is UTF-8
                        // on Android.
                        final String string = new String(responseBody);
                        try {

                            // Parses the reply and fetches articles only when nothing was cached,
                            // that is, while the screen is still blank. The article search reads
                            // the "name" extra again.
                            if (sharedPreferences.getString(package_name+"_"+sharedPreferences.getString("languageset","en")+"_cat","").equals("")){
                                ParseData(string);
                                getOtherCatArticles(getIntent().getStringExtra("name"));
                            }

                            // Written after the check above, so that check sees the state from
                            // before this reply. The reply is stored even if ParseData failed,
                            // because ParseData catches its own errors.
                            sharedPreferences.edit().putString(package_name+"_"+sharedPreferences.getString("languageset","en")+"_cat",string).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Failures are ignored, so the screen keeps whatever it already shows.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
            Log.d("premiumidUrl",third_String);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the blog API by category name, and URLEncoder turns "Paper Crafts" into
     * "Paper+Crafts". A null search throws inside encode and is caught, so no request is sent.
     */
    public void getOtherCatArticles(String search){
        try {
            String mainurl ="https://blog-api.example/blog-editing-console/blogs-search-api.php?query=";
            String encodedQuery = URLEncoder.encode(search,"UTF-8");
            mainurl += encodedQuery;
            String mainUrl = mainurl + mBaseValues.append_UrlParameters(this);
            Log.e("ewafawf","json from server "+mainUrl);
            mBaseValues.get_asyncObj().get(this, mainUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        final String string = new String(responseBody);
                            // Rows are added only if ParseData has already created the adapter.
                            ParseArticleData(string);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When online, fetches sub-categories only if they are not cached (their reply then fetches the
     * articles), else the articles. When offline, shows a blocking retry dialog instead.
     */
    public void loadWebview(final Context mContext, final String package_name, final String name) {
        // When uncached, the articles are fetched later from the sub-category reply. When offline,
        // the dialog appears whether or not a cache exists, though onCreate still shows any cached
        // categories.
        try {
            if (isOnline(mContext)) {
                if (sharedPreferences.getString(package_name+"_"+sharedPreferences.getString("languageset","en")+"_cat","").equals("")){
                    getOtherCatSubData(package_name);
                } else {
                    getOtherCatArticles(name);
                }
            } else
                makeAndShowDialogBox(mContext,package_name,name).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when there is no active network or it is not connected. If the lookup
     * throws, it returns true, so requests are still attempted.
     */
    public boolean isOnline(Context context) {
        boolean status = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected())
                status = true;
            else
                status = false;
        } catch (Exception e) {
            e.printStackTrace();
            status = true;
        }
        return status;
    }

    /**
     * The dialog is non-cancelable, so back presses and outside touches cannot dismiss it, and the
     * user must choose retry or cancel. It returns null if building throws; the caller's show()
     * then throws, and the caller catches it.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String package_name, final String name) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new android.app.AlertDialog.Builder(mContext).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(getString(R.string.no_internet)).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // Retry repeats loadWebview's branch. When still offline, it builds and
                        // shows a fresh dialog, since the clicked one closes.
                        if (isOnline(mContext)) {
                            if (sharedPreferences.getString(package_name+"_"+sharedPreferences.getString("languageset","en")+"_cat","").equals("")){
                                getOtherCatSubData(package_name);
                            } else {
                                getOtherCatArticles(name);
                            }
                        } else {
                            makeAndShowDialogBox(mContext,package_name,name).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Closes the screen. If mContext is not an Activity, the cast throws, the
                    // exception is caught, and nothing closes.
                    try{
                        ((Activity)mContext).finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }
}
