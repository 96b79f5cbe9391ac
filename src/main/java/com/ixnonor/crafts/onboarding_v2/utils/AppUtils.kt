/*
 * Groups UI and formatting helpers bound to the Context given at construction: plain and styled
 * toasts, Glide image loading into an ImageView, date conversion and a connectivity check. Each
 * method stands alone and keeps no state between calls, except that the Toasty methods change
 * Toasty's global queue setting. The date methods that parse expect text in the
 * yyyy-MM-dd_HH:mm:ss form and return an empty string when parsing fails, while the timestamp
 * methods take seconds. Formatting uses the default locale and time zone.
 */
package com.ixnonor.crafts.onboarding_v2.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.ixnonor.crafts.R
import es.dmoral.toasty.Toasty
import java.text.SimpleDateFormat
import java.util.Calendar

class AppUtils(var mContext: Context) {

    fun toast(message: String) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows a short toast and cancels it after duration milliseconds, so it can end before
     * LENGTH_SHORT would; the no-argument Handler binds to the calling thread's Looper, so this
     * must be called from a thread that has one, such as the main thread.
     */
    fun showToastTime(text: String?, duration: Long) {
        val toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT)
        toast.show()
        Handler().postDelayed({ toast.cancel() }, duration)
    }

    fun showImage(url: String, imageView: ImageView, context: Context) {
        Log.d("knfjkldf", "showImageCIv called")
        Log.d("knfjkldf", "url : " + url)
        val ph = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.ic_check_white_24dp, null
        )!!

        // An empty url skips loading, leaving whatever the ImageView already shows.
        if (url.isNotEmpty()) {

            Glide.with(context)
                .load(url)
                .apply(
                    RequestOptions()
                        .placeholder(ph)
                )
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide continue with its own failure handling after the
                    // fallback drawable is set here.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        e.toString()
                        Log.d("knfjkldf", "fail2" + e)
                        imageView.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.ic_check_white_24dp, null
                            )
                        )
                        return false
                    }

                    // Returning true tells Glide the listener has handled the result, so Glide
                    // does not set it on the target; that is why the drawable is set on imageView
                    // by hand.
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        imageView.setImageDrawable(resource)
                        Log.d("knfjkldf", "success2")
                        return true
                    }
                })
                .dontAnimate().into(imageView)
        }
    }


    fun showToasty(msg: String) {
        val icon = ContextCompat.getDrawable(mContext,R.drawable.ic_clear_white_24dp)
        val row = ContextCompat.getColor(mContext,R.color.colorAccent)
        val colorWhite = ContextCompat.getColor(mContext,R.color.font_color_white)

        // Toasty's config is a global singleton, so allowQueue(true) here also applies to later
        // toasts elsewhere until showErrorToasty sets it back to false.
        Toasty.Config.getInstance()
            .allowQueue(true).apply()
        Toasty.custom(
            mContext, msg, icon, row, colorWhite, Toast.LENGTH_SHORT, false, true
        ).show()
    }

    fun showErrorToasty(msg: String) {
        val icon = ContextCompat.getDrawable(mContext,R.drawable.ic_check_white_24dp)
        val row = ContextCompat.getColor(mContext,R.color.colorAccent)
        val colorWhite = ContextCompat.getColor(mContext,R.color.font_color_white)

        // Turns queueing off globally, so this toast replaces one still on screen instead of
        // waiting behind it.
        Toasty.Config.getInstance()
            .allowQueue(false).apply()
        Toasty.custom(
            mContext, msg, icon, row, colorWhite, Toast.LENGTH_SHORT, false, true
        ).show()
    }

    public fun getMonthFromDate(stringDate: String): String {
        var date: String = ""
        try {
            // The underscore is a literal separator between date and time; text that does not
            // match makes parse throw, the catch leaves date empty and "" is returned.
            val dfs = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")
            val dfss = SimpleDateFormat("MMM")
            date = dfss.format(dfs.parse(stringDate))

        } catch (exception: Exception) {

        }
        return date
    }


    public fun timeStampToFormattedDate(timeStamp: String): String {
        // Input is seconds since the epoch and is multiplied by 1000, so "1" becomes 1000 ms; a
        // non-numeric string throws NumberFormatException, which is not caught here.
        val milliSeconds = timeStamp.toLong() * 1000
        val formatter = SimpleDateFormat("EEE, dd MMM")
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = milliSeconds
        return formatter.format(calendar.time)
    }

    public fun timeStampToMonth(timeStamp: String): String {
        val milliSeconds = timeStamp.toLong() * 1000
        val formatter = SimpleDateFormat("MMM")
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = milliSeconds
        return formatter.format(calendar.time)
    }


    public fun getFormattedDate(stringDate: String): String {
        var date: String = ""
        try {
            val dfs = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")
            val dfss = SimpleDateFormat("EEE, dd MMM")
            date = dfss.format(dfs.parse(stringDate))

        } catch (exception: Exception) {

        }
        return date
    }


    public fun getFormattedDateMonth(stringDate: String): String {
        var date: String = ""
        try {
            val dfs = SimpleDateFormat("yyyy-MM-dd_HH:mm:ss")
            val dfss = SimpleDateFormat("MMM yyyy")
            date = dfss.format(dfs.parse(stringDate))

        } catch (exception: Exception) {

        }
        return date
    }

    fun getToDayDateTime(): String {

        val dateTime = Calendar.getInstance().time
        // Puts a space between date and time, so its output does not match the underscore pattern
        // that the parsing methods here expect.
        val dateTimes = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateTime)

        return dateTimes
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07", 12 gives "12".
     */
    fun checkDigit(number: Int): String? {
        return if (number <= 9) "0$number" else number.toString()
    }


    // function to check Internet Connectivity
    fun isInternetAvailable(context: Context): Boolean {
        var result = false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // API 23 and up read the active network's capabilities, while older versions fall back to
        // the NetworkInfo type. Either way the answer depends only on the transport type, and no
        // active network gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val networkCapabilities = connectivityManager.activeNetwork ?: return false
            val actNw =
                connectivityManager.getNetworkCapabilities(networkCapabilities) ?: return false
            // Wi-Fi, cellular and Ethernet count as connected; any other transport, such as
            // Bluetooth alone, gives false.
            result = when {
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            connectivityManager.run {
                connectivityManager.activeNetworkInfo?.run {
                    result = when (type) {
                        ConnectivityManager.TYPE_WIFI -> true
                        ConnectivityManager.TYPE_MOBILE -> true
                        ConnectivityManager.TYPE_ETHERNET -> true
                        else -> false
                    }
                }
            }
        }
        return result
    }
}
