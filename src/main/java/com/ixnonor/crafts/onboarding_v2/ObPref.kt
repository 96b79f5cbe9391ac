/*
 * Keeps onboarding choices in the app's SharedPreferences file, which is named after the package
 * and opened in mode 0. All writes go through one shared editor and are committed at once. The
 * selected data is stored as Gson JSON under "obData" and the gender as an int under "obgender".
 * The property forms at the bottom only call the matching functions.
 */
package com.ixnonor.crafts.onboarding_v2

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.ixnonor.crafts.onboarding_v2.models.ObSelectedData

class ObPref(val context: Context) {

    val sharedPref: SharedPreferences=context.getSharedPreferences(context.packageName,0)
    val PRIVATE_MODE = 0
    var editor: SharedPreferences.Editor = sharedPref.edit()
    val gson=Gson()

    fun getData(name:String): String {
        // A key that was never written returns the empty string, which getObSelectedData treats as
        // no saved data.
        return sharedPref.getString(name, "").toString()
    }

    fun putData(name: String, value: String) {
        editor.putString(name, value)
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit()
    }

    fun putIntegerData(name: String, value: Int) {
        editor.putInt(name, value)
        editor.commit()
    }

    fun setObSelectedGender(gender:Int){
        putIntegerData("obgender",gender)
    }
    fun getObSelectedGender():Int{
        // Returns 20 until a gender has been stored.
        return sharedPref.getInt("obgender",20)
    }

    fun updateObData(obSelectedData: ObSelectedData){
        val json= gson.toJson(obSelectedData)
        putData("obData",json)
    }

    lateinit var obData: ObSelectedData
    fun getObSelectedData():ObSelectedData{
        val jsonData=getData("obData")
        // obData is reassigned on every call, so reading it before the first call throws
        // UninitializedPropertyAccessException.
        obData = if (jsonData!="")
            gson.fromJson(jsonData, ObSelectedData::class.java)
        else ObSelectedData()
        return obData
    }

    // Property forms of the functions above, for the callers that read or assign them as properties.
    val obSelectedData: ObSelectedData @JvmName("obSelectedDataProperty") get() = getObSelectedData()
    var obSelectedGender: Int
        @JvmName("obSelectedGenderProperty") get() = getObSelectedGender()
        @JvmName("obSelectedGenderProperty") set(gender) = setObSelectedGender(gender)
}
