/*
 * Parses offer-page links split on "/" and acts on the path segment at index 3. An "introductory"
 * segment starts the six-month purchase through the shared GetPremium, and "changePref" followed
 * by a non-blank segment opens PrivacyAndTerms. Flags and product IDs come from a private
 * SharedPreferences file named by OneTimeSDK's package name, opened once in the constructor.
 */
package com.rentavik.onetimepurchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixnonor.crafts.onboarding_activity.GetPremium;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

public class GetPersonData {
    String url;
    Context mContext;
    GetPremium getPremium;
    SharedPreferences sharedPreferences;
    Activity activity;

    public GetPersonData(GetPremium getPremium, Context mContext, Activity activity) {
        this.getPremium = getPremium;
        this.mContext = mContext;
        this.activity = activity;
        sharedPreferences = mContext.getSharedPreferences(OneTimeSDK.Companion.getPackageNme(), Context.MODE_PRIVATE);

    }
    /**
     * Starts the six-month purchase with the product ID stored under six_month_premiumId_intro, or
     * the built-in default when that key is absent. When monthlySubscribed is true, a
     * non-cancelable dialog is shown first and the purchase starts only after OK. The argument s
     * is not read.
     */
    private void getIAPType(String s){
        try {
            if (sharedPreferences.getBoolean("monthlySubscribed", false)) {
                AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                alertDialog.setTitle("You already have another subscription");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                        "OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                getPremium.callIAP(mContext, sharedPreferences.getString("six_month_premiumId_intro", "6month_premium_yearly_annual_india"), "6month");
                            }
                        });
                alertDialog.show();
            } else {
                getPremium.callIAP(mContext, sharedPreferences.getString("six_month_premiumId_intro", "6month_premium_yearly_annual_india"), "6month");
            }
        }catch (Exception e){
            Log.d("urlidValues", "exception " + e.getMessage());
            e.printStackTrace();
        }
    }
    public void splitUrl(String url) {
        String [] splitAusl=url.split("/");
        Log.d("urlidValues", splitAusl.length+", is length . here "+splitAusl[3]);
        if(splitAusl[3]!=null && splitAusl[3].trim().equals("introductory")) {
            getIAPType("6month");
        }
        // Logging only; each segment is printed with its index.
        for(int i=0;i<splitAusl.length;i++){
            Log.d("urlidValue","["+i+"] "+splitAusl[i]);
        }
    }
    public void savePersonData( String url) {
        String [] splitAusl=url.split("/");
        Log.d("urlidValuesurl", ""+url);
        // Length checks guard each index. For example, ".../changePref/x" has five parts, index 4
        // is the non-blank "x", and the screen opens with no extras.
        if(splitAusl.length>3 && splitAusl[3]!=null && splitAusl[3].trim().equals("changePref")){
            if(splitAusl.length>4 && splitAusl[4]!=null && !splitAusl[4].trim().equals("")) {
                Log.d("urlidValues", "here " + splitAusl[3]+" , "+splitAusl[4]);
                Intent intent =new Intent(PremiumOneTime.mContext, PrivacyAndTerms.class);
                mContext.startActivity(intent);
            }
        }
        for(int i=0;i<splitAusl.length;i++){
            Log.d("urlidValue","["+i+"] "+splitAusl[i]);
        }
    }
}
