/*
 * Lists the exercises of one workout section, inflating one yoga_sub_exercise row each and filling
 * its name, description and duration. The duration is the exercise's end time minus its start
 * time, labelled in seconds or minutes. YogaExerciseAdapter creates a new instance on every bind
 * of a section row, passing that row's position and exercise list.
 */
package com.ixnonor.crafts.yoga_exercises;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;

import java.util.ArrayList;

public class YogaExerciseSubAdapter extends RecyclerView.Adapter<YogaExerciseSubVH> {
    Context mContext;
    int categoryPositon=0;
    ArrayList<String> subSetData;
    ArrayList<YogaExerciseCategory> yogaExerciseCategories;
    String categoryName,youOrAll;
    int flag=0;
    SharedPreferences sharedPreferences;

    /**
     * The list must be non-null, because getItemCount calls size on it.
     */
    public YogaExerciseSubAdapter(Context mContext, int categoryPositon, ArrayList<YogaExerciseCategory> yogaExerciseCategories) {
        this.mContext = mContext;
        this.categoryPositon=categoryPositon;
        this.yogaExerciseCategories=yogaExerciseCategories;



        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

    }

    @NonNull
    @Override
    public YogaExerciseSubVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("viewtype",viewType+"");
        LayoutInflater layoutInflater=LayoutInflater.from(mContext);
            View view=layoutInflater.inflate(R.layout.yoga_sub_exercise,parent,false);
        YogaExerciseSubVH holder= new YogaExerciseSubVH(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull YogaExerciseSubVH holder, final int position) {

        if (position!= yogaExerciseCategories.size()) {
            holder.titleTextView.setText(yogaExerciseCategories.get(position).getName());

            holder.descriptionTextView.setText(yogaExerciseCategories.get(position).getDescription());

            // Spans under 60 are shown as they are with "sec"; a span of 120 is divided by 60 to 2
            // and shown with "min".
            if ((yogaExerciseCategories.get(position).getEndTime() - yogaExerciseCategories.get(position).getStartTime()) < 60) {
                holder.durationTextView.setText((yogaExerciseCategories.get(position).getEndTime() - yogaExerciseCategories.get(position).getStartTime()) + " sec");

            } else {

                holder.durationTextView.setText((yogaExerciseCategories.get(position).getEndTime() - yogaExerciseCategories.get(position).getStartTime()) / 60 + " min");

            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per exercise in the section.
        return yogaExerciseCategories.size();
    }
}
