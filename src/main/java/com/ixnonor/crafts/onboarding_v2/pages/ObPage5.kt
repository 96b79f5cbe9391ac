/*
 * Shows an onboarding page where the user toggles four body areas on a gender-specific figure, and
 * writes each choice into the shared obData object. onViewCreated wires the next and back
 * navigation, then calls initialize, then checkLocalData; that order matters. initialize builds
 * the labels, the figure and the toggle listeners. checkLocalData reloads obData from obPref and
 * replays saved selections through those same listeners. Each tile's state is held twice: in
 * selectStatus for the visual toggle and in obData.sl_problemAre for the stored choice, and every
 * click keeps the two equal.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment

import com.ixnonor.crafts.AnalyticsApplication.Companion.gson
import com.ixnonor.crafts.AnalyticsApplication.Companion.obData
import com.ixnonor.crafts.AnalyticsApplication.Companion.obPref
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.models.ProblemAreas
import com.ixnonor.crafts.onboarding_v2.models.TextItem
import com.ixnonor.crafts.onboarding_v2.obRepo.problemAreasFemale
import com.ixnonor.crafts.onboarding_v2.obRepo.problemAreasMale
import com.ixnonor.crafts.onboarding_v2.utils.changeBg

/**
 * Fragment for one onboarding step whose selection state lives in the fields below and in the
 * companion-level obData.
 */
class ObPage5() : Fragment() {

    /**
     * The four label views tvpa1..tvpa4, filled by position from listOfAres in initialize.
     */
    var listOfAreaView = ArrayList<View> ()
    /**
     * Assigned in initialize from the gender branch; reading it before initialize runs throws.
     */
    lateinit var listOfAres : ArrayList<TextItem>
    // Selection flags in order: arms, legs and thighs, belly, chest
    var selectStatus = intArrayOf(0,0,0,0)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.ob_page_05_perce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Casting the context assumes the host activity is OnBoardingMainActivity; any other host
        // throws ClassCastException on click.
        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener(View.OnClickListener {
            (this.context as OnBoardingMainActivity).openFragmentNow(ObPage7(), 7)
        })

        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener(View.OnClickListener {
            (this.context as OnBoardingMainActivity).openFragmentBackNow(ObPage4(), 4)
        })
        // initialize must come first: checkLocalData restores selections by calling callOnClick,
        // which does nothing until the listeners set in initialize exist.
        initialize()
        checkLocalData()
    }

    fun checkLocalData() {

        // Logs the value held before the reload on the next line, so it can differ from what is
        // restored.
        Log.e("alkdlkasd",gson.toJson(obData.sl_problemAre).toString())

        // Replaces the in-memory obData with the snapshot from obPref; the click listeners read
        // obData at click time, so they act on this object afterwards.
        obData = obPref.obSelectedData
        // A saved flag restores only when it equals 1; null or 0 leaves the tile unselected.
        if(obData.sl_problemAre != null){

            if(obData.sl_problemAre!!.arms != null && obData.sl_problemAre!!.arms == 1){
                // callOnClick runs the toggle listener: selectStatus starts at 0, so the tile
                // turns selected and the value 1 is written back to obPref. Restoring all four
                // areas therefore calls updateObData four times.
                requireView().findViewById<RelativeLayout>(R.id.areArms).callOnClick()
            }
            if(obData.sl_problemAre!!.belly != null && obData.sl_problemAre!!.belly == 1){
                requireView().findViewById<RelativeLayout>(R.id.areBelly).callOnClick()
            }
            if(obData.sl_problemAre!!.chest != null && obData.sl_problemAre!!.chest == 1){
                requireView().findViewById<RelativeLayout>(R.id.areBreasts).callOnClick()
            }
            if(obData.sl_problemAre!!.legsandthighs != null && obData.sl_problemAre!!.legsandthighs == 1){
                requireView().findViewById<RelativeLayout>(R.id.areLegsThigh).callOnClick()
            }

        }else{
            Log.e("alkdlkasd","here")
            // Creates the areas object so the later !! reads in the click listeners do not throw
            // on a first visit.
            obData.sl_problemAre = ProblemAreas()
            obPref.updateObData(obData)
        }
    }

    fun initialize() {
        // Views are appended, not replaced, so this list grows each time initialize runs on the
        // same fragment instance.
        listOfAreaView.add(requireView().findViewById<TextView>(R.id.tvpa1))
        listOfAreaView.add(requireView().findViewById<TextView>(R.id.tvpa2))
        listOfAreaView.add(requireView().findViewById<TextView>(R.id.tvpa3))
        listOfAreaView.add(requireView().findViewById<TextView>(R.id.tvpa4))

        // Sets the guideline positions for the figure before the image for the same gender is
        // chosen below.
        alignButtonsToBody(obPref.getObSelectedGender())

        val obSelectedGender = obPref.getObSelectedGender()
        if(obSelectedGender == ObPage3.TYPE_GENDER_FEMALE) {
            listOfAres = problemAreasFemale
            requireView().findViewById<ImageView>(R.id.imageMain1).setImageResource(R.drawable.image_ob_female_01)
        }
        else if(obSelectedGender == ObPage3.TYPE_GENDER_MALE) {
            listOfAres = problemAreasMale
            requireView().findViewById<ImageView>(R.id.imageMain1).setImageResource(R.drawable.image_ob_male_01)
        }
        else {
            listOfAres = problemAreasFemale
            requireView().findViewById<ImageView>(R.id.imageMain1).setImageResource(R.drawable.image_ob_female_01)
        }

        // Labels are matched by index: item i of listOfAres goes to tvpa(i+1). When the list has
        // fewer than four items, no label is set.
        if(listOfAreaView.size <= listOfAres.size) {
                for(lp in listOfAres.indices){
                    (listOfAreaView[lp] as TextView).setText(listOfAres[lp].text)
                }
        }

        requireView().findViewById<RelativeLayout>(R.id.areArms).setOnClickListener(View.OnClickListener {
            // Toggle: at 0 the tile gets the orange background, and both selectStatus and the arms
            // flag become 1. A second tap sets the other background and writes 0. Every tap sends
            // the whole obData to obPref.updateObData.
            if(selectStatus[0] == 0) {
                requireView().findViewById<RelativeLayout>(R.id.areArms).changeBg(
                    R.drawable.square_corner_shape_orange_01,requireContext())
                selectStatus[0] = 1
                obData.sl_problemAre!!.arms = 1
                obPref.updateObData(obData)
            }
            else {
                requireView().findViewById<RelativeLayout>(R.id.areArms).changeBg(
                    R.drawable.square_corner_shape_selected_01,requireContext())
                selectStatus[0] = 0
                obData.sl_problemAre!!.arms = 0
                obPref.updateObData(obData)
            }
        })
        // Same toggle as arms, using index 1 and the legsandthighs flag.
        requireView().findViewById<RelativeLayout>(R.id.areLegsThigh).setOnClickListener(View.OnClickListener {
            if(selectStatus[1] == 0) {
                requireView().findViewById<RelativeLayout>(R.id.areLegsThigh).changeBg(
                    R.drawable.square_corner_shape_orange_01,requireContext())
                selectStatus[1] = 1
                obData.sl_problemAre!!.legsandthighs = 1
                obPref.updateObData(obData)
            }
            else {
                requireView().findViewById<RelativeLayout>(R.id.areLegsThigh).changeBg(
                    R.drawable.square_corner_shape_selected_01,requireContext())
                selectStatus[1] = 0
                obData.sl_problemAre!!.legsandthighs = 0
                obPref.updateObData(obData)
            }
        })
        // Same toggle, using index 2 and the belly flag.
        requireView().findViewById<RelativeLayout>(R.id.areBelly).setOnClickListener(View.OnClickListener {
            if(selectStatus[2] == 0) {
                requireView().findViewById<RelativeLayout>(R.id.areBelly).changeBg(
                    R.drawable.square_corner_shape_orange_01,requireContext())
                selectStatus[2] = 1
                obData.sl_problemAre!!.belly = 1
                obPref.updateObData(obData)
            }
            else {
                requireView().findViewById<RelativeLayout>(R.id.areBelly).changeBg(
                    R.drawable.square_corner_shape_selected_01,requireContext())
                selectStatus[2] = 0
                obData.sl_problemAre!!.belly = 0
                obPref.updateObData(obData)
            }
        })
        // The areBreasts tile uses index 3 and writes the chest flag.
        requireView().findViewById<RelativeLayout>(R.id.areBreasts).setOnClickListener(View.OnClickListener {
            if(selectStatus[3] == 0) {
                requireView().findViewById<RelativeLayout>(R.id.areBreasts).changeBg(
                    R.drawable.square_corner_shape_orange_01,requireContext())
                selectStatus[3] = 1
                obData.sl_problemAre!!.chest = 1
                obPref.updateObData(obData)
            }
            else {
                requireView().findViewById<RelativeLayout>(R.id.areBreasts).changeBg(
                    R.drawable.square_corner_shape_selected_01,requireContext())
                selectStatus[3] = 0
                obData.sl_problemAre!!.chest = 0
                obPref.updateObData(obData)
            }
        })
    }

    /**
     * Moves the ConstraintLayout guidelines so the area tiles sit over the right part of the
     * figure. Each percent is a fraction of the parent along the guideline's axis, so 0.45f on a
     * 1000px parent places that guideline at 450px.
     */
    fun alignButtonsToBody(gender: Int) {

        if(gender == ObPage3.TYPE_GENDER_FEMALE) {
            requireView().findViewById<Guideline>(R.id.guidelineLeg).setGuidelinePercent(0.45f)
            requireView().findViewById<Guideline>(R.id.gdLineChest).setGuidelinePercent(0.3f)
            requireView().findViewById<Guideline>(R.id.gdLineArms).setGuidelinePercent(0.03f)
            requireView().findViewById<Guideline>(R.id.gdLineBelly).setGuidelinePercent(0.65f)
            requireView().findViewById<Guideline>(R.id.gdLineLegsVert).setGuidelinePercent(0.13f)
        }
        else if(gender == ObPage3.TYPE_GENDER_MALE) {
            requireView().findViewById<Guideline>(R.id.guidelineLeg).setGuidelinePercent(0.50f)
            requireView().findViewById<Guideline>(R.id.gdLineChest).setGuidelinePercent(0.25f)
            requireView().findViewById<Guideline>(R.id.gdLineArms).setGuidelinePercent(0.16f)
            requireView().findViewById<Guideline>(R.id.gdLineBelly).setGuidelinePercent(0.65f)
            requireView().findViewById<Guideline>(R.id.gdLineLegsVert).setGuidelinePercent(0.06f)
        }
        else {
            requireView().findViewById<Guideline>(R.id.guidelineLeg).setGuidelinePercent(0.45f)
            requireView().findViewById<Guideline>(R.id.gdLineChest).setGuidelinePercent(0.3f)
            requireView().findViewById<Guideline>(R.id.gdLineArms).setGuidelinePercent(0.03f)
            requireView().findViewById<Guideline>(R.id.gdLineBelly).setGuidelinePercent(0.65f)
            requireView().findViewById<Guideline>(R.id.gdLineLegsVert).setGuidelinePercent(0.13f)
        }
    }

    fun initializeSelectors() {
    }

}
