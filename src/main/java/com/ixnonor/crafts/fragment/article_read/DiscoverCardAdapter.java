/*
 * Shows a flat list of article cards and opens the tapped article over the network. Binding fills
 * each card's image, title and description, and sets a click handler that builds a reading-room
 * link from the article's id. The click goes through `loadDatas`: if a network is connected,
 * `openUrl` starts `SecondMainActivity` with the link. Otherwise a non-cancelable dialog offers
 * retry, which re-checks and shows a new dialog while still offline, or cancel.
 */
package com.ixnonor.crafts.fragment.article_read;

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

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.util.ArrayList;

public class DiscoverCardAdapter extends RecyclerView.Adapter<ArticleReadViewHolder> {

    Context mContext;
    /**
     * Bound directly: its size is the item count and each adapter position indexes it.
     */
    ArrayList<articleCategory> articleCategories;
    int id = 0;
    String imageUrl = "";
    String title = "";
    int width = 0;
    SharedPreferences sharedPreferences;

    public DiscoverCardAdapter(Context mContext, ArrayList<articleCategory> articleCategories) {
        this.mContext = mContext;
        this.articleCategories = articleCategories;
    }

    @NonNull
    @Override
    public ArticleReadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's `mContext` and takes layout params from the parent without
        // attaching.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.article_content, parent, false);
        Log.d("thearticleadapter", "from viewholder");
        return new ArticleReadViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ArticleReadViewHolder holder, final int position) {

        // A non-null, non-empty image URL is loaded with the default tile as placeholder.
        // Otherwise the default tile itself is loaded, so a recycled card does not keep the
        // previous article's image.
        if (articleCategories.get(position).getImage() != null && !articleCategories.get(position).getImage().equals("")){
            Glide.with(mContext).load(articleCategories.get(position).getImage()).placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default_diet,null)).into(holder.imageView);
        } else {
            Glide.with(mContext).load(R.drawable.tile_default_diet).placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default_diet,null)).into(holder.imageView);
        }
        holder.articleNameTextView.setText(articleCategories.get(position).getTitle());
        holder.articleDiscription.setText(articleCategories.get(position).getDiscription());

        // Rebinding replaces the listener, and the click uses the position captured at this bind.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // The link is a fixed reading-room address with the article's id appended as
                    // the `id` query value. An article with id 42 ends in "?id=42".
                    String cardContentId = "https://articles.example/RIA/play/readingRoom.html?id=" +  articleCategories.get(position).getId();
                    loadDatas(mContext, cardContentId, position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One card per article; an empty list shows nothing.
        return articleCategories.size();
    }

    /**
     * Same flow as in `ArticleReadAdapter`: open at once when online, otherwise show the retry
     * dialog. `position` only reaches the dialog for rebuilding.
     */
    public void loadDatas(final Context mContext, final String url, final int position) {
        try {
            // If the internet available at that time open readerfragment or build and show a dialogbox about no internet connection
            if (isOnline(mContext)) {
                openUrl(url, mContext);
            } else {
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
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A null network info means no default network and counts as offline.
            return (netInfo != null && netInfo.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws, in which case opening the link is still attempted.
        return true;
    }

    // method used to make a dialog box
    private AlertDialog makeAndShowDialogBox(final Context mContext, final String url, final int position) {
        // Returned as null if building throws, and the caller's `show` then fails into its catch.
        AlertDialog myQuittingDialogBox = null;
        try {
            // Not cancelable, so only the retry or cancel button closes it.
            myQuittingDialogBox = new AlertDialog.Builder(mContext)
                    //set message and title
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))

                    // for retry button click and open reader fragment
                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Each retry checks again and, while offline, replaces the closed
                                // dialog with a new one.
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

            // Uses the stored `mContext`. The extras carry true under "readerfragment" and the
            // link under "articlereader".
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

}
