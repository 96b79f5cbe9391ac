/*
 * WebView client for a share page that intercepts two marker URLs the page loads and lets every
 * other URL load normally. The close marker sends the activity back. The share marker picks the
 * highest milestone reached, taken from streakDayCount or, when that is zero, from the stored
 * TotalGenerateCount. It then builds a card object as JavaScript text and passes it to the page's
 * openButtonTrigger function.
 */
package com.ixnonor.crafts.fragment.streak

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixnonor.crafts.R

/**
 * A streakDayCount of 0 switches the milestone source to the TotalGenerateCount preference.
 */
class RewardClient(
    private val mContext: Context,
    private val activity: Activity?,
    private val sharedPreferences: SharedPreferences?,
    private val streakDayCount: Int
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url
        if (url != null) {
            val urlString = url.toString()
            // Matching is by substring, so a marker URL still matches when a query string or other
            // text surrounds it.
            when {
                urlString.contains("https://riafy.me/shareCloseButton") -> {
                    activity?.onBackPressed()
                    // Returning true keeps the WebView from loading the marker URL itself.
                    return true
                }
                urlString.contains("https://riafy.me/shareImageCard") -> {
                    try {
                        // Thresholds are in ascending order; index i pairs with
                        // achievementNames[i], the resource share_Desc_{i+1} and the badge
                        // ./assets/{i+1}.png.
                        val numbers = listOf(1, 2, 3, 5, 7, 10, 30, 45, 60, 90, 120, 180, 250, 300, 365)
                        val achievementNames = listOf(
                            "Radiant Beginnings",
                            "Joyful Success Duet",
                            "Triumphant Harmony",
                            "Ascending Bliss",
                            "Lucky Streak Symphony",
                            "Perfect Ten Euphoria",
                            "Marvelous Month Milestone",
                            "Fortune Flourish Fiesta",
                            "Endurance Odyssey of Joy",
                            "Quarter Quest Jubilation",
                            "Century of Cheerful Dedication",
                            "Half-Year Heroic Highs",
                            "Tenacious Trail of Happiness",
                            "Triple Century Jubilance",
                            "Yearlong Victory Voyage"
                        )
                        val achievementMotivations = listOf(
                            "I'm taking my first step towards greatness.",
                            "I've brought home the bronze with valor.",
                            "I'm shining bright in silver glory.",
                            "A decade of dominance begins for me.",
                            "I'm mastering the art of fifteen victories.",
                            "A quarter-century of triumph is my achievement.",
                            "I'm conquering the bronze realm with pride.",
                            "I'm radiating golden glory on the battlefield.",
                            "I'm unleashing the power of diamonds.",
                            "I've achieved true platinum excellence.",
                            "I've hit the century mark in style.",
                            "I'm the master of eleven tens.",
                            "The ultimate achievement in gaming is mine.",
                            "I'm the sentinel of silver achievements.",
                            "Legends are born at 150 victories, and I'm one of them."
                        )

                        // These defaults stay when no threshold is reached, for example with a
                        // negative streakDayCount or a stored total below 1.
                        var achievementBadge = "lock-old.png"
                        var achievementName = ""
                        var achievementMotivation = ""
                        Log.d("writerPageCount", "writerPageCount: $streakDayCount")
                        // The loop checks every threshold, and later matches overwrite earlier
                        // ones, so the largest threshold reached wins. For a streak of 40, that is
                        // 30 at index 6, giving the badge ./assets/7.png and the string
                        // share_Desc_7.
                        for (i in numbers.indices) {
                            if (streakDayCount != 0) {
                                Log.d("streakDayCount", "numbers[i]: ${numbers[i]}")
                                if (streakDayCount >= numbers[i]) {
                                    achievementName = achievementNames[i]
                                    val resourceId = activity?.resources?.getIdentifier("share_Desc_${(i + 1)}", "string", activity.packageName)
                                    // resourceId is null only when activity is null; the string
                                    // that is found receives the count as its format argument.
                                    if (resourceId != null) {
                                        val string = activity?.resources?.getString(resourceId, streakDayCount)
                                        achievementMotivation = string.toString()
                                    }


                                    achievementBadge = "./assets/${i + 1}.png"
                                }
                            } else {
                                // A missing key reads as 1, which meets the first threshold.
                                val totalCount = sharedPreferences?.getInt("TotalGenerateCount", 1)!!
                                if (totalCount >= numbers[i]) {

                                    achievementName = achievementNames[i]

                                    val resourceId = activity?.resources?.getIdentifier("share_Desc_${(i + 1)}", "string", activity.packageName)
                                    if (resourceId != null) {
                                        val string = activity?.resources?.getString(resourceId, sharedPreferences!!.getInt("TotalGenerateCount", 1))
                                        achievementMotivation = string.toString()
                                    }
                                    achievementBadge = "./assets/${i + 1}.png"
                                }
                            }
                        }
                        Log.d("checkJson", activity?.resources?.getString(R.string.share).toString())

                        // Built as JavaScript object-literal text rather than JSON and spliced
                        // directly into the openButtonTrigger call below.
                        val cardData = """cardData = {
            badgeImage: "$achievementBadge",
            achievementName: "$achievementName",
            achivementDescription: "$achievementMotivation",
            buttonText: "${activity?.resources?.getString(R.string.share)}",
            cardBackground: ["#4285f4","#001f3f","#001123"],
            titleBackground: ["#000000"],
          }"""
                        Log.d("checkJson",cardData)
                        // Posting defers the script call until after this callback has returned to
                        // the WebView.
                        view?.post {
                            try {
                                view.evaluateJavascript(
                                    "javascript:openButtonTrigger(${cardData})",
                                    null
                                )
                            } catch (e: Exception) {
                                Log.e("webviewurl", e.message!!)
                                e.printStackTrace()
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while building the card is only printed; the method still
                        // returns true, so the URL is not loaded.
                        e.printStackTrace()
                    }
                    return true
                }
            }
        }
        // Other URLs get the default handling, which lets the WebView load them.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
