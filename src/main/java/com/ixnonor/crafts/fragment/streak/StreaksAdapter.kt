/*
 * Binds streak milestones to cards in the two-column grid and handles taps based on each
 * milestone's state. Each card shows the item's title and its image field, which holds the badge
 * once reached and a lock picture otherwise, loaded from the share-card assets. Tapping a reached
 * card opens StreakRewardActivity with the day count. Tapping a locked card opens
 * StreakSampleDialog with the badge from realImage.
 */
package com.ixnonor.crafts.fragment.streak

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixnonor.crafts.R

class StreaksAdapter(
    private val rewardsList: List<StreaksDataModel>,
    private val context: Context,
    private val activity: Activity
) : RecyclerView.Adapter<StreaksAdapter.RewardsViewHolder>() {

    class RewardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val imageView: ImageView = itemView.findViewById(R.id.rewardImageView)
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.itemLayout)
        val colorBackGround: View = itemView.findViewById(R.id.colorBackGround)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.reward_card_item, parent, false)
        return RewardsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return rewardsList.size
    }

    override fun onBindViewHolder(holder: RewardsViewHolder, position: Int) {

        val pos = holder.absoluteAdapterPosition
        // pos is used only to choose the margins below. position picks the item, and the click
        // listener captures the same position value.
        val item = rewardsList[position]

        holder.titleTextView.text = item.title


        Glide.with(context)
            .load("file:///android_asset/shareCard/assets/${item.image}")
            .placeholder(ResourcesCompat.getDrawable(context.resources, R.drawable.tile_default, null))
            .into(holder.imageView)


        holder.itemLayout.setOnClickListener {
            if (rewardsList[position].isAchieved) {
                val intent = Intent(activity, StreakRewardActivity::class.java)
                intent.putExtra("writerPageName", "openSharePage")
                intent.putExtra("writerPageCount",item.number)
                activity.startActivity(intent)
            } else {
                val dialog = StreakSampleDialog(context,item.title,item.number,item.description,item.realImage)
                // create() runs the dialog's onCreate, which inflates and fills its views before
                // show.
                dialog.create()
                dialog.show()


            }

        }

        // With two columns, even positions are the left column and odd positions the right, so
        // position 3 gets the odd margins.
        val (startMargin, endMargin) = if (pos % 2 == 0) {
            val start = context.resources.getDimensionPixelSize(R.dimen.start_margin_even)
            val end = context.resources.getDimensionPixelSize(R.dimen.end_margin_even)
            start to end
        } else {
            val start = context.resources.getDimensionPixelSize(R.dimen.start_margin_odd)
            val end = context.resources.getDimensionPixelSize(R.dimen.end_margin_odd)
            start to end
        }

        val layoutParams = holder.itemLayout.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = startMargin
        layoutParams.marginEnd = endMargin
        // Every card gets the same top margin, whatever its row.
        layoutParams.topMargin =
            context.resources.getDimensionPixelSize(R.dimen.top_margin_first_row)
        holder.itemLayout.layoutParams = layoutParams

    }
}
