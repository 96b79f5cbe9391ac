/*
 * Standalone host activity that creates its own BaseValues and places a fresh NewHome fragment
 * into its container.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;

public class NewHomeActivity extends AppCompatActivity {

    /**
     * Public so that NewHome can read it from its host. It stays null if the BaseValues
     * constructor throws, and NewHome then builds its own.
     */
    public BaseValues mBaseValues = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home);

        try {
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(this, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        NewHome newhome = new NewHome();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        trans.replace(R.id.fragment_container_video, newhome);
        trans.commit();
    }
}
