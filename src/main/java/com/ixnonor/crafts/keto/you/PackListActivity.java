/*
 * Shows one diet pack passed in as a serialized ImageData: its name and image in a collapsing
 * toolbar, and its exercises in a list bound by PackListAdapter. The intent extras are read first
 * in onCreate because every later step, the title, image, button and adapter, reads workoutData,
 * itemPremium or noOfDaysVal. The start button saves the day number to shared preferences,
 * vibrates briefly, and then opens either onboarding or ExerciseActivity depending on the premium
 * flag.
 */
package com.ixnonor.crafts.keto.you;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.exercise_activity.ExerciseActivity;
import com.ixnonor.crafts.keto.ImageData;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

public class PackListActivity extends AppCompatActivity {
    /**
     * Defaults to true, and so does the intent lookup below, so a caller that omits "itemPremium"
     * gets the premium path.
     */
    boolean itemPremium = true;
    String pack_name = "";
    RecyclerView recyclerView;
    SharedPreferences sharedPreferences;
    /**
     * Day number from the "dateClicked" extra, 0 when absent.
     */
    int noOfDaysVal = 0;
    ImageData workoutData;
    CollapsingToolbarLayout collapsing_toolbar;
    ImageView collapsing_toolbar_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_details);
        sharedPreferences = getSharedPreferences(getPackageName(),MODE_PRIVATE);
        // When "pack_extra" is missing this is null: the title and image steps below then fail
        // inside their try blocks and are only logged.
        workoutData = (ImageData) getIntent().getSerializableExtra("pack_extra");
        itemPremium = getIntent().getBooleanExtra("itemPremium", true);
        noOfDaysVal = getIntent().getIntExtra("dateClicked", 0);
        Button startButton=findViewById(easy.lazy.workout.bed.home.R.id.startButton);
        collapsing_toolbar = findViewById(easy.lazy.workout.bed.home.R.id.collapsing_toolbar);
        collapsing_toolbar_bg = findViewById(easy.lazy.workout.bed.home.R.id.collapsing_toolbar_bg);
        // Title and both typefaces share one try, so a failing font lookup still leaves the title
        // set, but with default typefaces.
        try {
            collapsing_toolbar.setTitle(workoutData.getImageName());
            Typeface robotoRegular = ResourcesCompat.getFont(this, R.font.roboto_regular);
            collapsing_toolbar.setExpandedTitleTypeface(robotoRegular);
            collapsing_toolbar.setCollapsedTitleTypeface(robotoRegular);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // A null URL skips Glide and sets the default tile at once; otherwise the tile is
            // shown as a placeholder while Glide loads the URL.
            if (workoutData.getImageUrl() != null) {
                    Glide.with(this).load(workoutData.getImageUrl())
                            .placeholder(R.drawable.tile_default_diet)
                            .into(collapsing_toolbar_bg);
            } else {
                collapsing_toolbar_bg.setImageResource(
                        R.drawable.tile_default_diet);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each step of the click has its own try, so a failed preference write or vibration does
        // not stop the navigation step.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stores the clicked day (the "dateClicked" extra) for the finish screen.
                    sharedPreferences.edit().putInt("dateClicked", noOfDaysVal).apply();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // API 26 and later take a VibrationEffect; older releases use the millisecond
                    // overload; both give a 35 ms buzz.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (vibrator != null) {
                            vibrator.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                    } else {
                        if (vibrator != null) {
                            vibrator.vibrate(35);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // A pack with exercises opens onboarding when it is marked premium, else its
                    // exercise session (with this screen's extras); an empty pack just vibrates.
                    if (workoutData.getExercises().size() > 0) {
                        if (itemPremium) {
                            try {
                                Intent mainIntent = new Intent(PackListActivity.this, OnBoardingMainActivity.class);
                                mainIntent.putExtra("fromCardView", "fromCardView");
                                startActivity(mainIntent);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // putExtras(getIntent()) copies every extra this screen received,
                            // including "pack_extra", "dateClicked" and "itemPremium", so
                            // ExerciseActivity gets the same pack and day.
                            startActivity(new Intent(PackListActivity.this, ExerciseActivity.class).putExtras(getIntent()));
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });


        recyclerView=findViewById(easy.lazy.workout.bed.home.R.id.exercisesRecyclerView);
        // Fixed size lets RecyclerView skip relayout of itself when items change, and a cache of
        // 20 off-screen rows avoids rebinding and reloading images when scrolling back.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter gets the pack's own exercise list and the premium flag; its rows open their
        // own screen on tap, apart from the start button.
        PackListAdapter packListAdapter = new PackListAdapter(PackListActivity.this,workoutData.getExercises(),itemPremium);
        recyclerView.setAdapter(packListAdapter);
    }

}
