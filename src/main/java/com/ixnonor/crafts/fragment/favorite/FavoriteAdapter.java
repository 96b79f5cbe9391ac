/*
 * Binds favorites, held as EffectObject instances, to card views and opens a player screen when a
 * card is tapped. Each row shows the name and author text and loads the thumbnail with Glide.
 * Thumbnail URLs containing "hqdefault" are first tried with "hq720", falling back to the original
 * URL. The tap handler decodes the effect code to choose which player extras to put on the Intent
 * for SecondMainActivity.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.ixnonor.crafts.others.EffectObject;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteViewHolder> {

    Context mContext;
    ArrayList<EffectObject> favoriteCategories;
    int id = 0;
    String imageUrl = "";
    String title ="";
    int width = 0;
    SharedPreferences sharedPreferences;

    /**
     * Keeps the caller's list itself; getItemCount and binding read it directly.
     */
    public FavoriteAdapter(Context context, ArrayList<EffectObject> articleObject) {
        mContext = context;
        favoriteCategories = articleObject;
        Log.d("thearticleadapter","from constructor "+favoriteCategories.size());
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.favorite_content_new, parent, false);
        Log.d("thearticleadapter","from viewholder");
        return new FavoriteViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, int position) {


        try {

            holder.favoriteNameTextView.setText(favoriteCategories.get(position).getEffect_name());
            holder.authorName.setText(favoriteCategories.get(position).getAuthor());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            // Example: ".../hqdefault.jpg" is requested as ".../hq720.jpg"; if that fails to load,
            // the error request loads the original URL.
            if(favoriteCategories.get(position).getOriginal_url().contains("hqdefault"))
            {
                Glide.with(mContext).load(favoriteCategories.get(position).getOriginal_url().replace("hqdefault","hq720"))
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                        .error(Glide.with( mContext ).load(favoriteCategories.get(position).getOriginal_url())).into(holder.imageView);
            }
            else
            {
                Glide.with(mContext).load(favoriteCategories.get(position).getOriginal_url())
                        .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                        .into(holder.imageView);
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }


        try {
            // The listener captures the bind-time position and reads that index when tapped.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(mContext, SecondMainActivity.class);
                        // Codes with the "_shortsVideo_" separator are split around it.
                        // "abc_shortsVideo_diy" gives code "abc" and category "diy", so the shorts
                        // player is opened. "abc_shortsVideo_" gives code "abc" with an empty
                        // category, so the regular player is opened. "abc_shortsVideo" has no
                        // separator, so the whole string becomes the code.
                        if(favoriteCategories.get(position).getEffect_code().contains("_shortsVideo")) {
                            String[] splitShortsVideoFromCode = favoriteCategories.get(position).getEffect_code().split("_shortsVideo_");
                            String videoCode = "";
                            String category = "";


                            if(splitShortsVideoFromCode.length > 0) {
                                videoCode = splitShortsVideoFromCode[0];
                            }
                            if(splitShortsVideoFromCode.length > 1) {
                                category = splitShortsVideoFromCode[1];
                            }
                            if (category.isEmpty()) {
                                intent.putExtra("playerfragment", true);
                            }
                            else {
                                intent.putExtra("playerShortsFavfragment", true);
                                intent.putExtra("category", category);
                            }
                                intent.putExtra("code", videoCode);
                            }
                        else
                        {
                            intent.putExtra("playerfragment", true);
                            intent.putExtra("code", favoriteCategories.get(position).getEffect_code());
                        }
                        // Title and channel are sent for every kind of code.
                        intent.putExtra("title", favoriteCategories.get(position).getEffect_name());
                        intent.putExtra("channel", favoriteCategories.get(position).getAuthor());
                        mContext.startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return favoriteCategories.size();
    }
}
