/*
 * Gathers a set of user selections in one mutable, Java-serializable record: fifteen nullable
 * string answers defaulting to empty, one nullable ProblemAreas value and one Int index.
 */
package com.ixnonor.crafts.onboarding_v2.models

import java.io.Serializable

/**
 * Every property has a default, so an instance can be built empty and filled in later. Null and an
 * empty string stay distinct states. A non-null sl_problemAre must itself be serializable, or Java
 * serialization of the whole object fails.
 */
data class ObSelectedData(
        var sl_gender:String? = "",
        var sl_problemAre : ProblemAreas? = null,
        var sl_fitness_level:String?="",
        var sl_yoga_level:String?="",
        var sl_push_ups_number:String?="",
        var sl_touch_floor_knee:String?="",
        var sl_daily_walk_hours:String?="",
        var sl_height:String?="",
        var sl_target_weight:String?="",
        var sl_current_weight:String?="",
        var sl_age:String?="",
        var sl_get_fitter:String?="",
        var sl_becom_relaxed:String?="",
        var sl_sleep_better:String?="",
        var sl_current_body_type:String?="",
        var sl_target_body_type:String?="",

        var selectedUnitIndex:Int?=0,


): Serializable
