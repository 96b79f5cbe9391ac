/*
 * Shows up to three favorite effects in a RecyclerView, gives the first row its own layout, loads
 * each thumbnail with Glide and opens the player screen on tap. onCreateViewHolder picks the
 * layout from getItemViewType. onBindViewHolder fills the name and image and attaches a click
 * handler that calls loadDatas with the bound position. loadDatas checks connectivity through
 * isOnline: when online it starts SecondMainActivity with the item's code, name and author,
 * otherwise it shows the retry dialog built by makeAndShowDialogBox. The favoriteCategories list
 * is kept by reference, so the caller's later changes appear only after the adapter is notified.
 */
package com.ixnonor.crafts.tracking_fragment.recent_fav;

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
import com.ixnonor.crafts.others.EffectObject;

import java.util.ArrayList;

public class RecentFavdapter extends RecyclerView.Adapter<RecentFavViewHolder> {
    Context mContext;
    ArrayList<EffectObject> favoriteCategories;
    /**
     * Preferences file named after the app's package, opened in private mode.
     */
    SharedPreferences sharedPreferences;
    /**
     * Holds whichever row view onCreateViewHolder inflated last; each call overwrites it, and each
     * holder keeps its own reference.
     */
    View view;

    public RecentFavdapter(Context mContext, ArrayList<EffectObject> favoriteCategories) {
        this.mContext = mContext;
        this.favoriteCategories = favoriteCategories;
        sharedPreferences=mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Layout choice depends on viewType, so the highlight stays on the first position whichever
     * holder is rebound to it.
     */
    @NonNull
    @Override
    public RecentFavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first position uses the highlighted layout, the rest the regular one
        if(viewType==0){
            view = LayoutInflater.from(mContext).inflate(R.layout.recent_fav_one, parent, false);

        }else{
            view = LayoutInflater.from(mContext).inflate(R.layout.recent_fav_content, parent, false);
        }
        return new RecentFavViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecentFavViewHolder holder, final int position) {
        holder.dietNameText.setText(favoriteCategories.get(position).getEffect_name());
        try {
            // For a URL containing hqdefault, the hq720 variant is requested first and the
            // unchanged URL is set as the error request, so a failed first load falls back to it.
            // For example, ".../hqdefault.jpg" is tried as ".../hq720.jpg". A null URL throws at
            // contains and is caught below, so no image request is made.
            if (favoriteCategories.get(position).getOriginal_url().contains("hqdefault")) {
                Glide.with(mContext).
                        load(favoriteCategories.get(position).getOriginal_url().replace("hqdefault", "hq720")).
                        placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).
                        error(Glide.with(mContext).load(favoriteCategories.get(position).getOriginal_url())).
                        into(holder.favImageView);
            } else {
                Glide.with(mContext).
                        load(favoriteCategories.get(position).getOriginal_url()).
                        placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).
                        into(holder.favImageView);
            }
        }catch (Exception e){
            e.printStackTrace();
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
    public int getItemViewType(int position) {
        // Only position 0 gets type 0 and every other position gets type 1, so positions 0, 1, 2
        // give 0, 1, 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Caps the list at three rows: five favorites show three, two show two, and an empty list
        // shows none. Bound positions therefore never go past 2.
        return Math.min(favoriteCategories.size(), 3);
    }

    /**
     * Opens the player for the item at position when connected, otherwise shows the no-connection
     * dialog. An exception while building the intent or starting the activity is printed, and the
     * tap has no further effect.
     */
    public void loadDatas(Context mContext, int position) {
        try {

            if (isOnline(mContext)) {

                try {
                    Intent intent = new Intent(mContext, SecondMainActivity.class);
                    intent.putExtra("playerfragment", true);
                    intent.putExtra("code", favoriteCategories.get(position).getEffect_code());
                    intent.putExtra("title", favoriteCategories.get(position).getEffect_name());
                    intent.putExtra("channel", favoriteCategories.get(position).getAuthor());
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
     * (no active network) gives false. Any exception, for instance from a null
     * ConnectivityManager, returns true, so the caller goes on to open the player.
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
                                intent.putExtra("code", favoriteCategories.get(position).getEffect_code());
                                intent.putExtra("title", favoriteCategories.get(position).getEffect_name());
                                intent.putExtra("channel", favoriteCategories.get(position).getAuthor());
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
