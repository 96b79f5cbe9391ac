/*
 * Plain holder pairing a nullable text value with a nullable bold flag.
 */
package com.ixnonor.crafts.fragment.newTracking.stories.model

class StoryModel(var text: String?, var bold: Boolean?) {

}
