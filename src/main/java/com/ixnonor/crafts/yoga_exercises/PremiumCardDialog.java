/*
 * Shows a dialog that offers a six-month premium subscription in place of starting a yoga workout,
 * built from the workout details its caller passes in. onCreate inflates the layout, sets the
 * price line from stored preferences, and wires two actions. The main button saves a
 * purchase-source tag, logs an analytics event and starts the in-app purchase through GetPremium.
 * The tvCancel view closes the dialog, saves the workout details to shared preferences and opens
 * SecondMainActivity on its yoga player. Preferences, resources and the launch context all come
 * from the activity given to the constructor.
 */
package com.ixnonor.crafts.yoga_exercises;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.GetPremium;

import org.json.JSONArray;

public class PremiumCardDialog extends Dialog {
    Activity activity;
    int width;
    JSONArray finalChapterListArray;
    String exerciseTopImage = "";
    String exercisesList = "";
    int totalTime = 0;
    String categoryName, level = "";

    /**
     * Only stores the workout details; the views are built in onCreate. width is taken in pixels
     * and only sets the layout's minimum width.
     */
    public PremiumCardDialog(Context context, String categoryName, String exerciseTopImage, String exercisesList,
                             Activity activity, int width, int totalTime, String level) {
        super(context);
        this.categoryName = categoryName;
        this.exerciseTopImage = exerciseTopImage;
        this.exercisesList = exercisesList;
        this.activity = activity;
        this.width = width;
        this.totalTime = totalTime;
        this.level = level;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // With a transparent window background, only the inflated layout's own background is
            // drawn, not the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes the dialog span the full window width while its height follows the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.poup_premium_message);
        try {
            //Offer Detail Card
            CardView cardOffer = (CardView) findViewById(R.id.clickItemCardOffer);
            ((LinearLayout) findViewById(R.id.mainLayoutDialog)).setMinimumWidth(width - 120);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView apply_coupon = (TextView) findViewById(R.id.tvCancel);
        TextView priceMessage = (TextView) findViewById(R.id.vPriceMessage);
        try {
            // Preference "6month" holds a price string. The text before the first "b;b" is shown,
            // so "P1b;bP2" gives three_days_free + ", then P1 / 6 " + the months string. An empty
            // or missing value falls back to the fixed 1999 text.
            if (!activity.getSharedPreferences(activity.getPackageName(), 0).getString("6month", "").equals("")) {
                String sixmonth = activity.getSharedPreferences(activity.getPackageName(), 0).getString("6month", "");
                String btextVal;
                String splitString[] = sixmonth.split("b;b");
                // split drops trailing empty pieces, so a value made only of delimiters, such as
                // "b;b", gives length 0 and takes the fixed fallback text.
                if (splitString.length > 0 && splitString[0] != null) {
                    btextVal = activity.getResources().getString(R.string.three_days_free) + ", then " + (splitString[0]) + " / 6 " + activity.getResources().getString(R.string.months) + ".";
                    Log.d("premiumcalling", "sixmonth : " + sixmonth);
                    Log.d("premiumcalling", "btextVal : " + btextVal);
                    priceMessage.setText(btextVal);
                } else {
                    priceMessage.setText(activity.getResources().getString(R.string.three_days_free) + ", then \u20b91999 / 6 " + activity.getResources().getString(R.string.months) + ".");
                }
            } else {
                priceMessage.setText(activity.getResources().getString(R.string.three_days_free) + ", then \u20b91999 / 6 " + activity.getResources().getString(R.string.months) + ".");
            }
            // With no "6month_trial" value, the price line is hidden entirely, whatever text it
            // was given above.
            if (activity.getSharedPreferences(activity.getPackageName(), 0).getString("6month_trial", "").equals("")) {
                priceMessage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure above writes the fallback text, but the visibility stays as it was when
            // the exception was thrown.
            priceMessage.setText(activity.getResources().getString(R.string.three_days_free) + ", then \u20b91999 / 6 " + activity.getResources().getString(R.string.months) + ".");
            Log.d("freesixer", e.getMessage());
            e.printStackTrace();
        }
        Button buttonAction = (Button) findViewById(R.id.buttonAction);
        TextView start_premium = (TextView) findViewById(R.id.textView16);
        try {
            // The same empty-trial check switches the button and heading to the non-trial wording;
            // otherwise the layout's own texts stay.
            if (activity.getSharedPreferences(activity.getPackageName(), 0).getString("6month_trial", "").equals("")) {
                buttonAction.setText(activity.getResources().getString(R.string.get_premium));
                start_premium.setText(activity.getResources().getString(R.string.start_premium));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Saved before the purchase call, so the tag is already in preferences when
                    // the purchase flow runs.
                    activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("PremiumBuyFrom", "PremiumBuyFromCarnivalDialog").apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Bundle bundle = new Bundle();
                    // The event carries the saved app language, defaulting to "en".
                    bundle.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), 0).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getContext()).logEvent("CarnivalPremiumTryItButton", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    // The product id comes from "six_month_premiumId", with "6month_premium" as
                    // the default. Each step has its own try block, so a failed save or log still
                    // lets the purchase start, and only a purchase failure shows the toast.
                    GetPremium premium = new GetPremium(getContext(), activity);
                    premium.callIAP(getContext(), activity.getSharedPreferences(activity.getPackageName(), 0).getString("six_month_premiumId", "6month_premium"), "6month");
                } catch (Exception e) {
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        apply_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This action does not buy. It closes the dialog, stores name, image, exercise
                // JSON and a duration label, then opens the player. Null values are skipped, so
                // earlier stored values stay.
                dismiss();
                try {
                    if (categoryName != null) {
                        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("yogaWorkoutName", categoryName).apply();
                    }
                    if (exerciseTopImage != null) {
                        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("yogaWorkoutImage", exerciseTopImage).apply();
                    }
                    if (exercisesList != null) {
                        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("yogaworkoutarray", exercisesList).apply();
                    }
                    // totalTime is treated as seconds: 900 gives "15 min, " + level, 90 gives "1
                    // min" because the remainder is dropped, and 45 gives "45 sec". A zero time or
                    // a null level clears the label to "".
                    if (totalTime != 0 && level != null) {
                        if (totalTime >= 60) {
                            activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("yogaDurAndLevel", (totalTime / 60) + " min, " + level).apply();
                        } else {
                            activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("yogaDurAndLevel", (totalTime % 60) + " sec, " + level).apply();
                        }
                    } else {
                        activity.getSharedPreferences(activity.getPackageName(), 0).edit().putString("yogaDurAndLevel", "").apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    dismiss();
                    // The player screen is chosen by the playerYogafragment flag, and the category
                    // name goes along as an extra.
                    Intent newIntent = new Intent(activity, SecondMainActivity.class);
                    newIntent.putExtra("playerYogafragment", true);
                    newIntent.putExtra("category", categoryName);
                    activity.startActivity(newIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
