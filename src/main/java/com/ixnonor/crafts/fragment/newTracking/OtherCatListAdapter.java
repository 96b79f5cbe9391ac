/*
 * Drives a RecyclerView for one category screen from two parallel lists: loadOrder gives each
 * row's kind as a string ("topImage", "catName" or "articles"), and loadCount gives, for "catName"
 * rows, the index of the category in homeVideoCategories. The top row reads its image, name and
 * description from SharedPreferences, category rows show a tile from homeVideoCategories, and the
 * articles row shows a nested horizontal list once refreshArticleArraylist has supplied the
 * articles. Tapping a category either opens SecondMainActivity or shows a premium dialog,
 * depending on stored purchase flags. A connectivity check with a non-cancelable retry dialog is
 * also offered to callers.
 */
package com.ixnonor.crafts.fragment.newTracking;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.article_read.articleCategory;
import com.ixnonor.crafts.tracking_fragment.article.ArticleHomeAdapter;
import com.ixnonor.crafts.tracking_fragment.homeVideoCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * loadOrder and loadCount are read by row position and can be swapped wholesale by
 * refreshArticleArraylist, so the two lists must stay aligned: loadCount.get(p) is only meaningful
 * when loadOrder.get(p) is "catName".
 */
public class OtherCatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;
    Activity activity;

    BaseValues mBaseValues;
    int flag = 0;
    ArrayList<articleCategory> articlesCategoryArrayList = null;
    ArrayList<String> loadOrder;
    ArrayList<Integer> loadCount;
    View v;
    int width;
    int articleXval = 0;
    ArrayList<homeVideoCategory> homeVideoCategories;
    private static final List<String> VIEW_KINDS = Arrays.asList("articles", "catName", "topImage");

    SharedPreferences sharedPreferences;

    /**
     * loadOrder must be non-null here, since its size is logged at once. The preferences file
     * named after the package is the source of the purchase flags and the top-row texts used when
     * binding.
     */
    public OtherCatListAdapter(Context context, Activity activity, ArrayList<homeVideoCategory> homeVideoCategories, BaseValues mBaseValues, ArrayList<String> loadOrder, ArrayList<Integer> loadCount, int width) {
        this.mContext = context;
        this.activity=activity;
        this.homeVideoCategories = homeVideoCategories;
        this.mBaseValues = mBaseValues;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;
        Log.d("ewafawf","top loadOrder: "+loadOrder.size());
        this.width = width;
        articleXval = 0;
        sharedPreferences = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return loadOrder.size();
    }

    // The view type is the index of the entry's kind in VIEW_KINDS, so holders stay matched to their kind
    @Override
    public int getItemViewType(int position) {
        // For example "catName" maps to 1 and "topImage" to 2; a kind missing from VIEW_KINDS maps
        // to -1, which onCreateViewHolder turns into a null holder.
        return VIEW_KINDS.indexOf(loadOrder.get(position));
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // A negative type is mapped to the empty string so that it falls through to default
        // instead of calling VIEW_KINDS.get(-1).
        switch (viewType >= 0 ? VIEW_KINDS.get(viewType) : "") {
            case "articles":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.articles_home_layout, parent, false);
                return new ArticlesViewHolder(v);
            case "catName":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.other_sub_cat_list_content, parent, false);
                return new OtherSubCatVH(v);
            case "topImage":
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.other_sub_cat_top_new, parent, false);
                return new OtherSubCatTopVH(v);
            default:
                break;
        }
        return null;
    }

    /**
     * Binding is keyed on the kind string rather than on the holder's class, so the cast in each
     * case only succeeds because getItemViewType and onCreateViewHolder use the same kind for the
     * same position. Any failure inside a case is caught and printed, leaving that row partly
     * filled.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (loadOrder.get(position)) {
            case "catName":
                try {
                    final OtherSubCatVH otherSubCatVH = (OtherSubCatVH) holder;
                    // loadCount is indexed by row position, not by a count of category rows: with
                    // loadOrder ["topImage","catName","catName","articles"] and loadCount
                    // [0,0,1,0], position 2 shows homeVideoCategories.get(1).
                    Glide.with(mContext)
                            .load(homeVideoCategories.get(loadCount.get(position)).getImgurl())
                            .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                            .into(otherSubCatVH.subCatImage);

                    otherSubCatVH.planName.setText(homeVideoCategories.get(loadCount.get(position)).getCategory());

                    // A new listener replaces the old one on each bind, and it captures the
                    // position passed to this bind, so it must be rebound whenever rows move.
                    otherSubCatVH.planCardLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("nameafsf","name: "+ homeVideoCategories.get(loadCount.get(position)).getCategory());
                            // The category opens directly if any one of these flags is true.
                            // Because removePremiumCard defaults to true, a preferences file
                            // without that key lets every tap through.
                            if (sharedPreferences.getBoolean("purchased", false)
                                    || sharedPreferences.getBoolean("monthlySubscribed", false)
                                    || sharedPreferences.getBoolean("sixMonthSubscribed", false)
                                    || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)
                                    || sharedPreferences.getBoolean("removePremiumCard", true)) {
                                Intent intent = new Intent(mContext, SecondMainActivity.class);
                                intent.putExtra("playercategoryfragment", true);
                                // The category name is sent with "&fromVideoPlan" appended in the
                                // same extra, so the receiving screen gets one combined string.
                                intent.putExtra("category", homeVideoCategories.get(loadCount.get(position)).getCategory() + "&fromVideoPlan");
                                mContext.startActivity(intent);
                            } else {
                                try {
                                    // The width is measured from the activity's current display at
                                    // tap time and shadows the width field passed in the
                                    // constructor.
                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                    final int width = displayMetrics.widthPixels;
                                    PremiumCardSubsetDialog premiumCardSubsetDialog = new PremiumCardSubsetDialog(mContext, activity, homeVideoCategories.get(loadCount.get(position)).getCategory(), width);
                                    premiumCardSubsetDialog.create();
                                    premiumCardSubsetDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "topImage":
                try {
                    OtherSubCatTopVH otherSubCatTopVH = (OtherSubCatTopVH) holder;
                    // If "otherCatTopImage" is missing, Glide is given an empty string and the
                    // placeholder tile stays on screen; the name and description likewise fall
                    // back to empty text.
                    Glide.with(mContext)
                            .load(sharedPreferences.getString("otherCatTopImage",""))
                            .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                            .into(otherSubCatTopVH.catTopImageView);

                    otherSubCatTopVH.catNameTextView.setText(sharedPreferences.getString("otherCatTopName",""));
                    otherSubCatTopVH.catDescTextView.setText(sharedPreferences.getString("otherCatTopDesc",""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "articles":
                try {
                    // Until refreshArticleArraylist supplies a list, the articles row is bound
                    // with nothing set, so it shows only what its layout holds by default.
                    if (articlesCategoryArrayList != null) {
                        ArticlesViewHolder articlesViewHolder = (ArticlesViewHolder) holder;
                        articlesViewHolder.articleName.setText(mContext.getResources().getString(R.string.related_articles));
                        // setPadding takes pixels, so this 8 is 8 px rather than 8 dp.
                        articlesViewHolder.articleName.setPadding(0, 8, 0, 0);
                        articlesViewHolder.articleRv.setItemViewCacheSize(20);
                        articlesViewHolder.articleRv.setDrawingCacheEnabled(true);
                        articlesViewHolder.articleRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        // Every bind builds a new horizontal LayoutManager and a new
                        // ArticleHomeAdapter for the nested list, so recycled rows never keep a
                        // stale article list.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        articlesViewHolder.articleRv.setLayoutManager(linearLayoutManager);
                        ArticleHomeAdapter articleHomeAdapter = new ArticleHomeAdapter(mContext, articlesCategoryArrayList);
                        articlesViewHolder.articleRv.setAdapter(articleHomeAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Replaces all three lists together, then calls notifyDataSetChanged so that every row is
     * recreated against the new loadOrder, including the added articles row. The new loadOrder
     * must be non-null, or the size log throws and the refresh is skipped by the catch.
     */
    public void refreshArticleArraylist(ArrayList<articleCategory> articlesCategoryArrayList, ArrayList<String> loadOrder, ArrayList<Integer> loadCount) {
        try {
            Log.d("ewafawf","articles");
            this.articlesCategoryArrayList = articlesCategoryArrayList;
            this.loadOrder = loadOrder;
            this.loadCount = loadCount;
            Log.d("ewafawf","loadOrder: "+loadOrder.size());
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the heading and the nested RecyclerView of the "articles" row, found by id in
     * articles_home_layout.
     */
    public static class ArticlesViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout articleLayout;
        TextView articleName;
        RecyclerView articleRv;

        ArticlesViewHolder(View itemView) {
            super(itemView);
            articleRv = itemView.findViewById(R.id.articleRv);
            articleLayout = itemView.findViewById(R.id.articleLayout);
            articleName = itemView.findViewById(R.id.articleName);
        }
    }

    /**
     * Does nothing when a connection is found. When offline, it builds the no-connection dialog
     * and shows it; a failure while building or showing is caught and printed.
     */
    public void loadWebview(int pos, Context context) {
        boolean isOnline;
        try {
            isOnline = isOnline(context);
            if (!isOnline) {
                makeAndShowDialogBox(pos, context).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the device as online only when there is an active network that reports itself
     * connected. If reading the connectivity state throws, the method returns true, so callers
     * then act as though online.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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

    /**
     * Only creates the dialog; the caller must call show(). Returns null if building fails.
     */
    private AlertDialog makeAndShowDialogBox(final int pos1, final Context mContext) {
        AlertDialog alertDialog = null;
        try {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
            // The dialog cannot be dismissed with back or an outside tap, so the user must choose
            // Retry or Cancel.
            builderSingle.setCancelable(false);
            builderSingle.setTitle(mContext.getString(R.string.no_connection));
            builderSingle.setMessage(mContext.getString(R.string.no_internet));
            builderSingle.setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int whichButton) {
                    try {
                        // The Retry button closes the current dialog, then checks the connection
                        // again and, if still offline, builds and shows a fresh dialog, repeating
                        // until the device is online or the user cancels.
                        if (!isOnline(mContext)) {
                            makeAndShowDialogBox(pos1, mContext).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builderSingle.setNegativeButton(mContext.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            alertDialog = builderSingle.create();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    /**
     * Holds the image, label and clickable card of one "catName" row, found by id in
     * other_sub_cat_list_content.
     */
    public static class OtherSubCatVH extends RecyclerView.ViewHolder {
        ImageView subCatImage;
        RelativeLayout planCardLayout;
        TextView planName;

        public OtherSubCatVH(View itemView) {
            super(itemView);
            subCatImage = itemView.findViewById(R.id.planImageView);
            planCardLayout = itemView.findViewById(R.id.planCardLayout);
            planName = itemView.findViewById(R.id.planName);
        }
    }

    /**
     * Holds the image, name and description views of the "topImage" row, found by id in
     * other_sub_cat_top_new.
     */
    public static class OtherSubCatTopVH extends RecyclerView.ViewHolder {
        RelativeLayout catTopLayout;
        ImageView catTopImageView;
        TextView catNameTextView, catDescTextView;

        OtherSubCatTopVH(View v) {
            super(v);
            catTopLayout = v.findViewById(R.id.catTopLayout);
            catTopImageView = v.findViewById(R.id.catTopImageView);
            catNameTextView = v.findViewById(R.id.catNameTextView);
            catDescTextView = v.findViewById(R.id.catDescTextView);
        }
    }
}
