/*
 * Binds a pack's Exercise list to exercise_item_layout rows. Each title string is split into name,
 * subtitle, calories and a fourth nutrient value, the video field is loaded as an image with
 * Glide, and tapping a card opens OnBoardingMainActivity with the exercise code and premium flag.
 * The label of the fourth value depends on the "currentDietPlan" preference, read from the
 * package-named SharedPreferences opened in the constructor.
 */
package com.ixnonor.crafts.keto.you;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.keto.Exercise;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;

public class PackListAdapter extends RecyclerView.Adapter<PackListViewHolder> {
    Context mContext;
    ArrayList<String> subSetData;
    String categoryName;

    int categoryPositon = 0;
    ArrayList<Exercise> exercises;
    int flag = 0;
    boolean itemPremium = false;
    SharedPreferences sharedPreferences;
    public PackListAdapter(Context mContext, ArrayList<Exercise> exercises, boolean itemPremium) {
        this.mContext = mContext;
        this.exercises = exercises;
        this.itemPremium = itemPremium;
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public PackListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.exercise_item_layout, viewGroup, false);
        PackListViewHolder packListViewHolder = new PackListViewHolder(view);
        return packListViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PackListViewHolder holder, int id) {
        // title fields are packed as "name-;-subtitle-;-calories-;-carbs"
        String arr[] = exercises.get(id).getTitle().split("-;-");
        // split drops trailing empty parts, so a title made only of separators, such as "-;-",
        // gives an empty array and the raw title is shown.
        if (arr.length < 1) {
            holder.titleTextView.setText(exercises.get(id).getTitle());
        }

        if (arr.length > 0 && arr[0] != null) {
            String titleStr = arr[0];
            holder.titleTextView.setText(titleStr);
        }
        if (arr.length > 1 && arr[1] != null) {
            holder.ImageNameTextView.setText(arr[1]);
        }

        // Calories and the fourth value are set only when there are at least four parts;
        // "Salad-;-Fresh-;-250 kcal-;-12 g" shows calories "250" and the fourth value "12".
        if (arr.length > 3) {
            // "250 kcal" loses "kcal" and then all spaces, leaving "250".
            holder.calorieTextView.setText(mContext.getString(R.string.calories) + " : " + arr[2].replace("kcal", "").replace(" ", ""));
            if (sharedPreferences.getString("currentDietPlan", "").equals("diabetes.apps.sugar.tracker.log")) {
                holder.carbTextView.setText(mContext.getString(R.string.sugar) + " : " + arr[3].replace("g", "").replace(" ", ""));
            } else if (sharedPreferences.getString("currentDietPlan", "").equals("dash.diet.meal.plan")) {
                // "Sodium: 140 mg" becomes "Sodium:140" after the unit and spaces are removed, and
                // only then does dropping "Sodium:" give "140"; the label match needs the spaces
                // gone first.
                holder.carbTextView.setText(mContext.getString(R.string.sodium) + " : " + arr[3].replace("mg", "").replace(" ", "").replace("Sodium:",""));
            } else {
                holder.carbTextView.setText(mContext.getString(R.string.carbs) + " : " + arr[3].replace("g", "").replace(" ", ""));
            }
        }
        // Null or empty video strings skip Glide entirely; otherwise the default tile is shown
        // while the image loads.
        if (exercises.get(id).getVideo() != null && !exercises.get(id).getVideo().equals("")) {

            Glide.with(holder.keto_diet_imageview).load(exercises.get(id).getVideo())
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default_diet,null))
                    .into(holder.keto_diet_imageview);
        }
        // The listener keeps the position from this bind and reads exercises.get(id) only when the
        // card is tapped.
        holder.exercisesCardMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent mainIntent = new Intent(mContext, OnBoardingMainActivity.class);
                    mainIntent.putExtra("fromRecipe", true);
                    mainIntent.putExtra("ItemPremium", itemPremium);
                    // Together with "fromRecipe" set to true, this passes the tapped exercise's
                    // code to the onboarding screen.
                    mainIntent.putExtra("recipe_code", exercises.get(id).getCode());
                    mContext.startActivity(mainIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

}
