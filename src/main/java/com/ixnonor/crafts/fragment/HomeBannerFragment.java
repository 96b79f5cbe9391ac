/*
 * Builds a home screen grid of category banners from a JSON array, first from the copy cached in
 * SQLite and then from a server response, and keeps search suggestions and favourites in step with
 * it. onCreateView wires the views once and caches the root, renders the cached JSON through
 * setupEffectsWithAdapter, then calls getJsonFromServer, whose success handler re-renders and
 * re-caches when the response warrants it. setupEffectsWithAdapter turns each array element into
 * an EffectObject, picks a grid layout, hands the list to HomeRecyclerAdapter through loadDatas,
 * then merges the favourites kept as JSON in shared preferences into the database and writes the
 * database list back. Screen size, memory class and online state are captured in onCreateView
 * before the first render reads them.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.LanguageChooser;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.EffectObject;
import com.ixnonor.crafts.others.HomeRecyclerAdapter;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;

public class HomeBannerFragment extends Fragment {

 	/**
 	 * Display size in pixels and the per-app memory class in megabytes, filled in onCreateView and
 	 * passed on to the adapter; screen_width alone drives every image and padding size.
 	 */
 	int screen_width,screen_height,memoryClass;
    boolean online;
    /**
     * Inflated only on the first onCreateView; later calls return this same view and skip all of
     * the setup.
     */
    View rootView;
    BaseValues mBaseValues;
    LinearLayout mLinearLayout;
    EffectObject mPushEffectObject=null;
    RecyclerView mRecyclerView;
	/**
	 * Set at the end of setupEffectsWithAdapter; onResume only hides the progress view once it is
	 * true.
	 */
	boolean loaded=false;
	/**
	 * Number of ad slots mixed into the list. onCreateView resets it to 0 and empties
	 * mAdPostitions, so while both stay that way the mixed list is the category list unchanged;
	 * the two must agree, because every index not in mAdPostitions pulls the next category.
	 */
	int adCount=3;
    ArrayList<Integer> mAdPostitions=new ArrayList<>();

	public HomeBannerFragment(){

	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		try{

			// Without this call the fragment's onCreateOptionsMenu, which hides the activity's
			// items, is not invoked.
			setHasOptionsMenu(true);

		}catch (Exception e){
			e.printStackTrace();
		}

	    if(rootView==null){

			rootView= inflater.inflate(R.layout.sliding_fragemnt_adapter, container, false);
			// Static, so the flag stays true for the rest of the process once any instance has
			// inflated its view.
			homepageloaded=true;
            try{

                mLinearLayout=(LinearLayout) rootView.findViewById(R.id.slidingLinear);

            }catch (Exception e){

                e.printStackTrace();
            }

			try{

			    Bundle bundle=new Bundle();
			    // The event carries the saved language code from the package-named preferences,
			    // falling back to en when none is stored.
			    bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(),Activity.MODE_PRIVATE).getString("languageset","en"));
			    FirebaseAnalytics.getInstance(getActivity()).logEvent("homePageLoaded",bundle);

            }catch (Exception e){

                e.printStackTrace();
            }

			try{

			    // Reuses the activity's BaseValues when the host is MainActivity and has one; any
			    // other host makes the cast throw, which lands in the catch and builds a fresh
			    // instance instead.
			    if(((MainActivity)getActivity()).mBaseValues != null) {

			        mBaseValues = ((MainActivity) getActivity()).mBaseValues;

                }else{
                    mBaseValues = new BaseValues(getActivity(),null,null);
                }

            }catch (Exception e){

			    mBaseValues = new BaseValues(getActivity(),null,null);

            }

            try{

                // The empty click listener makes the progress overlay consume taps while it is
                // visible, so they do not reach the grid beneath.
                ProgressView = rootView.findViewById(R.id.progressView);
                ProgressView.setVisibility(View.GONE);
                ProgressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // do nothing
                    }
                });


            }catch (Exception e){

                e.printStackTrace();
            }
            try{
                mFloatingActionButton2 = (FloatingActionButton) rootView.findViewById(R.id.main_fab_voice);
                // Package names containing kids never get the search button; all others show it,
                // and the scroll listener added in setupEffectsWithAdapter hides and shows it
                // afterwards.
                if(getActivity().getPackageName().contains("kids")) {
                    mFloatingActionButton2.hide();
                }
                else
                    mFloatingActionButton2.show();

                mFloatingActionButton2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Intent intent = new Intent(getActivity(), SecondMainActivity.class);
                            // The extra tells SecondMainActivity to open its search fragment.
                            intent.putExtra("searchFragment", true);
                            getActivity().startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });


            }catch (Exception e){
                e.printStackTrace();
            }

            try{

                mRecyclerView=(RecyclerView)rootView.findViewById(R.id.recyclerView);
                // Provisional layout so the list has a manager before any data arrives;
                // setupEffectsWithAdapter replaces it on every render.
                GridLayoutManager layoutManager= new GridLayoutManager(getActivity(), 2);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        try{
                            // Every third position starting at 0 spans both columns; for seven
                            // items, positions 0, 3 and 6 are full-width banners while 1-2 and 4-5
                            // share rows.
                            return ((position % 3) == 0) ? 2 : 1;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return 1;
                    }
                });
                mRecyclerView.setLayoutManager(layoutManager);

            }catch (Exception e){

                e.printStackTrace();
            }

			try{

				// Optional argument; a missing bundle throws and is swallowed, and a missing key
				// returns null, so in both cases the field stays null.
				mEffectObjectParent1=(EffectObject) getArguments().getSerializable("effectObject");

			}catch (Exception e){

			}

            try{

			    online=BaseValues.isOnline(getActivity(),true);

			    // The reset to no ads only happens when the online check returns without throwing;
			    // otherwise adCount keeps its initial 3.
			    adCount=0;
                mAdPostitions = new ArrayList<>();

            }catch (Exception e){

			    e.printStackTrace();

            }

            try{

                DisplayMetrics metrics = new DisplayMetrics();
                // API 17 and above report the whole display including system bars through
                // getRealMetrics; older levels fall back to getMetrics, which leaves them out.
                if(Build.VERSION.SDK_INT >= 17)
                    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                else
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

                screen_height=metrics.heightPixels;
                screen_width=metrics.widthPixels;

            }catch (Exception e){

                e.printStackTrace();
            }

            try{

                ActivityManager mAActivityManager=(ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                // Approximate per-app heap limit in megabytes, handed to the adapter unchanged.
                memoryClass=mAActivityManager.getMemoryClass();

            }catch (Exception e){

                e.printStackTrace();
            }

            try{

                // Shown here and hidden again at the end of setupEffectsWithAdapter or in the
                // request's onFailure.
                ProgressView.setVisibility(View.VISIBLE);
                JSONArray mJsonObject= null;

                String HOMEURL = getString(R.string.homeurl);
                try {
                    // A response cached by an earlier run renders at once; if none exists or it
                    // fails to parse, mJsonObject stays null and the screen waits for the server.
                    // homeJson keeps whatever getHome returned, and onSuccess compares responses
                    // against it.
                    homeJson = mBaseValues.db_sqlite_operations_clearables.getHome();
                    mJsonObject = new JSONArray(homeJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(mJsonObject != null)
                    setupEffectsWithAdapter(mJsonObject, "category");

                // The request runs asynchronously with loadfailed false, so its response only
                // replaces the cached render under the conditions checked in onSuccess.
                getJsonFromServer(HOMEURL+"?versionCode="+BaseValues.versioncode+mBaseValues.append_UrlParameters(getActivity()), false);

                try{

                    BaseValues.logAnalytics("Home page","Loaded",BaseValues.simcountry,true);

                }catch (Exception e){

                    e.printStackTrace();
                }

            }catch (Exception e){

                e.printStackTrace();
            }

            try{

                BaseValues.logAnalytics("Sliding page","created",BaseValues.simcountry,true);

            }catch (Exception e){

                e.printStackTrace();
            }

			// Offers the language chooser on a first home visit (the method checks the conditions).
			showLangugageList();

	    }

        // Returning the cached rootView on later calls means none of the setup above runs twice
        // for this instance.
        return rootView;
    }

	/**
	 * Rebuilds the whole grid from a JSON array of objects with category, imgurl and optional
	 * deeplinkurl keys. It is called from the cached path in onCreateView and from
	 * getJsonFromServer, so one load may run it twice, each time replacing the adapter and the
	 * activity's suggestions.
	 */
	void setupEffectsWithAdapter(JSONArray mJsonObject, String dataType){
		// Suggestions start empty on every call so repeated renders do not pile up duplicates; a
		// host that is not MainActivity makes the cast throw, which is only logged.
		try{
			((MainActivity)getActivity()).suggestions = new ArrayList<String>();
		}catch (Exception e){
			e.printStackTrace();
		}
		try {

			ArrayList<EffectObject> mEffectObjects=new ArrayList<>();
			// key advances in step with i, so element i is always the one read; it is bumped in
			// its own try, so a failed field read does not shift later elements.
			int key = 0;
			for(int i=0;i<mJsonObject.length();i++){
				EffectObject mEffectObjectParent2=new EffectObject();
                try {
                    mEffectObjectParent2.setEffect_name(mJsonObject.getJSONObject(key).getString("category"));
                    mEffectObjectParent2.setEffect_code(mJsonObject.getJSONObject(key).getString("category"));
                    // Element 0 never becomes a suggestion, and neither does a blank category or
                    // one equal to premium after trimming; categories [all, Beads, blank, premium,
                    // Paper] yield suggestions [Beads, Paper].
                    if(i>0) {
                        if (!mJsonObject.getJSONObject(key).getString("category").trim().isEmpty()) {
                            if (!mJsonObject.getJSONObject(key).getString("category").trim().equals("premium"))
                                ((MainActivity) getActivity()).suggestions.add(mJsonObject.getJSONObject(key).getString("category"));
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    mEffectObjectParent2.setImg_url(mJsonObject.getJSONObject(key).getString("imgurl"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    mEffectObjectParent2.setOriginal_url(mJsonObject.getJSONObject(key).getString("imgurl"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // Every category tile gets the same fixed two-colour gradient; ad tiles below
                    // use a different pair.
                    mEffectObjectParent2.setSgrad("#24C6DC");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    mEffectObjectParent2.setEgrad("#514A9D");
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    mEffectObjectParent2.setAuthor(mJsonObject.getJSONObject(key).getString("deeplinkurl"));
                }catch (Exception e){
                    // A missing deeplinkurl leaves the author as an empty string rather than
                    // unset.
                    mEffectObjectParent2.setAuthor("");
                }
                try{
                    key++;
                    mEffectObjects.add(mEffectObjectParent2);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            int imageHeight,imageWidth,paddingLinear,paddingRecycler;
            GridLayoutManager layoutManager = null;
            // Tablets (deviceType t) and phones with more than 15 categories get the two-column
            // grid with a full-width tile at every third position; phones with 15 or fewer get one
            // tile per row. Both branches size images from the full screen width.
            if(BaseValues.deviceType != null && BaseValues.deviceType.equals("t")){
                layoutManager= new GridLayoutManager(getActivity(), 2);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        try {
                            return ((position % 3) == 0) ? 2 : 1;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return 1;
                    }
                });
                mRecyclerView.setLayoutManager(layoutManager);
                imageWidth = screen_width;
                // Both paddings are 4% of the width, truncated to an int: a 1080-pixel screen
                // gives 43.
                paddingLinear = (int) (screen_width * 0.04f);
                paddingRecycler = (int) (screen_width * 0.04f);
            }else {
                if (mEffectObjects.size() > 15) {
                    layoutManager = new GridLayoutManager(getActivity(), 2);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            try {
                                return ((position % 3) == 0) ? 2 : 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 1;
                        }
                    });
                } else
                    layoutManager = new GridLayoutManager(getActivity(), 1);

                mRecyclerView.setLayoutManager(layoutManager);
                imageWidth = screen_width;
                paddingLinear = (int) (screen_width * 0.04f);
                paddingRecycler = (int) (screen_width * 0.04f);
            }
            // Images are half as tall as they are wide, so a 1080-pixel width gives 540.
            imageHeight= (int) (imageWidth*0.5);

			ArrayList<EffectObject> mMixedEffectObjects=new ArrayList<EffectObject>();
			int k=0;
			// Walks the final list length; an index found in mAdPostitions becomes an ad
			// placeholder and any other index takes the next category through k, so categories
			// keep their order around the ads.
			for(int i=0;i<mEffectObjects.size()+adCount;i++){
				EffectObject mEffectObjectParent2=new EffectObject();
				if(mAdPostitions.contains(i)){
					try{
						mEffectObjectParent2.setEffect_name("ad");
					}catch (Exception e) {
						e.printStackTrace();
					}
					try{
						mEffectObjectParent2.setSgrad("#606c88");
					}catch (Exception e) {
						e.printStackTrace();
					}
					try{
						mEffectObjectParent2.setEgrad("#3f4c6b");
					}catch (Exception e) {
						e.printStackTrace();
					}
					try{
						// Placeholder tiles are marked by name and code ad with author facebook,
						// and the adapter receives the same position list alongside them.
						mEffectObjectParent2.setAuthor("facebook");
					}catch (Exception e) {
						e.printStackTrace();
					}
					try{
						mEffectObjectParent2.setEffect_code("ad");
					}catch (Exception e) {
						e.printStackTrace();
					}
					try{
						mMixedEffectObjects.add(mEffectObjectParent2);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					mEffectObjectParent2=mEffectObjects.get(k);
					k++;
					try{
						mMixedEffectObjects.add(mEffectObjectParent2);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
            // Either typeface may be null if its asset failed to load; the progress view and
            // recycler are handed to the adapter as well.
            mRecyclerAdapter = new HomeRecyclerAdapter(mMixedEffectObjects,imageHeight,imageWidth,paddingLinear,paddingRecycler,
                    mAdPostitions,regular_getTypeface(getContext()),bold_getTypeface(getContext()),online,memoryClass,getResources(), getActivity().getPackageName(), getActivity(), null, ProgressView, true, mRecyclerView);
            // Attaches the adapter now if connected, otherwise only after the user retries
            // successfully in the offline dialog.
            loadDatas(getContext(), mRecyclerView, mRecyclerAdapter);
            // Scrolling down hides the search button and scrolling up shows it; a zero dy leaves
            // it unchanged.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                            try {
                                if (dy > 0)
                                    mFloatingActionButton2.hide();
                                else if (dy < 0)
                                    mFloatingActionButton2.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
            });

			ProgressView.setVisibility(View.GONE);

            try {
                // Only these three package names have a keyword list. Category suggestions and
                // keywords are each sorted on their own, then the keywords are appended, so
                // categories [Paper, Beads] and keywords z,a give [Beads, Paper, a, z].
                if(getActivity().getPackageName().equals("com.ixnonor.hairstyles") || getActivity().getPackageName().equals("com.ixnonor.crafts") || getActivity().getPackageName().equals("com.ixnonor.beautyvideos")) {
                    int stringResId = 0;
                    if(getActivity().getPackageName().equals("com.ixnonor.hairstyles"))
                        stringResId = R.string.keywords_hairstyles;
                    else if(getActivity().getPackageName().contains("com.ixnonor.crafts"))
                        stringResId = R.string.keywords_crafts;
                    else if(getActivity().getPackageName().contains("com.ixnonor.beautyvideos"))
                        stringResId = R.string.keywords_beauty;
                    if(stringResId != 0){
                        String keywords = getString(stringResId);
                        String[] keywordArray = keywords.split(",");
                        ArrayList<String> keyArray = new ArrayList<>(Arrays.asList(keywordArray));
                        Collections.sort(((MainActivity)getActivity()).suggestions);
                        Collections.sort(keyArray);
                        ((MainActivity)getActivity()).suggestions.addAll(keyArray);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

		}catch (Exception e){
			e.printStackTrace();
		}

		// Set even when rendering above failed, so onResume hides the progress view from then on.
		loaded=true;
        try {
            Boolean mBoolean = false;
            // Favourites sync: entries kept in preferences are merged into the database by
            // upper-cased name, then the database list is written back, so afterwards preferences
            // mirror the database.
            ArrayList<EffectObject> mDBEffectObjects = mBaseValues.db_sqlite_operations_clearables.selectfavs();
            ArrayList<EffectObject> mFavouritesEffectObjects = getArrayList();
            if (mFavouritesEffectObjects != null && mFavouritesEffectObjects.size() > 0) {

                try{

                    for (int i = 0; i < mFavouritesEffectObjects.size(); i++) {
                        // Drops preference entries that the database list already contains, as
                        // judged by EffectObject's equals.
                        if(mDBEffectObjects.contains(mFavouritesEffectObjects.get(i))){
                            mFavouritesEffectObjects.remove(i);
                        }
                    }

                }catch (Exception e){

                    e.printStackTrace();

                }

                try{

                    for (final EffectObject mEffectObject : mFavouritesEffectObjects) {
                        // checkFav looks up the upper-cased name and only names it reports absent
                        // are inserted, so repeating the merge adds nothing new.
                        boolean favChecker = mBaseValues.db_sqlite_operations_clearables.checkFav(mEffectObject.getEffect_name().toUpperCase());
                        if(!favChecker){
                            mBoolean = true;
                            mBaseValues.db_sqlite_operations_clearables.insertfav(mEffectObject.getEffect_name().toUpperCase(), mEffectObject);
                        }
                    }

                }catch (Exception e){

                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
			if(mBaseValues.db_sqlite_operations_clearables.selectfavs() != null){
				Log.d("thelistis", "top "+mBaseValues.db_sqlite_operations_clearables.selectfavs());
			}else
				Log.d("thelistis", "null value ");
        	// Overwrites favslist with the database list, so the next getArrayList returns what
        	// the database held at this point.
        	saveArrayList(mBaseValues.db_sqlite_operations_clearables.selectfavs());
        	Log.d("thelistis", "bottom ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    EffectObject mEffectObjectParent1=null;
    boolean nativeadLoaded1=false,showNativeAd=false;
    private View ProgressView;
    /**
     * Issues an asynchronous GET through BaseValues' client. On success, loadfailed true always
     * re-renders and re-caches, while false applies the change checks below.
     */
    void getJsonFromServer(String jsonUrl, final Boolean loadfailed ){
        try{
            mBaseValues.get_asyncObj().get(getContext(), jsonUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try{
                        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(),Activity.MODE_PRIVATE);
                        String str = new String(response);
                        JSONArray mJsonObject = new JSONArray(str);
                        try{
                            // Stores one category chosen at random as randomCategory. An empty
                            // array makes nextInt(0) throw, the fallback to element 0 then throws
                            // as well, and the outer catch ends the handler before any re-render.
                            int l = mJsonObject.length();
                            Random r = new Random();
                            int randomitem = r.nextInt(l);
                            mSharedPreferences.edit().putString("randomCategory", mJsonObject.getJSONObject(randomitem).getString("category")).apply();
						}catch (Exception e){
                            mSharedPreferences.edit().putString("randomCategory", mJsonObject.getJSONObject(0).getString("category")).apply();
							e.printStackTrace();
						}

                        if(!loadfailed) {
                            // && binds before ||: render when no cached copy exists or it is
                            // empty, or when the body differs and adapterRefreshed is still false.
                            // adapterRefreshed is static, so once one refresh has happened a later
                            // differing body in the same process is neither rendered nor cached
                            // unless homeJson is empty; with cache A, response B refreshes, and a
                            // later response C is ignored.
                            if (homeJson == null || homeJson.isEmpty() || !str.equals(homeJson) && !adapterRefreshed) {
                                adapterRefreshed = true;
	                            setupEffectsWithAdapter(mJsonObject, "category");
                                // The response replaces the cached copy and homeJson is re-read,
                                // so the next comparison runs against what the database now holds.
                                mBaseValues.db_sqlite_operations_clearables.insertHome(str, "main");
                                homeJson = mBaseValues.db_sqlite_operations_clearables.getHome();
                            }
                        }
                        else {
                            setupEffectsWithAdapter(mJsonObject, "category");
                            mBaseValues.db_sqlite_operations_clearables.insertHome(str, "main");
                            homeJson = mBaseValues.db_sqlite_operations_clearables.getHome();
                            Log.d("json new", "loadfailed");
                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try {
                        ProgressView.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Hides four items contributed by the activity's menu; if one is missing, findItem returns
     * null, setVisible throws, and the remaining items stay visible while the exception is only
     * logged.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try{

            MenuItem item0 = menu.findItem(R.id.action_next);
            item0.setVisible(false);
            menu.findItem(R.id.turn_off).setVisible(false);
            menu.findItem(R.id.share_menu).setVisible(false);
            menu.findItem(R.id.settings_menu).setVisible(false);
        }catch (Exception e){

            e.printStackTrace();

        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public static boolean homepageloaded=false;

        /**
         * Every item falls through to the superclass; the fragment handles none itself.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_next:
                default:
                    break;
            }

            return super.onOptionsItemSelected(item);
        }


    @Override
    public void onResume() {
        try{

            // Before the first render completes the progress view is left alone, so a resume
            // mid-load keeps the spinner up.
            if(loaded)
            ProgressView.setVisibility(View.GONE);

        }catch (Exception e){

            e.printStackTrace();
        }
        super.onResume();
    }
    /**
     * Returns null when the asset cannot be loaded, and that null is passed straight to the
     * adapter.
     */
    public Typeface bold_getTypeface(Context mContext)
    {
        Typeface font = null;
        try{
            font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Black_2.ttf");
        }catch (Exception e){
            e.printStackTrace();
        }
        return font;
    }
    public Typeface regular_getTypeface(Context mContext)
    {
        Typeface font = null;
        try{
            font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        }catch (Exception e){
            e.printStackTrace();
        }
        return font;
    }

    /**
     * Hides the spinner and dismisses the activity's flash dialog if it is showing, so neither
     * outlives the pause.
     */
    @Override
    public void onPause() {
        try{

            ProgressView.setVisibility(View.GONE);

        }catch (Exception e){

            e.printStackTrace();
        }
        try {
            if (((MainActivity) getActivity()).flashdialog != null
                    && ((MainActivity) getActivity()).flashdialog.isShowing()) {
                ((MainActivity) getActivity()).flashdialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }
	HomeRecyclerAdapter mRecyclerAdapter=null;
	int pushCount=-1;
	public FloatingActionButton mFloatingActionButton2;
	public static int interadCount = 1;


	/**
	 * Stores the list as Gson JSON under favslist in the package-named preferences, where
	 * getArrayList reads it back; apply writes asynchronously.
	 */
	public void saveArrayList(ArrayList<EffectObject> list){
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(),Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.putString("favslist", json);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when favslist is absent, since Gson returns null for a null string, and also
     * when the fragment is detached, through the exception path.
     */
    public ArrayList<EffectObject> getArrayList(){
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(),Activity.MODE_PRIVATE);
            Gson gson = new Gson();
            String json = prefs.getString("favslist", null);
            Type type = new TypeToken<ArrayList<EffectObject>>() {
            }.getType();
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The adapter is only attached once a connection is seen; until then the grid stays empty
     * behind the dialog.
     */
    public void loadDatas(Context mContext, RecyclerView mRecyclerView,
                          HomeRecyclerAdapter mRecyclerAdapter) {
        try {
            if (isOnline(mContext))
                mRecyclerView.setAdapter(mRecyclerAdapter);
            else {
                makeAndShowDialogBox(mContext, mRecyclerView, mRecyclerAdapter).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports connected only when an active network exists and is connected; if the lookup throws
     * it answers true, so the grid is attached rather than blocked.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if(netInfo != null && netInfo.isConnected()){

                return true;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * Builds but does not show the dialog; callers call show(). Back presses and outside taps
     * cannot dismiss it, so the user must retry or cancel. Retry rechecks and either attaches the
     * adapter or opens a fresh dialog, while cancel finishes the host, which requires mContext to
     * be an Activity.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final RecyclerView mRecyclerView,
                                             final HomeRecyclerAdapter mRecyclerAdapter) {
        AlertDialog networkDialog = null;
        try {
            networkDialog = new AlertDialog.Builder(mContext).setCancelable(false).setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                if (isOnline(mContext))
                                    mRecyclerView.setAdapter(mRecyclerAdapter);
                                else {
                                    makeAndShowDialogBox(mContext, mRecyclerView, mRecyclerAdapter).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                ((Activity)mContext).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null if building failed, in which case the caller's show() throws and is caught there.
        return networkDialog;
    }

    private boolean backPressed=false;

	/**
	 * Static, so it is shared by every instance in the process and nothing in this class resets
	 * it.
	 */
	static boolean adapterRefreshed=false;
	/**
	 * Last home JSON read from the database, compared against each server response in onSuccess.
	 */
	String homeJson = "";

	/**
	 * Clears firstTimeLangShow on the first call whatever the outcome, so the chooser is offered
	 * at most once per stored preferences, and only when the app has loaded fewer than two times
	 * and multiplelanguages is set.
	 */
	private void showLangugageList(){
		try{
			SharedPreferences mSharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(),Activity.MODE_PRIVATE);
			if(mSharedPreferences.getBoolean("firstTimeLangShow", true)){
				mSharedPreferences.edit().putBoolean("firstTimeLangShow", false).apply();
				if(BaseValues.total_appload < 2 && mSharedPreferences.getBoolean("multiplelanguages", false)){
					new LanguageChooser(getActivity()).show();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
