/*
 * Caches the views of one recipe card for SubSetAdapter. The adapter fills both the plain text
 * views and the card text views, and it toggles the subCardData and bottomCardData containers so
 * that one of them is visible.
 */
package com.ixnonor.crafts.keto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class SubSetViewHolder extends RecyclerView.ViewHolder  {
    ImageView imageView, purchaseImageView;
    TextView textView,calorieTextView,carbTextView,subImageCardNameText,calorieCardTextView,carbsCardTextView;
    CardView cardView;
    LinearLayout subsetLinearLayout,subCardData,bottomCardData;
    View backGroundView;

    /**
     * Both the subset and subset_end layouts are passed to this constructor. SubSetAdapter calls
     * methods on these views without null checks, so each layout needs every id the adapter uses.
     */
    public SubSetViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.subImageView);
        purchaseImageView=(ImageView)itemView.findViewById(R.id.subPurchaseImageView);
        textView = (TextView) itemView.findViewById(R.id.subImageNameText);
        cardView = (CardView) itemView.findViewById(R.id.subSetCardView);
        backGroundView=itemView.findViewById(R.id.purchaseBackground);
        subsetLinearLayout=itemView.findViewById(R.id.subsetLinearLayout);
        calorieTextView=itemView.findViewById(R.id.calorieTextView);
        carbTextView=itemView.findViewById(R.id.carbsTextView);

        subCardData=itemView.findViewById(R.id.subCardData);
        subImageCardNameText=itemView.findViewById(R.id.subImageCardNameText);
        calorieCardTextView=itemView.findViewById(R.id.calorieCardTextView);
        carbsCardTextView=itemView.findViewById(R.id.carbsCardTextView);

        bottomCardData=itemView.findViewById(R.id.bottomCardData);
    }
}
