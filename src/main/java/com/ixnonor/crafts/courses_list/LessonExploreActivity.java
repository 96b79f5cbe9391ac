package com.ixnonor.crafts.courses_list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.R;

/**
 * Hosts LessonExploreFragment. The intent extras set by the course list stay on this activity's
 * intent.
 */
public class LessonExploreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lesson_explore);


        // Replace the fragment container with the LessonExploreFragment
        // The fragment is added only on first creation; after a configuration change the
        // restored fragment is kept.
        if (savedInstanceState == null) {
            LessonExploreFragment fragment = new LessonExploreFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
