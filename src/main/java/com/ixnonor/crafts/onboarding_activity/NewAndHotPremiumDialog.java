/*
 * Shows a popup that promotes premium content and sends the user to the onboarding screens instead
 * of starting a purchase directly. onCreate clears the window background, widens the card from the
 * width it is given and logs that the popup was shown. The action button stores where the purchase
 * came from, logs a click and opens OnBoardingMainActivity marked as coming from a card view. The
 * cancel link adds one to the same dismiss counter used by the article popup, logs the choice and
 * closes the popup. Its message views are looked up but never given text, so the layout's own text
 * is shown.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;

import org.json.JSONArray;

import static android.content.Context.MODE_PRIVATE;

public class NewAndHotPremiumDialog extends Dialog {
    JSONArray finalChapterListArray;
    Activity activity;
    String finalPlanName;
    /**
     * Screen width as the caller gives it. The minimum width of mainLayoutDialog becomes this
     * value minus 120 pixels.
     */
    int width;



    /**
     * The activity provides the preferences and the Toast and starts the onboarding screen. The
     * context is only used to host the dialog.
     */
    public NewAndHotPremiumDialog(@NonNull Context context, Activity activity, int width) {
        super(context);
        this.activity=activity;
        this.width=width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Full screen width with a height that wraps the content, set before the layout is
        // inflated.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.popup_premium_hot_new);

        try {
            CardView pBox=findViewById(R.id.clickItemCardOffer);
            LinearLayout mainLayoutDialog=findViewById(R.id.mainLayoutDialog);
            // For example, 720 gives a minimum of 600. A missing view is logged and the popup
            // still opens.
            mainLayoutDialog.setMinimumWidth(width-120);
        }catch (Exception e){
            e.printStackTrace();
        }


        try {
            Bundle params = new Bundle();
            params.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
            // Logged on every creation of the popup. The language is read from preferences and
            // defaults to "en".
            FirebaseAnalytics.getInstance(getContext()).logEvent("HotAndNewPremiumPopupShown", params);
        } catch (Exception e) {
            e.printStackTrace();
        }




        TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
        Button buttonAction =(Button) findViewById(R.id.buttonAction);
        TextView vSubMessage = (TextView)findViewById(R.id.textView16);
        TextView vMessage = (TextView) findViewById(R.id.vMessage);

        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                try {
                    // PremiumBuyFromNewAndHot is written to the same key the article popup uses,
                    // so the last popup clicked decides the stored value.
                    activity.getSharedPreferences(activity.getPackageName(), 0).edit()
                            .putString("PremiumBuyFrom", "PremiumBuyFromNewAndHot").apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Bundle params = new Bundle();
                    params.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getContext()).logEvent("HotAndNewPremiumTryItButton", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try{

                    // dismiss runs a second time here. On a dialog that is already closed, this
                    // second call has no visible effect.
                    dismiss();
                    Intent onBoarding = new Intent(getContext(), OnBoardingMainActivity.class);
                    // The "fromCardView" extra tells OnBoardingMainActivity how it was opened. If
                    // starting it throws, the user sees "Try again later".
                    onBoarding.putExtra("fromCardView", "fromCardView");
                    activity.startActivity(onBoarding);
                }catch (Exception e){
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });




        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shares dialogDismissCount with the article popup, so cancelling in either
                    // one raises the same total.
                    int dialogDismissCount = getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).getInt("dialogDismissCount", 0);
                    dialogDismissCount = dialogDismissCount + 1;
                    getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).edit().putInt("dialogDismissCount", dialogDismissCount).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    Bundle params = new Bundle();
                    params.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(getContext()).logEvent("HotAndNewPremiumLaterButton", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The popup closes after the counter update and the analytics event, and it closes
                // even if both of those failed.
                dismiss();

            }
        });




    }




}
