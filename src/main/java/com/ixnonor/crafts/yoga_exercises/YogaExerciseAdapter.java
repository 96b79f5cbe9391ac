/*
 * Shows a yoga workout as a vertical list of sections, each with its own nested list of exercises,
 * and handles the start button. The first row uses a header layout that also shows the workout
 * name, intensity, level, duration and top image, while later rows use a plain section layout.
 * Each bind points the shared view field at the bound row so that setRecycleView can attach a new
 * YogaExerciseSubAdapter for that section. Pressing start either logs an analytics event and opens
 * a premium dialog, or saves the workout details to shared preferences and opens
 * SecondMainActivity.
 */
package com.ixnonor.crafts.yoga_exercises;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.util.ArrayList;

public class YogaExerciseAdapter extends RecyclerView.Adapter<YogaExerciseViewHolder> {
    /**
     * Row view most recently inflated or bound; onBindViewHolder reassigns it to the bound row
     * before setRecycleView reads it, so the nested list lands in the right row.
     */
    View view;
    Context mContext;
    ArrayList<yogaWorkoutCategory> listDatas;
    String exerciseTopImage = "";
    String categoryName = "";
    Activity activity;
    String exercisesList = "";
    /**
     * Cleared when a header holder is created, but only the log calls read it.
     */
    boolean styleFlag = true;
    /**
     * Formatted as minutes when 60 or more and as seconds below that, both on the header and in
     * the saved duration text.
     */
    int totalTime=0;
    String intensity="";
    String level="";
    String goodFor="";
    /**
     * App-wide preferences file named after the package; it holds the purchase flags read on start
     * and the workout details written before launch.
     */
    SharedPreferences sharedPreferences;



private RecyclerView recyclerView;
private LinearLayoutManager layoutManager;
    public YogaExerciseAdapter(Context mContext, Activity activity, ArrayList<yogaWorkoutCategory> listDatas,String exerciseTopImage,String categoryName,String exercisesList,int totalTime,String level,String intensity,String goodFor) {
        this.mContext = mContext;
        this.listDatas = listDatas;
        this.activity = activity;
        this.exercisesList=exercisesList;
        this.exerciseTopImage=exerciseTopImage;
        this.categoryName=categoryName;
        this.totalTime=totalTime;
        this.intensity=intensity;
        this.level=level;
        this.goodFor=goodFor;


        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public YogaExerciseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Log.d("ExerciseCategory", "flag: " + styleFlag);
            // only the holder for position 0 gets the header layout
            if (viewType == 0) {
                styleFlag = false;
                LayoutInflater inflater=LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.yoga_exercise_top, parent,false);
            } else {
                Log.d("ExerciseCategory", "else number " + styleFlag);
                LayoutInflater inflater=LayoutInflater.from(mContext);
                view = inflater.inflate(R.layout.yoga_exercise_one, parent, false);
            }

            // Overrides the root layout's params with full width and content height; this needs
            // mainsetRootView in both layouts.
            YogaExerciseViewHolder holder = new YogaExerciseViewHolder(view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            holder.mainsetRootView.setLayoutParams(lp);
            return holder;


    }

    @Override
    public void onBindViewHolder(@NonNull YogaExerciseViewHolder holder, int position) {

        Log.d("ExerciseCategory", "position: " + position);

        // Every row gets its section title, header or not.
        holder.exerciseNameTextView.setText(listDatas.get(position).getTitle());
        try{
            if (position == 0) {

                holder.mainSetTextViewHead.setText(categoryName);
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.bottom_desc_text.setText(goodFor);
                holder.intensityTextView.setText(intensity);
                holder.levelText.setText(level);
                try {
                    // The header shows only the number: 150 gives "2" because integer division
                    // drops the remainder, and 45 gives "45" because % 60 leaves values under 60
                    // unchanged.
                    if (totalTime >= 60) {

                        holder.totalTimeTextView.setText(totalTime / 60 + "");
                    } else {
                        holder.totalTimeTextView.setText(totalTime % 60 + "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // The placeholder drawable shows while Glide loads exerciseTopImage; a failure
                    // here is caught so the rest of the header still binds.
                    Glide.with(holder.dietTopImage)
                                .load(exerciseTopImage)
                            .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null)).into(holder.dietTopImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // Other rows hide the header block.
                holder.topLayout.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }



        // Must come before setRecycleView, which looks up the nested list inside this field.
        view = holder.itemView;
        setRecycleView(position);

        // A new listener replaces the old one on every bind, and since it reads only adapter-wide
        // fields, every row's button starts the same workout.
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean lock=true;
                // Any one flag unlocks. removePremiumCard defaults to true, so the dialog appears
                // only when that key has been stored as false and every other flag is false or
                // absent.
                if (sharedPreferences.getBoolean("purchased", false)||
                        sharedPreferences.getBoolean("monthlySubscribed", false)||
                        sharedPreferences.getBoolean("sixMonthSubscribed", false) ||
                        sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)||
                        sharedPreferences.getBoolean("removePremiumCard", true)) {
                    lock=false;
                }
                if (lock){
                    try {
                        // The event carries the chosen language, or "en" when none is stored.
                        Bundle bnd=new Bundle();
                            bnd.putString("language",mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                            firebaseAnalytics.logEvent("YogaWorkoutPremiumCard", bnd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The screen width in pixels is passed to the dialog along with the
                        // workout details.
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;

                        PremiumCardDialog dialog = new PremiumCardDialog(mContext, categoryName, exerciseTopImage, exercisesList, activity, width,totalTime,level);
                        dialog.create();

                        dialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // Each value is written under its own key only when non-null, so a null leaves
                    // the earlier stored entry in place.
                    try {
                        if(categoryName!=null) {
                            sharedPreferences.edit().putString("yogaWorkoutName", categoryName).apply();
                        }
                        if(exerciseTopImage!=null) {
                            sharedPreferences.edit().putString("yogaWorkoutImage", exerciseTopImage).apply();
                        }
                        if(exercisesList!=null) {
                            sharedPreferences.edit().putString("yogaworkoutarray", exercisesList).apply();
                        }
                        // Example: 150 with level "Beginner" stores "2 min, Beginner", 45 stores
                        // "45 sec, Beginner", and a zero time or null level stores an empty
                        // string.
                        if(totalTime!=0 && level!=null) {
                            if (totalTime >= 60)
                            {
                                sharedPreferences.edit().putString("yogaDurAndLevel", (totalTime / 60 + " min, " + level)).apply();
                            }
                            else
                            {
                                sharedPreferences.edit().putString("yogaDurAndLevel", (totalTime % 60 + " sec, " + level)).apply();
                            }
                        }
                        else
                        {
                            sharedPreferences.edit().putString("yogaDurAndLevel", "").apply();
                        }




                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The extras flag the yoga player launch and carry the category name.
                        Intent intent=new Intent(mContext, SecondMainActivity.class);
                        intent.putExtra("playerYogafragment",true);
                        intent.putExtra("category",categoryName);
                        mContext.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }


        });

    }

    @Override
    public int getItemCount() {
        // One row per section; an empty list shows nothing, not even the header.
        return listDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 returns type 0, which onCreateViewHolder maps to the header layout.
        return position == 0 ? 0 : 1;
    }


    /**
     * Builds a fresh layout manager and YogaExerciseSubAdapter on each bind from the exercises of
     * the section at position. It finds the list inside the view field, so calling it before that
     * field points at the bound row would fill another row's list.
     */
    public void setRecycleView(int position) {
        recyclerView = view.findViewById(R.id.exerciseSubRV);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        YogaExerciseSubAdapter exerciseAdapter=new YogaExerciseSubAdapter(mContext,position,listDatas.get(position).getExercises());
        recyclerView.setAdapter(exerciseAdapter);

    }


}
