/*
 * Hosts CommunityFragment in its own container as a standalone screen.
 */
package com.ixnonor.crafts.fragment.community;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.R;

/**
 * Standalone host for the CommunityFragment, opened from the home.
 */
public class CommunityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // replacing it here would swap in a fresh instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_community, new CommunityFragment()).commit();
        }
    }
}
