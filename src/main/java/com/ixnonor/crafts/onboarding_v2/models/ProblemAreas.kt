/*
 * Holds four nullable integer counts, each starting at zero, in one serializable mutable holder.
 */
package com.ixnonor.crafts.onboarding_v2.models

import java.io.Serializable

data class ProblemAreas(
    var arms : Int? = 0,
    var chest : Int? = 0,
    var legsandthighs : Int? = 0,
    var belly : Int? = 0
) : Serializable
