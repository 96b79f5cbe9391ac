/*
 * Holds the story card's name text, icon, background image and card views, looked up once at
 * creation. The same holder class serves both layouts the adapter inflates, so the lookups run
 * against whichever layout the row uses.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class PraveenaStoriesViewHolder extends RecyclerView.ViewHolder{

    TextView textviewStories;
    ImageView imageView ,mainBackground;
    CardView cardView;

    public PraveenaStoriesViewHolder(View itemView) {
        super(itemView);
        imageView=itemView.findViewById(R.id.storiesImageView);
        mainBackground=itemView.findViewById(R.id.mainBackgroundIv);
        textviewStories=itemView.findViewById(R.id.textViewStorycard);
        cardView = itemView.findViewById(R.id.storiesCardView);
    }

}
