/*
 * Holds one exercise row's title, duration and description text views, the expand icon and a top
 * bar view, all looked up once when the holder is built. The fields are package-private, so the
 * adapter in this package sets their text and visibility directly while binding.
 */
package com.ixnonor.crafts.exercise_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class ExerciseListViewHolder extends RecyclerView.ViewHolder {

    TextView titleTextView, durationTextView, descriptionTextView;
    ImageView expandCollapseIcon;
    View topBarLayout;

    public ExerciseListViewHolder(View itemView) {
        super(itemView);

        expandCollapseIcon = (ImageView)itemView.findViewById(R.id.expandCollapseIconImageView);
        titleTextView = (TextView)itemView.findViewById(R.id.titleTextView);
        durationTextView = (TextView)itemView.findViewById(R.id.durationTextView);
        topBarLayout = (View)itemView.findViewById(R.id.topBarLayout);
        descriptionTextView = (TextView) itemView.findViewById(R.id.descriptionTextView);
    }
}
