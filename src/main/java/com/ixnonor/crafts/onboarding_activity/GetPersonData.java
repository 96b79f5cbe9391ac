/*
 * Takes a URL, splits it on "/", treats segment 3 as an action and segment 4 as a JSON payload,
 * and acts on them. The actions "onboarding" and "premium" start a subscription purchase through
 * getIAPType. The actions "onboarding" and "changePref" also store gender and food. "introductory"
 * starts the six-month intro plan. "changePref" recomputes the premium flag and restarts
 * SplashScreen with the payload. getIAPType picks the product id and plan type from the payload's
 * "iap" field and hands them to GetPremium.callIAP, warning first when a conflicting subscription
 * flag is set.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.SplashScreen;

import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

public class GetPersonData {
    String url;
    Context mContext;
    Activity activity;
    /**
     * Opened once in the constructor. If that fails, the field stays null and every later method
     * that uses it throws.
     */
    SharedPreferences sharedPreferences;
    GetPremium getPremium;

    public GetPersonData(GetPremium getPremium, Context context, Activity activity) {
        this.getPremium = getPremium;
        this.mContext = context;
        this.activity = activity;
        Log.d("alerterror","getpersondata mcontext: "+context);
        try {
            sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), MODE_PRIVATE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The parameter is JSON text, not a URL, for example {"iap":"monthly"}. A missing "iap" key or
     * JSON that is not valid throws JSONException, which is caught at the end, so no purchase
     * starts. The four checks are separate ifs, but their values differ, so at most one branch
     * runs.
     */
    private void getIAPType(String url) {


        try {
            JSONObject jsonObject = new JSONObject(url);
            if (jsonObject.get("iap").toString().trim().equals("6month")){
                Log.d("urlidValuesss",""+jsonObject.get("iap"));
                // Buying six months while monthlySubscribed is set first shows a dialog that
                // cannot be dismissed. Its only button, OK, still goes on to the same purchase, so
                // the dialog warns but does not block.
                if (sharedPreferences.getBoolean("monthlySubscribed",false)){
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setTitle("You already have another subscription");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                        dialog.dismiss();
                        getPremium.callIAP(mContext,
                                sharedPreferences.getString("six_month_premiumId", "6month_premium"),
                                "6month");
                    });
                    alertDialog.show();
                } else {
                    try {
                        getPremium.callIAP(mContext,
                                sharedPreferences.getString("six_month_premiumId", "6month_premium"),
                                "6month");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The click is logged as soon as this branch runs, without waiting for the warning
                // dialog to be answered.
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingSixMonthClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Same flow as "6month", but with the intro product id, whose default is
            // "6month_premium_yearly_annual_india". It is still passed as plan type "6month" and
            // logged as a separate event.
            if (jsonObject.get("iap").toString().trim().equals("6monthintro")){
                Log.d("urlidValuesss",""+jsonObject.get("iap"));
                if (sharedPreferences.getBoolean("monthlySubscribed",false)){
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setTitle("You already have another subscription");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                        dialog.dismiss();
                        getPremium.callIAP(mContext,
                                sharedPreferences.getString("six_month_premiumId_intro", "6month_premium_yearly_annual_india"),
                                "6month");
                    });
                    alertDialog.show();
                } else {
                    try {
                        getPremium.callIAP(mContext,
                                sharedPreferences.getString("six_month_premiumId_intro", "6month_premium_yearly_annual_india"),
                                "6month");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("sixmonthIntroClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (jsonObject.get("iap").toString().trim().equals("monthly")){
                Log.d("urlidValuesss",""+jsonObject.get("iap"));
                // The monthly plan checks the opposite flag, sixMonthSubscribed. Unlike the
                // six-month branches, the purchase inside the OK handler is wrapped in its own
                // try.
                if (sharedPreferences.getBoolean("sixMonthSubscribed",false)){
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setTitle("You already have another subscription");
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                        try {
                            dialog.dismiss();
                            getPremium.callIAP(mContext,
                                    sharedPreferences.getString("monthly_premiumId", "monthly_premium"),
                                    "monthly");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    alertDialog.show();
                } else {
                    try {
                        Log.d("alerterror","get iap type mcontext: "+mContext);
                        getPremium.callIAP(mContext,
                                sharedPreferences.getString("monthly_premiumId", "monthly_premium"),
                                "monthly");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try{
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingMonthlyClicked", params);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            if (jsonObject.get("iap").toString().trim().equals("lifetime")){
                Log.d("urlidValuesss",""+jsonObject.get("iap"));
                // Lifetime has no conflict check and no warning. Its product id comes from
                // lifeTime_premiumId.
                getPremium.callIAP(mContext,
                        sharedPreferences.getString("lifeTime_premiumId", "rstream_premium__iap"),
                        "lifetime");

                try {
                    Bundle params = new Bundle();
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics.getInstance(mContext).logEvent("onboardingLifetimeClicked", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            Log.d("urlidValues", "exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void splitUrl(String url) {

        // segment 3 is the action, segment 4 its JSON payload
        String str[] = url.split("/");
        Log.d("urlidValuesurl", "" + url);
        // For "onboarding", this purchase step runs and then the block below also stores gender
        // and food from the same payload.
        if (str.length>4 && str[3]!=null && str[3].trim().equals("onboarding") && str[4]!=null && !str[4].trim().equals("")) {
            Log.d("urlidValues", "here "+str[3]+" , "+str[4]);
            getIAPType(str[4]);
        }
        // Because && binds tighter than ||, this reads as onboarding OR changePref OR a URL
        // containing "skip". A "skip" anywhere in the URL therefore lets any action store
        // preferences. Both "gender" and "food" must be present, or getString throws and neither
        // value is saved.
        if (str.length>4 && (str[3]!=null && str[3].trim().equals("onboarding") || str[3].trim().equals("changePref") || url.contains("skip")) && str[4]!=null && !str[4].trim().equals("")) {
            Log.d("urlidValues", "here "+str[3]+" , "+str[4]);
            try {
                JSONObject mainObject = new JSONObject(str[4]);
                String gender = mainObject.getString("gender");
                String food = mainObject.getString("food");
                sharedPreferences.edit().putString("g",gender).apply();
                sharedPreferences.edit().putString("f",food).apply();
            }catch (Exception e){
                e.printStackTrace();
            }


        }

        if (str.length>3 && str[3]!=null && str[3].trim().equals("introductory")){
            // Only four segments are needed here. A fixed JSON string sends this action down the
            // "6monthintro" branch of getIAPType.
            getIAPType("{\"iap\":\"6monthintro\"}");
        }

        if (str.length>4 && str[3]!=null && str[3].trim().equals("changePref") && str[4]!=null && !str[4].trim().equals("")) {
            Log.d("urlidValues", "here "+str[3]+" , "+str[4]);
            try {
                // Before restarting, premiumapp is set to true if any one of the four ownership
                // flags is true, and set to false otherwise.
                if (sharedPreferences.getBoolean("purchased", false) ||
                        sharedPreferences.getBoolean("monthlySubscribed", false) ||
                        sharedPreferences.getBoolean("sixMonthSubscribed", false) ||
                        sharedPreferences.getBoolean("ConsumablePremiumFullApp", false)) {
                    sharedPreferences.edit().putBoolean("premiumapp", true).apply();
                } else {
                    sharedPreferences.edit().putBoolean("premiumapp", false).apply();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            Intent intent = new Intent(mContext, SplashScreen.class);
            intent.putExtra("personData",str[4]);
            // NEW_TASK lets the start succeed from a context that is not an activity. CLEAR_TOP
            // removes any activities above an existing SplashScreen, and the current activity is
            // then closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            activity.finish();
        }
        // "premium" goes straight to getIAPType with the payload and does not touch gender, food
        // or the premium flag.
        if (str.length>4 && str[3]!=null && str[3].trim().equals("premium") && str[4]!=null && !str[4].trim().equals("")) {
            Log.d("urlidValues", "here "+str[3]+" , "+str[4]);
            getIAPType(str[4]);
        }
        // Each segment is logged with its index, which helps when matching a URL to the checks
        // above.
        for (int i = 0; i < str.length; i++) {
            Log.d("urlidValue", "[" + i + "] " + str[i]);
        }

    }

    /**
     * Handles only "changePref". It restarts SplashScreen the same way as splitUrl, but passes no
     * personData extra and does not recompute premiumapp.
     */
    public void savePersonData(String url) {
        String str[] = url.split("/");
        Log.d("urlidValuesurl", "" + url);
        if (str.length>4 && str[3]!=null && str[3].trim().equals("changePref") && str[4]!=null && !str[4].trim().equals("")) {
            Log.d("urlidValues", "here "+str[3]+" , "+str[4]);
            Intent intent = new Intent(mContext, SplashScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            activity.finish();
        }
        for (int i = 0; i < str.length; i++) {
            Log.d("urlidValue", "[" + i + "] " + str[i]);
        }

    }

}
