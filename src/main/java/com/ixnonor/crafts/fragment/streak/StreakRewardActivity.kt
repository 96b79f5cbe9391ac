/*
 * Shows a bundled share-card web page for one streak milestone, opened from StreaksAdapter with
 * the milestone's day count in the writerPageCount extra. onCreate configures the WebView, exposes
 * WebAppInterface to page scripts, builds the URL with query parameters from BaseValues and starts
 * the load. It then attaches RewardClient with the preferences and the day count. The load first
 * checks connectivity. When the device is offline, a non-cancelable dialog offers retry, which
 * repeats the check, or cancel, which closes the activity.
 */
package com.ixnonor.crafts.fragment.streak

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.ixnonor.crafts.BaseValues
import com.ixnonor.crafts.R

class StreakRewardActivity : AppCompatActivity() {
    private lateinit var webView: WebView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_streak_reward)

        val sharedPreferences =getSharedPreferences(this.packageName, MODE_PRIVATE)

        var mContext: Context = this
        var webUrl = "file:///android_asset/shareCard/shareCard.html"
        val baseValues = BaseValues(mContext, null, null)


        // Defaults to 0 when the extra is absent.
        val pageCount = intent.getIntExtra("writerPageCount",0)

        webView = findViewById(R.id.rewardWebView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess = true
        webView.settings.loadsImagesAutomatically = true
        // The page is loaded from a file URL, and these two settings let its scripts read other
        // file URLs and cross-origin content.
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.allowUniversalAccessFromFileURLs = true
        // Page scripts reach WebAppInterface through the global name appInterface.
        webView.addJavascriptInterface(WebAppInterface(mContext), "appInterface")
        val appParameters = baseValues.append_UrlParameters(mContext)
        // Whatever append_UrlParameters returns is added after a single question mark as the
        // page's query string.
        webUrl += "?$appParameters"
        loadWebview(webView, webUrl, mContext)

        val client = RewardClient(mContext,this,sharedPreferences,pageCount)
        webView.webViewClient = client

    }

    fun loadWebview(mWebView: WebView, url: String, mContext: Context) {
        // Any exception from the check, the load or the dialog is printed and swallowed, and the
        // WebView stays blank.
        try {
            if (isOnline(mContext)) {
                mWebView.loadUrl(url)
            } else {
                val dialog = makeAndShowDialogBox(mContext, url, mWebView)
                dialog!!.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Treats a failed connectivity check as online
    private fun isOnline(context: Context): Boolean {
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // On API 29 and above, the active network must report internet capability, and a
            // missing network or null capabilities counts as offline. Older versions use the
            // connected-or-connecting state of the active network info.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
            } else {
                val networkInfo = connectivityManager.activeNetworkInfo
                return networkInfo != null && networkInfo.isConnectedOrConnecting
            }
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * Only builds the dialog, and callers call show. If building throws, the error is printed and
     * null is returned.
     */
    private fun makeAndShowDialogBox(
        mContext: Context,
        url: String,
        mWebView: WebView
    ): AlertDialog? {
        var dialog: AlertDialog? = null
        try {
            dialog = AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))
                .setPositiveButton(
                    getString(R.string.retry)
                ) { dialogInterface, i ->
                    try {
                        // Retry runs the same check again, and each further failure builds and
                        // shows a new dialog, so the user stays in this loop until the device is
                        // online or they press cancel.
                        if (isOnline(mContext)) {
                            mWebView.loadUrl(url)
                        } else {
                            val dialog = makeAndShowDialogBox(mContext, url, mWebView)
                            dialog!!.show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                .setNegativeButton(
                    getString(R.string.cancel)
                ) { dialog, id ->
                    try {
                        (mContext as Activity).finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                .create()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dialog
    }



}
