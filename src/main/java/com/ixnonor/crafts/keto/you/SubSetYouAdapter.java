/*
 * Binds a list of ImageData diet cards to a RecyclerView; the first row is inflated from
 * subset_end and the rest from subset, as chosen by getItemViewType. The youOrAll string, fixed at
 * construction, decides which of two blocks is shown in each row and whether carb labels are
 * filled. Binding sets the name, calories, a Picasso-loaded image and a premium marker. A tap
 * opens PackListActivity for free items, with extras taken from SharedPreferences, or
 * OnBoardingMainActivity for premium ones, and then logs an analytics event.
 */
package com.ixnonor.crafts.keto.you;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.keto.ImageData;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class SubSetYouAdapter extends RecyclerView.Adapter<SubYouViewHolder> {
    Context mContext;
    ArrayList<String> subSetData;
    String categoryName;

    int categoryPositon = 0;
    ArrayList<ImageData> imageData;
    /**
     * Tested with contains, so any value holding "you", such as "you" or "youWorkout", shows the
     * subCardData block; any other value shows bottomCardData.
     */
    String youOrAll;
    SharedPreferences sharedPreferences;
    public SubSetYouAdapter(Context mContext, String categoryName, int categoryPostition , ArrayList<ImageData> imageData,String youOrAll) {
        this.mContext = mContext;
        this.categoryName=categoryName;
        this.imageData=imageData;
        this.categoryPositon=categoryPostition;
        this.youOrAll =youOrAll;
        sharedPreferences=mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public SubYouViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        // The logged view type is 0 for position 0 and 1 for the rest.
        Log.d("viewtype",""+i);
        // the row at position 0 uses the end layout, the others the regular layout
            if(i == 0){
                view = LayoutInflater.from(mContext).inflate(R.layout.subset_end,viewGroup,false);
            }
            else {
                view = LayoutInflater.from(mContext).inflate(R.layout.subset,viewGroup,false);
            }
        SubYouViewHolder subYouViewHolder=new SubYouViewHolder(view);
        // Visibility is set once when the row is created rather than on each bind, because
        // youOrAll is fixed for the adapter's lifetime and every row gets the same choice.
        if(youOrAll.contains("you"))
        {
            Log.d("carddataisthere", "yes "+imageData.size()+ " youorall :"+ youOrAll);
            subYouViewHolder.bottomCardData.setVisibility(View.GONE);
            subYouViewHolder.subCardData.setVisibility(View.VISIBLE);
        }
        else {
            Log.d("carddataisthere", "no "+imageData.size()+ " youorall :"+ youOrAll);
            subYouViewHolder.bottomCardData.setVisibility(View.VISIBLE);
            subYouViewHolder.subCardData.setVisibility(View.GONE);
        }
        return subYouViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubYouViewHolder holder, int id) {
        // Bound positions run from 0 to getItemCount() - 1, which is imageData.size() - 1, so this
        // test holds for every row bound.
        if(id!=imageData.size())
        {
            holder.textView.setText(imageData.get(id).imageName);
            holder.subImageCardNameText.setText(imageData.get(id).imageName);
        }


        // Carb texts are filled only in "you" mode and only when carb is non-null. The label comes
        // from the app's package name, not from a preference: two package names relabel it sugar
        // and sodium.
        if(youOrAll.contains("you"))
        {
            if(imageData.get(id).carb != null)
            {
                if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                    holder.carbsCardTextView.setText(mContext.getString(R.string.sugar) + " : " + imageData.get(id).carb);
                    holder.carbTextView.setText(mContext.getString(R.string.sugar)+" : "+imageData.get(id).carb);
                }
                else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
                    holder.carbsCardTextView.setText(mContext.getString(R.string.sodium) + " : " + imageData.get(id).carb);
                    holder.carbTextView.setText(mContext.getString(R.string.sodium)+" : "+imageData.get(id).carb);
                }
                else {
                    holder.carbsCardTextView.setText(mContext.getString(R.string.carbs) + " : " + imageData.get(id).carb);
                    holder.carbTextView.setText(mContext.getString(R.string.carbs)+" : "+imageData.get(id).carb);
                }
            }

        }

        if(id!=imageData.size())
        {
            // A null calorie leaves both calorie views untouched and only logs.
            if(imageData.get(id).calorie != null)
            {
                holder.calorieTextView.setText(mContext.getString(R.string.calories)+" : "+imageData.get(id).calorie);
                holder.calorieCardTextView.setText(mContext.getString(R.string.calories)+" : "+imageData.get(id).calorie);
            }
            else {
                Log.d("calorieval",imageData.get(id).calorie+" is null");
            }
        }


        if(id!=imageData.size()){
            // The loading animation shows while Picasso fetches the URL; on failure the callback
            // swaps in the mealworkout drawable, and success needs no further step.
            Picasso.get().load(imageData.get(id).imageUrl)
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.loadinganimation,null))
                    .into(holder.imageView, new Callback() {
                        @Override
                        public void onSuccess() { }
                        @Override
                        public void onError(Exception e) {
                            holder.imageView.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.mealworkout,null));
                        }
                    });
        }

        if (id!=imageData.size()){
            // isPremium must be non-null; it is trimmed, so " true " counts as premium, while any
            // other text, including "TRUE", hides the marker.
            if(imageData.get(id).isPremium.trim().equals("true"))
            {
                holder.purchaseImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.purchaseImageView.setVisibility(View.GONE);
            }
        }

        // The listener keeps the position from this bind and reads imageData.get(id) only at tap
        // time.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The card is disabled first so that a second tap while the next screen is
                    // starting is ignored; the handler below turns it back on after 100 ms.
                    holder.cardView.setEnabled(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {

                    // Free items open PackListActivity with the pack itself, and premium items
                    // open onboarding with only the "fromCardView" marker.
                    if(!imageData.get(id).isPremium.trim().equals("true") ) {
                        ImageData imageData1 = imageData.get(id);
                        Intent intent = new Intent(mContext, PackListActivity.class);
                        intent.putExtra("categoryName", "Your diet plan");
                        // Position and day are taken from the "categoryPosition" and
                        // "dietNumberOfDays" preferences, each 0 when unset; PackListActivity
                        // reads "dateClicked" and writes it back to preferences when its start
                        // button is pressed.
                        intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition",
                                0));
                        intent.putExtra("dateClicked", sharedPreferences.getInt("dietNumberOfDays",
                                0));
                        intent.putExtra("categorysize",
                                imageData.size());
                        intent.putExtra("youorallworkout", "you");
                        // Only non-premium items reach this branch.
                        intent.putExtra("itemPremium", false);
                        // PackListActivity reads this back with getSerializableExtra and casts it
                        // to ImageData.
                        intent.putExtra("pack_extra",imageData1);
                        mContext.startActivity(intent);
                    }
                    else {
                        Intent mainIntent = new Intent(mContext, OnBoardingMainActivity.class);
                        mainIntent.putExtra("fromCardView", "fromCardView");
                        mContext.startActivity(mainIntent);

                    }
                    // re-enable the card shortly after to block double taps
                    new Handler().postDelayed(new Runnable() {
                        // The no-argument Handler posts to the looper of the thread it was created
                        // on, which here is the UI thread running the click, so setEnabled runs on
                        // the view's own thread.
                        @Override public void run() {
                           holder.cardView.setEnabled(true);
                        }
                    },100);



                }catch (Exception e){
                    e.printStackTrace();
                }
                try
                {
                    // Only the device language code, such as "en", is sent, and the event is
                    // logged after the navigation step whether or not that step succeeded.
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    mFirebaseAnalytics.logEvent("recipeOpenedFromExplore", params);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly two view types exist, so RecyclerView keeps separate recycled pools for the
        // single subset_end row and the subset rows.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Every ImageData gets a row, with no cap, unlike the five-item limit on goals.
        return imageData.size();
    }

}
