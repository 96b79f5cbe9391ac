/*
 * Shows CourseListFragment by placing it in the layout's fragment container.
 */
package com.ixnonor.crafts.courses_list;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.R;

/**
 * Hosts CourseListFragment; the home opens it.
 */
public class CoursesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_courses);

        // This runs on every creation, so after a configuration change a new fragment replaces the
        // one the manager restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new CourseListFragment())
                .commit();
    }
}
