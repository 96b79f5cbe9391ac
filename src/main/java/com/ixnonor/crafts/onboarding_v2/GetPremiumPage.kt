package com.ixnonor.crafts.onboarding_v2

import android.os.Bundle
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.pages.ObPage20

/**
 * The plan picker that "your plan is ready" continues to: ObPage20 shown natively in the
 * onboarding host, which its back button and purchase call expect.
 */
class GetPremiumPage : OnBoardingMainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideWebShowContent(true)
        openFragmentNow(ObPage20(), 20)
    }
}
