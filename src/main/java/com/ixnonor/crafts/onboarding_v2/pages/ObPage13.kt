/*
 * Shows an onboarding page where the user picks a target weight and its unit, lb or kg, on two
 * NumberPickers, and stores the choice as a "<number> <unit>" string in
 * AnalyticsApplication.obData, persisted through obPref.updateObData. On view creation,
 * checkLocalData restores or seeds the number and unit from the stored data. initPicker then sets
 * up the unit picker and, in a main-thread coroutine, the weight picker for 0 to 699. Changing the
 * unit runs convertUnits, which rescales the number through convertTo; changing the weight
 * rewrites only the number.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.util.Log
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

class ObPage13 : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_13, container, false)
    }

    /**
     * Index into dataUnits that the unit picker starts on; checkLocalData replaces it with the
     * stored selectedUnitIndex before initUnitPicker reads it.
     */
    var defaultUnitIndex = 0
    /**
     * Starting weight when nothing is stored; otherwise checkLocalData overwrites it with the
     * parsed stored number.
     */
    var defaultValue = 136
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initPicker, because the pickers start from the defaultValue and
        // defaultUnitIndex set here.
        checkLocalData()
        initPicker()

        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener {
            animatePulse(it)
            // The host activity must be OnBoardingMainActivity, or this cast throws
            // ClassCastException.
            val onBoardingMainActivity = context as OnBoardingMainActivity
            onBoardingMainActivity.openFragmentNow(ObPage14(), 14)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            val onBoardingMainActivity = context as OnBoardingMainActivity
            onBoardingMainActivity.openFragmentBackNow(ObPage12(), 12)
        }
    }

    /**
     * Brings the stored target weight in line with the selected unit, shows it, and seeds "136
     * <unit>" when the stored string is empty.
     */
    fun checkLocalData() {
        var sl_target_weight = AnalyticsApplication.obPref.obSelectedData.sl_target_weight
        try {
            // A null weight or index, or a string without a space, throws here; the empty catch
            // then skips the unit check.
            if (sl_target_weight!!.split(" ")[1] != dataUnits[AnalyticsApplication.obData.selectedUnitIndex!!]) {
                // convertTo reads obData.sl_target_weight rather than this local copy, so the
                // rescaled number comes from the in-memory data.
                sl_target_weight =
                    "${convertTo(dataUnits[AnalyticsApplication.obData.selectedUnitIndex!!])} ${dataUnits[AnalyticsApplication.obData.selectedUnitIndex!!]}"
                AnalyticsApplication.obData.sl_target_weight = sl_target_weight
                AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
            }
        } catch (e: Exception) {}
        try {
            // A null string passes this check and then throws at the !!, so it ends in the catch
            // that logs it.
            if (sl_target_weight != "") {
                defaultValue = sl_target_weight!!.split(" ")[0].toInt()
                currentlySelectedUnit = sl_target_weight.split(" ")[1]
                requireView().findViewById<TextView>(R.id.tvCm).text = defaultValue.toString()
                requireView().findViewById<TextView>(R.id.tvSelUnit).text = currentlySelectedUnit
                defaultUnitIndex = AnalyticsApplication.obPref.obSelectedData.selectedUnitIndex!!
                // The number is converted only when the displayed unit matches neither the
                // in-memory unit nor the stored one.
                if (dataUnits[AnalyticsApplication.obData.selectedUnitIndex!!] != currentlySelectedUnit) {
                    if (currentlySelectedUnit == dataUnits[defaultUnitIndex]) {
                        // do nothing
                    } else {
                        // do convert
                        defaultValue = convertTo(dataUnits[defaultUnitIndex])
                        currentlySelectedUnit = dataUnits[defaultUnitIndex]
                        AnalyticsApplication.obData.sl_target_weight =
                            "$defaultValue ${dataUnits[defaultUnitIndex]}"
                    }
                }
                requireView().findViewById<TextView>(R.id.tvCm).text = defaultValue.toString()
                requireView().findViewById<TextView>(R.id.tvSelUnit).text =
                    currentlySelectedUnit
            } else {
                // Empty string: the page starts at defaultValue in the stored unit, and that pair
                // is saved at once.
                defaultUnitIndex = AnalyticsApplication.obPref.obSelectedData.selectedUnitIndex!!
                currentlySelectedUnit = dataUnits[defaultUnitIndex]
                requireView().findViewById<TextView>(R.id.tvCm).text = defaultValue.toString()
                requireView().findViewById<TextView>(R.id.tvSelUnit).text = currentlySelectedUnit
                AnalyticsApplication.obData.sl_target_weight =
                    "${defaultValue} ${currentlySelectedUnit}"
                AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
            }
        } catch (e: Exception) {
            Log.e("dfdsfdsf", "$sl_target_weight")
        }
    }

    fun initPicker() {
        // The unchecked cast holds because the loop fills every slot before the picker is given
        // the array.
        val data = arrayOfNulls<String>(700) as Array<String>
        initUnitPicker()

        // launch posts the block to the main thread, so it runs after this call returns and after
        // initUnitPicker.
        MainScope().launch {
            withContext(Dispatchers.Main) {
                val size: Int = data.size
                for (i in 0 until size) {
                    data[i] = i.toString()
                    try {
                        // The picker is configured once, on the last pass, when all 700 labels
                        // from "0" to "699" exist.
                        if (i == data.size - 1) {
                            requireView().findViewById<NumberPicker>(R.id.npweight).minValue =
                                0
                            requireView().findViewById<NumberPicker>(R.id.npweight).maxValue =
                                data.size - 1
                            requireView().findViewById<NumberPicker>(R.id.npweight).displayedValues =
                                data
                            requireView().findViewById<NumberPicker>(R.id.npweight).value =
                                defaultValue
                            requireView().findViewById<NumberPicker>(R.id.npweight)
                                .setOnValueChangedListener(object : NumberPicker.OnValueChangeListener {
                                    // Each scroll saves the new number with the current unit. For
                                    // example, 150 while lb is selected is stored as "150 lb".
                                    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
                                        requireView().findViewById<TextView>(R.id.tvCm).text =
                                            newVal.toString()
                                        AnalyticsApplication.obData.sl_target_weight =
                                            "${newVal} $currentlySelectedUnit"
                                        AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                                    }

                                })
                        }
                    } catch (e: Exception) {

                    }
                }
            }
        }

    }

    /**
     * Unit labels shown by the unit picker; an index into this array is what
     * obData.selectedUnitIndex holds.
     */
    val dataUnits = arrayOf("lb", "kg")
    /**
     * Unit of the number on screen; convertUnits compares against it to decide whether a
     * conversion is needed.
     */
    var currentlySelectedUnit = "lb"

    fun initUnitPicker() {
        requireView().findViewById<NumberPicker>(R.id.npweightUnit).minValue = 0
        requireView().findViewById<NumberPicker>(R.id.npweightUnit).maxValue = dataUnits.size - 1
        requireView().findViewById<NumberPicker>(R.id.npweightUnit).displayedValues = dataUnits
        requireView().findViewById<NumberPicker>(R.id.npweightUnit).value = defaultUnitIndex
        requireView().findViewById<NumberPicker>(R.id.npweightUnit).descendantFocusability =
            NumberPicker.FOCUS_BLOCK_DESCENDANTS
        requireView().findViewById<NumberPicker>(R.id.npweightUnit)
            .setOnValueChangedListener { picker, oldVal, newVal ->
                AnalyticsApplication.obData.selectedUnitIndex = newVal
                convertUnits(newVal)
            }
    }

    fun convertUnits(unitIndex: Int) {
        try {
            // Choosing the unit already shown skips conversion; only the label below is refreshed.
            if (currentlySelectedUnit != dataUnits[unitIndex]) {
                var v = if (dataUnits[unitIndex] == "lb") {
                    convertTo("lb")
                } else if (dataUnits[unitIndex] == "kg") {
                    convertTo("kg")
                } else {
                    0
                }
                requireView().findViewById<NumberPicker>(R.id.npweight).value = v
                requireView().findViewById<TextView>(R.id.tvCm).text = v.toString()
                // This main-thread call first runs on to the end and sets currentlySelectedUnit,
                // so the coroutine saves v with the new unit.
                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        AnalyticsApplication.obData.sl_target_weight =
                            "${v} $currentlySelectedUnit"
                        AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The label and currentlySelectedUnit are updated even when the conversion above threw.
        requireView().findViewById<TextView>(R.id.tvSelUnit).text = dataUnits[unitIndex]
        currentlySelectedUnit = dataUnits[unitIndex]
    }

    // Converts the stored target weight into the given unit (1 kg = 2.205 lb)
    fun convertTo(unit: String): Int {
        return if (unit == "lb") {
            // Example: a stored "136 kg" gives v = 136. 136 × 2.205 = 299.88, which rounds to 300,
            // and the weight picker also moves to 300.
            var v = AnalyticsApplication.obData.sl_target_weight!!.split(" ")[0].toInt()
            // From 700 upward the result falls back to 1000 and the picker is left where it is.
            var new = 1000
            if (v < 700) {
                new = Math.round(v * 2.205f)
                requireView().findViewById<NumberPicker>(R.id.npweight).value = new
            }
            new
        } else if (unit == "kg") {
            var v = AnalyticsApplication.obData.sl_target_weight!!.split(" ")[0].toInt()
            // Example: "300 lb" gives 300 / 2.205 ≈ 136.05, which rounds to 136. From 1000 upward
            // the result falls back to 700 without moving the picker.
            var new = 700
            if (v < 1000) {
                new = Math.round(v / 2.205f)
                requireView().findViewById<NumberPicker>(R.id.npweight).value = new
            }
            new
        } else {
            // Any unit other than lb or kg converts to 0.
            0
        }
    }

}
