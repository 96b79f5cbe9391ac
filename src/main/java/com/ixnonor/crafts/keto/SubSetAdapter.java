/*
 * Binds a list of ImageData items to recipe cards that show a name, calories, one nutrient line,
 * an image and a premium marker. Tapping a card opens OnBoardingMainActivity with a recipe code.
 * The youOrAll string picks the display mode: onCreateViewHolder shows one of two data containers
 * per holder, and onBindViewHolder fills both sets of text views so either container shows current
 * values. The running app's package name picks the nutrient label. Purchase flags are read from
 * the package-named SharedPreferences at click time to decide the ItemPremium extra.
 */
package com.ixnonor.crafts.keto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class SubSetAdapter extends RecyclerView.Adapter<SubSetViewHolder> {

    ArrayList<String> subSetData;
    Context mContext;
    String categoryName,youOrAll;
    ArrayList<ImageData> imageData;
    int categoryPositon=0;

    /**
     * This is the private preferences file named after the package. It is read on every click, so
     * purchase flags that change after construction still apply.
     */
    SharedPreferences sharedPreferences;
    /**
     * The mode string is matched with contains, so any value that contains "you" or "all" selects
     * that mode. imageData is kept by reference, and getItemCount reads its current size.
     */
    public SubSetAdapter(Context mContext, String categoryName, int categoryPositon, ArrayList<ImageData> imageData,String youOrAll) {
        this.mContext = mContext;
        this.categoryName = categoryName;
        this.imageData=imageData;
        this.categoryPositon=categoryPositon;
        this.youOrAll=youOrAll;
        sharedPreferences=mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @Override
    public SubSetViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View v;
        Log.d("viewtype",""+viewType);

        // only the row at position 0 uses the end layout
        if(viewType==0){
           v = LayoutInflater.from(mContext).inflate(R.layout.subset_end, parent, false);
        }else {
           v = LayoutInflater.from(mContext).inflate(R.layout.subset, parent, false);
        }

        SubSetViewHolder vh = new SubSetViewHolder(v);
        // In "you" mode the sub-card container is shown and the bottom container hidden; any other
        // mode does the reverse. This is decided once, when the holder is created.
        if(youOrAll.contains("you")){
            Log.d("carddataisthere","yes "+imageData.size()+" youorall :"+youOrAll);
            vh.bottomCardData.setVisibility(View.GONE);
            vh.subCardData.setVisibility(View.VISIBLE);
        }else {
            Log.d("carddataisthere","no "+imageData.size()+" youorall :"+youOrAll);
            vh.bottomCardData.setVisibility(View.VISIBLE);
            vh.subCardData.setVisibility(View.GONE);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder( final SubSetViewHolder holder, final int position) {
        if(position!=imageData.size()) {
            holder.textView.setText(imageData.get(position).imageName);
            holder.subImageCardNameText.setText(imageData.get(position).imageName);
        }

        // The "all" and "you" tests are separate, so a mode string that contains both words runs
        // both blocks, and the values from the "you" block are the ones left on screen.
        if(youOrAll.contains("all")  ){
            // In the "all" mode a null carb clears the previous text of a recycled holder.
            if(position!=imageData.size() && imageData.get(position).carb!=null){
                // The package name picks the label: the first literal gets the sugar string, the
                // second gets the sodium string, and any other app gets the carbs string.
                if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                    holder.carbsCardTextView.setText(mContext.getString(R.string.sugar)+" : "+imageData.get(position).carb);
                    holder.carbTextView.setText(mContext.getString(R.string.sugar)+" : "+imageData.get(position).carb);
                }else if (mContext.getPackageName().equals("dash.diet.meal.plan")){
                    // Example: a carb value of "Sodium: 200mg" becomes "200mg", so the view reads
                    // "<sodium label> : 200mg" instead of repeating the word.
                    String str=imageData.get(position).carb;
                    if (imageData.get(position).carb.contains("Sodium: ")){
                        str=imageData.get(position).carb.replace("Sodium: ","");
                    }
                    holder.carbsCardTextView.setText(mContext.getString(R.string.sodium)+" : "+str);
                    holder.carbTextView.setText(mContext.getString(R.string.sodium)+" : "+str);
                }else {
                    holder.carbsCardTextView.setText(mContext.getString(R.string.carbs)+" : "+imageData.get(position).carb);
                    holder.carbTextView.setText(mContext.getString(R.string.carbs)+" : "+imageData.get(position).carb);
                }
            }else {
                holder.carbsCardTextView.setText("");
                holder.carbTextView.setText("");
            }
        }
        // This path uses the same labels per package, but it passes the sodium value through
        // unchanged and does not strip a "Sodium: " prefix.
        if (youOrAll.contains("you")){
            if(imageData.get(position).carb!=null){
                if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                    holder.carbsCardTextView.setText(mContext.getString(R.string.sugar)+" : "+imageData.get(position).carb);
                    holder.carbTextView.setText(mContext.getString(R.string.sugar)+" : "+imageData.get(position).carb);
                }else if (mContext.getPackageName().equals("dash.diet.meal.plan")){
                    holder.carbsCardTextView.setText(mContext.getString(R.string.sodium)+" : "+imageData.get(position).carb);
                    holder.carbTextView.setText(mContext.getString(R.string.sodium)+" : "+imageData.get(position).carb);
                }else {
                    holder.carbsCardTextView.setText(mContext.getString(R.string.carbs)+" : "+imageData.get(position).carb);
                    holder.carbTextView.setText(mContext.getString(R.string.carbs)+" : "+imageData.get(position).carb);
                }
            }else {
                holder.carbsCardTextView.setText("");
                holder.carbTextView.setText("");
            }}
        if (position!=imageData.size()){
            // A null calorie blanks both calorie views, so a recycled holder does not keep the
            // previous item's calories.
            if( imageData.get(position).calorie!=null) {
                holder.calorieTextView.setText(mContext.getString(R.string.calories) + " : " + imageData.get(position).calorie);
                holder.calorieCardTextView.setText(mContext.getString(R.string.calories) + " : " + imageData.get(position).calorie);
            }else {
                Log.d("calorieval",imageData.get(position).calorie+" is null");
                holder.calorieTextView.setText("");
                holder.calorieCardTextView.setText("");
            }}
        // Picasso shows the loading animation drawable until the image arrives. On a failed load
        // the callback swaps in the mealworkout drawable; success needs no extra step.
        if(position!=imageData.size())
            Picasso.get().load(imageData.get(position).imageUrl)
                    .placeholder( ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.loadinganimation,null))
                    .into(holder.imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    holder.imageView.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.mealworkout, null));
                }
            });

        if(position!=imageData.size()){
        // isPremium is trimmed before the comparison, so " true" also counts. Any other value
        // hides the purchase icon and makes the purchase background invisible.
        if( imageData.get(position).isPremium.trim().equals("true")){

            holder.purchaseImageView.setVisibility(View.VISIBLE);
        }else {
            holder.backGroundView.setVisibility(View.INVISIBLE);
            holder.purchaseImageView.setVisibility(View.GONE);
        }}

        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try{
                    // Disabling the card stops a second tap from starting another activity. The
                    // Handler below turns the card back on 100 ms after the activity is started.
                    holder.cardView.setEnabled(false);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    // ItemPremium is true only when none of these five preference flags is true.
                    // That extra is the only difference between the two branches.
                    if (!sharedPreferences .getBoolean("cookbookPremiumTest", false)
                            && !sharedPreferences .getBoolean("monthlySubscribed",false)
                            && !sharedPreferences.getBoolean("sixMonthSubscribed",false)
                            && !sharedPreferences .getBoolean("ConsumablePremiumFullApp", false)
                            && !sharedPreferences .getBoolean("purchased", false)  ) {



                        String recipeString = imageData.get(position).imageUrl.replace("jpg", "webp");
                        recipeString = recipeString.replace("png", "webp");
                        recipeString = recipeString.replace("http://recipes.example/", "");
                        recipeString = recipeString.replace("-s.webp", "");
                        recipeString = recipeString.replace("-l.webp", "");
                        recipeString = recipeString.replace("-m.webp", "");

                        Intent intent = new Intent(mContext, OnBoardingMainActivity.class);
                        intent.putExtra("fromRecipe", true);
                        intent.putExtra("ItemPremium", true);
                        intent.putExtra("recipe_code", recipeString);
                        mContext.startActivity(intent);

                    } else {




                        String recipeString = imageData.get(position).imageUrl.replace("jpg", "webp");
                        recipeString = recipeString.replace("png", "webp");
                        recipeString = recipeString.replace("http://recipes.example/", "");
                        recipeString = recipeString.replace("-s.webp", "");
                        recipeString = recipeString.replace("-l.webp", "");
                        recipeString = recipeString.replace("-m.webp", "");

                        Intent intent = new Intent(mContext, OnBoardingMainActivity.class);
                        intent.putExtra("fromRecipe", true);
                        intent.putExtra("ItemPremium", false);
                        intent.putExtra("recipe_code", recipeString);
                        mContext.startActivity(intent);
                    }

                    boolean premium;

                    premium=imageData.get(position).isPremium.trim().equals("true");

                    // new Handler() binds to the looper of the calling thread. onClick runs on the
                    // main thread, so the re-enable also runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.cardView.setEnabled(true);
                        }
                    }, 100);

                }catch (Exception e){
                    e.printStackTrace();
                }



                // Analytics has its own try block. A logging failure does not affect navigation,
                // and a navigation failure still lets the event be logged with the device
                // language.
                try{

                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics.getInstance(mContext).logEvent("recipeOpenedFromExplore", params);
                }catch (Exception e){
                    e.printStackTrace();
                }





            }


        });


    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 0 and every other position gets type 1; onCreateViewHolder
        // maps these types to layouts.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The count equals the list size, with no extra footer row, so every bound position
        // indexes a real item.
        return imageData.size();
    }
}
