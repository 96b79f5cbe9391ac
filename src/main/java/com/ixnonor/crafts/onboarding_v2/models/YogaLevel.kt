/*
 * Pairs two nullable strings with a nullable integer; defaults are empty strings and zero.
 */
package com.ixnonor.crafts.onboarding_v2.models

import java.io.Serializable

data class YogaLevel(
    var title: String? = "",
    var subtitle: String? = "",
    var signalStrenth: Int? = 0
) : Serializable
