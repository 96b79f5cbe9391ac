/*
 * Shows a bundled HTML page in a WebView, but only once the device reports a network connection.
 * Otherwise it shows a retry dialog until a connection appears or the user cancels, which closes
 * the host activity. showPage builds the page URL from BaseValues parameters, night mode and a
 * stored prefs value, then attaches CarnivalClient to handle links. It may also start an
 * asynchronous category request, getJsonFromServer, which saves one random category from the
 * server's JSON array into the app's shared preferences. The request is sent when no category is
 * stored yet, or when a stored category exists and today's date differs from the saved seed date.
 */
package com.ixnonor.crafts.fragment.carnival;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;

/**
 * Hosts the bundled carnival page in a WebView; each showPage call rebuilds the URL from the
 * bundled asset path and appends the query parameters to it.
 */
public class CarnivalFragment extends Fragment {
    /**
     * Looked up again from the fragment view on every showPage call.
     */
    WebView community_webView;
    /**
     * Placeholder only; showPage overwrites it before anything is loaded.
     */
    String url = "file:///android_asset/player/carnival.html";
    CarnivalClient carnivalClient;

    /**
     * The app's package-named preferences, set in showPage and shared with CarnivalClient.
     */
    SharedPreferences sharedPreferences = null;

    /**
     * Supplies the URL parameters and the async HTTP client used by getJsonFromServer.
     */
    BaseValues mBaseValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window w = getActivity().getWindow();
        // setStatusBarColor only takes effect while this window flag is set, so the flag must be
        // added first.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.BLUE);

        // Entry point of the page load, run after the layout from onCreateView exists.
        loadDatas(getContext(), view);
    }

    /**
     * Runs only after loadDatas or the retry button has found the device online, so every step
     * here assumes a connection. Each failure is caught and printed, leaving the WebView possibly
     * unloaded.
     */
    private void showPage(final View view) {

        try {

            community_webView = view.findViewById(R.id.newHome_webView);

            try {
                // If the host is not MainActivity, the cast throws and the catch builds a fresh
                // BaseValues. A null field on the activity falls back the same way.
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
                if (mBaseValues == null)
                    mBaseValues = new BaseValues(CarnivalFragment.this.getActivity(), null, null);
            } catch (Exception e) {
                mBaseValues = new BaseValues(CarnivalFragment.this.getActivity(), null, null);
            }


            // The suffixes added below start with '&', so they join whatever query text
            // getUrlParameters returns.
            url = "file:///android_asset/player/carnival.html" + mBaseValues.getUrlParameters(CarnivalFragment.this.getActivity());

            try {
                // Only the night bits of uiMode are compared. UI_MODE_NIGHT_UNDEFINED matches no
                // case and leaves the URL unchanged.
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        url = url + "&dark";
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);

            // An absent or empty ChangeprefsPlan adds no prefs parameter.
            if (!sharedPreferences.getString("ChangeprefsPlan","").equals("")) {
                url = url + "&prefs=" + sharedPreferences.getString("ChangeprefsPlan","");
            }

            // The activity serves as both the Context and the Activity the client uses to start
            // and finish screens.
            carnivalClient = new CarnivalClient(getActivity(), getActivity(), sharedPreferences);
            WebSettings webSettings = community_webView.getSettings();
            try {
                // Set before loadUrl so the first load already runs with DOM storage and
                // JavaScript on.
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The first showPage after newhomeOpens is set loads normally and clears the flag.
                // Later calls prefer the cache. A host that is not MainActivity makes the cast
                // throw, and the cache mode is used.
                if (((MainActivity) getActivity()).newhomeOpens) {
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MainActivity) getActivity()).newhomeOpens = false;
                } else {
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            } catch (Exception e) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }

            Log.d("newhomeopen", "surl: " + url);

            webSettings.setAllowContentAccess(true);

            // The client is attached after the load is issued; links the user follows in the page
            // then go through CarnivalClient.
            community_webView.loadUrl(url);

            community_webView.setWebViewClient(carnivalClient);

            String categoryUrl = getString(R.string.homeurl);

            // While no category is stored, every showPage sends the request again.
            if (sharedPreferences.getString("randomCategory", "").equals("")) {
                // Request URL is the homeurl resource plus versionCode and the BaseValues
                // parameters.
                String urlFinal = categoryUrl + "?versionCode=" + BaseValues.versioncode + mBaseValues.append_UrlParameters(CarnivalFragment.this.getActivity());

                getJsonFromServer(urlFinal);
            } else {

                // Refresh the random category once per day
                try {
                    Date c = Calendar.getInstance().getTime();
                    SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String formattedDate = df.format(c);

                    // The seed is saved before the request is sent, so a failed request is not
                    // retried until the formatted date changes.
                    if (!sharedPreferences.getString("randomCatSeed", "").equals(formattedDate)) {
                        sharedPreferences.edit().putString("randomCatSeed", formattedDate).apply();
                        String urlFinal = categoryUrl + "?versionCode=" + BaseValues.versioncode + mBaseValues.append_UrlParameters(CarnivalFragment.this.getActivity());

                        getJsonFromServer(urlFinal);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in its own try so an error while building the page does not skip the analytics
        // event. Language defaults to "en".
        try {
            // Obtain the FirebaseAnalytics instance.
            Bundle mBundle = new Bundle();
            mBundle.putString("language",getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

            mFirebaseAnalytics.logEvent ("carnivalOpenedYoga",mBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fires an asynchronous GET and returns at once. The success callback expects a JSON array of
     * objects, each with a "category" string.
     */
    void getJsonFromServer(String urlFinal) {

        try {
            mBaseValues.get_asyncObj().get(getContext(), urlFinal, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {

                        // The callback can arrive after the fragment has detached. getActivity()
                        // is then null, the outer catch takes the exception, and nothing is
                        // stored.
                        SharedPreferences sharedPreferences = CarnivalFragment.this.getActivity().getSharedPreferences(CarnivalFragment.this.getActivity().getPackageName(), Context.MODE_PRIVATE);
                        String json = new String(responseBody);

                        JSONArray mj;
                        mj = new JSONArray(json);

                        try {
                            int len = mj.length();
                            Random rn = new Random();
                            // Picks an index in [0, len); for a three-element array that is 0, 1
                            // or 2. An empty array makes nextInt throw. The fallback's
                            // getJSONObject(0) then throws too, reaching the outer catch with
                            // nothing stored. A chosen object without "category" also falls back
                            // to element 0.
                            int index = rn.nextInt(len);

                            sharedPreferences.edit().putString("randomCategory", mj.getJSONObject(index).getString("category")).apply();
                        } catch (Exception e) {
                            sharedPreferences.edit().putString("randomCategory", mj.getJSONObject(0).getString("category")).apply();
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Failures are ignored. If no category was stored, the next showPage sends the
                // request again.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain newHome_webView, which showPage looks up.
        return inflater.inflate(R.layout.carnival_fragment, container, false);
    }


    /**
     * Shows the page when online; otherwise shows the retry dialog. If the dialog could not be
     * built, the null result makes show() throw, and that is caught here.
     */
    public void loadDatas(Context mContext, View view) {

        try {

            if (isOnline(mContext)) {
                showPage(view);
            }else{
                makeAndShowDialogBox(mContext, view).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports true only for a connected active network. Any exception, such as the service lookup
     * failing, returns true so the page still tries to load.
     */
    public boolean isOnline(Context mContext) {

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Builds the dialog but does not show it; callers call show(). setCancelable(false) leaves the
     * two buttons as the only way out.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final View view) {

        AlertDialog mView = null;

        try {

            mView = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // The button has already closed this dialog, so a still-offline
                                // device gets a fresh dialog. The loop lasts until a connection
                                // appears or Cancel is pressed.
                                if (isOnline(mContext)) {
                                    showPage(view);
                                } else {
                                    makeAndShowDialogBox(mContext, view).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                ((Activity) mContext).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mView;
    }

}
