/*
 * Looks up the views of one chapter_set row once, when the holder is made, so that ChapterAdapter
 * can bind rows without searching the view tree again. ChapterAdapter writes only the title,
 * description and two duration fields. topBarLayout and expandCollapseIcon are found here but are
 * not set by the adapter.
 */
package com.ixnonor.crafts.lessons;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class ChapterViewHolder extends RecyclerView.ViewHolder {

    View topBarLayout;

    TextView titleTextView;
    TextView durationTextView;
    TextView durationOneTextView;
    TextView descriptionTextView;
    ImageView expandCollapseIcon;

    public ChapterViewHolder(@NonNull View itemView) {
        super(itemView);

        expandCollapseIcon = (ImageView) itemView.findViewById(R.id.expandCollapseIconImageView);
        titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
        durationTextView = (TextView) itemView.findViewById(R.id.durationTextView);
        durationOneTextView = (TextView) itemView.findViewById(R.id.durationOneTextView);
        topBarLayout = (View) itemView.findViewById(R.id.topBarLayout);
        descriptionTextView = (TextView) itemView.findViewById(R.id.descriptionTextView);

    }
}
