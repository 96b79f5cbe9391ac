/*
 * Runs an onboarding step where the user picks a height as a number from 0 to 299 and a unit,
 * inches or centimetres. The height is kept in the shared onboarding data as one "value unit"
 * string such as "66 in". When the view is created, checkLocalData reads the saved height,
 * converts it if its unit no longer matches the saved unit index, and sets the start value and
 * unit. initPicker then builds both pickers from those fields, so the two calls must run in that
 * order. Changing the unit converts the current number through convertTo, and each change is saved
 * with updateObData.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.utils.animatePulse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObPage12 : Fragment() {

    /**
     * Start value and unit index for the pickers; checkLocalData sets them and initPicker reads
     * them.
     */
    var defaultValue = 0
    var defaultUnitIndex = 0
    /**
     * Unit of the number on screen; each picked number is saved with it, so it must follow the
     * unit picker.
     */
    var currentlySelectedUnit = "in"
    /**
     * The order of this array sets the meaning of unit picker positions and of selectedUnitIndex:
     * 0 is in and 1 is cm.
     */
    val dataUnits = arrayOf("in", "cm")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_12, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first, because initPicker builds the pickers from defaultValue and
        // defaultUnitIndex.
        checkLocalData()
        initPicker()

        // Both handlers cast the host context, so this fragment has to be shown inside
        // OnBoardingMainActivity.
        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener {

            animatePulse(it)
            (context as OnBoardingMainActivity).openFragmentNow(ObPage13(), 13)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage11(), 11)
        }

    }

    /**
     * Works out the starting height. A saved "170 cm" whose unit index now points at in is
     * converted first. A null or empty saved value makes the !! or the [1] index throw, and the
     * empty catch absorbs it, so the second block decides what is shown.
     */
    fun checkLocalData() {
        var storedHeight = AnalyticsApplication.obPref.obSelectedData.sl_height

        try {
            if (storedHeight!!.split(" ")[1] != dataUnits[AnalyticsApplication.obData.selectedUnitIndex!!]) {
                val converted = convertTo(
                    dataUnits[AnalyticsApplication.obData.selectedUnitIndex!!]
                )
                storedHeight = "$converted ${dataUnits[AnalyticsApplication.obData.selectedUnitIndex!!]}"
                AnalyticsApplication.obData.sl_height = storedHeight
                AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
            }
        } catch (e: Exception) {
        }

        try {

            // A null height passes this test but throws at the !! below, so nothing is shown and
            // the field defaults (0, in) stay.
            if (storedHeight != "") {
                defaultValue = storedHeight!!.split(" ")[0].toInt()
                currentlySelectedUnit = storedHeight!!.split(" ")[1]
                defaultUnitIndex = AnalyticsApplication.obPref.obSelectedData.selectedUnitIndex!!

                if (currentlySelectedUnit != dataUnits[defaultUnitIndex]) {
                    defaultValue = convertTo(dataUnits[defaultUnitIndex])
                    currentlySelectedUnit = dataUnits[defaultUnitIndex]
                    AnalyticsApplication.obData.sl_height = "$defaultValue ${dataUnits[defaultUnitIndex]}"
                }

                requireView().findViewById<TextView>(R.id.tvCm).text =
                    defaultValue.toString()
                requireView().findViewById<TextView>(R.id.tvSelUnit).text =
                    currentlySelectedUnit
            } else {
                // With no stored height, the start is 66 in. The unit index comes from the saved
                // preference, and the start value and label follow that unit.
                defaultValue = 66
                defaultUnitIndex = AnalyticsApplication.obPref.obSelectedData.selectedUnitIndex!!
                currentlySelectedUnit = dataUnits[defaultUnitIndex]
                // Example: 66 in × 2.54 = 167.64, which rounds to 168 cm.
                if (currentlySelectedUnit == "cm") defaultValue = Math.round(defaultValue.toFloat() * 2.54f)
                requireView().findViewById<TextView>(R.id.tvCm).text =
                    defaultValue.toString()
                requireView().findViewById<TextView>(R.id.tvSelUnit).text =
                    currentlySelectedUnit
                AnalyticsApplication.obData.sl_height = "$defaultValue $currentlySelectedUnit"
                AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
            }
        } catch (e: Exception) {
        }
    }

    fun initPicker() {
        // Entry i holds the text of i, so a picker position equals the height number and value can
        // be set straight from defaultValue.
        val realData = arrayOfNulls<String>(300)
        initUnitPicker()

        // The value list is filled, then the picker is set up once it is complete, on the main
        // thread (views can't be touched from another thread)
        MainScope().launch {
            withContext(Dispatchers.Main) {
                for (position in realData.indices) {
                    realData[position] = position.toString()
                    try {
                        // The picker is set up only after the last entry is filled, so that
                        // displayedValues covers the whole 0 to 299 range.
                        if (position == realData.size - 1) {
                            requireView().findViewById<NumberPicker>(R.id.npCm)
                                .apply {
                                    minValue = 0
                                    maxValue = realData.size - 1
                                    displayedValues = realData
                                    value = defaultValue
                                }
                            // Add a change listener to get the selected value
                            requireView().findViewById<NumberPicker>(R.id.npCm).apply {

                                setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
                                    override fun onValueChange(
                                        picker: NumberPicker?,
                                        oldVal: Int,
                                        newVal: Int
                                    ) {

                                        requireView().findViewById<TextView>(R.id.tvCm).text =
                                            newVal.toString()

                                        // Storage is written on the IO dispatcher, while the label
                                        // has already changed on the main thread.
                                        MainScope().launch {
                                            withContext(Dispatchers.IO) {
                                                AnalyticsApplication.obData.sl_height =
                                                    "$newVal $currentlySelectedUnit"
                                                AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                                            }
                                        }
                                    }

                                })

                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    fun initUnitPicker() {

        requireView().findViewById<NumberPicker>(R.id.npCmUnit).apply {
            minValue = 0
            maxValue = (dataUnits.size - 1)
            displayedValues = dataUnits
            value = defaultUnitIndex
            // Blocks focus on the picker's inner text field, so the unit can be changed by
            // scrolling but not typed.
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }

        requireView().findViewById<TextView>(R.id.tvSelUnit).text = dataUnits[defaultUnitIndex]

        requireView().findViewById<NumberPicker>(R.id.npCmUnit).apply {
            setOnValueChangedListener{ picker, oldVal, newVal ->
                AnalyticsApplication.obData.selectedUnitIndex = newVal
                convertUnits(newVal)
            }
        }
    }

    /**
     * Shows the current height in another unit. If the unit is unchanged, nothing is converted.
     * The label and currentlySelectedUnit are still set at the end, even if the conversion threw.
     */
    fun convertUnits(unitIndex: Int) {

        try {
            if (currentlySelectedUnit != dataUnits[unitIndex]) {

                var converted = 0
                if (dataUnits[unitIndex] == "in") {

                    converted = convertTo("in")

                } else if (dataUnits[unitIndex] == "cm") {

                    converted = convertTo("cm")
                }

                requireView().findViewById<NumberPicker>(R.id.npCm).value = converted

                requireView().findViewById<TextView>(R.id.tvCm).text =
                    converted.toString()

                // MainScope queues this block until the current call returns. By then
                // currentlySelectedUnit below holds the new unit, so the saved string pairs the
                // converted number with its new unit.
                MainScope().launch {
                    withContext(Dispatchers.IO) {

                        AnalyticsApplication.obData.sl_height = "$converted $currentlySelectedUnit"
                        AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        requireView().findViewById<TextView>(R.id.tvSelUnit).text = dataUnits[unitIndex]
        currentlySelectedUnit = dataUnits[unitIndex]
    }

    /**
     * Converts the number in the shared sl_height to the given unit, assuming it is stored in the
     * other unit, and moves the value picker to the result. It reads obData, not the preference
     * copy. A missing or non-numeric value throws, and callers catch that. Any unit other than in
     * or cm returns 0.
     */
    fun convertTo(unit: String): Int {
        val height: Int

        if(unit=="in"){

            height = AnalyticsApplication.obData.sl_height!!.split(" ")[0].toInt()
            // Out-of-range heights fall back to a fixed value without moving the picker
            val converted = if(height<300){
                // Example: 170 cm / 2.54 = 66.93, which rounds to 67 in.
                Math.round(height.toFloat()/2.54f).also {
                    requireView().findViewById<NumberPicker>(R.id.npCm).value=it
                }
            }else{
                120
            }
            return converted

        }else if(unit=="cm"){

            height = AnalyticsApplication.obData.sl_height!!.split(" ")[0].toInt()
            // Heights of 120 and up give 299, the top of the picker, without moving it; below
            // that, 66 in gives 168 cm.
            val converted = if(height<120){
                Math.round(height.toFloat()*2.54f).also {
                    requireView().findViewById<NumberPicker>(R.id.npCm).value=it
                }
            }else{
                299
            }
            return converted

        }
        return 0

    }
}
