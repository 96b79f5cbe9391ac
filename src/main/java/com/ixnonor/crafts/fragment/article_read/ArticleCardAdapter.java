/*
 * Fills a RecyclerView with article cards from a list of articleCategory items. onCreateViewHolder
 * picks a layout from the articlesType string and gives a separate first layout to the first
 * holder it creates. onBindViewHolder loads the image, sets the texts and premium markers, and
 * attaches a click handler. A click is counted in shared preferences. Items whose isPremium() is
 * false then go to a purchase screen. Other items log an event and open through MainActivity when
 * online, or show a retry dialog when offline.
 */
package com.ixnonor.crafts.fragment.article_read;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.ConsumablePremiumDialog;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;
import java.util.Random;

public class ArticleCardAdapter extends RecyclerView.Adapter<ArticleReadViewHolder>{

    Context mContext;
    Activity activity;
    /**
     * The list is stored as passed, not copied, so the item count and the item bound at each
     * position come from it directly.
     */
    ArrayList<articleCategory> articleCategories;
    /**
     * Matched with contains, not equality, so any string that includes a key selects that key's
     * layouts.
     */
    String articlesType = "";
    int id = 0;
    String imageUrl = "";
    String title = "";
    int width = 0;
    /**
     * Counts the holders this adapter has created. Only the creation that finds it at 0 gets a
     * *_first layout. Because it counts creations rather than positions, recycled holders keep the
     * layout they were made with.
     */
    int newlyAddedFlag = 0;
    boolean popularFlag = false;

    public ArticleCardAdapter(Activity activity, Context mContext, ArrayList<articleCategory> articleCategories, String articlesType){
        this.activity = activity;
        this.mContext = mContext;
        this.articleCategories = articleCategories;
        this.articlesType = articlesType;
    }

    @NonNull
    @Override
    public ArticleReadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView;
        // The checks run in order and the first match wins, so "discover_newlyAdded" takes the
        // newlyAdded branch. newlyAdded, trendingCategories, morecategory and any other value
        // share the article_content_new layouts. discover and popularCategories use the trending
        // layouts.
        if(articlesType.contains("newlyAdded")){
            if (newlyAddedFlag++ == 0) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_content_new_first, parent, false);
            } else {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_content_new, parent, false);
            }
        }else if(articlesType.contains("discover")) {
            if (newlyAddedFlag++ == 0) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_trending_now_first, parent, false);
            } else {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_trending_now, parent, false);
            }
        }else if(articlesType.contains("trendingCategories")){
            if (newlyAddedFlag++ == 0) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_content_new_first, parent, false);
            } else {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_content_new, parent, false);
            }
        }else if(articlesType.contains("popularCategories")){
            // Set only when popularCategories is matched; it does not change the chosen layout.
            popularFlag = true;
            if (newlyAddedFlag++ == 0) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_trending_now_first, parent, false);
            } else {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_trending_now, parent, false);
            }
        }else if(articlesType.contains("morecategory")){
            if (newlyAddedFlag++ == 0) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_content_new_first, parent, false);
            } else {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_content_new, parent, false);
            }
        }else{
            if (newlyAddedFlag++ == 0) {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_content_new_first, parent, false);
            } else {
                contentView = LayoutInflater.from(mContext).inflate(R.layout.article_content_new, parent, false);
            }
        }
        return new ArticleReadViewHolder(contentView);
    }
    @Override
    public void onBindViewHolder(@NonNull ArticleReadViewHolder holder, final int position) {

        // A null or empty image loads the default tile drawable into the image view.
        if(articleCategories.get(position).getImage() != null  && !articleCategories.get(position).getImage().equals("")){
            // Only the part before the first ? is loaded, so a.jpg?w=200 loads a.jpg. If a
            // NotFoundException is thrown, the full URL is loaded instead.
            if(articleCategories.get(position).getImage().contains("?")){
                try {
                    String[] image = articleCategories.get(position).getImage().split("\\?");
                    Glide.with(mContext).load(image[0]).placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);
                }catch (Resources.NotFoundException e){
                    Glide.with(mContext).load(articleCategories.get(position).getImage()).placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);

                }
            }else{
                Glide.with(mContext).load(articleCategories.get(position).getImage()).placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);
            }
        }else{
            Glide.with(mContext).load(R.drawable.tile_default_diet).placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);

        }

        if(position != articleCategories.size()) {
            // Items with isPremium() true hide the background overlay. Other items show the
            // purchase icon.
            if (articleCategories.get(position).isPremium()) {
                holder.backGroundView.setVisibility(View.INVISIBLE);
            } else {
                holder.purchaseImageView.setVisibility(View.VISIBLE);
            }
        }

        holder.articleNameTextView.setText(articleCategories.get(position).getTitle());
        holder.articleDiscription.setText(articleCategories.get(position).getDiscription());

        // position is captured at bind time, so the click acts on whatever item was at that index
        // when the card was bound.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Every click adds one to articleClickNumber in the preferences named after
                    // the package, before the lock check. For example, a stored 4 becomes 5.
                    int articleClickNumber = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getInt("articleClickNumber", 0);
                    articleClickNumber += 1;
                    mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putInt("articleClickNumber", articleClickNumber).apply();

                    // Locked path. It records where the purchase started, logs an event carrying
                    // the saved language (default "en"), and picks a purchase screen at random.
                    if(!articleCategories.get(position).isPremium()) {
                        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromArticle").apply();
                        Random random = new Random();
                        // nextInt(3) returns 0, 1 or 2. The values 0 and 1 open
                        // OnBoardingMainActivity, which is about two clicks in three. The value 2
                        // shows the consumable dialog.
                        int randInt = random.nextInt(3);
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(mContext).logEvent("articleLockedPremium", bundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (randInt == 0 || randInt == 1){
                            try{
                                Intent intent = new Intent(mContext, OnBoardingMainActivity.class);
                                intent.putExtra("fromCardView","fromCardView");
                                mContext.startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            try {
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                // The screen width in pixels is read from the activity's default
                                // display and passed to the dialog so it can size itself.
                                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                int width = displayMetrics.widthPixels;
                                ConsumablePremiumDialog premiumDialog = new ConsumablePremiumDialog(mContext, activity, width);
                                premiumDialog.create();
                                premiumDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Returning here means a locked item never reaches the article-opening
                        // code below.
                        return;
                    }

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(mContext).logEvent("articleCardsClicked", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try{
                        // The id is added to a reader URL. When online, loadDatas opens the
                        // article by id; the URL is only passed along to the offline dialog.
                        String url = "https://reader-host.example/RIA/play/readingRoom.html?id=" + articleCategories.get(position).getId();
                        loadDatas(mContext, url, position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per list item.
        return articleCategories.size();
    }

    /**
     * When online, opens the article by id through MainActivity, so mContext must be a
     * MainActivity. Otherwise it shows the retry dialog. A failed cast or a null dialog throws,
     * and the exception is only logged.
     */
    public void loadDatas(final Context mContext, final String url,final int position) {
        try {
            if (isOnline(mContext)) {
                ((MainActivity)mContext).openFragmentArticles(""+articleCategories.get(position).getId(),false);
            } else {
                makeAndShowDialogBox(mContext, url,position).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when an active network reports that it is connected, and false when there
     * is no active network. If the check itself throws, it returns true, so callers go ahead as if
     * online.
     */
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    // No internet dialog

    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url, final int position) {

        // Stays null if building the dialog throws, and the caller's show() then fails inside its
        // own try block.
        AlertDialog mAlertDialog = null;

        try {

            mAlertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {
                                        // Retry checks the connection again. It opens the article
                                        // when online, or builds and shows a new dialog for the
                                        // same position.
                                        if (isOnline(mContext)) {
                                            ((MainActivity)mContext).openFragmentArticles(""+articleCategories.get(position).getId(),false);
                                        } else {
                                            makeAndShowDialogBox(mContext, url, position).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })

                    .setNegativeButton(mContext.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {

                                        // Cancel only dismisses the dialog and leaves the list on
                                        // screen.
                                        dialog.dismiss();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).create();

        } catch (Exception e) {
            e.printStackTrace();

        }

        return mAlertDialog;

    }

    /**
     * Starts SecondMainActivity with the readerfragment flag and the URL under the articlereader
     * key. It uses the adapter's mContext to start the activity.
     */
    public void openUrl(String url, Context context) {

        try {
            Intent intent = new Intent(mContext, SecondMainActivity.class);
            intent.putExtra("readerfragment", true);
            intent.putExtra("articlereader", url);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
