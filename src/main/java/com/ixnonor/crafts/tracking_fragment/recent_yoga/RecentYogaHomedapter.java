/*
 * Shows up to three yoga packs in a list, with the first row in a larger layout, and opens the
 * exercise screen for a tapped pack. A tap goes through showAds, which uses a tap counter kept in
 * shared preferences to decide whether to show the interstitial first. After the ad and the
 * remove-ads dialog are dismissed, or when no ad is shown, loadDatas starts YogaExerciseActivity
 * with the pack's details as extras. loadDatas checks connectivity first and, when offline, shows
 * a retry dialog that repeats the same check. The hosting fragment is asked to load a fresh ad at
 * a set counter value, and refreshInterstitial takes the new ad.
 */
package com.ixnonor.crafts.tracking_fragment.recent_yoga;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.ixnonor.crafts.fragment.newTracking.NewTrackHomeFragment;
import com.ixnonor.crafts.onboarding_activity.RemoveAdsDialog;
import com.ixnonor.crafts.yoga_exercises.YogaExerciseActivity;
import com.ixnonor.crafts.yoga_workout.yogaPackCategory;

import java.util.ArrayList;

public class RecentYogaHomedapter extends RecyclerView.Adapter<RecentYogaHomeVH> {

    Context mContext;
    ArrayList<yogaPackCategory> yogaPackCategories;
    /**
     * Last inflated row, shared across onCreateViewHolder calls and read only right after it is
     * set.
     */
    View view;
    /**
     * Ad shown before opening a pack. While it is null, showAds skips the ad and opens the pack
     * directly.
     */
    InterstitialAd mInterstitialAd;
    NewTrackHomeFragment newTrackHomeFragment;
    Activity mActivity;
    /**
     * Holds the ad counter and the showAds, purchase, subscription and remove-ads flags that
     * showAds reads.
     */
    SharedPreferences sharedPreferences;

    /**
     * The list is kept by reference, not copied. The context both inflates rows and starts the
     * exercise screen.
     */
    public RecentYogaHomedapter(Context mContext, ArrayList<yogaPackCategory> dietPlans, InterstitialAd mInterstitialAd, NewTrackHomeFragment newTrackHomeFragment, Activity mActivity) {
        this.mContext = mContext;
        this.yogaPackCategories = dietPlans;
        this.mInterstitialAd = mInterstitialAd;
        this.newTrackHomeFragment = newTrackHomeFragment;
        this.mActivity = mActivity;
        // Opens the preferences file named after the package, so the counter and flags are shared
        // with any code opening that same file.
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public RecentYogaHomeVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row at position 0 uses the large layout, the others the small one
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_yoga_one, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_yoga_two, parent, false);
        }


        return new RecentYogaHomeVH(view);
    }


    /**
     * The listener captures the position given at bind time, so a tap opens whichever pack was at
     * that index when the row was bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecentYogaHomeVH holder, int position) {
        holder.dietNameText.setText(yogaPackCategories.get(position).getPackName());

        // Glide shows tile_default_diet while the pack image loads and center-crops the result
        // into the image view.
        Glide.with(mContext).load(yogaPackCategories.get(position).getImageUrl()).centerCrop().placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).into(holder.dietImageView);
        holder.dietPlanRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds(mContext, position);
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Caps the list at three rows: 5 packs show 3, 2 packs show 2, and an empty list shows
        // none.
        return Math.min(yogaPackCategories.size(), 3);
    }

    /**
     * Opens the exercise screen for the pack at position, passing its workouts, image URL, name,
     * total time, level, intensity and good-for values under fixed string keys. Exceptions are
     * printed and swallowed, so a failure leaves the user on this screen.
     */
    public void loadDatas(Context mContext, int position) {
        try {
            if (isOnline(mContext)) {
                try {
                    Intent myintent = new Intent(mContext, YogaExerciseActivity.class);
                    myintent.putExtra("exerciseslist", yogaPackCategories.get(position).getWorkouts());
                    myintent.putExtra("exercisesImage", yogaPackCategories.get(position).getImageUrl());
                    myintent.putExtra("categoryName", yogaPackCategories.get(position).getPackName());
                    myintent.putExtra("categoryTime", yogaPackCategories.get(position).getTotalTime());
                    myintent.putExtra("categoryLevel", yogaPackCategories.get(position).getLevel());
                    myintent.putExtra("categoryIntensity", yogaPackCategories.get(position).getIntensity());
                    myintent.putExtra("categoryGoodFor", yogaPackCategories.get(position).getGoodFor());
                    mContext.startActivity(myintent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // If building the dialog failed, makeAndShowDialogBox returns null and show()
                // throws, which the outer catch absorbs.
                makeAndShowDialogBox(mContext, position).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when an active network exists and is connected, whatever its type.
     */
    public boolean isOnline(Context context) {
        boolean haveConnectedWifi = false;

        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isConnected()) {
                haveConnectedWifi = true;
            }
            return haveConnectedWifi;
        } catch (Exception e) {
            e.printStackTrace();
            // If the connectivity lookup throws, the device is treated as online and the launch is
            // still attempted.
            return true;
        }
    }

    /**
     * Builds a non-cancelable dialog but does not show it; the caller does. Retry repeats the
     * online check and then either launches the pack the same way loadDatas does or builds and
     * shows a fresh dialog. The user stays in this loop until online or until they press Cancel.
     */
    private AlertDialog makeAndShowDialogBox(Context mContext, int position) {
        AlertDialog alertDialog = null;
        try {
            alertDialog =
                    new AlertDialog.Builder(mContext)
                            .setCancelable(false)
                            .setTitle(mContext.getString(R.string.no_connection))
                            .setMessage(mContext.getString(R.string.no_internet))
                            .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        if (isOnline(mContext)) {
                                            try {
                                                Intent myintent = new Intent(mContext, YogaExerciseActivity.class);
                                                myintent.putExtra("exerciseslist", yogaPackCategories.get(position).getWorkouts());
                                                myintent.putExtra("exercisesImage", yogaPackCategories.get(position).getImageUrl());
                                                myintent.putExtra("categoryName", yogaPackCategories.get(position).getPackName());
                                                myintent.putExtra("categoryTime", yogaPackCategories.get(position).getTotalTime());
                                                myintent.putExtra("categoryLevel", yogaPackCategories.get(position).getLevel());
                                                myintent.putExtra("categoryIntensity", yogaPackCategories.get(position).getIntensity());
                                                myintent.putExtra("categoryGoodFor", yogaPackCategories.get(position).getGoodFor());
                                                mContext.startActivity(myintent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            makeAndShowDialogBox(mContext, position).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                // Cancel only closes the dialog; the pack is not opened.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Shows the ad only when the counter is at least 3, an ad is loaded, showAds is on, and no
     * purchase, subscription or remove-ads flag is set. Otherwise the counter rises by one and the
     * pack opens directly. Example from 0: the first three taps set the counter to 1, 2 and 3 and
     * open the pack, and the fourth tap shows the ad.
     */
    public void showAds(Context mContext, int position) {

        // Debug logs of the counter, the ad, and a combination of four of the flags.
        Log.d("learnads", "adShowCounter: " + sharedPreferences.getInt("adShowCounter", 0));
        Log.d("learnads", "mInterstitialAd: " + mInterstitialAd);
        Log.d("learnads", "premium: " + (((!sharedPreferences.getBoolean("purchased", false)) && (!sharedPreferences.getBoolean("monthlySubscribed", false))
                && (!sharedPreferences.getBoolean("sixMonthSubscribed", false))
                && (!sharedPreferences.getBoolean("ConsumablePremiumFullApp", false))) + ""));

        if (sharedPreferences.getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null && sharedPreferences.getBoolean("showAds", false) && (!sharedPreferences.getBoolean("purchased", false))
                && (!sharedPreferences.getBoolean("monthlySubscribed", false))
                && (!sharedPreferences.getBoolean("sixMonthSubscribed", false))
                && (!sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) && (!sharedPreferences.getBoolean("removeAdsPurchased", false))) {

            // The callback is set before show, so both dismissal and failure still end with the
            // pack opening.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // After the ad closes, a remove-ads offer sized to the screen width appears,
                    // and the pack opens only when that dialog is dismissed.
                    try {
                        DisplayMetrics metrics = new DisplayMetrics();
                        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int width = metrics.widthPixels;
                        RemoveAdsDialog dialog = new RemoveAdsDialog(mContext, mActivity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                try {
                                    loadDatas(mContext, position);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        );

                        dialog.create();
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // If the ad cannot be shown, the pack opens at once with no offer.
                    loadDatas(mContext, position);
                }
            });

            // Resets to 1, not 0, so the counter goes 1 to 2 to 3: two taps open directly before
            // the next ad.
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();

            mInterstitialAd.show(mActivity);
        } else {

            int i = sharedPreferences.getInt("adShowCounter", 0);
            i++;
            sharedPreferences.edit().putInt("adShowCounter", i).apply();
            loadDatas(mContext, position);
        }
        // Reaching 2 after a direct open triggers loading a fresh ad, clearing the fragment's
        // adLoaded flag first, so an ad can be ready once the counter hits 3. apply() updates the
        // in-memory value at once, so this read sees the new count.
        if (sharedPreferences.getInt("adShowCounter", 0) == 2 ) {
            newTrackHomeFragment.adLoaded = false;
            newTrackHomeFragment.loadAd();

        }
        // Reached only when the counter was 3 or more but the ad was skipped because there was no
        // ad, ads were off or a premium flag was set. For example, 3 becomes 4 and is reset to 1,
        // restarting the cycle.
        if (sharedPreferences.getInt("adShowCounter", 0) >=4 ) {
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
        }
    }


    /**
     * Swaps in a newly loaded ad for the next showAds. Passing null makes showAds skip the ad.
     */
    public void refreshInterstitial(InterstitialAd mInterstitialAd) {
        this.mInterstitialAd = mInterstitialAd;

    }
}
