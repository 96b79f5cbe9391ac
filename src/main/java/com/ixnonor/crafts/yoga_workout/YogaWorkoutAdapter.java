/*
 * Shows yoga packs as tappable cards in a RecyclerView, with a separate layout for the first row,
 * and fills each card with the pack's name, duration, level and a Glide-loaded image. A tap goes
 * through showAds, which reads and updates a click counter in the package-named shared
 * preferences. It either shows the interstitial first or calls chooseClicks directly, and
 * chooseClicks starts YogaExerciseActivity with the pack's fields as extras. After the ad closes,
 * a RemoveAdsDialog is shown and its dismissal opens the pack. When the counter reaches 2 the
 * fragment is asked to load another ad, and refreshInterstitial replaces the ad the adapter holds.
 */
package com.ixnonor.crafts.yoga_workout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.onboarding_activity.RemoveAdsDialog;
import com.ixnonor.crafts.yoga_exercises.YogaExerciseActivity;

import java.util.ArrayList;

public class YogaWorkoutAdapter extends RecyclerView.Adapter<YogaWorkoutViewHolder> {
    Context mContext;
    ArrayList<yogaPackCategory> workoutCategories;
    int categoryPositon = 0;
    InterstitialAd mInterstitialAd;
    YogaListFragment yogaListFragment;
    Activity activity;
    /**
     * Preferences file named after the app package; it holds the click counter and the purchase,
     * subscription and showAds flags read by showAds.
     */
    SharedPreferences sharedPreferences;
    public YogaWorkoutAdapter(Context context, Activity activity_, ArrayList<yogaPackCategory> mWorkoutCate, int catPos, InterstitialAd mInterAds, YogaListFragment frag)
    {
        mContext=context;
        workoutCategories=mWorkoutCate;
        categoryPositon=catPos;
        mInterstitialAd=mInterAds;
        yogaListFragment = frag;
        activity = activity_;
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public YogaWorkoutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        Log.d("viewtype",""+viewType);
        // Only the row at position 0 uses the end layout
        if(viewType==0) {
            v = LayoutInflater.from(mContext).inflate(R.layout.yoga_subset_end, parent, false);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.yoga_subset, parent, false);
        }


        return new YogaWorkoutViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final YogaWorkoutViewHolder holder, final int position) {

        try {
            holder.subImageCardNameText.setText(workoutCategories.get(position).getPackName());
            // totalTime is treated as seconds: 150 shows "2 min" because integer division drops
            // the 30 left over, while 45 shows "45 sec".
            if(workoutCategories.get(position).getTotalTime()>=60) {
                holder.timeTextView.setText((workoutCategories.get(position).getTotalTime()/60)+" min, "+workoutCategories.get(position).getLevel());
            } else {
                holder.timeTextView.setText((workoutCategories.get(position).getTotalTime()%60)+" sec, "+workoutCategories.get(position).getLevel());
            }

            // The placeholder drawable is looked up on every bind; the catch only covers a missing
            // resource there, and the click listener below is still set.
            Glide.with(holder.imageView)
                    .load(workoutCategories.get(position).getImageUrl())
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet,null))
                    .into(holder.imageView);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        holder.subSetCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // position is captured when the row is bound and is used later to pick the
                    // pack that opens.
                    showAds(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return workoutCategories.size();
    }


    /**
     * Counter trace with an ad loaded and no purchase flags: it goes 0 to 1, then to 2 (triggers a
     * reload), then to 3, and the next tap shows the ad and resets it to 1, so one tap in three
     * shows an ad.
     */
    public void showAds(int position) {
        Log.d("learnadsnew", "adShowCounter top: "+sharedPreferences.getInt("adShowCounter", 0));
        Log.d("learnads","mInterstitialAd: "+mInterstitialAd);
        // Only logged; true when none of these three purchase flags is set.
        boolean premium = !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false)
                && !sharedPreferences.getBoolean("sixMonthSubscribed", false);
        Log.d("learnads","premium: "+premium);
        // An ad shows only when the counter has reached 3, an ad object exists, showAds is on and
        // none of the five purchase or subscription flags is set.
        if ( sharedPreferences.getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null && sharedPreferences.getBoolean("showAds", false)
                && !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false)
                && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)
                && !sharedPreferences.getBoolean("removeAdsPurchased", false) ) {

            // The callback must be set before show so that closing or failing the ad still opens
            // the tapped pack.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    try {
                        // The screen width in pixels is passed to the dialog.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(mContext, activity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                // The pack opens only after the remove-ads dialog closes, so the
                                // user sees the ad, then the dialog, then the exercises.
                                chooseClicks(position);
                            }
                        });
                        removeAdsDialog.create();
                        removeAdsDialog.show();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }

                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("learnadsnew","adError: "+adError.getMessage());
                    // A failed show skips the dialog and opens the pack at once.
                    chooseClicks(position);
                }
            });

            // Reset to 1 rather than 0, so the next tap moves the counter to 2 and starts the
            // reload.
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
            mInterstitialAd.show(activity);
        } else {
            // Taken on every tap that shows no ad, including when the counter is already 3 but no
            // ad is ready or ads are off.
            int i = sharedPreferences.getInt("adShowCounter", 0)+1;
            sharedPreferences.edit().putInt("adShowCounter", i).apply();
            chooseClicks(position);
        }
        Log.d("learnadsnew", "adShowCounter: "+sharedPreferences.getInt("adShowCounter", 0));
        // Preload the next interstitial one click before it may be shown
        if( sharedPreferences.getInt("adShowCounter", 0)  == 2) {
            yogaListFragment.adLoaded = false;
            yogaListFragment.loadAd();
        }
        // Reached when the counter was 3 and no ad was shown, giving 4; it wraps to 1, so without
        // an ad the counter keeps cycling 1, 2, 3.
        if( sharedPreferences.getInt("adShowCounter", 0) >= 4) {
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
        }
    }

    /**
     * Copies every field of the chosen pack into the intent; any failure, such as a position no
     * longer in the list, is logged and the screen does not open.
     */
    public void chooseClicks(int position) {
        try {
            Intent intent = new Intent(mContext, YogaExerciseActivity.class);
            intent.putExtra("exerciseslist", workoutCategories.get(position).getWorkouts());
            intent.putExtra("exercisesImage", workoutCategories.get(position).getImageUrl());
            intent.putExtra("categoryName", workoutCategories.get(position).getPackName());
            intent.putExtra("categoryTime", workoutCategories.get(position).getTotalTime());
            intent.putExtra("categoryLevel", workoutCategories.get(position).getLevel());
            intent.putExtra("categoryIntensity", workoutCategories.get(position).getIntensity());
            intent.putExtra("categoryGoodFor", workoutCategories.get(position).getGoodFor());
            mContext.startActivity(intent);
        } catch (Exception e) {
            Log.d("learnads", "ad dismissed error: "+e.getMessage());
            e.printStackTrace();
        }
    }



    /**
     * Replaces the ad used by the next showAds call; the callback is attached only when that ad is
     * shown.
     */
    public void refreshInterstitial(InterstitialAd interAd) {
        mInterstitialAd = interAd;
    }

}
