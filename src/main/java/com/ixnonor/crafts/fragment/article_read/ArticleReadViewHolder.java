/*
 * Caches the child views of one article card so an adapter can bind them without searching the
 * layout on every bind. `DiscoverCardAdapter` uses it for its cards and fills the image, title,
 * description and card click.
 */
package com.ixnonor.crafts.fragment.article_read;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class ArticleReadViewHolder extends RecyclerView.ViewHolder {

    CardView cardView;
    ImageView imageView;
    TextView articleNameTextView;
    TextView articleDiscription;
    View backGroundView;
    ImageView purchaseImageView;

    /**
     * Each view is looked up once here from the inflated card layout. A view ID missing from that
     * layout leaves its field null.
     */
    public ArticleReadViewHolder(@NonNull View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.articleCardView);
        imageView = itemView.findViewById(R.id.articleImageView);
        articleNameTextView = itemView.findViewById(R.id.articleName);
        articleDiscription = itemView.findViewById(R.id.discription);
        backGroundView = itemView.findViewById(R.id.purchaseBackground);
        purchaseImageView = itemView.findViewById(R.id.subPurchaseImageView);
    }

}
