/*
 * Caches the child views of one recent-plans row so the plans adapter can bind rows without
 * repeated lookups. It has the same fields as the home category holder plus a purchase-lock image.
 * The adapter in this package fills the name and the image and sets the root tap listener. Any id
 * missing from the inflated layout leaves its field null.
 */
package com.ixnonor.crafts.tracking_fragment.home_plans;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class RecentPlansViewHolder extends RecyclerView.ViewHolder {
    TextView dietTitleText;
    ImageView dietImageView, dietPurchaseLock;
    TextView dietNameText, dietCalText, dietFatText,dietCarbText,dietProteinText;
    RelativeLayout dietPlanRootView;
    CardView calorieCardView, fatCardView,carbsCardView,proteinCardView;



    /**
     * This holder serves both plan row layouts. The fat, carb and protein texts come from the
     * fatCalText, carbsCalText and proteinCalText ids, and the lock image comes from
     * dietPurchaseLock.
     */
    public RecentPlansViewHolder(View itemView) {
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
        dietPurchaseLock = itemView.findViewById(R.id.dietPurchaseLock);


    }

}
