/*
 * Plays a sequence of story pages fetched from a web service, each page with up to three lines of
 * text plus a top and a bottom image, timed by a StoriesProgressView. onCreate checks connectivity
 * and calls storiesFromAPI. Its Retrofit callback flattens every page of every story into parallel
 * lists indexed by page, shows page 0 and starts the progress view with one segment per page. The
 * progress view then drives onNext and onPrev, which move the shared counter and redraw texts,
 * fonts and images from those lists; onComplete closes the screen. Two tap zones step back or
 * skip, and pause playback while held.
 */
package com.ixnonor.crafts.fragment.newTracking.stories

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixnonor.crafts.R
import com.ixnonor.crafts.fragment.newTracking.stories.model.BaseClass

import java.lang.reflect.Type
import java.util.ArrayList

import jp.shts.android.storiesprogressview.StoriesProgressView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is its own StoriesProgressView listener, so the progress view calls back into it
 * when the user steps back or forward and when the last segment finishes.
 */
class StoriesActivity : AppCompatActivity(), StoriesProgressView.StoriesListener {
    /**
     * Time in milliseconds of the last ACTION_DOWN on a tap zone; onTouchListener compares it with
     * the ACTION_UP time.
     */
    var pressTime = 0L
    /**
     * Threshold in milliseconds above which a press on a tap zone counts as a hold rather than a
     * tap.
     */
    var limit = 500L
    /**
     * Index of the page on screen, shared by all the per-page lists; it starts at 0, onNext raises
     * it and onPrev lowers it.
     */
    var counter = 0
    private var tvStories1: TextView? = null
    private var ivClose: ImageView? = null
    /**
     * Holds the first, second and third line of text for each page. Where a page has fewer lines,
     * storiesFromAPI fills the missing slots with a single space, so that page still has an entry
     * at its index in all three lists.
     */
    var startTextArrayList = ArrayList<String>()
    /**
     * The bold lists hold, for each page, the text form of each line's bold flag. Only the exact
     * string "true" selects the heavier font and larger size, so a single space or "null" falls
     * back to the medium font.
     */
    var bold1 = ArrayList<String>()
    var secondTextArrayList = ArrayList<String>()
    var bold2 = ArrayList<String>()
    var thirdTextArrayList = ArrayList<String>()
    var bold3 = ArrayList<String>()
    /**
     * Image URLs, one per page, with an empty string where the response gave none; onNext and
     * onPrev load the entry at counter.
     */
    var topImages = ArrayList<String>()
    var bottomImages = ArrayList<String>()
    /**
     * Copies of the image lists, read back from SharedPreferences after a Gson round trip in
     * storiesFromAPI.
     */
    var topList1 = ArrayList<String>()
    var bottomList1 = ArrayList<String>()
    /**
     * Holds the text colour of the last page parsed; storiesFromAPI logs it and saves it under
     * "textColor" in "prefs.xml".
     */
    var textColor: String? = null
    var ivStoriesTop: ImageView? = null
    /**
     * Number of segments given to the progress view: the pages of all stories parsed.
     */
    var count: Int? = null
    var ivStories: ImageView? = null
    var progressbar: ProgressBar? = null
    var storiesProgressView: StoriesProgressView? = null
    var tvStories: TextView? = null
    var tvStories2: TextView? = null
    var tvStories3: TextView? = null

    /**
     * Binds the views, starts loading, then wires the listener and the tap zones. The fetch runs
     * asynchronously, so the listener and touch handlers are in place before any data arrives.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories)

        var parent = findViewById<ConstraintLayout>(R.id.parent)

        tvStories = findViewById(R.id.tvStories)
        tvStories2 = findViewById(R.id.tvStories2)
        tvStories3 = findViewById(R.id.tvStories3)
        ivStories = findViewById(R.id.ivStories)
        progressbar = findViewById(R.id.progressbar)
        ivStoriesTop = findViewById(R.id.ivStoriesTop)
        storiesProgressView = findViewById(R.id.stories)

        // Makes the first line bold with its current typeface; the font handling in
        // storiesFromAPI's callback later replaces this typeface.
        tvStories?.setTypeface(tvStories?.getTypeface(), Typeface.BOLD)

        var sh = getSharedPreferences("prefs.xml", 0)

        // The "dietData" extra is the id passed to storiesFromAPI; if the extra is absent it is
        // null, storiesFromAPI builds no request, and the progress bar stays shown.
        var dietData = intent.getStringExtra("dietData")
        var noConnection = getString(R.string.no_connection)
        var noInternet = getString(R.string.no_internet)

        // With a connection the fetch starts at once; otherwise a dialog offers a retry button,
        // which calls storiesFromAPI again without checking the connection first.
        if (isNetworkConnected()) {

            storiesFromAPI(dietData)

        } else {
            // Showing the dialog is wrapped so that a failure is only logged instead of ending
            // onCreate early.
            try {
                val builder = AlertDialog.Builder(this).create()
                builder.setTitle(noConnection)
                builder.setMessage(noInternet)
                builder.setButton(getString(R.string.retry)) { dialogInterface,
                                                               which ->
                    storiesFromAPI(dietData)
                }
                builder.show()
            } catch (e: Exception) {
                Log.d("Constants.TAG", "Show Dialog: " + e.message)
            }
        }

        var tvStoryIntroDes = sh.getString("textColor", "")

        // Registered before any data exists; the progress view only starts once storiesFromAPI's
        // callback calls startStories.
        storiesProgressView?.setStoriesListener(this)

        // reverse and skip are tap zones: a tap calls reverse() or skip() on the progress view,
        // which then reports back through onPrev or onNext. Both zones share the touch listener,
        // so holding either one pauses playback.
        try {
            val reverse = findViewById<View>(R.id.reverse)
            reverse.setOnClickListener {
                storiesProgressView?.reverse()
            }
            // The touch listener does not replace the click listener; the click still fires when
            // onTouch returns false, which is the short-press case.
            reverse.setOnTouchListener(onTouchListener)

            val skip = findViewById<View>(R.id.skip)
            skip.setOnClickListener {
                storiesProgressView?.skip()
            }
            skip.setOnTouchListener(onTouchListener)
        } catch (e: Exception) {

        }
    }

    /**
     * Called after the last segment; handing over to the base back-press handling closes the
     * screen.
     */
    override fun onComplete() {
        super@StoriesActivity.onBackPressed()
    }

    /**
     * Steps back one page and redraws it from the same lists as onNext, in the same order: texts,
     * both images, font and size per line, then the fixed colour. Any exception, such as an index
     * past a list's end, is caught and ignored, leaving the views partly updated.
     */
    override fun onPrev() {

        try {
            // On the first page there is nothing to go back to: counter 0 gives -1, and the method
            // returns without touching the views.
            if ((counter - 1) < 0) return

            val sh = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
            val topImageString = sh.getString("topImages", "")
            val bottomImageString = sh.getString("bottomImages", "")

            // The pre-decrement moves counter once, and every following line reads the new value,
            // so all three texts and both images come from the same page.
            tvStories?.setText(startTextArrayList[--counter])

            tvStories2?.setText(secondTextArrayList[counter])

            tvStories3?.setText(thirdTextArrayList[counter])

            // Glide is given the activity here, so these requests follow the activity's lifecycle;
            // the shared options from GlideSingleton are applied before centerCrop.
            ivStories?.let {
                Glide.with(this@StoriesActivity).load(bottomImages[counter])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop()
                    .into(it)
            }

            ivStoriesTop?.let {
                Glide.with(this@StoriesActivity).load(topImages[counter])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop()
                    .into(it)
            }

            // The language comes from the SharedPreferences named after the package and defaults
            // to "en"; English gets larger text sizes than other languages.
            var lang = getSharedPreferences(packageName, 0).getString("languageset", "en")

            // Each line is styled on its own. A bold flag of "true" gives googlesans at 30 for
            // English or 28 otherwise; anything else gives googlesans_medium at 23 or 20. For
            // example, a line flagged "false" in a non-English setting gets the medium font at 20.
            // setTextSize with a bare float uses scaled pixels.
            if (lang == "en") {

                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories?.setTextSize(30F)

                } else {
                    tvStories?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories?.setTextSize(23F)
                }

                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories2?.setTextSize(30F)
                } else {
                    tvStories2?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories2?.setTextSize(23F)
                }

                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories3?.setTextSize(30F)
                } else {
                    tvStories3?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories3?.setTextSize(23F)
                }

            } else {
                // OTHERS

                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories?.setTextSize(28F)

                } else {
                    tvStories?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories?.setTextSize(20F)
                }

                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories2?.setTextSize(28F)
                } else {
                    tvStories2?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories2?.setTextSize(20F)
                }

                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories3?.setTextSize(28F)
                } else {
                    tvStories3?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories3?.setTextSize(20F)
                }
            }




            // The same fixed colour is applied after every redraw, whatever textColor the page
            // carried.
            tvStories?.setTextColor(Color.parseColor("#364e5f"))
            tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            tvStories2?.setTextColor(Color.parseColor("#364e5f"))

        } catch (e: Exception) {
        }
    }

    /**
     * Advances to the next page and redraws it the same way onPrev does. No bounds check comes
     * before the increment: if counter runs past the lists, the lookup throws, the exception is
     * swallowed, and counter keeps the raised value.
     */
    override fun onNext() {
        try {
            val sh = getSharedPreferences("prefs.xml", MODE_PRIVATE)

            // The pre-increment raises counter before the lookup, so from page 0 this shows entry
            // 1, and every later line also reads 1.
            tvStories?.setText(startTextArrayList[++counter])
            tvStories2?.setText(secondTextArrayList[counter])
            tvStories3?.setText(thirdTextArrayList[counter])

            // Both images are reloaded with DiskCacheStrategy.ALL, so a page shown before can be
            // served from Glide's disk cache.
            ivStories?.let {
                Glide.with(this@StoriesActivity).load(bottomImages[counter])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop()
                    .into(it)
            }

            ivStoriesTop?.let {
                Glide.with(this@StoriesActivity).load(topImages[counter])
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(GlideSingleton.getInstance().options)
                    .centerCrop()
                    .into(it)
            }

            // Uses the same language switch and sizes as onPrev: 30 or 23 for "en", 28 or 20
            // otherwise.
            var lang = getSharedPreferences(packageName, 0).getString("languageset", "en")

            if (lang == "en") {
                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories?.setTextSize(30F)

                } else {
                    tvStories?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories?.setTextSize(23F)
                }

                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories2?.setTextSize(30F)
                } else {
                    tvStories2?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories2?.setTextSize(23F)
                }

                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories3?.setTextSize(30F)
                } else {
                    tvStories3?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories3?.setTextSize(23F)
                }


            } else {
                // OTHERS
                if (bold1[counter] == "true") {
                    tvStories?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories?.setTextSize(28F)

                } else {
                    tvStories?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories?.setTextSize(20F)
                }

                if (bold2[counter] == "true") {
                    tvStories2?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories2?.setTextSize(28F)
                } else {
                    tvStories2?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories2?.setTextSize(20F)
                }

                if (bold3[counter] == "true") {
                    tvStories3?.typeface = ResourcesCompat.getFont(
                        this@StoriesActivity,
                        R.font.googlesans
                    )
                    tvStories3?.setTextSize(28F)
                } else {
                    tvStories3?.typeface =
                        ResourcesCompat.getFont(
                            this@StoriesActivity,
                            R.font.googlesans_medium
                        )
                    tvStories3?.setTextSize(20F)
                }
            }


            // The fixed text colour is applied here as well, as in onPrev.
            tvStories?.setTextColor(Color.parseColor("#364e5f"))
            tvStories3?.setTextColor(Color.parseColor("#364e5f"))
            tvStories2?.setTextColor(Color.parseColor("#364e5f"))

        } catch (e: Exception) {

        }
    }

    /**
     * Releases the progress view before the activity is torn down; the !! throws if the view was
     * never found in the layout.
     */
    override fun onDestroy() {
        storiesProgressView!!.destroy()
        super.onDestroy()
    }

    /**
     * Both tap zones share this listener. Returning false on ACTION_DOWN lets the view keep
     * receiving the gesture, so its click listener can still fire on release.
     */
    private val onTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Playback pauses for as long as the finger stays down.
                    pressTime = System.currentTimeMillis()
                    storiesProgressView!!.pause()
                    return false
                }
                MotionEvent.ACTION_UP -> {
                    val now = System.currentTimeMillis()
                    // Playback resumes on release whatever the press length. With limit at 500, a
                    // 300 ms press gives 500 < 300, which is false, so the click fires and skips
                    // or reverses. An 800 ms press gives true, the event is consumed, and the page
                    // stays.
                    storiesProgressView!!.resume()
                    // a press held longer than limit is consumed so it does not count as a tap
                    return limit < now - pressTime
                }
            }
            return false
        }
    }

    /**
     * Requests the stories for id and, on success, flattens them into the per-page lists, then
     * shows page 0 and starts the progress view. The progress bar appears on entry and is hidden
     * by onResponse's second block or by onFailure. Calling this again, as the retry button does,
     * appends to the same lists and adds to count rather than replacing them.
     */
    private fun storiesFromAPI(id: String?) {

        // Looked up here and captured by the callback, which sets its background from the last
        // page parsed.
        var parent = findViewById<ConstraintLayout>(R.id.parent)

        progressbar?.visibility = View.VISIBLE
        val sh = getSharedPreferences("prefs.xml", MODE_PRIVATE)

        var currentVVersionCode: String

        // The app's version code goes with the request as a string; if it cannot be read, a fixed
        // fallback string is sent instead.
        currentVVersionCode = try {
            packageManager.getPackageInfo(packageName, 0).versionCode.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            "241"
        }

        // Captured by the callback, where it chooses the font sizes for page 0.
        var lang = getSharedPreferences(packageName, 0).getString("languageset", "en")


        var call: Call<BaseClass>? = null

        // If id is null, or APIInterface.retrofit is null, call stays null and nothing is
        // enqueued, so no callback runs and the progress bar stays visible.
        if (id != null) {
            call = APIInterface.retrofit?.create(APIs.Story::class.java)
                ?.getStories(
                    id,
                    "story",
                    packageName,
                    lang!!,
                    currentVVersionCode
                )
        }

        // Retrofit's enqueue runs the request in the background and, on Android, delivers both
        // callbacks on the main thread, so they can touch the views directly.
        if (call != null) {
            call.enqueue(object :
                Callback<BaseClass?> {
                override fun onResponse(call: Call<BaseClass?>, response: Response<BaseClass?>) {
                    try {
                        // An unsuccessful response skips parsing. The next block still runs; with
                        // the lists still empty, the read of index 0 throws and is caught, so the
                        // progress view is not started.
                        if (response.isSuccessful) {
                            var bc = response.body()
                            var storiesSize = bc?.home?.stories?.size

                            // The !! throws if the body, home or stories is null; the catch below
                            // then ends parsing, keeping whatever pages were already added.
                            for (i in 0 until storiesSize!!) {

                                var pagesSize = bc?.home?.stories?.get(i)?.pages?.size

                                for (j in 0 until pagesSize!!) {


                                    // A new editor is made for each page and every put is applied
                                    // at once, so later pages overwrite the same keys and only the
                                    // last page's values remain.
                                    val editor = sh.edit()


                                    // A missing URL adds an empty entry, so the image lists
                                    // keep one entry per page.
                                    val topImageUrl =
                                        bc?.home?.stories?.get(i)?.pages?.get(j)?.topImageUrl
                                    topImages.add(topImageUrl ?: "")

                                    val bottomImageUrl =
                                        bc?.home?.stories?.get(i)?.pages?.get(j)?.bottomImageUrl
                                    bottomImages.add(bottomImageUrl ?: "")

                                    val backgroundColor =
                                        bc?.home?.stories?.get(i)?.pages?.get(j)?.backgroundColor

                                    // Overwritten on each page, so after the loops it holds the
                                    // last page's text colour, or null if that page had none.
                                    textColor = bc?.home?.stories?.get(i)?.pages?.get(j)?.textColor

                                    Log.d("textColor1", textColor.toString())

                                    editor.putString("backgroundColor", backgroundColor).apply()
                                    editor.putString("textColor", textColor).apply()

                                    // One segment per page, over all stories.
                                    count = (count ?: 0) + 1
                                    if (pagesSize != null) {
                                        // Stores the page count of the current story; the last
                                        // story wins.
                                        editor.putInt("count", pagesSize).apply()
                                    }

                                    // Only pages with one, two or three texts add entries to the
                                    // text and bold lists; a page with any other number of texts
                                    // still adds image entries and a segment.
                                    var texts1 = bc!!.home.stories.get(i).pages.get(j).texts.size

                                    // With one line, its text and flag fill the first slot, and a
                                    // single space fills the second and third text and bold slots,
                                    // so this page's index exists in all six lists.
                                    if (texts1 == 1) {
                                        val textTypeValue_1 =
                                            bc!!.home.stories.get(i).pages.get(j).texts.get(0).text
                                        val boldFlag1 =
                                            bc!!.home.stories.get(i).pages.get(j).texts.get(0).bold.toString()
                                        startTextArrayList.add(textTypeValue_1)

                                        // The space keeps the view's text non-empty; with a bold
                                        // entry of " ", the line is drawn in the medium font.
                                        secondTextArrayList.add(" ")

                                        thirdTextArrayList.add(" ")

                                        bold1.add(boldFlag1)
                                        bold2.add(" ")
                                        bold3.add(" ")

                                    }

                                    // With two lines, a null text is skipped, but both bold flags
                                    // are always added; the third text and bold slots get a space.
                                    if (texts1 == 2) {

                                        val textTypeValue_1 =
                                            bc?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text

                                        val textTypeValue_2 =
                                            bc?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.text

                                        // If the bold value is null, the safe call yields null and
                                        // toString() gives the string "null", which does not equal
                                        // "true", so the line is drawn in the medium font.
                                        val boldFlag1 =
                                            bc?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold.toString()

                                        val boldFlag2 =
                                            bc?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.bold.toString()

                                        if (textTypeValue_1 != null) {
                                            startTextArrayList.add(textTypeValue_1)
                                        }
                                        if (textTypeValue_2 != null) {
                                            secondTextArrayList.add(textTypeValue_2)
                                        }

                                        thirdTextArrayList.add(" ")

                                        bold1.add(boldFlag1)
                                        bold2.add(boldFlag2)
                                        bold3.add(" ")
                                    }


                                    // With three lines the text and bold handling matches the
                                    // two-line case, and in addition the image lists are saved to
                                    // preferences and read back.
                                    if (texts1 == 3) {

                                        val textTypeValue_1 =
                                            bc?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.text

                                        val textTypeValue_2 =
                                            bc?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.text

                                        val textTypeValue_3 =
                                            bc?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(2)?.text

                                        val boldFlag1 =
                                            bc?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(0)?.bold.toString()

                                        val boldFlag2 =
                                            bc?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(1)?.bold.toString()

                                        val boldFlag3 =
                                            bc?.home?.stories?.get(i)?.pages?.get(j)?.texts?.get(2)?.bold.toString()

                                        // FOR THREE TEXTS

                                        if (textTypeValue_1 != null) {
                                            startTextArrayList.add(textTypeValue_1)
                                        }
                                        if (textTypeValue_2 != null) {
                                            secondTextArrayList.add(textTypeValue_2)
                                        }
                                        if (textTypeValue_3 != null) {
                                            thirdTextArrayList.add(textTypeValue_3)
                                        }

                                        bold1.add(boldFlag1)
                                        bold2.add(boldFlag2)
                                        bold3.add(boldFlag3)

                                        // Only this branch serializes the image lists: Gson writes
                                        // the full lists collected so far as JSON arrays of
                                        // strings under "bottomImages" and "topImages".
                                        var gsonOS = Gson()
                                        val listAsStringOS: String = gsonOS.toJson(bottomImages)
                                        editor.putString("bottomImages", listAsStringOS).apply()

                                        val listAsStringOS2: String = gsonOS.toJson(topImages)
                                        editor.putString("topImages", listAsStringOS2).apply()


                                        // apply() updates the in-memory preferences at once, so
                                        // these reads return the JSON just written, even before it
                                        // reaches disk.
                                        var topImageString = sh?.getString("topImages", "")
                                        var bottomImageString = sh?.getString("bottomImages", "")

                                        val gson = Gson()
                                        // The TypeToken carries the generic ArrayList<String>
                                        // type, which Gson needs in order to rebuild a typed list
                                        // from JSON.
                                        val type: Type =
                                            object :
                                                TypeToken<ArrayList<String>?>() {}.type
                                        topList1 = gson.fromJson(
                                            topImageString,
                                            type
                                        )
                                        bottomList1 = gson.fromJson(
                                            bottomImageString,
                                            type
                                        )
                                    }

                                } //END OF PAGES FOR IN LOOP
                            }  //END OF STORIES FOR LOOP

                        }
                    } catch (e: Exception) {

                    }


                    //PROGRESSBAR - NULL CHECK
                    try {
                        // Runs after parsing whether it succeeded or not. An exception anywhere in
                        // this block skips the rest of it, including starting the progress view.
                        progressbar?.visibility = View.GONE

                        Log.d("textColor1", textColor.toString())

                        tvStories?.setTextColor(Color.parseColor("#364e5f"))
                        tvStories3?.setTextColor(Color.parseColor("#364e5f"))
                        tvStories2?.setTextColor(Color.parseColor("#364e5f"))


                        // Page 0 is shown first; counter is not reset here and only starts at 0
                        // from its field value.
                        tvStories?.setText(startTextArrayList[0])
                        tvStories2?.setText(secondTextArrayList[0])
                        tvStories3?.setText(thirdTextArrayList[0])


                        // Each load targets the same ImageView, and Glide cancels a target's
                        // earlier request when a new one is set on it, so only the last load stays
                        // in effect. The index-0 loads below then replace it, leaving page 0's
                        // images on screen. These use the application context, so they are not
                        // tied to the activity's lifecycle.
                        for (i in bottomImages.indices) {
                            ivStories?.let {
                                Glide.with(this@StoriesActivity.applicationContext)
                                    .load(bottomImages.get(i))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .apply(GlideSingleton.getInstance().options)
                                    .centerCrop()
                                    .into(it)
                            }
                        }

                        for (i in topImages.indices) {
                            ivStoriesTop?.let {
                                Glide.with(this@StoriesActivity.applicationContext)
                                    .load(topImages[i])
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .apply(GlideSingleton.getInstance().options)
                                    .centerCrop()
                                    .into(it)
                            }
                        }

                    ivStories?.let {
                        Glide.with(this@StoriesActivity.applicationContext)
                            .load(bottomImages[0])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(GlideSingleton.getInstance().options)
                            .centerCrop()
                            .into(it)
                    }

                    ivStoriesTop?.let {
                        Glide.with(this@StoriesActivity.applicationContext)
                            .load(topImages[0])
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .apply(GlideSingleton.getInstance().options)
                            .centerCrop()
                            .into(it)
                    }


                        // This is the background of the last page parsed. If it is empty or not a
                        // valid colour, the background stays as it is.
                        var backgroundColor =
                            sh.getString("backgroundColor", "")

                        runCatching { parent?.setBackgroundColor(Color.parseColor(backgroundColor)) }

                        // One segment per page, taken from count; if no page was parsed, count is
                        // still null and no segment count is set.
                        if (count != null) {
                            storiesProgressView?.setStoriesCount(count!!)
                        } // <- set stories
                        // Each segment runs for 7000 ms, so five pages play for 35 seconds if
                        // nobody taps.
                        storiesProgressView?.setStoryDuration(7000L) // <- set a story duration
                        // Starts at segment 0, matching page 0 on screen and counter's starting
                        // value.
                        storiesProgressView?.startStories(0) // <- start progress
                                           } catch (e: Exception) {

                    }

                    //BOLD AND FONT HANDLE WITH TRY CATCH

                    try {
                        // Styles page 0 with the same fonts and sizes onNext uses for later pages.
                        // The English branch reads index 0 and the other branch reads index
                        // counter, which is also 0 unless onNext or onPrev has already moved it.
                        // If a bold list is empty, the lookup throws and the catch keeps the
                        // typeface set in onCreate.
                        if (lang == "en") {
                            // ENGLISH
                            if (bold1[0] == "true") {
                                tvStories?.typeface = ResourcesCompat.getFont(
                                    this@StoriesActivity.applicationContext,
                                    R.font.googlesans
                                )
                                tvStories?.setTextSize(30F)

                            } else {
                                tvStories?.typeface =
                                    ResourcesCompat.getFont(
                                        this@StoriesActivity.applicationContext,
                                        R.font.googlesans_medium
                                    )
                                tvStories?.setTextSize(23F)
                            }

                            if (bold2[0] == "true") {
                                tvStories2?.typeface = ResourcesCompat.getFont(
                                    this@StoriesActivity.applicationContext,
                                    R.font.googlesans
                                )
                                tvStories2?.setTextSize(30F)
                            } else {
                                tvStories2?.typeface =
                                    ResourcesCompat.getFont(
                                        this@StoriesActivity.applicationContext,
                                        R.font.googlesans_medium
                                    )
                                tvStories2?.setTextSize(23F)
                            }

                            if (bold3[0] == "true") {
                                tvStories3?.typeface = ResourcesCompat.getFont(
                                    this@StoriesActivity.applicationContext,
                                    R.font.googlesans
                                )
                                tvStories3?.setTextSize(30F)
                            } else {
                                tvStories3?.typeface =
                                    ResourcesCompat.getFont(
                                        this@StoriesActivity.applicationContext,
                                        R.font.googlesans_medium
                                    )
                                tvStories3?.setTextSize(23F)
                            }

                        } else {
                            // OTHERS

                            if (bold1[counter] == "true") {
                                tvStories?.typeface = ResourcesCompat.getFont(
                                    this@StoriesActivity.applicationContext,
                                    R.font.googlesans
                                )
                                tvStories?.setTextSize(28F)

                            } else {
                                tvStories?.typeface =
                                    ResourcesCompat.getFont(
                                        this@StoriesActivity.applicationContext,
                                        R.font.googlesans_medium
                                    )
                                tvStories?.setTextSize(20F)
                            }

                            if (bold2[counter] == "true") {
                                tvStories2?.typeface = ResourcesCompat.getFont(
                                    this@StoriesActivity.applicationContext,
                                    R.font.googlesans
                                )
                                tvStories2?.setTextSize(28F)
                            } else {
                                tvStories2?.typeface =
                                    ResourcesCompat.getFont(
                                        this@StoriesActivity.applicationContext,
                                        R.font.googlesans_medium
                                    )
                                tvStories2?.setTextSize(20F)
                            }

                            if (bold3[counter] == "true") {
                                tvStories3?.typeface = ResourcesCompat.getFont(
                                    this@StoriesActivity.applicationContext,
                                    R.font.googlesans
                                )
                                tvStories3?.setTextSize(28F)
                            } else {
                                tvStories3?.typeface =
                                    ResourcesCompat.getFont(
                                        this@StoriesActivity.applicationContext,
                                        R.font.googlesans_medium
                                    )
                                tvStories3?.setTextSize(20F)
                            }
                        }
                    } catch (e: Exception) {

                    }


                }
                // A failure hides the progress bar and says so.
                override fun onFailure(call: Call<BaseClass?>, t: Throwable) {
                    // The lists and the progress view are left untouched, so nothing plays until
                    // storiesFromAPI runs again.
                    Log.d("TAG", t.message.toString())
                    progressbar?.visibility = View.GONE
                    Toast.makeText(this@StoriesActivity, R.string.no_connection, Toast.LENGTH_SHORT).show()
                }
            })
        }

    }

    /**
     * Returns true if the Wi-Fi network is connected, otherwise if the mobile network is,
     * otherwise if the active network is, checked in that order. A null NetworkInfo at any step
     * counts as not connected.
     */
    private  fun isNetworkConnected(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI
            )!!.isConnected()
        ) {
            return true
        } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE
            )!!.isConnected()
        ) {
            return true
        }
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()!!
            .isConnected()
    }

}
