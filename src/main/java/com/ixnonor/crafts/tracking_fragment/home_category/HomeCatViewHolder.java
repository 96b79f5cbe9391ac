/*
 * Caches the child views of one home category row so the adapter in this package can bind rows
 * without repeated lookups. The adapter fills the name text and the image and attaches the tap
 * listener to the root layout. Any id missing from the inflated layout leaves its field null.
 */
package com.ixnonor.crafts.tracking_fragment.home_category;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class HomeCatViewHolder extends RecyclerView.ViewHolder {
    TextView dietTitleText;
    ImageView dietImageView;
    TextView dietNameText, dietCalText, dietFatText,dietCarbText,dietProteinText;
    RelativeLayout dietPlanRootView;
    CardView calorieCardView, fatCardView,carbsCardView,proteinCardView;



    /**
     * This holder serves both category row layouts. The fat, carb and protein texts are read from
     * the fatCalText, carbsCalText and proteinCalText ids.
     */
    public HomeCatViewHolder(View itemView) {
        super(itemView);
        dietTitleText = itemView.findViewById(R.id.dietTitleText);
        dietImageView = itemView.findViewById(R.id.dietImageView);
        dietNameText = itemView.findViewById(R.id.dietNameText);
        dietCalText = itemView.findViewById(R.id.dietCalText);
        dietFatText = itemView.findViewById(R.id.fatCalText);
        dietCarbText = itemView.findViewById(R.id.carbsCalText);
        dietProteinText = itemView.findViewById(R.id.proteinCalText);
        dietPlanRootView = itemView.findViewById(R.id.dietPlanRootView);
        calorieCardView = itemView.findViewById(R.id.calorieCardView);
        fatCardView = itemView.findViewById(R.id.fatCardView);
        carbsCardView = itemView.findViewById(R.id.carbsCardView);
        proteinCardView = itemView.findViewById(R.id.proteinCardView);



    }

}
