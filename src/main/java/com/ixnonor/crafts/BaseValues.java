/*
 * Holds app-wide settings and device facts for the rest of the app, mostly in static fields. The
 * constructor loads premium, ad and price flags from SharedPreferences named after the package,
 * applies the chosen locale, detects device type, country, network class and an installed package,
 * and opens the clearable SQLite store. Because most fields are static, each new instance
 * overwrites the values earlier instances set, including the analytics sinks that logAnalytics
 * uses. isOnline and getNetworkClass keep their last results in static fields, and logAnalytics
 * reads the cached online flag. The URL helpers turn the collected values into query parameters.
 */
package com.ixnonor.crafts;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.ixnonor.crafts.SqliteClasses.DB_Sqlite_Operations_CLEARABLES;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class BaseValues
{

    /**
     * Static but assigned through the instance in the constructor, so every instance and every
     * static caller sees the last installed versionCode.
     */
    public static int versioncode = 0;
    public String version = "";
    public String selected_language="en";
    public String phoneLang="";
    public String packageName ="";
    public String country ="US";
    /**
     * "p" for phone; the constructor switches it to "t" when the is_phone boolean resource is
     * false, and nothing here sets it back.
     */
    public static String deviceType = "p";
    /**
     * Derived from the stored "premiumapp" flag on each construction, and read by both URL helpers
     * to add the premium parameters.
     */
    public static boolean premium =false;
    public static boolean HDout = false;
    public static String premiumID = "rstream_premium__iap";
    public  static String admobOverride = "false";
    public static String showExitInter = "true";
    public static String premiumPrice = "0";
    public static String macroPrice = "0";
    public static boolean fbAds = false;
    /**
     * The ad counts default to 2 when the "effectad" and "photoad" preferences are missing.
     */
    public static int effectadcount =2;
    public  static int photoadcount =2;
    public static String  referalId = "";
    public static String simcountry ="US";
    /**
     * Preferences file named after the package, opened privately in the constructor and reused by
     * incr_Total_appload.
     */
    private SharedPreferences prefs = null;
    public static int total_appload =0;
    private static String appname = "";
    public static String appnameTitle = "";
    private int memoryClass  =100;
    private String push_message ="";
    private boolean img_loader_intitiated = false;
    /**
     * Index-aligned pairs: entry i of topchipTextColors is the text colour meant for the chip
     * background at entry i of topchipColors.
     */
    public static ArrayList<String> topchipColors,topchipTextColors;
    /**
     * Online cache for isOnline: lastOnline is the last real check, and lastOnlineCheckCount
     * counts the cached answers returned since that check.
     */
    private static boolean lastOnline = false;
    private static int lastOnlineCheckCount=6;
    private static Tracker mTracker = null;
    private static FirebaseAnalytics mFirebaseAnalytics = null;
    SyncHttpClient syncClient;
    AsyncHttpClient client;
    public DB_Sqlite_Operations_CLEARABLES db_sqlite_operations_clearables ;

    /**
     * Network class cache for getNetworkClass; networkTry starts at 3 so the first call performs a
     * real lookup.
     */
    private static String networkClass ="unknown";
    private static int networkTry =3;



    /**
     * Each step sits in its own try block, so a failing lookup leaves that field at its default
     * and the rest of the setup still runs.
     */
    public  BaseValues(Context mContext, Tracker t, FirebaseAnalytics fa)
    {
        super();
        prefs = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);
        // Read back so the URL helpers report the load count that incr_Total_appload last
        // persisted.
        total_appload = prefs.getInt("total_appload", 0);

        photoadcount = prefs.getInt("photoad",2);
        admobOverride = prefs.getString("admobOverride","false");
        showExitInter = prefs.getString("showExitInter","true");

        effectadcount = prefs.getInt("effectad",2);
        push_message = prefs.getString("push_message", "none");
            try {
                // Any one of the four purchase or subscription flags marks the app as premium; the
                // result is written to "premiumapp" and then read back below.
                if(prefs.getBoolean("purchased", false)== true
                        || prefs.getBoolean("monthlySubscribed", false)==true
                        || prefs.getBoolean("sixMonthSubscribed", false)==true
                        || prefs.getBoolean("ConsumablePremiumFullApp",false)==true
                )  prefs.edit().putBoolean("premiumapp",true).apply();
                else  prefs.edit().putBoolean("premiumapp",false).apply();
            }catch (Exception e){e.printStackTrace();}
            premium = prefs.getBoolean("premiumapp",false);

            HDout = prefs.getBoolean("HDout",false);
            // the monthly price is stored as "formatted price b;b price in micros"
            String[] monthlyPrice = prefs.getString("monthly","0").split("b;b");
            premiumPrice = monthlyPrice[0];
            // Without the separator, split returns one element, so macroPrice falls back to "0";
            // with the default "0", both prices are "0".
            macroPrice = monthlyPrice.length > 1 ? monthlyPrice[1] : "0";


        // The blocking and the async clients each get a 30000 ms (30 s) timeout and are handed out
        // by get_syncObj and get_asyncObj.
        syncClient = new SyncHttpClient();
        syncClient.setTimeout(30000);
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        // Rebuilt on each construction; the eight background colours are AARRGGBB strings with
        // alpha BF (191 of 255, about 75 percent opacity).
        topchipColors = new ArrayList<String>();
        topchipTextColors = new ArrayList<String>();
        topchipColors.add("#BF3f51b5");
        topchipTextColors.add("#d9dcf0");
        topchipColors.add("#BF673ab7");
        topchipTextColors.add("#e1d8f1");
        topchipColors.add("#BF9c27b0");
        topchipTextColors.add("#ebd4ef");
        topchipColors.add("#BFe91e63");
        topchipTextColors.add("#fbd2e0");
        topchipColors.add("#BFdb4437");
        topchipTextColors.add("#f8dad7");
        topchipColors.add("#BFff9800");
        topchipTextColors.add("#ffeacc");
        topchipColors.add("#BF009688");
        topchipTextColors.add("#cceae7");
        topchipColors.add("#BF00bcd4");
        topchipTextColors.add("#ccf2f6");
        selected_language = prefs.getString("languageset", "en");
        try {
            // A stored language other than "en" is forced onto the application resources; "en"
            // applies the system default locale instead.
            if(!selected_language.toLowerCase().equals("en")) {

                Locale myLocale = new Locale(selected_language);
                Configuration conf = new Configuration();
                conf.locale = myLocale;
                mContext.getApplicationContext().getResources().updateConfiguration(conf, null);
            }else{
                String systemlang = Locale.getDefault().getLanguage();
                Locale myLocale = new Locale(systemlang);
                Configuration conf = new Configuration();
                conf.locale = Locale.getDefault();
                mContext.getApplicationContext().getResources().updateConfiguration(conf, null);
            }
        }
        catch(Exception e){e.printStackTrace();}
        try {
                // Facebook ads are enabled only when the Facebook app package is installed, and an
                // admobOverride of "true" turns them off again.
                fbAds = appInstalledOrNot("com.facebook.katana",mContext);
            try{
                if(admobOverride!=null && admobOverride.equals("true"))
                    fbAds= false;
            }catch (Exception e){e.printStackTrace();}
        } catch (Exception e) {e.printStackTrace();}


        /* Initialize app version and package name based onthe information from the package manager */
        try {
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            this.version = pinfo.versionName;
            this.versioncode = pinfo.versionCode;
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appname = mContext.getPackageName();

        try{
            country =  mContext.getResources().getConfiguration().locale.getCountry();
        }
        catch(Exception ec){ec.printStackTrace();}

        // "en" serves as the marker for no stored SIM country, so the country is then read from
        // telephony; getUserCountry may return null, which appears as the text "null" in URLs.
        if(prefs.getString("simcountry101","en").equals("en")){
            simcountry = getUserCountry(mContext);
        }else{

            simcountry = prefs.getString("simcountry101","en");

        }
        phoneLang=Locale.getDefault().getLanguage();
        try {
            // is_phone is a bool resource, so its value can depend on the device's resource
            // qualifiers.
            if (!mContext.getResources().getBoolean(R.bool.is_phone)) {
                deviceType="t";
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
        // The field is null on a fresh instance, so each construction creates and opens its own
        // writable database helper.
        if (db_sqlite_operations_clearables == null) {

            db_sqlite_operations_clearables = new DB_Sqlite_Operations_CLEARABLES(mContext);
                db_sqlite_operations_clearables.openWritableWorking();

            }
        }
        catch(Exception sqexc){sqexc.printStackTrace();}

        try{
            ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // getMemoryClass gives the per-app heap limit in megabytes; 100 remains if the lookup
            // fails.
            memoryClass =  mActivityManager.getMemoryClass();
        }catch (Exception em){em.printStackTrace();}


        try{
            // Both sinks are static, so a construction that passes null, as CTReceiver does, makes
            // logAnalytics skip that sink for every caller until another instance sets it.
            mTracker = t;
            mFirebaseAnalytics = fa;
        }catch (Exception aa){aa.printStackTrace();}

        try{
            // This first call updates the shared network cache and advances its call counter.
            networkClass = getNetworkClass(mContext);
        }catch (Exception en){en.printStackTrace();}
    }

    /**
     * tocheck1 true always queries ConnectivityManager; otherwise the cached true result is reused
     * only while lastOnlineCheckCount is at least 5.
     */
    public static boolean isOnline(Context mcontext,boolean tocheck1) {
        boolean online = true;
        try{
            // reuse the last positive result unless a fresh check is forced
            if(!tocheck1 && lastOnlineCheckCount >=5 && lastOnline==true){
                // Each reused answer moves the counter further from 0 and keeps it above 5.
                lastOnlineCheckCount=lastOnlineCheckCount+1;
            }else{
                ConnectivityManager cm = (ConnectivityManager)mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // No active network counts as offline; a real check resets the counter to 0.
                lastOnline =netInfo != null && netInfo.isConnected();
                lastOnlineCheckCount=0;
            }
            return lastOnline;
        }catch(Exception e){e.printStackTrace();}
        // Reached only when the lookup throws, in which case true is reported.
        return online;
    }

    /**
     * Sends the same tag pair to Google Analytics and to Firebase; each sink is used only when the
     * constructor set it and fails on its own.
     */
    public  static void logAnalytics(String tag_analytics,String tag_analytics_secondary,String action,boolean screen){
        /* google analytics */
        try {
            if (mTracker != null) {
                try {
                    // appnameTitle is static and shared, so the tracker reports whatever name was
                    // last assigned.
                    mTracker.setAppName(appnameTitle);
                    String status = "online";
                    if(!lastOnline)
                        status="offline";
                    // Screen views carry custom dimension 0 as the package name and dimension 2 as
                    // the online status from the last isOnline result.
                    if(screen) {
                        try {
                            mTracker.setScreenName(tag_analytics);
                            mTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(0, appname).setCustomDimension(2, status).build());
                        }catch (Exception eA){
                            // If the dimension build or send throws, a plain screen view without
                            // dimensions is sent instead.
                            mTracker.setScreenName(tag_analytics);
                            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                            eA.printStackTrace();
                        }
                    }
                    // The event is sent whether or not a screen view was sent; category, action
                    // and label map to the three tag arguments.
                    mTracker.send(new HitBuilders.EventBuilder().setCategory(tag_analytics).setAction(tag_analytics_secondary).setLabel(action).build());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    /* firebase */
        try {

                if (mFirebaseAnalytics != null) {
                    try {
                    // Firebase gets only the first two tags, as item id and item name of a
                    // select_content event; the action label is not sent.
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, tag_analytics);
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, tag_analytics_secondary);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Performs a real lookup on the first call and then on every third call; the calls in between
     * return the cached class. Example: networkTry 3 becomes 4, so it looks up and resets to 0;
     * the next calls move it to 1 and 2 and return the cache; the call after that reaches 3 and
     * looks up again.
     */
    private String getNetworkClass(Context context) {
        try{
            if(context!=null) {
                try {
                    // only query the network on every third call
                    networkTry++;
                    if (networkTry < 3) {
                        return networkClass;
                    }
                    // The counter is static, so calls made from the URL helpers and from the
                    // constructor share the same every-third rhythm.
                    networkTry = 0;
                    String currentClass = "unknown";
                    NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    try {
                        // A null active network throws here, which is caught, so the previous
                        // class is returned and the cache is left unchanged.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI)
                        currentClass = "wifi";
                    else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        int type = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                        // Mobile network types map to 2G, 3G or 4G; the UMTS and EVDO group leaves
                        // "unknown", and types not listed give "Unknown".
                        switch (type) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                currentClass = "2G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                currentClass = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                currentClass = "4G";
                                break;
                            default:
                                currentClass = "Unknown";
                        }
                    }
                    // A Wi-Fi network gives "wifi"; any other connection type keeps "unknown".
                    networkClass = currentClass;
                    return currentClass;
                    }catch (Exception ed){ed.printStackTrace();}

                }catch (Exception e){ e.printStackTrace(); }
            }
        }
        catch (Exception e1){ e1.printStackTrace(); }
        return networkClass;
    }

    /**
     * Tries a VIEW intent limited to the Chrome package; if startActivity throws, it falls back to
     * launching Firefox directly, and if that also throws, nothing opens.
     */
    public void openInChrome(final String link,Context mContext){
        try{
            //Open URL in Chrome if it exists
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(link));
            i.setPackage("com.android.chrome");
            mContext.startActivity(i);
        }catch(Exception e){

            e.printStackTrace();
            try{
                /* open in Firefox if Chrome isn't available */
                Intent browse = new Intent(Intent.ACTION_MAIN,null);
                browse.addCategory(Intent.CATEGORY_LAUNCHER);
                ComponentName cn = new ComponentName("org.mozilla.firefox", "org.mozilla.firefox.App");
                browse.setComponent(cn);
                browse.setAction("org.mozilla.gecko.BOOKMARK");
                browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The link is passed both as a "--url=" argument extra and as the intent data.
                browse.putExtra("args", "--url=" + link);
                browse.setData(Uri.parse(link));
                mContext.startActivity(browse);

            }catch(Exception e2){
                e2.printStackTrace();


            }


        }

    }

    /**
     * Prefers the two-letter SIM country, then, except on CDMA phones, the two-letter network
     * country, lowercased with Locale.US; otherwise null.
     */
    private String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA device
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }catch(Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * Increments the shared count and persists it, so the next construction starts from the new
     * value.
     */
    public void incr_Total_appload(){
        total_appload++;

        prefs.edit().putInt("total_appload",total_appload).apply();
    }

    /*METHOD TO RETURN THE URL PARAMETERS TO BE USED IN THE URL*/
    public String getUrlParameters(Context mContext){
        // Produces a full query string starting with "?"; premium users get "data=1&datanew=1&"
        // first, then the fixed keys. Only the network value is URL-encoded; the other values are
        // concatenated as they are.
        String urlParameters ="";
        urlParameters = urlParameters+ "?";
        if(premium ==true){
            urlParameters = urlParameters+ "data=1&datanew=1&";
        }
        // Calling getNetworkClass here also advances its every-third-call counter.
        urlParameters = urlParameters+ "appname="+this.appname+"&country="+this.country+"&simcountry="+this.simcountry+"&version="+this.version+"&versioncode="+this.versioncode+"&lang="+this.selected_language+"&inputlang="+this.phoneLang +"&network="+ URLEncoder.encode(getNetworkClass(mContext))
                +"&loadcount="+total_appload+"&devtype="+this.deviceType+"&n2021&android&account=appstudio";
        return urlParameters;
    }

    /**
     * Same keys and values as getUrlParameters, but each starts with "&", for appending to a URL
     * that already has a query.
     */
    public String append_UrlParameters(Context mContext){
        String urlParameters ="";
        if(premium ==true){
            urlParameters = urlParameters+ "&data=1&datanew=1";
        }
        urlParameters = urlParameters+ "&appname="+this.appname+"&country="+this.country+"&simcountry="+this.simcountry+"&version="+this.version+"&versioncode="+this.versioncode+"&lang="+this.selected_language+"&inputlang="+this.phoneLang +"&network="+ URLEncoder.encode(getNetworkClass(mContext))
                +"&loadcount="+total_appload+"&devtype="+this.deviceType+"&n2021&android&account=appstudio";
        return urlParameters;
    }



    /*METHOD TO CHECK WHETHER AN APP EXISTS OR NOT*/
    private boolean appInstalledOrNot(String uri,Context mContext) {
        boolean app_installed = false;
        try{
            PackageManager pm = mContext.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, which is
                // how false is chosen.
                pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            }
            catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
        }catch(Exception e){e.printStackTrace();}

        return app_installed ;
    }

    /**
     * Both getters return the instance's own clients, configured in the constructor.
     */
    public AsyncHttpClient get_asyncObj(){
        return  this.client;
    }

    public SyncHttpClient get_syncObj(){
        return  this.syncClient;
    }
}
