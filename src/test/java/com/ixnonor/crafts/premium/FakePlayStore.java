/*
 * Registers a billing service for the store's package in Robolectric's package manager and answers
 * every call on it through a dynamic proxy of the billing library's internal service interface,
 * recording each call as one string in calls. Tests call install first, then inapp and subs to
 * fill products with the JSON that the proxy returns in DETAILS_LIST for matching ids. Both
 * collections are static and shared by every test, so install clears them. purchase broadcasts an
 * update and idles the main looper, await polls a condition while idling, and called searches the
 * recorded calls by substring.
 */
package com.ixnonor.crafts.premium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test-only stand-in for the Play Store's billing service, bound by the real billing library
 * (5.1.0) as it binds the store: it lists the products a test gives it, holds no purchases and
 * never completes one. Each call is recorded ("method arg arg ... [product ids]").
 * A purchase reaches the app only by purchase(): the store's PURCHASES_UPDATED broadcast, which
 * the library hands to the app's own PurchasesUpdatedListener.
 */
public final class FakePlayStore {
    /**
     * Wrapped with Collections.synchronizedList so that adds from the proxy and reads from a test
     * do not interleave; iterating still needs the list's own lock, which called takes.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * Maps a product id to its details JSON, filled by inapp and subs; a second registration of
     * the same id replaces the first.
     */
    static final Map<String, String> products = new HashMap<>();

    /**
     * Must run before any activity binds the service, since the bind answer is registered here;
     * clearing the static state keeps one test's products and calls out of the next.
     */
    public static void install(Application app) throws Exception {
        calls.clear();
        products.clear();
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Registering the component and an intent filter for the bind action lets the bind intent
        // resolve to this service.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter(bind.getAction()));
        // The interface is loaded by name and implemented by a proxy, so every method the library
        // calls on it lands in the handler below.
        Class<?> api = Class.forName("com.google.android.gms.internal.play_billing.zze");
        Binder binder = new Binder();
        Object service = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
            // Returns the same Binder the proxy is attached to at the end of install.
            if (method.getName().equals("asBinder")) return binder;
            // Object methods are answered without being recorded: identity for equals, a constant
            // hash and a fixed toString.
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "FakePlayStore";
            // Builds the call text as the method name, then each String argument in order, then
            // each ITEM_ID_LIST id in brackets; for example the arguments ("com.ixnonor.crafts",
            // "6month_premium", "subs") to zzg record "zzg com.ixnonor.crafts 6month_premium
            // subs", the text the tests match on.
            StringBuilder call = new StringBuilder(method.getName());
            ArrayList<String> details = new ArrayList<>();
            // A method with no parameters gets null args, so an empty array is iterated instead.
            for (Object a : args == null ? new Object[0] : args) {
                if (a instanceof String) call.append(' ').append(a);
                if (a instanceof Bundle && ((Bundle) a).getStringArrayList("ITEM_ID_LIST") != null) {
                    for (String id : ((Bundle) a).getStringArrayList("ITEM_ID_LIST")) {
                        call.append(" [").append(id).append(']');
                        // Only ids registered through inapp or subs add details, so an unknown id
                        // appears in the call text but not in DETAILS_LIST.
                        if (products.containsKey(id)) details.add(products.get(id));
                    }
                }
            }
            calls.add(call.toString());
            // int-returning methods get 0, the same code put in RESPONSE_CODE below; other
            // non-Bundle returns get null.
            if (method.getReturnType() == int.class) return 0;
            if (method.getReturnType() != Bundle.class) return null;
            // Every Bundle answer carries code 0, the matched details and three empty purchase
            // lists, whichever method was called, so a purchase query always finds nothing owned.
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putStringArrayList("DETAILS_LIST", details);
            for (String key : Arrays.asList("INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"))
                answer.putStringArrayList(key, new ArrayList<>());
            return answer;
        });
        // Attaching the proxy under the service descriptor makes queryLocalInterface on this
        // binder return the proxy itself, so calls reach the handler without parceling.
        binder.attachInterface((IInterface) service, "com.android.vending.billing.IInAppBillingService");
        // Robolectric hands this binder to bindService when the intent carries the bind action,
        // the store package and this component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(bind).setComponent(store), store, binder);
    }

    /**
     * Builds a one-time product's details with title and name set to the id, USD currency and the
     * given price; inapp("x", "$2.00", 2000000) yields formattedPrice "$2.00" and
     * priceAmountMicros 2000000.
     */
    public static void inapp(String id, String price, long micros) {
        products.put(id, "{\"productId\":\"" + id + "\",\"type\":\"inapp\",\"title\":\"" + id + "\",\"name\":\"" + id
                + "\",\"description\":\"\",\"skuDetailsToken\":\"t\",\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":"
                + micros + ",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"" + price + "\"}}");
    }

    /** A subscription; with a trial period, its free-trial offer comes first, as Play lists it. */
    public static void subs(String id, String price, long micros, String period, String trial) {
        // The base offer has one recurring phase; with a trial, an offer whose first phase is
        // "Free" at 0 micros for the trial period goes before it, so subscriptionOfferDetails
        // holds two offers instead of one.
        String base = "{\"offerIdToken\":\"base\",\"basePlanId\":\"b\",\"offerTags\":[],\"pricingPhases\":[" + phase(price, micros, period) + "]}";
        String offers = trial == null ? base : "{\"offerIdToken\":\"trial\",\"basePlanId\":\"b\",\"offerId\":\"t\",\"offerTags\":[],\"pricingPhases\":["
                + phase("Free", 0, trial) + "," + phase(price, micros, period) + "]}," + base;
        products.put(id, "{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"" + id + "\",\"name\":\"" + id
                + "\",\"description\":\"\",\"skuDetailsToken\":\"t\",\"subscriptionOfferDetails\":[" + offers + "]}");
    }

    /**
     * Returns one pricing phase; the period is an ISO 8601 duration such as P6M or P3D, and
     * recurrenceMode is always 1.
     */
    static String phase(String price, long micros, String period) {
        return "{\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"" + price
                + "\",\"billingPeriod\":\"" + period + "\",\"recurrenceMode\":1}";
    }

    /** The store reports a purchase of productId (state 0 bought, 4 pending), built here, to every billing client listening. */
    public static void purchase(Context context, String productId, int state) {
        // The token is "token-" plus the product id, so any later store call that passes it shows
        // up in calls and can be matched with called.
        String json = "{\"orderId\":\"GPA.1\",\"packageName\":\"" + context.getPackageName() + "\",\"productId\":\"" + productId
                + "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":" + state + ",\"purchaseToken\":\"token-" + productId + "\",\"acknowledged\":false}";
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.putExtra("RESPONSE_CODE", 0);
        intent.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Collections.singletonList(json)));
        intent.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Collections.singletonList("signature")));
        // Idling the main looper runs the broadcast's receivers before this method returns.
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for up to 10 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of idle, check and 50 ms sleep, about 10 s in all; the condition is
        // checked after each idle, and a timeout returns false instead of throwing, so callers
        // assert on the result.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * True when any recorded call contains part, so a prefix such as "zzg " matches every call
     * with that name.
     */
    public static boolean called(String part) {
        synchronized (calls) {
            for (String c : calls) if (c.contains(part)) return true;
        }
        return false;
    }
}
