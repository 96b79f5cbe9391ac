/*
 * Caches the views of one article card, looked up by id once per inflated item, so the adapter can
 * bind them without repeated lookups.
 */
package com.ixnonor.crafts.tracking_fragment.article;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class ArticleHomeViewHolder extends RecyclerView.ViewHolder {

    ImageView dietImageView,dietPurchaseLock;
    TextView dietTitleText,dietNameText,dietCalText,dietFatText,dietCarbText,dietProteinText;
    RelativeLayout dietPlanRootView;
    CardView calorieCardView,fatCardView,carbsCardView,proteinCardView;

    /**
     * Used for both card layouts, so each id the adapter touches must exist in
     * home_article_content_one and home_article_content; findViewById returns null for an id a
     * layout does not contain.
     */
    public ArticleHomeViewHolder(View itemView) {
        super(itemView);

        dietTitleText=itemView.findViewById(R.id.dietTitleText);
        dietImageView=itemView.findViewById(R.id.dietImageView);

        dietNameText=itemView.findViewById(R.id.dietNameText);

        dietCalText=itemView.findViewById(R.id.dietCalText);
        // The fat, carbs and protein text fields are found under the ids fatCalText, carbsCalText
        // and proteinCalText, not ids matching their field names.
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
