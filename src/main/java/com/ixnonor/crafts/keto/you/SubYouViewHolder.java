/*
 * Looks up the views of one subset or subset_end row once, for SubSetYouAdapter to fill: an image
 * with a premium marker, the card that takes taps, and two parallel sets of name, calorie and carb
 * texts that the adapter fills together. The subCardData and bottomCardData containers are the two
 * blocks the adapter switches between by visibility.
 */
package com.ixnonor.crafts.keto.you;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class SubYouViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView,purchaseImageView;
    TextView textView;
    CardView cardView;
    View backGroundView;
    LinearLayout subsetLinearLayout;
    TextView calorieTextView;
    TextView carbTextView;
    LinearLayout subCardData;
    TextView subImageCardNameText,calorieCardTextView,carbsCardTextView;
    LinearLayout bottomCardData;

    /**
     * Both row layouts must contain every id the adapter touches, because findViewById returns
     * null for an absent one, and the adapter calls methods on these fields without checks.
     */
    public SubYouViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView=itemView.findViewById(R.id.subImageView);
        purchaseImageView=itemView.findViewById(R.id.subPurchaseImageView);
        textView=itemView.findViewById(R.id.subImageNameText);
        cardView=itemView.findViewById(R.id.subSetCardView);
        backGroundView=itemView.findViewById(R.id.purchaseBackground);
        subsetLinearLayout=itemView.findViewById(R.id.subsetLinearLayout);
        calorieTextView=itemView.findViewById(R.id.calorieTextView);
        carbTextView=itemView.findViewById(R.id.carbsTextView);
        subCardData = itemView.findViewById(R.id.subCardData);
        subImageCardNameText = itemView.findViewById(R.id.subImageCardNameText);
        calorieCardTextView = itemView.findViewById(R.id.calorieCardTextView);
        carbsCardTextView = itemView.findViewById(R.id.carbsCardTextView);
        bottomCardData = itemView.findViewById(R.id.bottomCardData);
    }
}
