/*
 * Looks up, once per inflated row, the views of a larger card row: a title, a nested RecyclerView,
 * day and workout card parts, a start button, purchase markers, calorie and carb texts and a
 * "more" card. It only stores references; text, visibility, listeners and the nested list's
 * adapter are all set by whoever binds it.
 */
package com.ixnonor.crafts.keto.you;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class MainYouViewHolder extends RecyclerView.ViewHolder {
    TextView textView;
    RecyclerView recyclerView;
    View view;
    RelativeLayout dayCardLayout;
    ImageView workOutImageView;
    TextView workOutImageNameText;
    TextView workOutDayCount;
    TextView workoutCardTextView;
    CardView workoutCardView;
    Button workOutNowButton;
    LinearLayout mainsetRootView;
    View backGroundView;
        ImageView purchaseImageView;
TextView calorieTextView;
TextView carbTextView;
    CardView moreCardView;
    /**
     * The inflated layout must contain each id for its field to be usable, because findViewById
     * returns null for an id that is absent.
     */
    public MainYouViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.mainSetTextView);
        // The nested list needs its own layout manager and adapter before it shows any items;
        // neither is set here.
        recyclerView = itemView.findViewById(R.id.subSetRecyclerView);

        view = itemView.findViewById(R.id.mainSetView);
        dayCardLayout = itemView.findViewById(R.id.dayCardLayout);
        workOutImageView = itemView.findViewById(R.id.workoutImageView);
        workOutImageNameText = itemView.findViewById(R.id.workOutImageNameText);
        workOutDayCount = itemView.findViewById(R.id.workOutIDayCount);
        workoutCardTextView = itemView.findViewById(R.id.workoutCardTextView);
        workoutCardView = itemView.findViewById(R.id.workoutCardView);
        workOutNowButton = itemView.findViewById(R.id.startWorkoutButton);
        mainsetRootView = itemView.findViewById(R.id.mainsetRootView);
        backGroundView = itemView.findViewById(R.id.MainpurchaseBackground);
        purchaseImageView = itemView.findViewById(R.id.MainPurchaseImageView);
        calorieTextView = itemView.findViewById(R.id.calorieCardTextView);
        carbTextView = itemView.findViewById(R.id.carbCardTextView);
        moreCardView = itemView.findViewById(R.id.moreCardView);
    }
}
