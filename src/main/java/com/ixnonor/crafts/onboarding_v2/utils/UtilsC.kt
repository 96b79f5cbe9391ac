/*
 * Top-level helpers that extract a YouTube video id from a link, View extensions for backgrounds,
 * tints, text color, a loading GIF, a pulse animation and HTML links, and a weight conversion that
 * reads the current weight from AnalyticsApplication.obData. Several extensions have
 * plain-function twins for callers that pass the view as an argument.
 */
package com.ixnonor.crafts.onboarding_v2.utils

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import java.util.regex.Pattern

fun getVideoId(videoUrl: String?): String {
    var videoID: String = ""
    // Group 1 captures the id that follows watch?v=, v/, embed/, youtu.be/ or a user path,
    // stopping at &, #, ? or a newline, so a youtu.be link with ?t=5 after the id yields just the
    // id. No match returns an empty string.
    val regex = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:" +
            "watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
    val pattern = Pattern.compile(
        regex, Pattern.CASE_INSENSITIVE
    )
    // A null url is matched as an empty string.
    val matcher = pattern.matcher(videoUrl ?: "")
    if (matcher.find()) {
        videoID = matcher.group(1)
    }

    return videoID
}


fun View.changeBg(drawable: Int, context: Context) {
    background = ContextCompat.getDrawable(context, drawable)
}

// Callers use these in both forms: as extensions and with the receiver as the first argument.
@JvmName("changeBgOf") fun changeBg(view: View, drawable: Int, context: Context) = view.changeBg(drawable, context)
/**
 * The JvmName annotations are required because an extension compiles to a static method that takes
 * its receiver first, so each wrapper would otherwise clash with its extension's JVM signature.
 */
@JvmName("changeTextColorOf") fun changeTextColor(view: TextView, color: Int, context: Context) = view.changeTextColor(color, context)
@JvmName("showLoadingGifOn") fun showLoadingGif(view: ImageView, context: Context) = view.showLoadingGif(context)
@JvmName("animatePulseOf") fun animatePulse(view: View) = view.animatePulse()
@JvmName("fromHtmlHyperOf") fun String.fromHtmlHyper() = fromHtmlHyper(this)

/**
 * Takes a color value, not a resource id, and sets it as the image tint list; changeTint2 instead
 * resolves a resource id through the view's context.
 */
fun ImageView.changeTint(color: Int) {
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color));

}

fun TextView.changeTextColor(color: Int, context: Context) {
    setTextColor(ContextCompat.getColor(context, color))
}

fun ImageView.showLoadingGif(context: Context) {
    Glide.with(context)
        .asGif()
        .load(R.drawable.spinner_anim)
        .into(this)

}



fun ImageView.changeTint2(color: Int) {
    setColorFilter(ContextCompat.getColor(context, color));
}



/**
 * Plays a 200 ms pulse; the listener does nothing, and any exception is swallowed, so a failure
 * just leaves the view unanimated.
 */
fun View.animatePulse() {
    try {
    YoYo.with(Techniques.Pulse)
        .duration(200)
        .withListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
        .playOn(this)
    } catch (e: Exception) {

    }
}


/**
 * Wraps the view's current text, as a plain string, in an anchor to url; LinkMovementMethod is
 * what makes a tap on the link open it.
 */
fun TextView.makeHyperLink(url: String) {
    text = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        Html.fromHtml("<a href='$url'>$text</a>", Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml("<a href='$url'>$text</a>");
    }
    movementMethod = LinkMovementMethod.getInstance()
    isClickable = true
}

fun fromHtmlHyper(source: String): Spanned {
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
        Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(source);
    }
}

fun convertAllValues(unitIndex: Int) {
   val possibleWeightUnits = arrayOf("lb,kg")
    var possibleHeightUnits = arrayOf("in", "cm")
    val currentWeight = AnalyticsApplication.obPref.obSelectedData.sl_current_weight!!
    val targetWeight = AnalyticsApplication.obPref.obSelectedData.sl_target_weight!!
    val height = AnalyticsApplication.obPref.obSelectedData.sl_height!!
}

fun convertToUnit(unit: Int, weight: Int) {

}

/**
 * Converts the stored current weight to the given unit and returns it rounded; units other than
 * "lb" and "kg" return 0.
 */
fun convertTo(unit:String) :Int{
Log.e("aidfhlf",AnalyticsApplication.obData.sl_current_weight+" this to->")
    Log.e("aidfhlf","convert to "+unit +" called")
    if(unit == "lb"){

        var finals = 1000

        val data = AnalyticsApplication.obData.sl_current_weight!!

        // Only the number before the first space is used, so "80 kg" gives 80; a non-integer there
        // throws NumberFormatException.
        val rawWeight = data.split(" ")[0].toInt()

        // Below 700 the value is multiplied by 2.205 and rounded, so 80 becomes 176; otherwise
        // 1000 is returned.
        if(rawWeight < 1400/2) {
           finals = Math.round(rawWeight * 2.205f)
        }
      return finals
    }

    else if(unit == "kg"){
        var finals = 700

        val data = AnalyticsApplication.obData.sl_current_weight!!

        val rawWeight = data.split(" ")[0].toInt()

        // Below 1000 the value is divided by 2.205 and rounded, so 176 becomes 80; otherwise 700
        // is returned.
        if(rawWeight < 1000) {
            finals = Math.round(rawWeight / 2.205f)
        }


        return finals
    }

    return 0
   }
