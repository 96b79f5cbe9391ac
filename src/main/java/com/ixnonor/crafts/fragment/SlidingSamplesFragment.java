/*
 * Shows a list of tiles in a RecyclerView, either as wide horizontal cards or as a two-column
 * vertical grid, depending on the "sliding" argument. onCreateView reads the fragment arguments
 * and picks a data source: JSON carried by a passed EffectObject (getJsonFromChild), a server
 * request (getJsonFromServer), or a tile list kept in a string resource. Each source turns its
 * tiles into EffectObject items and passes them to setupEffectsWithAdapter, which sizes the items,
 * builds the adapter and hides the progress view. Those steps read fields that onCreateView sets
 * first: the recycler view, the screen size, memoryClass, online, sliding and nail_artName. The
 * loaded flag and ProgressView are also shared with onResume and onPause.
 */
package com.ixnonor.crafts.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.others.EffectObject;
import com.ixnonor.crafts.others.RecyclerAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlidingSamplesFragment extends Fragment {

    /**
     * Inflated only once. Later onCreateView calls return this same view and skip all setup, so
     * the list is not reloaded when the view is recreated.
     */
    View rootView;
    LinearLayout mLinearLayout;
    BaseValues mBaseValues;
    boolean adapterRefreshed = false;
    /**
     * Loading overlay. onCreateView shows it; setupEffectsWithAdapter, onFailure and onPause hide
     * it.
     */
    private View ProgressView;
    /**
     * Home tile whose url equals MainActivity.link. It is opened as soon as the home list is
     * shown.
     */
    EffectObject mPushEffectObject=null;
    RecyclerView mRecyclerView;
    /**
     * Set to true at the end of setupEffectsWithAdapter, even if that method caught an exception.
     * onResume uses it to hide the progress view.
     */
    boolean loaded=false;
    /**
     * Number of ad placeholder slots added to the real items. onCreateView resets it to 0.
     */
    int adCount=3;
    /**
     * Positions in the merged list that get an "ad" placeholder instead of a real item.
     */
    ArrayList<Integer> mAdPostitions=new ArrayList<>();
    RecyclerAdapter mRecyclerAdapter=null;
    public static int interadCount=1;
    int screen_height;
    int screen_width;
    int memoryClass;
    boolean online;

    /**
     * Index of the home tile that matches MainActivity.link. -1 means no match is pending.
     */
    int pushCount=-1;
    EffectObject mEffectObjectParent1=null;
    /**
     * Becomes "category" when a "code" argument is given. onCreateOptionsMenu reads it.
     */
    String type="home";
    /**
     * True only when the "sliding" argument is the string "true". It selects the wide horizontal
     * card layout instead of the grid.
     */
    boolean sliding=false;
    boolean nativeadLoaded1=false;
    boolean showNativeAd =false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        try {
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sliding_fragemnt_adapter, container,false);
            try {
                mLinearLayout=(LinearLayout)rootView.findViewById(R.id.slidingLinear);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Reuses the activity's BaseValues if it has one. Otherwise, or if the activity is
                // not a MainActivity, a new one is built. getJsonFromServer needs its async
                // client.
                if (((MainActivity)getActivity()).mBaseValues != null) {
                    mBaseValues=((MainActivity)getActivity()).mBaseValues;
                } else {
                    mBaseValues=new BaseValues(getActivity(),null,null);
                }
            } catch (Exception e) {
                mBaseValues=new BaseValues(getActivity(),null,null);
            }
            try {
                ProgressView = rootView.findViewById(R.id.progressView);
                ProgressView.setVisibility(View.GONE);
                // The empty listener makes the overlay clickable, so taps on it are consumed and
                // do not reach the list underneath while it loads.
                ProgressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                mRecyclerView=(RecyclerView)rootView.findViewById(R.id.recyclerView);
                // A temporary horizontal manager. setupEffectsWithAdapter always replaces it, with
                // a horizontal or a grid manager based on sliding.
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(layoutManager);
                sliding = false;

                try {
                    String s = getArguments().getString("sliding");
                    if (s != null && s.equals("true")) {
                        sliding = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // A non-empty "code" argument becomes the lurl query parameter of the home URL.
                // Loading then goes to the server unless the passed EffectObject already carries
                // child JSON.
                String url = getArguments().getString("code");
                if (url != null && !url.isEmpty()) {
                    nailUrl = getString(R.string.homeurl)+"?lurl="+url;
                    type = "category";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mEffectObjectParent1 = (EffectObject) getArguments().getSerializable("effectObject");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Bundle.getString returns null when the key is missing. In that case the first
                // tile's name is null, not the empty default.
                nail_artName=getArguments().getString("name");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                online = BaseValues.isOnline(getActivity(), true);
                // With adCount 0 and an empty position list, the merge loop in
                // setupEffectsWithAdapter puts only real items in the adapter.
                adCount=0;
                mAdPostitions=new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // getRealMetrics, from API 17, includes the system bars. Older devices use
                // getMetrics, which leaves out the decor, so item sizes are based on a slightly
                // different height there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                }else{
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                }
                screen_height = displayMetrics.heightPixels;
                screen_width = displayMetrics.widthPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ActivityManager actManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                // The per-app heap limit in megabytes, passed on to RecyclerAdapter.
                memoryClass = actManager.getMemoryClass();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ProgressView.setVisibility(View.VISIBLE);
                // Order of sources: child JSON carried by the passed EffectObject comes first,
                // then a server fetch when a "code" argument built nailUrl, otherwise the built-in
                // home tiles. The progress view stays visible until setupEffectsWithAdapter hides
                // it, or until onFailure hides it when the server request fails.
                if (mEffectObjectParent1!=null&&mEffectObjectParent1.getChildJsonString()!=null&&
                        !mEffectObjectParent1.getChildJsonString().isEmpty()) {
                    getJsonFromChild(mEffectObjectParent1);
                }else if(nailUrl!=null&&!nailUrl.isEmpty()) {
                    getJsonFromServer(nailUrl+"&versionCode="+BaseValues.versioncode);
                }else{
                    setupEffectsWithAdapter(null,"home");
                }
                try {
                    BaseValues.logAnalytics("Category page", "Category loaded", BaseValues.simcountry, false);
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
     * Builds the adapter from either the built-in home tiles (when the type parameter is "home")
     * or list1. The type parameter hides the field of the same name inside this method.
     */
    void setupEffectsWithAdapter(ArrayList<EffectObject> list1,String type){
        try {
            ArrayList<EffectObject> objectArrayList = new ArrayList<>();
            // For "home", list1 is ignored. The tiles come from a JSON object in a string
            // resource, whose "tiles" array holds name, thumb, time, url and a nested "tiles"
            // array for each entry.
            if(type!=null&&!type.isEmpty()&&type.equals("home")){
                String json = getString(R.string.bannerId);
                JSONArray tilesArray = new JSONObject(json).getJSONArray("tiles");
                // j is incremented once per loop pass, so it always equals i.
                int j=0;
                for (int i = 0; i < tilesArray.length(); i++) {
                    EffectObject mEffectObject=new EffectObject();
                    try {
                        mEffectObject.setEffect_name(tilesArray.getJSONObject(j).getString("name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectObject.setImg_url(tilesArray.getJSONObject(j).getString("thumb"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectObject.setOriginal_url(tilesArray.getJSONObject(j).getString("thumb"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectObject.setSgrad("#24C6DC");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectObject.setEgrad("#514A9D");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectObject.setAuthor(tilesArray.getJSONObject(j).getString("time"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectObject.setEffect_code(tilesArray.getJSONObject(j).getString("url"));
                        // Marks the tile whose url matches the link held by the activity. That
                        // tile is opened automatically below.
                        if(((MainActivity)getActivity()).link!=null&&
                                !((MainActivity)getActivity()).link.isEmpty()&&
                                ((MainActivity)getActivity()).link.equals(mEffectObject.getEffect_code())){
                            pushCount=i;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Keeps the nested tiles as a JSON array string. When this tile is passed
                        // back in as the "effectObject" argument, getJsonFromChild parses that
                        // string.
                        mEffectObject.setChildJsonString(tilesArray.getJSONObject(j).getJSONArray("tiles").toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        j++;
                        objectArrayList.add(mEffectObject);
                        try {
                            if (pushCount!=-1&&pushCount==i) {
                                // The matching object is kept by reference. The shuffle below
                                // changes only its position, so pushCount still matches it here
                                // before the shuffle, and the object opened later is still the
                                // right one.
                                mPushEffectObject=mEffectObject;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int date = 0;
                try {
                    date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // seeded with the day of month so the order stays the same for a whole day
                Collections.shuffle(objectArrayList, new Random(date));
            }else {
                // For "category", the parsed list is used as given, in order, with no shuffle. If
                // list1 is null, the size call below throws, the outer catch handles it, and no
                // adapter is set.
                objectArrayList=list1;
            }
            try {
                int item_heigth = 0;
                int item_width = 0;
                int start_margin=0;
                int end_margin=0;
                if (sliding) {
                    LinearLayoutManager layoutManager
                            = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView.setLayoutManager(layoutManager);
                    // Card layout. On a 1080x1920 screen: height 1344, width 864, and each side
                    // margin 43. On devices whose deviceType is "t", the width drops to 70% (756).
                    item_heigth = (int) (screen_height * 0.7f);
                    item_width = (int) (screen_width * 0.8f);
                    start_margin=(int)(screen_width*0.04f);
                    end_margin=(int)(screen_width*0.04f);
                    try {
                        if (BaseValues.deviceType != null && BaseValues.deviceType.equals("t")) {
                            item_width = (int) (screen_width * 0.7f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Two-column vertical grid. On a 1080x1920 screen: height 768 (844 on "t"
                    // devices), width 491, start margin 16, end margin 10. Two such columns plus
                    // margins stay within the screen width.
                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                    mRecyclerView.setLayoutManager(layoutManager);
                    item_heigth = (int) (screen_height * 0.4f);
                    item_width = (int) (screen_width * 0.455f);
                    start_margin=(int)(screen_width*0.015f);
                    end_margin=(int)(screen_width*0.01f);
                    try {
                        if (BaseValues.deviceType != null && BaseValues.deviceType.equals("t")) {
                            item_heigth = (int) (screen_height * 0.44f);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ArrayList<EffectObject> tempArraList=new ArrayList<>();
                int addCount=0;
                // Merges real items and ad slots into one list of size real count plus adCount.
                // Index i is an ad slot if it is in mAdPostitions; otherwise it takes the next
                // real item through addCount. With adCount 0 the result is the real list in the
                // same order.
                for(int i=0;i<objectArrayList.size()+adCount;i++) {
                    EffectObject mEffectObject=new EffectObject();
                    if(!mAdPostitions.contains(i)) {
                        mEffectObject = objectArrayList.get(addCount);
                        addCount++;
                    }else {
                        // Placeholder item that marks an ad slot through its name and code "ad".
                        mEffectObject.setEffect_name("ad");
                        mEffectObject.setSgrad("#606c88");
                        mEffectObject.setEgrad("#3f4c6b");
                        mEffectObject.setAuthor("facebook");
                        mEffectObject.setEffect_code("ad");
                    }
                    tempArraList.add(mEffectObject);
                }
                // Typefaces may be null if the asset fails to load. The adapter gets the same
                // progress view, layout choice and recycler view that this fragment uses.
                mRecyclerAdapter=new RecyclerAdapter(tempArraList, item_heigth, item_width,start_margin,end_margin,mAdPostitions,regular_getTypeface(getContext()), bold_getTypeface(getContext()), online, memoryClass,getResources(), getActivity().getPackageName(), getActivity(),null, ProgressView,sliding,mRecyclerView);
                mRecyclerView.setAdapter(mRecyclerAdapter);
                ProgressView.setVisibility(View.GONE);
                try {
                    // Opens the linked home tile once. Clearing pushCount, mPushEffectObject and
                    // the activity's link stops it from opening again on a later home setup.
                    if(type!=null&&!type.isEmpty()&&type.equals("home")&&
                            ((MainActivity)getActivity()).link!=null&&
                            !((MainActivity)getActivity()).link.isEmpty() && pushCount != -1) {
                        ((MainActivity)getActivity()).openFragmentSliding(mPushEffectObject.getEffect_code(), mPushEffectObject.getEffect_name(), mPushEffectObject);
                        pushCount = -1;
                        mPushEffectObject=null;
                        ((MainActivity)getActivity()).link="";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loaded=true;
    }

    String nail_artName="";
    String nail_artImg="";
    String nailUrl="";
    /**
     * Sends an asynchronous GET. The response must be a JSON object with a "tiles" array. Each
     * tile becomes one EffectObject, and the result is shown as a "category" list.
     */
    void getJsonFromServer(String url){
        try {
            mBaseValues.get_asyncObj().get(getContext(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try{
                        // Decodes the bytes with the platform default charset.
                        String response=new String(responseBody);
                        JSONArray tilesArray = new JSONObject(response).getJSONArray("tiles");
                        ArrayList<EffectObject> list=new ArrayList<>();
                        int j=0;
                        for (int i = 0; i < tilesArray.length(); i++) {
                            EffectObject mEffectObject=new EffectObject();
                            try {
                                // The first tile is the header. Its author is "Time " plus its
                                // time value, and it carries nail_artName as its name. Every later
                                // tile uses its "step" text as author and has an empty name.
                                if(j==0){
                                    mEffectObject.setAuthor("Time "+tilesArray.getJSONObject(j).getString("time"));
                                }else {
                                    mEffectObject.setAuthor(tilesArray.getJSONObject(j).getString("step"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                try {
                                    if(j==0) {
                                        // Stores the first tile's image in nail_artImg. Every
                                        // item, the first included, gets its own img as both image
                                        // and original url.
                                        nail_artImg = tilesArray.getJSONObject(j).getString("img");
                                    }
                                    mEffectObject.setImg_url(tilesArray.getJSONObject(j).getString("img"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    mEffectObject.setOriginal_url(tilesArray.getJSONObject(j).getString("img"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    mEffectObject.setSgrad("#24C6DC");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    mEffectObject.setEgrad("#514A9D");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(j==0) {
                                    mEffectObject.setEffect_name(nail_artName);
                                }else {
                                    mEffectObject.setEffect_name("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                try {
                                    // An empty code, unlike the home tiles, which carry their url
                                    // here.
                                    mEffectObject.setEffect_code("");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    j++;
                                    list.add(mEffectObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        setupEffectsWithAdapter(list,"category");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Only hides the progress view. No list is shown, and loaded stays false
                    // unless an earlier setup set it.
                    try {
                        if (error != null) {
                            error.printStackTrace();
                        }
                        ProgressView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same tile mapping as onSuccess, but the input is the bare JSON array string that the home
     * setup stored with setChildJsonString, not an object with a "tiles" key. It runs
     * synchronously during onCreateView.
     */
    void getJsonFromChild(EffectObject mEffectObject){
        try{
            // An empty or invalid string throws here. The catch below then skips
            // setupEffectsWithAdapter, so the progress view stays visible.
            JSONArray tilesArray = new JSONArray(mEffectObject.getChildJsonString());
            ArrayList<EffectObject> list=new ArrayList<>();
            int j=0;
            for (int i = 0; i < tilesArray.length(); i++) {
                EffectObject mEffectObjectTemp=new EffectObject();
                try {
                    if(j==0){
                        mEffectObjectTemp.setAuthor("Time "+tilesArray.getJSONObject(j).getString("time"));
                    }else {
                        mEffectObjectTemp.setAuthor(tilesArray.getJSONObject(j).getString("step"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    try {
                        if(j==0) {
                            nail_artImg = tilesArray.getJSONObject(j).getString("img");
                        }
                        mEffectObjectTemp.setImg_url(tilesArray.getJSONObject(j).getString("img"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectObjectTemp.setOriginal_url(tilesArray.getJSONObject(j).getString("img"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectObjectTemp.setSgrad("#24C6DC");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        mEffectObjectTemp.setEgrad("#514A9D");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if(j==0) {
                        mEffectObjectTemp.setEffect_name(nail_artName);
                    }else {
                        mEffectObjectTemp.setEffect_name("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    try {
                        mEffectObjectTemp.setEffect_code("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        j++;
                        list.add(mEffectObjectTemp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setupEffectsWithAdapter(list,"category");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            menu.findItem(R.id.action_next).setVisible(false);
            menu.findItem(R.id.turn_off).setVisible(false);
            if(type.equals("category")){
                menu.findItem(R.id.share_menu).setVisible(false);
                menu.findItem(R.id.settings_menu).setVisible(false);
            }else {
                menu.findItem(R.id.share_menu).setVisible(false);
                menu.findItem(R.id.settings_menu).setVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        try {
            // Hides the overlay on return only after a list was set up. A server request still
            // running keeps it visible.
            if(loaded){
                ProgressView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Loads the bold font from assets on every call and returns null if loading fails. No instance
     * is cached between calls.
     */
    public Typeface bold_getTypeface(Context context) {
        Typeface m_typeFace = null;
        try {
            m_typeFace = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Black_2.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m_typeFace;
    }

    /**
     * Regular font counterpart of bold_getTypeface, with the same null result on failure.
     */
    public Typeface regular_getTypeface(Context context) {
        Typeface m_typeFace = null;
        try {
            m_typeFace = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Regular.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m_typeFace;
    }

    @Override
    public void onPause() {
        try {
            // Hides the overlay without any condition. A server response that arrives later hides
            // it again through setupEffectsWithAdapter.
            ProgressView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }
}
