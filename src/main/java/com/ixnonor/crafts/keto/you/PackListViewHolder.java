/*
 * Holds the views of one exercise_item_layout row, looked up once when the row is inflated, for
 * PackListAdapter to fill: the image, title, subtitle, calorie and carb texts, and the card that
 * takes taps.
 */
package com.ixnonor.crafts.keto.you;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class PackListViewHolder extends RecyclerView.ViewHolder {
    ImageView keto_diet_imageview, expandCollapseIcon;
    TextView durationTextView;
    TextView titleTextView, calorieTextView, carbTextView, descriptionTextView,ImageNameTextView;
    View topBarLayout;
    CardView exercisesCardMain;
    /**
     * findViewById returns null for any id missing from the inflated layout. The adapter sets text
     * on the title, ImageName, calorie and carb views and a listener on the card, so the layout
     * needs those ids.
     */
    public PackListViewHolder(@NonNull View itemView) {
        super(itemView);
        expandCollapseIcon=itemView.findViewById(R.id.expandCollapseIconImageView);
        keto_diet_imageview=itemView.findViewById(R.id.keto_diet_imageview);
        titleTextView=itemView.findViewById(R.id.titleTextView);
        ImageNameTextView=itemView.findViewById(R.id.ImageNameTextView);
        calorieTextView=itemView.findViewById(R.id.calorieTextView);
        carbTextView=itemView.findViewById(R.id.carbTextView);
        durationTextView=itemView.findViewById(R.id.durationTextView);
        topBarLayout=itemView.findViewById(R.id.topBarLayout);
        descriptionTextView=itemView.findViewById(R.id.descriptionTextView);
        exercisesCardMain=itemView.findViewById(R.id.exercisesCardMain);
    }
}
