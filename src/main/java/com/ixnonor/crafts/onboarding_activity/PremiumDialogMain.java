/*
 * Shows a wide upsell dialog for a six-month premium plan and takes all of its texts from
 * preferences stored under the host activity's package name. The offer line is built from the
 * stored "6month" price and is hidden when "6month_trial" is empty; in that case the button and
 * heading switch to the plain premium wording. A purchase goes to GetPremium after the dialog
 * closes. The dialog shares the "cancelPressedPremium" flag with later runs: dismiss sets it, so
 * the next showing reads "later", and a cancel in that state restarts MainActivity and finishes
 * the host activity.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import org.json.JSONArray;

/**
 * Every text and action depends on activity, which supplies the preferences, resources and
 * navigation; context only builds the dialog.
 */
public class PremiumDialogMain extends Dialog {

    Activity activity;
    String categoryName;
    JSONArray finalChapterListArray;
    String exerciseTopImage = "";
    String exercisesList = "";
    int totalTime = 0;
    String level = "";
    int width;

    /**
     * The width value is used only in onCreate, where 120 is subtracted from it to set the
     * layout's minimum width.
     */
    public PremiumDialogMain(Context context, Activity activity, int width) {
        super(context);
        this.categoryName = categoryName;
        this.exerciseTopImage = "";
        this.exercisesList = "";
        this.activity = activity;
        this.width = width;
        this.totalTime = 0;
        this.level = "";
    }
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Clears the default window background so that only the inflated layout is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window spans the full parent width and is only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setContentView(R.layout.poup_premium_main);
        try {
            androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView)findViewById(R.id.clickItemCardOffer);
            LinearLayout mainLayoutDialog = (LinearLayout)findViewById(R.id.mainLayoutDialog);
            // Example: a width of 1080 gives a minimum width of 960 for the main layout.
            mainLayoutDialog.setMinimumWidth(width-120);
        }catch (Exception e){
            e.printStackTrace();
        }

        TextView tvCancel = (TextView)findViewById(R.id.tvCancel);
        try{
            SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE);
            // The flag is set by any earlier dismiss, so a viewer who has closed this dialog
            // before sees the "later" label.
            if(preferences.getBoolean("cancelPressedPremium", false)){
                tvCancel.setText(activity.getResources().getString(R.string.later));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        TextView tvPriceMessage = (TextView)findViewById(R.id.vPriceMessage);
        TextView tvMessage = (TextView)findViewById(R.id.vMessage);
        try{
            SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE);
            if(!preferences.getString("6month", "").equals("")) {
                SharedPreferences preferences1 = activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE);
                String price6 = preferences1.getString("6month", "");
                // The stored price may hold several segments joined by "b;b", and only the first
                // segment is shown; for example, "P1b;bP2" shows "P1".
                String[] separated = price6.split("b;b");
                if(separated.length > 0 && separated[0] != null) {
                    String atextVal = activity.getResources().getString(R.string.three_days_free) + ", then " + separated[0] + " / 6 " + activity.getResources().getString(R.string.months) + ".";
                    Log.d("premiumcalling", "atextVal : " + atextVal);
                    tvMessage.setText(atextVal);
                }else{
                    tvMessage.setText(activity.getResources().getString(R.string.three_days_free)+", then \u20B91999 / 6 "+activity.getResources().getString(R.string.months)+".");
                }
            }else{
                // When no six-month price is stored, the line uses the fixed fallback price text.
                tvMessage.setText(activity.getResources().getString(R.string.three_days_free)+", then \u20B91999 / 6 "+activity.getResources().getString(R.string.months)+".");
            }
            SharedPreferences preferences1 = activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE);
            // An empty trial id hides the offer line, whatever text was set on it above.
            if(preferences1.getString("6month_trial", "").equals("")){
                tvMessage.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Any failure while reading preferences or building the text falls back to the same
            // fixed message.
            tvMessage.setText(activity.getResources().getString(R.string.three_days_free)+", then \u20B91999 / 6 "+activity.getResources().getString(R.string.months)+".");
            Log.d("freesixer", e.getMessage());
            e.printStackTrace();
        }

        Button buttonAction = (Button)findViewById(R.id.buttonAction);
        TextView tvStartPremium = (TextView)findViewById(R.id.textView16);
        try{
            SharedPreferences preferences1 = activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE);
            // Without a trial id the action reads as a plain purchase rather than a trial, so the
            // layout's default labels are replaced.
            if(preferences1.getString("6month_trial", "").equals("")){
                buttonAction.setText(activity.getResources().getString(R.string.get_premium));
                tvStartPremium.setText(activity.getResources().getString(R.string.start_premium));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Stores where the purchase started under "PremiumBuyFrom" before the purchase
                    // flow begins.
                    activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromDialog").apply();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    // dismiss runs first and also sets the cancel flag, so the dialog counts as
                    // seen even if the purchase is never completed.
                    dismiss();
                    GetPremium getPremium=new GetPremium(getContext(), activity);
                    // The product id comes from "six_month_premiumId", with the literal id as the
                    // default; "6month" is passed as the plan tag.
                    getPremium.callIAP(getContext(), activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE).getString("six_month_premiumId", "6month_premium_ios2"), "6month");
                }catch(Exception e){
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE);
                    // Second cancel, or any cancel after an earlier dismiss: the user leaves the
                    // host activity for MainActivity.
                    if(preferences.getBoolean("cancelPressedPremium", false)){
                        try{
                            dismiss();
                            Intent Main_intent=new Intent(activity, MainActivity.class);
                            // CLEAR_TOP removes any activities above an existing MainActivity, and
                            // the "target" extra is set to "none".
                            Main_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Main_intent.putExtra("target", "none");
                            activity.startActivity(Main_intent);
                            activity.finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else{
                        // First cancel: the dialog only closes and the host activity stays in
                        // place.
                        dismiss();
                        SharedPreferences preferences1 = activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE);
                        preferences1.edit().putBoolean("cancelPressedPremium", true).apply();
                    }
                }catch (Exception e){
                    // If reading preferences throws, the handler falls back to the same navigation
                    // as a repeated cancel.
                    try{
                        dismiss();
                        Intent Main_intent=new Intent(activity, MainActivity.class);
                        Main_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Main_intent.putExtra("target", "none");
                        activity.startActivity(Main_intent);
                        activity.finish();
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        try{
            SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE);
            preferences.edit().putBoolean("cancelPressedPremium", true).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.dismiss();
    }
}
