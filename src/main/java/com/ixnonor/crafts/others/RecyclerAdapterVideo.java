/*
 * Binds a list of video entries to cards in a RecyclerView. Positions 4 and 5 are given over to a
 * horizontal row of reader articles, and positions listed as ad slots are left unbound. Each card
 * shows a thumbnail, a title, a view count and up to twelve coloured tag chips. Tapping a chip
 * opens the video list for that tag through SecondMainActivity. Tapping a card opens the bundled
 * HTML player, stores the video in a three-slot recent list in SharedPreferences outside tag mode,
 * and logs a Firebase event. The article row stays hidden until refreshArticleArraylist supplies a
 * list, and it is built only once per adapter.
 */
package com.ixnonor.crafts.others;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.reader_page.ReaderAdapter;
import com.ixnonor.crafts.fragment.reader_page.ReaderCategory;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every cast of mContext to SecondMainActivity sits in a try block, so with any other context the
 * taps still animate and log but navigate nowhere.
 */
public class RecyclerAdapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<EffectObject> mVideoList;
    /**
     * Backing list for every row, including indices 4 and 5, which are counted by getItemCount but
     * drawn as the article row instead of as cards.
     */
    private ArrayList<EffectObject> mEffectsList;
    private int cardWidth;
    private int cardHeight;
    private int rightMargin;
    private int leftMargin;
    /**
     * Positions bound to nothing: onBindViewHolder leaves their holders untouched when the list
     * contains the position; null means no such positions.
     */
    private ArrayList<Integer> mAdPostitions;
    private Typeface subTypeface;
    private Typeface boldTypeface;
    /**
     * Stored from the constructor but not read by any method shown here.
     */
    private Boolean online;
    /**
     * Memory budget compared against 100 on each tap: above it, taps play a 300 ms pulse before
     * acting; at or below it, they act at once with no animation. The constructor overwrites this
     * default.
     */
    private int memoryClass = 140;
    /**
     * Current category or tag; chips equal to it do nothing when tapped (and in tag mode are not
     * shown), and it is passed to the player page as the tag or lurl parameter.
     */
    String categoryName;
    private Resources mResource;
    private String packageName;
    private Context mContext;
    private View ProgressView;
    /**
     * Chooses between the sliding_childs_video and sliding_childs_vertical card layouts in
     * onCreateViewHolder.
     */
    private boolean sliding;
    RecyclerView mRecyclerView;
    /**
     * Tag mode: when true, chips matching categoryName are hidden, recents are not recorded, and
     * the player receives categoryName as tag; when false it goes as lurl.
     */
    Boolean tags;
    /**
     * Stays null until refreshArticleArraylist runs; while null, binding position 4 or 5 hides the
     * article layout.
     */
    ArrayList<ReaderCategory> readerCategoryArrayList = null;
    /**
     * Set once an article adapter has been attached; after that every bind of position 4 or 5
     * returns without touching the holder.
     */
    boolean alreadyarticleset = false;

    /**
     * Copies the arguments into fields; the ad list argument, the progress view and the unused
     * margin values are only held, and nothing here builds views.
     */
    public RecyclerAdapterVideo(ArrayList<EffectObject> effectsList, ArrayList<Integer> mAdPostitions,
                                Typeface subTypeface, Typeface boldTypeface, Boolean online, int memoryclass, Resources mResource,
                                String packageName, Context mContext, ArrayList<String> mNativeAdArrayList, View ProgressView,
                                boolean sliding, RecyclerView mRecyclerView, int width, int height,  String current_effect,Boolean tags) {
        mEffectsList = effectsList;
        cardHeight = height;
        cardWidth = width;
        rightMargin = rightMargin;
        leftMargin = leftMargin;

        this.mAdPostitions = mAdPostitions;
        this.subTypeface = subTypeface;
        this.boldTypeface = boldTypeface;
        memoryClass = memoryclass;
        this.online = online;

        // current_effect becomes categoryName, which later decides chip visibility and the
        // player's query parameter.
        this.categoryName = current_effect;
        this.mResource = mResource;

        this.packageName = packageName;
        this.mContext = mContext;
        this.ProgressView = ProgressView;
        this.sliding = sliding;
        this.mRecyclerView = mRecyclerView;
        this.tags = tags;
    }

    /**
     * Because getItemViewType returns the position itself, the viewType argument is the position,
     * so the type checks below are checks on position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        Log.d("videoadapter", "sliding: " + sliding);
        // View types are positions; positions 4 and 5 hold the article row
        if (viewType == 4 ||viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_recycler_view, parent, false);
            vh = new ArticleShowViewHolder(view);
        } else {
            // The sliding flag only swaps the layout file; both layouts are read by the same
            // ViewHolder_slideritem, so they must share the same view ids.
            if (sliding) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sliding_childs_video, parent, false);
                vh = new ViewHolder_slideritem(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sliding_childs_vertical, parent, false);
                vh = new ViewHolder_slideritem(view);

            }

        }

        return vh;
    }


    /**
     * Positions 4 and 5 build or hide the article row; ad positions are skipped; every other
     * position fills a card and attaches the chip and card click handlers. Each stage has its own
     * try block, so one failing stage is logged and the others still run, except where noted.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (position == 4 ||position == 5 ) {
            try
            {
            // A ClassCastException here, from a holder of the wrong type, is caught by the outer
            // handler and only logged.
            ArticleShowViewHolder holder1 = (ArticleShowViewHolder) holder;

            // With no article list yet, the row collapses to GONE; refreshArticleArraylist later
            // notifies positions 4 and 5 so that this runs again.
            if(readerCategoryArrayList  == null){
                ((ArticleShowViewHolder) holder).articleLayout.setVisibility(View.GONE);
                return;
            }
            // The flag is shared by both article positions, so whichever of 4 or 5 binds first
            // after a list arrives gets the adapter, and the other returns here.
            if(alreadyarticleset){
                return;
            }
                try {
                    Log.d("holdererror", "inside");
                    // The inner list scrolls horizontally, with a cache of 20 item views so that
                    // scrolling back does not rebind recent articles.
                    holder1.articleRv.setHasFixedSize(true);
                    holder1.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager verticalManager = new LinearLayoutManager(
                            mContext, RecyclerView.HORIZONTAL, false);
                    holder1.articleRv.setLayoutManager(verticalManager);
                    ReaderAdapter raAdapter = new ReaderAdapter(mContext, readerCategoryArrayList);
                    holder1.articleRv.setAdapter(raAdapter);
                    try {
                        ((ArticleShowViewHolder) holder).articleLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    ((ArticleShowViewHolder) holder).articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
                alreadyarticleset = true;

            }
            catch (Exception e){
                Log.d("holdererror",e.getMessage());
                e.printStackTrace();
            }
        } else {

            // Ad positions get no binding at all, so their holders show whatever their layout
            // defines.
            if (mAdPostitions != null && mAdPostitions.contains(position)) {


            } else{
                        try{
                            // Cast inside the outer try: a non-slider holder here skips the whole
                            // card bind.
                            final ViewHolder_slideritem view = (ViewHolder_slideritem) holder;
                            try {
                                    // An empty title hides the title view, and the empty text is
                                    // still set on it just after.
                                    if (mEffectsList.get(position).getEffect_name().isEmpty()) {
                                        view.mTextView.setVisibility(View.GONE);
                                    }
                                    view.mTextView.setText(mEffectsList.get(position).getEffect_name());
                                    try{
                                        // The author text is filled and then hidden on every bind,
                                        // so it never shows on the card.
                                        view.author.setText(mEffectsList.get(position).getAuthor());
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    view.author.setTypeface(subTypeface);
                                    view.author.setVisibility(View.GONE);

                                try{
                                    view.viewtext.setTypeface(subTypeface);
                                    // getViewCount is set directly as text, so its format is
                                    // whatever the entry holds.
                                    view.viewtext.setText(mEffectsList.get(position).getViewCount());
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // A null, empty or literal "null" count hides the view with
                                    // INVISIBLE, so the card keeps its height and layout.
                                    if(mEffectsList.get(position).getViewCount()==null || mEffectsList.get(position).getViewCount().equals("") || mEffectsList.get(position).getViewCount().equals("null")) {
                                        view.viewtext.setVisibility(View.INVISIBLE);
                                    }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                                view.mTextView.setTypeface(boldTypeface);
                                    try{
                                        // Title colour and card backgrounds come from fixed colour
                                        // resources, not from the entry's colour lists.
                                        view.mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.videoTextColor));
                                        view.mLinearLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.videoCard));
                                        view.mFlexi.setBackgroundColor(ContextCompat.getColor(mContext, R.color.videoCard));
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                    // On tablets two cards share a row, so both use the same chip colour
                    int colorset;
                    // Phones: position 7 with three colours gives 7 % 3 = 1. Tablets: positions 6
                    // and 7 both give 0, since 7 is odd and (7 - 1) % 3 = 0. An empty colour list
                    // makes the modulo throw, and the outer catch then skips chips, thumbnail and
                    // click handler for this card.
                    if (BaseValues.deviceType != null && BaseValues.deviceType.equals("t")) {
                        if (position % 2 != 0)
                            colorset = (position - 1) % mEffectsList.get(position).getColors().size();
                        else
                            colorset = position % mEffectsList.get(position).getColors().size();

                    } else {
                        colorset = position % mEffectsList.get(position).getColors().size();
                    }

                    try {
                        // Clearing first keeps a rebind from stacking a second set of chips on the
                        // recycled FlexboxLayout.
                        view.mFlexi.removeAllViews();
                    if (mEffectsList.get(position).getTags().size() > 0) {

                        // No more than twelve chips are built, however many tags the entry has; in
                        // tag mode one of them may be left out below.
                        for (int i = 0; i < mEffectsList.get(position).getTags().size() && i < 12; i++) {

                            try {
                                // The loop index is copied into a final local so that the click
                                // listener can read it after the loop moves on.
                                final int count = i;
                                final ViewGroup parent = view.mFlexi;
                                final ViewGroup viewTags = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.topchip_new_chips, parent, false);
                                final TextView chip = (TextView) viewTags.findViewById(R.id.topchiptext);
                                chip.setText(mEffectsList.get(position).getTags().get(i));
                                // getTypefaceNormal loads the font asset again for each chip.
                                chip.setTypeface(getTypefaceNormal());
                                try {
                                    // The same colorset index picks both the text colour and the
                                    // card colour, so the textColors list must be at least as long
                                    // as the index; a bad index or colour string leaves the
                                    // layout's default colours.
                                    chip.setTextColor(Color.parseColor(mEffectsList.get(position).getTextColors().get(colorset)));
                                    CardView mCardView = (CardView) viewTags.findViewById(R.id.topchipview);
                                    mCardView.setCardBackgroundColor(Color.parseColor(mEffectsList.get(position).getColors().get(colorset)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A chip tap opens the video list for its tag, unless that tag is
                                // already the current category.
                                viewTags.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final int index = count;
                                        try {
                                            // Disabling the chip for 400 ms stops a double tap
                                            // from opening the tag twice.
                                            viewTags.setEnabled(false);
                                            viewTags.setClickable(false);
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    viewTags.setEnabled(true);
                                                    viewTags.setClickable(true);
                                                }
                                            }, 400);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            if (mEffectsList.get(position).getTags().get(index).equals(categoryName)) {
                                                // already showing this tag
                                            } else {
                                                // High-memory path: navigation and logging wait for
                                                // the 300 ms pulse to finish on the chip.
                                                if (memoryClass > 100) {
                                                    YoYo.with(Techniques.Pulse)
                                                            .duration(300)
                                                            .withListener(new Animator.AnimatorListener() {
                                                                @Override
                                                                public void onAnimationStart(Animator animation) {

                                                                }

                                                                @Override
                                                                public void onAnimationEnd(Animator animation) {

                                                                    // The tag is passed as both the first and second
                                                                    // argument, followed by the flags true and false.
                                                                    try {
                                                                        ((SecondMainActivity) mContext).openFragmentVideos(mEffectsList.get(position).getTags().get(index) , mEffectsList.get(position).getTags().get(index),true,false);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                    try {
                                                                        // The event records only the language saved under
                                                                        // "languageset", with "en" when none is set.
                                                                        SharedPreferences prefs1 = mContext.getSharedPreferences(
                                                                                mContext.getPackageName(), Context.MODE_PRIVATE);
                                                                        String language = prefs1.getString("languageset", "en");
                                                                        Bundle params = new Bundle();
                                                                        params.putString("language", language);
                                                                        FirebaseAnalytics.getInstance(mContext).logEvent("tagOnClick", params);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                    try {
                                                                        // This extra BaseValues log runs only on the
                                                                        // animated path; the low-memory branch below does
                                                                        // not call it.
                                                                        BaseValues.logAnalytics("Video Selected",mEffectsList.get(position).getTags().get(index),"category page",false);
                                                                    }
                                                                    catch (Exception e){
                                                                        e.printStackTrace();

                                                                    }
                                                                }

                                                                @Override
                                                                public void onAnimationCancel(Animator animation) {

                                                                }

                                                                @Override
                                                                public void onAnimationRepeat(Animator animation) {

                                                                }
                                                            })
                                                            .playOn(viewTags);

                                                } else {
                                                    // Low-memory path: same navigation and Firebase
                                                    // event, with no animation and no BaseValues log.
                                                    try {
                                                        ((SecondMainActivity) mContext).openFragmentVideos(mEffectsList.get(position).getTags().get(index) , mEffectsList.get(position).getTags().get(index),true,false);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        SharedPreferences prefs1 = mContext.getSharedPreferences(
                                                                mContext.getPackageName(), Context.MODE_PRIVATE);
                                                        String language = prefs1.getString("languageset", "en");
                                                        Bundle params = new Bundle();
                                                        params.putString("language", language);
                                                        FirebaseAnalytics.getInstance(mContext).logEvent("tagOnClick", params);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                // In tag mode the chip for the current tag is built but not added,
                                // so the card lists only the other tags.
                                if(tags) {
                                    if (!mEffectsList.get(position).getTags().get(count).equals(categoryName)) {
                                        view.mFlexi.addView(viewTags);
                                    }
                                }
                                else{
                                    view.mFlexi.addView(viewTags);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                     }
                    } catch (Exception e) {
                     e.printStackTrace();
                     }



                    try {

                        // Try the higher resolution thumbnail first, fall back to the original
                        if(mEffectsList.get(position).getImg_url().contains("hqdefault")) {

                            // For example, a URL ending in hqdefault.jpg becomes one ending in
                            // hq720.jpg; if that fails to load, the error request loads the
                            // original URL instead.
                            Glide.with(mContext).load(mEffectsList.get(position).getImg_url().replace("hqdefault", "hq720"))
                                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                                    .error(Glide.with(mContext).load(mEffectsList.get(position).getImg_url()))
                                    .into(view.mImageView);
                        }
                        else{
                            Glide.with(mContext).load(mEffectsList.get(position).getImg_url())
                                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                                    .into(view.mImageView);

                        }
                    }
                    catch (Exception e){

                        // If setting up the request throws, the thumbnail is retried once with the
                        // plain URL and the placeholder.
                        Glide.with(mContext).load(mEffectsList.get(position).getImg_url())
                                .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                                .into(view.mImageView);
                        e.printStackTrace();
                    }

                            // A card tap records the video as recent (outside tag mode), opens the
                            // player page, then logs videoOnClick.
                            view.mCardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The 400 ms lockout on the card stops repeated taps from
                                        // opening the player more than once.
                                        view.mCardView.setEnabled(false);
                                        view.mCardView.setClickable(false);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.mCardView.setEnabled(true);
                                                view.mCardView.setClickable(true);
                                            }
                                        }, 400);
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {

                                        // Same memory gate as for chips: with enough memory, the
                                        // work runs in the pulse animation's end callback.
                                        if (memoryClass>100){
                                            YoYo.with(Techniques.Pulse)
                                                    .duration(300)
                                                    .withListener(new Animator.AnimatorListener() {
                                                        @Override
                                                        public void onAnimationStart(Animator animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {
                                                            try{
                                                                // Recents are saved only outside tag mode; in tag
                                                                // mode the player still opens.
                                                                if (!tags) {
                                                                    // Recent videos are kept in three slots, written in turn
                                                                    JSONObject jsonObject = new JSONObject();
                                                                    int recentVar = 0;
                                                                    // With nothing stored, slot 0 is used and a fresh
                                                                    // JSON object is built; otherwise the saved object
                                                                    // is parsed and its recentPosition names the slot to
                                                                    // write next.
                                                                    if (!mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                                                        jsonObject = new JSONObject(mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", ""));
                                                                        recentVar = jsonObject.getInt("recentPosition");
                                                                    } else {
                                                                        recentVar = 0;
                                                                        jsonObject.put("recentPosition", 1);
                                                                    }

                                                                    // The slot pointer advances 0→1→2→0. With an empty
                                                                    // store, the first video goes to slot 0 and saves
                                                                    // pointer 1, the next to slot 1 with pointer 2, and
                                                                    // the third to slot 2 with pointer 0, so the fourth
                                                                    // overwrites slot 0.
                                                                    if (recentVar == 0) {
                                                                        jsonObject.put("recentPosition", 1);
                                                                    } else if (recentVar == 1) {
                                                                        jsonObject.put("recentPosition", 2);

                                                                    } else {
                                                                        jsonObject.put("recentPosition", 0);
                                                                    }

                                                                    // The recent entry stores the code, title, original
                                                                    // (not resized) image URL and author under the keys
                                                                    // read back elsewhere.
                                                                    JSONObject song_data = new JSONObject();                                                                 song_data.put("Effect_code",mEffectsList.get(position).getEffect_code());
                                                                    song_data.put("Effect_name", mEffectsList.get(position).getEffect_name());
                                                                    song_data.put("image_url", mEffectsList.get(position).getOriginal_url());
                                                                    song_data.put("channel", mEffectsList.get(position).getAuthor());

                                                                    // On a first save the array starts empty; putting at
                                                                    // index 0 then gives a one-element array.
                                                                    JSONArray recentsongsarr = new JSONArray();
                                                                    if (!mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                                                        recentsongsarr = jsonObject.getJSONArray("recentVideo");
                                                                    }
                                                                    recentsongsarr.put(recentVar, song_data);
                                                                    jsonObject.put("recentVideo", recentsongsarr);


                                                                    // A first save always writes; later saves write only
                                                                    // when the stored JSON text does not already contain
                                                                    // this title.
                                                                    if (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                                                        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().
                                                                                putString("recentVideo", jsonObject.toString()).apply();
                                                                        Log.d("clickeditem","item name top: "+mEffectsList.get(position).getEffect_name());
                                                                    } else {
                                                                        // The check is a substring match over the whole
                                                                        // stored JSON string, so when it matches, neither
                                                                        // the new entry nor the advanced pointer is saved.
                                                                        if (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "")
                                                                                .contains(mEffectsList.get(position).getEffect_name())){
                                                                            Log.d("clickeditem","item name contains: "+mEffectsList.get(position).getEffect_name());
                                                                        }
                                                                        else{
                                                                            mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().
                                                                                    putString("recentVideo", jsonObject.toString()).apply();
                                                                            Log.d("clickeditem","item name not: "+mEffectsList.get(position).getEffect_name());
                                                                        }

                                                                    }

                                                                }
                                                            }
                                                            catch (Exception e){
                                                                Log.d("clickeditem","exception: "+e.getMessage());

                                                                e.printStackTrace();
                                                            }
                                                            try {

                                                                // Both player URLs load the bundled playUnified.html
                                                                // with URL-encoded code, title and author; they
                                                                // differ only in whether categoryName goes as tag or
                                                                // lurl. A null code, title or author makes encode
                                                                // throw, and the catch below skips navigation.
                                                                if(tags) {
                                                                    ((SecondMainActivity) mContext).openFragmentVideoPlayer("file:///android_asset/player/playUnified.html?tag=" + URLEncoder.encode(categoryName,"utf-8") +
                                                                            "&ycode="+ URLEncoder.encode(mEffectsList.get(position).getEffect_code(),"utf-8") +
                                                                            "&ytitle=" + URLEncoder.encode(mEffectsList.get(position).getEffect_name(),"utf-8") +
                                                                            "&ypub=" + URLEncoder.encode(mEffectsList.get(position).getAuthor(),"UTF-8") ,
                                                                            mEffectsList.get(position).getEffect_name(),true);
                                                                }
                                                                 else {
                                                                    ((SecondMainActivity) mContext).openFragmentVideoPlayer("file:///android_asset/player/playUnified.html?lurl=" + URLEncoder.encode(categoryName, "utf-8") +
                                                                            "&ycode=" + URLEncoder.encode(mEffectsList.get(position).getEffect_code(), "utf-8") +
                                                                            "&ytitle=" + URLEncoder.encode(mEffectsList.get(position).getEffect_name(), "utf-8") +
                                                                            "&ypub=" + URLEncoder.encode(mEffectsList.get(position).getAuthor(), "UTF-8"),
                                                                            mEffectsList.get(position).getEffect_name(), true);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            // Logged after the navigation attempt and
                                                            // independent of it, so the event fires even when
                                                            // opening the player fails.
                                                            try {
                                                                SharedPreferences prefs1 = mContext.getSharedPreferences(
                                                                        mContext.getPackageName(), Context.MODE_PRIVATE);
                                                                String language = prefs1.getString("languageset", "en");
                                                                Bundle params = new Bundle();
                                                                params.putString("language", language);
                                                                FirebaseAnalytics.getInstance(mContext).logEvent("videoOnClick", params);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onAnimationCancel(Animator animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animator animation) {

                                                        }
                                                    })
                                                    .playOn(view.mCardView);
                                        }
                                        else {
                                            // Low-memory path: the same recent-list update, player
                                            // navigation and videoOnClick event as the animated
                                            // path, run at once on tap.
                                            try{
                                                if (!tags) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    int recentVar = 0;
                                                    if (!mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                                        jsonObject = new JSONObject(mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", ""));
                                                        recentVar = jsonObject.getInt("recentPosition");
                                                    } else {
                                                        recentVar = 0;
                                                        jsonObject.put("recentPosition", 1);
                                                    }

                                                    // Same 0→1→2→0 slot rotation as the animated path.
                                                    if (recentVar == 0) {
                                                        jsonObject.put("recentPosition", 1);
                                                    } else if (recentVar == 1) {
                                                        jsonObject.put("recentPosition", 2);

                                                    } else {
                                                        jsonObject.put("recentPosition", 0);
                                                    }

                                                    JSONObject song_data = new JSONObject();                                                                 song_data.put("Effect_code",mEffectsList.get(position).getEffect_code());
                                                    song_data.put("Effect_name", mEffectsList.get(position).getEffect_name());
                                                    song_data.put("image_url", mEffectsList.get(position).getOriginal_url());
                                                    song_data.put("channel", mEffectsList.get(position).getAuthor());

                                                    JSONArray recentsongsarr = new JSONArray();
                                                    if (!mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                                        recentsongsarr = jsonObject.getJSONArray("recentVideo");
                                                    }
                                                    recentsongsarr.put(recentVar, song_data);
                                                    jsonObject.put("recentVideo", recentsongsarr);


                                                    // Same save rule as above: always on first save,
                                                    // otherwise only when the title is not already in
                                                    // the stored text.
                                                    if (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                                        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().
                                                                putString("recentVideo", jsonObject.toString()).apply();
                                                    } else {
                                                        if (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "")
                                                                .contains(mEffectsList.get(position).getEffect_name())){
                                                            // already stored
                                                        }
                                                        else{
                                                            mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().
                                                                    putString("recentVideo", jsonObject.toString()).apply();
                                                        }

                                                    }

                                                }
                                            }
                                            catch (Exception e){
                                                Log.d("clickeditem","exception: "+e.getMessage());
                                                e.printStackTrace();
                                            }
                                            try {
                                                // Same tag and lurl choice as the animated path.
                                                if(tags) {
                                                    ((SecondMainActivity) mContext).openFragmentVideoPlayer("file:///android_asset/player/playUnified.html?tag=" +
                                                            URLEncoder.encode(categoryName,"utf-8")
                                                            + "&ycode="+URLEncoder.encode(mEffectsList.get(position).getEffect_code(),"utf-8")
                                                            + "&ytitle=" +URLEncoder.encode(mEffectsList.get(position).getEffect_name(),"utf-8")
                                                            +"&ypub="+URLEncoder.encode(mEffectsList.get(position).getAuthor(),"UTF-8"),
                                                            mEffectsList.get(position).getEffect_name(),true);
                                                }
                                                else {
                                                    ((SecondMainActivity) mContext).openFragmentVideoPlayer("file:///android_asset/player/playUnified.html?lurl=" +
                                                            URLEncoder.encode(categoryName,"utf-8")
                                                            + "&ycode="+URLEncoder.encode(mEffectsList.get(position).getEffect_code(),"utf-8")
                                                            + "&ytitle=" +URLEncoder.encode(mEffectsList.get(position).getEffect_name(),"utf-8")
                                                            +"&ypub="+URLEncoder.encode(mEffectsList.get(position).getAuthor(),"UTF-8"),
                                                            mEffectsList.get(position).getEffect_name(),true);
                                                }
                                            }
                                            catch (Exception e){
                                                e.printStackTrace();
                                            }

                                            // Same language-tagged videoOnClick event as the
                                            // animated path.
                                            try{
                                                Bundle params = new Bundle();
                                                SharedPreferences prefs = mContext.getSharedPreferences( mContext.getPackageName(), Context.MODE_PRIVATE);
                                                String language = prefs.getString("languageset", "en");
                                                params.putString("language", language);
                                                FirebaseAnalytics.getInstance(mContext).logEvent("videoOnClick", params);
                                            }
                                            catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }



                                }
                            });



                        }
                        catch (Exception e){
                            e.printStackTrace();

                        }

                    }

                }
            }


    /**
     * Counts every list entry, including ad positions and indices 4 and 5, which show ads or
     * articles instead of cards.
     */
    @Override
    public int getItemCount() {
        return mEffectsList.size();
    }


    /**
     * Builds a new Typeface from the WorkSans-Medium.ttf asset on each call, with no caching.
     */
    public Typeface getTypefaceNormal() {
        final Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "WorkSans-Medium.ttf");
        return tf;
    }

    /**
     * Each position is its own view type, so holders are only ever reused for the same position,
     * and positions 4 and 5 can be told apart from cards in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the views of one video card; every id below must exist in both sliding_childs_video
     * and sliding_childs_vertical, or its field is null and the bind steps that use it fail into
     * their catch blocks.
     */
    private static class ViewHolder_slideritem extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ImageView mArrowView;
        TextView mTextView;
        TextView author;
        TextView viewtext;
        LinearLayout mLinearLayout;
        CardView mCardView;
        FlexboxLayout mFlexi;

        ViewHolder_slideritem(View v) {
            super(v);
            mImageView = (ImageView) v.findViewById(R.id.main_image);
            mArrowView = (ImageView) v.findViewById(R.id.nextButton);
            mTextView = (TextView) v.findViewById(R.id.mainText);
            author = (TextView) v.findViewById(R.id.authorText);
            viewtext = (TextView) v.findViewById(R.id.viewText);
            mLinearLayout = (LinearLayout) v.findViewById(R.id.relTexting);
            mCardView = (CardView) v.findViewById(R.id.card_view);
            mFlexi = (FlexboxLayout) v.findViewById(R.id.flexibox);
        }
    }

    /**
     * Call from the main thread once articles load; it re-binds only positions 4 and 5, so the
     * list must have more than five entries for the row to appear.
     */
    public void refreshArticleArraylist(ArrayList<ReaderCategory> readerCategoryArrayList){
        try {
            this.readerCategoryArrayList = readerCategoryArrayList;
            // Both positions are notified because either one may hold the article row.
            notifyItemChanged(4);
            notifyItemChanged(5);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holder for the article row: an inner RecyclerView inside a RelativeLayout, whose visibility
     * shows or hides the whole row.
     */
    public static class ArticleShowViewHolder extends RecyclerView.ViewHolder {

        RecyclerView articleRv;
        RelativeLayout articleLayout;

        public ArticleShowViewHolder(View v) {
            super(v);
            articleRv = (RecyclerView) v.findViewById(R.id.articleRv);
            articleLayout = (RelativeLayout) v.findViewById(R.id.articleLayout);
        }
    }

}
