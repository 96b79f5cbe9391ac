/*
 * Feeds a RecyclerView whose rows are described by loadOrder: a date heading, a top card holding
 * today's diet plan day, and diet tiles whose data comes from dietList at the index loadCount
 * gives for each position. Because every position is its own view type, onCreateViewHolder picks
 * the layout from the loadOrder string and the position. The plan card reads a stored JSON plan
 * and a day index from the package's shared preferences, advances the day once per calendar date,
 * and shows that day's items in a nested horizontal list. Tapping a tile goes through showAds,
 * which uses a stored counter to decide whether to show an interstitial first. After that it opens
 * DietExploreActivity when a network is connected, or a retry dialog when it is not.
 */
package com.ixnonor.crafts.diet_list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.onboarding_activity.RemoveAdsDialog;
import com.ixnonor.crafts.tracking_fragment.DietPlanAdapter;
import com.ixnonor.crafts.tracking_fragment.DietPlanData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;

public class DietListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<DietList> dietList;
    /**
     * Row kind for each adapter position. Its size is the item count, and any value other than the
     * two layout keys means a diet tile.
     */
    ArrayList<String> loadOrder;
    /**
     * Maps an adapter position to an index in dietList. Only tile positions read it, so heading
     * and plan positions may hold any value.
     */
    ArrayList<Integer> loadCount;
    BaseValues mBaseValues;
    SharedPreferences sharedPreferences;
    /**
     * Swapped through refreshInterstitial, and read when a tile is tapped; showAds only shows it
     * when it is non-null.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Asked to load a new interstitial when the ad counter reaches 2.
     */
    DietListFragment dietListFragment;
    Activity mActivity;
    View v;

    public DietListAdapter(Context context, ArrayList<DietList> dietList, BaseValues mBaseValues, InterstitialAd mInterstitialAd,
                           DietListFragment dietListFragment, Activity mActivity, ArrayList<String> loadOrder,
                           ArrayList<Integer> loadCount) {
        this.context = context;
        this.dietList = dietList;
        this.mBaseValues = mBaseValues;
        this.mInterstitialAd = mInterstitialAd;
        this.dietListFragment = dietListFragment;
        this.mActivity = mActivity;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;
        // Same file the other methods open through context.getSharedPreferences with the package
        // name, so reads and writes through either handle see each other.
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        RecyclerView.ViewHolder vh;
        View v;

        // i is the adapter position here, because getItemViewType returns the position itself.
        if(loadOrder.get(i).equals("dietTopLayout")){
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diet_list_plan_top,viewGroup,false);
            vh = new dietPlanVh(v);
        }
        else if(loadOrder.get(i).equals("dietHeadingLayout")){
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diet_list_heading, viewGroup, false);
            vh = new dietHeadingVh(v);
        }
        else{
            // The last position uses its own tile layout ahead of the four-way cycle.
            if(i == loadOrder.size()-1)
            {
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diet_list_content_twos, viewGroup, false);
            }
            else {
                // content tile layouts cycle every four positions
                switch (i % 4) {
                    // E.g. position 8 gives 8 % 4 == 0 and inflates this layout, the same
                    // positions onBindViewHolder considers for the blurred background.
                    case 0:
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diet_list_content_ones, viewGroup, false);
                        break;
                    case 1:
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diet_list_content_one, viewGroup, false);
                        break;
                    case 2:
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diet_list_content_three, viewGroup, false);
                        break;
                    default:
                        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.diet_list_content_two, viewGroup, false);
                        break;
                }
            }
            // All four cycled layouts and the last-row layout share this holder, so the views it
            // looks up are read from whichever layout was inflated.
            vh = new dietListVh(v);
        }
        return vh;
    }

    /**
     * Returning the position gives each row its own view type, so a recycled holder is only reused
     * for the same position and always matches the layout chosen for it.
     */
    @Override
    public int getItemViewType(int position) {

        // set position as itemViewType
        return position;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {


        // Uses the holder's current binding position; the click listeners below capture this pos.
        int pos =  holder.getBindingAdapterPosition();

        if(loadOrder.get(pos).equals("dietHeadingLayout")){

            try {

                // Today's date as weekday, day number and full month name in the device locale,
                // upper-cased.
                String dateText = new SimpleDateFormat("EEEE dd MMMM", Locale.getDefault()).format(Calendar.getInstance().getTime()).toUpperCase();

                ((dietHeadingVh)holder).dateText.setText(dateText);
            }catch (Exception e){e.printStackTrace();}
        }
        else if(loadOrder.get(pos).equals("dietTopLayout")){


            try {

                // Rebuilds the nested plan list on every bind, and that call may also advance the
                // stored plan day.
                setDietRecyclerView(((dietPlanVh) holder));

                ((dietPlanVh) holder).dietPlanLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{

                            Intent dietExplorerIntent = new Intent(context, DietExploreActivity.class);

                            // Passes the stored current plan and its name, with fixed fallbacks
                            // when none is stored, and marks the launch as "you" instead of the
                            // "all" used by tile taps.
                            dietExplorerIntent.putExtra("appName",
                                    context.getSharedPreferences(context.getPackageName(),
                                        Context.MODE_PRIVATE).getString("currentDietPlan",
                                            "keto.weightloss.diet.plan"));

                            dietExplorerIntent.putExtra("dietName",
                                    context.getSharedPreferences(context.getPackageName(),
                                        Context.MODE_PRIVATE).getString("dietNameSelected",
                                            "Explore"));

                            dietExplorerIntent.putExtra("youOrAll","you");

                            context.startActivity(dietExplorerIntent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {

            // blurred background image for every fourth tile
            try {
                // loadCount.get(pos) is the dietList index for this tile; every read below goes
                // through it.
                Log.d("dietDatas", pos+" : "+ loadCount.get(pos) + " : "+dietList.get(loadCount.get(pos)));
                // Blur only for positions divisible by four that do not equal dietList.size() - 1,
                // and only when the entry has an image URL. E.g. position 4 with an image gets it,
                // while position 6 never does.
                if (pos % 4 == 0 && (pos != dietList.size()-1) && dietList.get(loadCount.get(pos)).getDietImage() != null
                        && !dietList.get(loadCount.get(pos)).getDietImage().equals("")) {
                    // BlurTransformation takes a radius of 25 and a sampling factor of 6, so the
                    // image is downscaled before blurring.
                    Glide.with(context)
                            .load(dietList.get(loadCount.get(pos)).getDietImage())
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 6)))
                            .into(((dietListVh) holder).dietBlurImg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A separate try, so a failing blur load does not stop the name, texts and click
            // handler from being bound.
            try {
                ((dietListVh) holder).dietName.setText(dietList.get(loadCount.get(pos)).getDietName().trim());

                // Description and keyword are only set when non-empty; otherwise the view keeps
                // the text from its layout or from an earlier bind of the same position.
                if (dietList.get(loadCount.get(pos)).getDietDesc() != null && !dietList.get(loadCount.get(pos)).getDietDesc().equals(""))
                    ((dietListVh) holder).dietDesc.setText(dietList.get(loadCount.get(pos)).getDietDesc().trim());

                if (dietList.get(loadCount.get(pos)).getKeyWord() != null && !dietList.get(loadCount.get(pos)).getKeyWord().equals(""))
                    ((dietListVh) holder).keyWordText.setText(dietList.get(loadCount.get(pos)).getKeyWord().trim());

                if (dietList.get(loadCount.get(pos)).getDietImage() != null && !dietList.get(loadCount.get(pos)).getDietImage().equals("")){
                    // tile_default_diet is shown while the image loads; with no image URL the view
                    // keeps what the layout gives it.
                    Glide.with(((dietListVh) holder).dietImage).load(dietList.get(loadCount.get(pos)).getDietImage())
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                            .into(((dietListVh) holder).dietImage);
                }


                ((dietListVh) holder).dietCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            // The dietList index from loadCount is passed on as position, and
                            // showAds later reads dietList.get(position) with it.
                            showAds(dietList.get(loadCount.get(pos)).getDietName(),context, dietList.get(loadCount.get(pos)).getAppId(), dietList.get(loadCount.get(pos)).getDietData(), loadCount.get(pos));
                        }catch (Exception e){e.printStackTrace();}
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per loadOrder entry, including the heading and plan card, so dietList can be
        // shorter than the row count.
        return loadOrder.size();
    }

    public void refreshInterstitial(InterstitialAd mInterstitialAd) {
        // showAds reads this field at tap time, so a newly loaded ad takes effect for the next tap
        // without rebinding.
        this.mInterstitialAd = mInterstitialAd;
    }

    // viewholder for dietPlanLayout
    public static class dietPlanVh extends RecyclerView.ViewHolder {
        TextView dietPlanDay;
        TextView todayDietName;
        RecyclerView dietPlanRv;
        RelativeLayout dietPlanLayout;

        public dietPlanVh(View view){
            super(view);
            dietPlanDay = view.findViewById(R.id.dietPlanDay);
            todayDietName = view.findViewById(R.id.todayDietName);
            dietPlanRv = view.findViewById(R.id.dietPlanRv);
            dietPlanLayout = view.findViewById(R.id.dietPlanLayout);
        }
    }

    // viewholder for dietHeadingLayout
    public static class dietHeadingVh extends RecyclerView.ViewHolder {
        TextView dateText;

        public dietHeadingVh(View v) {
            super(v);
            dateText = v.findViewById(R.id.dateText);
        }
    }

    // viewholder for dietListVh
    public static class dietListVh extends RecyclerView.ViewHolder {
        final TextView dietName;
        /**
         * Receives the tap handler that starts showAds.
         */
        CardView dietCard;
        final TextView dietDesc;
        final TextView keyWordText;
        final ImageView dietImage;
        final ImageView dietBlurImg;
        final RelativeLayout dietNameLayout;
        final RelativeLayout dietContentLayout;

        public dietListVh(View v) {
            super(v);

            dietName = v.findViewById(R.id.dietAppName);
            dietCard = v.findViewById(R.id.dietCard);
            dietDesc = v.findViewById(R.id.dietDesc);
            keyWordText = v.findViewById(R.id.keyWorkText);
            dietImage = v.findViewById(R.id.dietAppImg);
            dietBlurImg = v.findViewById(R.id.dietBlurImg);
            dietNameLayout = v.findViewById(R.id.dietNameLayout);
            dietContentLayout = v.findViewById(R.id.dietContentLayout);
        }
    }

    // Set the dietTopLayout recyclerview with dietPlanData
    public void setDietRecyclerView(dietPlanVh dietPlanBind){

        // init planList as new ArrayList
        ArrayList<DietPlanData> planList = new ArrayList<>();

        // A failure anywhere below leaves planList empty or partly filled. The nested list is
        // still attached afterwards with whatever was collected.
        try {

            try {
                // If no plan is stored, the empty default cannot be parsed as a JSON array. The
                // constructor then throws, and the outer catch skips straight to attaching an
                // empty list.
                JSONArray jsonArray = new JSONArray(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                        .getString("dietPlanData", ""));
                // dietNumberOfDays is the zero-based index of today's entry in the plan array.
                int currentDay = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                        .getInt("dietNumberOfDays", 0);
                Date c = Calendar.getInstance().getTime();
                String formattedDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(c);


                // move on to the next plan day once per calendar day
                try {
                    // dietClear holds the last date on which the day advanced. A different date,
                    // or none stored, moves the index on by one. E.g. with a 7-entry plan, index 6
                    // becomes 7 and wraps to 7 % 7 = 0.
                    if (!sharedPreferences.getString("dietClear","").equals(formattedDate)){

                        // The date is written first, so later binds on the same day keep the same
                        // index.
                        sharedPreferences.edit().putString("dietClear",formattedDate).apply();
                        currentDay++;
                        if(currentDay >= jsonArray.length())
                            currentDay = currentDay%jsonArray.length();
                        sharedPreferences.edit().putInt("dietNumberOfDays",currentDay).apply();
                    }
                }catch (Exception e){e.printStackTrace();}


                // init premium as false
                boolean premium = false;


                // set premium as true if user has not purchased
                if(!((context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false)) ||
                        (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)) ||
                        (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) ||
                        (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("ConsumablePremiumFullApp", false)))){
                    // The flag goes into every DietPlanData built below; removeAdsPurchased plays
                    // no part in it.
                    premium = true;
                }



                try {
                    try {
                        // if exercises key value is present in currentDay then try below process
                        if(jsonArray.getJSONObject(currentDay).has("exercises")) {

                            try {
                                // A day without an exercises key leaves planList empty, but its
                                // title and the plan name are still shown below.
                                JSONArray currentExercises = jsonArray.getJSONObject(currentDay).getJSONArray("exercises");


                                // loop for currentExercises size
                                    for (int j = 0; j < currentExercises.length(); j++) {

                                        try{
                                            String code, title, target, img, serves,
                                                    cals,carb,fat,prot,id;
                                            int duration;


                                            try {
                                                // Each field has its own try with a default (an
                                                // empty string, or 0 for duration), so a missing or
                                                // mistyped field does not drop the item.
                                                title = currentExercises.getJSONObject(j).has("title") ? currentExercises.getJSONObject(j).getString("title") : "";
                                            }
                                            catch (JSONException e1){ title = "";e1.printStackTrace();}
                                            try {
                                                id = currentExercises.getJSONObject(j).has("_id") ? currentExercises.getJSONObject(j).getString("_id") : "";
                                            }catch (JSONException e1){id = "";e1.printStackTrace();}
                                            try {
                                                duration = currentExercises.getJSONObject(j).has("duration") ? currentExercises.getJSONObject(j).getInt("duration") : 0;
                                            }catch (JSONException e1){duration=0;e1.printStackTrace();}
                                            try {
                                                target = currentExercises.getJSONObject(j).has("name") ? currentExercises.getJSONObject(j).getString("name") : "";
                                            }catch (JSONException e1){target = "";e1.printStackTrace();}
                                            try {
                                                img = currentExercises.getJSONObject(j).has("img") ? currentExercises.getJSONObject(j).getString("img") : "";
                                            }catch (JSONException e1){img = "";e1.printStackTrace();}
                                            try {
                                                code = currentExercises.getJSONObject(j).has("code") ? currentExercises.getJSONObject(j).getString("code") : "";
                                            }catch (JSONException e1){code = "";e1.printStackTrace();}


                                            try {
                                                serves = currentExercises.getJSONObject(j).has("serves") ? currentExercises.getJSONObject(j).getString("serves") : "";
                                            }catch (JSONException e1){serves = "";e1.printStackTrace();}

                                            // Without a nutrition object, all four nutrient values
                                            // are empty. For an element that is not an object this
                                            // call throws, and the catch at the end of the loop
                                            // body skips just that item.
                                            if(!currentExercises.getJSONObject(j).has("nutrition")){
                                                cals = "";carb = "";fat = "";prot = "";
                                            }
                                            else {
                                                try {
                                                    // The nutrition key cal is stored as cals, and each
                                                    // nutrient falls back to empty on its own.
                                                    cals = currentExercises.getJSONObject(j).getJSONObject("nutrition").has("cal") ? currentExercises.getJSONObject(j).getJSONObject("nutrition").getString("cal") : "";
                                                }catch (JSONException e1){cals = "";e1.printStackTrace();}
                                                try {
                                                    fat = currentExercises.getJSONObject(j).getJSONObject("nutrition").has("fat") ? currentExercises.getJSONObject(j).getJSONObject("nutrition").getString("fat") : "";
                                                }catch (JSONException e1){fat = "";e1.printStackTrace();}
                                                try {
                                                    carb = currentExercises.getJSONObject(j).getJSONObject("nutrition").has("carb") ? currentExercises.getJSONObject(j).getJSONObject("nutrition").getString("carb") : "";
                                                }catch (JSONException e1){carb = "";e1.printStackTrace();}
                                                try {
                                                    prot = currentExercises.getJSONObject(j).getJSONObject("nutrition").has("prot") ? currentExercises.getJSONObject(j).getJSONObject("nutrition").getString("prot") : "";
                                                }catch (JSONException e1){prot = "";e1.printStackTrace();}

                                            }
                                            // Items are added in array order, so the nested list
                                            // shows them as the plan lists them.
                                            planList.add(new DietPlanData(title, id, duration, target, img, code, serves,
                                                    cals,carb,fat,prot,premium));
                                        }catch (JSONException se){
                                            se.printStackTrace();
                                        }

                                    }

                                Log.d("dietPlanData","tracking size: "+planList.size());
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Kept apart from the exercises parsing, so a bad exercises array still lets
                    // the day title be set.
                    try {
                        // set the day title if present in currentDay
                        if(jsonArray.getJSONObject(currentDay).has("title")) {

                            dietPlanBind.dietPlanDay.setText(jsonArray.getJSONObject(currentDay).getString("title"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // set the todayDietName Text
                    dietPlanBind.todayDietName
                            .setText(context.getResources().getString(R.string.your_plan)+" - "+context.getSharedPreferences(context.getPackageName(),
                                    Context.MODE_PRIVATE).getString("dietNameSelected",""));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }


        // Still runs when the plan data failed to parse, so the nested list gets an adapter, which
        // may be empty.
        try{
            dietPlanBind.dietPlanRv.setHasFixedSize(true);
            dietPlanBind.dietPlanRv.setItemViewCacheSize(20);
            dietPlanBind.dietPlanRv.setDrawingCacheEnabled(true);
            dietPlanBind.dietPlanRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // Plan items scroll sideways inside the vertical diet list.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            dietPlanBind.dietPlanRv.setLayoutManager(horizontalLayoutManager);

            // init dietplanAdapter
            // set dietplanAdapter to dietPlanRv
            DietPlanAdapter dietplanAdapter = new DietPlanAdapter(context,planList);
            dietPlanBind.dietPlanRv.setAdapter(dietplanAdapter);


        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Opens DietExploreActivity for a tile with youOrAll set to "all" and the tile's data attached
     * when a network is connected. Otherwise it shows the retry dialog, which repeats the same
     * check.
     */
    public void loadWebview(String dietName, Context mContext, String appName, String dietData) {
        try {
            if (isOnline(mContext)) {
                Intent exploreIntent = new Intent(mContext, DietExploreActivity.class);
                exploreIntent.putExtra("appName", appName);
                exploreIntent.putExtra("dietName", dietName);
                exploreIntent.putExtra("youOrAll", "all");
                exploreIntent.putExtra("dietData", dietData);
                mContext.startActivity(exploreIntent);
            } else {
                // If building the dialog failed it returns null, and show() then throws into this
                // method's catch.
                makeAndShowDialogBox(mContext, dietName, appName, dietData).show();
            }
        } catch (Exception e) {e.printStackTrace();}
    }


    /**
     * Reports whether the active network is connected. A missing network info gives false, but if
     * the lookup itself throws, the method returns true and the launch is attempted.
     */
    public boolean isOnline(Context mContext) {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception exception) {
            exception.printStackTrace();
            connected = true;
        }
        return connected;
    }

    /**
     * Builds a non-cancelable dialog but does not show it; callers call show() on the result.
     */
    private AlertDialog makeAndShowDialogBox(Context mContext, String dietName, String appName, String dietData) {

        AlertDialog alertDialog = null;

        try {
            // Create a dialog that offers to retry when there is no connection.
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(mContext.getString(R.string.no_connection))
                    .setMessage(mContext.getString(R.string.no_internet))

                    .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Retry runs the same check as loadWebview. If the device is still
                                // offline, a fresh dialog is built and shown, so retry can repeat
                                // any number of times.
                                if (isOnline(mContext)) {
                                    Intent exploreIntent = new Intent(mContext, DietExploreActivity.class);
                                    exploreIntent.putExtra("appName", appName);
                                    exploreIntent.putExtra("dietName", dietName);
                                    exploreIntent.putExtra("youOrAll", "all");
                                    exploreIntent.putExtra("dietData", dietData);
                                    mContext.startActivity(exploreIntent);
                                } else {
                                    makeAndShowDialogBox(mContext, dietName, appName, dietData).show();
                                }
                            } catch (Exception e) {e.printStackTrace();}
                        }
                    })
                    .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // Cancel only closes the dialog; the tile is not opened.
                                dialog.dismiss();
                            } catch (Exception e) {e.printStackTrace();}
                        }
                    })

                    .create();
        } catch (Exception e) {e.printStackTrace();}

        return alertDialog;
    }


    /**
     * adShowCounter counts tile taps between interstitials. From 0, taps raise it to 1, then 2
     * (which asks the fragment to load an ad), then 3. At 3 or more, an interstitial is shown when
     * one is loaded, the showAds flag is set and none of the purchase or remove-ads flags is set;
     * the counter then returns to 1. Otherwise 3 becomes 4 and is reset to 1 at the end.
     */
    public void showAds(String dietName, Context mContext, String appName, String dietData, final int position){
        Log.d("learnads","adShowCounter: "+sharedPreferences.getInt("adShowCounter", 0));

        Log.d("learnads","mInterstitialAd: "+mInterstitialAd);

        Log.d("learnads","premium: "+(!(sharedPreferences.getBoolean("purchased", false) ||
                (sharedPreferences.getBoolean("monthlySubscribed", false)) ||
                (sharedPreferences.getBoolean("sixMonthSubscribed", false)) ||
                (sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)))));

        // Any one of the four purchase flags, or removeAdsPurchased, skips the ad. The premium
        // value logged above leaves out removeAdsPurchased.
        if ((sharedPreferences.getInt("adShowCounter", 0) >= 3) && mInterstitialAd != null && sharedPreferences.getBoolean("showAds", false)
                && !(sharedPreferences.getBoolean("purchased", false) || (sharedPreferences.getBoolean("monthlySubscribed", false)) ||
                (sharedPreferences.getBoolean("sixMonthSubscribed", false)) || (sharedPreferences.getBoolean("ConsumablePremiumFullApp", false))
                || sharedPreferences.getBoolean("removeAdsPurchased", false))) {

            // Set before show(), so the tile opens only after the ad is closed (through the
            // remove-ads dialog) or fails to show.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    try {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        // The screen width in pixels is handed to RemoveAdsDialog.
                        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(mContext, mActivity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                try {
                                    // position here is the dietList index passed from the tile's
                                    // click, not an adapter position.
                                    loadWebview(dietList.get(position).getDietName(), context,
                                            dietList.get(position).getAppId(),
                                            dietList.get(position).getDietData());
                                } catch (Exception e) {e.printStackTrace();}
                            }
                        });
                        removeAdsDialog.create();
                        removeAdsDialog.show();
                    } catch (Exception e) {e.printStackTrace();}
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    try {
                        loadWebview(dietList.get(position).getDietName(), context,
                                dietList.get(position).getAppId(),
                                dietList.get(position).getDietData());
                    } catch (Exception e) {e.printStackTrace();}
                }
            });

            // Reset to 1 before showing: the next tap makes it 2, which requests the next ad, and
            // the third tap from here can show it.
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
            mInterstitialAd.show(mActivity);
        } else {
            int count = sharedPreferences.getInt("adShowCounter", 0);
            count++;
            sharedPreferences.edit().putInt("adShowCounter", count).apply();
            try {
                loadWebview(dietList.get(position).getDietName(), context,
                        dietList.get(position).getAppId(),
                        dietList.get(position).getDietData());
            } catch (Exception e) {e.printStackTrace();}
        }
        Log.d("learnadsnew","adShowCounter below: "+sharedPreferences.getInt("adShowCounter", 0));
        // Checked after either branch. A value of 2 means an ad is preloaded so it can be ready
        // when the counter reaches 3.
        if (sharedPreferences.getInt("adShowCounter", 0) == 2) {
            dietListFragment.loadAd();
        }
        // Catches the 3-to-4 step of a tap that showed no ad, so after the first cycle the counter
        // stays between 1 and 3.
        if (sharedPreferences.getInt("adShowCounter", 0) >= 4)
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
    }
}
