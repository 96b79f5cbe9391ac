/*
 * Lists recently watched videos in a RecyclerView, gives the first row its own layout, loads each
 * thumbnail with Glide and opens the player on tap. getItemViewType feeds the layout choice in
 * onCreateViewHolder. onBindViewHolder fills the title and image and attaches a click handler that
 * calls loadDatas with the bound position. loadDatas checks isOnline and then either starts
 * SecondMainActivity with the video's id, title and author or shows the retry dialog from
 * makeAndShowDialogBox. Unlike the favorites list, every item in recentVideoCategories is shown.
 */
package com.ixnonor.crafts.tracking_fragment.recent_video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.tracking_fragment.recentVideoCategory;

import java.util.ArrayList;

public class RecentVideodapter extends RecyclerView.Adapter<RecentVideoViewHolder> {
    Context mContext;
    ArrayList<recentVideoCategory> recentVideoCategories;
    /**
     * Preferences file named after the app's package, opened in private mode.
     */
    SharedPreferences sharedPreferences;
    /**
     * Holds whichever row view onCreateViewHolder inflated last; each call overwrites it, and each
     * holder keeps its own reference.
     */
    View view;

    public RecentVideodapter(Context mContext, ArrayList<recentVideoCategory> recentVideoCategories) {
        this.mContext = mContext;
        this.recentVideoCategories = recentVideoCategories;
        sharedPreferences=mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Layout choice depends on viewType, so the highlight stays on the first position whichever
     * holder is rebound to it.
     */
    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 0 and every other position gets type 1, so positions 0, 1, 2
        // give 0, 1, 1.
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecentVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first position uses the highlighted layout, the rest the regular one
        if(viewType==0){
            view = LayoutInflater.from(mContext).inflate(R.layout.recent_video_one, parent, false);

        }else{
            view = LayoutInflater.from(mContext).inflate(R.layout.recent_video_content, parent, false);
        }


        return new RecentVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentVideoViewHolder holder, final int position) {

        holder.dietNameText.setText(recentVideoCategories.get(position).getTitle());

        // For an image URL containing hqdefault, the hq720 variant is loaded instead; for example,
        // ".../hqdefault.jpg" becomes ".../hq720.jpg". This branch sets no error request. Both
        // branches center-crop the image to fill the view and show the placeholder drawable until
        // the load finishes.
        if (recentVideoCategories.get(position).getImage().contains("hqdefault")) {

            Glide.with(mContext).
                    load(recentVideoCategories.get(position).getImage().replace("hqdefault","hq720")).
                    centerCrop().
                    placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).
                    into(holder.dietImageView);
        }else {
            Glide.with(mContext).
                    load(recentVideoCategories.get(position).getImage()).
                    centerCrop().
                    placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).
                    into(holder.dietImageView);

        }


        // The listener captures the position passed to this bind; rebinding the holder to another
        // position replaces it.
        holder.dietPlanRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDatas(mContext, position);
            }
        });

    }

    @Override
    public int getItemCount() {

        // Every item in the list gets a row, and an empty list shows none.
        return recentVideoCategories.size();
    }

    /**
     * Opens the player for the item at position when connected, otherwise shows the no-connection
     * dialog. The video's id is sent under the code key. An exception while building the intent or
     * starting the activity is printed, and the tap has no further effect.
     */
    public void loadDatas(Context mContext, int position) {
        try {

            if (isOnline(mContext)) {

                try {
                    Intent intent = new Intent(mContext, SecondMainActivity.class);
                    intent.putExtra("playerfragment", true);
                    intent.putExtra("code", recentVideoCategories.get(position).getId());
                    intent.putExtra("title", recentVideoCategories.get(position).getTitle());
                    intent.putExtra("channel", recentVideoCategories.get(position).getAuthor());
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // If the dialog could not be built, makeAndShowDialogBox returns null, so show()
                // throws and the outer catch prints it.
                makeAndShowDialogBox(mContext, position).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports connected; a null NetworkInfo
     * gives false. Any exception, for instance from a null ConnectivityManager, returns true, so
     * the caller goes on to open the player.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            boolean connected;
            if (netInfo != null && netInfo.isConnected()) {
                connected = true;
            } else {
                connected = false;
            }

            return connected;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Despite its name this method only creates the dialog; the caller shows it. It returns null
     * if building fails. setCancelable(false) stops back presses and outside taps from closing the
     * dialog, so the user must choose retry or cancel.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final int position) {
        AlertDialog dialog;
        try {
            dialog = (new AlertDialog.Builder(mContext)).setCancelable(false).setTitle(mContext.getString(R.string.no_connection)).setMessage(mContext.getString(R.string.no_internet)).setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                // Retry repeats the connectivity check. If the device is online, it starts the
                // player with the same extras as loadDatas. If it is still offline, it builds and
                // shows a fresh dialog, so the user can keep retrying until connected or cancel.
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        if (isOnline(mContext)) {
                            try {
                                Intent intent = new Intent(mContext, SecondMainActivity.class);
                                intent.putExtra("playerfragment", true);
                                intent.putExtra("code", recentVideoCategories.get(position).getId());
                                intent.putExtra("title", recentVideoCategories.get(position).getTitle());
                                intent.putExtra("channel", recentVideoCategories.get(position).getAuthor());
                                mContext.startActivity(intent);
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
            }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                // Cancel only dismisses the dialog; no navigation happens.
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
            dialog = null;
        }
        return dialog;
    }
}
