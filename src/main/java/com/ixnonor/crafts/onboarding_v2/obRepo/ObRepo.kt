package com.ixnonor.crafts.onboarding_v2.obRepo

import com.ixnonor.crafts.onboarding_v2.models.TextItem
import com.ixnonor.crafts.onboarding_v2.models.YogaLevel

import java.util.ArrayList

/**
 * Each call builds a new list, so callers may change the result without affecting later calls; the
 * order here is the order shown on screen.
 */
val yogaLevels: ArrayList<YogaLevel> get() {
    val pList = ArrayList<YogaLevel>()
    pList.add(YogaLevel("Beginner", "I've never practiced yoga", 30))
    pList.add(YogaLevel("Experienced Beginner", "I've had a few introductory classes", 50))
    pList.add(YogaLevel("Intermediate", "I've trained regularly but for a short time", 70))
    pList.add(YogaLevel("Advanced", "I'm a pro and ready for the hardest poses", 90))
    return pList
}

/**
 * Stored answers are the label text itself, so editing a label stops it matching a previously
 * saved answer.
 */
val pushUpsList: ArrayList<TextItem> get() {
    val pList = ArrayList<TextItem>()
    pList.add(TextItem("Less than 20"))
    pList.add(TextItem("20-38"))
    pList.add(TextItem("More than 35"))
    pList.add(TextItem("I don't know"))
    return pList
}

fun getTouchFloorWithoutKnees(): ArrayList<TextItem> {
    val pList = ArrayList<TextItem>()
    pList.add(TextItem("I can't"))
    pList.add(TextItem("I can touch the floor with my fingertips"))
    pList.add(TextItem("I can touch the floor with the palm of my hands"))
    return pList
}

val howMuchYouWalk: ArrayList<TextItem> get() {
    val pList = ArrayList<TextItem>()
    pList.add(TextItem("Less than 1 hour"))
    pList.add(TextItem("1-2 hours"))
    pList.add(TextItem("More than 2 hours"))
    return pList
}

fun getFitnessLevel(): ArrayList<TextItem> {
    val pList = ArrayList<TextItem>()
    pList.add(TextItem("Beginner"))
    pList.add(TextItem("Intermediate"))
    pList.add(TextItem("Advanced"))
    return pList
}

/**
 * Female and male lists share the same positions for Arms, Legs and Belly; only the third entry
 * differs.
 */
val problemAreasFemale: ArrayList<TextItem> get() {
    val pList = ArrayList<TextItem>()
    pList.add(TextItem("Arms"))
    pList.add(TextItem("Legs"))
    pList.add(TextItem("Breasts"))
    pList.add(TextItem("Belly"))
    return pList
}

val problemAreasMale: ArrayList<TextItem> get() {
    val pList = ArrayList<TextItem>()
    pList.add(TextItem("Arms"))
    pList.add(TextItem("Legs"))
    pList.add(TextItem("Pecs"))
    pList.add(TextItem("Belly"))
    return pList
}
