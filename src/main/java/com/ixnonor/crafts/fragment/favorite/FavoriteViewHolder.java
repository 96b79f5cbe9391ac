/*
 * Holds the card, thumbnail, name and author views of one favorite row, found once by id in the
 * inflated item layout for FavoriteAdapter to fill and attach clicks to.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class FavoriteViewHolder extends RecyclerView.ViewHolder {

    ImageView imageView;
    TextView favoriteNameTextView;
    TextView authorName;
    CardView cardView;

    public FavoriteViewHolder(@NonNull View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.favoriteCardView);
        imageView = itemView.findViewById(R.id.favoriteImageView);
        favoriteNameTextView = itemView.findViewById(R.id.favoriteName);
        authorName = itemView.findViewById(R.id.authorName);
    }
}
