/*
 * Holds one streak milestone: its day count, title, description, reached flag, shown image and own
 * badge.
 */
package com.ixnonor.crafts.fragment.streak

data class StreaksDataModel(
    val number:Int,
    val title: String,
    val description:String,
    val isAchieved: Boolean,
    val image: String,
    val realImage:String,
)
