/*
 * Holds the views of one exercise row, looked up by id once when the holder is built so that
 * binding does not search the layout again.
 */
package com.ixnonor.crafts.yoga_exercises;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class YogaExerciseSubVH extends  RecyclerView.ViewHolder{
    TextView titleTextView , durationTextView , durationOneTextView, descriptionTextView;
    ImageView expandCollapseIcon;
    View topBarLayout;
    public YogaExerciseSubVH(View view) {
        super(view);
        // findViewById returns null for an id missing from the layout; YogaExerciseSubAdapter sets
        // only the title, description and duration views.
        expandCollapseIcon=view.findViewById(R.id.expandCollapseIconImageView);
        titleTextView=view.findViewById(R.id.titleTextView);
        durationTextView=view.findViewById(R.id.durationTextView);
        durationOneTextView=view.findViewById(R.id.durationOneTextView);
        topBarLayout=view.findViewById(R.id.topBarLayout);
        descriptionTextView=view.findViewById(R.id.descriptionTextView);
    }
}
