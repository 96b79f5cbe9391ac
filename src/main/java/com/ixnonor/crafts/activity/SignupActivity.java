/*
 * Collects the name of a category the user would like added and records it as an analytics event
 * with the stored language, then thanks the user and closes. All the work happens in the submit
 * button's click handler.
 */
package com.ixnonor.crafts.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;

/**
 * The settings' "new category" card opens it: the user names a category to ask for; the request
 * is recorded as an analytics event with the name and the language, as the settings cards record
 * theirs.
 */
public class SignupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        final EditText category = (EditText) findViewById(R.id.etRequestCategory);
        Button submit = (Button) findViewById(R.id.buttonRequestCategory);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed first, so input of only spaces counts as empty; the error
                // then shows on the field and the screen stays open for another try.
                String name = category.getText().toString().trim();
                if (name.isEmpty()) {
                    category.setError(getString(R.string.request_category_empty));
                    return;
                }
                // A logging failure is only printed; the thanks and finish() below run whether or
                // not the event was recorded.
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("category", name);
                    // The language falls back to "en" when none has been chosen yet.
                    bundle.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(SignupActivity.this).logEvent("settingsCategoryRequested", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(SignupActivity.this, getString(R.string.request_category_thanks), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
