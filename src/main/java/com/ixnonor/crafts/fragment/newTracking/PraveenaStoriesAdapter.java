/*
 * Lists story cards, the first row using a separate start layout, each showing the story name, an
 * icon and a corner image inside a white rounded card outlined in the item's border colour. A tap
 * logs a StoriesClicked analytics event with the saved language and the story name. It then runs
 * the same interstitial counter logic as OtherSubCatAdapter on the shared preferences file before
 * opening StoriesActivity with the story name. refreshInterstitial lets the owner hand over a
 * newly loaded ad.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.fragment.newTracking.stories.StoriesActivity;
import com.ixnonor.crafts.onboarding_activity.RemoveAdsDialog;

import java.util.ArrayList;

public class PraveenaStoriesAdapter extends RecyclerView.Adapter<PraveenaStoriesViewHolder> {
    Context mContext;
    ArrayList<PraveenaStoriesData>  praveenaStoriesData;
    ArrayList<String> subSetData;
    String categoryName;
    String youOrAll;
    int categoryPositon = 0;
    InterstitialAd mInterstitialAd;
    NewTrackHomeFragment newTrackHomeFragment;
    Activity mActivity;
    SharedPreferences sharedPreferences;



    public PraveenaStoriesAdapter(Context mContext, ArrayList<PraveenaStoriesData> praveenaStoriesData, InterstitialAd mInterstitialAd, NewTrackHomeFragment newTrackHomeFragment, Activity mActivity) {
        this.mContext = mContext;
        this.praveenaStoriesData = praveenaStoriesData;
        this.mInterstitialAd = mInterstitialAd;
        this.newTrackHomeFragment = newTrackHomeFragment;
        this.mActivity = mActivity;
        // Same package-named preferences file as OtherSubCatAdapter, so both adapters advance one
        // shared ad counter.
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
    }

    @Override
    public PraveenaStoriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        Log.d("viewtype",viewType+"");
        // The row at position 0 uses the start layout and every other row the regular layout.
        if(viewType == 0) {
            itemView =  LayoutInflater.from(mContext).inflate(R.layout.praveena_stories_start, parent, false);
        }
        else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.praveena_stories, parent, false);
        }

        return new PraveenaStoriesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PraveenaStoriesViewHolder holder, final int position) {
        try {
            holder.textviewStories.setText(praveenaStoriesData.get(position).getName());

            // Two identical white stops give a flat white fill, and the 4 px stroke takes the
            // item's trimmed border colour. An unparsable colour throws at that point, and the
            // outer catch skips the rest of this binding, click listener included.
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
            drawable.setStroke(4,Color.parseColor(praveenaStoriesData.get(position).getBorderColor().trim()));
            drawable.setCornerRadius(20);
            holder.cardView.setBackgroundDrawable(drawable);
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                    .load(praveenaStoriesData.get(position).getIconUrl())
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources()
                            , R.drawable.tile_default, null));
            requestBuilder.into(holder.imageView);
            Glide.with(mContext)
                    .load(praveenaStoriesData.get(position).getCornerImageUrl())
                    .into(holder.mainBackground);
            // The name is read back from the text view just set and captured as final, so the
            // listener and the ad callbacks carry it.
            final String dietData =holder.textviewStories.getText().toString();
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Analytics errors are caught on their own, so showAds still runs after
                        // them; the language falls back to "en" when none is saved.
                        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName(),
                                Context.MODE_PRIVATE);
                        String language = prefs.getString("languageset", "en");
                        Bundle bundle = new Bundle();
                        bundle.putString("language", language);
                        bundle.putString("storyName",dietData);
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                        mFirebaseAnalytics.logEvent("StoriesClicked", bundle);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    showAds(dietData);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public int getItemViewType(int position) {
        // Two view types keep the start row's holder from being recycled into other positions.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return praveenaStoriesData.size();
    }

/**
 * Follows the same counter cycle as OtherSubCatAdapter. Taps navigate directly while raising the
 * counter, a new ad is requested at 2, and the interstitial shows at 3 or more when it is loaded,
 * enabled and not bought. The counter resets to 1 when the ad shows or once it reaches 4.
 */
public void showAds(final String dietData){

    Log.d("learnads","adShowCounter: "+sharedPreferences.getInt("adShowCounter",0));
    Log.d("learnads","mInterstitialAd: "+mInterstitialAd);
    Log.d("learnads","premium: "+(!sharedPreferences.getBoolean("purchased", false)
            && !sharedPreferences.getBoolean("monthlySubscribed", false)
            && !sharedPreferences.getBoolean("sixMonthSubscribed", false)
            && !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)));

    if (sharedPreferences.getInt("adShowCounter",0)>=3 && mInterstitialAd!=null
            && sharedPreferences.getBoolean("showAds",false)
            && !sharedPreferences.getBoolean("purchased", false)
            && !sharedPreferences.getBoolean("monthlySubscribed", false)
            && !sharedPreferences.getBoolean("sixMonthSubscribed", false)
            && !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)
            && !sharedPreferences.getBoolean("removeAdsPurchased", false) ) {

        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                try {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int width = displayMetrics.widthPixels;
                    RemoveAdsDialog removeAdsDialog;

                    removeAdsDialog = new RemoveAdsDialog(mContext, mActivity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            chooseClicks(dietData);
                        }
                    });

                    removeAdsDialog.create();
                    removeAdsDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                chooseClicks(dietData);
            }
        });

        // The counter is reset before show() so the next ad needs a full new cycle of taps.
        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
        mInterstitialAd.show(mActivity);


    } else {
        int counter = sharedPreferences.getInt("adShowCounter", 0)+1;
        sharedPreferences.edit().putInt("adShowCounter", counter).apply();
        chooseClicks(dietData);
    }

    if (sharedPreferences.getInt("adShowCounter",0)==2){
        newTrackHomeFragment.adLoaded = false;
        newTrackHomeFragment.loadAd();
    }
    if (sharedPreferences.getInt("adShowCounter",0)>=4){
        sharedPreferences.edit().putInt("adShowCounter", 1).apply();
    }
}
/**
 * Opens StoriesActivity with the story name as the dietData extra; start-up failures are printed
 * and ignored.
 */
public void chooseClicks(String dietData){
    try {
        Intent intent = new Intent(mContext, StoriesActivity.class);
        intent.putExtra("dietData",dietData);
        mContext.startActivity(intent);
    }catch (Exception e){
        e.printStackTrace();
    }
}

    /**
     * The new ad gets its content callback only when showAds is about to show it.
     */
    public void refreshInterstitial(InterstitialAd interstitialAd) {
        mInterstitialAd = interstitialAd;
    }
}
