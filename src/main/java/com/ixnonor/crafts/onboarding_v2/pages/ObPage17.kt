/*
 * Shows a gender-dependent image and records a yes/no answer as sl_becom_relaxed on the shared
 * obData, then hands it to obPref.updateObData. On entry it calls hideWebShowContent(true) on the
 * host activity before setting up the image. Both answers open page 18, and the back control
 * reopens page 16.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.utils.animatePulse

class ObPage17 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_17, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (context as OnBoardingMainActivity).hideWebShowContent(true)

        initializeImages()

        requireView().findViewById<Button>(R.id.buttonNo).setOnClickListener {
            it.animatePulse()

            (context as OnBoardingMainActivity).openFragmentNow(ObPage18(),18)
            // As on page 16, navigation is requested first and the answer is stored afterwards.
            // Both buttons pass the whole obData object, not just this field.
            AnalyticsApplication.obData.sl_becom_relaxed = "no"
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }

        requireView().findViewById<Button>(R.id.buttonYes).setOnClickListener {
            it.animatePulse()
           (context as OnBoardingMainActivity).openFragmentNow(ObPage18(),18)
            AnalyticsApplication.obData.sl_becom_relaxed = "yes"
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }

        // Each back press creates a new ObPage16, so that page re-runs its image setup from the
        // stored gender.
        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage16(),16)
        }

    }

    fun initializeImages() {

        // Only the male type gets its own image. Female and any unrecognised or missing value fall
        // back to the first yoga art image.
        val genderType = AnalyticsApplication.obPref.obSelectedGender
        if (genderType == ObPage3.TYPE_GENDER_FEMALE) {
            requireView().findViewById<ImageView>(R.id.imgFullScreen).setImageResource(R.drawable.yoga_art_image_01)
        } else if (genderType == ObPage3.TYPE_GENDER_MALE) {
            requireView().findViewById<ImageView>(R.id.imgFullScreen).setImageResource(R.drawable.image_ob_male_3)
        } else {
            requireView().findViewById<ImageView>(R.id.imgFullScreen).setImageResource(R.drawable.yoga_art_image_01)
        }
    }
}
