/*
 * Top-level stories response, mapping the JSON keys version and home onto fields.
 */
package com.ixnonor.crafts.fragment.newTracking.stories.model

import com.google.gson.annotations.SerializedName

import unnamed.HomeClass

data class BaseClass(
    @SerializedName("version")
    val version: Int,
    @SerializedName("home")
    val home: HomeClass
)
