/*
 * Lists workout categories vertically. Each row shows the category name above a horizontal list of
 * that category's packs, which a YogaWorkoutAdapter created on every bind drives. The interstitial
 * ad and the fragment received from YogaListFragment are passed to each inner adapter, and
 * refreshInterstitial forwards a later ad.
 */
package com.ixnonor.crafts.yoga_workout;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnonor.crafts.R;

import java.util.ArrayList;

public class YogaPackAdapter extends RecyclerView.Adapter<YogaPackViewHolder> {
    Context mContext;
    Activity activity;
    ArrayList<yogaSuperCategory> listDatas;
    View view;
    InterstitialAd mInterstitialAd;
    SharedPreferences sharedPreferences;
    YogaListFragment yogaListFragment;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    YogaWorkoutAdapter yogaWorkoutAdapter = null;

    /**
     * listDatas must not be null, because its size is logged here and getItemCount reads it.
     */
    public YogaPackAdapter(Context mContext, Activity activity, ArrayList<yogaSuperCategory> listDatas, InterstitialAd mInterstitialAd, YogaListFragment yogaListFragment) {
        this.mContext = mContext;
        this.activity = activity;
        this.listDatas = listDatas;
        this.mInterstitialAd = mInterstitialAd;
        this.yogaListFragment = yogaListFragment;
        Log.d("loadWebview","size: "+listDatas.size());
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

    }

    @Override
    public YogaPackViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // view is a single field shared by all rows. setRecycleView reads it, so it must hold the
        // item view of the row being bound when that method is called.
        view = LayoutInflater.from(mContext).inflate(R.layout.yoga_mainset, viewGroup, false);
        return new YogaPackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YogaPackViewHolder yogaPackViewHolder, int position) {
        yogaPackViewHolder.textView.setText(listDatas.get(position).getCategoryName());
        // fill the row being bound, also when it is a recycled one
        view = yogaPackViewHolder.itemView;
        setRecycleView(position);
    }

    /**
     * Each call creates a new horizontal layout manager and a new YogaWorkoutAdapter for the
     * category at position, replacing the ones the row had before. Afterwards, yogaWorkoutAdapter
     * refers to the adapter of the most recently bound row.
     */
    public void setRecycleView(int position) {
        recyclerView = (RecyclerView) view.findViewById(R.id.workoutRecyclerView);
        recyclerView.setHasFixedSize(true);    //enhance the performance
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        //specify linear layout manager for recycleView
        this.layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        yogaWorkoutAdapter = new YogaWorkoutAdapter(mContext, activity, listDatas.get(position).getPacks(), position, mInterstitialAd, yogaListFragment);
        recyclerView.setAdapter(yogaWorkoutAdapter);
    }
    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    /**
     * Rows bound after this call receive the new ad through mInterstitialAd in setRecycleView.
     * Here the ad is forwarded only to the adapter of the most recently bound row.
     */
    public void refreshInterstitial(InterstitialAd mInterstitialAd) {
        this.mInterstitialAd = mInterstitialAd;
        if (yogaWorkoutAdapter != null) {
            yogaWorkoutAdapter.refreshInterstitial(mInterstitialAd);
        }
    }
}
