/*
 * Fills a list from the stored language feed. On a tap it saves the chosen code and switches the
 * process default locale and the application resources to it, then either goes on into onboarding
 * or just closes. A preference listener reloads the list whenever the feed key changes, and
 * onDestroy removes that listener. codes and names are parallel lists: the adapter shows names,
 * and a row's position indexes codes.
 */
package com.ixnonor.crafts.fragment.lanugage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Language choice: lists the languages of the start-up feed (pref appLanguages,
 * {"languages":[{"code","name"}]}) and writes the chosen code to languageset.
 * From the first run (extra fromOnBoarding) it goes on into the onboarding; from Settings it goes back.
 */
public class LanguageActivity extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    /**
     * The same index in both lists is one language. names is the list the adapter wraps, so
     * changing it in place and notifying is enough to update the screen.
     */
    ArrayList<String> codes = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;

    // the feed may still be on its way when the first run opens this screen
    SharedPreferences.OnSharedPreferenceChangeListener langListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if ("appLanguages".equals(key))
                loadLanguages();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        ListView languageList = (ListView) findViewById(R.id.languageList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        languageList.setAdapter(adapter);
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseLanguage(codes.get(position));
            }
        });
        loadLanguages();
        sharedPreferences.registerOnSharedPreferenceChangeListener(langListener);
    }

    @Override
    protected void onDestroy() {
        try {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(langListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    void loadLanguages() {
        // Both lists are cleared first, so a reload replaces entries rather than appending them; a
        // parse failure partway keeps the entries read before it.
        codes.clear();
        names.clear();
        try {
            JSONArray languages = new JSONObject(sharedPreferences.getString("appLanguages", "")).getJSONArray("languages");
            for (int i = 0; i < languages.length(); i++) {
                JSONObject language = languages.getJSONObject(i);
                codes.add(language.getString("code"));
                // A language without a name shows its code, so {"code":"de"} appears as de.
                names.add(language.optString("name", language.getString("code")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no usable feed, the list still offers one row, English, so the screen always has a
        // choice.
        if (codes.isEmpty()) {
            codes.add("en");
            names.add("English");
        }
        adapter.notifyDataSetChanged();
    }

    void chooseLanguage(String code) {
        sharedPreferences.edit().putString("languageset", code).apply();
        try {
            // Besides saving the code, this switches the process default locale and the
            // application resources at once; a failure here is only printed, and the saved choice
            // stands.
            Locale locale = new Locale(code);
            Locale.setDefault(locale);
            Resources res = getApplicationContext().getResources();
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getIntent().getBooleanExtra("fromOnBoarding", false)) {
            Intent intent = new Intent(this, OnBoardingMainActivity.class);
            // NEW_TASK with CLEAR_TOP closes the screens above an onboarding instance already in
            // the task instead of stacking another on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // From Settings nothing is started, so finishing returns to the screen that opened this
        // one.
        finish();
    }
}
