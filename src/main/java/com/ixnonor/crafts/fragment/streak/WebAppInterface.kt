package com.ixnonor.crafts.fragment.streak

import android.content.Context
import android.webkit.JavascriptInterface
import com.ixnonor.crafts.activity.SecondMainActivity

/**
 * What the share-card page (assets/shareCard/shareCard.html) calls as "appInterface".
 */
class WebAppInterface(private val mContext: Context) {

    /**
     * Only annotated methods are callable from the page; calls arrive off the main thread.
     */
    @JavascriptInterface
    fun shareCard(text: String) {
        SecondMainActivity.shareText(mContext, text)
    }
}
