/*
 * Holds an optional integer id plus type and response strings, all nullable and Java-serializable.
 */
package com.ixnonor.crafts.onboarding_v2.models

import java.io.Serializable

data class ApiDataRepo(var tId: Int? = null,
                       var type: String? = "",
                       var response: String? = "") : Serializable
