/*
 * Shows YogaLevel rows in a RecyclerView, each with a title, a subtitle and a signal-strength bar,
 * and lets a tap mark one row as selected and report it to the caller. Bind records each row view
 * once and tags it with its current position. A tap calls refreshSelections, which repaints all
 * recorded rows so only the tagged match looks checked. When selection is set, the first bind of
 * that row, or of row 0 for 999, simulates a tap, and selectionApplied keeps that from happening
 * again.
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
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_v2.models.YogaLevel
import com.ixnonor.crafts.onboarding_v2.utils.changeBg
import com.ixnonor.crafts.onboarding_v2.utils.changeTextColor
import eo.view.signalstrength.SignalStrengthView

class YogaLevelListAdapter(
    var listDummyData: ArrayList<YogaLevel>, val mContext: Context,
    var selection: Int? = null,
    val listener: (YogaLevel, Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_NORMAL: Int = 1
        const val TYPE_LOADING: Int = 2
        const val TYPE_MESSAGE: Int = 3
    }

    /**
     * Row views, each recorded once. refreshSelections matches rows by the position stored in
     * each view's tag at bind.
     */
    var arrayListItemView = ArrayList<View>()

    /**
     * Turned on by the first tap, real or simulated, and never turned off, so updateList does not
     * bring back preselection.
     */
    private var selectionApplied = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_NORMAL) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.ob_adapter_item_yoga_level, parent, false)
            return DefaultViewHOlder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.loading_layout, parent, false)
            return LoadingLayout(view)
        }

    }

    override fun getItemCount() = listDummyData.size

    /**
     * The holder's class decides the bind path. Every holder here is a DefaultViewHOlder, because
     * getItemViewType returns only TYPE_NORMAL.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if (holder is LoadingLayout) {
            val videos: YogaLevel =
                listDummyData[position]
            (holder as LoadingLayout).bind(videos, mContext, listener)
        } else if (holder is DefaultViewHOlder) {
            val videos: YogaLevel =
                listDummyData[position]
            (holder as DefaultViewHOlder).bind(videos, position, mContext, listener)
        }
    }

    /**
     * Paints the row bound to `position` as checked, with the title and subtitle in the selected
     * color, and every other recorded row as unchecked. The root of each row must be a
     * RelativeLayout or the cast throws.
     */
    fun refreshSelections(position: Int) {
        Log.e("alkjsdlaksjd", "position:" + position)

        // A view is recorded once and retagged on every bind, so the loop visits each created view
        // once. A view whose tag does not match position is painted unchecked.
        for (i in 0..arrayListItemView.size - 1) {
            if (arrayListItemView[i].tag == position) {
                changeBg(arrayListItemView[i] as RelativeLayout, R.drawable.button_checked_style,mContext)
                changeTextColor(arrayListItemView[i].findViewById<TextView>(easy.lazy.workout.bed.home.R.id.tvYlTitle), R.color.ob_font_selected_color,mContext)
                changeTextColor(arrayListItemView[i].findViewById<TextView>(easy.lazy.workout.bed.home.R.id.tvYlSubTitle), R.color.ob_font_selected_color,mContext)


            } else {
                changeBg(arrayListItemView[i] as RelativeLayout, R.drawable.item_design_01,mContext)
                changeTextColor(arrayListItemView[i].findViewById<TextView>(easy.lazy.workout.bed.home.R.id.tvYlTitle), R.color.ob_font_un_selected_color,mContext)
                changeTextColor(arrayListItemView[i].findViewById<TextView>(easy.lazy.workout.bed.home.R.id.tvYlSubTitle), R.color.ob_font_un_selected_color,mContext)


            }
        }

    }

    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(
            yogaLevel: YogaLevel,
            position: Int,
            mContext: Context, listener: (YogaLevel, Int) -> Unit
        ) {
            // A recycled view is recorded once and tagged with its current position.
            itemView.tag = position
            if (!this@YogaLevelListAdapter.arrayListItemView.contains(itemView)) this@YogaLevelListAdapter.arrayListItemView.add(itemView)
            itemView.findViewById<TextView>(R.id.tvYlTitle).text =
                yogaLevel.title
            itemView.findViewById<TextView>(R.id.tvYlSubTitle).text =
                yogaLevel.subtitle
            val mView = itemView.findViewById<SignalStrengthView>(R.id.ssview)
            // The !! throws NullPointerException when signalStrenth is null, so each YogaLevel
            // must carry a level.
            mView.setSignalLevel(yogaLevel.signalStrenth!!)



            // Local to this bind, so a recycled view starts each bind with the toggle off.
            var isItemChecked = false
            // Each bind installs a new listener, so the captured yogaLevel and position always
            // match the view's latest bind.
            itemView.setOnClickListener {
                this@YogaLevelListAdapter.selectionApplied = true

                // refreshSelections(position) repaints this row checked right after either branch,
                // so the visible result of every tap is checked. The toggle only changes
                // isItemChecked.
                if (isItemChecked) {
                    changeBg(itemView, R.drawable.item_design_01,itemView.context)
                    isItemChecked = false
                } else {
                    changeBg(itemView, R.drawable.button_checked_style,itemView.context)

                    isItemChecked = true
                }
                // Passes 0, not the position, as the second argument.
                listener(yogaLevel, 0)

                this@YogaLevelListAdapter.refreshSelections(position)


            }
            // Example: with selection = 999 and three rows, row 0's bind fails the position match,
            // hits the 999 check and simulates a tap. The caller gets item 0, and rows 1 and 2
            // later bind with no further tap.
            if (this@YogaLevelListAdapter.selection != null && !this@YogaLevelListAdapter.selectionApplied) {
                if (this@YogaLevelListAdapter.selection != null && position == this@YogaLevelListAdapter.selection) {
                    isItemChecked = false
                    itemView.callOnClick()
                }
                // A selection of 999 preselects the first item
                if (this@YogaLevelListAdapter.selection != null && this@YogaLevelListAdapter.selection == 999 && position == 0) {
                    itemView.callOnClick()
                }
            }

        }
    }


    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            chat: YogaLevel,
            mContext: Context,
            listener: (YogaLevel, Int) -> Unit
        ) {
        }
    }


    /**
     * Swaps in the new list and rebinds all rows. Recorded views stay in arrayListItemView and are
     * retagged as they rebind.
     */
    fun updateList(list: ArrayList<YogaLevel>) {
        listDummyData = list

        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL
    }

    fun showLoading(stat: Boolean) {

    }


}
