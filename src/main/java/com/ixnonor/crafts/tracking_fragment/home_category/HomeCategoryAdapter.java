/*
 * Shows up to three video categories on the home screen and routes each tap through an
 * interstitial-ad gate before opening the category's videos. A tap calls showAds, which updates a
 * click counter kept in private preferences. The counter decides whether the click navigates at
 * once through chooseClicks, or shows the ad first and navigates from the ad callbacks. While the
 * counter cycles, the host fragment is asked to load a new ad, and refreshInterstitial hands the
 * result back to the adapter. Connectivity helpers build a retry dialog for when the device is
 * offline.
 */
package com.ixnonor.crafts.tracking_fragment.home_category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.fragment.newTracking.NewTrackHomeFragment;
import com.ixnonor.crafts.onboarding_activity.RemoveAdsDialog;
import com.ixnonor.crafts.tracking_fragment.homeVideoCategory;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCatViewHolder> {



    /**
     * The caller's list, kept by reference. Only its first three entries are ever shown.
     */
    ArrayList<homeVideoCategory> homeVideoCategories;


    Context mContext;
    /**
     * Preferences file named after the package, opened in private mode. It holds the ad click
     * counter and the showAds and purchase flags that gate the interstitial.
     */
    SharedPreferences sharedPreferences;
    /**
     * Last inflated row view. It is only meaningful inside onCreateViewHolder.
     */
    View view;
    Activity mActivity;
    /**
     * Interstitial to show on a qualifying tap. If it is null, the tap goes straight to
     * navigation. It is replaced through refreshInterstitial.
     */
    InterstitialAd mInterstitialAd;


    /**
     * Fragment that is asked to load a new ad when the counter reaches 2.
     */
    NewTrackHomeFragment newTrackHomeFragment;


    public HomeCategoryAdapter(Context mContext, ArrayList<homeVideoCategory> homeVideoCategories, InterstitialAd mInterstitialAd, NewTrackHomeFragment newTrackHomeFragment, Activity mActivity) {
        this.mContext = mContext;
        this.homeVideoCategories = homeVideoCategories;
        this.mInterstitialAd=mInterstitialAd;
        this.newTrackHomeFragment=newTrackHomeFragment;
        this.mActivity=mActivity;

        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public HomeCatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the row at position 0 uses the "one" layout
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_cat_one, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_cat_two, parent, false);
        }

        return new HomeCatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeCatViewHolder holder, final int position) {

        // The category text is shown exactly as stored. It is URL-decoded only when navigating.
        holder.dietNameText.setText(homeVideoCategories.get(position).getCategory());

        // The image is circle-cropped, and the default diet tile is shown while it loads.
        Glide.with(mContext)
                .load(homeVideoCategories.get(position).getImgurl())
                .circleCrop()
                .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                .into(holder.dietImageView);

        holder.dietPlanRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDatas(mContext, position);
            }
        });


        // A tap runs the ad gate, which ends in chooseClicks for the position captured at bind
        // time.
        holder.dietPlanRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAds(position);
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // Row 0 gets type 0 and the first layout. Every other row gets type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Caps the list at three rows. For example, five items show three and two items show two.
        return Math.min(homeVideoCategories.size(), 3);
    }


    public void loadDatas(Context mContext, int position) {

        try {
            if (!isOnline(mContext)) {
                makeAndShowDialogBox(mContext, position).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Reports whether the active network is connected. If the lookup throws, it returns true, so
     * callers proceed as if online.
     */
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }


    /**
     * Builds a non-cancelable dialog, so it can only be closed through its buttons. It does not
     * show the dialog; the caller calls show(). Retry re-checks connectivity and shows a fresh
     * dialog while still offline. Cancel only dismisses. Returns null if building throws.
     */
    private AlertDialog makeAndShowDialogBox(Context context, int position) {
        AlertDialog netDialog = null;
        try {
            netDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        if (!isOnline(context)) {
                                            makeAndShowDialogBox(context, position).show();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            })
                    .setNegativeButton(context.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netDialog;
    }




    /**
     * Counts taps in preferences. Trace from 0: tap 1 stores 1; tap 2 stores 2 and asks the
     * fragment for a new ad; tap 3 stores 3. Tap 4 sees 3, and if all ad conditions hold it stores
     * 1 and shows the ad. After that, two plain taps are followed by an ad tap, and the cycle
     * repeats.
     */
    public void showAds(int position) {

        Log.d("learnadsnew", "adShowCounter: " + sharedPreferences.getInt("adShowCounter",0));
        Log.d("learnads", "mInterstitialAd: " + mInterstitialAd);
        // Logs true when none of the three listed purchase flags is set.
        Log.d("learnads", "premium: "
                + (
                !(sharedPreferences.getBoolean("purchased", false))
                        && !(sharedPreferences.getBoolean("monthlySubscribed", false))
                        && !(sharedPreferences.getBoolean("sixMonthSubscribed", false))

        ));

        // Every condition must hold: the counter is at least 3, an ad is present, showAds is true
        // (the default is false), and none of the five purchase or subscription flags is set.
        if (sharedPreferences.getInt("adShowCounter",0)>=3
                && (mInterstitialAd != null)
                && (sharedPreferences.getBoolean("showAds", false))
                && !(sharedPreferences.getBoolean("purchased", false))
                && !(sharedPreferences.getBoolean("monthlySubscribed", false))
                && !(sharedPreferences.getBoolean("sixMonthSubscribed", false))
                && !(sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) && !sharedPreferences.getBoolean("removeAdsPurchased",false)) {

            // Navigation is deferred to the ad callbacks. After dismissal it goes through the
            // remove-ads dialog; if the ad fails to show, it navigates directly.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    try {
                        // Screen width in pixels, read from the activity's default display, is
                        // passed to the remove-ads dialog.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        final int screenWidth = displayMetrics.widthPixels;


                        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(mContext, mActivity, screenWidth, new RemoveAdsDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {

                                // Navigation to the category happens only when the remove-ads
                                // dialog is dismissed.
                                chooseClicks(position);

                            }

                        });


                        removeAdsDialog.create();
                        removeAdsDialog.show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    chooseClicks(position);
                }
            });


            // The counter is reset to 1 before showing the ad, so the cycle restarts whether the
            // ad shows or fails.
            sharedPreferences.edit().putInt("adShowCounter",1).apply();
            mInterstitialAd.show(mActivity);


        }
        else {
            // Non-ad path: the counter is incremented and navigation happens at once. This path
            // also runs when the counter is already 3 but the ad is missing or disabled; for
            // example, 3 becomes 4.
            int count=sharedPreferences.getInt("adShowCounter",0)+1;

            sharedPreferences.edit().putInt("adShowCounter",count).apply();
            chooseClicks(position);
        }



        // Reaching 2 clears the fragment's loaded flag and starts a new load, so a new ad can be
        // supplied before the counter reaches 3.
        if (sharedPreferences.getInt("adShowCounter",0)==2) {
            newTrackHomeFragment.adLoaded = false;
            newTrackHomeFragment.loadAd();
        }



        // Catches taps that pass 3 without showing an ad. A count of 4 resets to 1, so the next ad
        // check comes after two more taps.
        if (sharedPreferences.getInt("adShowCounter",0)>=4) {
            sharedPreferences.edit().putInt("adShowCounter",1).apply();
        }
    }



    /**
     * URL-decodes the category (for example "a%20b" becomes "a b") and passes it as both of the
     * first two arguments to openFragmentVideos, with both flags false. This requires mContext to
     * be a MainActivity. A failed cast, an out-of-range position or a decoding error is caught and
     * logged.
     */
    public void chooseClicks(int position) {
        try {

            Log.d("learnads", "ad dismissed: "+URLDecoder.decode(homeVideoCategories.get(position).getCategory(), StandardCharsets.UTF_8.name()));



            ((MainActivity) mContext).openFragmentVideos(URLDecoder.decode(homeVideoCategories.get(position).getCategory(), StandardCharsets.UTF_8.name()),
                    URLDecoder.decode(homeVideoCategories.get(position).getCategory(), StandardCharsets.UTF_8.name()), false, false);
        } catch (Exception ex) {
            Log.d("learnads", "ad dismissed error: "+ex.getMessage());

            ex.printStackTrace();
        }
    }



    /**
     * Swaps in a newly loaded interstitial, which the next qualifying tap will use.
     */
    public void refreshInterstitial(InterstitialAd mInterstitialAd){

        this.mInterstitialAd=mInterstitialAd;
    }

}
