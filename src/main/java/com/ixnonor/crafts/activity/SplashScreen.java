package com.ixnonor.crafts.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

/**
 * Launcher. A user who is through the onboarding (appOpened) or has bought premium (purchased)
 * goes to MainActivity, a paying one after OnBoardingMainActivity has checked the purchases again;
 * anyone else to OnBoardingMainActivity, which sends a finished user back here.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // purchased alone counts as onboarded, so a buyer who skipped the onboarding still
        // qualifies.
        boolean onboarded = sharedPreferences.getBoolean("appOpened", false) || sharedPreferences.getBoolean("purchased", false);
        boolean paid = sharedPreferences.getBoolean("purchased", false) || sharedPreferences.getBoolean("monthlySubscribed", false)
                || sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false);
        // What was bought is checked again (subscriptions, the 7-day unlock's expiry) by OnBoardingMainActivity,
        // which comes back here with purchasesChecked.
        boolean toMain = onboarded && (!paid || getIntent().getBooleanExtra("purchasesChecked", false));
        Intent intent = new Intent(this, toMain ? MainActivity.class : OnBoardingMainActivity.class);
        try {
            if (getIntent().getExtras() != null) {
                // link, notifyID and personData travel on unchanged
                intent.putExtras(getIntent().getExtras());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(intent);
        // Finished so that Back never returns to the splash.
        finish();
    }
}
