/*
 * Turns a list of Exercise items into RecyclerView rows, all inflated from one item layout, with
 * ExerciseListViewHolder holding each row's subviews. When loop is positive, getItemCount adds one
 * row at the end, and onBindViewHolder fills it with a repeat message and the loop count instead
 * of an exercise. Exercise rows show the title, a duration in minutes and seconds, and a
 * description. The description and the expand icon are shown or hidden depending on whether the
 * exercise has description text.
 */
package com.ixnonor.crafts.exercise_list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.keto.Exercise;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

public class ExerciseListAdapter extends RecyclerView.Adapter<ExerciseListViewHolder> {

    View view;
    List<Exercise> exercises=null;
    Context context;
    /**
     * Number of times the list repeats. Any value above zero adds the repeat row at the end, and
     * the value is passed as both the quantity and the format argument of the plural string.
     */
    int loop;

    public ExerciseListAdapter(Context context, List<Exercise> exercises, int loop) {
        this.context = context;
        this.exercises = exercises;
        this.loop = loop;
    }

    @Override
    public ExerciseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView can attach it itself; the
        // field keeps only the most recently inflated row.
        view = LayoutInflater.from(context).inflate(R.layout.exercise_item_new,parent,false);

        return new ExerciseListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExerciseListViewHolder holder, int position) {
        // Positions at or past the list size are beyond the exercises. Only the position equal to
        // the size is filled, and only when loop is positive; any other such row is made
        // invisible.
        if ( position >= exercises.size()) {
            try {
                if (position == exercises.size() && loop > 0) {
                    holder.titleTextView.setText(context.getString(R.string.repeat_the_pack));
                    holder.durationTextView.setText(context.getResources().getQuantityString(R.plurals.times, loop, loop));
                    // The repeat row has no exercise of its own, so it takes the hiding branch.
                    if (position < exercises.size() && exercises.get(position).getDesc()!=null && !exercises.get(position).getDesc().equals("") && !exercises.get(position).getDesc().equals("null")) {
                        holder.descriptionTextView.setVisibility(View.VISIBLE);
                        holder.descriptionTextView.setText(exercises.get(position).getDesc());
                    } else {
                        holder.expandCollapseIcon.setVisibility(View.INVISIBLE);
                        holder.descriptionTextView.setVisibility(View.GONE);
                    }
                }
                else{
                    holder.itemView.setVisibility(View.INVISIBLE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            try {
                holder.titleTextView.setText(exercises.get(position).getTitle());
                Exercise exercise = exercises.get(position);
                // The branch picks the format: a duration of 120 is whole minutes, 90 goes to the
                // minutes-and-seconds branch and 45 to the seconds-only branch. A duration of 0
                // also lands in the first branch and shows as zero minutes.
                if (exercises.get(position).getDuration()%60 == 0) {
                    holder.durationTextView.setText( (exercises.get(position).getDuration()) / 60 + " min");
                } else if ((int) exercises.get(position).getDuration() > 60) {
                    holder.durationTextView.setText( exercises.get(position).getDuration()/60 + " min " + exercises.get(position).getDuration()%60 + " sec");
                } else {
                    holder.durationTextView.setText( exercises.get(position).getDuration()%60 + " sec");
                }
                // A description counts as present only if it is non-null, non-empty and not the
                // literal text "null". Otherwise the icon turns invisible but keeps its space,
                // while the description text collapses.
                if (exercises.get(position).getDesc()!=null && !exercises.get(position).getDesc().equals("")
                        && !exercises.get(position).getDesc().equals("null")) {
                    holder.expandCollapseIcon.setVisibility(View.VISIBLE);
                    holder.descriptionTextView.setVisibility(View.VISIBLE);
                    holder.descriptionTextView.setText(exercises.get(position).getDesc());
                } else {
                    holder.expandCollapseIcon.setVisibility(View.INVISIBLE);
                    holder.descriptionTextView.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }

    }

    @Override
    public int getItemCount() {
        // The count is the exercise list size plus one repeat row when loop is positive. For
        // totals from 2 to 6 the guarded expression gives back the same total, e.g. 4 yields 7-4+4
        // = 4.
        int size = exercises.size();
        if (loop > 0){
            size += 1;
        }else{
            size+= 0;
        }

        if(size< 7 && size > 1)
            return 7-size+size;

        return size;
    }

    private String convertExerciseDurationToMinutes(Exercise exercise){
        // Whole hours are dropped before converting to minutes, so a duration of 3690 becomes 90
        // and then 1.5.
        float minutes = exercise.getDuration() % 3600 / 60.0f;
        String minutesString = minutes +"";
        try{

            String [] minutesDecimalSplit = minutesString.split("\\.");
            // A nonzero fractional part rounds up to one significant digit, so 1.5 becomes "2". A
            // zero fraction keeps the integer part, so 2.0 becomes "2". Any parsing failure falls
            // through to the catch, which returns "0".
            String minutes2 = !(Integer.parseInt(minutesString.split("\\.")[1]) == 0) ?
                    (new BigDecimal(minutes).round(new MathContext(1, RoundingMode.UP))).toString()
                    : minutesDecimalSplit[0];
            minutesString = minutes2;
        }catch (Exception e){
            e.printStackTrace();
            minutesString  = "0";
        }

        return minutesString + "";
    }
}
