/*
 * Shows an onboarding step where the user picks a body weight from 0 to 699 and a unit of lb or
 * kg, starting from a saved weight string in the form "number unit". checkLocalData runs first and
 * fills defaultValue, currentlySelectedUnit and defaultUnitIndex, converting the saved number when
 * its unit differs from the chosen unit index. initPicker and initUnitPicker then read those
 * fields to set up the two pickers. Picker and unit changes are written to
 * AnalyticsApplication.obData.sl_current_weight and persisted through obPref.updateObData.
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
import kotlin.math.roundToInt

class ObPage14 : Fragment() {

    /**
     * Weight used when no saved value exists; it is replaced when a saved value is parsed, and
     * restored when picker setup fails.
     */
    var defaultValue = 136
    var currentlySelectedUnit = "lb"

    /**
     * Index into dataUnits for the unit picker; 0 is lb, which matches the default unit above.
     */
    var defaultUnitIndex = 0;

    val dataUnits = arrayOf(
        "lb",
        "kg",
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.ob_page_14, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: checkLocalData sets the fields that initPicker and initUnitPicker then
        // apply to the pickers.
        checkLocalData()
        initPicker()

        // The context is cast to OnBoardingMainActivity, so both clicks throw if the fragment is
        // hosted by any other activity.
        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener{
            animatePulse(it)

            (context as OnBoardingMainActivity).openFragmentNow(ObPage15(),15)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener{
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage13(),13)
        }
    }


    fun checkLocalData(){
        // Reads the persisted copy, obPref.obSelectedData, while the conversions and updates below
        // act on the in-memory obData.
        var localData = AnalyticsApplication.obPref.obSelectedData.sl_current_weight

        try{
            // A null value or a string without a space throws here, and the empty catch skips
            // straight to the second block.
            var currentUnit = localData!!.split(" ")[1]

            if(currentUnit != dataUnits[AnalyticsApplication.obData.selectedUnitIndex!!])
            {
                // convertTo reads obData.sl_current_weight, not localData, so the converted number
                // comes from the in-memory copy.
                var weightt = convertTo(dataUnits[AnalyticsApplication.obData.selectedUnitIndex!!])
                localData = "${weightt} "+dataUnits[AnalyticsApplication.obData.selectedUnitIndex!!]

                AnalyticsApplication.obData.sl_current_weight = localData
                AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
            }
        }
        catch (e : Exception)
        {

        }

        try {
            // A null localData also passes this test, then throws at the !! below, which leaves
            // the fields at their defaults.
            if (localData != "") {
                defaultValue = localData!!.split(" ")[0].toInt()
                currentlySelectedUnit = localData!!.split(" ")[1]

                requireView().findViewById<TextView>(R.id.tvCm).text = defaultValue.toString()
                requireView().findViewById<TextView>(R.id.tvSelUnit).text = currentlySelectedUnit

                // The unit index here comes from the persisted copy, whereas the first block
                // compared against obData.
                defaultUnitIndex =
                    AnalyticsApplication.obPref.obSelectedData.selectedUnitIndex!!

                if (currentlySelectedUnit != dataUnits[defaultUnitIndex]) {

                    defaultValue = convertTo(dataUnits[defaultUnitIndex])
                    currentlySelectedUnit = dataUnits[defaultUnitIndex]

                    // Only obData is updated in this branch; nothing is persisted here.
                    AnalyticsApplication.obData.sl_current_weight = "${defaultValue} " + dataUnits[defaultUnitIndex]
                }


                requireView().findViewById<TextView>(R.id.tvCm).text = defaultValue.toString()
                requireView().findViewById<TextView>(R.id.tvSelUnit).text = currentlySelectedUnit
            } else {
                defaultUnitIndex =
                    AnalyticsApplication.obPref.obSelectedData.selectedUnitIndex!!

                requireView().findViewById<TextView>(R.id.tvCm).text = defaultValue.toString()
                requireView().findViewById<TextView>(R.id.tvSelUnit).text = currentlySelectedUnit

                // An empty saved value is replaced by the defaults, "136 lb", so later parsing
                // finds both a number and a unit.
                AnalyticsApplication.obData.sl_current_weight = "${defaultValue} $currentlySelectedUnit"
                AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
            }
        } catch (e: Exception) {

        }

    }

    fun initPicker() {

        // Holds the labels "0" through "699", so each picker index equals the weight it shows.
        val data = arrayOfNulls<String>(700)
        initUnitPicker()

        // MainScope dispatches the block to the main thread, so it runs after onViewCreated
        // returns; withContext(Dispatchers.Main) keeps it on that thread.
        MainScope().launch {

            withContext(Dispatchers.Main) {
                val len = data.size
                for (i in 0 until len) {
                    data[i] = i.toString()
                    // The picker is configured only once, after the last label has been written.
                    if (i == data.size - 1) {
                        Log.e("ajdhakjsd","1111")
                        try {
                            requireView().findViewById<NumberPicker>(R.id.npweight).minValue = 0
                            requireView().findViewById<NumberPicker>(R.id.npweight).maxValue = data.size - 1
                            requireView().findViewById<NumberPicker>(R.id.npweight).displayedValues = data
                            requireView().findViewById<NumberPicker>(R.id.npweight).value = defaultValue

                            requireView().findViewById<NumberPicker>(R.id.npweight).setOnValueChangedListener(object :
                                NumberPicker.OnValueChangeListener {
                                override fun onValueChange(p0: NumberPicker?, oldVal: Int, newVal: Int) {
                                    requireView().findViewById<TextView>(R.id.tvCm).text = newVal.toString()

                                    // The saved unit is whatever currentlySelectedUnit holds when
                                    // the value changes, so the number stays paired with the unit
                                    // picker.
                                    AnalyticsApplication.obData.sl_current_weight = "$newVal "+currentlySelectedUnit
                                    AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                                }
                            })
                        }catch (e:Exception){

                            // On failure only the fields go back to their defaults; the views keep
                            // whatever was already set on them.
                            defaultValue = 136
                            currentlySelectedUnit = "lb"
                            defaultUnitIndex = 0
                        }
                    }
                }
            }
        }
    }

    fun initUnitPicker() {
        requireView().findViewById<NumberPicker>(R.id.npweightUnit).minValue = 0
        requireView().findViewById<NumberPicker>(R.id.npweightUnit).maxValue = dataUnits.size - 1
        requireView().findViewById<NumberPicker>(R.id.npweightUnit).displayedValues = dataUnits
        requireView().findViewById<NumberPicker>(R.id.npweightUnit).value = defaultUnitIndex
        // Blocking descendant focus keeps the unit from being typed into the picker's text field,
        // so it can only be scrolled.
        requireView().findViewById<NumberPicker>(R.id.npweightUnit).descendantFocusability = (NumberPicker.FOCUS_BLOCK_DESCENDANTS)

        requireView().findViewById<NumberPicker>(R.id.npweightUnit).setOnValueChangedListener { picker, oldVal, newVal ->

            AnalyticsApplication.obData.selectedUnitIndex = newVal

            // The selectedUnitIndex set above reaches storage with the save in convertUnits.
            convertUnits(newVal)
        }
    }

    fun convertUnits(index: Int) {
        var value = 0

        try {
            // Choosing the unit that is already shown skips conversion and only refreshes the
            // label below.
            if(currentlySelectedUnit != dataUnits[index]) {
                if (dataUnits[index] == "lb") {
                    value = convertTo("lb")
                }
                else if (dataUnits[index] == "kg") {
                    value = convertTo("kg")

                }

                requireView().findViewById<NumberPicker>(R.id.npweight).value = value
                requireView().findViewById<TextView>(R.id.tvCm).text = value.toString()

                // The launched block runs after this method returns, and by then
                // currentlySelectedUnit has been set to dataUnits[index] below. The saved string
                // therefore pairs the converted number with the new unit.
                MainScope().launch {
                    withContext(Dispatchers.IO)
                    {
                        AnalyticsApplication.obData.sl_current_weight = "$value "+currentlySelectedUnit
                        AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                    }
                }
            }
        }
        catch (e: Exception) {
            // A failed conversion still falls through, switching the unit label and field below
            // while the number stays unconverted.
            e.printStackTrace()
        }

        requireView().findViewById<TextView>(R.id.tvSelUnit).text = dataUnits[index]

        currentlySelectedUnit = dataUnits[index]
    }

    // Converts the stored weight into the given unit; out-of-range weights map to fixed values
    fun convertTo(unit: String) : Int {

        var value = 0

        if(unit == "lb")
        {
            var localValue = AnalyticsApplication.obData.sl_current_weight
            // Throws when the stored weight is null or not in "number unit" form; both callers
            // wrap the call in try.
            var weight = localValue!!.split(" ")[0].toInt()

            if(weight<700) {
                // Example: 62 kg becomes 62 × 2.205 = 136.71, which rounds to 137 lb.
                value = (weight*2.205f).roundToInt()
                requireView().findViewById<NumberPicker>(R.id.npweight).value = value
            } else
            {
                // 1000 is at or above the kg branch's bound, so converting it back yields 700.
                value = 1000
            }
        }
        else if(unit == "kg")
        {
            var localValue = AnalyticsApplication.obData.sl_current_weight
            var weight = localValue!!.split(" ")[0].toInt()

            if(weight<1000)
            {
                // Example: 136 lb becomes 136 / 2.205 = 61.68, which rounds to 62 kg.
                value = (weight/2.205f).roundToInt()
                requireView().findViewById<NumberPicker>(R.id.npweight).value = value
            } else
            {
                value = 700
            }
        }


        return value
    }

}
