/*
 * Puts a new StreakFragment in the content view on first creation only; when savedInstanceState is
 * non-null the restored fragment is kept, so no second copy is added.
 */
package com.ixnonor.crafts.fragment.streak;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts StreakFragment; the home's streak header opens it.
 */
public class StreakActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new StreakFragment())
                    .commit();
        }
    }
}
