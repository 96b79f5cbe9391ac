/*
 * Implements NumberPicker's value-change callback with an empty body, so value changes do nothing.
 */
package com.ixnonor.crafts.onboarding_v2.utils

import android.widget.NumberPicker

internal class NumberPickerListener : NumberPicker.OnValueChangeListener {

    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {


    }


}
