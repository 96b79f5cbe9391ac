/*
 * Asks a yes/no question whose art and message depend on the gender stored in obPref, and records
 * the answer as sl_get_fitter. Both answer buttons move to page 17 and then write "yes" or "no" to
 * the shared obData before handing it to obPref.updateObData. The back control returns to page 15.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.utils.animatePulse

class ObPage16 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_16, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the click listeners are set, so the page shows the matching art as soon as
        // its view exists.
        initializeImages()
        requireView().findViewById<Button>(R.id.buttonNo).setOnClickListener{
            it.animatePulse()

            (context as OnBoardingMainActivity).openFragmentNow(ObPage17(),17)
            // The answer is written after openFragmentNow returns, inside the same click handler.
            AnalyticsApplication.obData.sl_get_fitter = "no"
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }

        requireView().findViewById<Button>(R.id.buttonYes).setOnClickListener {
            it.animatePulse()
            (context as OnBoardingMainActivity).openFragmentNow(ObPage17(),17)
            AnalyticsApplication.obData.sl_get_fitter = "yes"
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }

        // Back builds a fresh ObPage15, whose checkLocalData sets the picker start from
        // obPref.obSelectedData.
        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage15(),15)
        }
    }


    private fun initializeImages() {

        // Female and any value other than the two known types share the same image and female
        // message. Only the male type swaps in the male image and message. Exactly one of the two
        // message views is left visible.
        val genderType = AnalyticsApplication.obPref.obSelectedGender
        if (genderType == ObPage3.TYPE_GENDER_FEMALE) {
            requireView().findViewById<ImageView>(R.id.imgFullScreen).setImageResource(R.drawable.yoga_art_image_02)
            requireView().findViewById<TextView>(R.id.tvMessageFemale).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMessageMale).visibility = View.GONE
        } else if (genderType == ObPage3.TYPE_GENDER_MALE) {
            requireView().findViewById<ImageView>(R.id.imgFullScreen).setImageResource(R.drawable.image_ob_male_2)
            requireView().findViewById<TextView>(R.id.tvMessageMale).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMessageFemale).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.imgFullScreen).setImageResource(R.drawable.yoga_art_image_02)
            requireView().findViewById<TextView>(R.id.tvMessageFemale).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvMessageMale).visibility = View.GONE
        }
    }
}
