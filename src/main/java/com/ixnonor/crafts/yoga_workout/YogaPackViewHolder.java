/*
 * Holds the views of one category row, namely the category title and the nested list inside it,
 * looking both up once when the row is inflated.
 */
package com.ixnonor.crafts.yoga_workout;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class YogaPackViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    RecyclerView recyclerView;

    public YogaPackViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.mainSetTextView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.workoutRecyclerView);
    }
}
