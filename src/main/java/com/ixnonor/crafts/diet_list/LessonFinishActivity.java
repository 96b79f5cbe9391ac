/*
 * Shows a lesson-complete message with the streak count read from the app's preferences, and
 * closes when its button is tapped; it keeps no state of its own.
 */
package com.ixnonor.crafts.diet_list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.R;

/**
 * Shown when the player reports "workoutCompleted": says the lesson is done and shows the
 * current watch streak; the button closes it.
 */
public class LessonFinishActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_finish);

        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        TextView streak = (TextView) findViewById(R.id.tvLessonStreak);
        // VideoStreakCount is only read here, not changed. It is 0 when no streak has been stored,
        // and the number fills the placeholder of lesson_finish_streak.
        streak.setText(getString(R.string.lesson_finish_streak, sharedPreferences.getInt("VideoStreakCount", 0)));

        Button done = (Button) findViewById(R.id.buttonLessonDone);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
