/*
 * Stores app settings in a SharedPreferences file named after the package. Most values go through
 * getData and putData as strings, the premium ids and pack list as Gson JSON, and the current
 * fragment as a native int. One Editor created in init serves every write, and each write is
 * committed synchronously.
 */
package com.ixnonor.crafts.onboarding_v2.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixnonor.crafts.onboarding_v2.iapPurchase.PremIds
import com.ixnonor.crafts.onboarding_v2.models.PremiumPack

class AppPref(val context: Context) {
    val PRIVATE_MODE = 0
    val sharedPref: SharedPreferences
    var editor: SharedPreferences.Editor
    val gson = Gson()

    init {
        sharedPref = context.getSharedPreferences(context.packageName, PRIVATE_MODE)
        editor = sharedPref.edit()
    }

    /**
     * Returns an empty string when the key has never been written.
     */
    fun getData(name: String): String {
        return sharedPref.getString(name, "").toString()
    }

    fun putData(name: String, value: String) {
        editor.putString(name, value)
        editor.commit()
    }

    /**
     * Only a stored "1" counts as finished; "0", an empty value or anything else gives false.
     */
    fun isOnBoardingFinished(): Boolean {
        val status = getData("onBoardingStatus")
        if (status.equals("0")) {
            return false
        }
        if (status.equals("1")) {
            return true
        } else {
            return false
        }
    }


    /**
     * Values other than 0 and 1 write nothing and leave the previous status in place.
     */
    fun setOnBoardingStatus(status: Int) {
        when (status) {
            0 -> {
                putData("onBoardingStatus", "0")
            }

            1 -> {
                putData("onBoardingStatus", "1")
            }

        }
    }


    fun setBottomMenuIdCand(id: Int) {
        putData("bottomMenuIdCand", id.toString())
    }

    /**
     * An unset key yields an empty string, so toInt throws NumberFormatException unless
     * setBottomMenuIdCand has run first.
     */
    fun getBottomMenuIdCand(): Int {
        return getData("bottomMenuIdCand").toInt()
    }


    /**
     * Uses getInt because setCurrentFragment stores a real int, not a string; returns 20 when
     * nothing is stored.
     */
    fun getCurrentFragment(): Int {
        return sharedPref.getInt("currentFragment", 20)
    }

    fun setCurrentFragment(fragId: Int) {
        editor.putInt("currentFragment", fragId)
        editor.commit()
    }


    val premiumIds: PremIds get() {
        // Malformed JSON makes Gson throw, and the catch substitutes a default PremIds.
        try {
            return gson.fromJson(
                getData("prefPremiumIds"),
                PremIds::class.java
            )
        } catch (_: Exception) {

            return PremIds()
        }
    }

    fun insertPremIds(premId: PremIds) {
        val json = gson.toJson(premId)
        putData("prefPremiumIds", json);
    }

    fun saveToPremiumPacksLocal(list: ArrayList<PremiumPack>) {
        val json = gson.toJson(list)
        putData("premiumPacksList", json)
    }
}
