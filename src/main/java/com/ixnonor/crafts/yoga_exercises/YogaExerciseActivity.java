/*
 * Lists the exercises of one yoga workout and offers a start card that slides in after scrolling.
 * onCreate reads the workout from intent extras, parses the exercise JSON into yogaWorkoutCategory
 * groups holding YogaExerciseCategory items, and hands them with the workout details to
 * YogaExerciseAdapter through setRecyclerView. A scroll listener counts callbacks in scrollCount
 * to show or hide startPlanCard, whose enabled flag doubles as its shown state. Tapping the card
 * starts the player directly when a premium flag is set in preferences; otherwise it opens
 * PremiumCardDialog with the same details.
 */
package com.ixnonor.crafts.yoga_exercises;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class YogaExerciseActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    String exercisesList = "";
    public BaseValues mBaseValues = null;
    String exerciseTopImage = "", categoryName = "";
    int totalTime = 0;
    String intensity = "", level = "", goodFor = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yoga_exercise);
        // This is the same package-named private file PremiumCardDialog writes to, so the saved
        // workout keys land in one place.
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        recyclerView = findViewById(R.id.yoga_exercise_rv);
        startPlanCard = findViewById(R.id.startPlanCard);
        // Disabled stands for hidden here: the scroll listener only reveals the card while it is
        // disabled, so this starting state lets the first long scroll show it.
        startPlanCard.setEnabled(false);
        try {
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(YogaExerciseActivity.this, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing "exerciseslist" extra leaves exercisesList null, so parsing is skipped and no
        // adapter is set. Other missing string extras stay null and are skipped by the null checks
        // when saving.
        exercisesList = getIntent().getStringExtra("exerciseslist");
        exerciseTopImage = getIntent().getStringExtra("exercisesImage");
        categoryName = getIntent().getStringExtra("categoryName");

        // A missing "categoryTime" extra gives 0, which later makes the stored duration label
        // empty.
        totalTime = getIntent().getIntExtra("categoryTime", 0);
        intensity = getIntent().getStringExtra("categoryIntensity");
        level = getIntent().getStringExtra("categoryLevel");
        goodFor = getIntent().getStringExtra("categoryGoodFor");

        if (exercisesList != null) {
            try {
                // Expected shape is an array of groups with optional id, title and imageUrl and an
                // optional "exercises" array. For example, [{"title":"Warm
                // up","exercises":[{"name":"A","startTime":0,"endTime":30}]}] gives one group
                // holding one exercise.
                JSONArray exercisesListArray = new JSONArray(exercisesList);
                ArrayList <yogaWorkoutCategory> workoutCategory = new ArrayList<>();
                ArrayList<YogaExerciseCategory> exerciseCategoryList = null;
                String id="",title="",imageUrl="",exerciseId="",exerciseName="",exerciseVideoUrl="", exerciseDesc="", exerciseBenefit="";
                int startTime=0, endTime=0;
                JSONArray singleExerciseList;

                for (int exercise = 0; exercise < exercisesListArray.length(); exercise++) {
                    // exerciseId is reset for every group, but the other exercise fields are reset
                    // only when the group has an "exercises" array.
                    exerciseId = "";
                    id = exercisesListArray.getJSONObject(exercise).has("id") ? exercisesListArray.getJSONObject(exercise).getString("id") : "";
                    title = exercisesListArray.getJSONObject(exercise).has("title") ? exercisesListArray.getJSONObject(exercise).getString("title") : "";
                    imageUrl = exercisesListArray.getJSONObject(exercise).has("imageUrl") ? exercisesListArray.getJSONObject(exercise).getString("imageUrl") : "";
                    // A group without "exercises" is given the exerciseCategoryList of the
                    // previous group, or null if it is the first, so two groups can hold the same
                    // list object.
                    if (exercisesListArray.getJSONObject(exercise).has("exercises")) {
                        singleExerciseList = exercisesListArray.getJSONObject(exercise).getJSONArray("exercises");
                        exerciseCategoryList = new ArrayList<>();
                        exerciseName = "";
                        exerciseVideoUrl = "";
                        exerciseDesc = "";
                        exerciseBenefit = "";
                        startTime = 0;
                        endTime = 0;
                        // Missing keys keep the value from the previous exercise
                        for (int i = 0; i < singleExerciseList.length(); i++) {
                            if (singleExerciseList.getJSONObject(i).has("id")) {
                                exerciseId = singleExerciseList.getJSONObject(i).getString("id");
                            }
                            if (singleExerciseList.getJSONObject(i).has("name")) {
                                exerciseName = singleExerciseList.getJSONObject(i).getString("name");
                            }
                            if (singleExerciseList.getJSONObject(i).has("videoUrl")) {
                                exerciseVideoUrl = singleExerciseList.getJSONObject(i).getString("videoUrl");
                            }
                            if (singleExerciseList.getJSONObject(i).has("startTime")) {
                                startTime = singleExerciseList.getJSONObject(i).getInt("startTime");
                            }
                            if (singleExerciseList.getJSONObject(i).has("endTime")) {
                                endTime = singleExerciseList.getJSONObject(i).getInt("endTime");
                            }
                            if (singleExerciseList.getJSONObject(i).has("description")) {
                                exerciseDesc = singleExerciseList.getJSONObject(i).getString("description");
                            }
                            if (singleExerciseList.getJSONObject(i).has("benefit")) {
                                exerciseBenefit = singleExerciseList.getJSONObject(i).getString("benefit");
                            }
                            // Index i always equals the list's current size here, so add(i, ...)
                            // appends in JSON order; the same holds for the group index below.
                            exerciseCategoryList.add(i, new YogaExerciseCategory(exerciseId, exerciseName, exerciseVideoUrl, startTime, endTime, exerciseDesc, exerciseBenefit));
                        }
                    }
                    workoutCategory.add(exercise, new yogaWorkoutCategory(id, title, imageUrl, exerciseCategoryList));
                }
                setRecyclerView(workoutCategory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Show the start card after scrolling down a while, hide it again at the top
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    if (dy > 0) {
                        // scrollCount counts onScrolled callbacks, not pixels. Each downward
                        // callback adds one, and any other, including one with dy of 0, subtracts
                        // one.
                        scrollCount++;
                    } else {
                        scrollCount--;
                    }
                    // More than 30 net downward callbacks reveal the card. The enabled check stops
                    // the slide-in animation from replaying on every later callback.
                    if (scrollCount > 30) {
                        if (!startPlanCard.isEnabled()) {
                            startPlanCard.setVisibility(View.VISIBLE);
                            startPlanCard.setEnabled(true);
                            Animation animation = android.view.animation.AnimationUtils.loadAnimation(YogaExerciseActivity.this, R.anim.push_up_in);
                            startPlanCard.startAnimation(animation);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // canScrollVertically(-1) is false only when the list is at its top.
                    if (!recyclerView.canScrollVertically(-1)) {
                        if (startPlanCard.getVisibility() == View.VISIBLE) {
                            if (startPlanCard.getVisibility() == View.VISIBLE) {
                                startPlanCard.setEnabled(false);
                                Animation animation = android.view.animation.AnimationUtils.loadAnimation(YogaExerciseActivity.this, R.anim.push_down_out);
                                startPlanCard.startAnimation(animation);
                                // GONE is applied after 200 ms so the push_down_out animation
                                // plays on a visible view before it is removed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startPlanCard.setVisibility(View.GONE);
                                    }
                                }, 200);
                            }
                            // Resetting means the next reveal again needs more than 30 net
                            // downward callbacks from the top.
                            scrollCount = 0;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        startPlanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any one of the four stored flags counts as premium access.
                    if (sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false) || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                        try {
                            if (categoryName != null) {
                                sharedPreferences.edit().putString("yogaWorkoutName", categoryName).apply();
                            }
                            if (exerciseTopImage != null) {
                                sharedPreferences.edit().putString("yogaWorkoutImage", exerciseTopImage).apply();
                            }
                            if (exercisesList != null) {
                                sharedPreferences.edit().putString("yogaworkoutarray", exercisesList).apply();
                            }
                            // Same duration rule as the dialog: 600 seconds gives "10 min, " +
                            // level, and 0 or a null level gives "".
                            if (totalTime != 0 && level != null) {
                                if (totalTime >= 60) {
                                    sharedPreferences.edit().putString("yogaDurAndLevel", (totalTime / 60) + " min, " + level).apply();
                                } else {
                                    sharedPreferences.edit().putString("yogaDurAndLevel", (totalTime % 60) + " sec, " + level).apply();
                                }
                            } else {
                                sharedPreferences.edit().putString("yogaDurAndLevel", "").apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Intent newIntent = new Intent(YogaExerciseActivity.this, SecondMainActivity.class);
                            newIntent.putExtra("playerYogafragment", true);
                            newIntent.putExtra("category", categoryName);
                            startActivity(newIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // The screen width in pixels is passed on; the dialog uses it minus
                            // 120 as its minimum width.
                            DisplayMetrics metrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int width = metrics.widthPixels;
                            PremiumCardDialog premiumCardDialog = new PremiumCardDialog(YogaExerciseActivity.this, categoryName, exerciseTopImage, exercisesList, YogaExerciseActivity.this, width, totalTime, level);
                            premiumCardDialog.create();
                            premiumCardDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both are assigned in onCreate before the listeners that use them are attached.
     */
    CardView startPlanCard;
    SharedPreferences sharedPreferences;

    /**
     * Called from onCreate only after the JSON parsed fully. The adapter receives the grouped list
     * plus the raw workout details.
     */
    public void setRecyclerView(ArrayList <yogaWorkoutCategory> workoutCategoryList) {
        try {
            // Fixed size lets RecyclerView skip re-measuring itself on adapter changes, and the
            // cache keeps up to 20 off-screen item views without rebinding them.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            YogaExerciseAdapter yogaExerciseAdapter = new YogaExerciseAdapter(this, YogaExerciseActivity.this, workoutCategoryList, exerciseTopImage, categoryName, exercisesList, totalTime, level, intensity, goodFor);
            recyclerView.setAdapter(yogaExerciseAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Net count of scroll callbacks, where positive means downward; it can go negative when the
     * user scrolls up before the card is shown.
     */
    int scrollCount = 0;
}
