/*
 * Shows an onboarding step where the user picks one of three body types, with pictures chosen by a
 * gender value stored earlier. Once the view exists, initialize swaps the images and wires the
 * back, forward and option clicks. Then checkLocalData reloads the saved onboarding data into the
 * shared AnalyticsApplication.obData and either restores the stored choice or selects the first
 * option. Every selection goes through selectBodyType, which highlights one option, resets the
 * other two and writes the choice back through obPref, so the highlight and the saved value stay
 * in step.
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

class ObPage4 : Fragment() {

    /**
     * These strings are what gets written to sl_current_body_type and compared in selectBodyType,
     * so a saved value is only restored if it equals one of them exactly.
     */
    companion object {
        var TYPE_BTYPE_SKINNY: String = "skinny"
        var TYPE_BTYPE_REGULAR: String = "regular"
        var TYPE_BTYPE_EXTRA: String = "extra"
    }

    //--------------------------------------------------------------------------
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater!!.inflate(R.layout.ob_page_04, container, false)
    }

    //--------------------------------------------------------------------------
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup runs here rather than in onCreateView because requireView only returns a view
        // after onCreateView has produced one.
        super.onViewCreated(view, savedInstanceState)

        // Must come before checkLocalData, whose fallback relies on the click listeners that
        // initialize attaches.
        initialize()
        checkLocalData()
    }

    //--------------------------------------------------------------------------
    fun checkLocalData() {
        // Replaces the shared obData object with the stored copy, so the field writes in
        // selectBodyType land on this fresh object before it is saved again.
        AnalyticsApplication.obData = AnalyticsApplication.obPref.getObSelectedData()

        if (AnalyticsApplication.obData.sl_current_body_type != "") {
            var sl_current_body_type = AnalyticsApplication.obData.sl_current_body_type!!
            // A stored value matching none of the three constants takes no branch in
            // selectBodyType, leaving every option in its layout styling and saving nothing.
            selectBodyType(sl_current_body_type)
        } else {
            // callOnClick fires the listener set in initialize, so a first visit selects skinny
            // and saves it at once, as a real tap would.
            requireView().findViewById<RelativeLayout>(R.id.clickSkinny).callOnClick()
        }

    }

    //--------------------------------------------------------------------------
    fun initialize() {
        updateImages()
        // The cast throws ClassCastException if the fragment is hosted by any other activity; the
        // number passed alongside is the target page's index.
        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentNow(ObPage5(), 5)
        }

        // Back navigation uses the separate openFragmentBackNow call with page 3.
        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage3(), 3)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickSkinny).setOnClickListener {
            selectBodyType(TYPE_BTYPE_SKINNY)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickRegular).setOnClickListener {
            selectBodyType(TYPE_BTYPE_REGULAR)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickExtra).setOnClickListener {
            selectBodyType(TYPE_BTYPE_EXTRA)
        }
    }

    //--------------------------------------------------------------------------
    fun selectBodyType(type: String) {

        // Each branch restyles all three options, not only the chosen one, so the previous
        // highlight is always cleared; btv1, btv2 and btv3 pair with skinny, regular and extra in
        // that order. For example, "regular" gives clickRegular button_checked_style and btv2 the
        // selected colour, sets the other two to item_design_01 and the unselected colour, then
        // saves "regular".
        if (type == TYPE_BTYPE_SKINNY) {
            changeBg(
                requireView().findViewById<RelativeLayout>(R.id.clickSkinny),
                R.drawable.button_checked_style,
                requireContext()
            )
            changeBg(
                requireView().findViewById<RelativeLayout>(R.id.clickRegular),
                R.drawable.item_design_01,
                requireContext()
            )
            changeBg(
                requireView().findViewById<RelativeLayout>(R.id.clickExtra),
                R.drawable.item_design_01,
                requireContext()
            )

            changeTextColor(
                requireView().findViewById<TextView>(R.id.btv1),
                R.color.ob_font_selected_color,
                requireContext()
            )
            changeTextColor(
                requireView().findViewById<TextView>(R.id.btv2),
                R.color.ob_font_un_selected_color,
                requireContext()
            )
            changeTextColor(
                requireView().findViewById<TextView>(R.id.btv3),
                R.color.ob_font_un_selected_color,
                requireContext()
            )

            // Saving happens on every call, including the restore from checkLocalData, which
            // writes back the value it just read.
            AnalyticsApplication.obData.sl_current_body_type = TYPE_BTYPE_SKINNY
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        } else if (type == TYPE_BTYPE_REGULAR) {
            changeBg(
                requireView().findViewById<RelativeLayout>(R.id.clickSkinny),
                R.drawable.item_design_01,
                requireContext()
            )
            changeBg(
                requireView().findViewById<RelativeLayout>(R.id.clickRegular),
                R.drawable.button_checked_style,
                requireContext()
            )
            changeBg(
                requireView().findViewById<RelativeLayout>(R.id.clickExtra),
                R.drawable.item_design_01,
                requireContext()
            )

            changeTextColor(
                requireView().findViewById<TextView>(R.id.btv1),
                R.color.ob_font_un_selected_color,
                requireContext()
            )
            changeTextColor(
                requireView().findViewById<TextView>(R.id.btv2),
                R.color.ob_font_selected_color,
                requireContext()
            )
            changeTextColor(
                requireView().findViewById<TextView>(R.id.btv3),
                R.color.ob_font_un_selected_color,
                requireContext()
            )

            // Same save step as the skinny branch, storing the regular constant.
            AnalyticsApplication.obData.sl_current_body_type = TYPE_BTYPE_REGULAR
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        } else if (type == TYPE_BTYPE_EXTRA) {
            changeBg(
                requireView().findViewById<RelativeLayout>(R.id.clickSkinny),
                R.drawable.item_design_01,
                requireContext()
            )
            changeBg(
                requireView().findViewById<RelativeLayout>(R.id.clickRegular),
                R.drawable.item_design_01,
                requireContext()
            )
            changeBg(
                requireView().findViewById<RelativeLayout>(R.id.clickExtra),
                R.drawable.button_checked_style,
                requireContext()
            )

            changeTextColor(
                requireView().findViewById<TextView>(R.id.btv1),
                R.color.ob_font_un_selected_color,
                requireContext()
            )
            changeTextColor(
                requireView().findViewById<TextView>(R.id.btv2),
                R.color.ob_font_un_selected_color,
                requireContext()
            )
            changeTextColor(
                requireView().findViewById<TextView>(R.id.btv3),
                R.color.ob_font_selected_color,
                requireContext()
            )

            // Same save step, storing the extra constant.
            AnalyticsApplication.obData.sl_current_body_type = TYPE_BTYPE_EXTRA
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
        }
    }

    //--------------------------------------------------------------------------
    fun updateImages() {
        // The gender comes straight from obPref, not from obData, and is matched against ObPage3's
        // constants.
        val userGender = AnalyticsApplication.obPref.getObSelectedGender()
        if (userGender == ObPage3.TYPE_GENDER_FEMALE) {
            requireView().findViewById<ImageView>(R.id.img_skinny)
                .setImageResource(R.drawable.ob_bt_women_skinny)
            requireView().findViewById<ImageView>(R.id.img_regular)
                .setImageResource(R.drawable.ob_bt_women_regular)
            requireView().findViewById<ImageView>(R.id.img_extra)
                .setImageResource(R.drawable.ob_bt_women_extra)
        } else if (userGender == ObPage3.TYPE_GENDER_MALE) {
            // The male skinny picture uses ob_bt_skinny, while the other two male pictures use the
            // men-specific drawables.
            requireView().findViewById<ImageView>(R.id.img_skinny)
                .setImageResource(R.drawable.ob_bt_skinny)
            requireView().findViewById<ImageView>(R.id.img_regular)
                .setImageResource(R.drawable.ob_bt_men_regular)
            requireView().findViewById<ImageView>(R.id.img_extra)
                .setImageResource(R.drawable.ob_bt_men_extra)
        } else {
            // Any gender value other than the two constants, including one never stored, falls
            // back to the women's pictures, the same as the female branch.
            requireView().findViewById<ImageView>(R.id.img_skinny)
                .setImageResource(R.drawable.ob_bt_women_skinny)
            requireView().findViewById<ImageView>(R.id.img_regular)
                .setImageResource(R.drawable.ob_bt_women_regular)
            requireView().findViewById<ImageView>(R.id.img_extra)
                .setImageResource(R.drawable.ob_bt_women_extra)
        }
    }

}
