package com.ixnonor.crafts.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The settings' "new category" card opens it; nothing more of it is known.
 */
public class SignupActivity extends AppCompatActivity {
}
