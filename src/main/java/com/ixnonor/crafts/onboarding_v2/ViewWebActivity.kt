/*
 * Shows the page whose address arrives in the "url" intent extra, inside a WebView with
 * JavaScript, DOM storage, multiple windows and media autoplay enabled. If reading the extra or
 * setting up the view throws, the activity simply finishes.
 */
package com.ixnonor.crafts.onboarding_v2

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.ixnonor.crafts.R

class ViewWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_web)
        try {
            // A missing extra makes !! throw, and the catch below turns that into finish().
            var url = intent.getStringExtra("url")!!
            openVideoPlayer(url)
        } catch (e: Exception) {
            finish()
        }

    }

    fun openVideoPlayer(url: String) {
        val webSettings: WebSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.domStorageEnabled = true
        // Lets media on the page start playing without a tap.
        webSettings.mediaPlaybackRequiresUserGesture = false

        findViewById<WebView>(R.id.webView).webViewClient = object: WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

            }

            // Every navigation away from the loaded page is swallowed.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // The String overload has an empty body, and returning true stops the WebView from
                // loading the requested URL.
                shouldOverrideUrlLoading(request!!.url.toString())
                return true
            }

            fun shouldOverrideUrlLoading(url: String) {
            }
        }

        // The client is set before loading, so it already handles navigations started from this
        // first page.
        findViewById<WebView>(R.id.webView).loadUrl(url)
        Log.e("adihalsd", findViewById<WebView>(R.id.webView).url.toString())

    }

}
