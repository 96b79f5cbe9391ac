/*
 * Wraps one nullable string, starting empty, in a serializable mutable holder.
 */
package com.ixnonor.crafts.onboarding_v2.models

import java.io.Serializable

data class TextItem(var text: String? = "") : Serializable
