/*
 * Holds the card, image, heading and sentence views of one article row, looked up once from the
 * ids in article_item_layout. ReaderAdapter can then bind data and attach click handling without
 * repeating the lookups.
 */
package com.ixnonor.crafts.fragment.reader_page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class ReaderViewHolder extends RecyclerView.ViewHolder {

    TextView articleHeading, articleSentence;
    ImageView articleImage;
    CardView articleCardView;


    /**
     * A missing id leaves its field null.
     */
    public ReaderViewHolder(@NonNull View itemView) {
        super(itemView);
        this.articleCardView = itemView.findViewById(R.id.article_grid_card);
        this.articleImage = itemView.findViewById(R.id.articleIV);
        this.articleHeading = itemView.findViewById(R.id.articleName);
        this.articleSentence = itemView.findViewById(R.id.article_sentence);
    }
}
