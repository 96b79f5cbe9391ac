/*
 * Holds the views of one pack card, looked up once by id when the row is inflated so that binding
 * can reuse them; both row layouts need these ids, since findViewById gives null for an id that is
 * missing.
 */
package com.ixnonor.crafts.yoga_workout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class YogaWorkoutViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView timeTextView;
    TextView subImageCardNameText;
    ImageView purchaseImageView;
    CardView subSetCardView;
    public YogaWorkoutViewHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.subImageView);
        purchaseImageView = itemView.findViewById(R.id.subPurchaseImageView);
        timeTextView = itemView.findViewById(R.id.timeTextView);
        subImageCardNameText = itemView.findViewById(R.id.subImageCardNameText);
        subSetCardView = itemView.findViewById(R.id.subSetCardView);
    }
}
