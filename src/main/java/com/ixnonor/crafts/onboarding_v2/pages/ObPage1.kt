package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.utils.fromHtmlHyper

class ObPage1 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ob_page_01, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeUserPrefs()
        setHyperLinks()
        (context as OnBoardingMainActivity).hideWebShowContent(true)
        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentNow(ObPage2(), 1)
        }
    }
    fun setHyperLinks(){
        val coloredText = getString(R.string.ob_privacy_content_message)
        requireView().findViewById<TextView>(R.id.tvTermsTVMessage).text = coloredText.fromHtmlHyper()
        requireView().findViewById<TextView>(R.id.tvTermsTVMessage).movementMethod = LinkMovementMethod.getInstance()
    }
    // Loads the saved onboarding data and fills in default weight/height values where none are set
    fun initializeUserPrefs(){
        // Any exception while reading or saving is swallowed, so the page still opens with
        // whatever obData held before.
        try {
            AnalyticsApplication.obData = AnalyticsApplication.obPref.obSelectedData
            var targetWeight = AnalyticsApplication.obData.sl_target_weight
            var weight = AnalyticsApplication.obData.sl_current_weight
            var height = AnalyticsApplication.obData.sl_height

            // Defaults are applied only to empty strings; a value the user already saved is kept
            // untouched.
            if(targetWeight == ""){
                AnalyticsApplication.obData.sl_target_weight = "150 lb"
            }
            if(weight == ""){
                AnalyticsApplication.obData.sl_current_weight = "160 lb"
            }
            if(height == ""){
                AnalyticsApplication.obData.sl_height = "70 in"
            }
            // Writes the data back even when nothing was filled in, so the stored copy always
            // matches obData afterwards.
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }catch (_:Exception){}

    }

}
