/*
 * Application subclass that, in onCreate, builds the app-wide preference, utility and database
 * objects into companion fields and then applies the saved night-mode setting before any screen
 * opens. Other code reads these objects through the companion, so they are valid only after
 * onCreate has run. The analytics tracker is created lazily on its first request and then kept.
 */
package com.ixnonor.crafts

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.gson.Gson
import com.ixnonor.crafts.onboarding_v2.ObPref
import com.ixnonor.crafts.onboarding_v2.dbroom.AppDatabase
import com.ixnonor.crafts.onboarding_v2.models.ObSelectedData
import com.ixnonor.crafts.onboarding_v2.utils.AppPref
import com.ixnonor.crafts.onboarding_v2.utils.AppUtils

class AnalyticsApplication : Application() {
    /**
     * Created once by getDefaultTracker and reused on every later call.
     */
    private var mTracker: Tracker? = null

    companion object{
        lateinit var appPref: AppPref
        lateinit var obPref: ObPref
        lateinit var appUtils: AppUtils
        lateinit var appDb: AppDatabase
        /**
         * Not assigned in initVariables; reading it before some assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var obData: ObSelectedData
        var gson = Gson()
         val terms_url="http://studio.example/wellness/terms.php?apptitle=Yoga%20for%20Weight%20Loss"
         val privacy_url="http://studio.example/wellness/privacy.php?apptitle=Yoga%20for%20Weight%20Loss"
    }

    private fun initVariables(){
        appPref= AppPref(applicationContext)
        obPref= ObPref(applicationContext)
        appUtils= AppUtils(applicationContext)
        // The !! makes startup fail right here if the database factory returns null.
        appDb= AppDatabase.getAppDataBase(applicationContext)!!
    }

    /**
     * Gets the default [Tracker] for this [Application].
     *
     * @return tracker
     */
    @Synchronized
    fun getDefaultTracker(): Tracker? {
        // Synchronized, so two threads asking at once cannot create two trackers; the first call
        // builds it from the R.xml.global_tracker1 configuration.
        if (mTracker == null) {
            val analytics: GoogleAnalytics = GoogleAnalytics.getInstance(this)
            mTracker = analytics.newTracker(R.xml.global_tracker1)
        }
        return mTracker
    }

    override fun onCreate() {
        super.onCreate()
        initVariables()
        // The theme chosen in Settings (themeOfApp; -1 = follow the system) holds from the start.
        val theme = getSharedPreferences(packageName, Context.MODE_PRIVATE).getInt("themeOfApp", -1)
        if (theme != -1) AppCompatDelegate.setDefaultNightMode(theme)
    }
}
