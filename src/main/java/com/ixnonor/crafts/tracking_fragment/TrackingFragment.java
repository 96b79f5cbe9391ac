/*
 * Drives a dashboard fragment: it inflates fragment_tracking, reads nearly all of its state from
 * one private SharedPreferences file (plus favorites and home JSON from the BaseValues database),
 * and fills cards for premium, favorites, the diet plan of the day, the saved yoga workout, water
 * glasses, weight, articles, recent videos, plans and yoga packs. onCreateView does almost all of
 * this in one pass, and it must assign rootView and the view fields before the get… section
 * builders run, because those builders use them. Water intake is shared state: every glass
 * listener reads and writes currentGlassDrink and currentDrinkAmount, while fillGlass and
 * emptyGlass only change images. Several features rotate once per day: they save today's
 * dd-MMM-yyyy text under a seed key and act only when that text changes.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.water_tracking.WaterTracking;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.diet_list.DietList;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.tracking_fragment.home_plans.RecentPlansdapter;
import com.ixnonor.crafts.tracking_fragment.recent_fav.RecentFavdapter;
import com.ixnonor.crafts.tracking_fragment.recent_video.RecentVideodapter;
import com.ixnonor.crafts.yoga_workout.yogaPackCategory;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects MainActivity as host: many handlers cast getActivity() to MainActivity for navController
 * or mBaseValues. Most of those casts sit inside try blocks, so under another host only those
 * actions are lost.
 */
public class TrackingFragment extends Fragment {


    /**
     * Horizontal lists for the dashboard sections. Most are looked up only inside the code that
     * fills them, after that code has found stored data, so they stay null when a section has
     * nothing to show.
     */
    RecyclerView recentVideoRv, recentPlanRv, recentYogaRv, articleRv, recipeHomeRv, recentFavRv, dietPlanRv;
    private static final int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 4097;

    RelativeLayout articleLayout;
    RelativeLayout recentVideoLayout;
    RelativeLayout exercise_layout;
    RelativeLayout recentYogaLayout;
    RelativeLayout recentPlansLayout;
    RelativeLayout dietLayout;
    RelativeLayout featureHeadLayout;

    /**
     * Request code checked in onActivityResult; only a RESULT_OK result carrying this code reaches
     * accessGoogleFit.
     */
    private static final int REQUEST_OAUTH_REQUEST_CODE = 4097;
    /**
     * Inflated layout kept for the section builders (getRecentVideos, getRecentPlans and the
     * others), which call rootView.findViewById; they depend on onCreateView having set it first.
     */
    private View rootView;
    /**
     * Shared helper taken from MainActivity when available. Its database object supplies the
     * favorites and the home category JSON, and get_asyncObj issues the article request.
     */
    BaseValues mBaseValues;
    RelativeLayout recipeLayout;
    RelativeLayout homePremiumLayout;
    RelativeLayout weightEnterLayout, twEnterLayout, finalWeightLayout, noWeightLayout;
    /**
     * Private preferences file named after the package and the only store this class uses: water
     * counters, weight strings, the diet-day index, purchase flags, language and every per-day
     * seed key live here. Other code that opens the same file name sees the same values.
     */
    SharedPreferences sharedPreferences;
    ProgressBar stepTrackProgress, waterTrackProgress = null;
    TextView waterLevelText = null;
    TextView storiesBelowText = null;
    TextView currentWaterText = null;
    TextView walkCountText, dayCountWalkText, exerciseNameText;
    TextView todaysDate, workoutAppText, recipeHead, recipeText, mainSetTextViewHead;
    TextView dayWalkTotalTime, assitentNameText, goalWeightText, currentWeightText, exercisesText, favCountText, dietPlanDay, todayDietName, yogaText, favNameText, recentYogaName;
    TextView calorieAmountText, storiesText;
    ImageView dietDayArrow;
    EditText weightEditText, tWeightEditText;
    TextView doneWeightButton, donetWeightButton;
    TextView kgOrLbsButton;
    boolean walkingClicked = false;
    ImageView storiesImageView, mealImageView, stepsImageView, walkImageView, waterImageView, favoriteImageView;
    /**
     * The sixteen fixed glass icons. Glasses one to eight and ten to sixteen toggle between filled
     * and empty, while glass_nine also acts as a plus button that keeps counting past nine.
     */
    ImageView glass_one, glass_two, glass_three, glass_four, glass_five, glass_six, glass_seven, glass_eight,
            glass_nine, glass_ten, glass_eleven, glass_twelve, glass_thirteen, glass_fourteen, glass_fifteen, glass_sixteen, recipeIv;
    View stepTrackerView = null, ketoAssitantView, recentPlanEmptyView = null, recentYogaEmptyView = null;
    /**
     * Next glass number used by ImageClickLIstener when it appends a glass to glassLayout. It
     * starts at 1 and moves with every add or removal that listener makes.
     */
    int imageTag = 1;
    /**
     * Container of the glass icons. ImageClickLIstener inserts and removes child views here by
     * index, so child positions have to line up with the glass numbers stored in the view tags.
     */
    FlexboxLayout glassLayout;
    ImageView decreaseWeight, increaseWeight;
    /**
     * Player created when glass sixteen becomes filled; each such fill replaces the reference with
     * a new instance from MediaPlayer.create.
     */
    MediaPlayer goal_achieved = null;

    /**
     * Builds the whole dashboard in one pass: finds the views, resolves mBaseValues, sets
     * visibility from stored preferences, restores the water glasses and the weight card, starts
     * the daily article fetch and wires every click. Most steps sit in their own try block, so a
     * missing view or bad JSON disables only that step and the rest still run. Lines outside a
     * try, such as the searchCard and glass listeners, would end the method if their view were
     * null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_tracking, container, false);

        // Opened by package name. getHomeCategories and getRecentPlans reopen the file through
        // getActivity().getPackageName(), which names the same file, so they see the values
        // written here.
        sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);

        // The card locals start as null and are declared outside the try below, so the listener
        // code after it can use them. If a lookup throws, every card not yet reached stays null.
        CardView stepTrackCardView = null;
        CardView waterRemainderCard = null;
        CardView dietDefaultCard  = null;
        CardView todaysWalkingCard = null;
        RelativeLayout recentFavLayout = null;
        CardView storiesCard = null;
        CardView goToWorkoutCard = null;
        CardView recipeCard = null;
        CardView settingsCard = null;
        CardView searchCard = null;
        // One try covers all the lookups in order. An exception stops the remaining lookups and
        // leaves the later fields null.
        try {
            stepTrackCardView = rootView.findViewById(R.id.stepTrackCardView);
            todaysWalkingCard = rootView.findViewById(R.id.todaysWalking);
            searchCard = rootView.findViewById(R.id.searchCard);
            waterRemainderCard = rootView.findViewById(R.id.waterRemainderCard);
            walkImageView = rootView.findViewById(R.id.walkImageView);
            storiesCard = rootView.findViewById(R.id.storiesCard);
            settingsCard = rootView.findViewById(R.id.settingsCard);
            todaysDate = rootView.findViewById(R.id.todaysDate);
            CardView todaysWeightCard = rootView.findViewById(R.id.todaysWeight);
            // The weight card opens the weight dialog; on closing, the card shows what it saved.
            todaysWeightCard.setOnClickListener(v -> {
                WeightEnterDialog weightDialog = new WeightEnterDialog(getActivity());
                // After the dialog closes, the listener rereads userWeightVal and targetWeight, so
                // the card shows whatever the dialog stored; absent keys display as empty text.
                // Both text views are assigned later in this block, before any click can happen.
                weightDialog.setOnDismissListener(d -> {
                    currentWeightText.setText(sharedPreferences.getString("userWeightVal", ""));
                    goalWeightText.setText(getResources().getString(R.string.goal_text) + ": " + sharedPreferences.getString("targetWeight", ""));
                });
                weightDialog.show();
            });
            weightEnterLayout = rootView.findViewById(R.id.weightEnterLayout);
            twEnterLayout = rootView.findViewById(R.id.twEnterLayout);
            finalWeightLayout = rootView.findViewById(R.id.finalWeightLayout);
            homePremiumLayout = rootView.findViewById(R.id.homePremiumLayout);
            articleLayout = rootView.findViewById(R.id.articleLayout);
            featureHeadLayout = rootView.findViewById(R.id.featureHeadLayout);
            recentVideoLayout = rootView.findViewById(R.id.recentVideoLayout);
            recentYogaLayout = rootView.findViewById(R.id.recentYogaLayout);
            exercise_layout = rootView.findViewById(R.id.exercise_layout);
            noWeightLayout = rootView.findViewById(R.id.noWeightLayout);
            favCountText = rootView.findViewById(R.id.favCountText);
            ketoAssitantView = rootView.findViewById(R.id.View1);
            dietDefaultCard = rootView.findViewById(R.id.dietDefaultCard);
            recipeCard = rootView.findViewById(R.id.recipeCard);
            goToWorkoutCard = rootView.findViewById(R.id.goToWorkoutCard);


            CardView premiumGoCard = rootView.findViewById(R.id.premiumGoCard);
            stepTrackerView = rootView.findViewById(R.id.View3);
            recentPlanEmptyView = rootView.findViewById(R.id.recentPlanEmptyView);
            recentYogaEmptyView = rootView.findViewById(R.id.recentYogaEmptyView);
            currentWeightText = rootView.findViewById(R.id.currentWeightText);
            dietPlanDay = rootView.findViewById(R.id.dietPlanDay);
            dietLayout = rootView.findViewById(R.id.dietLayout);
            todayDietName = rootView.findViewById(R.id.todayDietName);
            weightEditText = rootView.findViewById(R.id.weightEditText);
            tWeightEditText = rootView.findViewById(R.id.tWeightEditText);
            doneWeightButton = rootView.findViewById(R.id.doneWeightButton);
            donetWeightButton = rootView.findViewById(R.id.donetWeightButton);
            goalWeightText = rootView.findViewById(R.id.goalWeightText);
            dayWalkTotalTime = rootView.findViewById(R.id.dayWalkTotalTime);
            exercisesText = rootView.findViewById(R.id.exercisesText);
            dietDayArrow = rootView.findViewById(R.id.dietDayArrow);
            recentFavLayout = rootView.findViewById(R.id.recentFav);
            favoriteImageView = rootView.findViewById(R.id.favoriteImageView);
            favNameText = rootView.findViewById(R.id.favNameText);
            recentYogaName = rootView.findViewById(R.id.recentYogaName);
            yogaText = rootView.findViewById(R.id.yogaText);
            recipeText = rootView.findViewById(R.id.recipeText);
            recipeHead = rootView.findViewById(R.id.recipeHead);
            recipeIv = rootView.findViewById(R.id.recipeIv);
            CardView favoriteCardView = rootView.findViewById(R.id.favoriteCardView);
            recentPlansLayout = rootView.findViewById(R.id.recentPlansLayout);
            recipeLayout = rootView.findViewById(R.id.recipeLayout);
            currentWaterText = rootView.findViewById(R.id.currentWaterText);
            decreaseWeight = rootView.findViewById(R.id.decreaseWeight);
            increaseWeight = rootView.findViewById(R.id.increaseWeight);
            kgOrLbsButton = rootView.findViewById(R.id.kgOrLbsButton);
            workoutAppText = rootView.findViewById(R.id.workoutAppText);
            dayCountWalkText = rootView.findViewById(R.id.dayCountWalkText);
            exerciseNameText = rootView.findViewById(R.id.exerciseNameText);
            mainSetTextViewHead = rootView.findViewById(R.id.mainSetTextViewHead);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Uses the BaseValues owned by MainActivity when it exists. A null field, or a host
            // that is not MainActivity (its ClassCastException is caught below), falls back to a
            // fresh BaseValues built with null extra arguments.
            mBaseValues = ((MainActivity) getActivity()).mBaseValues;
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(getActivity(), null, null);
            }
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null, null);
        }

        // The premium banner shows only when none of the four purchase flags is true; any one of
        // purchased, monthlySubscribed, sixMonthSubscribed or ConsumablePremiumFullApp hides it.
        // The same four-flag test gates the diet days further down.
        if (!sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false)
                && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
            homePremiumLayout.setVisibility(View.VISIBLE);
        } else {
            homePremiumLayout.setVisibility(View.GONE);
        }
        // For English only, a 0 or 1 from Random picks one of two banner headlines on each view
        // creation. Other languages keep the layout's text.
        if (sharedPreferences.getString("languageset", "en").equals("en")) {
            int randomCat = new Random().nextInt(2);
            if (randomCat == 0) {
                mainSetTextViewHead.setText(getResources().getString(R.string.upgrade_to_premium));
            } else {
                mainSetTextViewHead.setText(getResources().getString(R.string.thirty_off_premium));
            }
        }

        try {
            // The running package name switches the feature card between yoga and dance content:
            // the yoga package gets the yoga strings and image, and every other package gets the
            // dance set. Glide uses the same drawable as both placeholder and image.
            String currentApp = getActivity().getPackageName();

            if (currentApp.equals("beginners.weight.loss.workout.women.yoga")) {
                yogaText.setText(getResources().getString(R.string.start_your_yoga));
                recipeHead.setText(getResources().getString(R.string.yoga_videos));
                recipeText.setText(getResources().getString(R.string.learn_more_about_yoga));
                Glide.with(getActivity()).load(ResourcesCompat.getDrawable(getResources(), R.drawable.yoga_home, null))
                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.yoga_home, null)).into(recipeIv);
            } else {
                yogaText.setText(getResources().getString(R.string.get_fit_by_dancing));
                recipeHead.setText(getResources().getString(R.string.dance_videos));
                recipeText.setText(getResources().getString(R.string.watch_and_learn_dance));
                Glide.with(getActivity()).load(ResourcesCompat.getDrawable(getResources(), R.drawable.aerobic_home_img, null))
                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.aerobic_home_img, null)).into(recipeIv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Search opens SecondMainActivity with the boolean extra searchFragment set to true; that
        // one extra is all the target activity receives.
        searchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(getActivity(), SecondMainActivity.class);
                    i.putExtra("searchFragment", true);
                    getActivity().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The diet card and its arrow launch DietExploreActivity with identical extras: the stored
        // plan id (default keto.weightloss.diet.plan), the stored diet name (default Explore) and
        // youOrAll set to you. A change to one listener has to be made in both.
        dietLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent(getActivity(), DietExploreActivity.class);
                    intent.putExtra("appName", sharedPreferences.getString("currentDietPlan", "keto.weightloss.diet.plan"));
                    intent.putExtra("dietName", sharedPreferences.getString("dietNameSelected", "Explore"));
                    intent.putExtra("youOrAll", "you");
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dietDayArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent(getActivity(), DietExploreActivity.class);
                    intent.putExtra("appName", sharedPreferences.getString("currentDietPlan", "keto.weightloss.diet.plan"));
                    intent.putExtra("dietName", sharedPreferences.getString("dietNameSelected", "Explore"));
                    intent.putExtra("youOrAll", "you");
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // Favorites come from the local database. A non-empty list sets the count label to the
            // size, a space and the fav_tiles string, and shows the horizontal list. A null or
            // empty list shows "0 " plus the same string and leaves recentFavLayout as laid out.
            ArrayList dbFavoritesList = mBaseValues.db_sqlite_operations_clearables.selectfavs();

            if (dbFavoritesList != null && dbFavoritesList.size() > 0) {
                favCountText.setText("" + dbFavoritesList.size() + " " + getActivity().getResources().getString(R.string.fav_tiles));

                try {
                    recentFavLayout.setVisibility(View.VISIBLE);
                    recentFavRv = rootView.findViewById(R.id.recentFavRv);
                    recentFavRv.setHasFixedSize(true);
                    // These cache settings repeat for every horizontal list in this class: up to
                    // 20 off-screen item views are kept, and the drawing cache is enabled at high
                    // quality.
                    recentFavRv.setItemViewCacheSize(20);
                    recentFavRv.setDrawingCacheEnabled(true);
                    recentFavRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recentFavRv.setLayoutManager(linearLayoutManager);

                    RecentFavdapter flowerCategoriesAdapter = new RecentFavdapter(getActivity(), dbFavoritesList);
                    recentFavRv.setAdapter(flowerCategoriesAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                favCountText.setText("0 " + getActivity().getResources().getString(R.string.fav_tiles));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each tap draws 0 or 1 and opens OnBoardingMainActivity with fromCardView set to either
        // fromCardView or fromCardViewOne, so the two values come up about equally often.
        homePremiumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Random random = new Random();

                    if (random.nextInt(2) == 0) {
                        Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                        intent.putExtra("fromCardView", "fromCardView");
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                        intent.putExtra("fromCardView", "fromCardViewOne");
                        getActivity().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // Any language other than English hides the yoga, diet and exercise sections outright.
            // For English, each section's visibility follows whether its preference key holds a
            // non-empty string.
            if (!sharedPreferences.getString("languageset", "en").equals("en")) {
                recentYogaLayout.setVisibility(View.GONE);
                dietLayout.setVisibility(View.GONE);
                dietDefaultCard.setVisibility(View.GONE);
                exercise_layout.setVisibility(View.GONE);
            } else {

                // With no saved yoga workout name, the exercise card hides and the empty-state
                // view shows; the two are always set to opposite states.
                if (sharedPreferences.getString("yogaWorkoutName", "").equals("")) {
                    exercise_layout.setVisibility(View.GONE);
                    recentYogaEmptyView.setVisibility(View.VISIBLE);

                } else {
                    exercise_layout.setVisibility(View.VISIBLE);
                    recentYogaEmptyView.setVisibility(View.GONE);

                }

                // Heading text only: a non-empty workout array switches it from the generic string
                // to the recent-workout string.
                if (sharedPreferences.getString("yogaworkoutarray", "").equals("")) {
                    exercisesText.setText(getResources().getString(R.string.workout_text));
                } else {
                    exercisesText.setText(getResources().getString(R.string.recent_workout_text));
                }


                // Without a current diet plan, the plan layout hides and the default card and
                // empty view show. With a plan, the empty view hides and dietLayout shows;
                // dietDefaultCard is not touched in that branch, so its layout default decides.
                if (sharedPreferences.getString("currentDietPlan", "").equals("")) {
                    dietLayout.setVisibility(View.GONE);
                    dietDefaultCard.setVisibility(View.VISIBLE);
                    recentPlanEmptyView.setVisibility(View.VISIBLE);
                } else {
                    recentPlanEmptyView.setVisibility(View.GONE);
                    dietLayout.setVisibility(View.VISIBLE);
                }


                if (sharedPreferences.getString("yogaPackJson", "").equals("")) {
                    recentYogaLayout.setVisibility(View.GONE);
                } else {
                    recentYogaLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Navigation cards switch destinations through MainActivity.navController. Under a
        // different host the cast throws, the catch absorbs it, and the tap does nothing.
        dietDefaultCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((MainActivity) getActivity()).navController.navigate(R.id.dietListFragment, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        goToWorkoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((MainActivity) getActivity()).navController.navigate(R.id.yogaListFragment, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The recipe card navigates to newHome and also sets the bottom navigation's selected
        // item, so the highlighted tab matches the destination. recipeLayout gets the same handler
        // in getHomeCategories.
        recipeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    ((MainActivity) getActivity()).navController.navigate(R.id.newHome, null);

                    BottomNavigationView bottomNavigationView = ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                    bottomNavigationView.setSelectedItemId(R.id.newHome);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Today's diet-plan list is built only when a plan JSON is stored; otherwise dietPlanRv
        // gets no adapter.
        if (!sharedPreferences.getString("dietPlanData", "").equals("")) {

            ArrayList<DietPlanData> dietList = new ArrayList<>();
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            String formattedDate = df.format(currentTime);
            // The default of -1 makes the first advance below land on day 0.
            int startNoOfDays = sharedPreferences.getInt("dietNumberOfDays", -1);

            try {
                // The day index advances at most once per calendar date; dietClear holds the last
                // date seen, in dd-MMM-yyyy form. The new date is written before the JSON is
                // parsed, so if parsing fails, today still counts as visited and the stored index
                // does not move.
                if (!sharedPreferences.getString("dietClear", "").equals(formattedDate)) {

                    sharedPreferences.edit().putString("dietClear", formattedDate).apply();
                    startNoOfDays += 1;
                    String jsonVal = sharedPreferences.getString("dietPlanData", "");
                    JSONArray jsonArrayDays = new JSONArray(jsonVal);
                    // Wraps past the last day with modulo. Example: a 7-day plan with stored index
                    // 6 advances to 7, and 7 % 7 gives 0, so the plan restarts at day 0. For an
                    // empty array the modulo divides by zero, and the catch below takes the
                    // ArithmeticException.
                    if (startNoOfDays >= jsonArrayDays.length()) {
                        startNoOfDays = startNoOfDays % jsonArrayDays.length();
                    }
                    sharedPreferences.edit().putInt("dietNumberOfDays", startNoOfDays).apply();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set to true only from day index 2 onward, and only for users with none of the four
            // purchase flags, so days 0 and 1 are always built with false. Every entry of a day
            // gets the same flag through the DietPlanData constructor.
            boolean hasPremiumPlan = false;
            try {
                String jsonVal = sharedPreferences.getString("dietPlanData", "");
                JSONArray jsonArrayDays = new JSONArray(jsonVal);
                try {
                    if (startNoOfDays >= 2 && !sharedPreferences.getBoolean("purchased", false) && !sharedPreferences.getBoolean("monthlySubscribed", false)
                            && !sharedPreferences.getBoolean("sixMonthSubscribed", false) && !sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                        // free users only get the first days of a plan
                        hasPremiumPlan = true;
                    }

                    // Only a day object that has an exercises array produces entries. An index
                    // beyond the array length throws a JSONException, caught below, which leaves
                    // dietList empty while the adapter is still attached.
                    if (jsonArrayDays.getJSONObject(startNoOfDays).has("exercises")) {
                        Log.d("dietPlanData", "has exercise size: " + dietList.size());
                        JSONArray currentExercisesArray = jsonArrayDays.getJSONObject(startNoOfDays).getJSONArray("exercises");

                        // Each entry is read on its own: a missing key keeps its default (an empty
                        // string, or 0 for duration), and a JSONException in one entry skips only
                        // that entry.
                        for (int j = 0; j < currentExercisesArray.length(); j++) {

                            try {

                                String title = "";
                                String _id = "";
                                String img = "";
                                String code = "";
                                String cal = "";
                                String fat = "";
                                String carb = "";
                                String prot = "";
                                String serves = "";
                                int duration = 0;
                                String name = "";


                                if (currentExercisesArray.getJSONObject(j).has("title")) {
                                    title = currentExercisesArray.getJSONObject(j).getString("title");
                                }
                                if (currentExercisesArray.getJSONObject(j).has("_id")) {
                                    _id = currentExercisesArray.getJSONObject(j).getString("_id");
                                }


                                if (currentExercisesArray.getJSONObject(j).has("duration")) {
                                    duration = currentExercisesArray.getJSONObject(j).getInt("duration");
                                }


                                if (currentExercisesArray.getJSONObject(j).has("name")) {
                                    name = currentExercisesArray.getJSONObject(j).getString("name");
                                }


                                if (currentExercisesArray.getJSONObject(j).has("img")) {
                                    img = currentExercisesArray.getJSONObject(j).getString("img");
                                }


                                if (currentExercisesArray.getJSONObject(j).has("code")) {
                                    code = currentExercisesArray.getJSONObject(j).getString("code");
                                }

                                if (currentExercisesArray.getJSONObject(j).has("serves")) {
                                    serves = currentExercisesArray.getJSONObject(j).getString("serves");
                                }


                                JSONObject nutObj = currentExercisesArray.getJSONObject(j);
                                // The nutrition values sit under a nested nutrition object. cal,
                                // fat, carb and prot are each optional and come back as strings
                                // even when stored as numbers, because JSONObject.getString
                                // converts them.
                                if (nutObj.has("nutrition")) {

                                    if (currentExercisesArray.getJSONObject(j).getJSONObject("nutrition").has("cal")) {
                                        cal = currentExercisesArray.getJSONObject(j).getJSONObject("nutrition").getString("cal");
                                    }

                                    if (currentExercisesArray.getJSONObject(j).getJSONObject("nutrition").has("fat")) {
                                        fat = currentExercisesArray.getJSONObject(j).getJSONObject("nutrition").getString("fat");
                                    }

                                    if (currentExercisesArray.getJSONObject(j).getJSONObject("nutrition").has("carb")) {
                                        carb = currentExercisesArray.getJSONObject(j).getJSONObject("nutrition").getString("carb");
                                    }

                                    if (currentExercisesArray.getJSONObject(j).getJSONObject("nutrition").has("prot")) {
                                        prot = currentExercisesArray.getJSONObject(j).getJSONObject("nutrition").getString("prot");
                                    }
                                }


                                // The constructor's argument order is title, _id, duration, name,
                                // img, code, serves, cal, carb, fat, prot, then the premium flag.
                                // carb comes before fat here, although they are read in the other
                                // order above.
                                dietList.add(new DietPlanData(title, _id, duration, name, img, code, serves, cal, carb, fat, prot, hasPremiumPlan));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        Log.d("dietPlanData", "tracking size: " + dietList.size());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The heading joins the your_plan string, " - " and dietNameSelected; an absent name
            // leaves the dash at the end.
            todayDietName.setText(getResources().getString(R.string.your_plan) + " - " + sharedPreferences.getString("dietNameSelected", ""));


            // Entries scroll horizontally, and the adapter receives the list built above, which
            // may be empty.
            dietPlanRv = rootView.findViewById(R.id.dietPlanRv);
            dietPlanRv.setHasFixedSize(true);
            dietPlanRv.setItemViewCacheSize(20);
            dietPlanRv.setDrawingCacheEnabled(true);
            dietPlanRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            dietPlanRv.setLayoutManager(linearLayoutManager);

            DietPlanAdapter flowerCategoriesAdapter = new DietPlanAdapter(getActivity(), dietList);
            dietPlanRv.setAdapter(flowerCategoriesAdapter);
        }

        try {
            // The workout card shows the saved yoga workout name and loads its saved image URL
            // through Glide, with tile_default_diet as the placeholder while loading.
            exerciseNameText.setText(sharedPreferences.getString("yogaWorkoutName", ""));

            Glide.with(getActivity()).load(sharedPreferences.getString("yogaWorkoutImage", "")).placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null)).into(walkImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = df.format(currentTime);

        String exerciseValuesArray = sharedPreferences.getString("yogaworkoutarray", "");


        // The walking name is filled in, but the view is then made INVISIBLE, so it still takes up
        // layout space.
        dayCountWalkText.setText(sharedPreferences.getString("walkingName", ""));
        dayCountWalkText.setVisibility(View.INVISIBLE);


        // yogaDurAndLevel is shown exactly as stored, with no formatting.
        dayWalkTotalTime.setText(sharedPreferences.getString("yogaDurAndLevel", ""));

        // The card opens SecondMainActivity on the yoga player with the current workout name as
        // category; when no name is saved, an empty string is passed.
        todaysWalkingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(getActivity(), SecondMainActivity.class);
                    i.putExtra("playerYogafragment", true);
                    i.putExtra("category", sharedPreferences.getString("yogaWorkoutName", ""));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // The glass lookups are outside any try, and the glass listeners below rely on all sixteen
        // views being present.
        glassLayout = (FlexboxLayout) rootView.findViewById(R.id.glassLayout);
        glass_one = rootView.findViewById(R.id.glass_one);
        glass_two = rootView.findViewById(R.id.glass_two);
        glass_three = rootView.findViewById(R.id.glass_three);
        glass_four = rootView.findViewById(R.id.glass_four);
        glass_five = rootView.findViewById(R.id.glass_five);
        glass_six = rootView.findViewById(R.id.glass_six);
        glass_seven = rootView.findViewById(R.id.glass_seven);
        glass_eight = rootView.findViewById(R.id.glass_eight);
        glass_nine = rootView.findViewById(R.id.glass_nine);
        glass_ten = rootView.findViewById(R.id.glass_ten);
        glass_eleven = rootView.findViewById(R.id.glass_eleven);
        glass_twelve = rootView.findViewById(R.id.glass_twelve);
        glass_thirteen = rootView.findViewById(R.id.glass_thirteen);
        glass_fourteen = rootView.findViewById(R.id.glass_fourteen);
        glass_fifteen = rootView.findViewById(R.id.glass_fifteen);
        glass_sixteen = rootView.findViewById(R.id.glass_sixteen);


        // Today's date in dd-MMM-yyyy, the pattern shared by every once-per-day key in this class.
        // The month text follows the default locale, so a locale change also changes the string
        // and triggers another reset.
        Date currentTime2 = Calendar.getInstance().getTime();

        SimpleDateFormat df2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate2 = df2.format(currentTime2);

        // reset the water counter once per day
        if (!sharedPreferences.getString("waterClear", "").equals(formattedDate2)) {

            // Clearing sets both counters to 0 and the waterMax flag to false, each with its own
            // apply. The check just below then sets the display text again.
            sharedPreferences.edit().putString("waterClear", formattedDate2).apply();
            sharedPreferences.edit().putInt("currentGlassDrink", 0).apply();
            sharedPreferences.edit().putInt("currentDrinkAmount", 0).apply();
            sharedPreferences.edit().putBoolean("waterMax", false).apply();

            currentWaterText.setText(getResources().getString(R.string.start_tracking));
        }


        Log.d("currentWaterText", "water: " + sharedPreferences.getInt("currentDrinkAmount", 0));
        // The label shows the stored amount, a space and the glass string; an amount of zero shows
        // start_tracking instead.
        if(sharedPreferences.getInt("currentDrinkAmount", 0)!=0)
        {
            currentWaterText.setText(((sharedPreferences.getInt("currentDrinkAmount", 0))) + " " + getResources().getString(R.string.glass));
        }
        else
        {
            currentWaterText.setText(getResources().getString(R.string.start_tracking));
        }
        // Restores the icons without user input. A count of 1 to 8 refills glasses 1 up to the
        // count. A count of 9 or more fills glasses 1 to 8 and puts the plus image on glass_nine,
        // so glasses ten to sixteen keep their layout image even when the count has passed them.
        if (sharedPreferences.getInt("currentGlassDrink", 0) >= 1) {
            if (sharedPreferences.getInt("currentGlassDrink", 0) >= 9) {
                fillGlass(1,  8);
                glass_nine.setImageResource(R.drawable.img_glass_plus);
            }
            else
            {
                fillGlass(1,  sharedPreferences.getInt("currentGlassDrink", 0));
            }
        }
        // Glass one works as a reset once anything has been drunk: with a count of 1 or more it
        // animates every filled glass from the count down to 1 and sets both counters to 0. From a
        // count of 0 it fills only the first glass.
        glass_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 1) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 1);
                    sharedPreferences.edit().putInt("currentGlassDrink", 0).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 0).apply();
                } else {
                    fillGlass(1, 1);
                    sharedPreferences.edit().putInt("currentGlassDrink", 1).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Every numbered glass n other than nine follows one rule. If the count already reaches n,
        // the glasses from the count down to n empty and the count becomes n-1; otherwise the
        // glasses from count+1 up to n fill and the count becomes n. Example: at count 6, a tap on
        // glass two empties 6, 5, 4, 3 and 2 and leaves 1.
        glass_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 2) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 2);
                    sharedPreferences.edit().putInt("currentGlassDrink", 1).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 1).apply();
                } else {
                    // fillGlass(count+1, 2) fills glasses 1 and 2 from a count of 0, and only
                    // glass 2 from a count of 1.
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 2);
                    sharedPreferences.edit().putInt("currentGlassDrink", 2).apply();
                    // In these handlers currentDrinkAmount always mirrors currentGlassDrink; the
                    // factor of 1 keeps the amount equal to the glass count.
                    sharedPreferences.edit().putInt("currentDrinkAmount", 2 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Example: at count 1, a tap on glass three fills 2 and 3 and stores 3; a second tap
        // empties only glass 3 and stores 2.
        glass_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 3) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 3);
                    sharedPreferences.edit().putInt("currentGlassDrink", 2).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 2 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 3);
                    sharedPreferences.edit().putInt("currentGlassDrink", 3).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 3 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // With a count of 9 or more (reached through glass_nine), a tap on glass four empties from
        // the count down to 4 and stores 3. fillGlass and emptyGlass skip any number above 16.
        glass_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 4) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 4);
                    sharedPreferences.edit().putInt("currentGlassDrink", 3).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 3 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 4);
                    sharedPreferences.edit().putInt("currentGlassDrink", 4).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 4 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Example: at count 2, a tap on glass five fills 3, 4 and 5 and stores 5 in both keys.
        glass_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 5) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 5);
                    sharedPreferences.edit().putInt("currentGlassDrink", 4).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 4 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 5);
                    sharedPreferences.edit().putInt("currentGlassDrink", 5).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 5 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Example: at count 9, a tap on glass six empties 9 down to 6 and stores 5.
        glass_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 6) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 6);
                    sharedPreferences.edit().putInt("currentGlassDrink", 5).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 5 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 6);
                    sharedPreferences.edit().putInt("currentGlassDrink", 6).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 6 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same rule with n = 7: filling stores 7 and emptying stores 6.
        glass_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 7) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 7);
                    sharedPreferences.edit().putInt("currentGlassDrink", 6).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 6 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 7);
                    sharedPreferences.edit().putInt("currentGlassDrink", 7).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 7 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // At count 8, a tap on glass eight empties only glass 8 and stores 7. The count rises past
        // eight only through glass_nine or a higher glass.
        glass_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 8) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 8);
                    sharedPreferences.edit().putInt("currentGlassDrink", 7).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 7 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 8);
                    sharedPreferences.edit().putInt("currentGlassDrink", 8).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 8 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // glass_nine is an adder, not a toggle. Below 30, each tap raises the count by one (or
        // jumps it to 9 when it is under 9), plays the fill animation and brings back the plus
        // image after 350 ms. It never empties any glass.
        glass_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (sharedPreferences.getInt("currentGlassDrink", 0) < 30) {

                        int tagVal = 0;
                        // At 9 or more only the counter moves; for example, 12 becomes 13 and no
                        // other glass changes. Below 9, glasses count+1 through 9 fill first and
                        // the count becomes 9.
                        if (sharedPreferences.getInt("currentGlassDrink", 0) >= 9) {
                            tagVal = sharedPreferences.getInt("currentGlassDrink", 0) + 1;

                        } else {
                            fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 9);
                            tagVal = 9;
                        }

                        try {
                            glass_nine.setImageResource(R.drawable.filling_animation);
                            ((AnimationDrawable) glass_nine.getDrawable()).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The Handler is created on the main thread here, so the delayed image
                        // swap runs on the UI thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                glass_nine.setImageResource(R.drawable.img_glass_plus);
                            }
                        }, 350);

                        // The counter is saved after the animation is scheduled, and the label
                        // below reads the saved value back.
                        sharedPreferences.edit().putInt("currentGlassDrink", tagVal).apply();
                        sharedPreferences.edit().putInt("currentDrinkAmount", tagVal * 1).apply();

                        try {
                            currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
            } else {
                    // At 30 or more the tap is refused: the glass is disabled for 2100 ms, about
                    // the length of a short toast, and a water_warning toast is shown.
                    try {
                        glass_nine.setEnabled(false);
                        glass_nine.setClickable(false);

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                glass_nine.setEnabled(true);
                                glass_nine.setClickable(true);
                            }
                        }, 2100);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Toast.makeText(getActivity(), getResources().getString(R.string.water_warning), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Glasses ten to sixteen use the same fill and empty rule as glasses two to eight, so a
        // count above the tapped number (reached through glass_nine) is emptied down to it.
        // Example: at count 13, a tap on glass ten empties 13, 12, 11 and 10 and stores 9.
        glass_ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 10) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 10);
                    sharedPreferences.edit().putInt("currentGlassDrink", 9).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 9 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 10);
                    sharedPreferences.edit().putInt("currentGlassDrink", 10).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 10 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Example: at count 4, a tap on glass eleven fills 5 through 11, including glass_nine's
        // slot, and stores 11.
        glass_eleven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 11) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 11);
                    sharedPreferences.edit().putInt("currentGlassDrink", 10).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 10 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 11);
                    sharedPreferences.edit().putInt("currentGlassDrink", 11).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 11 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        glass_twelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 12) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 12);
                    sharedPreferences.edit().putInt("currentGlassDrink", 11).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 11 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 12);
                    sharedPreferences.edit().putInt("currentGlassDrink", 12).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 12 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        glass_thirteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 13) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 13);
                    sharedPreferences.edit().putInt("currentGlassDrink", 12).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 12 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 13);
                    sharedPreferences.edit().putInt("currentGlassDrink", 13).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 13 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        glass_fourteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 14) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 14);
                    sharedPreferences.edit().putInt("currentGlassDrink", 13).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 13 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 14);
                    sharedPreferences.edit().putInt("currentGlassDrink", 14).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 14 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Glass fifteen stores 15 when it fills and 14 when it empties; after the tap the label
        // shows the stored amount.
        glass_fifteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreferences.getInt("currentGlassDrink", 0) >= 15) {
                    emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 15);
                    sharedPreferences.edit().putInt("currentGlassDrink", 14).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 14 * 1).apply();
                } else {
                    fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 15);
                    sharedPreferences.edit().putInt("currentGlassDrink", 15).apply();
                    sharedPreferences.edit().putInt("currentDrinkAmount", 15 * 1).apply();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Glass sixteen is the only glass handler wrapped in an outer try, and the only one that
        // plays a sound, which happens after filling up to sixteen.
        glass_sixteen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (sharedPreferences.getInt("currentGlassDrink", 0) >= 16) {
                        emptyGlass(sharedPreferences.getInt("currentGlassDrink", 1), 16);
                        sharedPreferences.edit().putInt("currentGlassDrink", 15).apply();
                        sharedPreferences.edit().putInt("currentDrinkAmount", 15 * 1).apply();
                    } else {
                        fillGlass(sharedPreferences.getInt("currentGlassDrink", 1) + 1, 16);
                        sharedPreferences.edit().putInt("currentGlassDrink", 16).apply();
                        sharedPreferences.edit().putInt("currentDrinkAmount", 16 * 1).apply();


                        try {
                            // MediaPlayer.create returns null when the raw resource cannot be
                            // prepared. The inner catch then absorbs the failure from start, and
                            // the saved count is unaffected.
                            goal_achieved = MediaPlayer.create(getActivity(), R.raw.drink_goal_achieved);
                            goal_achieved.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    currentWaterText.setText(sharedPreferences.getInt("currentDrinkAmount", 0) + " " + getResources().getString(R.string.glass));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Without a saved plan, the no-weight card opens UserWeightActivity with showPlanData set
        // to true.
        noWeightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getActivity(), UserWeightActivity.class);
                    intent.putExtra("showPlanData", true);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The label shows the stored unit, or Kg when nothing is stored.
        kgOrLbsButton.setText(sharedPreferences.getString("WeightKgorLb", "Kg"));

        kgOrLbsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toggle compares only against lowercase kg. A stored kg becomes lbs, and any
                // other value, including the default Kg or the Lb written below, becomes kg.
                // Example: with nothing stored, the first tap gives kg and the second gives lbs.
                if (sharedPreferences.getString("WeightKgorLb", "Kg").equals("kg")) {
                    sharedPreferences.edit().putString("WeightKgorLb", "lbs").apply();
                } else {
                    sharedPreferences.edit().putString("WeightKgorLb", "kg").apply();
                }

                kgOrLbsButton.setText(sharedPreferences.getString("WeightKgorLb", "Kg"));
            }
        });

        Log.d("prefsPlan", "itemval prefsPlan: " + sharedPreferences.getString("prefsPlan", ""));
        // An empty prefsPlan shows the prompt card. Otherwise the prompt and both entry layouts
        // hide and the final weight card shows.
        if (sharedPreferences.getString("prefsPlan", "").equals("")) {
            noWeightLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                noWeightLayout.setVisibility(View.GONE);
                weightEnterLayout.setVisibility(View.GONE);
                twEnterLayout.setVisibility(View.GONE);
                finalWeightLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Log.d("prefsPlan", "itemval: " + sharedPreferences.getString("prefsPlan", ""));
                String itemval = sharedPreferences.getString("prefsPlan", "");
                JSONObject jsonObject = new JSONObject(itemval);


                if (jsonObject.has("weight")) {

                    // The plan seeds userWeightVal and targetWeight only while userWeightVal is
                    // empty. After that, the stored strings (which the +/- buttons or the dialog
                    // may have edited) take priority over the plan JSON.
                    if (sharedPreferences.getString("userWeightVal", "").equals("")) {

                        // The unit comes from the weight text: text containing kg in any letter
                        // case sets Kg, and anything else sets Lb.
                        if (jsonObject.getString("weight").toLowerCase().contains("kg")) {
                            sharedPreferences.edit().putString("WeightKgorLb", "Kg").apply();
                        } else {
                            sharedPreferences.edit().putString("WeightKgorLb", "Lb").apply();
                        }


                        sharedPreferences.edit().putString("userWeightVal", jsonObject.getString("weight")).apply();
                        sharedPreferences.edit().putString("targetWeight", jsonObject.getString("tweight")).apply();
                        currentWeightText.setText(jsonObject.getString("weight"));
                        goalWeightText.setText(getResources().getString(R.string.goal_text) + ": " + jsonObject.getString("tweight"));
                    } else {
                        goalWeightText.setText(getResources().getString(R.string.goal_text) + ": " + sharedPreferences.getString("targetWeight", ""));
                        currentWeightText.setText(sharedPreferences.getString("userWeightVal", ""));

                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        // Steps the stored weight down by 0.1 and keeps its unit suffix.
        decreaseWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("prefsPlan", "decrease clicked");
                try {
                    if (!sharedPreferences.getString("userWeightVal", "").equals("")) {
                        String weightVal = sharedPreferences.getString("userWeightVal", "");
                        // Keeps only digits and dots, so "72.5 kg" becomes "72.5". Text with two
                        // dots fails to parse, and the catch leaves the stored value unchanged.
                        weightVal = weightVal.replaceAll("[^\\d.]", "");
                        Log.d("prefsPlan", " decrease number: " + weightVal);
                        Log.d("prefsPlan", " decrease weight: " + (Float.parseFloat(weightVal)));
                        Log.d("prefsPlan", " decrease weight: " + (Double.parseDouble(weightVal)));
                        // values are kept at one decimal place
                        double scale = (int) Math.pow(10.0, 1.0);
                        // Worked example: 72.5 gives round(725.0)/10 = 72.5; minus 0.1 gives 72.4;
                        // times 10 and rounded gives 724; divided by 10 gives 72.4; with a space
                        // and the stored unit it becomes "72.4 Kg". The outer rounding removes
                        // floating-point error such as 72.39999. An unset unit leaves a trailing
                        // space.
                        weightVal = Math.round((Math.round(Double.parseDouble(weightVal) * scale) / scale - 0.1) * scale) / scale
                                + " " + sharedPreferences.getString("WeightKgorLb", "");
                        sharedPreferences.edit().putString("userWeightVal", weightVal).apply();
                        currentWeightText.setText(sharedPreferences.getString("userWeightVal", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Mirrors the decrease handler, adding 0.1 instead.
        increaseWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("prefsPlan", "increase clicked");
                try {
                    if (sharedPreferences.getString("userWeightVal", "") != "") {
                        String weightVal = sharedPreferences.getString("userWeightVal", "");
                        weightVal = weightVal.replaceAll("[^\\d.]", "");

                        double scale = (int) Math.pow(10.0, 1.0);
                        // Example: "65.04 lbs" gives 650.4, rounded to 650, so 65.0; plus 0.1
                        // gives 65.1, then 651, so 65.1, stored as "65.1 " plus the unit. A value
                        // with more than one decimal is first rounded to one.
                        weightVal = Math.round((Math.round(Double.parseDouble(weightVal) * scale) / scale + 0.1) * scale) / scale
                                + " " + sharedPreferences.getString("WeightKgorLb", "");
                        sharedPreferences.edit().putString("userWeightVal", weightVal).apply();
                        currentWeightText.setText(sharedPreferences.getString("userWeightVal", ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            // The header is the weekday name from pattern EEEE, a comma, then the default locale's
            // medium date format; monthName holds the weekday text.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            java.util.Date date = Calendar.getInstance().getTime();
            DateFormat dateFormat =
                    SimpleDateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            String monthName = simpleDateFormat.format(date);
            String todays = monthName + ", " + dateFormat.format(date);
            todaysDate.setText(todays);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Both labels switch to Roboto-Regular loaded from assets/onboarding, and
            // regular_getTypeface builds a new Typeface on each call.
            walkCountText = rootView.findViewById(R.id.walkCountText);
            walkCountText.setTypeface(regular_getTypeface(getContext()));

            waterLevelText = rootView.findViewById(R.id.waterLevelText);
            waterLevelText.setTypeface(regular_getTypeface(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recent plans visibility comes from whether dietListJson has content; getRecentPlans can
        // still hide the section afterwards if parsing fails.
        if (sharedPreferences.getString("dietListJson", "") != "") {
            recentPlansLayout.setVisibility(View.VISIBLE);
        } else {
            recentPlansLayout.setVisibility(View.GONE);
        }

        // The section builders run only after every view field is assigned and mBaseValues is
        // resolved, because they use both. getHomeCategories also attaches recipeLayout's click
        // handler.
        getHomeCategories();
        getRecentPlans();
        getRecentVideos();
        getRecentYogaVideos();

        try {
            Log.d("areticg", "jsonval: " + sharedPreferences.getString("jsonval", ""));
            // The article section and today's refresh request both need a non-empty jsonval from
            // an earlier run. With nothing cached, or the literal text null, both article views
            // hide and this class makes no request.
            if (sharedPreferences.getString("jsonval", "").trim().equals("") ||
                    sharedPreferences.getString("jsonval", "").trim().equals("null") ||
                    sharedPreferences.getString("jsonval", "").equals(null)) {
                Log.d("areticg", "jsonval enter: " + sharedPreferences.getString("jsonval", ""));

                articleLayout.setVisibility(View.GONE);
                featureHeadLayout.setVisibility(View.GONE);
            } else {
                // Articles are shown for six language codes: ar, en, ru, fr, es and pl. Any other
                // language hides only articleLayout and leaves featureHeadLayout as laid out.
                if (sharedPreferences.getString("languageset", "en").equals("ar")
                        || sharedPreferences.getString("languageset", "en").equals("en")
                        || sharedPreferences.getString("languageset", "en").equals("ru")
                        || sharedPreferences.getString("languageset", "en").equals("fr")
                        || sharedPreferences.getString("languageset", "en").equals("es")
                        || sharedPreferences.getString("languageset", "en").equals("pl")) {
                    articleLayout.setVisibility(View.VISIBLE);
                    featureHeadLayout.setVisibility(View.VISIBLE);

                    try {
                        Date articleTime = Calendar.getInstance().getTime();

                        SimpleDateFormat articleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        String articleDate = articleDateFormat.format(articleTime);

                        if (!getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                                .getString("articleSeed", "").equals(articleDate)) {
                            // articles are refreshed at most once per day
                            getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                                    .edit().putString("articleSeed", articleDate).apply();

                            // The URL is the app_article_url resource plus the query parameters
                            // from BaseValues. For the yoga package, its package name in the URL
                            // is replaced by com.ixnonor.yogatraining.
                            String articleUrl = getContext().getString(R.string.app_article_url) + mBaseValues.getUrlParameters(getActivity());


                            if (articleUrl.contains("beginners.weight.loss.workout.women.yoga")) {
                                articleUrl = articleUrl.replace("beginners.weight.loss.workout.women.yoga", "com.ixnonor.yogatraining");
                            }

                            // The keto recipes package adds an appname parameter with a language
                            // suffix for each of the five non-English article languages; English
                            // adds none.
                            if (getContext().getPackageName().equals("com.ixnonor.ketorecipes")) {
                                if (sharedPreferences.getString("languageset", "en").equals("ar")) {

                                    articleUrl += "&appname=com.ixnonor.ketorecipes_ar";
                                } else if (sharedPreferences.getString("languageset", "en").equals("ru")) {

                                    articleUrl += "&appname=com.ixnonor.ketorecipes_ru";
                                } else if (sharedPreferences.getString("languageset", "en").equals("fr")) {

                                    articleUrl += "&appname=com.ixnonor.ketorecipes_fr";
                                } else if (sharedPreferences.getString("languageset", "en").equals("es")) {

                                    articleUrl += "&appname=com.ixnonor.ketorecipes_es";
                                } else if (sharedPreferences.getString("languageset", "en").equals("pl")) {

                                    articleUrl += "&appname=com.ixnonor.ketorecipes_pl";
                                }

                            }

                            try {

                                // Asks for the first page of 60 items, with rstream appended as a
                                // bare flag that has no value.
                                articleUrl = articleUrl + "&rstream" + "&" + "page=1&num=60";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            Log.d("areticg", "" + articleUrl);
                            // The request runs asynchronously and only stores the body. This view
                            // creation already used the previous jsonval, so new articles show up
                            // on a later one. articleSeed is written before the request and
                            // onFailure does nothing, so a failed request is not retried until the
                            // date changes.
                            mBaseValues.get_asyncObj().get(getContext(), articleUrl, new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                    try {

                                        // new String(byte[]) decodes with the platform default
                                        // charset, which is UTF-8 on Android. The handler only
                                        // writes the preference and touches no views.
                                        String str = new String(response);
                                        sharedPreferences.edit().putString("jsonval", "" + str).apply();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                }
                            });


                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                } else {
                    articleLayout.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The recent video section shows whenever recentVideo holds text; getRecentVideos has
            // already filled its list from the same key.
            if (sharedPreferences.getString("recentVideo", "").equals("")) {
                recentVideoLayout.setVisibility(View.GONE);
            } else {
                recentVideoLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String totalCalorieAmount = sharedPreferences.getString("totalCalorieAmount", "");
        if (totalCalorieAmount != null) {
            totalCalorieAmount.equals("");
        }

        try {
            int todaysTotal = sharedPreferences.getInt("todaysTotal", 0);
            new DecimalFormat("#,###,###").format(todaysTotal);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        Date calorieTime = Calendar.getInstance().getTime();

        SimpleDateFormat calorieDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String todayDate = calorieDateFormat.format(calorieTime);

        String calorieDate = sharedPreferences.getString("fCurrentDate", "");

        if ((calorieDate != null) && (!calorieDate.equals(""))) {
            try {
                Date date1 = calorieDateFormat.parse(calorieDate);
                calorieDateFormat.parse(todayDate).getTime();
                date1.getTime();
            } catch (ParseException e) {
                Log.d("wefaraefw", "error " + e.getMessage());
                e.printStackTrace();
            }
        }

        // A ripple drawable set as foreground gives touch feedback drawn over the card's content.
        storiesCard.setForeground(getResources().getDrawable(R.drawable.ripple));

        try {
            // The water card opens the full WaterTracking screen as a separate activity.
            waterRemainderCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), WaterTracking.class));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Settings navigates to settingsFragment2 through MainActivity's navController, and the
        // stories card below goes to favorite2 the same way.
        settingsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((MainActivity) getActivity()).navController.navigate(R.id.settingsFragment2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (storiesCard != null) {
            try {
                storiesCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((MainActivity) getActivity()).navController.navigate(R.id.favorite2, null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            stepTrackCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return this.rootView;
    }


    /**
     * Only a RESULT_OK result whose request code matches REQUEST_OAUTH_REQUEST_CODE reaches
     * accessGoogleFit. Every result still goes to super first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_OAUTH_REQUEST_CODE) {
                try {
                    accessGoogleFit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }




    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Works out which day of a category plan applies: the whole days between startDate and today
     * plus the dateClicked offset, saved as lastNumberOfDays. Example: a start four days ago and
     * dateClicked 2 give 6. With categorysize 6 that reaches the end, so the index resets to 0,
     * dateClicked becomes 0 and today becomes the new startDate. An empty startDate counts as
     * today, which leaves just the offset.
     */
    private void getTodaysMeal() {
        int numbers_of_days = sharedPreferences.getInt("categorysize", 0);
        int numberOfDays = sharedPreferences.getInt("dateClicked", 0);
        String startDate = sharedPreferences.getString("startDate", "");
        String catName = sharedPreferences.getString("categoryName", "");
        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");

        try {
            Date currenttt = new Date();
            // This pattern has a trailing space. Parsing with myFormat still works, because
            // DateFormat.parse(String) stops at the end of the pattern and ignores leftover text.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy ");
            String dateFormatted = formatter.format(currenttt);

            Date date1 = null;
            String strtDate = "";
            if (startDate == null || startDate.trim().equals("")) {
                strtDate = dateFormatted;
            } else {
                strtDate = startDate;
            }
            Log.d("errorwhenworkout", "setWorkOutCard: no error");
            date1 = myFormat.parse(dateFormatted);
            Date date2 = myFormat.parse(strtDate);

            long difference = date1.getTime() - date2.getTime();

            // The millisecond difference is divided by 86,400,000 and truncated. Math.abs makes a
            // start date in the future count the same as one in the past.
            int selectedNoOfDays = (int) (Math.abs(difference) / (24 * 60 * 60 * 1000));

            int noOfDays = selectedNoOfDays + numberOfDays;

            Log.d("nownoofdays", "noOfDays: " + noOfDays + " , size= " + numbers_of_days);
            // Both keys reset together with the index, so the next call counts from today with no
            // offset.
            if (noOfDays >= numbers_of_days) {
                noOfDays = 0;
                sharedPreferences.edit().putInt("dateClicked", noOfDays).apply();
                sharedPreferences.edit().putString("startDate", dateFormatted).apply();
            }
            try {

                sharedPreferences.edit().putInt("lastNumberOfDays", noOfDays).apply();


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (ParseException e) {
            Log.d("errorwhenworkout", "setWorkOutCard: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds a new Typeface from the asset on every call; onCreateView calls it twice.
     */
    public Typeface regular_getTypeface(Context mContext) {
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "onboarding/Roboto-Regular.ttf");
        return typeface;
    }




    /**
     * Expands a compact plan JSON. It takes the days of the first entry in plans.all, replaces
     * each day's image index with the value from the top-level images array, and replaces each
     * exercise's desc and title indices with entries from descriptions and titles. It then stores
     * the first day's image as walkingImage and all the days as walkingarray.
     */
    public void parseJson(String jsonval) {

        try {
            JSONObject jsonObject = new JSONObject(jsonval);
            JSONObject plans = jsonObject.getJSONObject("plans");
            JSONArray allPlans = plans.getJSONArray("all");
            JSONArray description = null;
            // descriptions, titles and images are optional lookup tables; when one is missing, the
            // matching index fields stay as numbers.
            if (jsonObject.has("descriptions")) {
                description = jsonObject.getJSONArray("descriptions");
            }
            JSONArray titles = null;
            if (jsonObject.has("titles")) {
                titles = jsonObject.getJSONArray("titles");
            }
            JSONArray images = null;
            if (jsonObject.has("images")) {
                images = jsonObject.getJSONArray("images");
            }


            ArrayList<DietList> dietLists = new ArrayList<DietList>();
            if (allPlans.length() >= 1) {
                JSONArray days = allPlans.getJSONObject(0).getJSONArray("days");

                ArrayList<String> walkingPlans = new ArrayList<String>();
                for (int i = 0; i < days.length(); i++) {

                    JSONObject currentObject = null;
                    try {
                        // Each day is parsed again from its string form, so the edits below build
                        // a new object that days.put writes back.
                        currentObject = new JSONObject(days.getString(i));
                        // replace index references with the shared image, description and title values
                        try {
                            // JSONArray.get throws for an index outside the table. That
                            // JSONException is caught, so the day keeps its numeric image and the
                            // exercises are still processed.
                            if (images != null && images.get(currentObject.getInt("image")) != null) {
                                currentObject.put("image", images.get(currentObject.getInt("image")));
                            } else {
                                Log.d("wefawef", "images array is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONArray exercises = currentObject.getJSONArray("exercises");


                        for (int k = 0; k < exercises.length(); k++) {

                            JSONObject currentObject2 = null;
                            try {
                                try {
                                    // Example: an exercise {"desc":2,"title":0} becomes one whose
                                    // desc is descriptions[2] and whose title is titles[0]. Each
                                    // replacement has its own try, so a failed desc lookup does
                                    // not stop the title lookup.
                                    currentObject2 = new JSONObject(exercises.getString(k));

                                    if (description != null) {
                                        if (description.get(currentObject2.getInt("desc")) != null) {
                                            currentObject2.put("desc", description.get(currentObject2.getInt("desc")));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (titles != null) {

                                        if (titles.get(currentObject2.getInt("title")) != null) {
                                            currentObject2.put("title", titles.get(currentObject2.getInt("title")));
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The resolved exercise replaces the original in the exercises
                                // array, which belongs to currentObject, so the day written back
                                // below carries the resolved exercises.
                                exercises.put(k, currentObject2);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        days.put(i, currentObject);

                        // After the put, days.getString(i) returns the resolved day's JSON text.
                        walkingPlans.add(days.getString(i));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    sharedPreferences.edit().putString("walkingImage", days.getJSONObject(0).getString("image")).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // ArrayList.toString joins the day strings as "[a, b]", which reads as a JSON
                // array because each element is JSON object text.
                sharedPreferences.edit().putString("walkingarray", walkingPlans.toString()).apply();


            }




        } catch (Exception e) {

            Log.d("ioexceptionqq", e.getMessage());
            e.printStackTrace();

        }
    }



    private void accessGoogleFit() {
    }


    /**
     * Starts the fill animation on glasses firstGlass through lastGlass inclusive, lowest first.
     * Numbers outside 1 to 16 are skipped, and a firstGlass greater than lastGlass runs no
     * iterations.
     */
    public void fillGlass(int firstGlass, int lastGlass) {
        for (int i = firstGlass; i <= lastGlass; i++) {

            if (i == 1) {
                glass_one.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_one.getDrawable()).start();
            } else if (i == 2) {
                glass_two.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_two.getDrawable()).start();
            } else if (i == 3) {
                glass_three.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_three.getDrawable()).start();
            } else if (i == 4) {
                glass_four.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_four.getDrawable()).start();
            } else if (i == 5) {
                glass_five.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_five.getDrawable()).start();
            } else if (i == 6) {
                glass_six.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_six.getDrawable()).start();
            } else if (i == 7) {
                glass_seven.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_seven.getDrawable()).start();
            } else if (i == 8) {
                glass_eight.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_eight.getDrawable()).start();
            } else if (i == 9) {
                glass_nine.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_nine.getDrawable()).start();
            } else if (i == 10) {
                glass_ten.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_ten.getDrawable()).start();
            } else if (i == 11) {
                glass_eleven.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_eleven.getDrawable()).start();
            } else if (i == 12) {
                glass_twelve.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_twelve.getDrawable()).start();
            } else if (i == 13) {
                glass_thirteen.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_thirteen.getDrawable()).start();
            } else if (i == 14) {
                glass_fourteen.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_fourteen.getDrawable()).start();
            } else if (i == 15) {
                glass_fifteen.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_fifteen.getDrawable()).start();
            } else if (i == 16) {
                glass_sixteen.setImageResource(R.drawable.filling_animation);
                ((AnimationDrawable) glass_sixteen.getDrawable()).start();
            }


        }
    }

    /**
     * Mirror of fillGlass that walks downward: the glasses from firstGlass down to lastGlass
     * inclusive get water_empty_animation. Callers pass the current count first, so emptyGlass(7,
     * 3) animates 7, 6, 5, 4 and 3, and any number above 16 from a high count is skipped.
     */
    public void emptyGlass(int firstGlass, int lastGlass) {
        for (int i = firstGlass; i >= lastGlass; i--) {


            if (i == 1) {
                glass_one.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_one.getDrawable()).start();
            } else if (i == 2) {
                glass_two.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_two.getDrawable()).start();
            } else if (i == 3) {
                glass_three.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_three.getDrawable()).start();
            } else if (i == 4) {
                glass_four.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_four.getDrawable()).start();
            } else if (i == 5) {
                glass_five.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_five.getDrawable()).start();
            } else if (i == 6) {
                glass_six.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_six.getDrawable()).start();
            } else if (i == 7) {
                glass_seven.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_seven.getDrawable()).start();
            } else if (i == 8) {
                glass_eight.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_eight.getDrawable()).start();
            } else if (i == 9) {
                glass_nine.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_nine.getDrawable()).start();
            } else if (i == 10) {
                glass_ten.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_ten.getDrawable()).start();
            } else if (i == 11) {
                glass_eleven.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_eleven.getDrawable()).start();
            } else if (i == 12) {
                glass_twelve.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_twelve.getDrawable()).start();
            } else if (i == 13) {
                glass_thirteen.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_thirteen.getDrawable()).start();
            } else if (i == 14) {
                glass_fourteen.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_fourteen.getDrawable()).start();
            } else if (i == 15) {
                glass_fifteen.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_fifteen.getDrawable()).start();
            } else if (i == 16) {
                glass_sixteen.setImageResource(R.drawable.water_empty_animation);
                ((AnimationDrawable) glass_sixteen.getDrawable()).start();
            }


        }
    }

    /**
     * Builds the recent video list from the recentVideo key, an object whose recentVideo array
     * holds entries with Effect_code, Effect_name, image_url and channel. The four field variables
     * live outside the loop, so an entry missing a key reuses the previous entry's value for it.
     */
    public void getRecentVideos() {
        try {
            String videoJson = "";
            videoJson = sharedPreferences.getString("recentVideo", "");
            if (!videoJson.equals("")) {
                JSONObject jsonObject = new JSONObject(videoJson);
                JSONArray o = jsonObject.getJSONArray("recentVideo");
                ArrayList<recentVideoCategory> recentVideoCategories = new ArrayList<>();

                String category_name = "";

                String channel = "";
                String effectCode = "";
                String imgUrl = "";
                for (int j = 0; j < o.length(); j++) {
                    try {
                        if (o.getJSONObject(j).has("Effect_code")) {
                            effectCode = o.getJSONObject(j).getString("Effect_code");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (o.getJSONObject(j).has("Effect_name")) {
                            category_name = o.getJSONObject(j).getString("Effect_name");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (o.getJSONObject(j).has("image_url")) {
                            imgUrl = o.getJSONObject(j).getString("image_url");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (o.getJSONObject(j).has("channel")) {
                            channel = o.getJSONObject(j).getString("channel");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // add(j, ...) at index j appends, because the list grows by one on each
                    // iteration.
                    recentVideoCategories.add(j, new recentVideoCategory(channel, category_name, effectCode, imgUrl));

                }

                recentVideoRv = rootView.findViewById(R.id.recentVideoRv);
                recentVideoRv.setHasFixedSize(true);
                recentVideoRv.setItemViewCacheSize(20);
                recentVideoRv.setDrawingCacheEnabled(true);
                recentVideoRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recentVideoRv.setLayoutManager(linearLayoutManager);

                RecentVideodapter flowerCategoriesAdapter = new RecentVideodapter(getActivity(), recentVideoCategories);
                recentVideoRv.setAdapter(flowerCategoriesAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads home.superCategoryList from yogaPackJson, keeps one category per day chosen at random,
     * and builds a yogaPackCategory for every pack in it. Any exception, including an empty
     * category list or a missing home object, hides recentYogaLayout.
     */
    public void getRecentYogaVideos() {
        try {
            String yogaPack = "";
            yogaPack = sharedPreferences.getString("yogaPackJson", "");
            if (!yogaPack.equals("")) {
                ArrayList<yogaPackCategory> yogaPackList = new ArrayList<>();
                ArrayList<String> homeCategoryList = new ArrayList<>();
                String jsonString = yogaPack;
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject homeJSONObject = jsonObject.getJSONObject("home");

                if (homeJSONObject.has("superCategoryList")) {
                    JSONArray superCategoryJsonArray = homeJSONObject.getJSONArray("superCategoryList");

                    int randomCat = 0;

                    try {
                        Date currentTime = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        String formattedDate = df.format(currentTime);

                        // yogaCatSeed holds the date of the last pick, and randomYogaCat holds the
                        // index. For an empty list nextInt throws; that is caught here, and the
                        // lookup below then reads the stored or default index.
                        if (!sharedPreferences.getString("yogaCatSeed", "").equals(formattedDate)) {
                            // pick a new category once per day
                            randomCat = new Random().nextInt(superCategoryJsonArray.length());

                            sharedPreferences.edit().putString("yogaCatSeed", formattedDate).apply();


                            sharedPreferences.edit().putInt("randomYogaCat", randomCat).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // The stored index always wins, and the locally drawn value is only the
                    // default when nothing is stored. If the list has shrunk below a stored index,
                    // getJSONObject throws and the section stays hidden until the next day's pick.
                    randomCat = sharedPreferences.getInt("randomYogaCat", randomCat);


                    String catName = "";
                    if (superCategoryJsonArray.getJSONObject(randomCat).has("name")) {
                        catName = superCategoryJsonArray.getJSONObject(randomCat).getString("name");
                    }

                    if (superCategoryJsonArray.getJSONObject(randomCat).has("packs")) {
                        JSONArray packJSONArray = superCategoryJsonArray.getJSONObject(randomCat).getJSONArray("packs");
                        int randomPack = 0;

                        try {
                            Date currentTime = Calendar.getInstance().getTime();
                            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                            String formattedDate = df.format(currentTime);

                            if (!sharedPreferences.getString("yogaPackSeed", "").equals(formattedDate)) {
                                // pick a new pack once per day
                                randomPack = new Random().nextInt(packJSONArray.length());


                                sharedPreferences.edit().putString("yogaPackSeed", formattedDate).apply();


                                sharedPreferences.edit().putInt("randomYogaPack", randomPack).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // for more than 3 packs in a category
                        int maxPack = Math.min(packJSONArray.length(), 2);

                        if (packJSONArray.length() > 3 && sharedPreferences.getInt("randomYogaPack", randomPack) >= packJSONArray.length() - 2) {
                            randomPack = sharedPreferences.getInt("randomYogaPack", randomPack);
                            maxPack = sharedPreferences.getInt("randomYogaPack", randomPack);
                        } else if (packJSONArray.length() > 3) {
                            randomPack = sharedPreferences.getInt("randomYogaPack", randomPack);
                            maxPack = sharedPreferences.getInt("randomYogaPack", randomPack);

                        }
                        // Every pack in the category is converted in order, whatever the daily
                        // pack pick was.
                        for (int j = 0; j < packJSONArray.length(); j++) {
                            StringBuilder goodFor = new StringBuilder();
                            String name = "";
                            String imageUrl = "";
                            int totalTime = 0;
                            String intensity = "";
                            String level = "";
                            String workoutValue = "";
                            if (packJSONArray.getJSONObject(j).has("name")) {
                                name = packJSONArray.getJSONObject(j).getString("name");
                            }


                            if (packJSONArray.getJSONObject(j).has("imageUrl")) {
                                imageUrl = packJSONArray.getJSONObject(j).getString("imageUrl");
                            }


                            if (packJSONArray.getJSONObject(j).has("totalTime")) {
                                totalTime = packJSONArray.getJSONObject(j).getInt("totalTime");
                            }


                            if (packJSONArray.getJSONObject(j).has("intensity")) {
                                intensity = packJSONArray.getJSONObject(j).getString("intensity");
                            }


                            if (packJSONArray.getJSONObject(j).has("level")) {
                                level = packJSONArray.getJSONObject(j).getString("level");
                            }


                            if (packJSONArray.getJSONObject(j).has("goodFor")) {

                                // goodFor entries are joined with " • ", so ["Balance","Focus"]
                                // gives "Balance • Focus", with no separator after the last entry.
                                for (int k = 0; k < packJSONArray.getJSONObject(j).getJSONArray("goodFor").length(); k++) {
                                    goodFor.append(packJSONArray.getJSONObject(j).getJSONArray("goodFor").getString(k));
                                    if (k < (packJSONArray.getJSONObject(j).getJSONArray("goodFor").length() - 1)) {
                                        goodFor.append(" " + "•" + " ");
                                    }
                                }
                            }

                            if (packJSONArray.getJSONObject(j).has("workouts")) {

                                // The workouts array is passed on as its JSON text and is not
                                // parsed here.
                                workoutValue = packJSONArray.getJSONObject(j).getJSONArray("workouts").toString();

                            }


                            // add(j, ...) appends, because j always equals the current list size.
                            yogaPackList.add(j, new yogaPackCategory(name, imageUrl, totalTime, intensity, level, goodFor.toString(), workoutValue));
                        }
                    }
                    recentYogaRv = rootView.findViewById(R.id.recentYogaRv);
                    recentYogaRv.setHasFixedSize(true);
                    recentYogaRv.setItemViewCacheSize(20);
                    recentYogaRv.setDrawingCacheEnabled(true);
                    recentYogaRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    recentYogaRv.setLayoutManager(linearLayoutManager);
                }
            }
        } catch (Exception e) {

            // Any failure hides the whole yoga section instead of showing a partial list.
            recentYogaLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Shows up to three home categories from the database's home JSON array, starting at an index
     * chosen once per day, and skips entries with a blank category or an image URL containing
     * buypremium. An empty string hides recipeLayout, and so does any exception.
     */
    public void getHomeCategories() {

        try {
            String homeJson = mBaseValues.db_sqlite_operations_clearables.getHome();
            if (!homeJson.equals("")) {
                JSONArray jsonObject = new JSONArray(homeJson);
                int randomCat = 0;
                try {
                    // A fresh index is drawn on every call but saved only when categoryHomeSeed
                    // differs from today, so for the rest of the day the stored randomCatefory is
                    // used.
                    randomCat = new Random().nextInt(jsonObject.length());

                    Date currentTime2 = Calendar.getInstance().getTime();

                    SimpleDateFormat df2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate2 = df2.format(currentTime2);

                    if (!getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                            .getString("categoryHomeSeed", "").equals(formattedDate2)) {
                        // pick a new category once per day
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                                .edit().putString("categoryHomeSeed", formattedDate2).apply();

                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                                .edit().putInt("randomCatefory", randomCat).apply();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }


                // When nothing is stored, the default is the middle index, for example 5 for ten
                // categories.
                randomCat = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                        .getInt("randomCatefory", jsonObject.length() / 2);
                int maxVal = 2;

                // The window covers three entries. With more than four categories and a start near
                // the end, the start moves back 3. Example with 10: stored 8 becomes 5, giving 5
                // to 7, while stored 4 gives 4 to 6. With four or fewer categories the window is
                // fixed at 0 to 2.
                if (jsonObject.length() > 4 && randomCat > jsonObject.length() - 3) {
                    randomCat = randomCat - 3;
                    maxVal = randomCat + 2;
                } else if (jsonObject.length() > 4) {
                    maxVal = randomCat + 2;

                } else {
                    randomCat = 0;
                }

                ArrayList<homeVideoCategory> homeVideoCategoryArrayList = new ArrayList<homeVideoCategory>();
                String categName = "";
                String imgurl = "";
                int count = 0;
                // count tracks the next insert position, so skipped entries leave no gaps in the
                // list.
                for (int i = randomCat; i <= maxVal; i++) {
                    try {
                        if (jsonObject.getJSONObject(i).has("category")) {
                            categName = jsonObject.getJSONObject(i).getString("category");
                            if (categName.trim().equals("")) {
                                continue;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (jsonObject.getJSONObject(i).has("imgurl")) {
                            imgurl = jsonObject.getJSONObject(i).getString("imgurl");
                            // Entries whose image URL contains buypremium are skipped.
                            if (imgurl.contains("buypremium")) {

                                continue;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    homeVideoCategoryArrayList.add(count, new homeVideoCategory(categName, imgurl));
                    count++;

                }

                recipeHomeRv = rootView.findViewById(R.id.recipeHomeRv);
                recipeHomeRv.setHasFixedSize(true);
                recipeHomeRv.setItemViewCacheSize(20);
                recipeHomeRv.setDrawingCacheEnabled(true);
                recipeHomeRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recipeHomeRv.setLayoutManager(linearLayoutManager);

            } else {
                // An empty home string hides the recipe section for this view.
                recipeLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

            recipeLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // The handler is attached after the try, so the recipe section still navigates to newHome
        // and updates the bottom navigation even when the list failed to load.
        recipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    ((MainActivity) getActivity()).navController.navigate(R.id.newHome, null);

                    BottomNavigationView bottomNavigationView = ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                    bottomNavigationView.setSelectedItemId(R.id.newHome);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills recentPlanRv with three consecutive diets from home.diets in dietListJson, starting at
     * an index picked once per day. Each diet gets a random featured label and carries its full
     * JSON text.
     */
    public void getRecentPlans() {

        try {
            String dietJson = sharedPreferences.getString("dietListJson", "");
            if (!dietJson.equals("")) {
                JSONObject jsonObject = new JSONObject(dietJson);
                JSONObject homeJSONObject = jsonObject.getJSONObject("home");
                JSONArray diets = homeJSONObject.getJSONArray("diets");
                int maxVal = Math.min(diets.length(), 2);
                int randomCat = 0 ;
                try {
                    // A new index is drawn on every call but saved to randomPlanNo only on the
                    // first call of a date (categoryPlanSeed); later calls that day read the saved
                    // index.
                    randomCat = new Random().nextInt(diets.length());
                    Date currentTime2 = Calendar.getInstance().getTime();

                    SimpleDateFormat df2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate2 = df2.format(currentTime2);

                    if (!getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                            .getString("categoryPlanSeed", "").equals(formattedDate2)) {
                        // pick a new plan once per day
                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                                .edit().putString("categoryPlanSeed", formattedDate2).apply();

                        getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                                .edit().putInt("randomPlanNo", randomCat).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }



                // Example with 8 diets: saved 7 gives 5 to 7, saved 6 gives 4 to 6, saved 3 gives
                // 3 to 5, and saved 5 gives 5 to 7. Near the ends of short lists the window can
                // reach outside the array; the JSONException then goes to the outer catch, which
                // hides recentPlansLayout.
                randomCat = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE)
                        .getInt("randomPlanNo", diets.length()/2);
                // shift the three shown plans back when the pick is near the end of the list
                if(randomCat == diets.length()-1){
                    randomCat = diets.length()-3 ;
                    maxVal = diets.length()-1 ;
                }else if(randomCat == diets.length()-2){
                    randomCat = diets.length()-4 ;
                    maxVal = diets.length()-2 ;
                }else{
                    maxVal = randomCat + 2;
                }

                ArrayList<DietList> dietList = new ArrayList<DietList>();
                for (int i = randomCat; i <= maxVal; i++) {
                    String name = "";
                    String app = "";
                    String img = "";
                    String desc = "";
                    String description = "";
                    String quote = "";
                    String featured = "";
                    ArrayList<String> goals = new ArrayList<String>();
                    if (diets.getJSONObject(i).has("name")) {
                        name = diets.getJSONObject(i).getString("name");
                    }


                    if (diets.getJSONObject(i).has("app")) {
                        app = diets.getJSONObject(i).getString("app");
                    }


                    if (diets.getJSONObject(i).has("img")) {
                        img = diets.getJSONObject(i).getString("img");
                    }


                    if (diets.getJSONObject(i).has("desc")) {
                        desc = diets.getJSONObject(i).getString("desc");
                    }

                    if (diets.getJSONObject(i).has("description")) {
                        description = diets.getJSONObject(i).getString("description");
                    }



                    if (diets.getJSONObject(i).has("quote")) {
                        quote = diets.getJSONObject(i).getString("quote");
                    }


                    if (diets.getJSONObject(i).has("goals")) {

                        JSONArray goalJsonArray = diets.getJSONObject(i).getJSONArray("goals");

                        // The goals are copied in order into a list of strings.
                        for (int j = 0; j < goalJsonArray.length(); j++) {
                            try {
                                goals.add(j, goalJsonArray.getString(j));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        // nextInt(6) gives 0 to 5: values 1 to 5 pick five different labels and 0
                        // falls to the default featured_diet, so each of the six labels is equally
                        // likely.
                        int randomFeatured = new Random().nextInt(6);
                        switch (randomFeatured) {
                            case 1:
                                featured = getContext().getResources().getString(R.string.featured);
                                break;
                            case 2:
                                featured = getContext().getResources().getString(R.string.our_favorites);
                                break;
                            case 3:
                                featured = getContext().getResources().getString(R.string.try_something_new);
                                break;
                            case 4:
                                featured = getContext().getResources().getString(R.string.lets_diet);
                                break;
                            case 5:
                                featured = getContext().getResources().getString(R.string.diet_life);
                                break;
                            default:
                                featured = getContext().getResources().getString(R.string.featured_diet);
                                break;
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                    // The last argument is the diet's whole JSON text, so the adapter can use
                    // every field, not only the ones extracted here.
                    dietList.add(new DietList(name, app, img, desc, featured, description, quote, goals, diets.getJSONObject(i).toString()));
                }


                recentPlanRv = rootView.findViewById(R.id.recentPlanRv);
                recentPlanRv.setHasFixedSize(true);
                recentPlanRv.setItemViewCacheSize(20);
                recentPlanRv.setDrawingCacheEnabled(true);
                recentPlanRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recentPlanRv.setLayoutManager(linearLayoutManager);

                // RecentPlansdapter also receives mBaseValues along with the list.
                RecentPlansdapter categoriesAdapter = new RecentPlansdapter(getActivity(), dietList, mBaseValues);
                recentPlanRv.setAdapter(categoriesAdapter);


            }
        } catch (Exception e) {
            // Any parse or index failure hides the recent plans section that onCreateView made
            // visible earlier.
            recentPlansLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Click handler for glass views created at runtime in glassLayout, where each glass's number
     * is its view tag. The handler compares the tapped tag with currentGlassDrink, then fills,
     * empties, inserts or removes glass views by index and saves the new count. The position field
     * is only logged.
     */
    private class ImageClickLIstener implements View.OnClickListener {

        ImageView imageView;
        int position;

        public ImageClickLIstener(int position, ImageView imageView) {
            this.position = position;
            this.imageView = imageView;

        }

        @Override
        public void onClick(View view) {
            Log.d("imagetag", position + " tag: " + view.getTag() + " imageview tag: " + imageView.getTag());
            Log.d("imagetag", " currentGlassDrink: " + sharedPreferences.getInt("currentGlassDrink", 0) + " imageview tag: " + imageView.getTag());

            try {
                // currentDrinkAmount takes the tapped tag, and the label divides it by 4: tag 6
                // shows 1.5 glasses and tag 8 shows 2.0.
                sharedPreferences.edit().putInt("currentDrinkAmount", ((int) imageView.getTag())).apply();

                currentWaterText.setText(((double) ((int) imageView.getTag() / 4.0)) + " " + getResources().getString(R.string.glass));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {


                // Layout params for the glasses created here: square glass_size, 4 px margins on
                // the sides, and the padding dimension above and below. getDimension returns
                // pixels, which the int cast truncates.
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams((int) getResources().getDimension(R.dimen.glass_size),
                        (int) getResources().getDimension(R.dimen.glass_size));
                params.setMargins(4, (int) getResources().getDimension(R.dimen.new_textview_padding_size),
                        4, (int) getResources().getDimension(R.dimen.new_textview_padding_size));



                // Tags of 8 and above follow the growing-list rules; tags below 8 fill or empty
                // within the first eight slots.
                if (((int) imageView.getTag()) >= 8) {
                    // Tapping a filled glass past the eighth removes the views after it. Example:
                    // at count 12 with tag 9, indices 12, 11 and 10 are removed, tagVal ends at
                    // 10, imageTag becomes 10 and the count 9, and the tapped glass plays the
                    // empty animation.
                    if (((int) imageView.getTag()) < sharedPreferences.getInt("currentGlassDrink", 0)) {

                        int position = (int) imageView.getTag();
                        int tagVal = 0;
                        for (int i = sharedPreferences.getInt("currentGlassDrink", 0); i > position; i--) {
                            glassLayout.removeViewAt(i);
                            tagVal = i;
                        }

                        imageTag = tagVal;
                        sharedPreferences.edit().putInt("currentGlassDrink", tagVal - 1).apply();
                        imageView.setImageResource(R.drawable.water_empty_animation);
                        ((AnimationDrawable) imageView.getDrawable()).start();
                        sharedPreferences.edit().putBoolean("waterMax", false).apply();
                        Log.d("imagetag", "third currentGlassDrink: " + sharedPreferences.getInt("currentGlassDrink", 0) + " imageview tag: " + imageView.getTag());
                    } else {

                        // At the cap, with waterMax set and a tapped tag of 35, the count and
                        // imageTag are both pinned to 35 and the tapped glass empties.
                        if (sharedPreferences.getBoolean("waterMax", false) && (int) imageView.getTag() == 35) {
                            int tagVal = (int) imageView.getTag();

                            tagVal = sharedPreferences.getInt("currentGlassDrink", 0);

                            imageTag = 35;
                            sharedPreferences.edit().putInt("currentGlassDrink", 35).apply();
                            imageView.setImageResource(R.drawable.water_empty_animation);
                            ((AnimationDrawable) imageView.getDrawable()).start();

                        } else {


                            if ((int) imageView.getTag() == 8) {
                                int tagVal = (int) imageView.getTag();

                                // Tag 8 fills every slot from the count up to the eighth by
                                // replacing views. Example: at count 5, new filled views tagged 6,
                                // 7 and 8 go in at indices 6, 7 and 8, after which imageTag is 9.
                                tagVal = sharedPreferences.getInt("currentGlassDrink", 0) + 1;


                                // fill every glass up to the eighth
                                for (int i = sharedPreferences.getInt("currentGlassDrink", 0); i < 8; i++) {

                                    ImageView image = new ImageView(getContext());
                                    image.setLayoutParams(params);

                                    image.setImageResource(R.drawable.filling_animation);
                                    ((AnimationDrawable) image.getDrawable()).start();
                                    image.setTag(tagVal++);
                                    glassLayout.removeViewAt(tagVal - 1);
                                    glassLayout.addView(image, tagVal - 1);
                                    image.setOnClickListener(new ImageClickLIstener(i, image));
                                }

                                Log.d("imagetag", "at 8 currentGlassDrink: " + sharedPreferences.getInt("currentGlassDrink", 0) + " imageview tag: " + imageView.getTag() + " imageTag : " + imageTag + " tagVal : " + tagVal);

                                imageTag = tagVal;
                            } else {
                                // Any other tag of 8 or more only animates the tapped glass as
                                // filling.
                                imageView.setImageResource(R.drawable.filling_animation);
                                ((AnimationDrawable) imageView.getDrawable()).start();

                            }

                            // A tag of 35 or more sets waterMax and adds no glass. Below that, one
                            // new empty glass is appended; its tag is the old imageTag, and it is
                            // inserted at the index equal to that tag.
                            if ((int) imageView.getTag() >= 35) {
                                sharedPreferences.edit().putBoolean("waterMax", true).apply();
                            } else {

                                // append a new empty glass after the filled ones
                                ImageView image = new ImageView(getContext());
                                image.setLayoutParams(params);
                                image.setImageResource(R.drawable.img_glass_one);
                                image.setTag(imageTag++);
                                glassLayout.addView(image, imageTag - 1);
                                image.setOnClickListener(new ImageClickLIstener(imageTag - 1, image));
                            }


                            // The saved count becomes imageTag - 1, which after an append equals
                            // the appended glass's tag.
                            sharedPreferences.edit().putInt("currentGlassDrink", imageTag - 1).apply();
                            Log.d("imagetag", "second currentGlassDrink: " + sharedPreferences.getInt("currentGlassDrink", 0) + " imageview tag: " + imageView.getTag() + " imageTag : " + imageTag);


                        }
                    }


                } else {
                    // Tags below 8 always clear waterMax.
                    sharedPreferences.edit().putBoolean("waterMax", false).apply();
                    if ((int) imageView.getTag() < sharedPreferences.getInt("currentGlassDrink", 0)) {

                        int position = (int) imageView.getTag();

                        // Tapping an earlier filled glass first removes the extra glass views from
                        // index count down to 9, then replaces slots 8 down to tag+1 with emptying
                        // glasses tagged by their index. Example: at count 6 with tag 3, nothing
                        // is removed, slots 8 to 4 empty, and count 2 is saved.
                        for (int i = sharedPreferences.getInt("currentGlassDrink", 0); i > 8; i--) {
                            glassLayout.removeViewAt(i);

                        }
                        for (int i = 8; i > position; i--) {
                            ImageView image = new ImageView(getContext());
                            image.setLayoutParams(params);
                            image.setImageResource(R.drawable.water_empty_animation);
                            ((AnimationDrawable) image.getDrawable()).start();
                            image.setTag(i);
                            glassLayout.removeViewAt(i);
                            glassLayout.addView(image, i);
                            image.setOnClickListener(new ImageClickLIstener(i, image));

                        }
                        // imageTag and the count become tag-1, so the tapped glass itself counts
                        // as emptied.
                        imageTag = (int) imageView.getTag() - 1;
                        sharedPreferences.edit().putInt("currentGlassDrink", imageTag).apply();
                        Log.d("imagetag", " imageTag: " + imageTag + " currentGlassDrink: " + sharedPreferences.getInt("currentGlassDrink", 0));


                    } else {
                        int k = 0;
                        int position = (int) imageView.getTag();
                        k = sharedPreferences.getInt("currentGlassDrink", 0);
                        int tagVal = sharedPreferences.getInt("currentGlassDrink", 0);
                        int defaultGlassNo = position;
                        Log.d("imagetag", " tagVal: " + tagVal + " defaultGlassNo: " + defaultGlassNo);

                        // Filling forward replaces the slots after the current count. Example: at
                        // count 2 with tag 5, filled views tagged 2, 3 and 4 go in at indices 3, 4
                        // and 5, and count 5 is saved.
                        for (int i = k; i < defaultGlassNo; i++) {

                            ImageView image = new ImageView(getContext());
                            image.setLayoutParams(params);
                            image.setImageResource(R.drawable.filling_animation);
                            ((AnimationDrawable) image.getDrawable()).start();
                            image.setTag(tagVal++);


                            glassLayout.removeViewAt(tagVal);
                            glassLayout.addView(image, tagVal);
                            image.setOnClickListener(new ImageClickLIstener(i, image));
                        }

                        sharedPreferences.edit().putInt("currentGlassDrink", (int) imageView.getTag()).apply();



                    }


                }

            } catch (Resources.NotFoundException e) {

                e.printStackTrace();
            }
        }
    }
}
