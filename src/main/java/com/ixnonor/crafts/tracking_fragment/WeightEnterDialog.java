/*
 * Collects the user's current and target weight, checks each against a minimum, and saves them as
 * text in the app's package-named SharedPreferences. The unit toggle writes the chosen unit under
 * WeightKgorLb, and every later check and saved value reads that same key, so the unit shown when
 * Done is tapped is the one applied. Done shows a toast and keeps the dialog open on blank or
 * too-small input, and dismisses once a target at or above the floor has been saved.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonor.crafts.R;

public class WeightEnterDialog extends Dialog {

    public WeightEnterDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Clears the window's default background so only what the weight_enter_dialog layout
            // draws is visible; the try lets onCreate continue with the default frame if this
            // fails.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.weight_enter_dialog);

        // The same package-named preferences file that ArticleHomeAdapter opens; every key read or
        // written below lives in it.
        final SharedPreferences sharedPreferences=getContext().getSharedPreferences(getContext().getPackageName(),Context.MODE_PRIVATE);

        final EditText weightEditText,tWeightEditText;
        final TextView kgOrLbsButton;
        weightEditText=findViewById(R.id.weightEditText);
        tWeightEditText=findViewById(R.id.tWeightEditText);
        kgOrLbsButton=findViewById(R.id.kgOrLbsButton);

        kgOrLbsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Flips between "kg" and "lbs". The comparison is exact and case-sensitive, so any
                // stored value other than "kg", including the "Kg" default returned when the key
                // is unset, makes this tap store "kg".
                if(sharedPreferences.getString("WeightKgorLb","Kg").equals("kg")){
                    sharedPreferences.edit().putString("WeightKgorLb","lbs").apply();
                }
                else{
                    sharedPreferences.edit().putString("WeightKgorLb","kg").apply();
                }
                // apply() updates the in-memory preferences at once, so this read already returns
                // the value just written.
                kgOrLbsButton.setText(sharedPreferences.getString("WeightKgorLb","Kg"));

            }
        });


        TextView doneWeightButton;
        doneWeightButton=findViewById(R.id.doneWeightButton);

        doneWeightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Trimmed only for the emptiness checks; the parses below read the raw field
                    // text, which Float.parseFloat also accepts with surrounding whitespace.
                    String weightText=weightEditText.getText().toString().trim();
                    String targetWeightText=tWeightEditText.getText().toString().trim();

                    // A blank or whitespace-only weight stops here: focus moves to the weight
                    // field and nothing is saved.
                    if(weightText.isEmpty() ||weightText.length()==0 || weightText.equals("") || weightText==null){

                        weightEditText.requestFocus();
                        Toast.makeText(getContext(),"Weight can't be empty",Toast.LENGTH_SHORT).show();

                    }

                    else {

                        // Weight given but target blank: the weight is still checked and saved if
                        // it passes, yet the target toast below always shows and the dialog stays
                        // open.
                        if(targetWeightText.isEmpty() || targetWeightText.length()==0 || targetWeightText.equals("") || targetWeightText==null){

                            // Non-numeric text such as "abc" throws NumberFormatException, which
                            // the outer catch prints without showing any toast; the same holds for
                            // the other parses below.
                            float weightInKg=Float.parseFloat(weightEditText.getText().toString());

                            // Values are stored in the selected unit, never converted, as the
                            // strings the home's weight card reads (userWeightVal, targetWeight).
                            // The limit of 11.0231 lbs in the else branch is the same 5 kg floor, since 5 × 2.20462 = 11.0231.
                            if(sharedPreferences.getString("WeightKgorLb","Kg").equals("kg")) {

                                // Example: 70 typed with kg selected passes and is stored as "70.0
                                // kg", because a float concatenated into a string keeps its
                                // decimal point.
                                if(weightInKg<5.0F){
                                    Toast.makeText(getContext(),"Please enter a valid weight.", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    sharedPreferences.edit().putString("userWeightVal",weightInKg+" "+sharedPreferences.getString("WeightKgorLb","Kg")).apply();
                                }
                            }
                            else{
                                if(weightInKg<11.0231){
                                    Toast.makeText(getContext(),"Please enter a valid weight.", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    sharedPreferences.edit().putString("userWeightVal",weightInKg+" "+sharedPreferences.getString("WeightKgorLb","Kg")).apply();
                                }
                            }

                            tWeightEditText.requestFocus();
                            Toast.makeText(getContext(),"Target weight can't be empty",Toast.LENGTH_SHORT).show();

                        }

                        else {

                            // Set before any value is parsed or checked, so it stays true even
                            // when a later parse throws or a minimum check fails.
                            sharedPreferences.edit().putBoolean("Weightflag",true).apply();

                            float weightInKg=Float.parseFloat(weightEditText.getText().toString());

                            if(sharedPreferences.getString("WeightKgorLb","Kg").equals("kg")) {

                                if(weightInKg<5.0F){
                                    Toast.makeText(getContext(),"Please enter a valid weight.", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    sharedPreferences.edit().putString("userWeightVal",weightInKg+" "+sharedPreferences.getString("WeightKgorLb","Kg")).apply();
                                }
                            }
                            else{
                                if(weightInKg<11.0231){
                                    Toast.makeText(getContext(),"Please enter a valid weight.", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    sharedPreferences.edit().putString("userWeightVal",weightInKg+" "+sharedPreferences.getString("WeightKgorLb","Kg")).apply();
                                }
                            }

                            // Only this target check decides dismissal: a target such as 65 kg,
                            // stored as "65.0 kg", closes the dialog whatever the weight check
                            // above did.
                            float tweightInKg=Float.parseFloat(tWeightEditText.getText().toString());

                            if(sharedPreferences.getString("WeightKgorLb","Kg").equals("kg")) {

                                if(tweightInKg<5.0F){
                                    Toast.makeText(getContext(),"Please enter a valid weight.", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    sharedPreferences.edit().putString("targetWeight",tweightInKg+" "+sharedPreferences.getString("WeightKgorLb","Kg")).apply();
                                    WeightEnterDialog.this.dismiss();
                                }
                            }
                            else{
                                // In lbs the target must be at least 11.0231; 10 lbs shows the
                                // toast and the dialog stays open.
                                if(tweightInKg<11.0231){
                                    Toast.makeText(getContext(),"Please enter a valid weight.", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    sharedPreferences.edit().putString("targetWeight",tweightInKg+" "+sharedPreferences.getString("WeightKgorLb","Kg")).apply();
                                    WeightEnterDialog.this.dismiss();
                                }
                            }
                        }



                    }
                } catch (Exception e) {
                    // Nothing is dismissed after an exception, but any preference writes made
                    // before it remain.
                    e.printStackTrace();
                }
            }
        });

    }
}
