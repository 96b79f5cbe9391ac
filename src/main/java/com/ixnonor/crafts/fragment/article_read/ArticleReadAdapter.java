/*
 * Splits one ordered article list into up to five horizontal sections and shows each as a row of a
 * vertical list. The constructor slices the list into consecutive blocks of `length` items. The
 * first block that would come up short sends all remaining articles to `moreCategories`, and that
 * block stops the split. `getItemCount` and `onBindViewHolder` repeat the same size thresholds, so
 * each row shows its own slice or, once slices run out, the leftover list. `loadDatas`,
 * `isOnline`, `makeAndShowDialogBox` and `openUrl` open an article link in `SecondMainActivity`
 * when a network is connected. Otherwise they show a retry dialog.
 */
package com.ixnonor.crafts.fragment.article_read;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.util.ArrayList;

public class ArticleReadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context mContext;
    Activity activity;
    /**
     * Source list in display order. The sections are consecutive slices of it, and its size also
     * decides the row count and which list each row binds.
     */
    ArrayList<articleCategory> articleCategories;
    ArrayList<articleCategory> newlyAddedCategories = new ArrayList<>();
    ArrayList<articleCategory> discoverCategories = new ArrayList<>();
    ArrayList<articleCategory> trendingCategories = new ArrayList<>();
    ArrayList<articleCategory> popularCategories = new ArrayList<>();
    /**
     * Filled by exactly one step of the constructor, so `add(index, …)` counting from 0 appends in
     * order to an empty list.
     */
    ArrayList<articleCategory> moreCategories = new ArrayList<>();
    int id = 0;
    String imageUrl = "";
    String title = "";
    int width = 0;
    SharedPreferences sharedPreferences;
    /**
     * Starts true and is cleared by the first section whose threshold fails, so later fallback
     * branches do not copy overlapping tails into `moreCategories` again.
     */
    boolean moreDataEnter = true;
    /**
     * Number of articles per section: 10 when there are more than 30 articles, otherwise 5.
     */
    int length = 5;
    public ArticleReadAdapter(Activity activity, Context mContext, ArrayList<articleCategory> articleCategories, int width) {
        this.activity = activity;
        this.mContext = mContext;
        this.articleCategories = articleCategories;

        // from the array list of all the articles we have to segregate here to show in different section.

        try {
            // The threshold is strict. 30 articles give slices of 5 and 31 give slices of 10.
            if (articleCategories.size() > 30){
                length = 10;
            } else {
                length = 5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // newly added
        if (articleCategories.size() > length) {
            // First slice, items 0 to length-1.
            for (int i = 0; i < length; i++) {
                newlyAddedCategories.add(i, articleCategories.get(i));
            }
        } else {
            // checking the last section is already executed or not if executed we dont need to add much more articles to morecategory
            if (moreDataEnter) {
                // With length or fewer articles, this section takes them all. The flag is still
                // true here, and clearing it below makes every later fallback add nothing.
                for (int i = 0, index = 0; i < articleCategories.size(); i++, index++) {
                    newlyAddedCategories.add(index, articleCategories.get(i));
                }
            }
            moreDataEnter = false;
        }

        // discover category
        if (articleCategories.size() > (length * 2)) {
            // Second slice, items length to 2*length-1, filled only when at least one article lies
            // beyond it.
            for (int i = length, index = 0; i < (length * 2); i++, index++) {
                discoverCategories.add(index, articleCategories.get(i));
            }
        } else {
            if (moreDataEnter) {
                // Fallback: everything from `length` to the end goes to `moreCategories`. With 8
                // articles and length 5, that is items 5, 6 and 7, and row 1 then shows this list.
                for (int i = length, index = 0; i < articleCategories.size(); i++, index++) {
                    moreCategories.add(index, articleCategories.get(i));
                }
            }
            moreDataEnter = false;
        }

        // trending now Categories
        if (articleCategories.size() > (length * 3)) {
            // Third slice, items 2*length to 3*length-1.
            for (int i = (length * 2), index = 0; i < (length * 3); i++, index++) {
                trendingCategories.add(index, articleCategories.get(i));
            }
        } else {
            if (moreDataEnter) {
                // Example with 12 articles and length 5: newly added gets 0–4, discover gets 5–9,
                // and this branch puts 10 and 11 into `moreCategories`.
                for (int i = (length * 2), index = 0; i < articleCategories.size(); i++, index++) {
                    moreCategories.add(index, articleCategories.get(i));
                }
            }
            moreDataEnter = false;
        }

        // popular near your Categories
        if (articleCategories.size() > (length * 4)) {
            // Fourth slice, items 3*length to 4*length-1.
            for (int i = (length * 3), index = 0; i < (length * 4); i++, index++) {
                popularCategories.add(index, articleCategories.get(i));
            }
        } else {
            if (moreDataEnter) {
                // Also taken when the size is exactly 4*length. Then items 3*length to 4*length-1
                // go to `moreCategories`, and the popular list stays empty.
                for (int i = (length * 3), index = 0; i < articleCategories.size(); i++, index++) {
                    moreCategories.add(index, articleCategories.get(i));
                }
            }
            moreDataEnter = false;
        }

        // more button datas are filled here.
        if (articleCategories.size() > (length * 5)) {
            // No upper cap: with 60 articles and length 10, items 40–59 all go here.
            for (int i = (length * 4), index = 0; i < articleCategories.size(); i++, index++) {
                moreCategories.add(index, articleCategories.get(i));
            }
        } else {
            if (moreDataEnter) {
                // Reached with the flag still set only when the size lies between 4*length+1 and
                // 5*length. In that case it copies the same tail as the branch above.
                for (int i = (length * 4), index = 0; i < articleCategories.size(); i++, index++) {
                    moreCategories.add(index, articleCategories.get(i));
                }
            }
            moreDataEnter = false;
        }

        this.width = width;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates against the parent for layout params without attaching; `RecyclerView` attaches
        // the view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_recycler_view, parent, false);

        // Every row uses this one holder type, which is what the casts in `onBindViewHolder` rely
        // on.
        return new ArticleShowViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {

        // Positions 0 to 4 map to the five sections. Each bind builds a new horizontal layout
        // manager and a new card adapter for the row's nested list.
        if (pos == 0){
            try {
                // The outer try catches a failed cast. The inner one hides the row if any setup
                // step throws.
                final ArticleShowViewHolder showViewHolder = (ArticleShowViewHolder) holder;

                try {
                    showViewHolder.headText.setText(mContext.getResources().getString(R.string.newly_added));
                    Log.d("holdererror", "inside 1");
                    showViewHolder.articleRv.setHasFixedSize(true);
                    // Keeps up to 20 off-screen cards bound before they are recycled.
                    showViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
                    showViewHolder.articleRv.setLayoutManager(linearLayoutManager);
                    // The string tag passed with the list tells `ArticleCardAdapter` which section
                    // it is showing.
                    ArticleCardAdapter viewAdapter = new ArticleCardAdapter(activity, mContext, newlyAddedCategories, "newlyAdded");
                    showViewHolder.articleRv.setAdapter(viewAdapter);
                    showViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Hides the whole row so a failed section shows neither its header nor an
                    // empty strip.
                    showViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // 2nd section
        else if (pos == 1){
            try{
                final ArticleShowViewHolder showViewHolder = (ArticleShowViewHolder) holder;

                try {
                    Log.d("holdererror", "inside 2");
                    showViewHolder.headText.setText(mContext.getResources().getString(R.string.discover_article));
                    showViewHolder.articleRv.setHasFixedSize(true);
                    showViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
                    showViewHolder.articleRv.setLayoutManager(linearLayoutManager);

                    // Same test as the constructor. When it fails, `discoverCategories` stayed
                    // empty and the leftovers sit in `moreCategories`, so this row shows them
                    // instead.
                    if (articleCategories.size() > (length * 2)) {
                        ArticleCardAdapter viewAdapter = new ArticleCardAdapter(activity, mContext, discoverCategories, "discover");
                        showViewHolder.articleRv.setAdapter(viewAdapter);
                    } else {
                        ArticleCardAdapter viewAdapter = new ArticleCardAdapter(activity, mContext, moreCategories, "morecategory");
                        showViewHolder.articleRv.setAdapter(viewAdapter);
                    }

                    showViewHolder.articleLayout.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    showViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // 3rd section trending now
        else if (pos == 2){
            try{
                final ArticleShowViewHolder showViewHolder = (ArticleShowViewHolder) holder;
                try {
                    Log.d("holdererror", "inside 3");
                    showViewHolder.headText.setText(mContext.getResources().getString(R.string.trending_now));
                    showViewHolder.articleRv.setHasFixedSize(true);
                    showViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    showViewHolder.articleRv.setLayoutManager(linearLayoutManager);

                    // With 12 articles and length 5, this row exists (12 > 10) but the test fails,
                    // so it shows items 10 and 11 from `moreCategories`.
                    if (articleCategories.size() > (length * 3)) {
                        ArticleCardAdapter viewAdapter = new ArticleCardAdapter(activity, mContext, trendingCategories, "trendingCategories");
                        showViewHolder.articleRv.setAdapter(viewAdapter);
                    } else {
                        ArticleCardAdapter viewAdapter = new ArticleCardAdapter(activity, mContext, moreCategories, "morecategory");
                        showViewHolder.articleRv.setAdapter(viewAdapter);
                    }

                    showViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    showViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // popular near your section
        else if (pos == 3){
            try{
                final ArticleShowViewHolder showViewHolder = (ArticleShowViewHolder) holder;
                try {
                    Log.d("holdererror", "inside 4");
                    showViewHolder.headText.setText(mContext.getResources().getString(R.string.popular_near_view));
                    showViewHolder.articleRv.setHasFixedSize(true);
                    showViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
                    showViewHolder.articleRv.setLayoutManager(linearLayoutManager);

                    // When the size does not exceed 4*length, this is the last row and shows the
                    // tail held in `moreCategories`.
                    if (articleCategories.size() > (length * 4)) {
                        ArticleCardAdapter viewAdapter = new ArticleCardAdapter(activity, mContext, popularCategories, "popularCategories");
                        showViewHolder.articleRv.setAdapter(viewAdapter);
                    } else {
                        ArticleCardAdapter viewAdapter = new ArticleCardAdapter(activity, mContext, moreCategories, "morecategory");
                        showViewHolder.articleRv.setAdapter(viewAdapter);
                    }

                    showViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    showViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // more button section
        else if (pos == 4){
            try{
                final ArticleShowViewHolder showViewHolder = (ArticleShowViewHolder) holder;
                try {
                    Log.d("holdererror", "inside 5");
                    showViewHolder.headText.setText(mContext.getResources().getString(R.string.more_button));
                    showViewHolder.articleRv.setHasFixedSize(true);
                    showViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
                    showViewHolder.articleRv.setLayoutManager(linearLayoutManager);
                    // `getItemCount` creates this row only when the size exceeds 4*length, and
                    // `moreCategories` then holds every article from 4*length onward.
                    ArticleCardAdapter viewAdapter = new ArticleCardAdapter(activity, mContext, moreCategories, "morecategory");
                    showViewHolder.articleRv.setAdapter(viewAdapter);

                    showViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    showViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // Any position past 4 binds the same leftover strip and header as row 4.
            try{
                final ArticleShowViewHolder showViewHolder = (ArticleShowViewHolder) holder;
                try {
                    Log.d("holdererror", "inside 6");
                    showViewHolder.headText.setText(mContext.getResources().getString(R.string.more_button));
                    showViewHolder.articleRv.setHasFixedSize(true);
                    showViewHolder.articleRv.setItemViewCacheSize(20);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false);
                    showViewHolder.articleRv.setLayoutManager(linearLayoutManager);
                    ArticleCardAdapter viewAdapter = new ArticleCardAdapter(activity, mContext, moreCategories, "morecategory");
                    showViewHolder.articleRv.setAdapter(viewAdapter);

                    showViewHolder.articleLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    showViewHolder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts sections that have content. With 12 articles and length 5 this gives 3 rows. With
        // no articles it still gives 1 row, whose newly added strip is empty.
        if (articleCategories.size() > (length * 4)){
            return 5;
        } else if (articleCategories.size() > (length * 3)){
            return 4;
        } else if (articleCategories.size() > (length * 2)){
            return 3;
        } else if (articleCategories.size() > length){
            return 2;
        } else{
            return 1;
        }
    }

    /**
     * `position` is not used to open the link; it is only carried into the dialog so a retry can
     * rebuild it.
     */
    public void loadDatas(final Context mContext, final String url, final int position) {
        try {
            // If the internet available at that time open readerfragment or build and show a dialogbox about no internet connection
            if (isOnline(mContext)) {
                openUrl(url, mContext);
            } else {
                // If building the dialog fails, it comes back null, and `show` throws into the
                // catch below.
                AlertDialog dialog = makeAndShowDialogBox(mContext, url, position);
                dialog.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // method used to check the status of internet connection
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // `getActiveNetworkInfo` gives null when no default network exists, which counts as
            // offline.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return (netInfo != null && netInfo.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws. The check then reports online, so opening the link
        // is attempted anyway.
        return true;
    }

    // method used to make a dialog box
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url, final int position) {
        AlertDialog myQuittingDialogBox = null;
        try {
            // Not cancelable, so back press or an outside tap cannot close it; only the two
            // buttons can.
            myQuittingDialogBox = new AlertDialog.Builder(mContext)
                    //set message and title
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))

                    // for retry button click and open reader fragment
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Checks again on each press. If still offline, it builds and
                                // shows a new dialog, since `AlertDialog` closes the one whose
                                // button was pressed.
                                if(isOnline(mContext)) {
                                    openUrl(url,mContext);}
                                else {
                                    AlertDialog tempDialog= makeAndShowDialogBox(mContext, url, position);
                                    tempDialog.show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })

                    // for cancel Button click
                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Closes the dialog without opening anything.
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
        return myQuittingDialogBox;
    }

    // Opens the reader screen with the given article link
    public void openUrl(String url, Context context) {
        try {
            // Starts the activity from the adapter's stored `mContext`. The extras carry true
            // under "readerfragment" and the link under "articlereader".
            Intent intent = new Intent(mContext, SecondMainActivity.class);
            intent.putExtra("readerfragment", true);
            intent.putExtra("articlereader", url);
            mContext.startActivity(intent);
        } catch (Exception e) {
            try {

                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Holds one section row: the header text, the nested horizontal list, and the wrapper whose
     * visibility is switched on success or failure.
     */
    public static class ArticleShowViewHolder extends RecyclerView.ViewHolder{
        TextView headText;
        RecyclerView articleRv;
        RelativeLayout articleLayout;

        public ArticleShowViewHolder(@NonNull View itemView) {
            super(itemView);

            headText = itemView.findViewById(R.id.headText);
            articleRv = itemView.findViewById(R.id.articleRv);
            articleLayout = itemView.findViewById(R.id.articleLayout);

        }
    }

}
