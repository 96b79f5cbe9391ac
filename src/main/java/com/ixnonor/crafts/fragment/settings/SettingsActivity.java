/*
 * On first creation only, puts a fresh SettingsFragment into the window's content view; after a
 * recreation the fragment manager restores the existing fragment, so the null check keeps
 * duplicates from stacking.
 */
package com.ixnonor.crafts.fragment.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts SettingsFragment; the home and the onboarding bridge open it.
 */
public class SettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
