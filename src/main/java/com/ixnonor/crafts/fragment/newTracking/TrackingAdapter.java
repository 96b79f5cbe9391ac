/*
 * Builds the home screen as a vertical RecyclerView whose rows are sections named by string keys
 * in loadOrder; each key picks its own layout, holder class and branch in onBindViewHolder, and
 * most branches fill a nested horizontal RecyclerView. Section data comes from lists the host
 * fragment passes in through the refresh methods, from the package-named SharedPreferences file,
 * and from the SQLite helper on BaseValues. Each refresh method swaps one data list together with
 * loadOrder and loadCount and then rebinds every row, while refreshInterstitial hands a new ad to
 * the nested adapters built so far. The premium section also keeps the video-streak counters in
 * preferences, and showAds counts taps there to decide when the interstitial appears before
 * chooseClicks opens the chosen screen.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.courses_list.CoursesActivity;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.diet_list.DietList;
import com.ixnonor.crafts.fragment.article_read.articleCategory;
import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.newHome.NewHomeActivity;
import com.ixnonor.crafts.fragment.settings.SettingsActivity;
import com.ixnonor.crafts.fragment.streak.RewardAchieveDialog;
import com.ixnonor.crafts.fragment.streak.StreakActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.RemoveAdsDialog;
import com.ixnonor.crafts.others.EffectObject;
import com.ixnonor.crafts.tracking_fragment.DietPlanAdapter;
import com.ixnonor.crafts.tracking_fragment.DietPlanData;
import com.ixnonor.crafts.tracking_fragment.article.ArticleHomeAdapter;
import com.ixnonor.crafts.tracking_fragment.homeVideoCategory;
import com.ixnonor.crafts.tracking_fragment.home_category.HomeCategoryAdapter;
import com.ixnonor.crafts.tracking_fragment.home_plans.RecentPlansdapter;
import com.ixnonor.crafts.tracking_fragment.recentVideoCategory;
import com.ixnonor.crafts.tracking_fragment.recent_fav.RecentFavdapter;
import com.ixnonor.crafts.tracking_fragment.recent_video.RecentVideodapter;
import com.ixnonor.crafts.tracking_fragment.recent_yoga.RecentYogaHomedapter;
import com.ixnonor.crafts.yoga_workout.YogaListActivity;
import com.ixnonor.crafts.yoga_workout.yogaPackCategory;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Used wherever an Activity is required rather than a plain Context: showing the interstitial,
     * reading window metrics for the remove-ads dialog, and the cast to MainActivity for in-app
     * navigation.
     */
    Activity mActivity;
    /**
     * Supplies db_sqlite_operations_clearables, the SQLite helper read here for favourites and for
     * the home-category JSON; it is also handed to the plans and sub-category adapters.
     */
    BaseValues mBaseValues;
    /**
     * Receives each newly inflated row in onCreateViewHolder and is overwritten on the next call,
     * so after binding it refers to no particular row.
     */
    View view;
    /**
     * Section keys in display order, one per row: its size is getItemCount and each entry chooses
     * both the view type and the binding branch. The refresh methods replace it wholesale together
     * with loadCount.
     */
    ArrayList<String> loadOrder;
    /**
     * Read at a row's position only for otherCategories rows, where the value is an index into
     * superCatList; e.g. loadOrder [homePremiumLayout, otherCategories, otherCategories] with
     * loadCount [0, 0, 1] binds super categories 0 and 1 into rows 1 and 2, so it needs an entry
     * at every otherCategories position.
     */
    ArrayList<Integer> loadCount;
    /**
     * Super categories shown by the otherCategories rows; while it is null those rows hide their
     * block.
     */
    ArrayList<OtherSuperCategory> superCatList;
    /**
     * Passed unchanged to each OtherSubCatAdapter built in getOtherSuperCategories.
     */
    int width,height;
    int flag = 0;

    int size = 0;

    /**
     * The four section data lists start null and are set only by the matching refresh method; each
     * binding branch checks for null and skips or hides its section until the data arrives.
     */
    ArrayList<PraveenaStoriesData> praveenaStoriesArrayList = null;
    ArrayList<ShortsVideoData> shortVideosArrayList = null;
    ArrayList<yogaPackCategory> yogaPackCategories = null;
    ArrayList<DietPlanData> dietPlanData = null;
    /**
     * Nested adapters are kept in fields and replaced each time their section binds, so
     * refreshInterstitial can push a new ad into the ones currently on screen that take one.
     */
    PraveenaStoriesAdapter praveenaStoriesAdapter = null;
    ShortVideoAdapter shortVideoAdapter = null;
    OtherSubCatAdapter otherSubCatAdapter = null;
    HomeCategoryAdapter homeCategoryAdapter = null;
    RecentYogaHomedapter recentYogaHomedapter = null;
    /**
     * The preferences file named after the package. Several handlers open it again by the same
     * name, which yields the same stored values, so reads and writes through either route agree.
     */
    SharedPreferences sharedPreferences;
    /**
     * Passed on to OtherSubCatAdapter together with width and height.
     */
    boolean isPhone = true;
    /**
     * Host fragment: showAds clears its adLoaded flag and calls its loadAd, and it is handed to
     * the nested adapters that can show ads.
     */
    NewTrackHomeFragment newTrackHomeFragment;

    /**
     * Keeps the given lists and collaborators by reference without copying, so later changes the
     * caller makes to them appear on the next bind; RecyclerView still needs a notify call to
     * rebind.
     */
    public TrackingAdapter(Context mContext, Activity activity, BaseValues mBaseValues,ArrayList<String> loadOrder,ArrayList<Integer> loadCount,ArrayList<OtherSuperCategory> superCatList,int width,int height,InterstitialAd mInterstitialAd,NewTrackHomeFragment newTrackHomeFragment,boolean isPhone) {
        this.mContext = mContext;
        this.mActivity = activity;
        this.mBaseValues = mBaseValues;
        this.loadOrder = loadOrder;
        this.loadCount = loadCount;
        this.superCatList = superCatList;
        this.width = width;
        this.height = height;
        this.mInterstitialAd = mInterstitialAd;
        this.newTrackHomeFragment = newTrackHomeFragment;
        this.isPhone = isPhone;
        // Opening the preferences once here lets every bind and click handler read the same file
        // without looking it up each time.
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE);
    }

    /**
     * Each section key is its own view type, the hash of the key. onCreateViewHolder recovers the
     * key through keyForViewType, so a holder is only ever reused for a row of the same section.
     */
    @Override
    public int getItemViewType(int position) {
        return loadOrder.get(position).hashCode();
    }

    /**
     * Maps a hash back to its key by scanning loadOrder and returning the first key whose hashCode
     * matches, or an empty string when none does; the scan is linear in the number of rows and
     * runs once per created holder.
     */
    private String keyForViewType(int viewType) {
        for (String key : loadOrder) {
            if (key.hashCode() == viewType) return key;
        }
        return "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keys with no case here fall through and return null. Any new section key needs both a
        // case here and a matching case in onBindViewHolder.
        switch (keyForViewType(viewType)) {

            case "LearnStories" :
                // Inflating against the parent with attachToRoot false gives the row the parent's
                // layout params while leaving attachment to RecyclerView, which adds the view
                // itself.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learn_stories_home_layout, parent, false);
                return new StoriesLearnHomeVH(view);

            case "shortsCategories" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shorts_videos_home_layout, parent, false);
                return new ShortsVideosLearnHomeVH(view);

            case "homeWorkoutLayout" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_workouts_layout, parent, false);
                return new HomeWorkoutsViewHolder(view);

            case "recipesLayout" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipes_home_layout, parent, false);
                return new RecipesHomeViewHolder(view);

            case "articlesLayout" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.articles_home_layout, parent, false);
                return new ArticlesViewHolder(view);

            case "coursesLayout" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.courses_home_layout, parent, false);
                return new CoursesHomeViewHolder(view);

            case "currentCourseLayout" :
                // This section reuses the home workouts layout under a different holder class,
                // which looks up only the ids the course card needs.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_workouts_layout, parent, false);
                return new CurrentCourseViewHolder(view);

            case "featureHead" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feature_head_layout, parent, false);
                return new FeatureHeadViewHolder(view);

            case "recommendedLayout" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommended_home_layout, parent, false);
                return new RecommendedHomeViewHolder(view);

            case "otherCategories" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.super_cat_home_layout, parent, false);
                return new OtherCatHomeViewHolder(view);

            case "recentVideoLayout" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_video_home_layout, parent, false);
                return new RecentVideosViewHolder(view);

            case "favVideoLayout" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_video_home_layout, parent, false);
                return new FavVideosViewHolder(view);

            case "SettingsLayout" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_settings_layout, parent, false);
                return new HomeSettingsViewHolder(view);

            case "homePremiumLayout" :
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_premiumnew_layout, parent, false);
                return new homePremiumViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding switches on the key again rather than the view type. Each branch casts the
        // holder to its own class and wraps its work in try/catch, so an error in one section only
        // logs a stack trace and leaves that row as last bound while the other rows still bind.
        switch (loadOrder.get(position)) {

            case "currentCourseLayout" :
                try {

                    CurrentCourseViewHolder currentCourseViewHolder = (CurrentCourseViewHolder) holder;

                    // The course card shows only when a plan name is saved and the language is
                    // English, and then only for packages other than one excluded package name;
                    // e.g. a saved plan with language es, or no saved plan at all, hides it.
                    if(!sharedPreferences.getString("currentPlanName","").equals("")
                            && sharedPreferences.getString("languageset", "en").equals("en")){

                        if (!(mContext.getPackageName().equals("learn.all.anime.drawing"))) {
                            currentCourseViewHolder.exercise_layout.setVisibility(View.VISIBLE);
                        }else {
                            currentCourseViewHolder.exercise_layout.setVisibility(View.GONE);
                        }
                    } else {
                        currentCourseViewHolder.exercise_layout.setVisibility(View.GONE);
                    }

                    try {
                        // The heading always uses the your_course string, while the name and
                        // subtitle come from the saved plan name and current video title, empty
                        // when unset.
                        currentCourseViewHolder.workoutAppText.setText(mContext.getResources().getString(R.string.your_course));
                        currentCourseViewHolder.exerciseNameText.setText(sharedPreferences.getString("currentPlanName",""));
                        currentCourseViewHolder.dayWalkTotalTime.setText(sharedPreferences.getString("currentVideoTitle",""));

                        // Glide loads the image URL saved under homeWorkoutTop, falling back to a
                        // built-in URL when none is saved, and shows the default diet tile until
                        // the image arrives.
                        Glide.with(mContext)
                                .load(sharedPreferences.getString("homeWorkoutTop","http://images.example/wellness/Packs/w-keto-diet-p.png"))
                                .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                                .into(currentCourseViewHolder.walkImageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Preferences are read at click time, not at bind time, so a course or video
                    // changed after this bind is still the one that opens.
                    currentCourseViewHolder.todaysWalking.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (!(mContext.getPackageName().equals("learn.all.anime.drawing"))) {
                                    Intent intent = new Intent(mContext, SecondMainActivity.class);
                                    intent.putExtra("playerLearningfragment", true);
                                    intent.putExtra("code", sharedPreferences.getString("currentVideoId",""));
                                    intent.putExtra("title", sharedPreferences.getString("currentVideoTitle",""));
                                    try {
                                        // When both the saved chapter list and the current video
                                        // id are present, the list is scanned for the entry whose
                                        // video field equals the id and its index becomes
                                        // videoPos; e.g. a match at entry 2 sends videoPos 2. With
                                        // no match, or invalid JSON, no videoPos is added and the
                                        // activity still starts.
                                        if ((!sharedPreferences.getString("chapterListArray", "").equals("")) &&
                                                (!sharedPreferences.getString("currentVideoId", "").equals(""))) {
                                            JSONArray chapterListArray = new JSONArray(sharedPreferences.getString("chapterListArray", ""));
                                            for (int k = 0; k < chapterListArray.length(); k++) {

                                                if (sharedPreferences.getString("currentVideoId", "").equals(chapterListArray.getJSONObject(k).getString("video"))) {
                                                    intent.putExtra("videoPos", k);
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    mContext.startActivity(intent);
                                } else {
                                    try {
                                        // For the excluded package the same card opens the yoga
                                        // player for the saved plan name instead of the learning
                                        // player.
                                        Intent intent = new Intent(mContext, SecondMainActivity.class);
                                        intent.putExtra("playerYogafragment", true);
                                        intent.putExtra("category",  sharedPreferences.getString("currentPlanName",""));
                                        mContext.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "featureHead" :
                try {
                    // This section has nothing to bind; the cast only confirms the holder type.
                    FeatureHeadViewHolder featureHeadViewHolder = (FeatureHeadViewHolder) holder;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "homeWorkoutLayout" :
                try {
                    HomeWorkoutsViewHolder homeWorkoutsViewHolder = (HomeWorkoutsViewHolder) holder;
                    try {
                        // The workout card shows only when a workout name is saved. The
                        // recent-yoga visibility set here from yogaPackJson is overridden further
                        // down by whether yogaPackCategories has arrived.
                        if (sharedPreferences.getString("yogaWorkoutName","").equals("")){
                            homeWorkoutsViewHolder.exercise_layout.setVisibility(View.GONE);
                        } else {
                            homeWorkoutsViewHolder.exercise_layout.setVisibility(View.VISIBLE);
                        }
                        if (sharedPreferences.getString("yogaPackJson","").equals("")){
                            homeWorkoutsViewHolder.recentYogaLayout.setVisibility(View.GONE);
                        } else {
                            homeWorkoutsViewHolder.recentYogaLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        homeWorkoutsViewHolder.exerciseNameText.setText(sharedPreferences.getString("yogaWorkoutName",""));

                        // Glide is given the activity here rather than the context, so the request
                        // follows the activity's lifecycle.
                        Glide.with(mActivity)
                                .load(sharedPreferences.getString("yogaWorkoutImage",""))
                                .placeholder(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.tile_default_diet, null))
                                .into(homeWorkoutsViewHolder.walkImageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        Date c = Calendar.getInstance().getTime();
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                        String formattedDate = df.format(c);
                        String workoutTraingNo = sharedPreferences.getString("yogaworkoutarray","");
                        // The day-count text is filled and then made INVISIBLE, which hides it but
                        // keeps its space in the layout so the other texts do not shift.
                        homeWorkoutsViewHolder.dayCountWalkText.setText(sharedPreferences.getString("walkingName",""));
                        homeWorkoutsViewHolder.dayCountWalkText.setVisibility(View.INVISIBLE);
                        homeWorkoutsViewHolder.dayWalkTotalTime.setText(sharedPreferences.getString("yogaDurAndLevel",""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        homeWorkoutsViewHolder.todaysWalking.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Tapping the card opens the yoga player for the workout name
                                    // saved in preferences at the moment of the tap.
                                    Intent intent = new Intent(mActivity, SecondMainActivity.class);
                                    intent.putExtra("playerYogafragment", true);
                                    intent.putExtra("category",  sharedPreferences.getString("yogaWorkoutName",""));
                                    mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Once refreshWorkoutslist has supplied packs, the block shows them in a
                        // horizontal list; before that it stays hidden.
                        if (yogaPackCategories != null) {
                            homeWorkoutsViewHolder.recentYogaLayout.setVisibility(View.VISIBLE);
                            // setHasFixedSize tells RecyclerView the nested list's own size does
                            // not change with its content, and a view cache of 20 keeps
                            // scrolled-off items without rebinding them; the other nested lists
                            // below use the same cache settings.
                            homeWorkoutsViewHolder.recentYogaRv.setHasFixedSize(true);
                            homeWorkoutsViewHolder.recentYogaRv.setItemViewCacheSize(20);
                            homeWorkoutsViewHolder.recentYogaRv.setDrawingCacheEnabled(true);
                            homeWorkoutsViewHolder.recentYogaRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                            LinearLayoutManager yogaLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                            homeWorkoutsViewHolder.recentYogaRv.setLayoutManager(yogaLayoutManager);
                            // A new adapter is built on every bind and stored in the field, so
                            // refreshInterstitial reaches the one currently shown.
                            recentYogaHomedapter = new RecentYogaHomedapter(mContext, yogaPackCategories, mInterstitialAd, newTrackHomeFragment, mActivity);
                            homeWorkoutsViewHolder.recentYogaRv.setAdapter(recentYogaHomedapter);
                        } else {
                            homeWorkoutsViewHolder.recentYogaLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "LearnStories" :
                try {
                    // setStoriesRecycleView leaves the row unchanged until a non-empty stories
                    // list has been supplied.
                    setStoriesRecycleView((StoriesLearnHomeVH) holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "shortsCategories" :
                try {
                    // Short videos are filled the same way through setShortsRecycleView.
                    setShortsRecycleView((ShortsVideosLearnHomeVH) holder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "articlesLayout" :
                try {
                    ArticlesViewHolder articlesViewHolder = (ArticlesViewHolder) holder;
                    // getArtilceJson fills the article strip from the JSON saved under jsonval.
                    getArtilceJson(articlesViewHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "recipesLayout" :
                try {
                    RecipesHomeViewHolder recipesHomeViewHolder = (RecipesHomeViewHolder) holder;
                    // The heading joins the your_plan string, a dash and the saved diet name; with
                    // no saved name it ends with the dash.
                    recipesHomeViewHolder.todayDietName.setText(mContext.getResources().getString(R.string.your_plan) + " - " +  sharedPreferences.getString("dietNameSelected", ""));
                    // dietPlanData is set by refreshRecipeslist. While it is null, the whole diet
                    // block is hidden. Once data arrives, the block is shown again.
                    if (dietPlanData != null) {
                        recipesHomeViewHolder.dietLayout.setVisibility(View.VISIBLE);
                        recipesHomeViewHolder.dietPlanRv.setHasFixedSize(true);
                        recipesHomeViewHolder.dietPlanRv.setItemViewCacheSize(20);
                        recipesHomeViewHolder.dietPlanRv.setDrawingCacheEnabled(true);
                        recipesHomeViewHolder.dietPlanRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        LinearLayoutManager planLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                        recipesHomeViewHolder.dietPlanRv.setLayoutManager(planLayoutManager);
                        DietPlanAdapter homeCatAdapter = new DietPlanAdapter(mContext, dietPlanData);
                        recipesHomeViewHolder.dietPlanRv.setAdapter(homeCatAdapter);
                    } else {
                        recipesHomeViewHolder.dietLayout.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "coursesLayout" :
                try {
                    CoursesHomeViewHolder coursesHomeViewHolder = (CoursesHomeViewHolder) holder;

                    // Recent plans show only when dietListJson is saved and the language is
                    // English; getRecentPlans still runs either way and hides the block itself if
                    // it fails.
                    if(sharedPreferences.getString("dietListJson", "").equals("") || !sharedPreferences.getString("languageset", "en").equals("en")) {
                        coursesHomeViewHolder.recentPlansLayout.setVisibility(View.GONE);
                    } else {
                        coursesHomeViewHolder.recentPlansLayout.setVisibility(View.VISIBLE);
                    }
                    Log.d("awehbkye","CoursesHomeViewHolder: ");
                    // The block is filled even while hidden, so switching language to English only
                    // needs a rebind to show it.
                    getRecentPlans(coursesHomeViewHolder);

                } catch (Exception e) {
                    Log.d("awehbkye","CoursesHomeViewHolder error: " + e.getMessage());
                    e.printStackTrace();
                }
                break;

            case "recommendedLayout" :
                try {
                    RecommendedHomeViewHolder recommendedHomeViewHolder = (RecommendedHomeViewHolder) holder;
                    // getHomeCategories fills the strip with the day's chosen categories; the
                    // block's own click moves to the newHome destination.
                    getHomeCategories(recommendedHomeViewHolder);

                    recommendedHomeViewHolder.recipeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                ((MainActivity)mActivity).navController.navigate(R.id.newHome,null);
                                ((BottomNavigationView)((MainActivity) mActivity).findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.newHome);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "otherCategories" :
                try {
                    OtherCatHomeViewHolder otherCatHomeViewHolder = (OtherCatHomeViewHolder) holder;
                    try {
                        // superCatList is indexed by loadCount at this row's position, not by the
                        // position itself; the heading takes that super category's name and the
                        // strip its sub categories.
                        if (superCatList != null) {
                            otherCatHomeViewHolder.category_name.setText(superCatList.get(loadCount.get(position)).getSuperName());
                            getOtherSuperCategories(otherCatHomeViewHolder, loadCount.get(position));
                        } else {
                            otherCatHomeViewHolder.superCatLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any failure here, such as an index beyond superCatList, hides the whole
                        // block instead of leaving a heading with no list.
                        otherCatHomeViewHolder.superCatLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "favVideoLayout" :
                try {
                    FavVideosViewHolder favVideosViewHolder = (FavVideosViewHolder) holder;
                    getFavVideos(favVideosViewHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "recentVideoLayout" :
                try {
                    RecentVideosViewHolder recentVideosViewHolder = (RecentVideosViewHolder) holder;
                    getRecentVideos(recentVideosViewHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "SettingsLayout" :
                try {
                    HomeSettingsViewHolder homeSettingsViewHolder = (HomeSettingsViewHolder) holder;
                    try {
                        // The count line changes only when the favourites table holds at least one
                        // entry, e.g. 3 entries give 3 followed by the fav_tiles string; with
                        // none, the layout keeps its own text.
                        ArrayList<EffectObject> effectObjects = mBaseValues.db_sqlite_operations_clearables.selectfavs();
                        if (effectObjects != null && effectObjects.size() > 0) {
                            String value = "" + effectObjects.size();
                            homeSettingsViewHolder.favCountText.setText(value + " " +  mContext.getResources().getString(R.string.fav_tiles));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The tap first logs an analytics event with the current language and then
                    // opens favourites; each step has its own try, so a logging failure does not
                    // stop the screen opening.
                    homeSettingsViewHolder.storiesCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                mFirebaseAnalytics.logEvent("FavCardclicked", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Intent intent = new Intent(mActivity, FavoriteActivity.class);
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "homePremiumLayout" :
                try {
                    homePremiumViewHolder hpViewholder = (homePremiumViewHolder) holder;

                    try {
                        Log.d("VideoStreaks", "VideoStreakCount: " + sharedPreferences.getInt("VideoStreakCount", -1));

                        // A stored count below zero, or no count at all (read with default -1),
                        // means no streak has begun, so the card invites the user to start one; a
                        // stored 0 is treated as an existing streak.
                        if (sharedPreferences.getInt("VideoStreakCount", -1) < 0) {
                            hpViewholder.streakHead.setText(mContext.getResources().getString(R.string.start_a_streak));
                            hpViewholder.streakText.setText(mContext.getResources().getString(R.string.watch_a_video_to_start));
                        } else {
                            // A streak that has just risen onto a milestone day is celebrated
                            // once, before viewing the card clears streakIncreased.
                            int streakNow = sharedPreferences.getInt("VideoStreakCount", 0);
                            // The streak is looked up in a fixed list of milestone days; e.g. a
                            // streak of 7 sits at index 4, so the dialog gets image name 5.png,
                            // while a streak of 8 is not in the list and gets no dialog.
                            int milestone = java.util.Arrays.asList(1, 2, 3, 5, 7, 10, 30, 45, 60, 90, 120, 180, 250, 300, 365).indexOf(streakNow);
                            if (sharedPreferences.getBoolean("streakIncreased", false) && milestone >= 0) {
                                // The dialog text is day_streak with its literal 10 replaced by
                                // the current count.
                                new RewardAchieveDialog(mActivity, mActivity, mContext.getString(R.string.day_streak).replace("10", streakNow + ""), streakNow, (milestone + 1) + ".png").show();
                            }
                            // streakIncreased is cleared on every bind that reaches this point, so
                            // the milestone dialog appears at most once per increase even when the
                            // row is rebound.
                            sharedPreferences.edit().putBoolean("streakIncreased",false).apply();
                            hpViewholder.streakCard.setVisibility(View.VISIBLE);

                            int videoStreakCount = sharedPreferences.getInt("VideoStreakCount", 0);
                            long lastVideoWatchedTime = sharedPreferences.getLong("StreakLastClickTime", 0);
                            int toResetStreak = sharedPreferences.getInt("VideoStreakCount", 0);

                            // A non-zero streak is copied to RecentVideoStreakCount before any
                            // reset below, so the last streak survives being zeroed and can later
                            // be offered for restore.
                            if (toResetStreak != 0) {
                                sharedPreferences.edit().putInt("RecentVideoStreakCount", sharedPreferences.getInt("VideoStreakCount", 0)).apply();
                            }

                            // Holds milliseconds, not hours, since StreakLastClickTime; with no
                            // time saved the start is 0, so the gap is the whole current time and
                            // counts as a lost streak.
                            long differenceInHours = System.currentTimeMillis() - lastVideoWatchedTime;

                            // A gap of a full day or more (24*60*60*1000 = 86,400,000 ms) zeroes
                            // the stored streak, and the local copy is zeroed too so the text
                            // built below shows 0.
                            if (differenceInHours >= 24*60*60*1000){
                                sharedPreferences.edit().putInt("VideoStreakCount", 0).apply();
                                videoStreakCount = 0;
                            }

                            // The best streak is raised to the remembered one whenever it is at
                            // least as large; e.g. recent 12 and highest 9 sets highest to 12,
                            // while recent 5 and highest 9 leaves 9.
                            if (sharedPreferences.getInt("RecentVideoStreakCount", 0) >= sharedPreferences.getInt("HighestVideoStreakCount", 0)) {
                                sharedPreferences.edit().putInt("HighestVideoStreakCount", sharedPreferences.getInt("RecentVideoStreakCount", 0)).apply();
                            }

                            Log.d("VideoStreak", "HighestVideoStreakCount: " + sharedPreferences.getInt("HighestVideoStreakCount", 0));
                            Log.d("VideoStreak", "RecentVideoStreakCount: " + sharedPreferences.getInt("RecentVideoStreakCount", 0));
                            Log.d("VideoStreak", "VideoStreakCount: " + sharedPreferences.getInt("VideoStreakCount", 0));
                            Log.d("VideoStreak", "time difference: " + differenceInHours + " , checking time: " + 24*60*60*1000);

                            // The day_streak string contains the literal 10, which is replaced by
                            // the current count; e.g. a 4-day streak gives the same text with 4.
                            String dayStreakText = mContext.getResources().getString(R.string.day_streak).replace("10",videoStreakCount + "");

                            // The card has three states by elapsed time: from 21 up to 24 hours it
                            // warns the streak is about to be lost (e.g. 22 hours), from 24 hours
                            // on it reports it lost and offers to restore the remembered count,
                            // and under 21 hours it shows the normal streak text.
                            if (differenceInHours >= 21*60*60*1000 && differenceInHours < 24*60*60*1000) {
                                hpViewholder.streakHead.setText("\u23F3" + dayStreakText + " ⏳");
                                hpViewholder.streakText.setText(mContext.getResources().getString(R.string.you_are_about_to_lose_streak));
                            } else if (differenceInHours >= 24*60*60*1000) {
                                hpViewholder.streakHead.setText("😥 " + mContext.getResources().getString(R.string.streak_lost) + " 😥");
                                // The restore line shows RecentVideoStreakCount, the streak
                                // remembered before the reset, not the current 0.
                                hpViewholder.streakText.setText(mContext.getResources().getString(R.string.restore) + " " + sharedPreferences.getInt("RecentVideoStreakCount", 0) + " 🔥");
                            } else {
                                hpViewholder.streakHead.setText("🔥 " + dayStreakText + " 🔥");
                                hpViewholder.streakText.setText(mContext.getResources().getString(R.string.keep_up_streak_for_award));
                            }
                        }

                        // The handler decides between offering a restore and opening the streak
                        // screen each time it is tapped.
                        hpViewholder.streakCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Counts are read again at click time because binding may have
                                // zeroed the streak, and a restore may have changed the
                                // free-restore count, since the handler was set.
                                int recentVideoStreakCount = sharedPreferences.getInt("RecentVideoStreakCount", 0);
                                int currentVideoStreakCount = sharedPreferences.getInt("VideoStreakCount", 0);
                                int freeStreakCount = sharedPreferences.getInt("freeStreakLimit", 0);
                                // Any one of the four purchase or subscription flags counts as
                                // premium; the same four-flag test recurs later in this class.
                                boolean isPremium = sharedPreferences.getBoolean("purchased", false) ||
                                        sharedPreferences.getBoolean("monthlySubscribed", false) ||
                                        sharedPreferences.getBoolean("sixMonthSubscribed", false) ||
                                        sharedPreferences.getBoolean("ConsumablePremiumFullApp", false);

                                // A lost streak can be restored; otherwise the streak screen opens
                                if (currentVideoStreakCount <= 0 && recentVideoStreakCount != 0) {
                                    // Premium users get the free-restore dialog. Non-premium users
                                    // get a dialog stating how many free restores remain, two at
                                    // first, and after two restores one leading to the upgrade
                                    // screen. showStreakDialog chooses what its button does from
                                    // freeStreakCount alone.
                                    if (isPremium) {
                                        showStreakDialog(mContext.getResources().getString(R.string.premium_perks),
                                                mContext.getResources().getString(R.string.get_back_streak_for_free),
                                                mContext.getResources().getString(R.string.get_streak_for_free),
                                                freeStreakCount, recentVideoStreakCount);
                                    } else if (freeStreakCount < 2) {
                                        // freeStreakCount 0 shows the two-restores text and 1
                                        // shows the one-restore text.
                                        if (freeStreakCount == 0) {
                                            showStreakDialog(mContext.getResources().getString(R.string.free_streak),
                                                    mContext.getResources().getString(R.string.get_streak_back_two_time),
                                                    mContext.getResources().getString(R.string.get_free_streak),
                                                    freeStreakCount, recentVideoStreakCount);
                                        } else {
                                            showStreakDialog(mContext.getResources().getString(R.string.free_streak),
                                                    mContext.getResources().getString(R.string.get_streak_back_one_time),
                                                    mContext.getResources().getString(R.string.get_free_streak),
                                                    freeStreakCount, recentVideoStreakCount);
                                        }
                                    } else {
                                        // With both free restores used, the dialog's button opens
                                        // the onboarding upgrade screen instead of restoring.
                                        showStreakDialog(mContext.getResources().getString(R.string.premium_alert),
                                                mContext.getResources().getString(R.string.free_streaks_redeemed),
                                                mContext.getResources().getString(R.string.upgrade_to_premium),
                                                freeStreakCount, recentVideoStreakCount);
                                    }
                                } else {
                                    // With a live streak, or with no earlier streak to restore,
                                    // the tap opens the streak screen.
                                    Intent intent = new Intent(mContext, StreakActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Heading texts depend on the package name: two yoga packages get yoga
                        // wording, a listed set of workout packages get fitness wording, with two
                        // of them using HIIT wording for the first line, and every other package
                        // gets dance wording.
                        if (mContext.getPackageName().equals("beginners.weight.loss.workout.women.yoga") || mContext.getPackageName().equals("com.ixnonor.yogatraining")) {
                            hpViewholder.yogaText.setText(mContext.getResources().getString(R.string.start_your_yoga));
                            hpViewholder.recipeHead.setText(mContext.getResources().getString(R.string.yoga_videos));
                            hpViewholder.recipeText.setText(mContext.getResources().getString(R.string.learn_more_about_yoga));
                        } else if (mContext.getPackageName().equals("hiit.timer.workouts.women") || mContext.getPackageName().equals("fitness.app.women.female.workout") ||
                                mContext.getPackageName().equals("dumbbell.home.workout") || mContext.getPackageName().equals("home.abs.workout.six.pack") ||
                                mContext.getPackageName().equals("kegel.trainer.exercise") || mContext.getPackageName().equals("minute7.workout.challenge") ||
                                mContext.getPackageName().equals("kegel.women.exercises.trainer") || mContext.getPackageName().equals("arm.workout.biceps.exercise") ||
                                mContext.getPackageName().equals("easy.lazy.workout.bed.home") || mContext.getPackageName().equals("leg.workout.buttocks.exercise") ||
                                mContext.getPackageName().equals("com.riatech.hiitapp") || mContext.getPackageName().equals("fitness.workout.plank.challenge.day30") ||
                                mContext.getPackageName().equals("muscle.booster.workout.home.gym.abs")) {
                            if (mContext.getPackageName().equals("hiit.timer.workouts.women") || mContext.getPackageName().equals("com.riatech.hiitapp")) {
                                hpViewholder.yogaText.setText(mContext.getResources().getString(R.string.start_your_hiit_workout_now));
                            } else {
                                hpViewholder.yogaText.setText(mContext.getResources().getString(R.string.exercises_to_stay_fit));
                            }
                            hpViewholder.recipeHead.setText(mContext.getResources().getString(R.string.fitness_videos));
                            hpViewholder.recipeText.setText(mContext.getResources().getString(R.string.watch_and_learn));
                        } else {
                            hpViewholder.yogaText.setText(mContext.getResources().getString(R.string.get_fit_by_dancing));
                            hpViewholder.recipeHead.setText(mContext.getResources().getString(R.string.dance_videos));
                            hpViewholder.recipeText.setText(mContext.getResources().getString(R.string.watch_and_learn_dance));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    /* Card to show new and Hot icon on home*/
                    try {
                        // showNewAndHot alone decides whether the community card appears.
                        if (sharedPreferences.getBoolean("showNewAndHot",false)) {
                            hpViewholder.communityCard.setVisibility(View.VISIBLE);
                        } else {
                            hpViewholder.communityCard.setVisibility(View.GONE);
                        }
                        
                        // With festivalCardShow set, the festival card takes its background, icon,
                        // heading and subtext from preferences, and its tap behaviour from
                        // festivalCardOpenType and festivalCardData.
                        if (sharedPreferences.getBoolean("festivalCardShow",false)) {
                            hpViewholder.festivalCard.setVisibility(View.VISIBLE);

                            Glide.with(mContext)
                                    .load(sharedPreferences.getString("festivalCardBg",""))
                                    .into(hpViewholder.festivalCardBg);

                            Glide.with(mContext)
                                    .load(sharedPreferences.getString("festivalCardIv",""))
                                    .into(hpViewholder.festivalCardIv);
                            
                            hpViewholder.festivalCardHead.setText(sharedPreferences.getString("festivalCardHeadText",""));

                            try {
                                hpViewholder.festivalCardText.setText(sharedPreferences.getString("festivalCardSubText","") );
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                            hpViewholder.festivalCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("itcamehere","festivalCardOpenType: " +  sharedPreferences.getString("festivalCardOpenType", ""));
                                    // Open types are matched by substring and the two checks are
                                    // independent, so a type containing both words runs both
                                    // branches on one tap.
                                    if (sharedPreferences.getString("festivalCardOpenType", "").contains("videoCategory")) {
                                        try {
                                            String festivalCardData = sharedPreferences.getString("festivalCardData","");
                                            JSONObject jsonObject_1 = new JSONObject(sharedPreferences.getString("festivalCardData",""));
                                            if (jsonObject_1.has("url")) {
                                                String completeUrl = jsonObject_1.getString("url");
                                                // Only a url under the expected videoCategory prefix
                                                // is handled; any other url, or a missing url key,
                                                // does nothing.
                                                if (completeUrl.contains("http://app.example/videoCategory")) {
                                                    String item = "";

                                                    try {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                                        bundle.putString("festivalUrl", completeUrl);
                                                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                                        mFirebaseAnalytics.logEvent("categoryOpenFestival", bundle);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    try {
                                                        // The category is the text after videoCategory/,
                                                        // URL-decoded as UTF-8; e.g. a url ending
                                                        // videoCategory/Belly%20Dance opens the category
                                                        // Belly Dance. A url with nothing after the marker
                                                        // splits into one part and opens nothing.
                                                        String[] categoryItems = completeUrl.split("videoCategory/");
                                                        if (categoryItems.length > 1) {
                                                            item = categoryItems[1];
                                                            Log.d("itcamehere","item: " + URLDecoder.decode(item, StandardCharsets.UTF_8.name()));
                                                            Intent intent = new Intent(mContext, SecondMainActivity.class);
                                                            intent.putExtra("playercategoryfragment", true);
                                                            intent.putExtra("category", URLDecoder.decode(item, StandardCharsets.UTF_8.name()));
                                                            mContext.startActivity(intent);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (sharedPreferences.getString("festivalCardOpenType", "").contains("subSections")) {
                                        try {
                                            String festivalCardData = sharedPreferences.getString("festivalCardData","");

                                            // Each field defaults to an empty string when its key
                                            // is missing and is trimmed; invalid JSON is caught
                                            // and nothing opens.
                                            JSONObject jsonObject_1 = new JSONObject(sharedPreferences.getString("festivalCardData",""));
                                            String name = "";
                                            if (jsonObject_1.has("name"))
                                                name = jsonObject_1.getString("name").trim();
                                            String image = "";
                                            if (jsonObject_1.has("image"))
                                                image = jsonObject_1.getString("image").trim();
                                            String desc = "";
                                            if (jsonObject_1.has("short_description"))
                                                desc = jsonObject_1.getString("short_description").trim();
                                            String package_name = "";
                                            if (jsonObject_1.has("package_name"))
                                                package_name = jsonObject_1.getString("package_name").trim();

                                            // OtherCategoriesActivity receives the four values
                                            // under name, package_name, image and desc.
                                            Intent intent = new Intent(mContext, OtherCategoriesActivity.class);
                                            intent.putExtra("name", name);
                                            intent.putExtra("package_name", package_name);
                                            intent.putExtra("image", image);
                                            intent.putExtra("desc", desc);
                                            mContext.startActivity(intent);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            
                        } else {
                            hpViewholder.festivalCard.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        // Any error while setting up the festival card hides it rather than
                        // showing it half filled.
                        hpViewholder.festivalCard.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    /* Card to show festival data on home*/
                    try {
                        Log.d("itcamehere","showFestivalData: " +  sharedPreferences.getBoolean("showFestivalData",false));
                        // With showFestivalData set, the festival banner and its premium card
                        // replace the regular premium banner; otherwise the regular banner shows
                        // and both festival views are hidden.
                        if (sharedPreferences.getBoolean("showFestivalData",false)) {

                                Glide.with(mContext)
                                        .load(sharedPreferences.getString("festivalMainTop", ""))
                                        .into(hpViewholder.festival_main);

                            Glide.with(mContext)
                                    .load(sharedPreferences.getString("festivalGradientTop", ""))
                                    .into(hpViewholder.festival_gradient_top);

                            Glide.with(mContext)
                                    .load(sharedPreferences.getString("festivalBgTop", ""))
                                    .into(hpViewholder.festival_bg_top);

                            try {
                                // The premium card background is a layout, not an ImageView, so
                                // the image is loaded as a Bitmap into a CustomTarget and wrapped
                                // in a BitmapDrawable to set as the layout's background.
                                Glide.with(mContext)
                                        .asBitmap()
                                        .load(sharedPreferences.getString("festivalPremiumBg", ""))
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                try {
                                                    BitmapDrawable background = new BitmapDrawable(mContext.getResources(), resource);
                                                    hpViewholder.festivalPremiumBg.setBackground(background);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {

                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            hpViewholder.premiumFestivalCard.setVisibility(View.VISIBLE);
                            hpViewholder.homeFestivalLayout.setVisibility(View.VISIBLE);
                            hpViewholder.homePremiumLayout.setVisibility(View.GONE);

                            // With festivalAnimation set, the main festival image bounces by
                            // alternating the two animations, each one's end listener starting the
                            // other.
                            if (sharedPreferences.getBoolean("festivalAnimation",false)) {
                                try {
                                    // A one-element array holds the counter because the anonymous
                                    // listeners can only capture effectively final locals but may
                                    // still change an array element.
                                    int countAnim[] = {1};
                                    Animation up_anim = AnimationUtils.loadAnimation(mActivity, R.anim.up_and_down);
                                    Animation down_anim = AnimationUtils.loadAnimation(mActivity, R.anim.down_anim);
                                    hpViewholder.festival_main.startAnimation(up_anim);
                                    up_anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            Log.d("animend","bounce end: " + countAnim[0]);
                                            countAnim[0]++;
                                            // The counter starts at 1 and rises at every end; up
                                            // ends continue below 61 and down ends below 60, so
                                            // the last run is the down animation that takes the
                                            // count to 61, after 60 animations in all.
                                            if (countAnim[0] < 61) {
                                                hpViewholder.festival_main.startAnimation(down_anim);
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });

                                    down_anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            countAnim[0]++;
                                            if (countAnim[0] < 60) {
                                                hpViewholder.festival_main.startAnimation(up_anim);
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Without festival data the regular premium banner shows and both
                            // festival views are hidden.
                            hpViewholder.homePremiumLayout.setVisibility(View.VISIBLE);
                            hpViewholder.premiumFestivalCard.setVisibility(View.GONE);
                            hpViewholder.homeFestivalLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // If anything in the festival setup throws, the same fallback to the
                        // regular banner applies.
                        hpViewholder.homePremiumLayout.setVisibility(View.VISIBLE);
                        hpViewholder.premiumFestivalCard.setVisibility(View.GONE);
                        hpViewholder.homeFestivalLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    // Premium users see neither premium banner, whichever one the festival step
                    // chose above.
                    if (sharedPreferences.getBoolean("purchased", false) ||
                            sharedPreferences.getBoolean("monthlySubscribed", false) ||
                            sharedPreferences.getBoolean("sixMonthSubscribed", false) ||
                            sharedPreferences.getBoolean("ConsumablePremiumFullApp", false) ) {
                        hpViewholder.homePremiumLayout.setVisibility(View.GONE);
                        hpViewholder.premiumFestivalCard.setVisibility(View.GONE);
                    }

                    // Only English replaces the heading with the thirty_off_premium string; other
                    // languages keep the layout's text.
                    if(sharedPreferences.getString("languageset", "en").equals("en")){
                        hpViewholder.mainSetTextViewHead.setText(mContext.getResources().getString(R.string.thirty_off_premium));
                    }

                    try {
                        // With no showcategories list saved, the workout card is shown for English
                        // and hidden otherwise, but only for two specific package names; for other
                        // packages its visibility is left as the layout sets it.
                        if (sharedPreferences.getString("showcategories", "").equals("")) {
                            if (sharedPreferences.getString("languageset", "en").equals("en")) {
                                if (mContext.getPackageName().equals("dance.weightloss.workout") || mContext.getPackageName().equals("aerobics.workout.weightloss"))
                                    hpViewholder.goToWorkoutCard.setVisibility(View.VISIBLE);
                            } else {
                                if (mContext.getPackageName().equals("dance.weightloss.workout") || mContext.getPackageName().equals("aerobics.workout.weightloss"))
                                    hpViewholder.goToWorkoutCard.setVisibility(View.GONE);
                            }
                        } else {
                            // A saved list is a JSON array of objects with app and lang; entries
                            // for this package set the card by whether lang contains the current
                            // language, and a later matching entry overrides an earlier one. E.g.
                            // lang en,de with language de shows the card.
                            JSONArray jsonarray = new JSONArray(sharedPreferences.getString("showcategories", ""));
                            for (int j12 = 0; j12 < jsonarray.length(); ++j12) {

                                JSONObject value = jsonarray.getJSONObject(j12);
                                if (value.getString("app").equals(mActivity.getPackageName())) {
                                    if (value.getString("lang").contains(sharedPreferences.getString("languageset", "en"))) {
                                        hpViewholder.goToWorkoutCard.setVisibility(View.VISIBLE);
                                    } else {
                                        hpViewholder.goToWorkoutCard.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // courseLangs is also a substring test, so courseLangs en,es shows the
                        // courses card for es and hides it for fr.
                        if (sharedPreferences.getString("courseLangs", "").contains(sharedPreferences.getString("languageset", "en"))) {
                            hpViewholder.dietDefaultCard.setVisibility(View.VISIBLE);
                        } else {
                            hpViewholder.dietDefaultCard.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The remaining handlers open their screens directly, some logging an
                    // analytics event first; none of them passes through showAds.
                    hpViewholder.settingsCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(mContext, SettingsActivity.class);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    hpViewholder.storiesCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(mActivity, FavoriteActivity.class);
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    hpViewholder.dietDefaultCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(mContext, CoursesActivity.class);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The event is logged before the workout list opens; a logging failure is
                    // caught separately so the screen still opens.
                    hpViewholder.goToWorkoutCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                    mFirebaseAnalytics.logEvent("SuggestedCatHomeYoga", bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(mContext, YogaListActivity.class);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The community event carries the package name as app_id besides the language.
                    hpViewholder.communityCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                    bundle.putString("app_id", mContext.getPackageName());
                                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                    mFirebaseAnalytics.logEvent("CommunityCardClickedHome", bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(mContext, CommunityActivity.class);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The recipe card logs YogaDanceVideoHomeYoga, the same event chooseClicks
                    // logs for openVideoHome, and opens the video home screen.
                    hpViewholder.recipeCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                    mFirebaseAnalytics.logEvent("YogaDanceVideoHomeYoga", bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(mActivity, NewHomeActivity.class);
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // Both premium banners open the onboarding screen with the same fromCardView
                    // value and log the same event, so analytics cannot tell the two apart.
                    hpViewholder.homePremiumLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                    mFirebaseAnalytics.logEvent("PremiumTopHomeClicked", bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(mActivity, OnBoardingMainActivity.class);
                                intent.putExtra("fromCardView", "fromCardNotifyPremium");
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    hpViewholder.premiumFestivalCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                    mFirebaseAnalytics.logEvent("PremiumTopHomeClicked", bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(mActivity, OnBoardingMainActivity.class);
                                intent.putExtra("fromCardView", "fromCardNotifyPremium");
                                mActivity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * One row per section key, so duplicate keys give duplicate rows.
     */
    @Override
    public int getItemCount() {
        return loadOrder.size();
    }

    /**
     * Shows the streak restore dialog with the given texts; Cancel just closes it. The positive
     * button restores only when freeStreakCount is below 2 and otherwise opens the onboarding
     * screen, whatever title was passed in.
     */
    private void showStreakDialog(String title, String message, String positiveButtonText, int freeStreakCount, int recentVideoStreakCount) {
        // Create an AlertDialog.Builder instance
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        // Set the title of the dialog
        builder.setTitle(title);

        // Set the message of the dialog
        builder.setMessage(message);

        // Set the positive button
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The count passed in is the one read at tap time, so two quick taps before a
                // rebind would both see the old value.
                if (freeStreakCount < 2) {
                    Log.d("VideoStreak", "old HighestVideoStreakCount: " + sharedPreferences.getInt("HighestVideoStreakCount", 0));
                    Log.d("VideoStreak", "old RecentVideoStreakCount: " + sharedPreferences.getInt("RecentVideoStreakCount", 0));
                    Log.d("VideoStreak", "old VideoStreakCount: " + sharedPreferences.getInt("VideoStreakCount", 0));

                    // A restore puts the remembered count back, restarts the 24-hour window from
                    // now and uses up one free restore; e.g. freeStreakCount 1 becomes 2, so the
                    // next lost streak offers the upgrade instead.
                    sharedPreferences.edit().putInt("VideoStreakCount",recentVideoStreakCount).apply();
                    sharedPreferences.edit().putLong("StreakLastClickTime",System.currentTimeMillis()).apply();
                    sharedPreferences.edit().putInt("freeStreakLimit",freeStreakCount + 1).apply();
                    // Rebinding position 0 makes that row recompute its texts from the values just
                    // written.
                    notifyItemChanged(0);

                    Log.d("VideoStreak", "new HighestVideoStreakCount: " + sharedPreferences.getInt("HighestVideoStreakCount", 0));
                    Log.d("VideoStreak", "new RecentVideoStreakCount: " + sharedPreferences.getInt("RecentVideoStreakCount", 0));
                    Log.d("VideoStreak", "new VideoStreakCount: " + sharedPreferences.getInt("VideoStreakCount", 0));
                } else {
                    // Here fromCardView carries the value fromCardView, while the premium banners
                    // send fromCardNotifyPremium.
                    Intent intent = new Intent(mContext, OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    mContext.startActivity(intent);
                }
            }
        });

        // Set the negative button
        builder.setNegativeButton("Cancel", null);

        // Create and show the AlertDialog
        AlertDialog dialog = builder.create();
        // The dialog is built on mContext, so that context must be able to show a window.
        dialog.show();
    }

    /**
     * Holds the home workouts layout's views: the workout card, its name, duration and day-count
     * texts, its image, and the recent-yoga block with its list.
     */
    public static class HomeWorkoutsViewHolder extends RecyclerView.ViewHolder {
        TextView exercisesText,exerciseNameText,dayCountWalkText,dayWalkTotalTime;
        RelativeLayout exercise_layout,recentYogaLayout;
        CardView todaysWalking;
        ImageView walkImageView;
        RecyclerView recentYogaRv;

        HomeWorkoutsViewHolder(View v) {
            super(v);
            exercisesText = v.findViewById(R.id.exercisesText);
            exercise_layout = v.findViewById(R.id.exercise_layout);
            todaysWalking = v.findViewById(R.id.todaysWalking);
            walkImageView = v.findViewById(R.id.walkImageView);
            exerciseNameText = v.findViewById(R.id.exerciseNameText);
            dayWalkTotalTime = v.findViewById(R.id.dayWalkTotalTime);
            dayCountWalkText = v.findViewById(R.id.dayCountWalkText);
            recentYogaLayout = v.findViewById(R.id.recentYogaLayout);
            recentYogaRv = (RecyclerView)v.findViewById(R.id.recentYogaRv);
        }
    }

    /**
     * Finds the course card's views in the shared home workouts layout, including the heading
     * workoutAppText that HomeWorkoutsViewHolder does not look up.
     */
    public static class CurrentCourseViewHolder extends RecyclerView.ViewHolder {
        TextView workoutAppText,exerciseNameText,dayWalkTotalTime;
        RelativeLayout exercise_layout;
        CardView todaysWalking;
        ImageView walkImageView;

        CurrentCourseViewHolder(View v) {
            super(v);
            workoutAppText = v.findViewById(R.id.workoutAppText);
            exerciseNameText = v.findViewById(R.id.exerciseNameText);
            dayWalkTotalTime = v.findViewById(R.id.dayWalkTotalTime);
            todaysWalking = v.findViewById(R.id.todaysWalking);
            exercise_layout = v.findViewById(R.id.exercise_layout);
            walkImageView = v.findViewById(R.id.walkImageView);
        }
    }

    /**
     * Stories block: container, heading and horizontal list; setStoriesRecycleView makes the first
     * two visible.
     */
    public static class StoriesLearnHomeVH extends RecyclerView.ViewHolder {
        TextView stories_head_text;
        RecyclerView stories_recycler_view;
        RelativeLayout storiesLayout;

        StoriesLearnHomeVH(View v) {
            super(v);
            storiesLayout = v.findViewById(R.id.storiesLayout);
            stories_recycler_view = v.findViewById(R.id.stories_recycler_view);
            stories_head_text = v.findViewById(R.id.stories_head_text);
        }
    }

    /**
     * Short-video block: container, heading and horizontal list; setShortsRecycleView makes the
     * first two visible.
     */
    public static class ShortsVideosLearnHomeVH extends RecyclerView.ViewHolder {
        TextView shorts_head_text;
        RecyclerView shorts_recycler_view;
        RelativeLayout shortsLayout;

        ShortsVideosLearnHomeVH(View v) {
            super(v);
            shortsLayout = v.findViewById(R.id.shortsLayout);
            shorts_recycler_view = v.findViewById(R.id.shorts_recycler_view);
            shorts_head_text = v.findViewById(R.id.shorts_head_text);
        }
    }

    /**
     * Holds the settings row's three cards and the favourites count text.
     */
    public static class HomeSettingsViewHolder extends RecyclerView.ViewHolder {
        CardView settingsCard,searchCard,storiesCard;
        TextView favCountText;

        HomeSettingsViewHolder(View v) {
            super(v);
            settingsCard = v.findViewById(R.id.settingsCard);
            searchCard = v.findViewById(R.id.searchCard);
            storiesCard = v.findViewById(R.id.storiesCard);
            favCountText = v.findViewById(R.id.favCountText);
        }
    }

    /**
     * Holds every view of the premium section: the banner texts, the streak card, the feature
     * cards and the festival views.
     */
    public static class homePremiumViewHolder extends RecyclerView.ViewHolder {
        TextView mainSetTextViewHead,yogaText,recipeHead,recipeText,streakHead,streakText;
        RelativeLayout homePremiumLayout,homeFestivalLayout;
        CardView recipeCard,dietDefaultCard,goToWorkoutCard,settingsCard,storiesCard,communityCard,streakCard,premiumFestivalCard,festivalCard;
        ImageView festivalCardBg;
        TextView festivalCardHead,festivalCardText;
        ImageView festivalCardIv,festival_gradient_top,festival_bg_top,festival_main;
        RelativeLayout festivalPremiumBg;

        homePremiumViewHolder(View v) {
            super(v);
            mainSetTextViewHead = v.findViewById(R.id.mainSetTextViewHead);
            yogaText = v.findViewById(R.id.yogaText);
            recipeHead = v.findViewById(R.id.recipeHead);
            recipeText = v.findViewById(R.id.recipeText);
            homePremiumLayout = v.findViewById(R.id.homePremiumLayout);
            recipeCard = v.findViewById(R.id.recipeCard);
            dietDefaultCard = v.findViewById(R.id.dietDefaultCard);
            goToWorkoutCard = v.findViewById(R.id.goToWorkoutCard);
            settingsCard = v.findViewById(R.id.settingsCard);
            storiesCard = v.findViewById(R.id.storiesCard);
            communityCard = v.findViewById(R.id.communityCard);
            streakCard = v.findViewById(R.id.streakCard);
            streakHead = v.findViewById(R.id.streakHead);
            streakText = v.findViewById(R.id.streakText);
            homeFestivalLayout = v.findViewById(R.id.homeFestivalLayout);
            premiumFestivalCard = v.findViewById(R.id.premiumFestivalCard);
            festival_main = v.findViewById(R.id.festival_main);
            festivalCard = v.findViewById(R.id.festivalCard);
            festivalCardBg = v.findViewById(R.id.festivalCardBg);
            festivalCardHead = v.findViewById(R.id.festivalCardHead);
            festivalCardText = v.findViewById(R.id.festivalCardText);
            festivalCardIv = v.findViewById(R.id.festivalCardIv);
            festival_gradient_top = v.findViewById(R.id.festival_gradient_top);
            festival_bg_top = v.findViewById(R.id.festival_bg_top);
            // The field festivalPremiumBg is bound to the id festivalPremiumCard; the bitmap
            // background loaded during binding is set on this view.
            festivalPremiumBg = v.findViewById(R.id.festivalPremiumCard);
        }
    }

    /**
     * Super-category block: container, heading and the list of its sub categories.
     */
    public static class OtherCatHomeViewHolder extends RecyclerView.ViewHolder {
        TextView category_name;
        RecyclerView superCatRV;
        RelativeLayout superCatLayout;

        OtherCatHomeViewHolder(View v) {
            super(v);
            superCatLayout = v.findViewById(R.id.superCatLayout);
            category_name = v.findViewById(R.id.category_name);
            superCatRV = v.findViewById(R.id.superCatRV);
        }
    }

    /**
     * Favourites block: heading, container and list filled by getFavVideos.
     */
    public static class FavVideosViewHolder extends RecyclerView.ViewHolder {
        TextView favTitleText;
        RelativeLayout recentFav;
        RecyclerView recentFavRv;

        FavVideosViewHolder(View v) {
            super(v);
            favTitleText = v.findViewById(R.id.favTitleText);
            recentFav = v.findViewById(R.id.recentFav);
            recentFavRv = v.findViewById(R.id.recentFavRv);
        }
    }

    /**
     * Recently watched block: list, container and heading filled by getRecentVideos.
     */
    public static class RecentVideosViewHolder extends RecyclerView.ViewHolder {
        TextView recentVideoName;
        RelativeLayout recentVideoLayout;
        RecyclerView recentVideoRv;

        RecentVideosViewHolder(View v) {
            super(v);
            recentVideoRv = v.findViewById(R.id.recentVideoRv);
            recentVideoLayout = v.findViewById(R.id.recentVideoLayout);
            recentVideoName = v.findViewById(R.id.recentVideoName);
        }
    }

    /**
     * Article block: list, container and heading filled by getArtilceJson.
     */
    public static class ArticlesViewHolder extends RecyclerView.ViewHolder {
        RecyclerView articleRv;
        RelativeLayout articleLayout;
        TextView articleName;

        ArticlesViewHolder(View v) {
            super(v);
            articleRv = v.findViewById(R.id.articleRv);
            articleLayout = v.findViewById(R.id.articleLayout);
            articleName = v.findViewById(R.id.articleName);
        }
    }

    public static class FeatureHeadViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout featureHeadLayout;

        FeatureHeadViewHolder(View v) {
            super(v);
            featureHeadLayout = v.findViewById(R.id.featureHeadLayout);
        }
    }

    /**
     * Diet block: the plan heading, the container hidden until diet data arrives, and its list.
     */
    public static class RecipesHomeViewHolder extends RecyclerView.ViewHolder {
        TextView todayDietName;
        RecyclerView dietPlanRv;
        RelativeLayout dietLayout;

        RecipesHomeViewHolder(View v) {
            super(v);
            dietLayout = v.findViewById(R.id.dietLayout);
            dietPlanRv = v.findViewById(R.id.dietPlanRv);
            todayDietName = v.findViewById(R.id.todayDietName);
        }
    }

    /**
     * Courses block: the recent-plans container and its list.
     */
    public static class CoursesHomeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recentPlanRv;
        RelativeLayout  recentPlansLayout;

        CoursesHomeViewHolder(View v) {
            super(v);
            recentPlansLayout = v.findViewById(R.id.recentPlansLayout);
            recentPlanRv = v.findViewById(R.id.recentPlanRv);
        }
    }

    /**
     * Recommended block: the container that takes the click and the category list.
     */
    public static class RecommendedHomeViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recipeHomeRv;
        RelativeLayout recipeLayout;

        RecommendedHomeViewHolder(View v) {
            super(v);
            recipeLayout = v.findViewById(R.id.recipeLayout);
            recipeHomeRv = v.findViewById(R.id.recipeHomeRv);
        }
    }

    /**
     * Fills the courses block with three consecutive diet plans from the saved dietListJson, read
     * under home then diets, starting at an index chosen once per day. Nothing is done when no
     * JSON is saved; any parse or index error hides the block.
     */
    public void getRecentPlans(CoursesHomeViewHolder coursesHomeViewHolder) {
        try {

            String recentPlanJson = sharedPreferences.getString("dietListJson", "");

            if (!recentPlanJson.equals("")) {
                JSONObject jsonObject = new JSONObject(recentPlanJson).getJSONObject("home");
                JSONArray plansItems = jsonObject.getJSONArray("diets");

                int planCount = Math.min(plansItems.length(), 2);

                ArrayList<DietList> courseListData = new ArrayList<>();
                Log.d("awehbkye","recentPlanJson: " + recentPlanJson);

                int startPosition;
                int itemCount;

                try {
                    int max = plansItems.length();
                    Random rand = new Random();

                    // A fresh random index is drawn on every call but stored only when the saved
                    // seed date differs from today, so the choice stays fixed for the rest of the
                    // day. An empty array makes nextInt throw, which is caught here.
                    int randomNumber = rand.nextInt(max);

                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    // Today is formatted as day-month-year in the default locale and compared as
                    // text with categoryPlanSeed.
                    String formattedDate = df.format(c);

                    if (!mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("categoryPlanSeed", "").equals(formattedDate)) {
                         mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putString("categoryPlanSeed", formattedDate).apply();
                         mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putInt("randomPlanNo", randomNumber).apply();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With no stored index yet, the middle of the array is used.
                int randomPlanNo = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getInt("randomPlanNo", plansItems.length()/2);

                // The window always covers three entries and ends no later than the last one; e.g.
                // with 10 plans, index 9 gives 7 to 9, index 8 gives 6 to 8, and index 4 gives 4
                // to 6.
                if (randomPlanNo == plansItems.length() - 1) {
                    startPosition = randomPlanNo - 2;
                    itemCount = plansItems.length() - 1;
                } else if (randomPlanNo == plansItems.length() - 2) {
                    startPosition = randomPlanNo - 2;
                    itemCount = plansItems.length() - 2;
                } else {
                    startPosition = randomPlanNo;
                    itemCount = randomPlanNo + 2;
                }


                // The bound is inclusive, so itemCount is the last index to read, not a count.
                for (int i = startPosition; i <= itemCount; i++) {

                    ArrayList<String> dayItems = new ArrayList<>();

                    String diet_name = "";
                    if (plansItems.getJSONObject(i).has("name"))
                        diet_name = plansItems.getJSONObject(i).getString("name");
                    String app_name = "";
                    if (plansItems.getJSONObject(i).has("app"))
                        app_name = plansItems.getJSONObject(i).getString("app");
                    String card_pic_url = "";
                    if (plansItems.getJSONObject(i).has("img"))
                        card_pic_url = plansItems.getJSONObject(i).getString("img");
                    String weight_loss = "";
                    if (plansItems.getJSONObject(i).has("desc"))
                        weight_loss = plansItems.getJSONObject(i).getString("desc");
                    String real_diet_name = "";
                    if (plansItems.getJSONObject(i).has("description"))
                        real_diet_name = plansItems.getJSONObject(i).getString("description");
                    String quote = "";
                    if (plansItems.getJSONObject(i).has("quote"))
                        quote = plansItems.getJSONObject(i).getString("quote");

                    // Goals are copied in order into dayItems, each at its own index.
                    if (plansItems.getJSONObject(i).has("goals")) {

                        JSONArray dayItemsArray = plansItems.getJSONObject(i).getJSONArray("goals");
                        for (int j = 0; j < dayItemsArray.length(); j++) {
                            try {
                                dayItems.add(j, dayItemsArray.getString(j));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    String topicName = "";
                    try {
                        // Each plan gets one of six heading labels drawn at random on every bind,
                        // so labels can change whenever the row rebinds.
                        Random rand = new Random();
                        int max = 6;
                        int randomNum = rand.nextInt(max);

                        switch (randomNum) {
                            case 0:
                                topicName = mContext.getResources().getString(R.string.featured_diet);
                                break;
                            case 1:
                                topicName = mContext.getResources().getString(R.string.featured);
                                break;
                            case 2:
                                topicName = mContext.getResources().getString(R.string.our_favorites);
                                break;
                            case 3:
                                topicName = mContext.getResources().getString(R.string.try_something_new);
                                break;
                            case 4:
                                topicName = mContext.getResources().getString(R.string.lets_diet);
                                break;
                            case 5:
                                topicName = mContext.getResources().getString(R.string.diet_life);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The plan's whole JSON is passed along as text together with the parsed
                    // fields.
                    DietList item = new DietList(diet_name, app_name, card_pic_url, weight_loss, topicName, real_diet_name, quote, dayItems, plansItems.getJSONObject(i).toString());
                    courseListData.add(item);

                }

                coursesHomeViewHolder.recentPlanRv.setItemViewCacheSize(20);
                coursesHomeViewHolder.recentPlanRv.setDrawingCacheEnabled(true);
                coursesHomeViewHolder.recentPlanRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                coursesHomeViewHolder.recentPlanRv.setLayoutManager(layoutManager);
                RecentPlansdapter recentPlansdapter = new RecentPlansdapter(mContext, courseListData, mBaseValues);
                // A new plans adapter is built on each bind; it is not kept in a field.
                coursesHomeViewHolder.recentPlanRv.setAdapter(recentPlansdapter);

            }

        } catch (Exception e) {
            // Any failure, including an index outside the array, hides the courses block.
            coursesHomeViewHolder.recentPlansLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Shows the stories strip once a non-empty list has been supplied; with no list or an empty
     * one it changes nothing, leaving the layout's defaults.
     */
    public void setStoriesRecycleView (StoriesLearnHomeVH storiesLearnHomeVH) {
        try {
            if (praveenaStoriesArrayList != null && praveenaStoriesArrayList.size() > 0) {

                storiesLearnHomeVH.storiesLayout.setVisibility(View.VISIBLE);
                storiesLearnHomeVH.stories_head_text.setVisibility(View.VISIBLE);

                // The shared list is shuffled in place with a Random seeded by the day of the
                // month (1 to 31), and the adapter built next shows it in that new order.
                Collections.shuffle(praveenaStoriesArrayList, new Random(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));

                storiesLearnHomeVH.stories_recycler_view.setItemViewCacheSize(20);
                storiesLearnHomeVH.stories_recycler_view.setDrawingCacheEnabled(true);
                storiesLearnHomeVH.stories_recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager storiesLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                storiesLearnHomeVH.stories_recycler_view.setLayoutManager(storiesLayoutManager);
                // The adapter is kept in its field so refreshInterstitial can reach it.
                praveenaStoriesAdapter = new PraveenaStoriesAdapter(mContext, praveenaStoriesArrayList, mInterstitialAd, newTrackHomeFragment, mActivity);
                storiesLearnHomeVH.stories_recycler_view.setAdapter(praveenaStoriesAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stories list and both section lists, then rebinds every row. If the list passed
     * is null, logging its size throws before notifyDataSetChanged, so the fields are stored but
     * nothing rebinds until the next change.
     */
    public void refreshStoriesArraylist(ArrayList<PraveenaStoriesData> praveenaStoriesArrayList,ArrayList<String> loadOrderList,ArrayList<Integer> loadCountList) {
        try {
            this.praveenaStoriesArrayList = praveenaStoriesArrayList;
            this.loadOrder = loadOrderList;
            this.loadCount = loadCountList;
            Log.d("ewafawf","stories size: " + praveenaStoriesArrayList.size());
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the stories strip but for short videos and without shuffling; this adapter takes no
     * interstitial.
     */
    public void setShortsRecycleView (ShortsVideosLearnHomeVH shortsVideosLearnHomeVH) {
        try {
            if (shortVideosArrayList != null && shortVideosArrayList.size() > 0) {

                shortsVideosLearnHomeVH.shortsLayout.setVisibility(View.VISIBLE);
                shortsVideosLearnHomeVH.shorts_head_text.setVisibility(View.VISIBLE);

                shortsVideosLearnHomeVH.shorts_recycler_view.setItemViewCacheSize(20);
                shortsVideosLearnHomeVH.shorts_recycler_view.setDrawingCacheEnabled(true);
                shortsVideosLearnHomeVH.shorts_recycler_view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager storiesLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                shortsVideosLearnHomeVH.shorts_recycler_view.setLayoutManager(storiesLayoutManager);
                shortVideoAdapter = new ShortVideoAdapter(mActivity,mContext, shortVideosArrayList);
                shortsVideosLearnHomeVH.shorts_recycler_view.setAdapter(shortVideoAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the short-video list and both section lists, then rebinds every row.
     */
    public void refreshShortVideosArraylist(ArrayList<ShortsVideoData> shortVideosArrayList,ArrayList<String> loadOrderList,ArrayList<Integer> loadCountList) {
        try {
            Log.d("ewafawf","stories");
            this.shortVideosArrayList = shortVideosArrayList;
            this.loadOrder = loadOrderList;
            this.loadCount = loadCountList;
            Log.d("ewafawf","loadOrder: " + loadOrderList.size());

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the yoga packs and both section lists, then rebinds every row, which shows the
     * recent-yoga block once the packs are non-null.
     */
    public void refreshWorkoutslist(ArrayList<yogaPackCategory> yogaPackCategories, ArrayList<String> loadOrderList, ArrayList<Integer> loadCountList) {
        try {
            Log.d("ewafawf","stories");
            this.yogaPackCategories = yogaPackCategories;
            this.loadOrder = loadOrderList;
            this.loadCount = loadCountList;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the diet plan data and both section lists, then rebinds every row, which shows the
     * diet block once the data is non-null.
     */
    public void refreshRecipeslist(ArrayList<DietPlanData> dietPlanData, ArrayList<String> loadOrderList, ArrayList<Integer> loadCountList) {
        try {
            Log.d("ewafawf","stories");
            this.dietPlanData = dietPlanData;
            this.loadOrder = loadOrderList;
            this.loadCount = loadCountList;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the recommended block with up to three categories from the home JSON held in the
     * SQLite helper, starting at an index chosen once per day as in getRecentPlans but under its
     * own preference keys. Entries with a blank category or an imgurl containing buypremium are
     * skipped, so fewer than three may show.
     */
    public void getHomeCategories(RecommendedHomeViewHolder recommendedHomeViewHolder) {
        try {
            String json = mBaseValues.db_sqlite_operations_clearables.getHome();
            Log.d("homeCategoryJson", json + "");
            if (!json.equals("")) {
                JSONArray contacts = new JSONArray(json);

                int startPosition;
                int itemCount;

                try {
                    int max = contacts.length();
                    Random rand = new Random();

                    int randomNumber = rand.nextInt(max);

                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c);

                    // The daily index is stored only when categoryHomeSeed is not today's date, so
                    // it stays fixed for the rest of the day.
                    if (!mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("categoryHomeSeed", "").equals(formattedDate)) {
                        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putString("categoryHomeSeed", formattedDate).apply();
                        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit().putInt("randomCatefory", randomNumber).apply();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With no stored index yet, the middle of the array is used.
                int randomCat = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getInt("randomCatefory", contacts.length()/2);

                // With more than four categories the window is three consecutive entries, shifted
                // back when the index is within the last two so all three stay in range; e.g. with
                // 10, index 7 gives 7 to 9, index 8 gives 5 to 7 and index 9 gives 6 to 8. With
                // four or fewer, entries 0 to 2 are used.
                if (contacts.length() > 4) {
                    if (randomCat > contacts.length() - 3) {
                        startPosition = randomCat - 3;
                        itemCount = randomCat - 1;
                    } else {
                        startPosition = randomCat;
                        itemCount = randomCat + 2;
                    }
                } else {
                    startPosition = 0;
                    itemCount = 2;
                }

                ArrayList<homeVideoCategory> dataItems_wod = new ArrayList<>();
                int k = 0;
                String imgUrl = "", exercise_id = "";

                for (int j = startPosition; j <= itemCount; j++) {

                    try {
                        if (contacts.getJSONObject(j).has("category")) {
                            imgUrl = contacts.getJSONObject(j).getString("category");
                            if (imgUrl.trim().equals(""))
                                continue;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (contacts.getJSONObject(j).has("imgurl")) {
                            exercise_id = contacts.getJSONObject(j).getString("imgurl");
                            if (exercise_id.contains("buypremium"))
                                continue;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // k counts only the entries kept, so the list has no gaps.
                    homeVideoCategory someName = new homeVideoCategory(imgUrl, exercise_id);
                    dataItems_wod.add(k++, someName);
                }

                recommendedHomeViewHolder.recipeHomeRv.setItemViewCacheSize(20);
                recommendedHomeViewHolder.recipeHomeRv.setDrawingCacheEnabled(true);
                recommendedHomeViewHolder.recipeHomeRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                recommendedHomeViewHolder.recipeHomeRv.setLayoutManager(layoutManager);
                // The adapter is kept in its field so refreshInterstitial can reach it.
                homeCategoryAdapter = new HomeCategoryAdapter(mContext, dataItems_wod,mInterstitialAd,newTrackHomeFragment,mActivity);
                recommendedHomeViewHolder.recipeHomeRv.setAdapter(homeCategoryAdapter);

            }

        } catch (Exception e) {
            // Invalid JSON, or an index beyond a short array (e.g. two entries while 0 to 2 are
            // requested), hides the block; an empty stored string just leaves it untouched.
            recommendedHomeViewHolder.recipeLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Binds super category pos's sub categories into a horizontal list; on failure, such as pos
     * beyond superCatList, the block is hidden.
     */
    public void getOtherSuperCategories(OtherCatHomeViewHolder otherCatHomeViewHolder, int pos) {
        try {
            otherCatHomeViewHolder.superCatRV.setItemViewCacheSize(20);
            otherCatHomeViewHolder.superCatRV.setDrawingCacheEnabled(true);
            otherCatHomeViewHolder.superCatRV.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            otherCatHomeViewHolder.superCatRV.setLayoutManager(layoutManager);
            otherSubCatAdapter = new OtherSubCatAdapter(mContext, superCatList.get(pos).otherSubCategories, mBaseValues, width, height, mInterstitialAd, newTrackHomeFragment, mActivity, isPhone);
            otherCatHomeViewHolder.superCatRV.setAdapter(otherSubCatAdapter);

        } catch (Exception e) {
            otherCatHomeViewHolder.superCatLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Shows favourites read from the SQLite helper; when there are none the row is left as the
     * layout sets it.
     */
    public void getFavVideos(FavVideosViewHolder favVideosViewHolder) {
        try {
            ArrayList<EffectObject> effectObjects = mBaseValues.db_sqlite_operations_clearables.selectfavs();
            if (effectObjects != null && effectObjects.size() > 0) {
                try {

                    favVideosViewHolder.recentFavRv.setItemViewCacheSize(20);
                    favVideosViewHolder.recentFavRv.setDrawingCacheEnabled(true);
                    favVideosViewHolder.recentFavRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    favVideosViewHolder.recentFavRv.setLayoutManager(layoutManager);
                    RecentFavdapter recentFavdapter = new RecentFavdapter(mContext, effectObjects);
                    favVideosViewHolder.recentFavRv.setAdapter(recentFavdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the recently watched strip from the recentVideo preference, a JSON object whose
     * recentVideo array holds entries with Effect_code, Effect_name, image_url and channel;
     * nothing is done when the preference is empty.
     */
    public void getRecentVideos(RecentVideosViewHolder recentVideoViewHolder) {
        try {
            String imgUrl = "", exercise_name = "", exercise_id = "", exerciseChannel = "";
            String recentVideoText = sharedPreferences.getString("recentVideo", "");
            Log.d("weafwe","recentvideo: " + recentVideoText);
            if (!recentVideoText.equals("")) {
                JSONObject jsonObject = new JSONObject(recentVideoText);
                JSONArray recentVideoArray = jsonObject.getJSONArray("recentVideo");

                ArrayList<recentVideoCategory> recentVideoCategories = new ArrayList<>();

                for (int i = 0; i < recentVideoArray.length(); i++) {

                    try {
                        if (recentVideoArray.getJSONObject(i).has("Effect_code"))
                            exercise_id = recentVideoArray.getJSONObject(i).getString("Effect_code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (recentVideoArray.getJSONObject(i).has("Effect_name"))
                            exercise_name = recentVideoArray.getJSONObject(i).getString("Effect_name");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (recentVideoArray.getJSONObject(i).has("image_url"))
                            imgUrl = recentVideoArray.getJSONObject(i).getString("image_url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (recentVideoArray.getJSONObject(i).has("channel"))
                            exerciseChannel = recentVideoArray.getJSONObject(i).getString("channel");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Entries are added at their own index, keeping the saved order.
                    recentVideoCategories.add(i, new recentVideoCategory(exerciseChannel, exercise_name, exercise_id, imgUrl));
                }

                recentVideoViewHolder.recentVideoRv.setItemViewCacheSize(20);
                recentVideoViewHolder.recentVideoRv.setDrawingCacheEnabled(true);
                recentVideoViewHolder.recentVideoRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                recentVideoViewHolder.recentVideoRv.setLayoutManager(layoutManager);
                RecentVideodapter recentVideodapter = new RecentVideodapter(mContext, recentVideoCategories);
                recentVideoViewHolder.recentVideoRv.setAdapter(recentVideodapter);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the article strip with the three articles around the middle of the saved jsonval
     * array, each tagged with a random label and a showPremium flag computed from purchases and
     * article usage.
     */
    public void getArtilceJson(ArticlesViewHolder articlesViewHolder) {

        try {
            String json = sharedPreferences.getString("jsonval", "");

            // No saved JSON, or three or fewer articles, leaves the strip as it is.
            if (json.equals("")) {
                return;
            }

            JSONArray article_list_main = new JSONArray(json);

            if (article_list_main.length() <= 3) {
                return;
            }

            // Integer division picks the middle; e.g. 7 articles give 3, so entries 2, 3 and 4 are
            // used, and 4 articles give 2, so entries 1, 2 and 3.
            int mainPosition = article_list_main.length() / 2;


            JSONObject c;

            int i;
            int id = 0;
            String article_name = "";
            String id_string = "";
            boolean showPremium = false;
            String image_url;
            String description_url;

            ArrayList<articleCategory> dataItems_wod = new ArrayList<>();

            // Labels drawn at random for each article.
            ArrayList<String> recomendedStrings = new ArrayList<>();
            recomendedStrings.add(mContext.getResources().getString(R.string.newly_added));
            recomendedStrings.add(mContext.getResources().getString(R.string.discover_article));
            recomendedStrings.add(mContext.getResources().getString(R.string.trending_now));
            recomendedStrings.add(mContext.getResources().getString(R.string.popular_near_view));
            recomendedStrings.add(mContext.getResources().getString(R.string.more_button));

            // The three articles around the middle of the list
            for (int k = 0; k < 3; k++) {

                if (k == 0) {
                    i = mainPosition - 1;
                } else if (k == 1) {
                    i = mainPosition;
                } else {
                    i = mainPosition + 1;
                }

                c = article_list_main.getJSONObject(i);

                String topicName = "";

                try {
                    Random rand = new Random();
                    topicName = recomendedStrings.get(rand.nextInt(recomendedStrings.size()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A missing or unreadable id becomes 0.
                if (c.has("id")) {

                    id_string = "";
                    try {
                        if (c.has("id"))
                            id_string = c.getInt("id") + "";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        id = Integer.parseInt(id_string);
                    } catch (Exception e) {
                        id = 0;
                    }
                } else {
                    id = 0;
                }

                article_name = "";
                try {
                    if (c.has("Title"))
                        article_name = c.getString("Title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                image_url = "";
                try {
                    // img and decsription are arrays and only their first element is used; a
                    // missing key leaves an empty string.
                    if (c.has("img"))
                        image_url = c.getJSONArray("img").getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                description_url = "";
                try {
                    if (c.has("decsription"))
                        description_url = c.getJSONArray("decsription").getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // showPremium starts false for each article and becomes true if any of three tests
                // passes: a premium flag is set, articleClickNumber is below 2, or
                // articlePurchaseDate is less than 14 days old.
                showPremium = false;

                if (sharedPreferences.getBoolean("purchased", false) ||
                        sharedPreferences.getBoolean("monthlySubscribed", false) ||
                        sharedPreferences.getBoolean("sixMonthSubscribed", false) ||
                        sharedPreferences.getBoolean("ConsumablePremiumFullApp", false) ) {
                    showPremium = true;
                }


                try {
                    if (sharedPreferences.getInt("articleClickNumber", 0) < 2) {
                        showPremium = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String articlePurchaseDate = sharedPreferences.getString("articlePurchaseDate", "");
                    if (!articlePurchaseDate.equals("")){
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        // The date is parsed as year-month-day hours:minutes:seconds; a parse
                        // failure is caught and leaves showPremium as it was.
                        Date date1 = format.parse(articlePurchaseDate);
                        long different = System.currentTimeMillis() - (date1 != null ? date1.getTime() : 0);
                        // Whole days come from integer division of the milliseconds; e.g. 13 days
                        // and 23 hours gives 13, still under 14, while exactly 14 days gives 14.
                        long elapsedDays = different / (24 * 60 * 60 * 1000);
                        long elapsedMinutes = different / (60 * 1000);

                        if(elapsedDays < 14) {
                            showPremium = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Articles are added at index k, keeping the order left, middle, right.
                dataItems_wod.add(k, new articleCategory(topicName, article_name, id, image_url, description_url, showPremium));

            }

            articlesViewHolder.articleRv.setItemViewCacheSize(20);
            articlesViewHolder.articleRv.setDrawingCacheEnabled(true);
            articlesViewHolder.articleRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            articlesViewHolder.articleRv.setLayoutManager(layoutManager);
            ArticleHomeAdapter homeCatAdapter = new ArticleHomeAdapter(mContext, dataItems_wod);
            articlesViewHolder.articleRv.setAdapter(homeCatAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds, without showing, a non-cancelable no-connection dialog for opening a diet. Retry
     * checks the connection again and either opens DietExploreActivity or shows a fresh copy of
     * this dialog, so the user stays in the loop until online or until Cancel. If building fails,
     * null is returned.
     */
    private AlertDialog makeAndShowDialogBox(Context yourActivity, String dataUrl, String dietName, String description) {

        AlertDialog myQuittingDialogBox = null;

        try {

            myQuittingDialogBox = new AlertDialog.Builder(yourActivity)
                    .setCancelable(false)
                    .setTitle(yourActivity.getString(R.string.no_connection))
                    .setMessage(yourActivity.getString(R.string.no_internet))

                    .setPositiveButton(yourActivity.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            try {
                                if (isOnline(yourActivity)) {
                                    try {
                                        Intent intent = new Intent(yourActivity, DietExploreActivity.class);
                                        intent.putExtra("appName", dietName);
                                        // Extras map as in loadDatas: dietName goes under appName
                                        // and dataUrl under dietName.
                                        intent.putExtra("dietName", dataUrl);
                                        intent.putExtra("youOrAll", "all");
                                        intent.putExtra("dietData", description);
                                        yourActivity.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Each retry while offline builds a new dialog, since the
                                    // tapped one closes.
                                    makeAndShowDialogBox(yourActivity, dataUrl, dietName, description).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }).setNegativeButton(yourActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return myQuittingDialogBox;


    }

    /**
     * Reports whether the active network is connected. If the lookup throws, it returns true, so
     * callers go ahead as if online.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Opens DietExploreActivity for a diet when online, with youOrAll set to all and the
     * description under dietData; offline it shows the retry dialog with the same arguments.
     */
    public void loadDatas(String dataUrl, Context yourActivity,String dietName, String description){

        try {
            if (isOnline(yourActivity)) {
                try {
                    Intent intent = new Intent(yourActivity, DietExploreActivity.class);
                    intent.putExtra("appName", dietName);
                    intent.putExtra("dietName", dataUrl);
                    intent.putExtra("youOrAll", "all");
                    intent.putExtra("dietData", description);
                    yourActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                makeAndShowDialogBox(yourActivity, dataUrl, dietName, description).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The current interstitial, set by the constructor and refreshInterstitial and shown by
     * showAds; it may be null, in which case no ad is shown.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Stores the new ad and passes it to each nested adapter that has been created and takes an
     * ad; adapters built later get it from this field.
     */
    public void refreshInterstitial(InterstitialAd interstitial) {
        this.mInterstitialAd = interstitial;
        try {
            if (praveenaStoriesAdapter != null) {
                praveenaStoriesAdapter.refreshInterstitial(interstitial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (otherSubCatAdapter != null) {
                otherSubCatAdapter.refreshInterstitial(interstitial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (homeCategoryAdapter != null) {
                homeCategoryAdapter.refreshInterstitial(interstitial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (recentYogaHomedapter != null) {
                recentYogaHomedapter.refreshInterstitial(interstitial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether tapping clickedItem first shows the interstitial. adShowCounter in
     * preferences counts taps: at 3 or more, with an ad loaded, ads enabled and no purchase or
     * remove-ads flag, the ad shows and the counter drops to 1; otherwise the counter rises by one
     * and the screen opens at once.
     */
    public void showAds(String clickedItem) {

        // On the first call while MainActivity's static flag is false the counter is forced to 3,
        // so the first eligible tap after that shows an ad.
        if (!MainActivity.firstTimeAdsShown) {
            sharedPreferences.edit().putInt("adShowCounter", 3).apply();
            MainActivity.firstTimeAdsShown = true;
        }
        Log.d("learnads", "adShowCounter: " + sharedPreferences.getInt("adShowCounter", 0));

        if (sharedPreferences.getInt("adShowCounter", 0) >= 3 && mInterstitialAd != null &&
                sharedPreferences.getBoolean("showAds", false) &&
                ! sharedPreferences.getBoolean("purchased", false) &&
                ! sharedPreferences.getBoolean("monthlySubscribed", false) &&
                ! sharedPreferences.getBoolean("sixMonthSubscribed", false) &&
                ! sharedPreferences.getBoolean("ConsumablePremiumFullApp", false) &&
                ! sharedPreferences.getBoolean("removeAdsPurchased", false))
        {
            // The callback is set before show so the screen still opens after the ad: dismissal
            // shows the remove-ads dialog and opens the screen when that dialog closes, while a
            // failure to show opens it at once. Both clear the fragment's adLoaded flag.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    newTrackHomeFragment.adLoaded = false;
                    try {
                        DisplayMetrics displayMetrics1 = new DisplayMetrics();
                        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
                        int width = displayMetrics1.widthPixels;
                        // The remove-ads dialog is sized from the window width in pixels.
                        RemoveAdsDialog imageDialog = new RemoveAdsDialog(mContext, mActivity, width, new RemoveAdsDialog.OnDialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                chooseClicks(clickedItem);
                            }
                        });
                        imageDialog.create();
                        imageDialog.show();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    newTrackHomeFragment.adLoaded = false;
                    chooseClicks(clickedItem);
                }
            });

            // The counter is reset before show, so the reset holds whether the ad is later
            // dismissed or fails.
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
            mInterstitialAd.show(mActivity);
        } else {
            int counter = sharedPreferences.getInt("adShowCounter", 0) + 1;
            sharedPreferences.edit().putInt("adShowCounter", counter).apply();
            chooseClicks(clickedItem);
        }

        // Reaching 2 requests the next ad one tap before it can be shown; e.g. from 1, a tap gives
        // 2 and requests an ad, the next gives 3, and the next shows the ad and returns to 1.
        if (sharedPreferences.getInt("adShowCounter", 0) == 2) {
            newTrackHomeFragment.loadAd();
        }

        // A counter that passes 3 without an ad, e.g. 3 to 4 for a premium user, wraps to 1,
        // keeping it between 1 and 3.
        if (sharedPreferences.getInt("adShowCounter", 0) >= 4) {
            sharedPreferences.edit().putInt("adShowCounter", 1).apply();
        }

    }

    /**
     * Opens the screen named by clickedItem; an unknown name does nothing. storiesCard opens
     * favourites, and openVideoHome also logs the same analytics event as the recipe card.
     */
    public void chooseClicks(String clickedItem) {

        if (clickedItem.equals("goWorkoutCard")) {
            try {
                Intent intent = new Intent(mContext, YogaListActivity.class);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (clickedItem.equals("storiesCard")) {
            try {
                Intent intent = new Intent(mActivity, FavoriteActivity.class);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (clickedItem.equals("dietDefaultCard")) {
            try {
                Intent intent = new Intent(mContext, CoursesActivity.class);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (clickedItem.equals("settings")) {
            try {
                Intent intent = new Intent(mContext, SettingsActivity.class);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (clickedItem.equals("todayWorkout")) {
            try {
                Intent intent = new Intent(mActivity, SecondMainActivity.class);
                intent.putExtra("playerYogafragment", true);
                intent.putExtra("category",  sharedPreferences.getString("yogaWorkoutName",""));
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (clickedItem.equals("openVideoHome")) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                mFirebaseAnalytics.logEvent("YogaDanceVideoHomeYoga", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Intent intent = new Intent(mActivity, NewHomeActivity.class);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
