/*
 * Shows a list of effect cards on the home page and routes a tap on a card to an articles screen,
 * a deep link or a video list. The hosting activity builds the adapter with the list, sizes, flags
 * and views. The adapter inflates one card layout per row, fills it in onBindViewHolder from the
 * EffectObject at that position, and attaches a click listener that reads the same entry's author
 * string. The author string chooses the destination. Navigation calls cast the stored context to
 * MainActivity, so the adapter must be created with that activity as its context.
 */
package com.ixnonor.crafts.others;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Device memory class from the caller; a tap plays a pulse animation before navigating only
     * when this is above 100.
     */
    private int memoryClass;
    /**
     * Backing list; both the row count and every bind and click read from it by position.
     */
    private ArrayList<EffectObject> mEffectsList;
    private ArrayList<Integer> mAdPostitions;
    private int cardHeight,cardWidth,rightMargin,leftMargin;
    private Typeface subTypeface;
    private Typeface boldTypeface;
    private Resources mResource;
    private String packageName;
    private Context mContext;
    /**
     * Progress indicator owned by the caller; it is hidden after a deep link is opened from a
     * card.
     */
    private View ProgressView;
    private Boolean online;
    RecyclerView mRecyclerView;






    /**
     * Keeps the list, card size, typefaces, memory class, online flag, resources, package name,
     * context, progress view and recycler view in fields; the other arguments are not stored.
     */
    public HomeRecyclerAdapter(ArrayList<EffectObject> effectList, int mcardHeight,
                               int mcardWidth,
                               int leftmargin, int rightMargin, ArrayList<Integer> adPositionslistnative,
                               Typeface typefaceNormal,
                               Typeface  typefaceBold,
                               Boolean isOnline, int memoryclass,
                               Resources mResources, String mPackageName, Context context,ArrayList<String> nativead_list, View ProgressView, boolean isTablet,RecyclerView mRecyclerView) {
        this.mEffectsList = effectList;
        this.cardHeight = mcardHeight;
        this.cardWidth = mcardWidth;
        this.mAdPostitions = adPositionslistnative;
        this.subTypeface = typefaceNormal;
        this.boldTypeface = typefaceBold;
        this.memoryClass = memoryclass;
        this.online = isOnline;
        this.mResource = mResources;
        this.packageName = mPackageName;
        this.mContext = context;
        this.ProgressView=ProgressView;
        this.mRecyclerView=mRecyclerView;}

    /**
     * Every view type inflates the same banner_cards layout, so every row is one card holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View v;

        v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.banner_cards, parent, false);
        return new ViewHolder_slideritem(v);
    }

    /**
     * Fills the card for position pos1: title, optional "latest videos" tag, fonts, image and
     * click routing; each part is wrapped in its own try so a failure in one still lets the rest
     * bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int pos1) {

        ViewHolder_slideritem holder2 = (ViewHolder_slideritem) holder;

        try {

              // An empty effect name hides both the title and its container; the setText below
              // still runs with the empty string.
              if(mEffectsList.get(pos1).getEffect_name().isEmpty()) {
                  holder2.mTextView.setVisibility(View.GONE);
                  holder2.mLinearLayout.setVisibility(View.GONE);

              }
            holder2.mTextView.setText(mEffectsList.get(pos1).getEffect_name());
                try {
                    // With more than 15 items, rows whose position is not a multiple of 3 get 22sp
                    // titles; for a list of 20, position 4 gets 22sp while position 3 keeps the
                    // layout's size.
                    if(pos1%3!=0 && mEffectsList.size()>15)              holder2.mTextView.setTextSize(22);

                } catch(Exception e){e.printStackTrace();}

                try {
                    // The tag is shown when the list has at most 15 items, or when the position is
                    // a multiple of 3 and the author is null or empty; for a list of 20, position
                    // 6 with an empty author is shown and position 7 is hidden.
                    if ((pos1%3==0 && !(mEffectsList.get(pos1).getAuthor() != null && !mEffectsList.get(pos1).getAuthor().isEmpty()))  || mEffectsList.size()<=15) {
                        holder2.author.setText(mContext.getString(R.string.latest_videos)+" ▶️ ");

                    } else {
                        holder2.author.setVisibility(View.GONE);
                    }

                } catch(Exception e){e.printStackTrace();}

                // Each bind loads new Typeface objects from assets through the getters below, not
                // the typefaces passed to the constructor.
                holder2.author.setTypeface(getTypefaceNormal());
                holder2.follow.setTypeface(getTypefaceNormal());
                holder2.mTextView.setTypeface(getTypefaceBold());


        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Glide fetches the entry's image URL into the card, showing the default tile drawable
            // until it arrives.
            Glide.with(mContext).load((mEffectsList.get(pos1).getImg_url())).placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).into(holder2.mImageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams params;

        // Both branches give the image the same cardWidth by cardHeight size, so every card image
        // matches the caller's measured dimensions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        } else {
            params = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
        }
        holder2.mImageView.setLayoutParams(params);


        // The listener captures pos1, so a tap acts on the entry bound at that moment.
        holder2.mCardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v2) {
                try {
                    // Devices above the memory threshold get a 300 ms pulse, and navigation waits
                    // for the animation to end; others navigate at once.
                    if (memoryClass > 100) {
                        YoYo.with(Techniques.Pulse)
                                .duration(300)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        try {
                                            // Order matters: "/articles" is checked before
                                            // "/article/", so an author like "a/articles/5" opens
                                            // the article list with an empty id, not article 5.
                                            if(mEffectsList.get(pos1).getAuthor() != null && !mEffectsList.get(pos1).getAuthor().isEmpty() && mEffectsList.get(pos1).getAuthor().contains("/articles")){
                                                ((MainActivity) mContext).openFragmentArticles("", false);
                                            }
                                            else if (mEffectsList.get(pos1).getAuthor() != null && !mEffectsList.get(pos1).getAuthor().isEmpty() && mEffectsList.get(pos1).getAuthor().contains("/article/")) {
                                                // Starts empty so a failed split falls through to
                                                // opening the article list without an id.
                                                String recipeid="";
                                                try {
                                                // Text after the first "article/" is the article id;
                                                // "a/article/42" gives "42". If the author ends with
                                                // "article/", index 1 throws and the id stays empty.
                                                recipeid = mEffectsList.get(pos1).getAuthor().split("article/")[1];} catch(Exception e){e.printStackTrace();

                                                }
                                                if(recipeid != null && !recipeid.isEmpty()) {
                                                    ((MainActivity) mContext).openFragmentArticles(recipeid, false);
                                                } else {
                                                    ((MainActivity) mContext).openFragmentArticles("", false);
                                                }
                                            }

                                            else if (mEffectsList.get(pos1).getAuthor() != null && !mEffectsList.get(pos1).getAuthor().isEmpty() && mEffectsList.get(pos1).getAuthor().contains("http")) {
                                                ((MainActivity) mContext).openDeepLink(mEffectsList.get(pos1).getAuthor(),"",mContext);
                                                // Hides the caller's progress view after handing the
                                                // URL to openDeepLink; an author containing "http"
                                                // but no article path reaches this branch.
                                                try {
                                                    ProgressView.setVisibility(View.GONE);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            else {
                                                ((MainActivity) mContext).openFragmentVideos(mEffectsList.get(pos1).getEffect_code(), mEffectsList.get(pos1).getEffect_name(), false,false);
                                            }
                                        } catch (Exception e) {
                                            try {
                                                e.printStackTrace();
                                            } catch(Exception g){
                                                g.printStackTrace();
                                            }
                                        }
                                        try {

                                            // Logs a homePageCategoryClick event with the saved
                                            // language, defaulting to "en"; only the animated path
                                            // sends this event.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), mContext.MODE_PRIVATE).getString("languageset", "en"));
                                            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                            mFirebaseAnalytics.logEvent("homePageCategoryClick", bundle);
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
                                .playOn(v2);
                    } else {
                        // Same routing as the animated path, run without waiting for an animation.
                        try {


                            // Author rules in order: "/articles" opens the list, "/article/" opens
                            // one article by id, "http" opens a deep link, and anything else,
                            // including a null or empty author, opens the video list for the
                            // effect code and name.
                            if(mEffectsList.get(pos1).getAuthor() != null && !mEffectsList.get(pos1).getAuthor().isEmpty() && mEffectsList.get(pos1).getAuthor().contains("/articles")){
                                ((MainActivity) mContext).openFragmentArticles("", false);
                            }
                            else if (mEffectsList.get(pos1).getAuthor() != null && !mEffectsList.get(pos1).getAuthor().isEmpty() && mEffectsList.get(pos1).getAuthor().contains("/article/")) {
                                String recipeid="";
                                try {
                                    // Takes the id after "article/"; an author ending in
                                    // "article/" throws here and leaves the id empty, so the list
                                    // opens instead.
                                    recipeid = mEffectsList.get(pos1).getAuthor().split("article/")[1];} catch(Exception e){e.printStackTrace();

                                }
                                if(recipeid != null && !recipeid.isEmpty()) {
                                    ((MainActivity) mContext).openFragmentArticles(recipeid, false);
                                } else {
                                    ((MainActivity) mContext).openFragmentArticles("", false);
                                }
                            }
                                else if (mEffectsList.get(pos1).getAuthor() != null && !mEffectsList.get(pos1).getAuthor().isEmpty() && mEffectsList.get(pos1).getAuthor().contains("http")) {
                                    ((MainActivity) mContext).openDeepLink(mEffectsList.get(pos1).getAuthor(),"",mContext);
                                    try {
                                        ProgressView.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }} else {
                                        ((MainActivity) mContext).openFragmentVideos(mEffectsList.get(pos1).getEffect_code(), mEffectsList.get(pos1).getEffect_name(), false,false);
                                    }
                            }
                            catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Runs right after the tap in both paths, so on the animated path it is logged
                    // before navigation happens.
                    BaseValues.logAnalytics("Category selected", mEffectsList.get(pos1).getEffect_code(), "home page", false);
                } catch(Exception e){e.printStackTrace();}

            }
        });


    }

    /**
     * One row per entry in the effect list; there are no extra rows, for example for ads.
     */
    @Override
    public int getItemCount() {
        return mEffectsList.size();
    }

    /**
     * Each getter builds a new Typeface from the named asset font on every call, reading through
     * the stored context.
     */
    public Typeface getTypefaceExtraBold() {
        Typeface mBannerSubText=Typeface.createFromAsset(mContext.getAssets(), "WorkSans-ExtraBold.ttf");

        return mBannerSubText;

    }

    /**
     * Used for card titles during every bind.
     */
    public Typeface getTypefaceBold() {
        Typeface mBannerSubText=Typeface.createFromAsset(mContext.getAssets(), "WorkSans-Bold.ttf");

        return mBannerSubText;

    }
    /**
     * Used for the author tag and follow text during every bind.
     */
    public Typeface getTypefaceNormal() {
        Typeface mBannerSubText=Typeface.createFromAsset(mContext.getAssets(), "WorkSans-Medium.ttf");

        return mBannerSubText;

    }


    /**
     * Builds the Roboto regular face from assets on each call.
     */
    public Typeface getTypeface() {
        Typeface mBannerSubText=Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

        return mBannerSubText;

    }


    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the card's views, looked up once when the holder is created so binds do not search the
     * layout again.
     */
    private static class ViewHolder_slideritem extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView mTextView,follow,author;
        LinearLayout mLinearLayout;
        CardView mCardView;



        /**
         * Finds the image, title, follow text, tag, title container and card by id in
         * banner_cards; the casts assume those ids have these view types.
         */
        ViewHolder_slideritem(View v) {
            super(v);

            mImageView = (ImageView) v.findViewById(R.id.bannerimageView);
            mTextView = (TextView) v.findViewById(R.id.bannertext);
            follow = (TextView) v.findViewById(R.id.catfavstext1);
            author = (TextView) v.findViewById(R.id.latest_tag);
            mLinearLayout=(LinearLayout) v.findViewById(R.id.banner_lin);
            mCardView=(CardView) v.findViewById(R.id.banner_rel);


        }
    }}
