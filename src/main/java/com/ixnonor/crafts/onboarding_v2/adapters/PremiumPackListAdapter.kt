/*
 * Shows a list of premium purchase packages as selectable cards and reports the chosen package to
 * a callback. The adapter keeps the package list and a list of every item view it has bound.
 * Binding fills each card's texts from the package price, based on which configured premium id
 * (monthly, six-month or lifetime) it matches, and wires its click handler. A click, or binding
 * position 1, calls the listener and then restyles every tracked view so that only the card at the
 * matching index looks selected.
 */
package com.ixnonor.crafts.onboarding_v2.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_v2.iapPurchase.PremiumPackage
import com.ixnonor.crafts.onboarding_v2.utils.changeBg
import com.ixnonor.crafts.onboarding_v2.utils.changeTextColor

import java.util.ArrayList

/**
 * listener receives the chosen package and a position argument, but every call in this class
 * passes 0 as that position.
 */
class PremiumPackListAdapter(var listDummyData : ArrayList<PremiumPackage>, val mContext : Context,
                             val listener:(PremiumPackage,position:Int)-> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds every item view passed to DefaultViewHOlder.bind, in bind order. Views are appended on
     * each bind and never removed in this class, so refreshSelections treats a list index as an
     * adapter position.
     */
    var arrayListItemView = arrayListOf<View>()

    fun showLoading(stat: Boolean){
    }
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_LOADING = 2
        const val TYPE_MESSAGE = 3
    }

    /**
     * getItemViewType always returns TYPE_NORMAL, so in practice only the else branch's loading
     * layout is never inflated and every row gets ob_adapter_premiumpack.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        Log.e("askdjsld",AnalyticsApplication.gson.toJson(listDummyData).toString())
        if (viewType == TYPE_NORMAL) {

            val view: View = LayoutInflater.from(parent.context).
            inflate(R.layout.ob_adapter_premiumpack, parent, false)
            return DefaultViewHOlder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context).
            inflate(R.layout.loading_layout, parent, false)
            return LoadingLayout(view)
        }
    }

    override fun getItemCount(): Int {
        return listDummyData.size
    }

    /**
     * Picks the bind method by holder class and reads the package at the same position from
     * listDummyData.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if(holder is LoadingLayout){

            val loadingLayout = holder as LoadingLayout?
            val chat: PremiumPackage = listDummyData[position]

            loadingLayout?.bind(chat,mContext,listener)

        }else if(holder is DefaultViewHOlder){

            val defaultViewHOlder = holder as DefaultViewHOlder?
            val chat: PremiumPackage = listDummyData[position]

            defaultViewHOlder?.bind(chat,position, mContext,listener)
        }
    }

    /**
     * Restyles every tracked view. The entry whose index equals position gets the selected
     * backgrounds and dark grey text, and all others get the unselected backgrounds and white
     * text. The casts assume each tracked view is a RelativeLayout containing pack2, packBox and
     * the five text views; some of these ids come from the easy.lazy.workout.bed.home R class.
     */
    fun refreshSelections(position: Int) {

        Log.e("alkjsdlaksjd","position:"+position)

        for (i in 0 until arrayListItemView.size) {

            if(i != position){

                changeBg(arrayListItemView[i] as RelativeLayout,
                        R.drawable.prem_un_selected_01,mContext)

                changeBg(arrayListItemView[i].findViewById(R.id.pack2) as RelativeLayout,
                    R.drawable.selected_dark_grey,mContext)
                changeBg(arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.packBox) as RelativeLayout,
                    R.color.white,mContext)

                changeTextColor((arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.tvDuration) as TextView),
                        R.color.white,mContext)
                changeTextColor((arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.tvPrice) as TextView),
                    R.color.white,mContext)
                changeTextColor((arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.tvBilledMessage) as TextView),
                    R.color.white,mContext)
                changeTextColor((arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.tvPerweekPrice) as TextView),
                    R.color.white,mContext)
                changeTextColor((arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.tvPerweek) as TextView),
                    R.color.white,mContext)



            }else{

                changeBg(arrayListItemView[i] as RelativeLayout,
                    R.drawable.prem_selected_01,mContext)

                changeBg(arrayListItemView[i].findViewById(R.id.pack2) as RelativeLayout,
                    R.drawable.selected_dark_white,mContext)
                changeBg(arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.packBox) as RelativeLayout,
                    R.drawable.prem_selected_01,mContext)

                changeTextColor((arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.tvDuration) as TextView),
                    R.color.font_dark_grey_01,mContext)
                changeTextColor((arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.tvPrice) as TextView),
                    R.color.font_dark_grey_01,mContext)
                changeTextColor((arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.tvBilledMessage) as TextView),
                    R.color.font_dark_grey_01,mContext)
                changeTextColor((arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.tvPerweekPrice) as TextView),
                    R.color.font_dark_grey_01,mContext)
                changeTextColor((arrayListItemView[i].findViewById(easy.lazy.workout.bed.home.R.id.tvPerweek) as TextView),
                    R.color.font_dark_grey_01,mContext)

            }

        }
    }

    /**
     * Swaps in the new list and redraws every row, which calls bind again for visible rows.
     */
    fun updateList(list: ArrayList<PremiumPackage>) {
        listDummyData = list
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL

    }

    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(chat: PremiumPackage,mContext: Context,listener:(PremiumPackage,position:Int)-> Unit) {

        }
    }

    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Fills one card from pack, then applies the position 1 preselection and installs the
         * click handler, in that order.
         */
        fun bind(pack: PremiumPackage,position: Int, mContext: Context,listener:(PremiumPackage,position:Int)-> Unit) {

            arrayListItemView.add(itemView)

            Log.e("premium_log_01",AnalyticsApplication.gson.toJson(pack).toString())
            // Derives all displayed price strings from pack.price and pack.price_amount_micros. It
            // throws if either of these is null, because they are read with !! before any try
            // block.
            fun priceHandle(){
                // first character of the price is taken as the currency symbol
                val price_before_comma = pack.price!!.substring(0,1)
                // Removes every occurrence of the symbol character, then the commas. For example,
                // "$1,299.00" becomes "1299.00".
                val price_after_comma = (pack.price!!).replace(price_before_comma,"").replace(",","")
                // Play billing micros are millionths of the currency unit. For example, 9990000
                // becomes 9.99.
                val priceValueNumber: Double = pack.price_amount_micros!!.toDouble()/1000000
                val productId = pack.productId

                Log.e("dlfkjsdlfj",pack.productId.toString())
                Log.e("dlfkjsdlfj1","getPremiumIds -> "+AnalyticsApplication.gson.toJson(AnalyticsApplication.appPref.premiumIds))

                // Only ids equal to one of the three configured premium ids get their texts
                // filled. Any other product keeps the layout's default texts.
                if (productId == AnalyticsApplication.appPref.premiumIds.monthly){ // monthly

                    Log.e("dlfkjsdlfj","monthly -> " +pack.productId)

                    try {

                        with(itemView) {

                            (findViewById(R.id.tvDuration) as TextView).text = "MONTHLY"

                            // Per-week price is the monthly price spread over 30 days, times 7.
                            // For example, 9.99 / 30 * 7 = 2.331.
                            val div: Double = priceValueNumber / 30
                            val mul: Double = div * 7

                            // Rounds to one decimal place, so 2.331 becomes 2.3.
                            val roundedLong = Math.round((mul*10.0)) / (10.0)

                            val pointSplitlong = roundedLong.toString().split(".")
                            // If the whole part is non-zero, Math.round returns a Long and "/10"
                            // is integer division, so 2.331 shows as "$2" with no decimals. Below
                            // 1 the Double division keeps one decimal, so 0.7 shows as "$0.7".
                            if(pointSplitlong[0].toInt() != 0){
                                Log.e("premium_log_012", "if = "+AnalyticsApplication.gson.toJson(roundedLong) )

                                (findViewById(R.id.tvPerweekPrice) as TextView).text =
                                        price_before_comma + Math.round((mul*10))/10
                            }else{
                                Log.e("premium_log_012", "else = "+AnalyticsApplication.gson.toJson(roundedLong) )

                                (findViewById(R.id.tvPerweekPrice) as TextView).text =
                                        price_before_comma +  Math.round((mul*10.0)) / (10.0)


                            }

                            (findViewById(R.id.tvBilledMessage) as TextView).text = "billed monthly"

                            // Drops a ".00" suffix, so "$9.00" shows as "$9".
                            try{
                                (findViewById(R.id.tvPrice) as TextView).text =
                                        pack.price!!.replace(".00","")

                            }catch (e: NumberFormatException){

                                (findViewById(R.id.tvPrice) as TextView).text =
                                    price_before_comma + " " + price_after_comma

                            }

                            (findViewById(R.id.topBarpack) as RelativeLayout).visibility =
                                View.VISIBLE


                            (findViewById(R.id.pack1) as RelativeLayout).setPadding(0,0,0,0)
                            (findViewById(R.id.packBox) as RelativeLayout).setPadding(1,1,1,1)


                        }



                    }catch (e:Exception){

                        Log.e("exceptPrem","1")

                    }
                }else if(productId == AnalyticsApplication.appPref.premiumIds.sixMonth){

                    try {

                        Log.e("dlfkjsdlfj","sixMonth -> " +pack.productId)

                        with(itemView) {


                            (findViewById(R.id.tvDuration) as TextView).text = "6 MONTHS"

                            // Spreads the six-month price over 180 days, times 7. For example,
                            // 29.99 gives 1.166, which rounds to 1.2 and is then shown as "$1" by
                            // the integer branch below.
                            val div: Double = priceValueNumber / 180
                            val mul: Double = div * 7

                            val roundedLong = Math.round((mul*10.0)) / (10.0)

                            try {
                                val pointSplitlong = roundedLong.toString().split(".")
                                // Uses the same whole-unit versus one-decimal rule as the monthly
                                // branch.
                                if (pointSplitlong[0].toInt() != 0) {
                                    (findViewById(R.id.tvPerweekPrice) as TextView).text =
                                            price_before_comma + Math.round((mul * 10)) / 10
                                } else {
                                    (findViewById(R.id.tvPerweekPrice) as TextView).text =
                                            price_before_comma + Math.round((mul * 10.0)) / (10.0)
                                }
                            }catch (e:Exception){}

                            (findViewById(R.id.tvBilledMessage) as TextView).text = "billed 6 months"


                            try {
                                (findViewById(R.id.tvPrice) as TextView).text =
                                    pack.price!!.replace(".00","")

                            }catch (e:Exception){
                                (findViewById(R.id.tvPrice) as TextView).text = pack.price

                            }

                            (findViewById(R.id.topBarpack) as RelativeLayout).visibility =
                                View.GONE

                        }



                    }catch (e:Exception){
                        Log.e("exceptPrem","2")

                    }
                } else if (productId == AnalyticsApplication.appPref.premiumIds.lifetime) {

                    Log.e("dlfkjsdlfj","lifetime -> " +pack.productId)

                    try {

                        with(itemView) {

                            (findViewById(R.id.tvDuration) as TextView).text = "FOREVER"

                            (findViewById(R.id.tvHeading) as TextView).text = "30% DISCOUNT"

                            (findViewById(R.id.tvBilledMessage) as TextView).text = "billed once"

                            // Parses the symbol-less price and rounds it to a whole unit. For
                            // example, "49.99" gives Math.round(499.9) = 500, and 500 / 10 = 50,
                            // so it shows "$50". If parsing fails, both per-week views are hidden
                            // instead.
                            try{

                            (findViewById(R.id.tvPerweekPrice) as TextView).text =
                                    price_before_comma +  Math.round((price_after_comma.toDouble()*10)) / (10)
                                    (findViewById(R.id.tvPerweek) as TextView).text = "one payment"
                            }catch (e:Exception){
                                (findViewById(R.id.tvPerweekPrice) as TextView).visibility = View.INVISIBLE
                                (findViewById(R.id.tvPerweek) as TextView).visibility = View.INVISIBLE
                            }

                            (findViewById(R.id.topBarpack) as RelativeLayout).visibility =
                                View.VISIBLE


                            (findViewById(R.id.pack1) as RelativeLayout).setPadding(0,0,0,0)
                            (findViewById(R.id.packBox) as RelativeLayout).setPadding(1,1,1,1)

                            (findViewById(R.id.tvPrice) as TextView).text = pack.price.toString()
                            (findViewById(R.id.tvPrice) as TextView).visibility = View.INVISIBLE


                        }


                    }catch (e:Exception){
                    }
                }
            }

            // Runs before the visibility check and the selection wiring, so a hidden card still
            // has its texts filled and is still tracked.
            priceHandle()
            // A card with this exact product id is bound and tracked but hidden.
            if(pack.productId == "6month_premium_introductory"){
                itemView.visibility = View.GONE
            }

            // Binding position 1 preselects it: the listener gets listDummyData[1] and the view at
            // index 1 is highlighted. This happens again every time that row is rebound.
            if(position == 1){

                listener(listDummyData[1],0)
                refreshSelections(position)

            }
            // The click reports this card's package and highlights the tracked view whose index
            // equals the adapter position captured at bind time.
            itemView.setOnClickListener {

                listener(pack,0)
                refreshSelections(position)
                Log.e("dlfkjldf",pack.productId.toString())
                Log.e("dlfkjldf",pack.iapName.toString())


            }

        }

    }

}
