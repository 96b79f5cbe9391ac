/*
 * Shows a list of diet categories in which each row holds a horizontal list of plan days, and
 * fills a "today's workout" card for one chosen day. When a view holder is created, day entries
 * stored as JSON strings in the first category are parsed twice: once into imageData for the
 * nested SubSetYouAdapter and once into workOutImageData for the card. onBindViewHolder reads
 * imageData through the shared view field, so it relies on onCreateViewHolder having run getImage
 * first. Shared preferences supply purchase flags that set each day's premium marker, the selected
 * day index ("dietNumberOfDays") and the stored category position. The helpers getRecipeCodes and
 * parseDietPlan read plan JSON straight from a preference string or an argument.
 */
package com.ixnonor.crafts.keto.you;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.keto.Exercise;
import com.ixnonor.crafts.keto.ImageData;
import com.ixnonor.crafts.keto.youCategory;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields below are overwritten by each call that creates or binds a row, so they hold the
 * state of the last row touched, not of any one row. Every row's nested list and workout card are
 * built from listDatas element 0, whatever the row position.
 */
public class MainSetYouAdapter extends RecyclerView.Adapter<MainYouViewHolder> {
    Context mContext;
    /**
     * Category rows, one per adapter item. getDays() of element 0 supplies the JSON day strings
     * parsed in onCreateViewHolder.
     */
    ArrayList<youCategory> listDatas;
    /**
     * Item view of the last row created or bound. setRecycleView finds the nested RecyclerView
     * inside it, so it must point at the intended row first.
     */
    View view;
    ArrayList<String> imageUrl;
    /**
     * Days parsed by getImage for the horizontal list. It is recreated empty at the start of each
     * parse, so a parse that fails midway leaves only the days added before the failure.
     */
    ArrayList<ImageData> imageData;
    ArrayList<youCategory> workOutlistDatas;
    ArrayList<String> workOutImageUrl;
    /**
     * Days parsed by getWorkoutData for the workout card. It is indexed by the stored
     * "dietNumberOfDays", clamped to at least 0.
     */
    ArrayList<ImageData> workOutImageData;
    /**
     * Private preferences named after the package. They hold purchase flags, the selected plan day
     * and category position, and the values this adapter writes back.
     */
    SharedPreferences sharedPreferences;
    String youOrAll;
    String dietName;
    String appName;
    int noOfDays = 0;
    /**
     * True when the stored "categoryName" is null, empty or only whitespace, and false otherwise.
     * It is recomputed on every onCreateViewHolder.
     */
    boolean firstTime = false;
    boolean firstPage = true;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    int flag = 0;

    /**
     * Only stores its arguments and opens the preferences; all parsing waits until the first view
     * holder is created. youOrAll is passed through to SubSetYouAdapter.
     */
    public MainSetYouAdapter(Context mContext, ArrayList<youCategory> listDatas, String youOrAll,
                             String dietName, String appName) {
        this.mContext = mContext;
        this.listDatas = listDatas;
        Log.d("youOrAll","val: "+youOrAll);
        this.youOrAll = youOrAll;
        this.dietName = dietName;
        this.appName = appName;
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public MainYouViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int layoutIdForListItem = R.layout.mainsetyou;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        boolean shouldAttachToParentImmediately = false;
        // The parent is passed only so layout params are resolved; RecyclerView attaches the view
        // itself, which is why attaching here is false.
        view = inflater.inflate(layoutIdForListItem, viewGroup, shouldAttachToParentImmediately);
        MainYouViewHolder viewHolder = new MainYouViewHolder(view);
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean firsttime = sharedPreferences.getBoolean("startPlan", false);
        Log.d("categoryPositionval",(sharedPreferences.getInt("categoryPosition",50))+" , "+ firsttime);


        String categoryName = sharedPreferences.getString("categoryName", "");

        // For example, a stored value of "   " trims to "" and sets firstTime to true, and "Keto"
        // sets it to false.
        if(categoryName ==null || categoryName.trim().equals("")){
            firstTime = true;
        }else{
            firstTime = false;
        }
        Log.d("youOrAll",(listDatas.get(0).getDays().size())+" ,  is list size");
        // This must run before onBindViewHolder, because setRecycleView hands imageData to the
        // nested adapter and reads its size.
        getImage(listDatas.get(0).getDays());


        // Both dimensions use MATCH_PARENT so the row root fills its parent instead of wrapping
        // its content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.mainsetRootView.setLayoutParams(layoutParams);

        // Parses the workout-card days and, only if the whole parse succeeds, fills this holder's
        // card through setWorkOutCard.
        getWorkoutData(listDatas.get(0).getDays(),viewHolder);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MainYouViewHolder mainYouViewHolder, int i) {
        mainYouViewHolder.textView.setText(listDatas.get(i).getCategoryName());
        // setRecycleView looks up the nested list through the view field, so the field must point
        // at this row's item view before the call.
        view = mainYouViewHolder.itemView;
        setRecycleView(i);
        mainYouViewHolder.moreCardView.setVisibility(View.GONE);

        // The listener captures position i, so it acts on the category that was bound at the time.
        // A click URL-encodes that category's code as UTF-8 into a query parameter and opens
        // OnBoardingMainActivity with the URL and a premium-category flag. If building the URL or
        // starting the activity throws, the exception is printed and no activity starts.
        mainYouViewHolder.moreCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    String url = "https://recipes.example/RIA/premiumOffers.php?enableappcache=true&category="+ URLEncoder.encode(listDatas.get(i).getCategoryCode(), StandardCharsets.UTF_8.name());


                    Intent intent = new Intent(mContext, OnBoardingMainActivity.class);
                    intent.putExtra("frompremiumcategory",true);
                    intent.putExtra("premiumCategory",url);
                    mContext.startActivity(intent);

                }catch (Exception ex){
                    ex.printStackTrace();
                }

                try{
                    if(((listDatas.get(i).getCategoryCode() ==null) && (listDatas.get(i).getCategoryName()==null)) || (sharedPreferences.getBoolean("cookbookPremiumTest",false)) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)){

                    }else if(sharedPreferences.getBoolean("purchased", false)){

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });

    }

    /**
     * Configures the recycler found in the current view field as a horizontal list and gives it a
     * new SubSetYouAdapter. That adapter gets the first category's name, index 0 and the shared
     * imageData list. If view is unset or imageData was never created, the first lookup or size
     * read throws.
     */
    public void setRecycleView(int position) {

        recyclerView = view.findViewById(R.id.subSetRecyclerView);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen day views cached, so scrolling back to them does not re-bind
        // them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The list scrolls horizontally and is not reversed, so day 0 appears at the start.
        layoutManager = new LinearLayoutManager(mContext, LinearLayout.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        Log.d("youOrAll", imageData.size() + " is imageData size");

        SubSetYouAdapter subSetAdapter = new SubSetYouAdapter(mContext,listDatas.get(0).getCategoryName(),
                0, imageData,youOrAll);
        recyclerView.setAdapter(subSetAdapter);

    }

    @Override
    public int getItemCount() {
        // One row per category; an empty list shows nothing and skips onCreateViewHolder entirely.
        return listDatas.size();
    }

    /**
     * Fills the card from day d = max(dietNumberOfDays, 0) of workOutImageData. For example, a
     * stored 3 shows the fourth parsed day, and a stored -2 shows day 0. The first lookup runs
     * outside any try block, so a d past the end of the list throws back to getWorkoutData's
     * catch, and the card stays unfilled.
     */
    private void setWorkOutCard(MainYouViewHolder mainYouViewHolder) {

        int numberOfDay = sharedPreferences.getInt("categorysize", 0);

        int listSize = listDatas.size();

        String categoryName = sharedPreferences.getString("categoryName","");

        // Day premium markers are the strings "true" or "false" set during parsing; "true" shows
        // the overlay and the lock icon.
        if (workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0)).isPremium.trim().equals("true")) {
            mainYouViewHolder.backGroundView.setVisibility(View.VISIBLE);

            // The lock drawable is also used as the placeholder, so the icon shows even before
            // Picasso finishes loading.
            Picasso.get().load(R.drawable.ic_lock__24dp)
                    .placeholder(mContext.getResources().getDrawable(R.drawable.ic_lock__24dp))
                    .into(mainYouViewHolder.purchaseImageView);

        } else {
            mainYouViewHolder.backGroundView.setVisibility(View.INVISIBLE);
        }


        // i is only compared with the stored "categoryPosition", default 0. On a match, the image
        // loaded is day d's, not day i's, and the loop stops. A stored position above the list
        // size matches nothing, so no image is loaded. An exception from the lookup is caught, and
        // the loop goes on to the next i.
        for (int i = 0; i <= workOutImageData.size(); i++) {
            try {
                if (i == sharedPreferences.getInt("categoryPosition", 0)) {

                    Picasso.get().load(workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0)).imageUrl)
                            .placeholder(mContext.getResources().getDrawable(R.drawable.loadinganimation))
                            .into(mainYouViewHolder.workOutImageView);

                    break;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }


        }

        // This heading is replaced by the category name further down if the try block reaches that
        // line, so it remains only when an earlier step in that block throws.
        String todaysWorkOut =  "TODAY'S WORKOUT" ;

        mainYouViewHolder.workOutImageNameText.setText(todaysWorkOut);
        mainYouViewHolder.workOutDayCount.setText(workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0)).imageName);

        // Only the exact stored label "Personalised for you" is shown as "Your current plan"; any
        // other name is shown unchanged.
        if(categoryName !=null && (categoryName.equals("Personalised for you"))){
            categoryName = "Your current plan";
        }

        try {
            // Persists day d's calorie total under "totalCalorieAmount" before showing it. If the
            // lookup throws, none of the labels in this block are set.
            sharedPreferences.edit().putString("totalCalorieAmount",workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0)).getCalorie()).apply();
            mainYouViewHolder.workOutImageNameText.setText(categoryName);
            mainYouViewHolder.calorieTextView.setText(mContext.getString(R.string.calories) + " : "+workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0)).getCalorie());
            // The package name picks only the label of the second nutrient: sugar for one package,
            // sodium for another, carbs for all others. The value is always getCarb(), which
            // getWorkoutData filled from "totalSugar" for those two packages and from "totalCarb"
            // otherwise.
            if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                mainYouViewHolder.carbTextView.setText(mContext.getString(R.string.sugar) + " : "+workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0)).getCarb());
            }else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
                mainYouViewHolder.carbTextView.setText(mContext.getString(R.string.sodium) + " : "+workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0)).getCarb());
            }else{
                mainYouViewHolder.carbTextView.setText(mContext.getString(R.string.carbs) + " : "+workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0)).getCarb());
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }


        // Opens PackListActivity for day d. The two branches differ only in the "itemPremium"
        // extra. "categorysize" is the size of imageData, the nested-list days, not of
        // workOutImageData. Only i equal to the stored position matches, so each click starts the
        // activity at most once, and a position above the list size starts nothing.
        mainYouViewHolder.workOutNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0)).isPremium.trim().equals("true")) {
                        for (int i = 0; i <= workOutImageData.size(); i++) {
                            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                                ImageData imageData1 = workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0));
                                Intent intent = new Intent(mContext, PackListActivity.class);
                                intent.putExtra("categoryName", "Your diet plan");
                                intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                intent.putExtra("dateClicked", Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0));
                                intent.putExtra("categorysize", imageData.size());
                                intent.putExtra("youorallworkout", "you");
                                intent.putExtra("itemPremium", true);
                                intent.putExtra("pack_extra", imageData1);

                                mContext.startActivity(intent);
                            }
                        }

                    } else {
                        for (int i = 0; i <= workOutImageData.size(); i++) {
                            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                                ImageData imageData1 = workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0));
                                Intent intent = new Intent(mContext, PackListActivity.class);
                                intent.putExtra("categoryName","Your diet plan");
                                intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                intent.putExtra("dateClicked", Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0));
                                intent.putExtra("categorysize", imageData.size());
                                intent.putExtra("youorallworkout", "you");
                                intent.putExtra("itemPremium", false);
                                intent.putExtra("pack_extra", imageData1);
                                mContext.startActivity(intent);
                            }
                        }

                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                }



            }
        });



        // Tapping the whole card does the same as the workout-now button: the same extras and the
        // same premium split; only the order of the extras differs.
        mainYouViewHolder.workoutCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    if (workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0)).isPremium.trim().equals("true")) {
                        for (int i = 0; i <= workOutImageData.size(); i++) {
                            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                                ImageData imageData1 = workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0));
                                Intent intent = new Intent(mContext, PackListActivity.class);
                                intent.putExtra("categoryName","Your diet plan");
                                intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                intent.putExtra("dateClicked", Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0));
                                intent.putExtra("categorysize", imageData.size());
                                intent.putExtra("youorallworkout", "you");
                                intent.putExtra("pack_extra", imageData1);
                                intent.putExtra("itemPremium", true);

                                mContext.startActivity(intent);
                            }
                        }

                    } else {
                        for (int i = 0; i <= workOutImageData.size(); i++) {
                            if (i == sharedPreferences.getInt("categoryPosition", 0)) {
                                ImageData imageData1 = workOutImageData.get(Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0));
                                Intent intent = new Intent(mContext, PackListActivity.class);
                                intent.putExtra("categoryName","Your diet plan");
                                intent.putExtra("categoryPosition", sharedPreferences.getInt("categoryPosition", 0));
                                intent.putExtra("dateClicked", Math.max(sharedPreferences.getInt("dietNumberOfDays", 0), 0));
                                intent.putExtra("categorysize", imageData.size());
                                intent.putExtra("youorallworkout", "you");
                                intent.putExtra("pack_extra", imageData1);
                                intent.putExtra("itemPremium", false);
                                mContext.startActivity(intent);
                            }
                        }

                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
        });

    }


    /**
     * Each element of arrayList is a JSON object text for one day. Wrapping the list in a
     * JSONArray and calling toString on each element gives that text back for re-parsing. Unlike
     * getImage, no field has its own try block. A day without "exercises" or "loop", or an
     * exercise whose "loop" or "pC" is not an integer, aborts the remaining days and skips
     * setWorkOutCard.
     */
    private void getWorkoutData(ArrayList<String> arrayList, MainYouViewHolder viewHolder) {

        try {

            workOutImageUrl = new ArrayList<>();
            workOutImageData = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(arrayList);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                if (jsonObject.has("image")) {
                    // Missing images fall back to a fixed default pack image URL, so this list
                    // stays the same length as the days parsed.
                    workOutImageUrl.add("" + jsonObject.get("image"));
                } else {
                    workOutImageUrl.add("http://media.example/wellness/Packs/w-keto-diet-p.png");
                }

                JSONArray exerciseJsonArray = jsonObject.getJSONArray("exercises");
                ArrayList<Exercise> exercises = new ArrayList<Exercise>();
                for (int j = 0; j < exerciseJsonArray.length(); j++) {

                    JSONObject jsonObject1 = new JSONObject(exerciseJsonArray.get(j).toString());
                    // title, name, calories and carbs/sugar joined with "-;-"
                    String foodName = "";
                    if (jsonObject1.has("title")) {
                        foodName = jsonObject1.getString("title");
                    } else {
                        foodName = "";
                    }
                    if (jsonObject1.has("name")) {
                        foodName = foodName + "-;-" + jsonObject1.get("name");
                    } else {
                        foodName = foodName + "-;-";
                    }
                    // For example, title "Eggs", name "Boiled", cal 70 and carb 1 give
                    // "Eggs-;-Boiled-;-70-;-1". Without "nutrition" this gives
                    // "Eggs-;-Boiled-;--;-", which still has four fields. If the nutrition object
                    // lacks the key that is read, the exception is logged, and the name keeps only
                    // the fields appended before it.
                    try {
                        if (jsonObject1.has("nutrition")) {
                            foodName = foodName + "-;-" + jsonObject1.getJSONObject("nutrition").get("cal");
                            if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                                foodName = foodName + "-;-" + jsonObject1.getJSONObject("nutrition").get("sug");
                            }else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
                                foodName = foodName + "-;-" + jsonObject1.getJSONObject("nutrition").get("sug");
                            }else{
                                foodName = foodName + "-;-" + jsonObject1.getJSONObject("nutrition").get("carb");
                            }

                        } else {
                            foodName = foodName + "-;-";
                            foodName = foodName + "-;-";
                        }
                    } catch (Exception ex) {
                        Log.d("nutritionerror", ex.getMessage());
                        ex.printStackTrace();
                    }

                    String exercise = "";
                    // An exercise without "img" gets the same default pack image URL as a day
                    // without "image".
                    if (jsonObject1.has("img")) {

                        exercise =jsonObject1.getString("img");
                    } else {
                        exercise = "http://media.example/wellness/Packs/w-keto-diet-p.png";
                    }
                    // reps is always 0 and check always false for exercises built here; only the
                    // JSON fields read below vary.
                    long reps = 0;
                    String desc = "";
                    if ( jsonObject1.has("desc")) {

                        desc = jsonObject1.getString("desc");
                    } else {
                        desc = "";
                    }
                    int loop = 0;
                    if ( jsonObject1.has("loop")) {

                        loop = jsonObject1.getInt("loop");
                    } else {
                        loop = 0;
                    }
                    String code = "";
                    if( jsonObject1.has("code")) {

                        code = jsonObject1.getString("code");
                    } else {
                        code = "";
                    }
                    boolean check = false;
                    int pC = 0;
                    if( jsonObject1.has("pC")) {

                        pC = jsonObject1.getInt("pC");
                    } else {
                        pC = 0;
                    }
                    // The remaining Exercise fields fall back to "" for desc and code and 0 for
                    // loop and pC when their keys are absent.
                    exercises.add(new Exercise(foodName, reps, exercise, check, desc, loop, code, pC));

                }

                // The premium marker is "true" only when none of the four purchase flags is set.
                // The flags are read again for each day, but all days in one parse get the same
                // value.
                boolean purchased = sharedPreferences.getBoolean("purchased", false);
                boolean monthlyPurchased = sharedPreferences.getBoolean("monthlySubscribed", false);
                boolean sixMonthPurchased = sharedPreferences.getBoolean("sixMonthSubscribed", false);
                boolean consumablePurchased = sharedPreferences.getBoolean("ConsumablePremiumFullApp", false);

                String isPack = "";

                if (purchased || monthlyPurchased || sixMonthPurchased || consumablePurchased) {
                    isPack = "false";
                } else {
                    isPack = "true";
                }
                // The per-day nutrient total follows the package name: "totalSugar" for two
                // packages and "totalCarb" otherwise. An absent key gives "".
                String totalSugarCarb = "";
                if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")) {
                    try {
                        if( jsonObject.has("totalSugar")) {
                            totalSugarCarb = jsonObject.get("totalSugar").toString();

                        } else {
                            totalSugarCarb = "";
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }else if (mContext.getPackageName().equals("dash.diet.meal.plan")) {
                    try {
                        if (jsonObject.has("totalSugar")) {

                            totalSugarCarb = jsonObject.get("totalSugar").toString();

                        } else {
                            totalSugarCarb = "";
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                else{
                    try {
                        if( jsonObject.has("totalCarb")) {
                            totalSugarCarb = jsonObject.get("totalCarb").toString();

                        } else {
                            totalSugarCarb = "";
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                String _id = "";
                boolean isHero = false;
                boolean listed = false;
                if ( jsonObject.has("_id")) {
                    _id = jsonObject.getString("_id");
                } else {
                    _id = "";
                }
                if (jsonObject.has("isHero")) {
                    isHero = jsonObject.getBoolean("isHero");
                } else {
                    isHero = false;
                }
                if( jsonObject.has("listed")) {

                    listed = jsonObject.getBoolean("listed");
                } else {
                    listed = false;
                }
                String desc = "";
                if ( jsonObject.has("desc")) {
                    desc = jsonObject.get("desc").toString();
                    desc = desc.trim();

                } else {
                    desc = "";
                }

                String image_url1 = "";
                if ( jsonObject.has("image")) {

                    image_url1 = jsonObject.get("image").toString();
                    image_url1 = image_url1.trim();


                } else {
                    image_url1 = "";
                }
                String title = "";

                if( jsonObject.has("title")) {
                    title = jsonObject.get("title").toString();
                    title = title.trim();

                } else {
                    title = "";
                }
                // Read without a has() check, so a day missing "loop" throws. The outer catch then
                // ends the parse and skips the card.
                int loop = jsonObject.getInt("loop");
                String totalCal = "";
                if( jsonObject.has("totalCal")) {
                    totalCal = jsonObject.get("totalCal").toString();
                    totalCal = totalCal.trim();

                } else {
                    totalCal = "";
                }
                // The premium string stored here is what setWorkOutCard and the click handlers
                // compare with "true" after trimming.
                if (isPack.equals("true")) {
                    workOutImageData.add(new ImageData(_id,
                            isHero,listed,desc,image_url1,title,"true",exercises,loop,totalCal,totalSugarCarb));
                } else {
                    workOutImageData.add(new ImageData(_id,
                            isHero,listed,desc,image_url1,title,"false",exercises,loop,totalCal,totalSugarCarb));
                }



            }

            // Runs only after every day has parsed, so the card always sees a complete
            // workOutImageData.
            setWorkOutCard(viewHolder);

        } catch (Exception ex) {
            ex.printStackTrace();


        }
    }

    /**
     * Parses the same day strings as getWorkoutData into imageData, but guards most day fields
     * with their own try blocks. Only a day or exercise without "exercises", or a bad exercise
     * field such as a non-integer "loop", reaches the outer catch. That stops the parse and keeps
     * the days already added.
     */
    private void getImage(ArrayList<String> arrayList) {

        try {

            imageUrl = new ArrayList<>();
            imageData = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(arrayList);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                if (jsonObject.has("image")) {
                    imageUrl.add("" + jsonObject.get("image"));
                } else {
                    imageUrl.add("http://media.example/wellness/Packs/w-keto-diet-p.png");
                }

                JSONArray exerciseJsonArray = jsonObject.getJSONArray("exercises");
                ArrayList<Exercise> exercises = new ArrayList<Exercise>();
                for (int j = 0; j < exerciseJsonArray.length(); j++) {

                    JSONObject jsonObject1 = new JSONObject(exerciseJsonArray.get(j).toString());
                    String foodName = "";
                    if (jsonObject1.has("title")) {
                        foodName = jsonObject1.getString("title");
                    } else {
                        foodName = "";
                    }
                    if (jsonObject1.has("name")) {
                        foodName = foodName + "-;-" + jsonObject1.get("name");
                    } else {
                        foodName = foodName + "-;-";
                    }
                    try {
                        // Same name format as in getWorkoutData. For example, cal 70 and sug 5 in
                        // a sugar-tracking package give "title-;-name-;-70-;-5".
                        if((jsonObject1.has("nutrition"))){
                            foodName = foodName + "-;-" + jsonObject1.getJSONObject("nutrition").get("cal");
                            if(mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log")){
                                foodName = foodName + "-;-" + jsonObject1.getJSONObject("nutrition").get("sug");
                            }else if(mContext.getPackageName().equals("dash.diet.meal.plan")){
                                foodName = foodName + "-;-" + jsonObject1.getJSONObject("nutrition").get("sug");
                            }else{
                                foodName = foodName + "-;-" + jsonObject1.getJSONObject("nutrition").get("carb");
                            }

                        }else{
                            foodName = foodName + "-;-";
                            foodName = foodName + "-;-";
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    String exercise = "";
                    if ((jsonObject1.has("img"))) {

                        exercise = jsonObject1.getString("img");
                    } else {
                        exercise = "http://media.example/wellness/Packs/w-keto-diet-p.png";
                    }
                    long reps = 0;
                    String desc = "";
                    if ( (jsonObject1.has("desc"))) {

                        desc = jsonObject1.getString("desc");
                    } else {
                        desc = "";
                    }
                    int loop = 0;
                    if ( (jsonObject1.has("loop"))) {

                        loop = jsonObject1.getInt("loop");
                    } else {
                        loop = 0;
                    }
                    String code = "";
                    if ((jsonObject1.has("code"))) {

                        code = jsonObject1.getString("code");
                    } else {
                        code = "";
                    }
                    boolean check = false;
                    int pC = 0;
                    if ((jsonObject1.has("pC"))) {

                        pC = jsonObject1.getInt("pC");
                    } else {
                        pC = 0;
                    }
                    exercises.add(new Exercise(foodName, reps, exercise, check, desc, loop, code, pC));

                }

                boolean purchased = sharedPreferences.getBoolean("purchased", false);
                boolean monthlyPurchased = sharedPreferences.getBoolean("monthlySubscribed", false);
                boolean sixMonthPurchased = sharedPreferences.getBoolean("sixMonthSubscribed", false);
                boolean consumablePurchased = sharedPreferences.getBoolean("ConsumablePremiumFullApp", false);

                String isPack = "";

                if (purchased || monthlyPurchased || sixMonthPurchased || consumablePurchased) {
                    isPack = "false";
                } else {
                    isPack = "true";
                }

                String _id = "";
                boolean isHero = false;
                boolean listed = false;
                try{
                    if (jsonObject.has("_id")) {
                        _id = jsonObject.getString("_id");
                    } else {
                        _id = "";
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try{
                    if ((jsonObject.has("isHero"))) {
                        isHero = jsonObject.getBoolean("isHero");
                    } else {
                        isHero = false;
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                try{
                    if ((jsonObject.has("listed"))) {

                        listed = jsonObject.getBoolean("listed");
                    } else {
                        listed = false;
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                String desc = "";
                try{
                    if ((jsonObject.has("desc"))) {
                        desc = jsonObject.get("desc").toString();
                        desc = desc.trim();

                    } else {
                        desc = "";
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }


                String image_url1 = "";
                try{
                    if ((jsonObject.has("image"))) {

                        image_url1 = jsonObject.get("image").toString();
                        image_url1 = image_url1.trim();
                    } else {
                        // Here a day without "image" gets the default pack image URL, whereas
                        // getWorkoutData stores "" for the same case.
                        image_url1 = "http://media.example/wellness/Packs/w-keto-diet-p.png";
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                String title = "";

                try{
                    if ((jsonObject.has("title"))) {
                        title = jsonObject.get("title").toString();
                        title = title.trim();

                    } else {
                        title = "";
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }


                int loop = 0;
                try{
                    if ((jsonObject.has("loop"))) {

                        loop = jsonObject.getInt("loop");
                    } else {
                        loop = 0;
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // Defaults here are "0" instead of "", and totalCal is not trimmed, unlike in
                // getWorkoutData.
                String totalCal = "0";
                try{
                    if ((jsonObject.has("totalCal"))) {
                        totalCal = jsonObject.get("totalCal").toString();

                    } else {
                        totalCal = "0";
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                String totalSugarCarb = "0";

                try{
                    // The nutrient key is chosen by the stored "currentDietPlan" value, not by the
                    // package name. An empty or unmatched value falls through to "totalCarb".
                    if (sharedPreferences.getString("currentDietPlan", "").equals("diabetes.apps.sugar.tracker.log")) {
                        if((jsonObject.has("totalSugar"))){
                            totalSugarCarb = jsonObject.get("totalSugar").toString();
                        }else{
                            totalSugarCarb = "0";
                        }

                    } else if (sharedPreferences.getString("currentDietPlan", "").equals("dash.diet.meal.plan")) {
                        if ((jsonObject.has("totalSugar"))) {
                            totalSugarCarb = jsonObject.get("totalSugar").toString();
                        }else{
                            totalSugarCarb = "0";
                        }

                    }else{
                        if ((jsonObject.has("totalCarb"))) {
                            totalSugarCarb = jsonObject.get("totalCarb").toString();
                        }else{
                            totalSugarCarb = "0";
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                // The premium string is set from the same purchase-flag rule as in getWorkoutData.
                try{
                    if (isPack.equals("true")) {
                        imageData.add(new ImageData(_id, isHero, listed, desc, image_url1, title, "true", exercises, loop, totalCal, totalSugarCarb));
                    } else {
                        imageData.add(new ImageData(_id, isHero, listed, desc, image_url1, title, "false", exercises, loop, totalCal, totalSugarCarb));
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();


        }
    }

    /**
     * Reads plan JSON from the "jsonvalcodes" preference and collects the "code" of each exercise
     * in the first "you" plan's days. It stores them comma-joined under "recipeCodeset". An empty
     * or missing preference value skips everything, including the write.
     */
    public void getRecipeCodes() {
        Context context = mContext;
        String retrievedJSONCodes = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("jsonvalcodes", "");

        if (retrievedJSONCodes != null && !retrievedJSONCodes.equals("")) {
            ArrayList<String> recipeArrList = new ArrayList<String>();
            StringBuilder recipeSet = new StringBuilder();
            try {
                JSONObject jsonQuotation = new JSONObject(retrievedJSONCodes);
                JSONArray youPlanArray = jsonQuotation.getJSONObject("plans").getJSONArray("you");
                JSONArray youMDArray = youPlanArray.getJSONObject(0).getJSONArray("days");
                // Caps the walk at 28 days: 30 days gives r = 28, and 10 days gives r = 10.
                int r = youMDArray.length() > 28 ? 28 : youMDArray.length();
                for (int i = 0; i < r; i++) {
                    JSONArray recipesArray = new JSONObject(youMDArray.get(i).toString()).getJSONArray("exercises");
                    for (int j = 0; j < recipesArray.length(); j++) {
                        JSONObject obj = new JSONObject(recipesArray.get(j).toString());
                        recipeArrList.add(obj.getString("code"));
                        // Only the last exercise of the last day walked gets no trailing comma.
                        // For example, days with codes [a, b] and [c] give "a,b,c".
                        if ((i == r - 1) && (j == recipesArray.length() - 1))
                             recipeSet.append(obj.getString("code"));
                        else
                        { recipeSet.append(obj.getString("code"));
                        recipeSet.append(",");}
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Written even when parsing threw, so a failure stores whatever codes were appended
            // before it, or "" if none were.
            sharedPreferences.edit().putString("recipeCodeset", recipeSet.toString()).apply();
        }
    }

    /**
     * Walks every entry of "plans"."you", reading its "name" and its "days" as strings into a
     * local list. Nothing is kept after each pass, so the only visible effect is the log line. A
     * missing key or a malformed array throws to the catch, which prints the error and skips the
     * log.
     */
    public void parseDietPlan(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONObject plansObject = jsonObject.getJSONObject("plans");
            JSONArray youArray = plansObject.getJSONArray("you");

            for (int i = 0; i < youArray.length(); i++) {
                JSONObject youObject = youArray.getJSONObject(i);
                String name = youObject.getString("name");
                JSONArray daysArray = youObject.getJSONArray("days");
                ArrayList<String> daysList = new ArrayList<>();

                for (int j = 0; j < daysArray.length(); j++) {
                    String day = daysArray.getString(j);
                    daysList.add(day);
                }
            }
            Log.d("dietPlanDatas", "inside diet plan data hai");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
