package com.ixnonor.crafts.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

/**
 * Launcher. A user who is through the onboarding (appOpened) or has bought premium (purchased)
 * goes to MainActivity; anyone else to OnBoardingMainActivity, which sends a finished user back here.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean onboarded = sharedPreferences.getBoolean("appOpened", false) || sharedPreferences.getBoolean("purchased", false);
        Intent intent = new Intent(this, onboarded ? MainActivity.class : OnBoardingMainActivity.class);
        try {
            if (getIntent().getExtras() != null) {
                // link, notifyID and personData travel on unchanged
                intent.putExtras(getIntent().getExtras());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
        finish();
    }
}
