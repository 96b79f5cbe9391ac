/*
 * Feeds a RecyclerView with diet plan rows held in a list of DietPlanData. getItemViewType and
 * onCreateViewHolder pick one of two layouts for each row. DietPlanViewHolder looks up the row's
 * widgets, and onBindViewHolder fills them from the item at that position. Tapping a row opens
 * OnBoardingMainActivity, passing the item's code and whether the item is premium.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;

public class DietPlanAdapter extends RecyclerView.Adapter<DietPlanViewHolder> {

    /**
     * Backing list, kept by reference from the caller rather than copied, so changes to it appear
     * only once the caller notifies the adapter.
     */
    ArrayList<DietPlanData> dietPlanData;
    Context mContext;
    SharedPreferences sharedPreferences;

    /**
     * Holds the most recently inflated row; onCreateViewHolder assigns it and then hands it
     * straight to a new holder.
     */
    View view;



    public DietPlanAdapter(Context mContext, ArrayList<DietPlanData> dietPlanData) {
        this.mContext = mContext;
        this.dietPlanData = dietPlanData;
        // Opens the preferences file named after the package in private mode (0), the same file
        // UserWeightActivity reads with MODE_PRIVATE.
        this.sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(),0);

    }

    @Override
    public DietPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row at position 0 uses a distinct layout
        if (viewType==0){
             view = LayoutInflater.from(mContext).inflate(R.layout.home_diet_content_one,parent,false);
        }
        else {
             view = LayoutInflater.from(mContext).inflate(R.layout.home_diet_content,parent,false);
        }

        return new DietPlanViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Gives type 0 only to the first row and 1 to every other row, so positions 0, 1 and 2 map
        // to types 0, 1 and 1, matching the check in onCreateViewHolder.
        return position==0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(DietPlanViewHolder holder, int position) {


        // The lock icon shows only for premium items; the GONE branch resets a recycled holder
        // that last showed a premium item.
        if (dietPlanData.get(position).isItemPremium()){
            holder.dietPurchaseLock.setVisibility(View.VISIBLE);
        }
        else {
            holder.dietPurchaseLock.setVisibility(View.GONE);
        }

        holder.dietTitleText.setText(dietPlanData.get(position).getTitle());
        holder.dietNameText.setText(dietPlanData.get(position).getDietName());

        // Null or empty macro values clear the text, so a recycled holder never keeps the
        // previous row's value.
        if (dietPlanData.get(position).getCalories()!=null&& !dietPlanData.get(position).getCalories().equals("")){
            holder.dietCalText.setText(dietPlanData.get(position).getCalories());
        }
        else {
            holder.dietCalText.setText("");
        }

        if (dietPlanData.get(position).getCarbs()!=null && !dietPlanData.get(position).getCarbs().equals("")){
            holder.dietCarbText.setText(dietPlanData.get(position).getCarbs());
        }
        else {
            holder.dietCarbText.setText("");
        }

        if (dietPlanData.get(position).getFats()!=null && !dietPlanData.get(position).getFats().equals("")){
            holder.dietFatText.setText(dietPlanData.get(position).getFats());
        }
        else {
            holder.dietFatText.setText("");
        }

        if (dietPlanData.get(position).getProteins()!=null && !dietPlanData.get(position).getProteins().equals("")){
            holder.dietProteinText.setText(dietPlanData.get(position).getProteins());
        }
        else {
            holder.dietProteinText.setText("");
        }

        // Loads the item's image URL center-cropped into the row, showing the default diet tile
        // until the image arrives.
        Glide.with(mContext).load(dietPlanData.get(position).getImageUrl()).centerCrop().placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default_diet,null)).into(holder.dietImageView);
        // When tapped, the listener looks up the item by the position given to this bind call.
        holder.dietPlanRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The two branches differ only in the ItemPremium extra; both flag the launch as
                // fromRecipe and pass the item's code as recipe_code.
                if (dietPlanData.get(position).isItemPremium()){
                    Intent intent = new Intent(mContext, OnBoardingMainActivity.class);
                    intent.putExtra("fromRecipe",true);
                    intent.putExtra("ItemPremium",true);
                    intent.putExtra("recipe_code",dietPlanData.get(position).getCode());
                    mContext.startActivity(intent);
                }
                else {
                    Intent intent = new Intent(mContext, OnBoardingMainActivity.class);
                    intent.putExtra("fromRecipe",true);
                    intent.putExtra("ItemPremium",false);
                    intent.putExtra("recipe_code", dietPlanData.get(position).getCode());

                    mContext.startActivity(intent);
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return dietPlanData.size();
    }
}
