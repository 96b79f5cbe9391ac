/*
 * Caches the views of a workout section row for YogaExerciseAdapter, which uses this one holder
 * class for both the header and the plain layout. Views are found by id once at construction; the
 * adapter then fills the header fields only at position 0 and hides topLayout on every other row.
 */
package com.ixnonor.crafts.yoga_exercises;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public  class  YogaExerciseViewHolder extends RecyclerView.ViewHolder {
    LinearLayout mainsetRootView;
    ImageView dietTopImage;
    RecyclerView exerciseSubRV;
    TextView mainSetTextViewHead, bottom_desc_text, exerciseNameTextView, intensityTextView,totalTimeTextView,levelText,durationTextView ;
    Button startButton;
    RelativeLayout topLayout;
    public YogaExerciseViewHolder(View itemView) {
        super(itemView);
        // The adapter sets layout params on mainsetRootView right after construction, so a missing
        // id there ends holder creation with a NullPointerException.
        mainsetRootView=itemView.findViewById(R.id.mainsetRootView);
        dietTopImage=itemView.findViewById(R.id.dietTopImage);
        exerciseNameTextView=itemView.findViewById(R.id.exerciseNameTextView);
        mainSetTextViewHead=itemView.findViewById(R.id.mainSetTextViewHead);
        bottom_desc_text = itemView.findViewById(R.id.bottom_desc_text);
        intensityTextView=itemView.findViewById(R.id.intensityTextView);
        levelText=itemView.findViewById(R.id.levelText);
        totalTimeTextView=itemView.findViewById(R.id.totalTimeTextView);
        topLayout=itemView.findViewById(R.id.topLayout);
        // This id comes from a different R class than the others; the adapter attaches the start
        // click listener to it on every row.
        startButton = itemView.findViewById(easy.lazy.workout.bed.home.R.id.startButton);
        // Cached here, though setRecycleView looks the nested list up again from the row view.
        exerciseSubRV=itemView.findViewById(R.id.exerciseSubRV);
    }
}
