/*
 * Shows the final onboarding page: it sets a plan headline by comparing the current and target
 * weights from the shared onboarding data, and starts a Rive animation after a delay. The back
 * control sends the host activity to page 18. The main button opens the premium screen in a fresh
 * task and finishes the onboarding activity. Weights are stored as "<number> <unit>" strings, and
 * getKgWeight converts them to kilograms so mixed units compare on one scale. Both click handlers
 * cast context to OnBoardingMainActivity, so that activity must host this fragment.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.rive.runtime.kotlin.RiveAnimationView
import app.rive.runtime.kotlin.core.Fit
import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.GetPremiumPage
import com.ixnonor.crafts.onboarding_v2.utils.animatePulse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObPage19 : Fragment() {

    lateinit var avd: AnimatedVectorDrawableCompat
    lateinit var avd2: AnimatedVectorDrawable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ob_page_19, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The headline is set inside a coroutine launched on the main dispatcher, so it runs after
        // this method returns. The animation is posted with a 1.5 s delay.
        showPlanMessage()
        showANimations()

        val handler = Handler()
        handler.postDelayed({


        }, 1000)

        // The page index 18 is passed along with the fragment so the host knows which step it is
        // returning to.
        view.findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage18(), 18)
        }

        view.findViewById<Button>(R.id.buttonGo).setOnClickListener {
            it.animatePulse()
            val intent =
                Intent(context, GetPremiumPage::class.java)
            // NEW_TASK with CLEAR_TASK starts the premium screen in a new task, so Back does not
            // lead into onboarding; the explicit finish() also ends the host activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            (context as OnBoardingMainActivity).finish()


        }
    }

    fun showANimations() {

        try {
            val handler = Handler()
            handler.postDelayed({
                try {
                    // The delayed callback may run after the fragment's view is gone; the safe
                    // calls on view then make it do nothing. CONTAIN is set before play() so the
                    // animation scales to fit the view without cropping.
                    view?.findViewById<RiveAnimationView>(R.id.animationView)?.fit =
                        Fit.CONTAIN
                    val animationView = view?.findViewById<RiveAnimationView>(R.id.animationView)
                    animationView?.play()
                } catch (e: Exception) {

                }
            }, 1500)


        } catch (e: Exception) {

        }


    }

    fun showPlanMessage() {

        // This default text stays if the weight comparison throws, and the catch blocks show it.
        var message = "Your 4-week Plan is ready!"
        try {
            MainScope().launch {
                withContext(Dispatchers.Main) {
                    try {
                    // Both weights are forced non-null and parsed here; a null, a missing space or
                    // a non-integer value throws, and the catch below sets the default text.
                    if (getKgWeight(AnalyticsApplication.obData.sl_current_weight!!) > getKgWeight(AnalyticsApplication.obData.sl_target_weight!!)) {
                        // Only a current weight strictly above the target picks the weight-loss
                        // text; an equal or lower weight gets the generic text.
                        message = "Your 4-week Plan to Lose Weight is ready!"
                        view!!.findViewById<TextView>(R.id.tvPlanMessage).text = message

                    } else {
                        message = "Your 4-week Plan is ready!"
                        view!!.findViewById<TextView>(R.id.tvPlanMessage).text = message
                    }
                    } catch (e: Exception) {
                        view!!.findViewById<TextView>(R.id.tvPlanMessage).text = message
                    }
                }
            }
        } catch (e: Exception) {
            view!!.findViewById<TextView>(R.id.tvPlanMessage).text = message

        }
    }

    // Parses "<value> <unit>" and returns the value in kg; "lb" values are converted.
    fun getKgWeight(weight: String): Int {
        // Splits on a single space. For example, "70 kg" gives the unit "kg" and the value 70.
        var unit = weight.split(" ")[1]
        var kgWeight = weight.split(" ")[0].toInt()
        // Any unit other than "lb" is taken as already being in kg.
        if (unit == "lb") {
            // The result is truncated, not rounded: 154 lb becomes 154 / 2.205 = 69.84, which
            // gives 69.
            kgWeight = (kgWeight / 2.205f).toInt()
        }
        return kgWeight
    }
}
