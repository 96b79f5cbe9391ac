/*
 * Shows an age picker with values 0 to 99 and records the chosen age as sl_age on the shared
 * AnalyticsApplication.obData. onViewCreated first loads any stored age through checkLocalData,
 * then builds the picker with initPicker, so the stored value becomes the picker's starting
 * position. Each scroll and the final button press write sl_age and pass obData to
 * obPref.updateObData. The button then moves the host activity to page 16, and the back control
 * returns to page 14.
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

class ObPage15 : Fragment() {

    /**
     * Starting picker position when no age is stored. checkLocalData overwrites it, so it must run
     * before initPicker reads it.
     */
    var defaultValue = 26

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_15, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be OnBoardingMainActivity, because every click handler casts context to it
        // and the cast throws otherwise.
        checkLocalData()
        initPicker()
        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener {
            it.animatePulse()
            // The picker value equals its label because displayedValues[i] is i as text, so value
            // 42 stores "42".
            AnalyticsApplication.obData.sl_age = requireView().findViewById<NumberPicker>(R.id.npweight).value.toString()
            AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)

            (context as OnBoardingMainActivity).openFragmentNow(ObPage16(),16)
        }

        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage14(),14)
        }
    }

    fun checkLocalData() {
        val data = AnalyticsApplication.obPref.obSelectedData.sl_age
        // Only a non-empty stored age is used. For example, "31" sets defaultValue to 31 and shows
        // 31 in tvCm before the picker is set up.
        if (data != "") {
            defaultValue = data!!.toInt()
            requireView().findViewById<TextView>(R.id.tvCm).setText(defaultValue.toString())
        }
    }

    fun initPicker() {
        val data = arrayOfNulls<String>(100)

        MainScope().launch {
            withContext(Dispatchers.Main) {

                // Fills the labels "0" to "99" and configures the picker only on the last index,
                // 99, once every label is in place. NumberPicker needs at least maxValue -
                // minValue + 1 = 100 labels.
                data.indices.forEach {
                    data[it] = it.toString()
                    try {
                        // Any exception thrown while configuring the picker is dropped, and the
                        // picker keeps its layout defaults.
                        if (it == data.size - 1) {//end
                            requireView().findViewById<NumberPicker>(R.id.npweight).minValue = 0
                            requireView().findViewById<NumberPicker>(R.id.npweight).maxValue = data.size - 1
                            requireView().findViewById<NumberPicker>(R.id.npweight).displayedValues = data
                            requireView().findViewById<NumberPicker>(R.id.npweight).value = defaultValue
                            requireView().findViewById<NumberPicker>(R.id.npweight).setOnValueChangedListener(object : NumberPicker.OnValueChangeListener{
                                override fun onValueChange(
                                    picker: NumberPicker?,
                                    oldVal: Int,
                                    newVal: Int
                                ) {
                                    requireView().findViewById<TextView>(R.id.tvCm).setText(newVal.toString())
                                    AnalyticsApplication.obData.sl_age = newVal.toString()
                                    AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                                }

                            })

                        }
                    } catch (e: Exception) {
                        //just ignore
                    }

                }
            }
        }
    }
}
