/*
 * Shows at most six diet-plan categories as rows, each holding a horizontal list of day cards
 * built from the category's JSON day strings and a vertical list of goals. Binding stores the row
 * view in the shared view field, and setRecycleView and setGoals then look up their nested
 * RecyclerViews in it, so both must run after that assignment. getImage turns each day string into
 * an ImageData that holds Exercise entries, and each entry's text is joined with "|||". Tapping
 * start-plan records the chosen plan in SharedPreferences, asking first if a different plan is
 * active. setDietPlan then picks that plan's stored JSON, and parseDietPlan saves its day list and
 * opens the next screen, which depends on the subscription flags.
 */
package com.ixnonor.crafts.keto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.keto.you.GoalAdapter;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.tracking_fragment.UserWeightActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainSetAdapter extends RecyclerView.Adapter<MainSetViewHolder> {

    /**
     * Used for inflation, preferences, resources, toasts and starting activities.
     */
    Context mContext;
    /**
     * Categories indexed by adapter position; getItemCount caps the rows at six even when more are
     * present.
     */
    ArrayList<youCategory> listDatas;
    /**
     * Rebuilt on each getImage call with one image URL per day; a day without an image key gets
     * the default URL.
     */
    ArrayList<String> imageUrl;
    /**
     * imageData is replaced by each getImage call and handed to the SubSetAdapter of the row being
     * bound, so every row gets its own list.
     */
    ArrayList<ImageData> imageData,workOutImageData;
    ArrayList<String> workOutImageUrl;
    ArrayList<youCategory> workOutlistDatas;
    /**
     * Finished by parseDietPlan right after it launches the next screen.
     */
    Activity activity;
    /**
     * Shared between onBindViewHolder, setRecycleView and setGoals; it holds whichever row was
     * inflated or bound last.
     */
    View view;
    int noOfDays =0;
    boolean firstTime = false, firstPage = true;
    /**
     * Preferences file named after the app package; it holds the plan selection, subscription
     * flags and per-plan JSON read below.
     */
    SharedPreferences sharedPreferences;
    String quote = "";
    private RecyclerView recyclerView,dietPlanRv,goalRv;
    private LinearLayoutManager layoutManager;
    /**
     * youOrAll is passed on to SubSetAdapter; dietName is the row header and is stored as the
     * selected diet name.
     */
    String youOrAll,dietName;
    /**
     * Stored as currentDietPlan when a plan starts, and used by setDietPlan as a preferences key
     * when no known plan identifier matches.
     */
    String appName;
    String description = "";
    /**
     * Given to a new GoalAdapter on every bind, so all rows show the same goals.
     */
    ArrayList<String> goals;

    public MainSetAdapter(Context mContext, Activity activity, ArrayList<youCategory> listDatas, String youOrAll, String dietName, String appName, String description, String quote, ArrayList<String> goals) {
        this.mContext = mContext;
        this.listDatas = listDatas;
        this.activity = activity;
        Log.d("youOrAll",youOrAll);
        this.youOrAll = youOrAll;
        this.dietName = dietName;
        this.appName = appName;
        this.description = description;
        this.quote = quote;
        this.goals = goals;
        // Every key read or written in this adapter lives in this private file.
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public MainSetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder for the first position gets the mainset_top layout and every other one gets
        // mainset, chosen by view type so recycled holders keep matching their position.
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mainset_top, parent, false);
        } else
            view = LayoutInflater.from(mContext).inflate(R.layout.mainset, parent, false);
        MainSetViewHolder mainSetViewHolder = new MainSetViewHolder(view);
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean startPlan = sharedPreferences.getBoolean("startPlan", false);
        String tempName = sharedPreferences.getString("categoryName", "");
        // firstTime is true when categoryName is missing, empty or only whitespace; for example "
        // " trims to "" and counts as a first time.
        firstTime = tempName == null || tempName.trim().equals("");
        // Full width and wrap-content height, so the row grows to fit its nested lists.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mainSetViewHolder.mainsetRootView.setLayoutParams(params);
        return mainSetViewHolder;


    }

    @Override
    public void onBindViewHolder(@NonNull MainSetViewHolder holder, final int position) {
        // Only the category name depends on position; the description and quote are the same on
        // every row.
        holder.textView.setText(listDatas.get(position).getCategoryName());
        holder.descriptionTextView.setText(description);
        holder.quotesText.setText(quote);
        // Must be set before the next two calls, because both find their nested lists inside view;
        // without it they would fill the previously inflated row.
        view = holder.itemView;
        setRecycleView(position);
        setGoals();
        try {
            // The top image URL comes from the imageTop preference with a default URL as fallback;
            // the same drawable serves as placeholder and error image, and any exception from
            // Glide is caught and only printed.
            Glide.with(mContext)
                    .load(sharedPreferences.getString("imageTop", "http://media.example/wellness/Packs/w-keto-diet-p.png"))
                    .placeholder(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default_diet,null))
                    .error(ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.tile_default_diet,null))

                    .into(holder.dietTopImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.startPlanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty currentDietPlan means no plan is active, so the four plan keys are
                    // written and the plan starts at once without confirmation.
                    if (sharedPreferences.getString("currentDietPlan", "").equals(""))
                    {
                        sharedPreferences.edit().putString("currentDietPlan", appName).apply();
                        sharedPreferences.edit().putString("dietNameSelected", dietName).apply();
                        // The day count is reset to -1 and dietClear to an empty string, so the
                        // progress of the new plan starts over.
                        sharedPreferences.edit().putInt("dietNumberOfDays", -1).apply();
                        sharedPreferences.edit().putString("dietClear", "").apply();
                        setDietPlan();
                        Toast.makeText(mContext,"Diet plan started",Toast.LENGTH_SHORT).show();
                    }
                    else 
                    {
                        // Tapping the plan that is already current only shows a toast and writes
                        // nothing.
                        if(sharedPreferences.getString("currentDietPlan", "").equals(appName))
                        {
                            Toast.makeText(mContext,"Already following this diet plan.",Toast.LENGTH_SHORT).show();
                        }
                        else 
                        {
                            // A different plan is active, so the preferences change only if the
                            // user confirms with the positive button; cancel leaves the old plan
                            // in place.
                            AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                            alertDialog.setTitle(mContext.getResources().getString(R.string.following_another_diet));
                            alertDialog.setMessage(mContext.getResources().getString(R.string.you_may_lose_streak));;
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mContext.getResources().getString(R.string.ok_button),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Same four writes as the no-plan case, followed by
                                            // the same setDietPlan call.
                                            sharedPreferences.edit().putString("currentDietPlan", appName).apply();
                                            sharedPreferences.edit().putString("dietNameSelected", dietName).apply();
                                            sharedPreferences.edit().putInt("dietNumberOfDays", -1).apply();
                                            sharedPreferences.edit().putString("dietClear", "").apply();
                                            setDietPlan();
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        }
                                    });
                            alertDialog.create();
                            alertDialog.show();                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        holder.mainSetTextViewHead.setText(dietName);
        // The card is hidden, but its click listener is still attached below.
        holder.moreCardView.setVisibility(View.GONE);
        holder.moreCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // The category code is URL-encoded as UTF-8 for the query string; if encoding
                    // throws, for example on a null code, the exception is caught and no activity
                    // is started.
                    String categoryMultiUrl = "https://offers.example/RIA/premiumOffers.php?enableappcache=true&category=" + URLEncoder.encode(listDatas.get(position).getCategoryCode(), StandardCharsets.UTF_8.name());
                    Intent intent2 = new Intent(mContext, OnBoardingMainActivity.class);
                    intent2.putExtra("frompremiumcategory",true);
                    intent2.putExtra("premiumCategory",categoryMultiUrl);
                    mContext.startActivity(intent2);

                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                try
                {
                    if ((listDatas.get(position).getCategoryCode()==null)
                            && (listDatas.get(position).getCategoryName()==null))
                    {
                        return;
                    }

                    if (sharedPreferences.getBoolean("cookbookPremiumTest",false))
                    {
                        return;
                    } else
                    {
                        if (sharedPreferences.getBoolean("monthlySubscribed",false))
                        {
                            return;
                        }
                        if (sharedPreferences.getBoolean("sixMonthSubscribed",false))
                        {
                            return;
                        }
                        if (sharedPreferences.getBoolean("ConsumablePremiumFullApp",false))
                        {
                            return;
                        }

                        if (sharedPreferences.getBoolean("purchased",false))
                        {
                            return;
                        }

                    }

                }  catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a fresh vertical LinearLayoutManager and GoalAdapter on each bind; if the row has no
     * goalsRV, findViewById returns null, and the resulting exception is caught, so that row is
     * left without goals.
     */
    public void setGoals() {
        try {
            goalRv = view.findViewById(R.id.goalsRV);
            goalRv.setHasFixedSize(true);
            goalRv.setItemViewCacheSize(20);
            goalRv.setDrawingCacheEnabled(true);
            goalRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
            goalRv.setLayoutManager(layoutManager);
            goalRv.setLayoutManager(layoutManager);
            GoalAdapter adapter = new GoalAdapter(mContext, goals);
            goalRv.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on the row view of the holder being bound, which onBindViewHolder stores in view
     * before calling this.
     */
    public void setRecycleView(int position) {
        try {
            recyclerView = (RecyclerView) view.findViewById(R.id.subSetRecyclerView);

            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The day cards scroll horizontally, left to right.
            layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // The days of the bound category are parsed into imageData before SubSetAdapter
            // receives it.
            if (!listDatas.isEmpty())
            {
                getImage(listDatas.get(position).getDays());
            }

            // Uses the imageData that getImage just built for this position, so the order of this
            // call and getImage matters.
            SubSetAdapter subSetAdapter = new SubSetAdapter(mContext, listDatas.get(position).getCategoryName(), position, imageData,youOrAll);
            recyclerView.setAdapter(subSetAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element of the parameter is one day as a JSON string; parse failures inside a field are
     * caught locally, while a failure in a required step ends the whole loop.
     */
    private void getImage(ArrayList<String> workOutImageUrl) {
        try {
            imageUrl = new ArrayList<>();
            imageData = new ArrayList<>();
            // JSONArray wraps the strings, and each element is parsed again as a JSONObject below.
            JSONArray jsonArray = new JSONArray(workOutImageUrl);
            for (int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                if(jsonObject.has("image"))
                imageUrl.add(""+jsonObject.get("image"));
                else
                    imageUrl.add("http://media.example/wellness/Packs/w-keto-diet-p.png");
                // A day without an exercises array throws here; the outer catch then stops the
                // loop, so days parsed before it stay in imageData and later days are dropped.
                JSONArray exercisearray = jsonObject.getJSONArray("exercises");
                ArrayList<Exercise> exercisearraylist = new ArrayList<>();
                for (int j = 0; j < exercisearray.length(); j++) {
                    // Example: title Eggs, name Omelette, nutrition cal 300 and carb 4 give
                    // "Eggs|||Omelette|||300|||4"; without nutrition the same exercise gives
                    // "Eggs|||Omelette||||||".
                    String forMatItem = "";
                    JSONObject jsonObjectExercise = new JSONObject(exercisearray.get(j).toString());
                    if (jsonObjectExercise.has("title"))
                        forMatItem = jsonObjectExercise.getString("title");

                    // item format: title|||name|||cal|||carb (or sugar)
                    try
                    {
                        if (jsonObjectExercise.has("name"))
                            forMatItem = forMatItem + "|||" + jsonObjectExercise.get("name");
                        else
                            forMatItem = forMatItem + "|||";
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    try
                    {
                        if (jsonObjectExercise.has("nutrition"))
                        {
                            forMatItem = forMatItem + "|||" + jsonObjectExercise.getJSONObject("nutrition").get("cal");
                            // Two specific app package names show the sug value in the last slot;
                            // every other package shows carb.
                            if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log"))
                                forMatItem = forMatItem + "|||" + jsonObjectExercise.getJSONObject("nutrition").get("sug");
                            else if (mContext.getPackageName().equals("dash.diet.meal.plan"))
                                forMatItem = forMatItem + "|||" + jsonObjectExercise.getJSONObject("nutrition").get("sug");
                            else
                                forMatItem = forMatItem + "|||" + jsonObjectExercise.getJSONObject("nutrition").get("carb");
                        } else
                        {
                            // Two empty slots keep the field count at four when nutrition is
                            // missing.
                            forMatItem = forMatItem + "|||";
                            forMatItem = forMatItem + "|||";
                        }
                    } catch (Exception ex)
                    {
                        Log.d("nutritionerror", ex.getMessage());
                        ex.printStackTrace();
                    }
                    // Missing optional fields default to empty strings and a loop of 0; a
                    // non-numeric loop throws and is caught by the outer catch, which ends
                    // parsing.
                    String video = jsonObjectExercise.has("video") ? jsonObjectExercise.getString("video") : "";
                    String exerciseDesc = jsonObjectExercise.has("desc") ? jsonObjectExercise.getString("desc") : "";
                    int exerciseLoop = jsonObjectExercise.has("loop") ? jsonObjectExercise.getInt("loop") : 0;
                    String exerciseCode = jsonObjectExercise.has("code") ? jsonObjectExercise.getString("code") : "";
                    // The second, fourth and last Exercise arguments are always 0L, false and 0
                    // here.
                    exercisearraylist.add(new Exercise(forMatItem, 0L, video, false, exerciseDesc, exerciseLoop, exerciseCode, 0));
                }

                // Any one of the four purchase or subscription flags counts as premium; the flags
                // are re-read for every day.
                boolean checkIfPremium = false;
                if (sharedPreferences.getBoolean("purchased",false) ||
                        sharedPreferences.getBoolean("monthlySubscribed",false) ||
                        sharedPreferences.getBoolean("sixMonthSubscribed",false) ||
                        sharedPreferences.getBoolean("ConsumablePremiumFullApp",false))
                {
                    checkIfPremium = true;
                }

                String code = "";
                try {
                    if(jsonObject.has("_id")) {
                        code = jsonObject.getString("_id");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                boolean isHero = false;
                try {
                    if(jsonObject.has("isHero")) {
                        isHero = jsonObject.getBoolean("isHero");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                boolean listed = false;
                try {
                    if(jsonObject.has("listed")) {
                        listed = jsonObject.getBoolean("listed");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String desc = "";
                try
                {
                    // There is no has check here, so a missing desc throws, is caught, and leaves
                    // desc as "".
                    desc = jsonObject.get("desc").toString().trim();
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                String image = "http://media.example/wellness/Packs/w-keto-diet-p.png";
                try
                {
                    if(jsonObject.has("image"))
                    {
                        image = jsonObject.get("image").toString().trim();
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                    // When reading the image fails, image becomes "" rather than the default URL
                    // that applies when the key is missing.
                    image = "";
                }
                String title = "";
                try
                {
                    if(jsonObject.has("title"))
                    {
                        title = jsonObject.get("title").toString().trim();
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                int loop = 0;
                try {
                    if(jsonObject.has("loop")) {
                        loop = jsonObject.getInt("loop");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String cal = "0";
                try
                {
                    // cal stays "0" when absent and is kept as text, not converted to a number.
                    cal = jsonObject.has("cal") ? jsonObject.get("cal").toString() : "0";
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                String carb = "0";
                try
                {
                    // Uses the same package split as the exercise text: sug for the two named
                    // packages, carb otherwise; a missing key leaves "0".
                    if (mContext.getPackageName().equals("diabetes.apps.sugar.tracker.log"))
                    {
                        if(jsonObject.has("sug"))
                        carb = jsonObject.get("sug").toString();
                    } else if (mContext.getPackageName().equals("dash.diet.meal.plan"))
                    {
                        if(jsonObject.has("sug"))
                            carb = jsonObject.get("sug").toString();
                    } else
                    {
                        if(jsonObject.has("carb"))
                            carb = jsonObject.get("carb").toString();
                    }

                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                try
                {
                    // The seventh argument is the string "false" for subscribers and "true" for
                    // everyone else.
                    if(checkIfPremium)
                        imageData.add(new ImageData(code, isHero, listed, desc, image, title,"false", exercisearraylist, loop, cal, carb));
                    else
                        imageData.add(new ImageData(code, isHero, listed, desc, image, title,"true", exercisearraylist, loop, cal, carb));

                } catch (Exception ex )
                {
                    ex.printStackTrace();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the jsonval preference, takes the first entry of plans.you, and writes the exercise
     * codes of up to its first 28 days, joined by commas, to recipeCodeset.
     */
    public void getRecipeCodes() {
        String json = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("jsonval", "");
        if (json != null && !json.equals("")) {
            ArrayList<String> arrayList = new ArrayList<>();
            StringBuilder recipeCodes = new StringBuilder();
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray youArray = jsonObject
                        .getJSONObject("plans")
                        .getJSONArray("you")
                        .getJSONObject(0)
                        .getJSONArray("days");
                int dayCount = youArray.length();
                // Days beyond the 28th are ignored; for example a 35-day plan contributes only
                // days 0 to 27.
                if (dayCount > 28) {
                    dayCount = 28;
                }
                for (int i = 0; i < dayCount; i++) {
                    JSONArray jsonArray = new JSONObject(youArray.get(i).toString()).getJSONArray("exercises");
                    for (int j = 0; j < jsonArray.length(); j++) {

                        JSONObject jsonObject1 = new JSONObject(jsonArray.get(j).toString());
                        arrayList.add(jsonObject1.getString("code"));
                        // The comma is left out only after the last exercise of the last day
                        // counted; days [a,b] and [c] give "a,b,c", but days [a,b] and [] give
                        // "a,b," because the empty last day never reaches this check.
                        if (i == dayCount - 1 && j == jsonArray.length() - 1) {

                            recipeCodes.append(jsonObject1.getString("code"));
                        } else {
                            recipeCodes.append(jsonObject1.getString("code"));
                            recipeCodes.append(",");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the catch, so if parsing fails midway the codes gathered so far are still
            // saved; an empty or missing jsonval skips the write entirely.
            sharedPreferences.edit().putString("recipeCodeset", "" + recipeCodes).apply();

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets view type 0 and so the top layout; every other position gets type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        int count = listDatas.size();
        // At most six rows are shown; for example nine categories give six rows and three give
        // three.
        if (count > 6) {
            return 6;
        } else {
            return count;
        }
    }

    public void setDietPlan() {
        try {
            // Matches currentDietPlan against ten plan identifiers by substring, in this order,
            // and the first match picks that plan's JSON preference key; for example a value
            // containing paleo.diet.app reads paleojsonval. A matched plan whose JSON is empty
            // does nothing.
            if(sharedPreferences.getString("currentDietPlan", "").contains("keto.weightloss.diet.plan"))
            {
                if(!(sharedPreferences.getString("ketojsonval", "")).equals(""))
                parseDietPlan(sharedPreferences.getString("ketojsonval", ""));
            } else if(sharedPreferences.getString("currentDietPlan", "").contains("keto.vegetarian.diet.plan"))
            {
                if(!(sharedPreferences.getString("ketovegjsonval", "")).equals(""))
                parseDietPlan(sharedPreferences.getString("ketovegjsonval", ""));
            } else if(sharedPreferences.getString("currentDietPlan", "").contains("paleo.diet.app"))
            {
                if(!(sharedPreferences.getString("paleojsonval", "")).equals(""))
                parseDietPlan(sharedPreferences.getString("paleojsonval", ""));
            } else if(sharedPreferences.getString("currentDietPlan", "").contains("mediterranean.diet.weightloss"))
            {
                if(!(sharedPreferences.getString("mediterraneanjsonval", "")).equals(""))
                parseDietPlan(sharedPreferences.getString("mediterraneanjsonval", ""));
            } else if(sharedPreferences.getString("currentDietPlan", "").contains("low.carb.recipes.diet"))
            {
                if(!(sharedPreferences.getString("lowcarbjsonval", "")).equals(""))
                parseDietPlan(sharedPreferences.getString("lowcarbjsonval", ""));
            } else if(sharedPreferences.getString("currentDietPlan", "").contains("diabetes.apps.sugar.tracker.log"))
            {
                if(!(sharedPreferences.getString("diabeticjsonval", "")).equals(""))
                parseDietPlan(sharedPreferences.getString("diabeticjsonval", ""));
            } else if(sharedPreferences.getString("currentDietPlan", "").contains("dash.diet.meal.plan"))
            {
                if(!(sharedPreferences.getString("dashjsonval", "")).equals(""))
                parseDietPlan(sharedPreferences.getString("dashjsonval", ""));
            } else if(sharedPreferences.getString("currentDietPlan", "").contains("vegan.recipes.diet.plan"))
            {
                if(!(sharedPreferences.getString("veganjsonval", "")).equals(""))
                parseDietPlan(sharedPreferences.getString("veganjsonval", ""));
            } else if(sharedPreferences.getString("currentDietPlan", "").contains("weightloss.women.diet.lose_weight"))
            {
                if(!(sharedPreferences.getString("weightlossjsonval", "")).equals(""))
                parseDietPlan(sharedPreferences.getString("weightlossjsonval", ""));
            } else if(sharedPreferences.getString("currentDietPlan", "").contains("recipes.low.fat.diet"))
            {
                if(!(sharedPreferences.getString("lowfatjsonval", "")).equals(""))
                parseDietPlan(sharedPreferences.getString("lowfatjsonval", ""));
            }
            else {
            // The fallback uses appName itself as the key; when called from the start-plan click,
            // currentDietPlan has just been set to appName, so both name the same plan.
            if(!sharedPreferences.getString(appName, "").equals(""))
                parseDietPlan(sharedPreferences.getString(appName, ""));
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs plans.you with each entry holding a name and a days array; a missing key throws, and
     * the outer catch skips the rest of the method, including the navigation.
     */
    public void parseDietPlan(String jsonval) {
        try {
            JSONObject jsonObject = new JSONObject(jsonval);
            ArrayList<String> planData = null;
            JSONObject plansJSONObject = jsonObject.getJSONObject("plans");
            JSONArray youJSONArray=plansJSONObject.getJSONArray("you");
            for(int i=0;i<youJSONArray.length();i++)
            {
                JSONObject youJSONObject= youJSONArray.getJSONObject(i);
                String name = youJSONObject.getString("name");
                JSONArray daysJSONArray= youJSONObject.getJSONArray("days");
                // planData is recreated for each entry, so after the loop it holds only the days
                // of the last entry; if you is empty it stays null and dietPlanData is not
                // written.
                planData = new ArrayList<>();
                for(int j=0;j<daysJSONArray.length();j++)
                {
                    // Each day is kept as its string form, so objects are stored as their JSON
                    // text.
                    String dayCode = daysJSONArray.getString(j);
                    planData.add(dayCode);
                }

            }

            boolean checkIfPremium = false;
            if (sharedPreferences.getBoolean("purchased",false) ||
                    sharedPreferences.getBoolean("monthlySubscribed",false) ||
                    sharedPreferences.getBoolean("sixMonthSubscribed",false) ||
                    sharedPreferences.getBoolean("ConsumablePremiumFullApp",false))
            {
                checkIfPremium = true;
            }

            if (!checkIfPremium)
            {
                //not premium: open the premium card, or the weight screen if no plan preferences are set
                if(planData!=null) {
                // ArrayList.toString stores the list as "[a, b]" with a comma and a space between
                // items.
                sharedPreferences.edit().putString("dietPlanData",planData.toString()).apply();
                }
                // A non-empty prefsPlan leads to the onboarding screen with the fromCardView extra
                // and PremiumBuyFrom set; otherwise the user weight screen opens.
                if(!sharedPreferences.getString("prefsPlan","").equals(""))
                {

                    sharedPreferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromDietPlanTop").apply();
                    try {
                        Intent intent2 = new Intent(mContext, OnBoardingMainActivity.class);
                        intent2.putExtra("fromCardView", "fromCardView");
                        // CLEAR_TOP brings an existing instance of the target forward and removes
                        // the activities above it, and finishing the host activity next removes
                        // this screen as well.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent2);
                        activity.finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try
                    {
                        Intent explainIntent = new Intent(mContext, UserWeightActivity.class);
                        explainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(explainIntent);
                        activity.finish();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            } else
            {
                //open premium explore activity
                if(planData!=null) {
                    sharedPreferences.edit().putString("dietPlanData", planData.toString()).apply();
                }
                try
                {
                    Intent intent1 = new Intent(mContext, DietExploreActivity.class);
                    // The extras are read back from the preferences just written, with defaults
                    // used only if the keys are missing.
                    intent1.putExtra("appName", sharedPreferences.getString("currentDietPlan", "keto.weightloss.diet.plan"));
                    intent1.putExtra("dietName", sharedPreferences.getString("dietNameSelected", "Explore"));
                    intent1.putExtra("youOrAll", "you");
                    // Started from the host activity, which is then finished, so back navigation
                    // does not return here.
                    activity.startActivity(intent1);
                    activity.finish();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
