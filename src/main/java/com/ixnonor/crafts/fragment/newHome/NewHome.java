/*
 * Fragment that shows a local HTML home page in a WebView and, in the background, picks a random
 * category from a server list at most once per day. onViewCreated sets the status bar and a
 * floating search button, then loadDatas checks connectivity. When the device is online, showPage
 * builds the page address from BaseValues parameters, night mode and stored preferences, then
 * configures and loads the WebView with NewHomeClient and may call getJsonFromServer. When it is
 * offline, a non-cancelable dialog offers a retry or closes the activity. The preferences file
 * named after the package holds the chosen category, its date seed and the "prefsPlan" value.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.BaseValues;
import com.ixnonor.crafts.R;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;

public class NewHome extends Fragment {
    BaseValues mBaseValues;
    /**
     * Initial address only; showPage replaces it with the same asset path plus query parameters
     * before loading.
     */
    String url = "file:///android_asset/onboarding/newhome.html";
    WebView community_webView;
    NewHomeClient newHomeClient;
    public FloatingActionButton mFloatingActionButton2;
    SharedPreferences sharedPreferences = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Window window = getActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLUE);
        try {
            mFloatingActionButton2 = (FloatingActionButton) view.findViewById(R.id.main_fab_voice);
            // Builds whose package name contains "kids" start with the search button hidden. The
            // scroll listener in showPage does not repeat this check, so scrolling back can still
            // show the button.
            if (getActivity().getPackageName().contains("kids")) {
                mFloatingActionButton2.hide();
            } else {
                mFloatingActionButton2.show();
            }
            mFloatingActionButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), SecondMainActivity.class);
                        intent.putExtra("searchFragment", true);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadDatas(getContext(), view);
    }

    /**
     * Order matters: mBaseValues must be resolved before the address is built and before
     * getJsonFromServer uses its HTTP client. Each step has its own try block, so a failure in the
     * listener, the night-mode check or the cache mode does not stop the page from loading. A
     * failure in the outer block skips the rest of the setup, but the analytics event below still
     * runs.
     */
    private void showPage(View view) {
        try {
            community_webView = (WebView) view.findViewById(R.id.newHome_webView);
            try {
                community_webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // A growing vertical offset, scrolling further into the page, hides the
                        // button and a shrinking one shows it. Equal offsets, such as purely
                        // horizontal scrolls, change nothing.
                        if (scrollY > oldScrollY) {
                            Log.d("webscroll", "up");
                            //hide the fab button
                            try {
                                if (mFloatingActionButton2 != null) {
                                    mFloatingActionButton2.hide();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (scrollY < oldScrollY) {
                            Log.d("webscroll", "down");
                            //unhide the fab button
                            try {
                                if (mFloatingActionButton2 != null) {
                                    mFloatingActionButton2.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Takes the shared BaseValues from whichever host activity owns this fragment, and
                // builds a fresh one only when neither host provides it.
                if (getActivity() instanceof MainActivity) {
                    mBaseValues = ((MainActivity) getActivity()).mBaseValues;
                }
                if (getActivity() instanceof NewHomeActivity) {
                    mBaseValues = ((NewHomeActivity) getActivity()).mBaseValues;
                }
                if (mBaseValues == null) {
                    mBaseValues = new BaseValues(getActivity(), null, null);
                }
            } catch (Exception e) {
                mBaseValues = new BaseValues(getActivity(), null, null);// create new object
            }
            // Worked example: with base parameters P, night mode on and a stored prefsPlan of "x",
            // the loaded address becomes the asset path followed by P, then "&dark", then
            // "&prefs=x".
            url = "file:///android_asset/onboarding/newhome.html" + mBaseValues.getUrlParameters(getActivity());
            try {
                int mode = getResources().getConfiguration().uiMode;
                if ((mode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    url += "&dark";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);

            newHomeClient = new NewHomeClient(getActivity(), getActivity(), sharedPreferences);

            WebSettings settings = community_webView.getSettings();
            try {
                settings.setDomStorageEnabled(true);
                settings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // newhomeOpens is a one-shot flag on MainActivity. The first open after it is set
                // uses the default network-based cache mode and clears the flag, and later opens
                // prefer the cache. Under NewHomeActivity the cast throws, and the catch picks the
                // cache-first mode.
                if (((MainActivity) getActivity()).newhomeOpens) {
                    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MainActivity) getActivity()).newhomeOpens = false;
                } else {
                    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            } catch (Exception e) {
                // If something goes wrong or casting issues occur, fall back to a safe default
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }
            String prefsVisited = sharedPreferences.getString("prefsPlan", "");

            // The blank check uses a trimmed copy, but the untrimmed stored value is what gets
            // appended.
            if (!prefsVisited.trim().equals("")) {
                url = url + "&prefs=" + sharedPreferences.getString("prefsPlan", "");
            }

            Log.d("newhomeopen", "url: " + url);
            settings.setAllowContentAccess(true);

            community_webView.loadUrl(url);
            community_webView.setWebViewClient(newHomeClient);

            String appUrl = getString(R.string.homeurl);

            // With no stored category the list is fetched at once. Otherwise it is fetched only
            // when the stored "randomCatSeed" differs from today's date in dd-MMM-yyyy form, which
            // gives at most one refresh per calendar day in the device locale. The seed is written
            // before the request, so a failed request still counts for that day.
            if (sharedPreferences.getString("randomCategory", "").equals("")) {
                getJsonFromServer(appUrl + "?versionCode=" + BaseValues.versioncode + mBaseValues.append_UrlParameters(getActivity()));
            } else {
                try {
                    String currentDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
                    if (!sharedPreferences.getString("randomCatSeed", "").equals(currentDate)) {
                        sharedPreferences.edit().putString("randomCatSeed", currentDate).apply();
                        getJsonFromServer(appUrl + "?versionCode=" + BaseValues.versioncode + mBaseValues.append_UrlParameters(getActivity()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Bundle params = new Bundle();
            // This sits outside the main try block, so the event is logged even when page setup
            // failed. The language defaults to "en" when none is stored.
            params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopenedYoga", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an asynchronous GET through the BaseValues HTTP client and reads the body as a JSON
     * array of objects that carry a "category" field. Only the success path stores anything, so a
     * failed request leaves any earlier "randomCategory" in place.
     */
    void getJsonFromServer(String nailUrl) {
        try {
            mBaseValues.get_asyncObj().get(getContext(), nailUrl, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
                    try {
                        // getActivity() is read when the response arrives. If the fragment has
                        // been detached by then it is null, and the outer catch drops the
                        // response.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                        String mResponse = new String(response);
                        JSONArray Jarray = new JSONArray(mResponse);
                        try {
                            // For an array of length 5 the index is 0 to 4. If the chosen element
                            // lacks "category", element 0 is used instead. An empty array makes
                            // nextInt throw, and index 0 then throws too, so the outer catch
                            // leaves the stored value unchanged.
                            int rnd = new Random().nextInt(Jarray.length());
                            sharedPreferences.edit().putString("randomCategory", Jarray.getJSONObject(rnd).getString("category")).apply();
                        } catch (Exception e) {
                            sharedPreferences.edit().putString("randomCategory", Jarray.getJSONObject(0).getString("category")).apply();
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {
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
    public View onCreateView(

            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_new_home, container, false);
    }


    public void loadDatas(Context mContext, View view) {
        try {
            if (isOnline(mContext)) {
                showPage(view);
            } else {
                Dialog dialog = makeAndShowDialogBox(mContext, view);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The device counts as online only when an active network reports that it is connected. If the
     * check itself throws, the method returns true so the page load is still attempted.
     */
    public boolean isOnline(Context mContext) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Only builds the dialog, callers show it, and it returns null if building fails. Retry checks
     * connectivity again and either shows the page or builds a fresh dialog, so the user can
     * repeat until a connection exists. Cancel finishes the host activity, which depends on
     * mContext being an Activity, as getContext() from onViewCreated is.
     */
    private AlertDialog makeAndShowDialogBox(final Context mContext, final View view) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(getString(R.string.no_connection)) // set title of dialog
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                if (isOnline(mContext)) {
                                    showPage(view);
                                } else {
                                    Dialog retryDialog = makeAndShowDialogBox(mContext, view);
                                    retryDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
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
        return dialog;
    }

}
