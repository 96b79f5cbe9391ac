/*
 * Caches the child views of one recent-video row so RecentVideodapter can fill them on each bind
 * without looking them up again. The constructor resolves every view once by id from the inflated
 * row. RecentVideodapter then sets the title text and thumbnail and attaches the click handler to
 * the root layout.
 */
package com.ixnonor.crafts.tracking_fragment.recent_video;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class RecentVideoViewHolder extends RecyclerView.ViewHolder {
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

    /**
     * One holder class serves both the recent_video_one and recent_video_content layouts, so each
     * id looked up here must exist in both or that field stays null. Some ids differ from the
     * field names: fatCalText fills dietFatText, and carbsCalText fills dietCarbText.
     */
    public RecentVideoViewHolder(@NonNull View itemView) {
        super(itemView);
        dietTitleText=(TextView)itemView.findViewById(R.id.dietTitleText);
        dietImageView=(ImageView)itemView.findViewById(R.id.dietImageView);
        dietNameText=(TextView)itemView.findViewById(R.id.dietNameText);
        dietCalText=(TextView)itemView.findViewById(R.id.dietCalText);
        dietFatText=(TextView)itemView.findViewById(R.id.fatCalText);
        dietCarbText=(TextView)itemView.findViewById(R.id.carbsCalText);
        dietProteinText=(TextView)itemView.findViewById(R.id.proteinCalText);
        dietPlanRootView=itemView.findViewById(R.id.dietPlanRootView);
        calorieCardView=(CardView) itemView.findViewById(R.id.calorieCardView);
        fatCardView=(CardView) itemView.findViewById(R.id.fatCardView);
        carbsCardView=(CardView) itemView.findViewById(R.id.carbsCardView);
        proteinCardView=(CardView) itemView.findViewById(R.id.proteinCardView);
        dietPurchaseLock=(ImageView) itemView.findViewById(R.id.dietPurchaseLock);
    }
}
