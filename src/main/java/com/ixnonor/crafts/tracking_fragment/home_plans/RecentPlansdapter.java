/*
 * Shows up to three recent diet plans, each with its name and a centre-cropped image, and opens
 * the diet explore screen for a tapped plan. A tap goes through loadDatas, which checks
 * connectivity. When online, it starts the explore activity with the plan's app id, name and data.
 * When offline, it shows a no-connection dialog; Retry repeats the check and launches the same
 * activity once a connection exists. The list is kept by reference and is read at both bind time
 * and tap time.
 */
package com.ixnonor.crafts.tracking_fragment.home_plans;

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
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.diet_list.DietList;

import java.util.ArrayList;

public class RecentPlansdapter extends RecyclerView.Adapter<RecentPlansViewHolder> {



    /**
     * The caller's plan list. Only its first three entries are shown.
     */
    ArrayList<DietList> recentVideoCategories;

    Context mContext;
    BaseValues mBaseValues;
    SharedPreferences sharedPreferences;
    /**
     * Last inflated row view. It is only meaningful inside onCreateViewHolder.
     */
    View view;


    public RecentPlansdapter(Context mContext, ArrayList<DietList> recentVideoCategories, BaseValues mBaseValues) {
        this.mContext = mContext;
        this.recentVideoCategories = recentVideoCategories;
        this.mBaseValues=mBaseValues;

        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public RecentPlansViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only the row at position 0 uses the "one" layout
            if (viewType == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.home_plans_one, parent, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.home_plans_two, parent, false);
            }


        return new RecentPlansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentPlansViewHolder holder, final int  position) {

        holder.dietNameText.setText(recentVideoCategories.get(position).getDietName());

        // The image is centre-cropped, not circle-cropped as in the category list, and the default
        // diet tile is shown while it loads.
        Glide.with(mContext)
                .load(recentVideoCategories.get(position).getDietImage())
                .centerCrop()
                .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                .into(holder.dietImageView);

        // At tap time, the name, app id and diet data are read from the list at the position
        // captured when the row was bound.
        holder.dietPlanRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDatas(recentVideoCategories.get(position).getDietName(), mContext, recentVideoCategories.get(position).getAppId(),
                        recentVideoCategories.get(position).getDietData());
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
        // Caps the list at three rows. An empty list shows nothing.
        return Math.min(recentVideoCategories.size(), 3);
    }


    /**
     * When online, starts the explore activity with these extras: appName holds the app id,
     * dietName holds the title, youOrAll is fixed to "all", and dietData is passed through. When
     * offline, shows the retry dialog carrying the same three values. Launch failures are only
     * printed.
     */
    public void loadDatas(String title, Context mContext, String appId, String dietData) {

        try {
            if (isOnline(mContext)) {
                try {
                    Intent openDietExploreActivity = new Intent(mContext, DietExploreActivity.class);
                    openDietExploreActivity.putExtra("appName", appId);
                    openDietExploreActivity.putExtra("dietName", title);
                    openDietExploreActivity.putExtra("youOrAll", "all");
                    openDietExploreActivity.putExtra("dietData", dietData);
                    mContext.startActivity(openDietExploreActivity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                makeAndShowDialogBox(mContext, title, appId, dietData).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Reports whether the active network is connected. If the lookup throws, it returns true, so
     * the launch is attempted as if online.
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
     * Builds a non-cancelable dialog but does not show it. Retry either shows a fresh dialog while
     * still offline, or starts the same explore intent as loadDatas. Cancel only dismisses.
     * Returns null if building throws.
     */
    private AlertDialog makeAndShowDialogBox(Context context, String title, String app_name, String dietData) {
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
                                            makeAndShowDialogBox(context, title, app_name, dietData).show();
                                        } else {
                                            try {
                                                // These extras must match the ones in loadDatas, so
                                                // that both launch paths give the activity the same
                                                // data.
                                                Intent openDietExploreActivity = new Intent(context, DietExploreActivity.class);
                                                openDietExploreActivity.putExtra("appName", app_name);
                                                openDietExploreActivity.putExtra("dietName", title);
                                                openDietExploreActivity.putExtra("youOrAll", "all");
                                                openDietExploreActivity.putExtra("dietData", dietData);
                                                context.startActivity(openDietExploreActivity);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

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



}
