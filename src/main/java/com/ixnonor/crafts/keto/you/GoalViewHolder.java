/*
 * Looks up the goal row's text view once per inflated row, so binding a goal only has to set its
 * text.
 */
package com.ixnonor.crafts.keto.you;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

public class GoalViewHolder extends RecyclerView.ViewHolder {
       TextView textView;
    public GoalViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.goalTextView);
    }
}
