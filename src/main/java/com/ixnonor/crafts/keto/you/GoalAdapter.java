/*
 * Feeds a list of goal strings into a RecyclerView: each row is inflated from goal_data and its
 * text view gets the string at that position, through GoalViewHolder.
 */
package com.ixnonor.crafts.keto.you;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

import java.util.ArrayList;

public class GoalAdapter extends RecyclerView.Adapter<GoalViewHolder> {
    Context mContext;
    /**
     * Held by reference, so the adapter shows whatever the caller's list holds at bind time.
     */
    ArrayList<String> goals;
    /**
     * Only keeps the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;
    public GoalAdapter(Context mContext, ArrayList<String> goals) {
        this.mContext=mContext;
        this.goals=goals;
    }

    @NonNull
    @Override
    public GoalViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            view = LayoutInflater.from(mContext).inflate(R.layout.goal_data,viewGroup,false);
        return new GoalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GoalViewHolder goalViewHolder, int i) {
        goalViewHolder.textView.setText(goals.get(i));
    }

    @Override
    public int getItemCount() {
        // show at most five goals
        int limitNo = Math.min(goals.size(), 5);
        // With seven goals this returns 5, so positions 5 and 6 are never bound; an empty list
        // gives 0 rows.
        return limitNo;
    }

}
