/*
 * Shows a list of sub category cards, each with an image loaded by Glide and the localized explore
 * text, and opens OtherCategoriesActivity for the tapped item. Each created holder's card size
 * comes from the width passed in, with a smaller share on tablets or landscape phones. A tap goes
 * through showAds, which keeps a click counter in the app's package-named SharedPreferences, the
 * same file and key PraveenaStoriesAdapter uses. That counter decides whether the interstitial
 * shows first and when NewTrackHomeFragment is asked to load a new ad. The offline helpers are
 * separate and only show a retry dialog when no network is connected.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.onboarding_activity.RemoveAdsDialog;

import java.util.ArrayList;

public class OtherSubCatAdapter extends RecyclerView.Adapter<OtherSubCatAdapter.OtherSubCatVH>{

    Context mContext;
    ArrayList<OtherSubCategory> otherSubCategories;
    BaseValues mBaseValues;
    /**
     * flag counts the holders created so far, and only the first one gets the wider leading margin
     * in onCreateViewHolder.
     */
    int width,height, flag = 0;
    InterstitialAd mInterstitialAd;
    NewTrackHomeFragment newTrackHomeFragment;
    Activity mActivity;
    SharedPreferences sharedPreferences;
    /**
     * Holds the most recently inflated item view and is overwritten on every onCreateViewHolder
     * call.
     */
    View v;
    boolean isPhone = true;


    public OtherSubCatAdapter(Context mContext, ArrayList<OtherSubCategory> otherSubCategories, BaseValues mBaseValues,
                              int width, int height, InterstitialAd mInterstitialAd,
                              NewTrackHomeFragment newTrackHomeFragment, Activity mActivity, boolean isPhone) {
        this.mContext = mContext;
        this.otherSubCategories = otherSubCategories;
        this.mBaseValues = mBaseValues;
        this.width = width;
        this.height = height;
        this.mInterstitialAd = mInterstitialAd;
        this.newTrackHomeFragment = newTrackHomeFragment;
        this.mActivity = mActivity;
        this.isPhone = isPhone;
        // The file is named after the package, so the ad counter and purchase flags read in
        // showAds are shared with PraveenaStoriesAdapter.
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
    }

    @Override
    public OtherSubCatVH onCreateViewHolder(ViewGroup viewGroup, int pos) {
        v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.other_sub_cat_data, viewGroup, false);
        OtherSubCatVH vh = new OtherSubCatVH(v);

        try {
            // Integer math multiplies before dividing: a 1080 px width gives 1080*60/100 = 648 px
            // on a phone in portrait, and 1080*25/100 = 270 px on a tablet or a landscape phone.
            int itemWidth = width * 60/100;

            if (!isPhone){
                itemWidth = width * 25/100;
            }else {
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    itemWidth = width * 25/100;
                }
            }

            // Height keeps a fixed 1.247 ratio and is truncated to an int, so 648 gives 808 and
            // 270 gives 336.
            int itemHeight = (int) (itemWidth * 1.247);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    itemWidth,itemHeight);

            // flag is post-incremented, so only the first holder this adapter creates gets the 48
            // px leading margin, and later holders start with 0.
            if(flag++==0) {
                params.setMargins(48,16,48,24);
            }else {
                params.setMargins(0,16,48,24);
            }

            vh.subCatCardView.setLayoutParams(params);
        }catch (Exception e){
            e.printStackTrace();
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(OtherSubCatVH holder, final int position) {
        try {
            // centerCrop fills the image view, and the diet tile drawable is shown while the image
            // loads.
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                    .load(otherSubCategories.get(position).getImage()).centerCrop()
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources()
                            ,R.drawable.tile_default_diet, null));
            requestBuilder.into(holder.subCatImage);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The arrow is appended in code to the localized text, not stored in the string
            // resource.
            String exploreString = mContext.getResources().getString(R.string.explore) +"  →";
            holder.getButton.setText(exploreString);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The listener captures the bound position, and since every position has its own view
        // type, a holder is only rebound at the same position.
        holder.subCatCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAds(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return otherSubCategories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView creates a
        // holder per position instead of recycling one holder across positions.
        return position;
    }

    /**
     * Caches the image, card and label views of other_sub_cat_data, looked up once when the holder
     * is created.
     */
    public static class OtherSubCatVH extends RecyclerView.ViewHolder{

        ImageView subCatImage;
        CardView subCatCardView;
        TextView getButton;

        public OtherSubCatVH(@NonNull View itemView) {
            super(itemView);

            subCatImage = itemView.findViewById(R.id.subCatImageView);
            subCatCardView = itemView.findViewById(R.id.subCatLayout);
            getButton = itemView.findViewById(R.id.getButton);

        }
    }

    //Click events

    public void loadWebview(int pos, Context mContext){
        try {
            if (!(isOnline(mContext))) {
                AlertDialog alertDialog = makeAndShowDialogBox(pos, mContext);
                alertDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The result starts as true, so the method reports online if the connectivity lookup throws.
     * Otherwise it is true only when an active network exists and is connected.
     */
    public boolean isOnline(Context mContext) {
        boolean isOnline = true;
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected())
                isOnline = true;
            else
                isOnline = false;

        }catch (Exception e){
            e.printStackTrace();
        }
        return isOnline;
    }

    /**
     * Builds the dialog but leaves showing it to the caller. It is not cancelable, so only Retry
     * or Cancel closes it, and null is returned if building fails.
     */
    private AlertDialog makeAndShowDialogBox(final int pos1, final Context mContext){
        AlertDialog toastDialog = null;
        try {
            toastDialog = new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {

                        // Repeats the isOnline check inline. If still offline it builds and shows
                        // a fresh dialog, because pressing the button has already dismissed this
                        // one.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                boolean isOnline = true;
                                final ConnectivityManager connectivityManager = (ConnectivityManager)
                                        mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo netInfo = connectivityManager.
                                        getActiveNetworkInfo();
                                if (netInfo != null && netInfo.isConnected())
                                    isOnline = true;
                                else
                                    isOnline = false;
                                if (!isOnline) {
                                    AlertDialog alertDialog = makeAndShowDialogBox(pos1, mContext);
                                    alertDialog.show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    })

                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {

                            try {
                                dialog.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();

        }catch (Exception e){
            e.printStackTrace();
        }
        return toastDialog;

    }

    /**
     * Traced from a counter of 0: the first three taps take the else branch and navigate directly,
     * raising it to 1, 2 and 3. The tap that reaches 2 also requests a new ad. The next tap, at 3,
     * shows the ad if one is loaded, ads are enabled and no purchase flag is set, and it resets
     * the counter to 1.
     */
    public void showAds(final int position){

        // The logged premium value is true when none of these four purchase flags is set;
        // removeAdsPurchased is checked only in the condition below.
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

            // The callback is set right before each show so it captures this tap's position.
            // Navigation happens only after the ad closes, through RemoveAdsDialog, or when it
            // fails to show.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    try {
                        // The activity's display width sizes the RemoveAdsDialog, and the tapped
                        // item opens when that dialog is dismissed.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        RemoveAdsDialog removeAdsDialog;

                        removeAdsDialog = new RemoveAdsDialog(mContext, mActivity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                chooseClicks(position);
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
                    chooseClicks(position);
                }

            });

            // The counter is reset before show() so the next ad needs a full new cycle of taps.
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
            mInterstitialAd.show(mActivity);


        } else {
            int counter = sharedPreferences.getInt("adShowCounter", 0)+1;
            sharedPreferences.edit().putInt("adShowCounter", counter).apply();
            chooseClicks(position);
        }

        // Reads the value just written, which apply() makes visible in memory at once. At a count
        // of 2 a new ad is requested, one tap before the counter reaches 3, where the ad may show.
        if (sharedPreferences.getInt("adShowCounter",0)==2){
            newTrackHomeFragment.adLoaded = false;
            newTrackHomeFragment.loadAd();
        }
        // A count of 4 or more, as when the counter was at 3 but the ad checks failed, is brought
        // back to 1.
        if (sharedPreferences.getInt("adShowCounter",0)>=4){
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
        }
    }

    /**
     * Passes the item's name, package name, image and short description as extras. Any failure,
     * such as a position outside the list, is printed and nothing opens.
     */
    public void chooseClicks(int position){
        try {
            Intent intent = new Intent(mContext, OtherCategoriesActivity.class);
            intent.putExtra("name", otherSubCategories.get(position).getName());
            intent.putExtra("package_name", otherSubCategories.get(position).getPackage_name());
            intent.putExtra("image", otherSubCategories.get(position).getImage());
            intent.putExtra("desc", otherSubCategories.get(position).getShort_description());
            mContext.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Swaps in a newly loaded ad; its content callback is only set when showAds is about to show
     * it.
     */
    public void refreshInterstitial(InterstitialAd interstitialAd) {
        mInterstitialAd = interstitialAd;
    }

}
