/*
 * Shows a web page from the app's bundled assets in a WebView, after a connectivity check, and
 * counts how often it is opened. When the view is created, loadDatas calls showPage if the device
 * looks online and otherwise shows a retry dialog that runs the same check again. showPage builds
 * the URL from the asset path, parameters from BaseValues and a dark-mode flag. It then loads the
 * page and, for users with no premium flag set, shows an upsell dialog on every third open.
 * Finally it logs an analytics event tagged with the saved language.
 */
package com.ixnonor.crafts.fragment.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.onboarding_activity.NewAndHotPremiumDialog;

public class CommunityFragment extends Fragment {
    WebView community_webView;
    CWebViewClient cWebViewClient;
    BaseValues mBaseValues;
    /**
     * Asset base URL ending in "?", so showPage can append the query parameters straight after it.
     */
    String url = "file:///android_asset/milanCategory/index.html?";
    SharedPreferences sharedPreferences =null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view passed in is the one inflated by onCreateView; showPage looks up the WebView
        // inside it.
        loadDatas(getContext(),view);
    }

    private void showPage(View view)
    {
        try {
            community_webView = (WebView)view.findViewById(R.id.community_webView);

            try {
                // Reuses the hosting MainActivity's BaseValues; a null value or a failed cast,
                // when the host is a different activity, falls back to a fresh instance.
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
                if(mBaseValues == null)
                {
                    mBaseValues = new BaseValues(getActivity(),null,null);
                }
            } catch (Exception e) {
                mBaseValues = new BaseValues(getActivity(),null,null);
            }
            // The "?" already ends the base URL, so whatever append_UrlParameters returns becomes
            // the query string.
            url = url +mBaseValues.append_UrlParameters(getActivity());
            try {
                // Masks out only the night bits of uiMode; only UI_MODE_NIGHT_YES changes the URL,
                // so day or undefined modes load it unchanged.
                int nightModeFlags =
                        getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK;
                String data_mode =  "";
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        data_mode = "android" + "&" + "dark";
                        // In dark mode the URL gains "&android&dark", two value-less query keys
                        // after the BaseValues parameters.
                        url = url + "&" + data_mode;
                        break;
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            // The same private preferences file, named after the package, is read again for
            // analytics below.
            sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
            cWebViewClient = new CWebViewClient(getActivity(), getActivity(), sharedPreferences);

            WebSettings webSettings = community_webView.getSettings();
            try {
                // JavaScript and DOM storage are switched on together because the bundled page is
                // loaded with both.
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } catch (Exception e) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }
            Log.d("communityurl", "url: "+url);

            webSettings.setAllowContentAccess(true);
            community_webView.loadUrl(url);

            // Stored open counter; 0 on the first open, incremented below on every call that gets
            // this far.
            int openCount = sharedPreferences.getInt("hotAndNewOpenCount",0);
            // Any one of the four purchase or subscription flags counts as premium, and then the
            // upsell dialog is skipped.
            if(sharedPreferences.getBoolean("purchased",false) || sharedPreferences.getBoolean("monthlySubscribed",false) || sharedPreferences.getBoolean("sixMonthSubscribed",false) || sharedPreferences.getBoolean("ConsumablePremiumFullApp",false))
            {

            }
            else
            {
                // Counts 0, 3, 6 and so on pass, so the dialog appears on the first open and then
                // on every third one.
                if(openCount%3 == 0)
                {
                    try
                    {
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        // The dialog is given the full screen width in pixels as its image width.
                        int imageViewWidth = displayMetrics.widthPixels ;
                        NewAndHotPremiumDialog newAndHotPremiumDialog = new NewAndHotPremiumDialog(getContext(), getActivity(), imageViewWidth);
                        newAndHotPremiumDialog.create();
                        newAndHotPremiumDialog.show();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // The counter is incremented for premium users as well, so it tracks opens, not dialog
            // displays.
            sharedPreferences.edit().putInt("hotAndNewOpenCount",openCount+1).apply();

            // The client is attached after loadUrl has already started, so the first load may
            // begin before CWebViewClient handles it.
            community_webView.setWebViewClient(cWebViewClient);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Send Analytics when open Milan category Page
        try {

            Bundle bundle = new Bundle();
            // A local variable shadows the field here, but it reads the same package-named
            // preferences file.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            // Falls back to "en" when no language has been saved.
            String languageset = sharedPreferences.getString("languageset", "en");
            bundle.putString("language",languageset);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("MilanCategoryPageOpened", bundle);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    /**
     * Entry point from onViewCreated; the page is built only if the device is online, otherwise
     * the blocking dialog takes over.
     */
    public void loadDatas(Context mContext,View view) {
        try {
            if (isOnline(mContext)) {
                showPage(view);
            } else {
                makeAndShowDialogBox(mContext,view).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true only when there is an active, connected network. Any exception, such as a
     * missing ConnectivityManager, counts as online, so the page is still tried.
     */
    public boolean isOnline(Context mContext) {
        boolean networkAvailable = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if(activeNetwork != null && activeNetwork.isConnected())
            {
                networkAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            networkAvailable = true;
        }
        return networkAvailable;
    }
    /**
     * Builds the dialog without showing it; callers call show(). A failure while building leaves
     * it null, and the caller's catch then absorbs the resulting exception.
     */
    private AlertDialog makeAndShowDialogBox(Context mContext, View view) {
        AlertDialog alertDialog = null;
        try
        {
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {

                                // Retry checks connectivity again and either loads the page or
                                // builds and shows a fresh dialog, repeating until the device is
                                // online or the user cancels.
                                if (isOnline(mContext))
                                {
                                    showPage(view);
                                }
                                else
                                {
                                    makeAndShowDialogBox(mContext,view).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new  DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Cancel closes the whole host activity. A context that is not an
                            // Activity throws, and the exception is only printed.
                            try {
                                ((Activity)mContext).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }
}
