/*
 * Holds a pack's display fields as mutable values that Java serialization can write and read
 * whole.
 */
package com.ixnonor.crafts.onboarding_v2.models

import java.io.Serializable

/**
 * tId defaults to null, while every text field defaults to an empty string.
 */
data class PremiumPack(
    var tId: Int? = null,
    var heading: String? = "",
    var duration: String? = "",
    var price: String? = "",
    var billed_msg: String? = "",
    var week_price: String? = "",
    var per_week: String? = ""
) : Serializable
