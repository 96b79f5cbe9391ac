/*
 * Wraps Play Billing for one-time products. Every getPrice or callIAP call builds its own
 * BillingClient, connects it, queries the single product id, and then either stores the formatted
 * price or launches the purchase sheet. A purchase must start with callIAP, because
 * onPurchasesUpdated filters on the sku and IAPName that callIAP saved and consumes through the
 * client it kept. A purchase is recorded only when the update is OK, the purchase state is
 * PURCHASED and the product is that sku: the current time goes under a prefs key chosen by the
 * name, then the purchase is consumed.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Consumable in-app purchases: "articles" (every article open for 14 days) and "fullAppConsumable"
 * (the whole app for 7 days). Prices go to prefs as name + "Price"; a purchase is consumed and its
 * date stored, which the readers compare with the day count.
 */
public class BuyConsumePremium implements PurchasesUpdatedListener {
    Activity activity;
    Context mContext;
    SharedPreferences sharedPreferences;
    BillingClient billingClient;
    /**
     * Product id and name of the purchase in progress, set only by callIAP; onPurchasesUpdated
     * uses them to filter purchases and pick which prefs keys to write.
     */
    String sku = "";
    String IAPName = "";

    public BuyConsumePremium(Activity activity, Context mContext) {
        this.activity = activity;
        this.mContext = mContext;
        // A private prefs file named after the app's package; stored prices and purchase dates go
        // here.
        sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    public void getPrice(String sku, String name) {
        connect(sku, name, false);
    }

    public void callIAP(String sku, String name) {
        this.sku = sku;
        this.IAPName = name;
        connect(sku, name, true);
    }

    private void connect(String sku, String name, boolean launch) {
        // This object is the purchase listener for every client built here, but only a launching
        // call keeps its client in the field, so a later price lookup never replaces the client
        // that the running purchase will be consumed with.
        BillingClient billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build();
        if (launch) this.billingClient = billingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any result other than OK nothing more happens, and a disconnect is ignored
                // and not retried, so no price is stored and no sheet opens.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProduct(billingClient, sku, name, launch);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void queryProduct(BillingClient billingClient, String sku, String name, boolean launch) {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            try {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                for (ProductDetails productDetails : productDetailsList) {
                    // Results are narrowed to the requested id; if the list holds nothing
                    // matching, the call ends without a price and without a sheet.
                    if (!productDetails.getProductId().equals(sku)) continue;
                    if (launch) {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails).build()))
                                .build();
                        billingClient.launchBillingFlow(activity, billingFlowParams);
                    } else if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                        // Example: name "articles" stores the formatted price under
                        // "articlesPrice". A product without one-time offer details stores
                        // nothing.
                        sharedPreferences.edit().putString(name + "Price", productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice()).apply();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow, or a null list, returns here before any prefs are touched.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        for (Purchase purchase : purchases) {
            try {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || !purchase.getProducts().contains(sku)) continue;
                // Stored as text in yyyy-MM-dd HH:mm:ss, in the device's default time zone and
                // locale.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                if (IAPName.equals("articles")) {
                    sharedPreferences.edit().putString("articlePurchaseDate", now).apply();
                } else if (IAPName.equals("fullAppConsumable")) {
                    // The full-app purchase also sets two premium flags, written together with its
                    // date in a single apply.
                    sharedPreferences.edit().putString("fullAppConsumablePurchaseDate", now)
                            .putBoolean("ConsumablePremiumFullApp", true).putBoolean("premiumapp", true).apply();
                }
                // Consuming lets the same product be bought again. The result code is only logged,
                // and the prefs were already written whether or not consumption succeeds.
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        (result, token) -> Log.d("consumePurchase", "" + result.getResponseCode()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
