/*
 * Binds a list of article entries into RecyclerView cards and routes a card tap either to a
 * purchase onboarding screen or, when the device is online, to an article screen. onBindViewHolder
 * fills the holder's text, image and lock icon, then attaches a click listener that bumps a click
 * counter in the package-named preferences, logs a Firebase Analytics event and branches on
 * isPremium(). The article path runs loadDatas, then isOnline, then openFragmentArticles, which
 * starts SecondMainActivity after a short delay. When offline, a non-cancelable retry dialog
 * appears instead and reappears on each failed retry until the network returns or the user
 * cancels.
 */
package com.ixnonor.crafts.tracking_fragment.article;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.article_read.articleCategory;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;

/**
 * Shows article cards. The first item gets the featured layout, and a click either
 * opens the premium onboarding or opens the article.
 */
public class ArticleHomeAdapter extends RecyclerView.Adapter<ArticleHomeViewHolder> {

    /**
     * Reassigned on every onCreateViewHolder call, so it only refers to the most recently inflated
     * item view.
     */
    View view;
    Context mContext;
    ArrayList<articleCategory> articleCategories;
    /**
     * Opened in the constructor from the package-named file; the click handler re-opens the same
     * file through mContext instead of using this field.
     */
    SharedPreferences sharedPreferences;

    public ArticleHomeAdapter(Context context,ArrayList<articleCategory> articleCategories){
        this.mContext=context;
        this.articleCategories=articleCategories;
        sharedPreferences=context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ArticleHomeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only the first item gets the featured layout
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_article_content_one,parent,false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_article_content,parent,false);
        }

        return new ArticleHomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleHomeViewHolder holder, final int position) {

        // Author goes into the title view and title into the name view, the reverse of what the
        // view names suggest.
        holder.dietTitleText.setText(articleCategories.get(position).getAuthor());
        holder.dietNameText.setText(articleCategories.get(position).getTitle());

        // Glide loads the entry's image asynchronously and shows tile_default_diet until it
        // arrives; centerCrop fills the image view and crops any overflow.
        Glide.with(mContext).load(articleCategories.get(position).getImage())
                .centerCrop()
                .placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default_diet,null))
                .into(holder.dietImageView);

        // A true isPremium() hides the lock and lets the tap open the article; false shows the
        // lock and sends the tap to onboarding, matching the branch in the click listener.
        if (articleCategories.get(position).isPremium()) {
            holder.dietPurchaseLock.setVisibility(View.GONE);
        } else {
            holder.dietPurchaseLock.setVisibility(View.VISIBLE);
        }

        // The listener keeps the position it was bound with, so it stays accurate only while the
        // holder is rebound after list changes.
        holder.dietPlanRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Counted on every tap before the branch, locked or not; for example, a stored
                    // 3 becomes 4.
                    int clicks = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getInt("articleClickNumber", 0);
                    clicks++;
                    mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putInt("articleClickNumber", clicks).apply();

                    if (!articleCategories.get(position).isPremium()) {

                        // Tags this purchase attempt with PremiumBuyFromArticle, overwriting any
                        // earlier source stored under the same key.
                        mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom","PremiumBuyFromArticle").apply();

                        // Analytics and navigation sit in separate try blocks so a logging failure
                        // cannot stop the activity from starting.
                        try {
                            Bundle params = new Bundle();
                            params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(mContext).logEvent("articleLockedHomePremium", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Intent intent = new Intent(mContext, OnBoardingMainActivity.class);
                            intent.putExtra("fromCardView", "fromCardView");
                            mContext.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Bundle params = new Bundle();
                            params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(mContext).logEvent("articleCardsHomeClicked", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            loadDatas(mContext, position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for the first position and 1 for every other one, the two values
        // onCreateViewHolder switches on.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return articleCategories.size();
    }

    /**
     * The position is used only to look up the entry's id, which is turned into a string by
     * concatenation; for example, 42 becomes "42".
     */
    public void loadDatas(Context mContext, int position) {
        try {
            if (isOnline(mContext)) {
                openFragmentArticles(articleCategories.get(position).getId() + "", false);
            } else {
                // makeAndShowDialogBox returns the dialog without showing it, so show() is called
                // here; if building failed it returns null, and the resulting exception lands in
                // the catch below.
                makeAndShowDialogBox(mContext,position).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openFragmentArticles(final String id, final boolean push) {
        try {
            // new Handler() binds to the calling thread's Looper, here the main thread handling
            // the click; the 10 ms delay makes the start run after the current click callback
            // returns.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        // Extras carry articlefragment=true, the article id string and the push
                        // flag, which loadDatas always passes as false.
                        Intent intent=new Intent(mContext,SecondMainActivity.class);
                        intent.putExtra("articlefragment",true);
                        intent.putExtra("id",id);
                        intent.putExtra("push",push);
                        mContext.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Logged right away, before the delayed start runs, so the event is recorded even if
            // starting the activity later fails.
            BaseValues.logAnalytics("Article page opened", id, "category page", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getActiveNetworkInfo() returns null when no network is active, which counts as offline; any
     * exception counts as online, so the article still opens.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            return (networkInfo != null && networkInfo.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private AlertDialog makeAndShowDialogBox(final Context mContext, final int position) {
        AlertDialog alertDialog = null;
        try {
            // Non-cancelable: back and outside taps are ignored, so the dialog closes only through
            // Retry or Cancel.
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Retry goes through MainActivity's openFragmentArticles, so
                                // mContext must be a MainActivity, and any other context throws
                                // ClassCastException into the catch below; if still offline, a
                                // fresh dialog is built and shown.
                                if (isOnline(mContext)) {
                                    ((MainActivity) mContext).openFragmentArticles(articleCategories.get(position).getId() + "", false);
                                } else {
                                    makeAndShowDialogBox(mContext,position).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null when the builder threw, in which case a caller's show() throws.
        return alertDialog;

    }
}
