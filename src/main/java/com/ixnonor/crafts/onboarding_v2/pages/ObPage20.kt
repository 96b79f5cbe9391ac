/*
 * Shows a paywall of three premium packages: while it fetches their prices through GetPremium, a
 * loading layout is shown instead of the content. Each price callback appends one PremiumPackage
 * to arrayListPacks. When the third one arrives, showPremiumPack sorts the list, shows it in a
 * three-column grid and hides the loading layout. Tapping a pack sets selectedPackage and relabels
 * buttonGo, and buttonGo then starts the purchase through GetPremium with that package's productId
 * and iapName.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.GetPremium
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity

import com.ixnonor.crafts.onboarding_v2.adapters.PremiumPackListAdapter
import com.ixnonor.crafts.onboarding_v2.iapPurchase.PremiumPackage
import com.ixnonor.crafts.onboarding_v2.models.PremiumPack
import com.ixnonor.crafts.onboarding_v2.utils.showLoadingGif
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class ObPage20 : Fragment() {


    /**
     * Built in onViewCreated. Every price request and purchase goes through it, and each price
     * callback in getPremiumPackages reads its premiumPackage property.
     */
    lateinit var getPremium: GetPremium
    var textLog = ""

    /**
     * Gets one package per finished price callback. The grid is built only when its size is
     * exactly 3, and sortList reorders it in place.
     */
    var arrayListPacks: ArrayList<PremiumPackage> = ArrayList()
    lateinit var adapterPreimumPack: PremiumPackListAdapter
    /**
     * Assigned only in the adapter's click callback inside showPremiumPack, and read by the
     * buttonGo listener.
     */
    lateinit var selectedPackage: PremiumPackage


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.ob_page_20, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Records 20 as the current onboarding page in app preferences.
        AnalyticsApplication.appPref.setCurrentFragment(20)
        // The loading layout stays visible until showPremiumPack calls showLoading(false) after
        // the third price arrives.
        showLoading(true)

        // The cast requires the host activity to be an OnBoardingMainActivity; the same cast is
        // used for the back button.
        getPremium = GetPremium(
            context, (context as OnBoardingMainActivity)
        )
        updateUI()


        // Going back opens ObPage19 and passes its page index 19.
        requireView()!!.findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage19(), 19)
        }

        requireView()!!.findViewById<Button>(R.id.buttonGo).setOnClickListener {
            Log.e("alshdalskd", AnalyticsApplication.gson.toJson(selectedPackage).toString())
            // iapName is not set when prices are fetched; the click callback sets it from the
            // productId before selectedPackage is assigned.
            getPremium.callIAP(
                context,
                selectedPackage.productId, selectedPackage.iapName
            )
        }
    }


    /**
     * Sorts the given list in place and returns that same list, not a copy.
     */
    private fun sortList(sortlList: ArrayList<PremiumPackage>): ArrayList<PremiumPackage> {

        if (sortlList.size > 1) {
            // Orders by price_amount_micros converted to Long, highest first.
            sortlList.sortByDescending { data ->
                data.price_amount_micros!!.toLong()
            }
        }
        if (sortlList.size == 3) {
            // With prices 1000, 5000 and 3000, the descending sort gives 5000, 3000, 1000, and
            // swapping indices 0 and 2 gives 1000, 3000, 5000.
            Collections.swap(sortlList, 2, 0)

        }
        return sortlList
    }

    /**
     * Starts the loading GIF on every call, whichever way stat goes.
     */
    fun showLoading(stat: Boolean) {
        val imageView =
            requireView()!!.findViewById<ImageView>(R.id.loadingImageView)
        showLoadingGif(imageView, requireContext())

        // contentLyout and loadingLayout are always set to opposite visibility.
        if (stat) {
            requireView()!!.findViewById<LinearLayout>(R.id.contentLyout).visibility = View.GONE
            requireView()!!.findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.VISIBLE
        } else {
            requireView()!!.findViewById<LinearLayout>(R.id.contentLyout).visibility = View.VISIBLE
            requireView()!!.findViewById<LinearLayout>(R.id.loadingLayout).visibility = View.GONE
        }

    }

    fun showPremiumPack(
        listOfPremiumPack: ArrayList<PremiumPackage>
    ) {
        Log.e("showPremiumPack", "calling")
        // Three columns, one for each fetched package.
        requireView()!!.findViewById<RecyclerView>(R.id.rcViewPacks).layoutManager =
            GridLayoutManager(requireContext(), 3)
        requireView()!!.findViewById<RecyclerView>(R.id.rcViewPacks).isNestedScrollingEnabled = false


         // arrayListPacks is sorted in place and handed to the adapter; the callback receives the
         // tapped package as it.
         adapterPreimumPack = PremiumPackListAdapter(sortList(arrayListPacks),
            requireContext()) { it, i ->

            when (it.productId) {
                // The lifetime id comes from app preferences. The other two branches match the
                // fixed ids requested in getPremiumPackages. A productId that matches no branch
                // leaves selectedPackage and the button label unchanged.
                AnalyticsApplication.appPref.premiumIds.lifetime -> {
                    it.iapName = "lifetime"
                    selectedPackage = it
                    requireView()!!.findViewById<Button>(R.id.buttonGo)?.text = "Continue"
                }

                "6month_premium" -> {
                     it.iapName = "6month_premium"
                    selectedPackage = it
                    // Only the six-month pack gets this label; the other two show "Continue".
                    requireView()!!.findViewById<Button>(R.id.buttonGo)?.text = "Get 3 Days Free"

                }

                "monthly_premium" -> {
                     it.iapName = "monthly_premium"
                    selectedPackage = it
                    requireView()!!.findViewById<Button>(R.id.buttonGo)?.text = "Continue"


                }

            }

        }
        requireView()!!.findViewById<RecyclerView>(R.id.rcViewPacks).adapter = adapterPreimumPack
        // Content appears only after the adapter is attached.
        showLoading(false)
    }

    fun updateUI(listOfPremiumPack: ArrayList<PremiumPack>) {

    }

    fun updateUI() {
        // getPremiumPackages only queues a coroutine on MainScope, so this block returns at once
        // and the prices arrive later through callbacks.
        runBlocking {
            getPremiumPackages()
        }
    }

    fun getPremiumPackages() {
        // Requests the prices in turn for lifetime, monthly and 6month. Each callback reads
        // getPremium.premiumPackage, not its own argument, and appends it.
        MainScope().launch {
            withContext(Dispatchers.Main) {
                getPremium.getPrice(
                    requireContext(), "lifetime", AnalyticsApplication.appPref.premiumIds.lifetime
                ) {
                    Log.e("sajlkhdjksad--1", it.toString())
                    val pp = getPremium.premiumPackage
                    arrayListPacks.add(pp)

                    // The same check is in all three callbacks, so the grid is built by whichever
                    // callback adds the third package, in whatever order they finish.
                    if (arrayListPacks.size == 3) {
                        showPremiumPack(arrayListPacks)
                    }
                }
            }

            withContext(Dispatchers.Main) {
                getPremium.getPrice(
                    requireContext(), "monthly", "monthly_premium"
                ) {
                    Log.e("sajlkhdjksad--2", it.toString())
                    val pp = getPremium.premiumPackage
                    arrayListPacks.add(pp)
                    if (arrayListPacks.size == 3) {
                        showPremiumPack(arrayListPacks)
                    }
                }


            }

            withContext(Dispatchers.Main) {
                getPremium.getPrice(
                    requireContext(), "6month", "6month_premium"
                ) {
                    Log.e("sajlkhdjksad--3", it.toString())
                    val pp = getPremium.premiumPackage
                    arrayListPacks.add(pp)
                    if (arrayListPacks.size == 3) {
                        showPremiumPack(arrayListPacks)
                    }
                }


            }
        }
        // Logged as soon as the launch is queued, before any price callback runs.
        Log.e("sajlkhdjksad", "done")

    }

    /**
     * Makes the same three requests, all inside one withContext block. Here each callback parses
     * its string argument with gson into a PremiumPackage instead of reading
     * getPremium.premiumPackage.
     */
    fun getPremiumPackages1() {
        MainScope().launch {
            withContext(Dispatchers.Main) {

            }

            withContext(Dispatchers.Main) {
                getPremium.getPrice(
                    requireContext(), "lifetime", AnalyticsApplication.appPref.premiumIds.lifetime
                ) {
                    Log.e("sajlkhdjksad--1", it.toString())
                    val pp = AnalyticsApplication.gson.fromJson(it, PremiumPackage::class.java)
                    arrayListPacks.add(pp)

                    if (arrayListPacks.size == 3) {
                        showPremiumPack(arrayListPacks)
                    }
                }
                getPremium.getPrice(
                    requireContext(), "monthly", "monthly_premium"
                ) {
                    Log.e("sajlkhdjksad--2", it.toString())
                    val pp = AnalyticsApplication.gson.fromJson(it, PremiumPackage::class.java)
                    arrayListPacks.add(pp)
                    if (arrayListPacks.size == 3) {
                        showPremiumPack(arrayListPacks)
                    }
                }
                getPremium.getPrice(
                    requireContext(), "6month", "6month_premium"
                ) {
                    Log.e("sajlkhdjksad--3", it.toString())
                    val pp = AnalyticsApplication.gson.fromJson(it, PremiumPackage::class.java)
                    arrayListPacks.add(pp)
                    if (arrayListPacks.size == 3) {
                        showPremiumPack(arrayListPacks)
                    }
                }


            }
        }
        Log.e("sajlkhdjksad", "done")

    }

    fun startAnimation() {

    }
}
