/*
 * Sets its layout and puts a new YogaListFragment in fragment_container.
 */
package com.ixnonor.crafts.yoga_workout;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.R;

/**
 * Hosts YogaListFragment; the home opens it.
 */
public class YogaListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yoga_list);

        // This runs on every create, including recreation, so a restored fragment is replaced by a
        // fresh one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new YogaListFragment())
                .commit();
    }
}
