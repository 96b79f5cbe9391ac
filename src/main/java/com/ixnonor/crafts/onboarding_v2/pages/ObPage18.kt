/*
 * Answers a yes/no question as sl_sleep_better, with behaviour that depends on the host's
 * changePrefStatus flag. When the flag is false, either answer opens page 19 and stores the answer
 * in the shared obData through obPref.updateObData. When it is true, the page ends the whole
 * activity instead, after a short toast. The picture shown depends on the gender stored in obPref.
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

class ObPage18 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_18, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeImages()
        requireView().findViewById<Button>(R.id.buttonNo).setOnClickListener {
            it.animatePulse()
            // With changePrefStatus true, nothing is written to sl_sleep_better. showToastTime is
            // given 500, and finish() closes OnBoardingMainActivity instead of opening page 19.
            if (!(context as OnBoardingMainActivity).changePrefStatus) {
                (context as OnBoardingMainActivity).openFragmentNow(ObPage19(),19)
                AnalyticsApplication.obData.sl_sleep_better = "no"
                AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
            } else {
                AnalyticsApplication.appUtils.showToastTime("Your Preferences Saved", 500)
                (context as OnBoardingMainActivity).finish()

            }
        }

        requireView().findViewById<Button>(R.id.buttonYes).setOnClickListener {
            it.animatePulse()
            // Mirrors the No button. Only the stored string differs, "yes" instead of "no".
            if (!(context as OnBoardingMainActivity).changePrefStatus) {
                (context as OnBoardingMainActivity).openFragmentNow(ObPage19(),19)
                AnalyticsApplication.obData.sl_sleep_better = "yes"
                AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
            } else {
                AnalyticsApplication.appUtils.showToastTime("Your Preferences Saved", 500)
                (context as OnBoardingMainActivity).finish()
            }
        }

        // Back reopens page 17 whatever the value of changePrefStatus.
        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage17(),17)
        }
    }

    fun initializeImages() {

        // Unlike pages 16 and 17, the image goes into imageView6. Male gets its own picture, and
        // every other value uses the sleep art.
        val genderType = AnalyticsApplication.obPref.obSelectedGender
        if (genderType == ObPage3.TYPE_GENDER_FEMALE) {
            requireView().findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.yoga_art_image_05_sleep)
        } else if (genderType == ObPage3.TYPE_GENDER_MALE) {
            requireView().findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.image_ob_male_4)
        } else {
            requireView().findViewById<ImageView>(R.id.imageView6).setImageResource(R.drawable.yoga_art_image_05_sleep)
        }
    }
}
