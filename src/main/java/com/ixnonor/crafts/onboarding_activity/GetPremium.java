/*
 * Wraps the Play Billing library for the premium and remove-ads products. It connects a
 * BillingClient, fetches prices for a PriceListener, starts purchase flows, and turns owned
 * purchases into SharedPreferences flags such as purchased, monthlySubscribed, sixMonthSubscribed,
 * removeAdsPurchased and premiumapp. getPrice and callIAP each build and connect a fresh client;
 * once connected, getPrice runs getPurchaseDetails and refreshPurchaseList, while callIAP runs
 * refreshPurchaseList and launchIAP. Flow results arrive in onPurchasesUpdated, which, like
 * refreshPurchaseList, routes each purchase by product id to handlePurchase, where flags are
 * written, analytics logged and the app restarted. The billingClient field is replaced by every
 * getPrice or callIAP, so later calls act on the most recently assigned client.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.onboarding_v2.iapPurchase.PremiumPackage;

import java.util.List;

/**
 * Implements PurchasesUpdatedListener because every client it builds registers this object with
 * setListener. Billing flow results therefore come back to onPurchasesUpdated, whichever of
 * getPrice or callIAP created the client.
 */
public class GetPremium implements PurchasesUpdatedListener {
    /**
     * Used for preferences, string resources and analytics. handlePurchase also casts it to
     * Activity on the restart path, so it must be an Activity when a purchase reaches that point;
     * a failed cast is caught and only logged there.
     */
    Context mContext;
    /**
     * Opened once in the constructor. Every method reads or writes premium state through it, so it
     * has to be set before any billing callback runs.
     */
    SharedPreferences sharedPreferences;
    /**
     * Replaced by each getPrice and callIAP. handlePurchase acknowledges through it, and launchIAP
     * and getPurchaseDetails query through it, so all of them act on whichever client was assigned
     * last.
     */
    private BillingClient billingClient;
    /**
     * Rebuilt for each PURCHASED purchase in handlePurchase. It only logs the acknowledge result,
     * so a failed acknowledge does not undo the flags written afterwards.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    /**
     * Host for launchBillingFlow and runOnUiThread, and the activity finished when the app is
     * relaunched through SplashScreen.
     */
    Activity activity;
    /**
     * Set true when callIAP connects or a flow ends with OK. A later user-cancel result clears it
     * and sends the onboarding page back, so a second cancel with no new connection or OK result
     * in between does nothing.
     */
    boolean backFunCalled;

    /**
     * Only stores references and opens preferences; no billing connection is made until getPrice
     * or callIAP is called.
     */
    public GetPremium(Context mContext, Activity activity) {
        this.mContext = mContext;
        this.activity = activity;
        backFunCalled = false;
        try {
            // The preference file is named after the app package. onPurchasesUpdated reopens this
            // same file to read languageset.
            sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every construction, so the stored counter counts how many GetPremium instances
        // were created.
        counterGet();
    }

    /**
     * Reads the counter with a default of 0, adds one and writes it back. A first call stores 1
     * and a third call stores 3. apply() writes in the background, but later reads in this process
     * already see the new value.
     */
    public void counterGet() {
        int loop = sharedPreferences.getInt("getpremLoopval", 0);
        loop++;
        sharedPreferences.edit().putInt("getpremLoopval", loop).apply();
        Log.d("getpremLoop", "" + loop);
    }

    /**
     * IAPtype is one of "premiumIAP", "removeAds", "monthly" or "sixmonth", as passed by
     * refreshPurchaseList and onPurchasesUpdated. While any of the three premium flags is true the
     * whole body is skipped, including remove-ads purchases.
     */
    void handlePurchase(Purchase purchase, String IAPtype) {
        Log.d("purchasedjson", "pending " + purchase.getOriginalJson());

        // purchases are only handled while no premium state is stored yet
        boolean noPremiumYet = !sharedPreferences.getBoolean("purchased", false) &&
                !sharedPreferences.getBoolean("monthlySubscribed", false) &&
                !sharedPreferences.getBoolean("sixMonthSubscribed", false);

        // removeAdsPurchased and ConsumablePremiumFullApp are not part of this guard, so owning
        // remove-ads alone still lets premium purchases through.
        if (noPremiumYet) {

            // Only completed purchases grant anything. PENDING and every other state fall to the
            // branches at the end, which clear flags instead.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d("itempurchased", "" + billingResult);
                        Log.d("onAcknowledge", "" + billingResult.getDebugMessage());

                    }
                };

                // Play Billing refunds purchases that stay unacknowledged, so each new purchase is
                // acknowledged once. Already acknowledged ones, such as those found again by
                // refreshPurchaseList, are skipped.
                if (purchase.isAcknowledged() == false) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    // Uses the billingClient field rather than the client that reported this
                    // purchase, which is the same object unless another getPrice or callIAP
                    // replaced the field in the meantime.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
                // Only the lifetime product sets purchased. Every other type, including removeAds,
                // goes through the else branch and clears both subscription flags before the
                // blocks below may set one back.
                if (IAPtype != null && (IAPtype.trim().equals("premiumIAP"))) {
                    sharedPreferences.edit().putBoolean("purchased", true).apply();

                    try {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                        Bundle params = new Bundle();
                        // currencyCode is only written by the subscription branches of
                        // getPurchaseDetails. A lifetime purchase therefore reports the code of
                        // the last subscription price fetched, or an empty string, and sends no
                        // value.
                        params.putString("currency", sharedPreferences.getString("currencyCode", ""));
                        params.putString("transaction_id", purchase.getOrderId());
                        params.putString("PremiumBuyFrom", sharedPreferences.getString("PremiumBuyFrom", "onBoardingPageFirstOpen"));
                        // Two events go out: the standard purchase event, and an event named after
                        // the stored PremiumBuyFrom source, which falls back to
                        // onBoardingPageFirstOpen when nothing was stored.
                        firebaseAnalytics.logEvent("purchase", params);
                        String PremiumBuyFrom = sharedPreferences.getString("PremiumBuyFrom", "onBoardingPageFirstOpen");
                        firebaseAnalytics.logEvent(PremiumBuyFrom, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // For example, IAPtype "monthly" lands here and clears monthlySubscribed, and
                    // then the monthly block below sets it true again. The net result is that only
                    // the matching subscription flag is left true.
                    Log.d("purchased", "one");
                    Log.d("monthlySubedaab", "fivemonth ");
                    sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                    sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                }

                // Records whether the monthly or six-month block matched. If neither did
                // (premiumIAP or removeAds), both subscription flags are cleared once more below.
                boolean noSubscription = true;

                if (IAPtype != null && IAPtype.trim().equals("monthly")) {
                    sharedPreferences.edit().putBoolean("monthlySubscribed", true).apply();
                    Log.d("monthlySubedaab", "fivemonth becames " + sharedPreferences.getBoolean("monthlySubscribed", false));

                    try {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                        Bundle params = new Bundle();
                        params.putString("currency", sharedPreferences.getString("currencyCode", ""));
                        params.putString("transaction_id", purchase.getOrderId());
                        // monthlyCurrencyValue is the price in currency units that
                        // getPurchaseDetails derived from micros. For example, 2990000 micros is
                        // stored as 2.99. It is 0 if no monthly price was fetched before.
                        params.putFloat("value", sharedPreferences.getFloat("monthlyCurrencyValue", 0));
                        params.putString("PremiumBuyFrom", sharedPreferences.getString("PremiumBuyFrom", "onBoardingPageFirstOpen"));

                        firebaseAnalytics.logEvent("purchase", params);
                        String PremiumBuyFrom = sharedPreferences.getString("PremiumBuyFrom", "onBoardingPageFirstOpen");
                        firebaseAnalytics.logEvent(PremiumBuyFrom, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    noSubscription = false;
                }

                // Same steps as the monthly block, but with the six-month flag and
                // sixMonthCurrencyValue.
                if (IAPtype != null && IAPtype.trim().equals("sixmonth")) {
                    sharedPreferences.edit().putBoolean("sixMonthSubscribed", true).apply();
                    try {
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                        Bundle params = new Bundle();
                        params.putString("currency", sharedPreferences.getString("currencyCode", ""));
                        params.putString("transaction_id", purchase.getOrderId());
                        params.putFloat("value", sharedPreferences.getFloat("sixMonthCurrencyValue", 0));
                        params.putString("PremiumBuyFrom", sharedPreferences.getString("PremiumBuyFrom", "onBoardingPageFirstOpen"));

                        firebaseAnalytics.logEvent("purchase", params);
                        String PremiumBuyFrom = sharedPreferences.getString("PremiumBuyFrom", "onBoardingPageFirstOpen");
                        firebaseAnalytics.logEvent(PremiumBuyFrom, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    noSubscription = false;
                }

                // Reached for premiumIAP and removeAds, leaving both subscription flags false
                // whatever they held before.
                if (noSubscription) {
                    Log.d("purchased", "two");
                    Log.d("monthlySubedaab", "sixmonth ");
                    sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                    sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                }

                // Remove-ads turns off ads through showAds. It does not set any premium flag, so
                // premiumapp is not recomputed for it.
                if (IAPtype != null && IAPtype.trim().equals("removeAds")) {
                    sharedPreferences.edit().putBoolean("removeAdsPurchased", true).apply();
                    sharedPreferences.edit().putBoolean("showAds", false).apply();
                    Log.e("removeAds", "removeAdsPurchased: " + sharedPreferences.getBoolean("removeAdsPurchased", false));
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", sharedPreferences.getString("languageset", "en"));
                        params.putString("PremiumBuyFrom", sharedPreferences.getString("PremiumBuyFrom", "onBoardingPageFirstOpen"));
                        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                        firebaseAnalytics.logEvent("removeAdsPurchased", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Logged for every completed purchase type, remove-ads included, after the
                // type-specific events above.
                try {
                    Bundle params = new Bundle();
                    params.putString("language", sharedPreferences.getString("languageset", "en"));
                    params.putString("PremiumBuyFrom", sharedPreferences.getString("PremiumBuyFrom", "onBoardingPageFirstOpen"));
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                    firebaseAnalytics.logEvent("premiumpurchased", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("itsactuallyhere", "appOpened " + sharedPreferences.getBoolean("appOpened", false));
                // A remove-ads purchase stops here: no dialog, no premiumapp update and no
                // restart.
                if (IAPtype != null && IAPtype.trim().equals("removeAds")) {
                    Log.d("removeAds", "in remove ads");
                } else {
                    // appOpened decides the restart style. When false, the user is shown a dialog
                    // and the current activity is restarted; when true, premiumapp is recomputed
                    // and the app is relaunched from SplashScreen.
                    if (sharedPreferences.getBoolean("appOpened", false) == false) {
                        // Stored before the dialog is shown, so a second report of the same
                        // purchase, for example from both refreshPurchaseList and
                        // onPurchasesUpdated, takes the SplashScreen branch instead of stacking
                        // another dialog.
                        sharedPreferences.edit().putBoolean("appOpened", true).apply();

                        try {
                            // The cast needs mContext to be an Activity. If it is not, the
                            // ClassCastException is caught by the outer handler and only logged,
                            // and no restart happens.
                            Log.d("itsactuallyhere", "isFinishing " + !(((Activity) mContext).isFinishing()));
                            if (!((Activity) mContext).isFinishing()) {
                                // Dialogs must be built on the main thread, and this method can be
                                // reached from billing callbacks, so the dialog is posted through
                                // the activity.
                                this.activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog cannot be cancelled, so RESTART is the only
                                        // way out. Pressing it finishes the activity and starts it
                                        // again with its own intent, which makes the screens
                                        // reread the premium flags.
                                        AlertDialog alert = new AlertDialog.Builder(mContext).setTitle("Premium User")
                                                .setMessage("Congrats! You're a Premium user.")
                                                .setCancelable(false)
                                                .setPositiveButton("RESTART", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            // Reuses the activity's original intent, so the same
                                                            // screen reopens with the same extras.
                                                            Intent pendingIntent = ((Activity) mContext).getIntent();
                                                            ((Activity) mContext).finish();
                                                            mContext.startActivity(pendingIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).create();
                                        alert.show();
                                    }
                                });
                            } else {
                                // A finishing activity cannot host a dialog, so the restart is
                                // done at once without asking the user.
                                try {
                                    Log.d("alerterror1", "finishing else");
                                    Intent pendingIntent = ((Activity) mContext).getIntent();
                                    ((Activity) mContext).finish();
                                    mContext.startActivity(pendingIntent);
                                } catch (Exception e) {
                                }
                            }
                        } catch (Exception e) {
                            Log.d("alerterror1", "error: " + e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        try{
                            // premiumapp is true if any of the three premium flags or
                            // ConsumablePremiumFullApp is true. ConsumablePremiumFullApp is only
                            // read in this class, never written.
                            boolean anyPremium = sharedPreferences.getBoolean("purchased", false) ||
                                    sharedPreferences.getBoolean("monthlySubscribed", false) ||
                                    sharedPreferences.getBoolean("sixMonthSubscribed", false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp", false);

                            if(anyPremium){
                                sharedPreferences.edit().putBoolean("premiumapp",true).apply();
                            }else{
                                sharedPreferences.edit().putBoolean("premiumapp",false).apply();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if (IAPtype != null && IAPtype.trim().equals("removeAds")) {
                            Log.d("removeAds", "in remove ads");
                        } else {
                            sharedPreferences.edit().putBoolean("appOpened", true).apply();
                            Log.d("appppurchased", "yes it is after " + sharedPreferences.getBoolean("appOpened", false));
                            // CLEAR_TOP with NEW_TASK starts SplashScreen fresh, and the current
                            // activity is finished afterwards so the app starts over with the new
                            // flags.
                            Intent pendingIntent = new Intent(mContext, SplashScreen.class);
                            pendingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(pendingIntent);
                            ((Activity) activity).finish();
                        }
                    }
                }


                // Logged for every completed purchase, whichever restart path ran.
                Log.d("purchased", "success");

            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // here when PENDING
                sharedPreferences.edit().putBoolean("purchased", false).apply();
                // All three premium flags are cleared while payment is pending. Because the guard
                // at the top then passes, a later PURCHASED report for the same purchase goes
                // through the grant branch.
                sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                Log.d("monthlySubedaab", "onemonth ");
            } else {

                // Any other state clears both subscription flags but leaves purchased as it was.
                Log.d("purchased", "not");
                sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                Log.d("monthlySubedaab", "twomonth ");
                Log.d("purchasedListepmty", "else ");
            }
        }
    }

    /**
     * Builds and connects a new client, then, only if setup returns OK, fetches the price for
     * premiumSku and reconciles owned purchases of kind IAPName. If setup fails or the service
     * disconnects, priceListener is never called.
     */
    public void getPrice(Context context, String IAPName, String premiumSku, PriceListener priceListener) {
        {

            // Kept in a local as well as the field, so the setup callback can put back the client
            // that actually connected even if another call replaced the field in between.
            BillingClient client = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
            billingClient = client;

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The response code is logged with "0" appended, so OK (0) appears as "00".
                    Log.d("billingresoponse", billingResult.getResponseCode() + "0");
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // several prices are asked for at once: go on with the client that connected
                        billingClient = client;
                        try {
                            // getPurchaseDetails checks billingClient.isReady(), which holds here
                            // because the field was just set to the connected client.
                            getPurchaseDetails(premiumSku, priceListener, IAPName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Only "lifetime", "removeAds", "6month" and "monthly" trigger a query
                            // in refreshPurchaseList. A price request named "sixmonthIntro"
                            // fetches its price but reconciles nothing.
                            refreshPurchaseList(context, IAPName, billingClient);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Builds and connects a new client and, once setup returns OK, reconciles owned purchases and
     * then starts the purchase flow for productId. IAPName picks the product type in both steps.
     */
    public void callIAP(Context context, String productId, String IAPName) {
        {

            billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Set before the flow starts, so cancelling the billing sheet makes
                        // onPurchasesUpdated send the onboarding page back.
                        backFunCalled = true;
                        try {
                            // Both calls start asynchronous queries, so the reconcile results and
                            // the billing sheet can arrive in either order. If refreshPurchaseList
                            // throws, launchIAP is skipped because both share one try block.
                            refreshPurchaseList(context, IAPName, billingClient);
                            launchIAP(productId, IAPName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Queries what the user already owns for one product kind, using the passed client rather than
     * the field. Each matching purchase goes to handlePurchase, and a flag is cleared when nothing
     * is owned. Names other than the four below do nothing.
     */
    public void refreshPurchaseList(Context context, String IAPName, BillingClient billingClient) {
        try {
            // It's a one-time in-app purchase
            if (IAPName != null && IAPName.trim().equals("lifetime")) {
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP) // Use INAPP for one-time purchases
                        .build();

                billingClient.queryPurchasesAsync(params, (responseCode, oneTimePurchases) -> {
                    try {
                        // An empty list clears the flag, so a refunded or revoked purchase removes
                        // premium. An ERROR response leaves the flag unchanged so that a failed
                        // query alone does not clear it. Other failure codes still clear it.
                        if (oneTimePurchases.isEmpty() && responseCode.getResponseCode() != BillingClient.BillingResponseCode.ERROR) {
                            sharedPreferences.edit().putBoolean("purchased", false).apply();
                        }

                        for (Purchase purchase : oneTimePurchases) {
                            Log.e("newCheckPremium", "purchase.getProducts().get(0): " + purchase.getProducts().get(0));
                            // Only the first product of each purchase is checked, by substring. If
                            // the resource id is "premium", a product "premium_lifetime" would
                            // also match.
                            if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sku))) {
                                handlePurchase(purchase, "premiumIAP");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            } else if (IAPName != null && IAPName.trim().equals("removeAds")) {
                // Remove-ads is also a one-time product, so the same INAPP query is used with the
                // remove-ads id and flag.
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP) // Use INAPP for one-time purchases
                        .build();

                billingClient.queryPurchasesAsync(params, (responseCode, oneTimePurchases) -> {
                    try {
                        if (oneTimePurchases.isEmpty() && responseCode.getResponseCode() != BillingClient.BillingResponseCode.ERROR) {
                            sharedPreferences.edit().putBoolean("removeAdsPurchased", false).apply();
                        }
                        Log.d("removeAds", "purchase size: " + oneTimePurchases.size());

                        Log.d("removeAds", "removeAdsPurchased size: " + oneTimePurchases.size() + " ,response code: " + responseCode.getResponseCode());

                        for (Purchase purchase : oneTimePurchases) {
                            if (purchase.getProducts().get(0).contains(context.getString(R.string.remove_ads_sku))) {
                                handlePurchase(purchase, "removeAds");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

                // Handle subscription purchases
            } else if (IAPName != null && IAPName.trim().equals("6month")) {
                // Subscriptions are queried as SUBS. Every owned subscription that does not match
                // the six-month id clears sixMonthSubscribed, so when several are owned the final
                // flag depends on their order in the list.
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS) // Use SUBS for subscriptions
                        .build();

                billingClient.queryPurchasesAsync(params, (responseCode, oneTimePurchases) -> {
                    try {
                        // Same empty-list rule as above: an ERROR response keeps the stored flag,
                        // and any other empty result clears it.
                        if (oneTimePurchases.isEmpty() && responseCode.getResponseCode() != BillingClient.BillingResponseCode.ERROR) {
                            sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                        }

                        for (Purchase purchase : oneTimePurchases) {
                            if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sub_sixmonth))) {
                                handlePurchase(purchase, "sixmonth");
                            } else {
                                Log.d("nomoresubscirption", "sixmonth");
                                sharedPreferences.edit().putBoolean("sixMonthSubscribed", false).apply();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            } else if (IAPName != null && IAPName.trim().equals("monthly")) {
                // Mirror of the six-month branch for the monthly id and monthlySubscribed: a
                // non-matching owned subscription clears the flag.
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS) // Use SUBS for subscriptions
                        .build();

                billingClient.queryPurchasesAsync(params, (responseCode, oneTimePurchases) -> {
                    try {
                        if (oneTimePurchases.isEmpty() && responseCode.getResponseCode() != BillingClient.BillingResponseCode.ERROR) {
                            sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                        }

                        for (Purchase purchase : oneTimePurchases) {
                            if (purchase.getProducts().get(0).contains(context.getString(R.string.premium_sub_monthly))) {
                                handlePurchase(purchase, "monthly");
                            } else {
                                Log.d("nomoresubscirption", "sixmonth");
                                sharedPreferences.edit().putBoolean("monthlySubscribed", false).apply();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the current client reports ready. It queries details for productId, as
     * INAPP for "lifetime" and "removeAds" and as SUBS for anything else, then launches the flow
     * from the returned details.
     */
    public void launchIAP(String productId, String IAPName) {
        Log.d("billingclient", "not ready");
        try {
            if (billingClient.isReady()) {
                // Assigned in every branch below, so the null never reaches the query.
                ImmutableList<QueryProductDetailsParams.Product> productList = null;

                // Query details for one-time purchase
                if (IAPName != null && IAPName.trim().equals("lifetime")) {
                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                } else if (IAPName != null && IAPName.trim().equals("removeAds")) {
                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                } else {
                    // Query details for subscription
                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(productId)
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build());

                }

                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(productList)
                                .build();

                // The flow can only start from fresh ProductDetails, which is why launching waits
                // for this query's callback.
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // check billingResult
                        // process returned productDetailsList
                        try {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Only one product was asked for, so the loop runs at most once
                                // for it; any other returned id is filtered out before launching.
                                for (ProductDetails productDetails : productDetailsList) {
                                    if (productDetails != null) {
                                        // check if the productDetails.id is the right one
                                        String pid = productDetails.getProductId();


                                        ImmutableList productDetailsParamsList;
                                        if (IAPName != null && IAPName.trim().equals("lifetime")) {
                                            productDetailsParamsList =
                                                    ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                                    .setProductDetails(productDetails)
                                                                    .build()
                                                    );
                                        } else if (IAPName != null && IAPName.trim().equals("removeAds")) {
                                            productDetailsParamsList =
                                                    ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                                    .setProductDetails(productDetails)
                                                                    .build()
                                                    );
                                        } else {
                                            // Subscriptions also need an offer token; the first
                                            // offer (index 0) is used. If there are no offers, the
                                            // token stays an empty string.
                                            String offerToken = "";
                                            if (productDetails.getSubscriptionOfferDetails() != null) {
                                                offerToken = productDetails.getSubscriptionOfferDetails()
                                                        .get(0)
                                                        .getOfferToken();
                                            }

                                            productDetailsParamsList =
                                                    ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                                    .setProductDetails(productDetails)
                                                                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                                                                    // for a list of offers that are available to the user
                                                                    .setOfferToken(offerToken)
                                                                    .build()
                                                    );

                                        }
                                        // Exact equality here, unlike the substring checks used
                                        // when routing purchases.
                                        if (productId.equals(pid)){
                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                    .setProductDetailsParamsList(productDetailsParamsList)
                                                    .build();
                                            // activity must be a live foreground activity for the
                                            // billing sheet to appear. The result comes back
                                            // through onPurchasesUpdated.
                                            billingClient.launchBillingFlow(activity, billingFlowParams);
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches details for premiumSku and turns them into a price string whose format depends on
     * IAPName. It also stores the currency code and value for purchase analytics. With an empty id
     * or a client that is not ready, nothing happens and the listener is never called.
     */
    public void getPurchaseDetails(String premiumSku, PriceListener priceListener, String IAPName) {
        try{
            Log.d("billingclient","not ready");
            // trim() on a null premiumSku throws, and the outer catch only logs it.
            if (!premiumSku.trim().isEmpty() && billingClient.isReady()) {
                Log.d("billingclient","ready");

                ImmutableList<QueryProductDetailsParams.Product> productList = null;

                // Fetch price for one-time purchase
                if (IAPName != null && IAPName.trim().equals("lifetime")) {
                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                }else if (IAPName != null && IAPName.trim().equals("removeAds")) {
                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build());
                } else {
                    // Fetch price for subscription
                    productList = ImmutableList.of(
                            QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(premiumSku)
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build());
                }


                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams
                                .newBuilder()
                                .setProductList(productList)
                                .build();



                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {

                        // Process the result
                        try {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                for (ProductDetails productDetails : productDetailsList) {
                                    // Starts empty and stays empty when the product has no
                                    // matching offer details, so the listener can receive "".
                                    String pricearrayfix = "";
                                    // which product kind the crash log names
                                    String crashLabel = "lifetime";


                                    try {
                                        if (IAPName != null && IAPName.trim().equals("lifetime")) {
                                            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                                // Lifetime format is the formatted price, "||", then
                                                // micros. For example, "$4.99" with 4990000 micros
                                                // gives "$4.99||4990000".
                                                pricearrayfix = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice() + "||" + productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                                            }
                                        }  else if (IAPName != null && IAPName.trim().equals("removeAds")) {
                                            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                                // Remove-ads hands only the formatted price to the
                                                // listener. Both the formatted price and the micros
                                                // are also kept in preferences for other screens.
                                                pricearrayfix = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                                Log.d("billingthdarad", IAPName + " ,price: " + pricearrayfix);
                                                Log.d("billingthdarad", IAPName + " ,macro price: " + productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
                                              sharedPreferences.edit().putString("removeAdsPrice", pricearrayfix).apply();
                                              sharedPreferences.edit().putString("removeAdsMacroPrice", productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros()+"").apply();
                                            }
                                        } else if (IAPName != null && IAPName.trim().equals("sixmonthIntro")) {
                                            // Intro format uses ":" separators: price, micros,
                                            // period. Price and micros come from offer 1 when
                                            // there are several offers, but the period always
                                            // comes from offer 0; for example,
                                            // "$1.99:1990000:P6M".
                                            crashLabel = "intro";
                                            if (productDetails.getSubscriptionOfferDetails() != null) {
                                                if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                    pricearrayfix = productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + ":" + productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() + ":" + productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                                    sharedPreferences.edit().putString("currencyCode", productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()).apply();
                                                    // Micros are millionths of the currency unit, so
                                                    // 1990000 / 1000000f stores 1.99.
                                                    sharedPreferences.edit().putFloat("introCurrencyValue", productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f).apply();


                                                } else {
                                                    pricearrayfix = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + ":" + productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() + ":" + productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                                    sharedPreferences.edit().putString("currencyCode", productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()).apply();
                                                    sharedPreferences.edit().putFloat("introCurrencyValue", productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f).apply();
                                                }
                                            }
                                        } else if (IAPName != null && IAPName.trim().equals("monthly")) {
                                            // Monthly uses "b;b" and "c;c" as separators, with all
                                            // three values from the same offer; for example,
                                            // "$2.99b;b2990000c;cP1M". The value stored below is
                                            // read by handlePurchase for analytics.
                                            crashLabel = "monthly";
                                            if (productDetails.getSubscriptionOfferDetails() != null) {
                                                if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                    pricearrayfix = productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "b;b" + productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() + "c;c" + productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                                    sharedPreferences.edit().putString("currencyCode", productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()).apply();
                                                    sharedPreferences.edit().putFloat("monthlyCurrencyValue", productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f).apply();


                                                } else {
                                                    pricearrayfix = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "b;b" + productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() + "c;c" + productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                                    sharedPreferences.edit().putString("currencyCode", productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()).apply();
                                                    sharedPreferences.edit().putFloat("monthlyCurrencyValue", productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f).apply();

                                                }
                                            }
                                        } else if (IAPName != null && IAPName.trim().equals("6month")) {
                                            // Six-month adds a fourth field, the billing period of
                                            // offer 0, after a second "c;c". That lets a caller
                                            // show both periods when offer 1 is in use.
                                            crashLabel = "6month";
                                            if (productDetails.getSubscriptionOfferDetails() != null) {
                                                if (productDetails.getSubscriptionOfferDetails().size() > 1) {
                                                    pricearrayfix = productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "b;b" + productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() + "c;c" + productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod() + "c;c" + productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                                    sharedPreferences.edit().putString("currencyCode", productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()).apply();
                                                    sharedPreferences.edit().putFloat("sixMonthCurrencyValue", productDetails.getSubscriptionOfferDetails().get(1).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f).apply();


                                                } else {
                                                    // With a single offer, the string ends with a
                                                    // trailing "c;c" and no fourth value. For example,
                                                    // "$9.99b;b9990000c;cP6M" followed by "c;c".
                                                    pricearrayfix = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice() + "b;b" + productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() + "c;c" + productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod() + "c;c";
                                                    sharedPreferences.edit().putString("currencyCode", productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode()).apply();
                                                    sharedPreferences.edit().putFloat("sixMonthCurrencyValue", productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros() / 1000000f).apply();

                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        // Any failure while building the string, such as an empty
                                        // pricing phase list, is only logged. pricearrayfix keeps
                                        // its last assigned value, and the listener is still
                                        // called.
                                        Log.d("billingthdarad", crashLabel + " crash: " + e.getMessage());
                                        e.printStackTrace();
                                    }

                                    // The library answers on its own thread; the listeners (pages, the plan picker)
                                    // get the price on the main thread, with the product behind it kept in Room.
                                    PremiumPackage pp = toPremiumPackage(productDetails, IAPName);
                                    // Copied into a local so the lambda gets a value that does not
                                    // change. pp is built here, off the main thread, before
                                    // posting.
                                    String price = pricearrayfix;
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        // Overwritten for each product posted, so with several
                                        // getPrice calls in flight the field holds the package
                                        // whose post ran last.
                                        premiumPackage = pp;
                                        savePackageDetailsToRoom(pp);
                                        priceListener.gotPrice(price);
                                    });

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each purchase is matched against all four resource ids by substring on its first product, so
     * one whose id contains two of them is handled twice. The response code is then checked for
     * cancel (1) or OK (0).
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (purchases != null) {

            for (Purchase pur : purchases) {
                if (pur.getProducts().get(0).contains(mContext.getString(R.string.premium_sku))) {
                    handlePurchase(pur,"premiumIAP");
                }

                if (pur.getProducts().get(0).contains(mContext.getString(R.string.remove_ads_sku))) {
                    handlePurchase(pur,"removeAds");
                }


                if (pur.getProducts().get(0).contains(mContext.getString(R.string.premium_sub_monthly))) {
                    handlePurchase(pur,"monthly");
                }
                if (pur.getProducts().get(0).contains(mContext.getString(R.string.premium_sub_sixmonth))) {
                    handlePurchase(pur,"sixmonth");
                }
            }
        }
        Log.d("billingclient", "purchase updated ");

        try {
            // 1 is BillingResponseCode.USER_CANCELED, which is reported when the user closes the
            // billing sheet.
            if (billingResult.getResponseCode() == 1) {

                try {
                    Bundle params = new Bundle();
                    // Reopens the same package-named preference file that the sharedPreferences
                    // field already holds.
                    params.putString("language", mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    params.putString("app_id", mContext.getPackageName());
                    params.putString("PremiumBuyFrom", sharedPreferences.getString("PremiumBuyFrom", "onBoardingPageFirstOpen"));
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);

                    firebaseAnalytics.logEvent("UserCanceledPremium", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only acts after callIAP connected or a previous flow returned OK, and then
                // resets the flag so one cancel sends the page back once.
                if(backFunCalled) {
                    backFunCalled = false;
                    try {
                        // premiumFromSettings defaults to true, so the page goes back unless it
                        // was explicitly stored as false. The cast to OnBoardingMainActivity
                        // throws for other hosts, and the exception is caught and logged.
                        if(sharedPreferences.getBoolean("premiumFromSettings",true)) {
                            ((OnBoardingMainActivity)activity).webView.loadUrl("javascript:handleSkip('back')");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }else if (billingResult.getResponseCode() == 0){
                // 0 is BillingResponseCode.OK. Setting the flag here makes a later cancel from
                // another flow also go back.
                backFunCalled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a high-priority notification whose tap opens the store's subscription management page.
     * The page is built from the stored monthly_premiumId (default "monthly_premium") and the
     * package name.
     */
    private void sendingNotification(Context mContext) {
        Log.d("calendartime", "sendOneTimeNotification is inside sendingNotification ");
        try {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + sharedPreferences.getString("monthly_premiumId", "monthly_premium") + "&package=" + mContext.getPackageName()));
            // Since Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // set; 114 is the request code that identifies it.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 114, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android 8.0, so the channel is created there;
            // older releases ignore the channel id given to the builder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists keeps its importance and user settings,
                // so calling this on every notification is harmless.
                NotificationChannel notificationChannel = new NotificationChannel("1017", "Notification", NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                }

            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "1017")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("There is a problem with your subscription")
                    .setContentText("Click here to go to the Google Play subscription settings to fix your payment method.")
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX);

            // Uses a fixed id of 1, so a new notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(1, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Receives the price string built by getPurchaseDetails, whose format depends on IAPName. It
     * is called on the main thread, once per returned product, and may receive "".
     */
    public interface PriceListener {
        void gotPrice(String priceDetails);
    }

    /** The product whose price was last handed to a PriceListener, as the plan picker (ObPage20) lists it. */
    public PremiumPackage premiumPackage;

    /**
     * Copies id, title, description, type and IAPName, then the price fields from whichever offer
     * type exists. One-time details win over subscription offers, and subscriptionPeriod is only
     * set for subscriptions.
     */
    PremiumPackage toPremiumPackage(ProductDetails productDetails, String IAPName) {
        PremiumPackage pp = new PremiumPackage();
        pp.setProductId(productDetails.getProductId());
        pp.setTitle(productDetails.getTitle());
        pp.setDescription(productDetails.getDescription());
        pp.setType(productDetails.getProductType());
        pp.setIapName(IAPName);
        // INAPP products carry one-time offer details and SUBS products carry subscription offers,
        // so at most one branch fills the price fields. A product with neither keeps them unset.
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            pp.setPrice(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
            pp.setPrice_amount_micros("" + productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
            pp.setPrice_currency_code(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
        } else if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            // the same offer the price strings above are taken from
            ProductDetails.PricingPhase phase = offers.get(offers.size() > 1 ? 1 : 0).getPricingPhases().getPricingPhaseList().get(0);
            pp.setPrice(phase.getFormattedPrice());
            pp.setPrice_amount_micros("" + phase.getPriceAmountMicros());
            pp.setPrice_currency_code(phase.getPriceCurrencyCode());
            pp.setSubscriptionPeriod(phase.getBillingPeriod());
        }
        return pp;
    }

    /**
     * Runs the database write on a new thread so it stays off the main thread. Only packages whose
     * id contains the configured six-month, monthly or lifetime id are stored; remove-ads and any
     * other ids are only logged.
     */
    void savePackageDetailsToRoom(PremiumPackage premiumPackage){
        Log.e("skuppppp7766", ""+new Gson().toJson(premiumPackage));
        // new Handler() binds to the calling thread's Looper. Here that is the main thread,
        // because the caller runs inside a runnable posted to the main Looper, so the final log is
        // posted back there.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Substring checks against the ids held in the application preferences, so a
                // product id that merely contains one of them is stored too.
                if (premiumPackage.getProductId().contains(AnalyticsApplication.appPref.getPremiumIds().getSixMonth()) ||
                        premiumPackage.getProductId().contains(AnalyticsApplication.appPref.getPremiumIds().getMonthly()) ||
                        premiumPackage.getProductId().contains(AnalyticsApplication.appPref.getPremiumIds().getLifetime())){
                    AnalyticsApplication.appDb.premiumPackageDao().insertUniquePack(premiumPackage);
                }else{
                    Log.e("skuppppp777", ""+premiumPackage.getProductId());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("skuppppp77", "saved ");
                    }
                });
            }
        };
        // Starts a separate thread per call, so inserts from several price results can run
        // concurrently.
        Thread th = new Thread(runnable);
        th.start();
    }
}
