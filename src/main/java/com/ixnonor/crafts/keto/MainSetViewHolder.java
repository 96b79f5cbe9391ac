/*
 * Holds the view references for one main-set row of a RecyclerView, so a binding adapter can set
 * headings, images, nested lists and cards without looking them up again. The constructor finds
 * each view once, by resource id, in the inflated row.
 */
package com.ixnonor.crafts.keto;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class MainSetViewHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor does not look up these fields, from backGroundView through workoutCardView,
     * so they stay null until something assigns them.
     */
    View backGroundView;
    TextView calorieTextView,carbTextView;
    ImageView purchaseImageView;
    TextView workOutDayCount,workOutImageNameText;
    ImageView workOutImageView;
    Button workOutNowButton;
    TextView workoutCardTextView;
    CardView workoutCardView;
    public TextView textView;
    RecyclerView recyclerView;
    View view;
    public LinearLayout mainsetRootView;
    RecyclerView goalsRV;
    CardView moreCardView,startPlanCard;
    ImageView dietTopImage;
    TextView mainSetTextViewHead,descriptionTextView;
    TextView quotesText;
    public MainSetViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id that the inflated layout lacks. Callers must
        // therefore expect null for any of these views that the row layout does not contain.
        textView =  itemView.findViewById(R.id.mainSetTextView);
        recyclerView = itemView.findViewById(R.id.subSetRecyclerView);
        goalsRV=(RecyclerView)itemView.findViewById(R.id.goalsRV);
        view= itemView.findViewById(R.id.mainSetView);
        mainsetRootView= itemView.findViewById(R.id.mainsetRootView);
        moreCardView=(CardView)itemView.findViewById(R.id.moreCardView);
        startPlanCard=(CardView)itemView.findViewById(R.id.startPlanCard);
        dietTopImage=(ImageView)itemView.findViewById(R.id.dietTopImage);
        mainSetTextViewHead= itemView.findViewById(R.id.mainSetTextViewHead);
        descriptionTextView= itemView.findViewById(R.id.descriptionTextView);
        quotesText= itemView.findViewById(R.id.quotesText);
    }
}
