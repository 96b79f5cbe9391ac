/*
 * Shows onboarding step 6, where the user picks one of three target body types. Every option tap
 * goes through setSelectedTBodyType, which repaints the three rows and text labels. It then writes
 * the choice into the shared AnalyticsApplication.obData object and persists that object through
 * obPref. The Go button moves on to ObPage7 and the back button returns to ObPage5. Views are
 * reached through requireView(), so all of this must run only after onCreateView has produced a
 * view.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.utils.changeBg
import com.ixnonor.crafts.onboarding_v2.utils.changeTextColor
import kotlinx.android.synthetic.main.ob_page_06.view.*

class ObPage6:Fragment() {


    // Inflates the layout without attaching it, because the fragment manager adds the returned
    // view to the container itself.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_06, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires the fragment to be hosted by OnBoardingMainActivity, and any other
        // host throws ClassCastException on tap. The number passed with each page matches that
        // page's step.
        requireView().buttonGo.setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentNow(ObPage7(),7)
        }

        requireView().clickBack.setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage5(),5)
        }

        // Each option repaints the UI and stores the choice; the highlight is not restored when
        // the view is recreated.
        requireView().clickFit.setOnClickListener {
            // Tapping Fit passes 1, which matches the first branch, so Fit gets the checked style
            // and "1" is saved.
            setSelectedTBodyType(TYPE_BTYPE_FIT)
        }
        requireView().clickCut.setOnClickListener {
            setSelectedTBodyType(TYPE_BTYPE_CUT)
        }
        requireView().clickBulk.setOnClickListener {
            setSelectedTBodyType(TYPE_BTYPE_BULK)
        }


    }


    // These values are compared in setSelectedTBodyType and saved as their decimal text. For
    // example, Bulk is stored as "3", so whatever reads sl_target_body_type sees strings, not
    // ints.
    companion object{
        var TYPE_BTYPE_FIT = 1
        var TYPE_BTYPE_CUT = 2
        var TYPE_BTYPE_BULK = 3
    }

    // Applies one selection across all three options: the chosen row gets the checked background
    // and selected text color, the other two are reset, and the choice is saved. Any type other
    // than the three constants changes nothing.
    fun setSelectedTBodyType(type:Int){
        // Each branch sets all three backgrounds and all three text colors. Because of this, a
        // previously highlighted row is reset regardless of which one was active before.
        if(type == TYPE_BTYPE_FIT){
            changeBg(requireView().clickFit, R.drawable.button_checked_style, requireContext())
            changeBg(requireView().clickCut, R.drawable.item_design_01, requireContext())
            changeBg(requireView().clickBulk, R.drawable.item_design_01, requireContext())
            changeTextColor(requireView().tbtv1, R.color.ob_font_selected_color,requireContext())
            changeTextColor(requireView().tbtv2, R.color.ob_font_un_selected_color,requireContext())
            changeTextColor(requireView().tbtv3, R.color.ob_font_un_selected_color,requireContext())
            // The field must be updated on obData before updateObData is called. Otherwise the
            // persisted copy would still hold the previous choice.
            AnalyticsApplication.obData.sl_target_body_type = TYPE_BTYPE_FIT.toString()
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }
        else if(type == TYPE_BTYPE_CUT){
            changeBg(requireView().clickFit, R.drawable.item_design_01, requireContext())
            changeBg(requireView().clickCut, R.drawable.button_checked_style, requireContext())
            changeBg(requireView().clickBulk, R.drawable.item_design_01, requireContext())
            changeTextColor(requireView().tbtv1, R.color.ob_font_un_selected_color,requireContext())
            changeTextColor(requireView().tbtv2, R.color.ob_font_selected_color,requireContext())
            changeTextColor(requireView().tbtv3, R.color.ob_font_un_selected_color,requireContext())
            AnalyticsApplication.obData.sl_target_body_type = TYPE_BTYPE_CUT.toString()
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }
        else if(type == TYPE_BTYPE_BULK){
            changeBg(requireView().clickFit, R.drawable.item_design_01, requireContext())
            changeBg(requireView().clickCut, R.drawable.item_design_01, requireContext())
            changeBg(requireView().clickBulk, R.drawable.button_checked_style, requireContext())
            changeTextColor(requireView().tbtv1, R.color.ob_font_un_selected_color,requireContext())
            changeTextColor(requireView().tbtv2, R.color.ob_font_un_selected_color,requireContext())
            changeTextColor(requireView().tbtv3, R.color.ob_font_selected_color,requireContext())
            AnalyticsApplication.obData.sl_target_body_type = TYPE_BTYPE_BULK.toString()
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }
    }




}
