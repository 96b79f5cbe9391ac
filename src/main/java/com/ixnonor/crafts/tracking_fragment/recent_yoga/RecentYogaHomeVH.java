/*
 * Holds the views of one recent-yoga row so the adapter can fill them without looking them up
 * again on each bind. The constructor resolves every field once from the inflated row. The adapter
 * then sets the name text and image and puts the click listener on the root view.
 */
package com.ixnonor.crafts.tracking_fragment.recent_yoga;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class RecentYogaHomeVH extends RecyclerView.ViewHolder {
    TextView dietTitleText, dietNameText, dietCalText, dietFatText, dietCarbText, dietProteinText;
    ImageView dietImageView, dietPurchaseLock;
    RelativeLayout dietPlanRootView;
    CardView calorieCardView, fatCardView, carbsCardView, proteinCardView;


    /**
     * Looks up each view by id in the given row. Both row layouts go through this constructor, and
     * findViewById yields null for any id the inflated layout lacks.
     */
    public RecentYogaHomeVH(@NonNull View itemView) {
        super(itemView);
        dietTitleText =itemView.findViewById(R.id.dietTitleText);
        dietImageView = itemView.findViewById(R.id.dietImageView);
        dietNameText=itemView.findViewById(R.id.dietNameText);
        dietCalText=itemView.findViewById(R.id.dietCalText);
        // The fat, carbs and protein texts come from the ids fatCalText, carbsCalText and
        // proteinCalText, not from ids matching the field names.
        dietFatText=itemView.findViewById(R.id.fatCalText);
        dietCarbText=itemView.findViewById(R.id.carbsCalText);
        dietProteinText=itemView.findViewById(R.id.proteinCalText);
        dietPlanRootView=itemView.findViewById(R.id.dietPlanRootView);
        calorieCardView=itemView.findViewById(R.id.calorieCardView);
        fatCardView=itemView.findViewById(R.id.fatCardView);
        carbsCardView=itemView.findViewById(R.id.carbsCardView);
        proteinCardView=itemView.findViewById(R.id.proteinCardView);
        dietPurchaseLock=itemView.findViewById(R.id.dietPurchaseLock);
    }

}
