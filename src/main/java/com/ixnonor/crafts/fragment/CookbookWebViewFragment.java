/*
 * Hosts one web page in a WebView and connects it to the activity's speech output, navigation and
 * picture-in-picture window. onViewCreated builds the final URL from the fragment arguments, the
 * package name and stored preferences, updates a daily video streak, reads behaviour flags out of
 * the URL, then loads the page or shows a retry dialog when offline. Back presses go to
 * backpressconditions, which first tries web history, then a pause step for the loop player, then
 * the navigation back stack. Public callbacks post JavaScript calls into the page, and the PiP
 * helpers swap a single play or pause action that fires a broadcast.
 */
package com.ixnonor.crafts.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.CookbookmyWebClient_generic;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

public class CookbookWebViewFragment extends Fragment {
    private static final String TAG = "WebViewFragment";
    WebView webview;
    String url_passed;
    String title;
    /**
     * Set only when the URL contains "backstack=true"; while true, back presses first walk the
     * WebView's own history before leaving the screen.
     */
    public boolean backstack = false;
    /**
     * Read from the "cookingmode" argument and kept public so the host activity can read it.
     */
    public boolean cookingMode = false;
    ProgressWheel progress_material;
    BaseValues mBaseValues;
    boolean saveInstance = false;
    boolean hideTopbar = false;
    /**
     * When true, the page loads even without a connection; it is also passed to the web client.
     */
    boolean cachedOffline = false;
    /**
     * tabbed, read from the "tabbed" argument, stops the offline dialog from appearing when the
     * page is embedded in tabs.
     */
    Boolean mBoolVideo = false, tabbed = false;
    private SharedPreferences prefs;
    /**
     * Broadcast action, extra key and control values carried by the PiP action PendingIntents;
     * whatever receives them must use the same strings and numbers.
     */
    private final String ACTION_PIP_FINISH_CONTROL = "activity_pip_finish_control";
    private final String ACTION_MEDIA_CONTROL = "media_control";
    private final String EXTRA_CONTROL_TYPE = "control_type";
    private final int CONTROL_TYPE_PLAY = 1;
    private final int CONTROL_TYPE_PAUSE = 2;
    /**
     * PIP_ACTION_PLAY means the video is playing, so a pause button is shown; PIP_ACTION_PAUSE
     * shows a play button.
     */
    private final int PIP_ACTION_PLAY = 1;
    private final int PIP_ACTION_PAUSE = 0;
    /**
     * Distinct request codes keep the play and pause broadcasts as separate PendingIntents,
     * because intents that differ only in extras would otherwise match the same one.
     */
    private int REQUEST_PLAY = 1;
    private int REQUEST_PAUSE = 2;
    /**
     * Created only on API 26 and above in onViewCreated, so it stays null on older devices.
     */
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder = null;
    /**
     * Cleared at the start of every back press and not set back to true in this class.
     */
    public boolean onPipAllowed = true;
    public boolean playerLoopBack = true;
    BroadcastReceiver mReceiver;
    boolean bannerAD = false;

    //returns the share target apps that are installed on the device
    public static ArrayList<String> getShareableApps(Context context) {

        //creating list of package names
        ArrayList<String> packages = new ArrayList<>();
        // Fixed candidate package ids, checked in this order; the result keeps this order.
        packages.add("com.whatsapp");           //whatsapp
        packages.add("com.facebook.katana");    //facebook
        packages.add("com.instagram.android");  //instagram
        packages.add("com.facebook.orca");      //messenger
        packages.add("jp.naver.line.android");  //line
        packages.add("com.tencent.mm");         //wechat
        packages.add("org.telegram.messenger"); //telegram
        packages.add("com.viber.voip");         //viber
        packages.add("com.imo.android.imoim");  //IMO.im – Free Video Calls and Messages
        packages.add("com.snapchat.android");   //Snapchat
        packages.add("com.google.android.talk"); //Hangouts
        packages.add("com.skype.raider");        //skype
        packages.add("com.bbm");                 //bbm
        packages.add("com.tumblr");              //tumblr
        packages.add("com.twitter.android");    //twitter

        /////// ADDITIONAL

        packages.add("kik.android");           //kik (messaging)
        packages.add("com.pinterest"); //Pinterest
        packages.add("com.vkontakte.android");
        packages.add("com.yahoo.mobile.client.android.flickr");
        packages.add("com.google.android.apps.plus"); // Google+
        packages.add("com.google.android.gm"); // GMail

        /////// ADDITIONAL END

        ArrayList<String> existsPackage = new ArrayList<>();
        // Keeps only the installed packages, so the list is empty when none of the candidates is
        // present.
        for (int i = 0; i < packages.size(); i++) {
            String pckg = packages.get(i);
            if (isPackageExisted(context, pckg)) {
                existsPackage.add(pckg);
            }
        }
        return existsPackage;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false.
     */
    public static boolean isPackageExisted(Context context, String targetPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }


    /**
     * Registers the back handler with this fragment as lifecycle owner, so it only intercepts back
     * presses while this fragment is started and is removed when it is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
                @Override
                public void handleOnBackPressed() {
                    // Handle the back button event
                    try {
                        backpressconditions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            try {
                requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides what one back press does: go back in web history, pause the loop player, pop the
     * navigation stack, or finish the activity.
     */
    private void backpressconditions() {
        Boolean b;
        try {
            Log.e("webviewbackpress","backpress start");
            onPipAllowed = false;
            // webviewBackpress returns false when it already consumed the press by going back in
            // the page history; nothing else happens then.
            b = webviewBackpress();
            if(b){
                Log.e("webviewbackpress","backpress 1");
                Log.e("webviewbackpress","url: "+url_passed);
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                Boolean playerloopback = sharedPreferences.getBoolean("playerLoopBack", false);
                // Example: with "playerLoopBack" stored as true on a playLoop page, the first
                // press only clears the flag and taps the page's pause control, staying on screen;
                // the second press reaches the navigation branch.
                if (playerloopback && url_passed.contains("playLoop")) {
                    getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("playerLoopBack", false).apply();
                    webview.post(new Runnable() {
                        public void run() {
                            try {
                                // The click only happens when the page has a .wPause element, so
                                // pages without it are unaffected.
                                webview.evaluateJavascript("if(document.querySelector('.wPause')!=undefined) document.querySelector('.wPause').click()", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    try
                    {
                        // A missing or differently typed host fragment throws here and lands in
                        // the catch below, which finishes the activity.
                        NavHostFragment fragment = (NavHostFragment) getActivity().getSupportFragmentManager().findFragmentById
                                (R.id.main_content_fragment2);
                        try
                        {
                            ((SecondMainActivity)getActivity()).tts.stop();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Pops the navigation stack while it has entries; with zero entries this
                        // screen is the root, so the activity finishes.
                        int cnt = fragment.getChildFragmentManager().getBackStackEntryCount();
                        if (cnt > 0) {
                            ((SecondMainActivity) getActivity()).navController.popBackStack();
                        } else {
                            getActivity().finish();
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure while navigating falls back to closing the activity so the
                        // press is never swallowed.
                        e.printStackTrace();
                        getActivity().finish();

                    }

                }
            }
        } catch (Exception e) {
            Log.e("webviewbackpress","error is : "+e.getMessage());
            e.printStackTrace();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.webview_fragment, container, false);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        try {
            ((SecondMainActivity)getActivity()).initTTS();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getActivity() instanceof SecondMainActivity) {
                // Shares the activity's BaseValues when hosted by SecondMainActivity, otherwise
                // builds a separate instance.
                mBaseValues = ((SecondMainActivity) getActivity()).mBaseValues;
            } else
                mBaseValues = new BaseValues(getActivity(), null, null);
        } catch (Exception e) {
            mBaseValues = new BaseValues(getActivity(), null, null);
        }
        try {
            // With no arguments the exception is caught and url_passed stays null, so the
            // following contains() checks throw and are caught by their own try blocks.
            url_passed = getArguments().getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cookingMode = getArguments().getBoolean("cookingmode");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Extra parameters are added only when the "params" argument is true and the package
            // name lacks the given substring; the variant chosen depends on whether the URL
            // already has a '?'.
            boolean extractParams = getArguments().getBoolean("params");
            if (!getContext().getPackageName().contains("thaiRecipesNew")) {
                if (extractParams) {
                    if (url_passed.contains("?"))
                        url_passed = url_passed + mBaseValues.append_UrlParameters(getActivity());
                    else
                        url_passed = url_passed + mBaseValues.getUrlParameters(getActivity());
                }
            }
            //for weight loss app
            try {
                // For that single package, loop-player URLs get a fixed appname parameter.
                if(getActivity().getPackageName().equals("com.ixnonor.yogatraining")) {
                    if (url_passed.contains("playLoop.html")) {
                        url_passed = url_passed + "&appname=beginners.weight.loss.workout.women.yoga";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Appends the stored currentAppName, which is an empty string when nothing was
                // stored.
                if (url_passed.contains("fromVideoPlan")) {
                    String currentAppName = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("currentAppName","");
                    url_passed = url_passed + "&appname=" + currentAppName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //for video streak count
            if (url_passed.contains("playVertical.html") ||url_passed.contains("playUnified.html") ||  url_passed.contains("playRstream.html") || url_passed.contains("playLoop.html")) {
                // Streak bookkeeping for the player pages. Example: count 3 last opened on an
                // earlier day becomes 4 and sets "streakIncreased"; opening again the same day
                // keeps 4. The timestamp is rewritten on every open either way.
                SharedPreferences prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                int videoStreakCount = prefs.getInt("VideoStreakCount", 0);
                long LastClickTime=prefs.getLong("StreakLastClickTime", 0);

                if (!isSameDay(LastClickTime)) {
                    // Increment videoStreakCount only if it hasn't been incremented today
                    videoStreakCount++;
                    prefs.edit().putBoolean("streakIncreased",true).apply();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("VideoStreakCount", videoStreakCount);
                editor.putLong("StreakLastClickTime", System.currentTimeMillis());
                editor.apply();
            }

            //for playVertical
            try {
                if (url_passed.contains("playVertical.html")) {
                    // Vertical player URLs get the package name with a "_shorts" suffix as
                    // appname.
                    url_passed = url_passed + "&appname=" + getActivity().getPackageName() + "_shorts";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("afewfawaw", "final url: " + url_passed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webview = (WebView) v.findViewById(R.id.webView_main);
        //setting night mode bg
        try {
            // Hours 19 through 23 and 0 through 5 local time get the night background; for example
            // 05:59 counts, 06:00 does not.
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (currentHour >= 19 || currentHour < 6) {
                webview.setBackgroundColor(getResources().getColor(R.color.night_webview_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progress_material = (ProgressWheel) v.findViewById(R.id.progress_wheel);
        try {
            // Cached in the field; the local prefs above only live inside the streak block.
            prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webview.getSettings().setJavaScriptEnabled(true);

            // Returning true marks console messages as handled so they are not logged; this client
            // is replaced below on API 17 and above.
            webview.setWebChromeClient(new WebChromeClient() {                                         //swallows webview console messages
                public boolean onConsoleMessage(ConsoleMessage cm) {
                    return true;
                }

                public void onProgressChanged(WebView view, int newProgress) {
                }
            });
            enableHTML5AppCache(webview);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The title is reused for the activity title, the nameinapp URL parameter and the PiP
            // action labels.
            if (getArguments().containsKey("title")) {
                title = getArguments().getString("title");
            } else
                title = getString(R.string.app_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getArguments().containsKey("video"))
                mBoolVideo = getArguments().getBoolean("video");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (getArguments().containsKey("tabbed"))
                tabbed = getArguments().getBoolean("tabbed");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flags come from plain substring matches on the final URL, so a key anywhere in it,
        // including a fragment, switches them on.
        try {
            try {
                if (url_passed.contains("saveinstance=true"))
                    saveInstance = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {                                                                                       //for hiding toolbar
                if (url_passed.contains("hidetoolbar=true"))
                    hideTopbar = true;
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (url_passed.contains("backstack=true"))
                    backstack = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (url_passed.contains("bannerad=true"))
                    bannerAD = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The web client gets the URL as it stands now, before nameinapp is appended below,
            // along with the progress wheel and offline flag.
            webview.setWebViewClient(new CookbookmyWebClient_generic(getActivity(), getActivity(), url_passed, webview, progress_material, cachedOffline, mBaseValues));
            // console handling and autoplay for sdk 17 and above
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webview.setWebChromeClient(new WebChromeClient() {                                         //swallows webview console messages
                        public boolean onConsoleMessage(ConsoleMessage cm) {
                            return true;
                        }
                    });
                    // Lets media start without a tap, which the autoplay players rely on.
                    webview.getSettings().setMediaPlaybackRequiresUserGesture(false);         //to allow autoplay without a user gesture
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try                                                                                                     //to send data after opening the link
            {
                // Uses the platform default encoding, so for example "Pad Thai" becomes
                // "Pad+Thai".
                String urlName = URLEncoder.encode(title);
                String webstring = "&nameinapp=" + urlName;
                // Added only when the URL already holds an '&': "a.html?x=1" is left alone, while
                // "a.html?x=1&y=2" gains "&nameinapp=...".
                if (url_passed.contains("&")) {
                    url_passed = url_passed + webstring;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Offline and not cached: non-tabbed screens hide the spinner and show the retry
            // dialog, tabbed screens just stay empty; otherwise the page is shown and loaded.
            if (!BaseValues.isOnline(getActivity(), true) && !cachedOffline) {
                if (!tabbed) {
                    progress_material.setVisibility(View.INVISIBLE);
                    AlertDialog alert = makeAndShowDialogBox(getString(R.string.no_internet));
                    alert.show();
                }
            } else {
                webview.setVisibility(View.VISIBLE);
                webview.loadUrl(url_passed);
            }
        } catch (Exception e) {
            // Any setup failure leaves the screen through the activity's back handling, which
            // reaches the callback registered in onCreate.
            try {
                getActivity().onBackPressed();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        //pip impl
        try {
            // PiP parameters exist only from API 26, so the builder is created just there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares only the day-of-year field of the stored time and the current time.
     */
    private boolean isSameDay(long timestamp) {
        Calendar today = Calendar.getInstance();
        int todayYear = today.get(Calendar.DAY_OF_YEAR);

        Calendar otherDay = Calendar.getInstance();
        otherDay.setTimeInMillis(timestamp);
        int otherYear = otherDay.get(Calendar.DAY_OF_YEAR);

        return todayYear == otherYear;
    }

    /**
     * Builds the dialog without showing it; the caller calls show(). It cannot be dismissed by
     * tapping outside or pressing back.
     */
    private AlertDialog makeAndShowDialogBox(String message) {
        AlertDialog open = new AlertDialog.Builder(getActivity()).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(message).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    // Retry repeats the online check: still offline builds and shows a fresh
                    // dialog, otherwise the page loads.
                    if (!BaseValues.isOnline(getActivity(), true) && !cachedOffline) {
                        AlertDialog alert = makeAndShowDialogBox(getString(R.string.no_internet));
                        alert.show();
                    } else {
                        webview.setVisibility(View.VISIBLE);
                        webview.loadUrl(url_passed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    // Cancel routes through the activity's back handling instead of just closing
                    // the dialog.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).create();
        return open;
    }

    @Override
    public void onResume() {
        try {
            // Resumes WebView timers and media paused by the system while the fragment was in the
            // background.
            webview.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mBoolVideo) {

        }
        super.onResume();

        try {
            Log.e("onResume", "webviewfragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops speech and tells the page to stop before the WebView is destroyed and dropped; later
     * calls that touch webview then throw and are caught by their own try blocks.
     */
    @Override
    public void onDestroy() {
        try {
            ((SecondMainActivity)getActivity()).stopSpeakOut();
            ttsStopCallBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            webview.destroy();
            webview = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Speech is stopped on every pause, so leaving the screen or entering another window ends any
     * read-aloud.
     */
    @Override
    public void onPause() {
        try {
            ((SecondMainActivity)getActivity()).stopSpeakOut();
            ttsStopCallBack();


        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();

    }


    /**
     * Turns on DOM storage, file and content access, and normal cache use.
     */
    private void enableHTML5AppCache(WebView webView) {
        try {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAllowContentAccess(true);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false when the press was consumed by going back in page history, true when the
     * caller should handle it; that happens only with backstack set and a visible WebView that has
     * history.
     */
    public boolean webviewBackpress() {
        try {
            if (backstack) {
                if (webview != null && webview.isShown() && webview.canGoBack()) {
                    webview.goBack();
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Drops everything from the first "#q" and adds a new query fragment. Example:
     * "page.html#q=soup" with "rice" loads "page.html#q=rice"; str is appended as given, without
     * encoding.
     */
    public void navigateTo(String str) {
        try {
            String url = webview.getUrl();
            try {
                url = webview.getUrl().split("#q")[0];
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("webviewurl", url + "#q=" + str);
            webview.loadUrl(url + "#q=" + str);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posted to the WebView's thread because evaluateJavascript must run on the UI thread; tells
     * the page that speech finished.
     */
    public void ttsEndCallBack() {
        try {
            webview.post(new Runnable() {
                public void run() {
                    try {
                        webview.evaluateJavascript("javascript:speechComplete()", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same posting pattern, calling the page's stop() function.
     */
    public void ttsStopCallBack() {
        try {
            webview.post(new Runnable() {
                public void run() {
                    try {
                        webview.evaluateJavascript("javascript:stop()", null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // take screenshot of web view and share.

    private Bitmap takeScreenshotOfView(WebView v) {
        // Building the drawing cache renders the view into a bitmap; the copy below keeps the
        // image after the cache is disabled.
        v.setDrawingCacheEnabled(true);

        // Without it the view will have a dimension of 0,0 and the bitmap will be null
        v.buildDrawingCache(true);
        Bitmap cache = v.getDrawingCache();
        // Returns null when nothing could be rendered, for example when the view has no size yet.
        Bitmap b = cache == null ? null : Bitmap.createBitmap(cache);
        v.setDrawingCacheEnabled(false); // clear drawing cache

        return b;
    }


    /**
     * Saves a PNG of the page to a fixed file under the external cache, overwriting the previous
     * one each time, and opens a share chooser for it.
     */
    public void createShareIntent() {
        if (takeScreenshotOfView(webview) == null) {
            return;
        }
        else
        {
            try {
                Bitmap bitmap = takeScreenshotOfView(webview);
                File cachePath = new File(getContext().getExternalCacheDir(), "my_images/");
                cachePath.mkdirs(); // don't forget to make the directory
                File file = new File(cachePath, "Image_123.png");
                FileOutputStream stream = new FileOutputStream(file);
                if (bitmap != null) {
                    // PNG is lossless, so the quality value 90 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                }
                stream.flush();
                stream.close();
                file.setReadable(true, false);
                Uri URi;
                // The authority must match a FileProvider declared with that name, or
                // getUriForFile throws and the share is only logged.
                URi = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".my.package.name.provider", file);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Grants the receiving app read access to the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, URi);
                startActivity(Intent.createChooser(intent, "Share via"));
            } catch (Exception e) {
                Log.d("aewfca", "errorshare : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts a call to the page's shortLinkCreated() on the UI thread.
     */
    public void generateShortLink(Uri urlVal) {
        try {
            webview.post(new Runnable() {
                public void run() {
                    try {
                        webview.evaluateJavascript("javascript:shortLinkCreated()", null);
                    } catch (Exception e) {
                        Log.d("fewafew", "webview error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

// ------------------------------------- play video on pip mode ---------------------------------


    private void enterIntoPipModePlayer() {
        // Scrolls the page to the top and starts its player, then enters PiP only on API 26+
        // devices that report the feature, and sets the pause control.
        try {
            webview.evaluateJavascript("smoothscrollToTop();", null);
            webview.evaluateJavascript("player.play();", null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                boolean supportsPIP = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && supportsPIP) {
                    getActivity().enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    updatePipControls(PIP_ACTION_PLAY);                           //setting pip controls for the playing state, android 8.0 and up only.
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the PiP actions with exactly one button: a playing state gets pause, a paused state
     * gets play, and any other value leaves the actions untouched.
     */
    private void updatePipControls(int action) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create a list of actions to show in PiP mode
                final ArrayList<RemoteAction> actions = new ArrayList<RemoteAction>();

                if (action == PIP_ACTION_PLAY)                                               //pause button for playing video controller on top
                {
                    // This is the PendingIntent that is invoked when a user clicks on the action item.
                    PendingIntent intent = PendingIntent.getBroadcast(getActivity(), REQUEST_PAUSE, new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_PAUSE), PendingIntent.FLAG_IMMUTABLE);
                    actions.add(new RemoteAction(Icon.createWithResource(getActivity(), R.drawable.ic_pause_24dp), title, title, intent));

                    if (mPictureInPictureParamsBuilder != null) {
                        mPictureInPictureParamsBuilder.setActions(actions);
                        getActivity().setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
                    }
                }

                if (action == PIP_ACTION_PAUSE)                                                  // play button for paused video controller on top
                {
                    // Mirror of the pause branch, sending the play control type under its own
                    // request code.
                    PendingIntent intent = PendingIntent.getBroadcast(getActivity(), REQUEST_PLAY, new Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, CONTROL_TYPE_PLAY), PendingIntent.FLAG_IMMUTABLE);
                    actions.add(new RemoteAction(Icon.createWithResource(getActivity(), R.drawable.ic_play_arrow_24dp), title, title, intent));

                    if (mPictureInPictureParamsBuilder != null) {
                        mPictureInPictureParamsBuilder.setActions(actions);
                        getActivity().setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
