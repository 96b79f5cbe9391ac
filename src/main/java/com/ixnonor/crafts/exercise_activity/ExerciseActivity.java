package com.ixnonor.crafts.exercise_activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.exercise_list.ExerciseListAdapter;
import com.ixnonor.crafts.keto.Exercise;
import com.ixnonor.crafts.keto.ImageData;

import java.util.ArrayList;

/**
 * The exercise session of one day pack ("pack_extra"): runs its exercises one after another for
 * their durations (the pack repeated "loop" times, at least once) under ForegroundService's
 * ongoing notification, then stores the totals and opens ExerciseFinishActivity. An exercise
 * with no duration is done, not timed: its time counts up until the user moves on with next.
 */
public class ExerciseActivity extends AppCompatActivity {
    // Calories = MET x body weight (kg) x hours; the MET of light exercise.
    static final float MET = 3.5f;

    SharedPreferences sharedPreferences;
    ImageData workoutData;
    ArrayList<Exercise> exercises;
    TextView exerciseName, exerciseTimer;
    View exerciseNext;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at -1 so that the first nextExercise shows step 0.
     */
    int current = -1;
    long remaining = 0;
    boolean untimed = false;
    long totalWorkoutTime = 0;
    float metValueSum = 0;

    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A timed exercise that reached 0 moves on; untimed ones never end here.
            if (untimed || remaining > 0) {
                // Timed exercises count down to 0, untimed ones count up until next is pressed.
                remaining += untimed ? 1 : -1;
                totalWorkoutTime++;
                // Per second this adds MET x weight / 3600. At the default 60 kg that is 3.5 x 60
                // / 3600 ≈ 0.058 kcal, about 210 kcal per hour.
                metValueSum += MET * sharedPreferences.getFloat("userWeight", 60f) / 3600f;
                exerciseTimer.setText(remaining + "");
                handler.postDelayed(this, 1000);
            } else {
                nextExercise();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        workoutData = (ImageData) getIntent().getSerializableExtra("pack_extra");
        exercises = workoutData.getExercises();
        // The notification's title: the plan name the pack was opened from, else the pack's own.
        String categoryName = getIntent().getStringExtra("categoryName");
        sharedPreferences.edit().putString("categoryName", categoryName != null ? categoryName : workoutData.getImageName()).apply();

        exerciseName = findViewById(R.id.exerciseNameText);
        exerciseTimer = findViewById(R.id.exerciseTimerText);
        exerciseNext = findViewById(R.id.exerciseNextButton);
        exerciseNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the pending tick first, so only one tick chain runs; otherwise each
                // press would add a chain and the clock would run faster.
                handler.removeCallbacks(tick);
                nextExercise();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.exerciseListRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ExerciseListAdapter(this, exercises, workoutData.loop));
        nextExercise();
    }

    void nextExercise() {
        current++;
        // Example: 4 exercises with loop 3 make 12 steps; a loop of 0 or less counts as 1. An
        // empty pack finishes at once, so the modulo below never divides by 0.
        if (current >= exercises.size() * Math.max(workoutData.loop, 1)) {
            finishSession();
            return;
        }
        // Wraps into the repeats: with 4 exercises, step 5 is exercise 1.
        Exercise exercise = exercises.get(current % exercises.size());
        // Titles hold several fields joined by "-;-" or "|||"; the first is the name.
        String name = exercise.getTitle().split("-;-|\\|\\|\\|")[0];
        exerciseName.setText(name);
        remaining = exercise.getDuration();
        // A duration of 0 or less makes the exercise untimed.
        untimed = remaining <= 0;
        exerciseNext.setVisibility(untimed ? View.VISIBLE : View.GONE);
        exerciseTimer.setText(remaining + "");
        try {
            Intent serviceIntent = new Intent(this, ForegroundService.class);
            serviceIntent.putExtra("walkingName", name);
            // Started while this screen is in front; the service makes itself foreground.
            startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each step starts its own chain; the previous one ended at 0 or was removed by next.
        handler.postDelayed(tick, 1000);
    }

    void finishSession() {
        // Session totals overwrite those of any earlier session.
        sharedPreferences.edit().putLong("totalWorkoutTime", totalWorkoutTime).putFloat("metValueSum", metValueSum).apply();
        Intent intent = new Intent(this, ExerciseFinishActivity.class);
        intent.putExtra("pack_name", workoutData.getImageName());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so none touches this destroyed screen's views.
        handler.removeCallbacks(tick);
        // Leaving the session, finished or not, ends its notification.
        try {
            stopService(new Intent(this, ForegroundService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
