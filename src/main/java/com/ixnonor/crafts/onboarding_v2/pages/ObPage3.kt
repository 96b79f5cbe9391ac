/*
 * Lets the user pick one of three gender options during onboarding, shows which one is chosen, and
 * moves to the next or previous onboarding page. onViewCreated wires the click handlers first and
 * then restores the saved choice, so the stored value or the female default goes through the same
 * path as a tap. A tap restyles the three options in selectedGender, writes the option's number as
 * a string into the shared AnalyticsApplication.obData, and saves it through obPref. The fragment
 * must be hosted by OnBoardingMainActivity, because every navigation call casts the context to it.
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
import com.ixnonor.crafts.onboarding_v2.utils.changeBg
import com.ixnonor.crafts.onboarding_v2.utils.changeTextColor
import com.ixnonor.crafts.onboarding_v2.utils.changeTint2

class ObPage3 : Fragment() {

    var FLAG_NEXT = false

    /**
     * These numbers are saved as their string forms "0", "1" and "2", and checkLocalData matches
     * those exact literals, so changing a value here stops older saved choices from being
     * restored.
     */
    companion object{
        var TYPE_GENDER_NON_BINARY = 0
        var TYPE_GENDER_FEMALE = 1
        var TYPE_GENDER_MALE = 2
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_03, container, false)
    }

    /**
     * If the host is not OnBoardingMainActivity, the casts in this method and in the click
     * handlers throw ClassCastException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (context as OnBoardingMainActivity).hideWebShowContent(true)

        // initClicks must run before checkLocalData, because the default path calls callOnClick on
        // clickFemale and only gets its effect once that listener is attached.
        initClicks()
        checkLocalData()

        // When the host's changePrefStatus flag is set, the back control is hidden, so the user
        // can only move forward to page 4.
        if ((context as OnBoardingMainActivity).changePrefStatus){
            requireView().findViewById<RelativeLayout>(R.id.clickBack).visibility = View.GONE
        }
    }


    fun checkLocalData() {
        // Reloads obData from preferences, replacing the shared in-memory copy before it is read
        // or changed here.
        AnalyticsApplication.obData = AnalyticsApplication.obPref.getObSelectedData()

        // A stored value other than "0", "1" or "2" matches no branch, so no option is highlighted
        // and nothing new is saved. Restoring a saved choice calls selectedGender directly and
        // does not write sl_gender again.
        if (AnalyticsApplication.obData.sl_gender != ""){
            when(AnalyticsApplication.obData.sl_gender){
                "0" -> selectedGender(0)
                "1" -> selectedGender(1)
                "2" -> selectedGender(2)
            }
        }else{
            // Nothing stored yet: default to female
            requireView().findViewById<RelativeLayout>(R.id.clickFemale).callOnClick()
        }

    }



    fun initClicks() {
        // The number passed with each fragment is that page's position in the flow: 4 for the next
        // page and 2 for the previous one.
        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentNow(ObPage4(),4)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage2(),2)
        }

        // Each option handler follows the same order: restyle, set sl_gender to the type's string
        // (female gives "1"), then save the whole obData object.
        requireView().findViewById<RelativeLayout>(R.id.clickFemale).setOnClickListener {
            selectedGender(TYPE_GENDER_FEMALE)
            AnalyticsApplication.obData.sl_gender = TYPE_GENDER_FEMALE.toString()
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickMale).setOnClickListener {
            selectedGender(TYPE_GENDER_MALE)
            AnalyticsApplication.obData.sl_gender = TYPE_GENDER_MALE.toString()
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickNonBinary).setOnClickListener {
            selectedGender(TYPE_GENDER_NON_BINARY)
            AnalyticsApplication.obData.sl_gender = TYPE_GENDER_NON_BINARY.toString()
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }
    }

    /**
     * Records the type in obPref.obSelectedGender, then gives the chosen option the checked
     * background and the selected text and icon colors, and resets the other two. The types map to
     * views as female to clickFemale, tv1 and imgIc1; male to clickMale, tv2 and imgIc2;
     * non-binary to clickNonBinary, tv3 and imgIc3. A type that matches none of the three is still
     * saved, but no view changes.
     */
    fun selectedGender(type: Int) {
        AnalyticsApplication.obPref.obSelectedGender = type
        if (type == TYPE_GENDER_FEMALE){
            requireView().findViewById<RelativeLayout>(R.id.clickFemale).changeBg(R.drawable.button_checked_style,requireContext())
            requireView().findViewById<RelativeLayout>(R.id.clickMale).changeBg(R.drawable.item_design_01,requireContext())
            requireView().findViewById<RelativeLayout>(R.id.clickNonBinary).changeBg(R.drawable.item_design_01,requireContext())

            requireView().findViewById<TextView>(R.id.tv1).changeTextColor(R.color.ob_font_selected_color,requireContext())
            requireView().findViewById<TextView>(R.id.tv2).changeTextColor(R.color.ob_font_un_selected_color,requireContext())
            requireView().findViewById<TextView>(R.id.tv3).changeTextColor(R.color.ob_font_un_selected_color,requireContext())

            requireView().findViewById<ImageView>(R.id.imgIc1).changeTint2(R.color.ob_font_selected_color)
            requireView().findViewById<ImageView>(R.id.imgIc2).changeTint2(R.color.ob_font_un_selected_color)
            requireView().findViewById<ImageView>(R.id.imgIc3).changeTint2(R.color.ob_font_un_selected_color)

        }else if (type == TYPE_GENDER_MALE){
            requireView().findViewById<RelativeLayout>(R.id.clickMale).changeBg(R.drawable.button_checked_style,requireContext())
            requireView().findViewById<RelativeLayout>(R.id.clickFemale).changeBg(R.drawable.item_design_01,requireContext())
            requireView().findViewById<RelativeLayout>(R.id.clickNonBinary).changeBg(R.drawable.item_design_01,requireContext())

            requireView().findViewById<TextView>(R.id.tv1).changeTextColor(R.color.ob_font_un_selected_color,requireContext())
            requireView().findViewById<TextView>(R.id.tv2).changeTextColor(R.color.ob_font_selected_color,requireContext())
            requireView().findViewById<TextView>(R.id.tv3).changeTextColor(R.color.ob_font_un_selected_color,requireContext())

            requireView().findViewById<ImageView>(R.id.imgIc1).changeTint2(R.color.ob_font_un_selected_color)
            requireView().findViewById<ImageView>(R.id.imgIc2).changeTint2(R.color.ob_font_selected_color)
            requireView().findViewById<ImageView>(R.id.imgIc3).changeTint2(R.color.ob_font_un_selected_color)

        }else if (type == TYPE_GENDER_NON_BINARY){
            // Every branch restyles all three options, so the previous highlight is cleared
            // without having to track which option was chosen before.
            requireView().findViewById<RelativeLayout>(R.id.clickNonBinary).changeBg(R.drawable.button_checked_style,requireContext())
            requireView().findViewById<RelativeLayout>(R.id.clickMale).changeBg(R.drawable.item_design_01,requireContext())
            requireView().findViewById<RelativeLayout>(R.id.clickFemale).changeBg(R.drawable.item_design_01,requireContext())

            requireView().findViewById<TextView>(R.id.tv1).changeTextColor(R.color.ob_font_un_selected_color,requireContext())
            requireView().findViewById<TextView>(R.id.tv2).changeTextColor(R.color.ob_font_un_selected_color,requireContext())
            requireView().findViewById<TextView>(R.id.tv3).changeTextColor(R.color.ob_font_selected_color,requireContext())

            requireView().findViewById<ImageView>(R.id.imgIc1).changeTint2(R.color.ob_font_un_selected_color)
            requireView().findViewById<ImageView>(R.id.imgIc2).changeTint2(R.color.ob_font_un_selected_color)
            requireView().findViewById<ImageView>(R.id.imgIc3).changeTint2(R.color.ob_font_selected_color)

        }
    }

}
