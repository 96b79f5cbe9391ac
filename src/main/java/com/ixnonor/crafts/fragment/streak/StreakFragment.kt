/*
 * Builds fifteen streak milestones for a two-column grid and marks each one reached or locked
 * against the highest video streak stored in the app's private preferences. onViewCreated opens
 * those preferences before it builds the list and passes it to StreaksAdapter, and
 * getSampleRewardsData depends on that order. Each milestone carries two pictures: the one to show
 * now (its badge or a lock) and its own badge.
 */
package com.ixnonor.crafts.fragment.streak

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnonor.crafts.R

class StreakFragment : Fragment() {
    /**
     * Null until onViewCreated sets it, and getSampleRewardsData reads it with !!, so calling that
     * method earlier throws.
     */
    var sharedPreferences: SharedPreferences?=null
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_streak, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPreferences=requireActivity().getSharedPreferences(requireActivity().packageName,Context.MODE_PRIVATE)
        recyclerView = view.findViewById(R.id.rewardsRecyclerView)

        recyclerView.layoutManager = GridLayoutManager(context, 2)

        val rewardsData = getSampleRewardsData()
        val adapter = activity?.let { StreaksAdapter(rewardsData, requireContext(), it) }
        recyclerView.adapter = adapter

    }

    fun getSampleRewardsData(): List<StreaksDataModel> {
        val rewards = mutableListOf<StreaksDataModel>()
        // Milestone day counts. titleList must hold the same number of entries in the same order,
        // because one index reads both lists.
        val numberList = listOf(1, 2, 3, 5, 7, 10, 30,45,60,90,120,180,250,300,365)
        val titleList = listOf("Radiant Beginnings", "Joyful Success Duet", "Triumphant Harmony",
            "Ascending Bliss", "Lucky Streak Symphony",
            "Perfect Ten Euphoria", "Marvelous Month Milestone",  "Fortune Flourish Fiesta",
            "Endurance Odyssey of Joy", "Quarter Quest Jubilation",
            "Century of Cheerful Dedication", "Half-Year Heroic Highs", "Tenacious Trail of Happiness",
            "Triple Century Jubilance", "Yearlong Victory Voyage")

        for (index in numberList.indices) {
            val number = numberList[index]
            val title = titleList[index]


            val imagePath = "${index+1}.png"
            Log.d("VideoStreak","VideoStreakCount: ${sharedPreferences?.getInt("HighestVideoStreakCount",0)}, " +
                    "number = ${numberList[index]}")
            // Example: with a stored highest streak of 7, index 4 (7 days) is reached and gets
            // 5.png and share_Desc_5, while index 5 (10 days) is locked and gets lock-old.png and
            // achieve_Desc_6. A missing preference counts as 0, which locks every milestone.
            val (isAchieved, imageReached, descReached) = if (sharedPreferences?.getInt("HighestVideoStreakCount",0)!! >= numberList[index]) {
                Triple(
                    true,
                    "${index+1}.png",
                    resources.getIdentifier("share_Desc_${index+1}", "string", context?.packageName)
                )
            } else {
                Triple(
                    false,
                    "lock-old.png",
                    resources.getIdentifier("achieve_Desc_${index+1}", "string", context?.packageName)
                )
            }
            // getIdentifier returns 0 when the named string does not exist, and getString then
            // throws. So share_Desc_1 to 15 and achieve_Desc_1 to 15 must exist, and the day count
            // fills their format argument.
            val description: String = resources.getString(descReached, number)

            val reward = StreaksDataModel(number, title, description, isAchieved, imageReached, imagePath)
            rewards.add(reward)
        }

        return rewards
    }


}
