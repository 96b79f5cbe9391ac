/*
 * Shows a remove-ads offer, logs each step to Firebase Analytics with the stored "languageset"
 * value (default "en") as a parameter, and starts the remove-ads purchase through GetPremium. The
 * price line uses the stored "removeAdsPrice" with ".00" removed. The buy button, the later label
 * and a cancel all end in dismiss, which logs its own dismissed event, and then notify the
 * optional OnDialogDismissListener so the caller can continue its flow.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.R;

import org.json.JSONArray;

/**
 * activity supplies the preferences, resources and toast context, and width sets the layout's
 * minimum width.
 */
public class RemoveAdsDialog extends Dialog {

    Activity activity;
    String categoryName;
    JSONArray finalChapterListArray;
    String exerciseTopImage = "";
    String exercisesList = "";
    int totalTime = 0;
    String level = "";
    int width;
    /**
     * May be null; every call site checks it before invoking it.
     */
    private OnDialogDismissListener dismissListener;

    public RemoveAdsDialog(Context context, Activity activity, int width, OnDialogDismissListener dismissListener) {
        super(context);
        this.activity = activity;
        this.width = width;
        this.dismissListener = dismissListener;
    }
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        try {
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.setContentView(R.layout.remove_ads_dialog);
        
        try {
            androidx.cardview.widget.CardView cardView = (androidx.cardview.widget.CardView)findViewById(R.id.clickItemCardOffer);
            LinearLayout mainLayoutDialog = (LinearLayout)findViewById(R.id.mainLayoutDialog);
            // Example: a width of 1080 gives a minimum width of 960 for the main layout.
            mainLayoutDialog.setMinimumWidth(width - 120);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The shown event is logged once per creation, before any button can be pressed.
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
            Bundle param = new Bundle();
            param.putString("language", activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE).getString("languageset", "en"));
            analytics.logEvent("adsRemovalDialogShownYoga", param);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvCancel = (TextView)findViewById(R.id.tvCancel);
        TextView tvPriceMessage = (TextView)findViewById(R.id.vPriceMessage);
        TextView tvMessage = (TextView)findViewById(R.id.vMessage);
        
        try {
            SharedPreferences preferences = activity.getSharedPreferences(getContext().getPackageName(), activity.MODE_PRIVATE);
            String finalPrice = preferences.getString("removeAdsPrice", "");
            Log.d("billingthdarad", "removeAdsPrice : " + finalPrice);
            // An empty stored price leaves the layout's default price text in place.
            if (!finalPrice.equals("")) {
                // Trims whole-number prices; for example, "49.00" becomes "49", while "49.50" is
                // unchanged.
                if (finalPrice.contains(".00")) {
                    finalPrice = finalPrice.replace(".00", "");
                }
                tvPriceMessage.setText(activity.getResources().getString(R.string.remove_ads_with_just) + " " + finalPrice);
            }
        } catch (Exception e) {
            Log.d("billingthdarad", e.getMessage());
        }

        Button buttonAction = (Button)findViewById(R.id.buttonAction);
        buttonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle param = new Bundle();
                    param.putString("language", activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE).getString("languageset", "en"));
                    analytics.logEvent("adsRemovalTryClickedYoga", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    GetPremium getPremium = new GetPremium(getContext(), activity);
                    // The product id comes from "remove_ads_premiumId", with the literal id as the
                    // default; "removeAds" is passed as the purchase tag.
                    getPremium.callIAP(getContext(), activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE).getString("remove_ads_premiumId", "new_adsremove_iap_ios4"), "removeAds");
                } catch (Exception e) {
                    Toast.makeText(activity, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                try {
                    // The dialog closes and the listener runs even if the purchase call above
                    // failed, so the caller always moves on after a buy click.
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle param = new Bundle();
                    param.putString("language", activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE).getString("languageset", "en"));
                    analytics.logEvent("adsRemovalLaterClickedYoga", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Later goes through the same close-and-notify steps as buy, but after logging
                    // its own event.
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        // Runs when the dialog is cancelled, for example by back press, and logs a cancelled event
        // before the same close-and-notify steps.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                try {
                    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
                    Bundle param = new Bundle();
                    param.putString("language", activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE).getString("languageset", "en"));
                    analytics.logEvent("adsRemovalCancelledYoga", param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        try {
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
            Bundle param = new Bundle();
            param.putString("language", activity.getSharedPreferences(activity.getPackageName(), activity.MODE_PRIVATE).getString("languageset", "en"));
            analytics.logEvent("adsRemovalDismissedYoga", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }

    /**
     * Called after the dialog closes through buy, later or cancel; a dismiss() call from outside
     * does not trigger it.
     */
    public interface OnDialogDismissListener {
        void onDismiss();
    }
}
