/*
 * Reads the stored language feed, shows its names in a dialog, and on a tap saves the matching
 * code and restarts the app from SplashScreen in a fresh task. show() does all of this in one
 * pass. The two arrays built from the feed share indexes, so the tapped row's position picks its
 * code.
 */
package com.ixnonor.crafts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixnonor.crafts.activity.SplashScreen;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home's first-run language dialog: lists the languages stored in "appLanguages" (the
 * language feed), writes the chosen code to "languageset" as LanguageActivity does and restarts
 * the app from the splash so every screen reloads in it.
 */
public class LanguageChooser {

    Activity activity;

    public LanguageChooser(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        try {
            final SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            // An empty or malformed feed, or one without a languages array, throws here; the catch
            // at the end only prints it, and no dialog appears.
            JSONArray languages = new JSONObject(sharedPreferences.getString("appLanguages", "")).getJSONArray("languages");
            final String[] codes = new String[languages.length()];
            String[] names = new String[languages.length()];
            for (int i = 0; i < languages.length(); i++) {
                codes[i] = languages.getJSONObject(i).getString("code");
                names[i] = languages.getJSONObject(i).getString("name");
            }
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.choose_language)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sharedPreferences.edit().putString("languageset", codes[which]).apply();
                            Intent intent = new Intent(activity, SplashScreen.class);
                            // NEW_TASK with CLEAR_TASK drops every screen of the current task, so
                            // nothing built in the old language stays on the back stack.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
