/*
 * Holds lifetime, monthly and six-month product ids, each empty by default.
 */
package com.ixnonor.crafts.onboarding_v2.iapPurchase

data class PremIds(
    var lifetime: String? = "",
    var monthly: String? = "",
    var sixMonth: String? = ""
)
