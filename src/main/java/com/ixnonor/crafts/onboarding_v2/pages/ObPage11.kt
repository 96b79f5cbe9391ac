/*
 * Onboarding page that asks how much the user walks each day. onCreateView inflates the layout,
 * then onViewCreated fills a list from howMuchYouWalk and wires the forward and back controls. The
 * stored answer in obPref preselects its matching row. A tap writes the chosen text into obData
 * and persists it off the main thread.
 */
package com.ixnonor.crafts.onboarding_v2.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixnonor.crafts.AnalyticsApplication
import com.ixnonor.crafts.R
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity
import com.ixnonor.crafts.onboarding_v2.adapters.TextItemListAdapter
import com.ixnonor.crafts.onboarding_v2.models.TextItem
import com.ixnonor.crafts.onboarding_v2.obRepo.howMuchYouWalk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObPage11 : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ob_page_11, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showTextItemList(howMuchYouWalk)
        // Both click handlers cast the context to OnBoardingMainActivity, so this fragment only
        // works when hosted by that activity.
        requireView().findViewById<Button>(R.id.buttonGo).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentNow(ObPage12(),12)
        }
        requireView().findViewById<RelativeLayout>(R.id.clickBack).setOnClickListener {
            (context as OnBoardingMainActivity).openFragmentBackNow(ObPage10(),10)
        }
    }

    /**
     * Finds the row matching the saved answer, then hands the list, that position and a save
     * callback to the adapter.
     */
    private fun showTextItemList(listOfCategory: ArrayList<TextItem>){

        // 999 means no stored answer matches any item
        var selectedPosition = 999
        // The loop never breaks, so if two items share the stored text, the later index wins.
        for ((index,item) in listOfCategory.withIndex()){
            if (AnalyticsApplication.obPref.obSelectedData.sl_daily_walk_hours.equals(item.text)){
                selectedPosition = index
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rcViewTextItem).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rcViewTextItem).isNestedScrollingEnabled = false
        // The callback gets the tapped item and its position; only the item's text is saved.
        val adapterCategory = TextItemListAdapter(listOfCategory, requireContext(),selectedPosition,{ listener ,pos->
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    AnalyticsApplication.obData.sl_daily_walk_hours = listener.text
                    AnalyticsApplication.obPref.updateObData(AnalyticsApplication.obData)
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rcViewTextItem).adapter = adapterCategory
    }
}
