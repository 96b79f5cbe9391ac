/*
 * Shows a list of TextItem rows in a RecyclerView, where a tap marks one row as selected and
 * reports it to the caller. Binding stores each row view with its position as its tag. A tap calls
 * refreshSelections, which repaints every stored view so only the tapped row looks checked. A
 * non-null selection makes the first bind of the matching row, or of row 0 for 999, simulate a
 * tap. After that, selectionApplied blocks any further automatic tap, including after updateList.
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
import com.ixnonor.crafts.onboarding_v2.models.TextItem
import com.ixnonor.crafts.onboarding_v2.utils.changeBg
import com.ixnonor.crafts.onboarding_v2.utils.changeTextColor

class TextItemListAdapter(
    var listDummyData: ArrayList<TextItem>, val mContext: Context,
    var selection: Int? = null,
    val listener: (TextItem, Int) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_NORMAL: Int = 1
        const val TYPE_LOADING: Int = 2
        const val TYPE_MESSAGE: Int = 3
    }

    /**
     * Holds each row view in the order bind ran. refreshSelections matches each view by the
     * adapter position stored in its tag at its latest bind.
     */
    var arrayListItemView = ArrayList<View>()

    /**
     * Set by the first tap, real or simulated, and never reset, so preselection runs at most once
     * for the adapter's lifetime.
     */
    private var selectionApplied = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_NORMAL) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.ob_adapter_text_item, parent, false)
            return DefaultViewHOlder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.loading_layout, parent, false)
            return LoadingLayout(view)
        }

    }

    override fun getItemCount() = listDummyData.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if (holder is LoadingLayout) {
            val videos: TextItem =
                listDummyData[position]
            (holder as LoadingLayout).bind(videos, mContext, listener)
        } else if (holder is DefaultViewHOlder) {
            val videos: TextItem =
                listDummyData[position]
            (holder as DefaultViewHOlder).bind(videos, position, mContext, listener)
        }
    }

    /**
     * Repaints every recorded view, checked style for the view bound at `position` and unchecked for the rest.
     * The cast requires each row's root view to be a RelativeLayout, or it throws
     * ClassCastException.
     */
    fun refreshSelections(position: Int) {
        Log.e("alkjsdlaksjd", "position:" + position)

        // Each bind appends, so a view bound three times appears three times here. It is repainted
        // each time with the same result, because its tag holds its latest position.
        for (i in 0..arrayListItemView.size - 1) {
            if (arrayListItemView[i].tag == position) {
                changeBg(arrayListItemView[i] as RelativeLayout, R.drawable.button_checked_style,mContext)
                changeTextColor(arrayListItemView[i].findViewById<TextView>(com.facebook.R.id.title), R.color.ob_font_selected_color,mContext)


            } else {
                changeBg(arrayListItemView[i] as RelativeLayout, R.drawable.item_design_01,mContext)
                changeTextColor(arrayListItemView[i].findViewById<TextView>(com.facebook.R.id.title), R.color.ob_font_un_selected_color,mContext)


            }
        }

    }


    inner class DefaultViewHOlder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(
            tItem: TextItem,
            position: Int,
            mContext: Context, listener: (TextItem, Int) -> Unit
        ) {
            this@TextItemListAdapter.arrayListItemView.add(itemView)
            itemView.tag = position
            itemView.findViewById<TextView>(R.id.title).text =
                tItem.text


            var isItemChecked = false
            // Each bind replaces the listener, so the captured tItem and position are always those
            // of this view's latest bind.
            itemView.setOnClickListener {
                this@TextItemListAdapter.selectionApplied = true

                // Whichever branch runs, refreshSelections(position) repaints this row checked
                // right after, so every tap leaves the row painted checked. The toggle only flips
                // isItemChecked.
                if (isItemChecked) {
                    changeBg(itemView, R.drawable.item_design_01,itemView.context)
                    isItemChecked = false
                } else {
                    changeBg(itemView, R.drawable.button_checked_style,itemView.context)
                    isItemChecked = true
                }
                // The second argument is always 0, not the position.
                listener(tItem, 0)

                this@TextItemListAdapter.refreshSelections(position)


            }
            // Example: with selection = 2, rows 0 and 1 bind untouched. Row 2's bind simulates a
            // tap: the listener gets item 2, and refreshSelections(2) paints row 2 checked and the
            // rest unchecked. selectionApplied then stops later binds from repeating it.
            if (this@TextItemListAdapter.selection != null && !this@TextItemListAdapter.selectionApplied) {
                if (this@TextItemListAdapter.selection != null && position == this@TextItemListAdapter.selection) {
                    isItemChecked = false
                    itemView.callOnClick()
                }
                // A selection of 999 preselects the first item
                if (this@TextItemListAdapter.selection != null && this@TextItemListAdapter.selection == 999 && position == 0) {
                    itemView.callOnClick()
                }
            }

        }
    }


    inner class LoadingLayout(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            chat: TextItem,
            mContext: Context,
            listener: (TextItem, Int) -> Unit
        ) {
        }
    }


    /**
     * Replaces the list reference and rebinds every row. Recorded views and selectionApplied are
     * kept, so no preselection follows.
     */
    fun updateList(list: ArrayList<TextItem>) {
        listDummyData = list

        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return TYPE_NORMAL
    }

    fun showLoading(stat: Boolean) {

    }


}
