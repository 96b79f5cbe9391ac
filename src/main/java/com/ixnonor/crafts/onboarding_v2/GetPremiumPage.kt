package com.ixnonor.crafts.onboarding_v2

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.pages.ObPage20

/**
 * The plan picker that "your plan is ready" continues to: ObPage20 shown natively in the
 * onboarding host, which its back button and purchase call expect. Its privacy and terms links
 * open in ViewWebActivity.
 */
class GetPremiumPage : OnBoardingMainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideWebShowContent(true)
        openFragmentNow(ObPage20(), 20)
    }

    /**
     * Listeners are set after super.onStart(), when committed fragments have their views; ?. skips
     * a view that is absent.
     */
    override fun onStart() {
        super.onStart()
        findViewById<View>(R.id.tvPrivacy)?.setOnClickListener { openPage(AnalyticsApplication.privacy_url) }
        findViewById<View>(R.id.tvTerms)?.setOnClickListener { openPage(AnalyticsApplication.terms_url) }
    }

    /**
     * The "url" key must match what ViewWebActivity reads.
     */
    private fun openPage(url: String) {
        startActivity(Intent(this, ViewWebActivity::class.java).putExtra("url", url))
    }
}
