/*
 * Shows a premium offer dialog and handles its two controls: the buy button and the cancel text.
 * The constructor stores the category, the host activity and a screen width. onCreate then sets
 * the window, the layout width and the button texts from the app's package-named shared
 * preferences. The buy button writes a purchase-source marker, logs an analytics event and starts
 * a six-month purchase through GetPremium. The cancel text dismisses the dialog, logs its own
 * event, counts dismissals in preferences and opens SecondMainActivity on the category screen.
 * Each side effect sits in its own try block, so one failing step does not stop the later ones.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

public class PremiumCardSubsetDialog extends Dialog {

    /**
     * Host activity, used for preferences, resources, the failure toast and starting the next
     * screen.
     */
    Activity activity;
    String category;
    JSONArray finalChapterListArray;
    /**
     * Available width in pixels, from which the dialog's minimum width is derived.
     */
    int width;

    /**
     * context backs the Dialog itself, while activity is kept separately for preference access and
     * launching activities.
     */
    public PremiumCardSubsetDialog(Context context, Activity activity, String category, int width) {
        super(context);
        this.category = category;
        this.activity=activity;
        this.width=width;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // A transparent window background means only the layout's own drawing shows, without
            // the default dialog background behind it.
            this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The dialog spans the full screen width, and its height follows its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.poup_premium_message);

        try{
            CardView cardView = (CardView) findViewById(R.id.clickItemCardOffer);
            LinearLayout m = (LinearLayout) findViewById(R.id.mainLayoutDialog);
            // Leaves 120 pixels in total; for example, a width of 1080 gives a minimum of 960.
            m.setMinimumWidth(width-120);

        }catch (Exception e){
            e.printStackTrace();
        }

        final TextView cross = (TextView) findViewById(R.id.tvCancel);
        final Button getPremium = (Button) findViewById(R.id.buttonAction);
        final TextView getTxt = (TextView) findViewById(R.id.textView16);
        final TextView offerText = (TextView) findViewById(R.id.vPriceMessage);
        // The price line is always hidden in this dialog.
        offerText.setVisibility(View.GONE);



        try {
            // A missing or empty "6month_trial" value means no offer price is stored, and only
            // then are the default premium texts set; otherwise the layout's own texts stay.
            String sixMonthOfferPrice = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("6month_trial", "");
            if (sixMonthOfferPrice.equals(""))
            {
                getPremium.setText(activity.getResources().getString(R.string.get_premium));
                getTxt.setText(activity.getResources().getString(R.string.start_premium));
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        getPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    // Stores the purchase source "PremiumBuyFromSubsetDialog" under
                    // "PremiumBuyFrom" before the purchase starts.
                    activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromSubsetDialog").apply();
                }catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    Bundle params3 = new Bundle();
                    // The language falls back to "en" when none is stored.
                    params3.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en" ));
                    FirebaseAnalytics mFirebaseAnalytics1 = FirebaseAnalytics.getInstance(getContext() );
                    mFirebaseAnalytics1.logEvent("SubsetPremiumCardTryItButton", params3);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                try{
                    Log.d("premiumcalling", "button clicked");
                    // The product id is read from "six_month_premiumId", with a fixed fallback id
                    // when it is missing; any exception here shows a short "Try again later" toast
                    // instead.
                    new GetPremium(getContext(), activity).callIAP(getContext(), getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("six_month_premiumId", "6month_premium_ios4"), "6month");

                }catch (Exception e){
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });


        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed first, so the dialog closes even if the steps below fail.
                dismiss();
                try{
                    Bundle params3 = new Bundle();
                    params3.putString("language",getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics mFirebaseAnalytics1 = FirebaseAnalytics.getInstance(getContext());
                    mFirebaseAnalytics1.logEvent("SubsetPremiumCardLaterButton", params3);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    // The counter starts at 0 when absent, so the first cancel stores 1 and the
                    // third stores 3.
                    int dismissCount = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getInt("dialogDismissCount", 0);
                    dismissCount++;
                    getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).edit().putInt("dialogDismissCount", dismissCount).apply();
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    Intent i = new Intent(getContext(), SecondMainActivity.class);
                    i.putExtra("playercategoryfragment", true);
                    // Appends "&fromVideoPlan" to the category; for example, "knitting" becomes
                    // "knitting&fromVideoPlan".
                    i.putExtra("category", category + "&fromVideoPlan");
                    activity.startActivity(i);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }


    }
