package com.rentavik.onetimepurchase

import android.content.Intent
import com.ixnonor.crafts.activity.SplashScreen

/** What the one-time offer takes from the app that hosts it: its prefs file and where to go on leaving. */
class OneTimeSDK {
    companion object {
        /**
         * PremiumOneTime sets this to the package name before it opens its prefs file under that
         * name.
         */
        var packageNme: String = ""
        var moveListener: BrowserData.MoveListener = BrowserData.MoveListener { mContext ->
            val intent = Intent(mContext, SplashScreen::class.java)
            // CLEAR_TASK ends the current task's activities, so Back cannot return to the offer
            // from SplashScreen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            mContext.startActivity(intent)
        }
    }
}
