/*
 * Binds a list of ShortsVideoData items to RecyclerView cards, each showing a category title and a
 * Glide-loaded image. getItemViewType gives the first row type 0. For that type,
 * onCreateViewHolder inflates a distinct start layout, and it inflates the regular shorts layout
 * for every other row. Both layouts go through the same holder and binding. A card tap logs an
 * analytics event, saves the image URL in the package-named shared preferences and opens
 * SecondMainActivity on the shorts player screen with the decoded category.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoAdapter.ShortVideoViewHolder> {

    Activity mActivity;
    Context mContext;
    /**
     * Backing list held by reference; getItemCount reads its size directly, so changes show once
     * the adapter is notified.
     */
    ArrayList<ShortsVideoData> shortsVideoData;
    /**
     * Opened once here on the package-named preferences file, then reused on every click.
     */
    SharedPreferences sharedPreferences;


    public ShortVideoAdapter(Activity mActivity,Context mContext,ArrayList<ShortsVideoData> shortsVideoData){
        this.mActivity =mActivity;
        this.mContext = mContext;
        this.shortsVideoData =shortsVideoData;
        sharedPreferences = this.mContext.getSharedPreferences(this.mContext.getPackageName(),Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public ShortVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Only the row at position 0 uses the start layout
        if(viewType==0) {
              itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shorts_video_start,parent,false);
          }else{
              itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shorts_video,parent,false);
        }
          ShortVideoViewHolder viewHolder = new ShortVideoViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShortVideoViewHolder holder, int position) {
        ShortsVideoData data = shortsVideoData.get(position);
        holder.itemCategory.setText(data.getCategory());
        // The tile_default drawable shows while the image loads.
        Glide.with(mContext).
                load(data.getImgurl())
                .placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default, null)).into(holder.itemImage);

        holder.shortsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //================================ shortsCardClicked ================================
                try{
                    Bundle params = new Bundle();
                    // The language defaults to "en", and the package name is sent as app_id.
                    params.putString("language",mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));
                    params.putString("app_id",mContext.getPackageName());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    mFirebaseAnalytics.logEvent("shortsCardClicked",params);
                }catch (Exception e){
                    e.printStackTrace();
                }
                //================================ shortsCardClicked ================================

                try{
                    // The image URL is saved before the activity starts, so it is already stored
                    // when the new screen opens.
                    sharedPreferences.edit().putString("currentShortsImage",data.getImgurl()).apply();
                    Intent intent = new Intent(mContext, SecondMainActivity.class);
                    intent.putExtra("playerShortsfragment", true);
                    // The category is URL-decoded as UTF-8, so "Paper%20Craft" and "Paper+Craft"
                    // both become "Paper Craft"; a malformed escape throws, and the catch skips
                    // the launch.
                    intent.putExtra("category", (URLDecoder.decode(data.getCategory(), StandardCharsets.UTF_8.name())));
                    mContext.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for position 0 and 1 for all others; onCreateViewHolder tests only for 0, so
        // any other value gets the regular layout.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return shortsVideoData.size();
    }

    public static class ShortVideoViewHolder extends RecyclerView.ViewHolder {

        TextView itemCategory;
        ImageView itemImage;
        CardView shortsCardView;

        /**
         * Both layouts need these three ids; a missing one leaves its field null, and binding then
         * fails on it.
         */
        public ShortVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.shortVideoImage);
            itemCategory = itemView.findViewById(R.id.shortVideoTitle);
            shortsCardView = itemView.findViewById(R.id.shortsCardView);
        }
    }
}
