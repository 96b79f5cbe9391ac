/*
 * Caches the widgets of one diet row, looked up by id once when the holder is built, so
 * DietPlanAdapter can set text, image, lock visibility and the click listener on each bind without
 * searching the view tree again. The adapter passes rows from both of its layouts here, and an id
 * missing from a layout leaves that field null.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class DietPlanViewHolder extends RecyclerView.ViewHolder {

    TextView dietTitleText;
    ImageView dietImageView;
    TextView dietNameText;
    TextView dietCalText;
    TextView dietFatText;
    TextView dietCarbText;
    TextView dietProteinText;
    RelativeLayout dietPlanRootView;
    CardView calorieCardView;
    CardView fatCardView;
    CardView carbsCardView;
    CardView proteinCardView;
    ImageView dietPurchaseLock;


    public DietPlanViewHolder(View dietView) {
        super(dietView);

        dietTitleText = dietView.findViewById(R.id.dietTitleText);
        dietImageView = dietView.findViewById(R.id.dietImageView);
        dietNameText = dietView.findViewById(R.id.dietNameText);
        dietCalText = dietView.findViewById(R.id.dietCalText);
        // The fat, carbs and protein text fields are read from the ids fatCalText, carbsCalText
        // and proteinCalText, which do not match the field names.
        dietFatText = dietView.findViewById(R.id.fatCalText);
        dietCarbText = dietView.findViewById(R.id.carbsCalText);
        dietProteinText = dietView.findViewById(R.id.proteinCalText);
        dietPlanRootView = dietView.findViewById(R.id.dietPlanRootView);
        calorieCardView = dietView.findViewById(R.id.calorieCardView);
        fatCardView = dietView.findViewById(R.id.fatCardView);
        carbsCardView = dietView.findViewById(R.id.carbsCardView);
        proteinCardView = dietView.findViewById(R.id.proteinCardView);
        dietPurchaseLock = dietView.findViewById(R.id.dietPurchaseLock);

    }
}
